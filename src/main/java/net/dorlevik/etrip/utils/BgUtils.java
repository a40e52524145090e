/*
 * Restyles small groups of TextViews used as selectors, marking one view as chosen with the green
 * text colour and giving the others darker or grey colours. Some methods also set each view's top
 * icon, choosing a "checked" or "default" drawable from a numeric category code. The category
 * methods always mark the left view as selected: the code picks which icon goes to each view, not
 * which view is highlighted. Colours and drawables are read from the given Context's resources on
 * every call. Because they change views, the methods must run on the UI thread.
 */
package net.dorlevik.etrip.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import net.dorlevik.etrip.R;

public class BgUtils {

	/**
	 * Five-view overload: the first view gets the highlight colour, and the other four are set one
	 * by one.
	 */
	public static void updateBg(Context context,
			TextView selectedTxt,TextView otherTxt1,TextView otherTxt2,TextView otherTxt3,TextView otherTxt4) {
		// selectedTxt takes the highlight colour and the other four take grey.
		selectedTxt.setTextColor(context.getResources().getColor(R.color.text_green));
		otherTxt1.setTextColor(context.getResources().getColor(R.color.my_grey));
		otherTxt2.setTextColor(context.getResources().getColor(R.color.my_grey));
		otherTxt3.setTextColor(context.getResources().getColor(R.color.my_grey));
		otherTxt4.setTextColor(context.getResources().getColor(R.color.my_grey));
	}
	
	/**
	 * The colours are fixed, with no argument choosing between them, so the left view always reads
	 * as selected.
	 */
	public static void updateCarpoolBg(Context context,
			TextView leftTxt,TextView rightTxt) {
		leftTxt.setTextColor(context.getResources().getColor(R.color.text_green));
		rightTxt.setTextColor(context.getResources().getColor(R.color.black2));
	}
	
	/**
	 * Neither view gets the green colour here. position only chooses the left view's frame, while
	 * the right view always gets the gray frame.
	 */
	public static void updateAppointBg(Context context,
			TextView leftTxt,TextView rightTxt,int position) {
		leftTxt.setTextColor(context.getResources().getColor(R.color.black2));
		rightTxt.setTextColor(context.getResources().getColor(R.color.text_color_grey2));
		
		// A position of 0 picks the left-framed background and any other value picks the
		// right-framed one.
		if(position == 0){
			leftTxt.setBackgroundResource(R.drawable.white_square_frame_left);
		}else{
			leftTxt.setBackgroundResource(R.drawable.white_square_frame_right);
		}
		
		rightTxt.setBackgroundResource(R.drawable.gray_square_frame);
	}
	
	

	/**
	 * 更新 约车界面 头上出租车的颜色
	 * @param context
	 * @param leftTxt
	 * @param rightTxt
	 * @param centerTxt
	 * @param discategory
	 */
	public static void updateBg(Context context,
			TextView leftTxt,TextView rightTxt,TextView centerTxt
			,int discategory) {
		
		// The defaults match the set for category 2, so any code other than 3 or 4 (0 or 5, for
		// example) also gets these icons. For example, discategory 3 moves car_business_checked to
		// the left view and puts comfortable on the right and luxury in the centre, both
		// unselected.
		int leftid = R.drawable.car_comfortable_checked;
		int rightid = R.drawable.car_business_default;
		int centerid = R.drawable.car_luxury_default;
		if (discategory == 2) {
			leftid = R.drawable.car_comfortable_checked;
			rightid = R.drawable.car_business_default;
			centerid = R.drawable.car_luxury_default;

			
		} else if(discategory == 3){
			leftid = R.drawable.car_business_checked;
			rightid = R.drawable.car_comfortable_default;
			centerid = R.drawable.car_luxury_default;

		}
		
		else if(discategory == 4){
			leftid = R.drawable.car_luxury_checked;
			rightid = R.drawable.car_comfortable_default;
			centerid = R.drawable.car_business_default;
		}
		
		// setCompoundDrawables draws using each drawable's current bounds, so each one is given
		// its minimum size first; without bounds an icon may not appear.
		Drawable leftDraw = context.getResources().getDrawable(leftid);
		leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
		Drawable rightDraw = context.getResources().getDrawable(rightid);
		rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(), rightDraw.getMinimumHeight());
		Drawable centerDraw = context.getResources().getDrawable(centerid);
		centerDraw.setBounds(0, 0, centerDraw.getMinimumWidth(), centerDraw.getMinimumHeight());
		
		// Passing null clears any left, right or bottom drawable, so each view ends up with only
		// the top icon.
		leftTxt.setCompoundDrawables(null, leftDraw, null, null);
		rightTxt.setCompoundDrawables(null, rightDraw, null, null);
		centerTxt.setCompoundDrawables(null, centerDraw, null, null);
		
