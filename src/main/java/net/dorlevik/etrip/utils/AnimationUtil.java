/*
 * Static helpers that choose which animation resources play when one activity replaces another,
 * plus one that runs a short scale animation on a single view. The transition helpers pass an
 * enter/exit pair to the activity's overridePendingTransition, so they take effect only when
 * called right after startActivity or finish. None of them keep state.
 */
package net.dorlevik.etrip.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import net.dorlevik.etrip.R;

/**
 * 动画类
 */
public class AnimationUtil {

	/**
	 * 渐变
	 */
	public static void animationFadeToHold(Activity mActivity) {
		// The first resource animates the incoming activity and the second animates the outgoing
		// one; every helper below passes its pair in this order.
		mActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * 缩放到透明变化
	 */
	public static void animationScaleToAlpha(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.my_scale_action,
				R.anim.my_alpha_action);
	}

	/**
	 * 旋转到透明
	 */
	public static void animationRotateToAlpha(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.scale_rotate,
				R.anim.my_alpha_action);
	}

	/**
	 * 移动 旋转 到 透明
	 */
	public static void animationTranslateToAlpha(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.scale_translate_rotate,
				R.anim.my_alpha_action);
	}

	/**
	 * 移动 到 透明
	 */
	public static void animationTranslateToAlphas(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.scale_translate,
				R.anim.my_alpha_action);
	}

	/**
	 * 飞入
	 */
	public static void animationHyperspace(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.hyperspace_in,
				R.anim.hyperspace_out);
	}

	/**
	 * 往左挤压
	 */
	public static void animationPushToLeft(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 往右挤压
	 */
	public static void animationPushToRight(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	/**
	 * 往上挤压
	 */
	public static void animationPushToUp(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.push_up_in,
				R.anim.push_up_out);
	}

	/**
	 * 左右滑动
	 */
	public static void animationSlide(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
	}

	/**
	 * 放大
	 */
	public static void animationWave(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.wave_scale,
				R.anim.my_alpha_action);
	}

	/**
	 * 变大出现
	 */
	public static void animationZoom(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}

	/**
	 * 由上到下滑动
	 */
	public static void animationSlideUpToDown(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
	}

	/**
	 * 缩放动画
	 * 
	 * @param mContext
	 * @param view the view to scale
	 */
	public static void scaleAnima(Context mContext,View view,int resid) {
		// Scales from full size to 110% width and 120% height around the default pivot, the view's
		// top-left corner. Because fillAfter is not set, the view returns to its normal size when
		// the 700 ms run ends.
		Animation myScal = new ScaleAnimation(1, 1.1f, 1, 1.2f);
		myScal.setDuration(700);// duration是动画的时长
		// resid must name an interpolator resource. It is loaded through mContext and shapes how
		// the scale moves over the 700 ms.
		myScal.setInterpolator(mContext, resid);
		view.startAnimation(myScal);
	}

}