		// The text colours do not depend on the category; the left view is green whichever icon it
		// shows.
		leftTxt.setTextColor(context.getResources().getColor(R.color.text_green));
		rightTxt.setTextColor(context.getResources().getColor(R.color.black2));
		centerTxt.setTextColor(context.getResources().getColor(R.color.black2));
	}
	
	
	/**
	 * 更新货的车颜色
	 * @param context
	 * @param leftTxt
	 * @param rightTxt
	 * @param centerTxt
	 * @param discategory
	 */
	public static void updateTruckBg(Context context,
			TextView leftTxt,TextView rightTxt,TextView centerTxt
			,int discategory) {
		
		
		// Truck codes 5 to 7 follow the same pattern as the car method, and any other value falls
		// back to the code 5 icons. For example, code 7 puts truck_c_click on the left, truck_a on
		// the right and truck_b in the centre.
		int leftid = R.drawable.truck_a_click;
		int rightid = R.drawable.truck_b;
		int centerid = R.drawable.truck_c;
		if (discategory == 5) {
			leftid =  R.drawable.truck_a_click;
			rightid = R.drawable.truck_b;
			centerid =  R.drawable.truck_c;

			
		} else if(discategory == 6){
			leftid = R.drawable.truck_b_click;
			rightid = R.drawable.truck_a;
			centerid = R.drawable.truck_c;

		}
		
		else if(discategory == 7){
			leftid = R.drawable.truck_c_click;
			rightid = R.drawable.truck_a;
			centerid = R.drawable.truck_b;
		}
		
		// Bounds are set again for the same reason as in the car method, before attaching the
		// icons with setCompoundDrawables.
		Drawable leftDraw = context.getResources().getDrawable(leftid);
		leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
		Drawable rightDraw = context.getResources().getDrawable(rightid);
		rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(), rightDraw.getMinimumHeight());
		Drawable centerDraw = context.getResources().getDrawable(centerid);
		centerDraw.setBounds(0, 0, centerDraw.getMinimumWidth(), centerDraw.getMinimumHeight());
		
		leftTxt.setCompoundDrawables(null, leftDraw, null, null);
		rightTxt.setCompoundDrawables(null, rightDraw, null, null);
		centerTxt.setCompoundDrawables(null, centerDraw, null, null);
		
		leftTxt.setTextColor(context.getResources().getColor(R.color.text_green));
		rightTxt.setTextColor(context.getResources().getColor(R.color.black2));
		centerTxt.setTextColor(context.getResources().getColor(R.color.black2));
	}
	
	
	/**
	 * 更新市际包车的三种车型的图标的切换效果
	 * @param context
	 * @param leftTxt
	 * @param rightTxt
	 * @param centerTxt
	 * @param discategory
	 */
	public static void updateIntercityBg(Context context,
			TextView leftTxt,TextView rightTxt,TextView centerTxt
			,int discategory) {
		
		// Intercity codes 8 to 10 follow the same pattern, and any other value gets the code 8
		// icons. For example, code 9 puts intercity_b_click on the left, intercity_a on the right
		// and intercity_c in the centre.
		int leftid = R.drawable.intercity_a_click;
		int rightid = R.drawable.intercity_b;
		int centerid = R.drawable.intercity_c;
		if (discategory == 8) {
			leftid =  R.drawable.intercity_a_click;
			rightid = R.drawable.intercity_b;
			centerid =  R.drawable.intercity_c;

			
		} else if(discategory == 9){
			leftid = R.drawable.intercity_b_click;
			rightid = R.drawable.intercity_a;
			centerid = R.drawable.intercity_c;

		}
		
		else if(discategory == 10){
			leftid = R.drawable.intercity_c_click;
			rightid = R.drawable.intercity_a;
			centerid = R.drawable.intercity_b;
		}
		
		Drawable leftDraw = context.getResources().getDrawable(leftid);
		leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
		Drawable rightDraw = context.getResources().getDrawable(rightid);
		rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(), rightDraw.getMinimumHeight());
		Drawable centerDraw = context.getResources().getDrawable(centerid);
		centerDraw.setBounds(0, 0, centerDraw.getMinimumWidth(), centerDraw.getMinimumHeight());
		
		leftTxt.setCompoundDrawables(null, leftDraw, null, null);
		rightTxt.setCompoundDrawables(null, rightDraw, null, null);
		centerTxt.setCompoundDrawables(null, centerDraw, null, null);
		
		// Unlike the car and truck methods, the unselected views here use black rather than
		// black2.
		leftTxt.setTextColor(context.getResources().getColor(R.color.text_green));
		rightTxt.setTextColor(context.getResources().getColor(R.color.black));
		centerTxt.setTextColor(context.getResources().getColor(R.color.black));
	}
	
}
