/*
 * Compares the server's version numbers with the installed version code and acts according to the
 * current screen. On the about screen it offers an upgrade or says the app is up to date. On the
 * splash screen it forces an upgrade below minVersion, suggests one below curVersion, and
 * otherwise continues the splash flow. A network failure, a non-zero errCode, or no upgrade needed
 * on splash all end in SplashALoading; other screens get no navigation.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.bean.response.CheckVersionResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;

/**
 * 检查远程版本号
 */
public class CheckVersionAction extends HttpAction<CheckVersionResponse> {

    @Override
    public void onFail(Exception e) {
        // 关闭等待进度框
    	UiManager.getInstance().cancelProgress();
    	// 提示更新失败
    	String tipStr = CustomAppllication.getInstance().getString(R.string.tip_check_version_fail);
    	UiManager.getInstance().showShortToast(tipStr);
    	// 跳转
		if (UiManager.getInstance().getCurActivityName() == ActName.ABOUT) {
			// 关于界面不需要跳转
		} else if (UiManager.getInstance().getCurActivityName() == ActName.SPLASH) {
			// 启动界面需要跳转,根据情况跳转到登录或主界面
			UiManager.getInstance().SplashALoading();
		}
    }

    @Override
    public void onSucc(CheckVersionResponse checkVersion) {
    	// 关闭等待进度框
    	UiManager.getInstance().cancelProgress();
    	// A non-zero errCode skips every version check and drops straight to the navigation at the
    	// end.
    	if (checkVersion.getErrCode() == 0) {
    		// The installed version code from FunUtils; the server's versions are compared with it
    		// as integers.
    		int version = FunUtils.getVersionCode(CustomAppllication.getInstance());
    		if (UiManager.getInstance().getCurActivityName() == ActName.ABOUT) { // 来自于关于界面
    			// Example: curVersion 12 against installed 10 opens the upgrade prompt and returns
    			// before the navigation below. An equal or lower value shows the up-to-date tip
    			// instead.
    			if (checkVersion.getCurVersion() > version) {
    				UiManager.getInstance().aboutNeedUpgrade(checkVersion.getUrl());
    				return;
    			} else {
    				UiManager.getInstance().showShortToast(CustomAppllication.getInstance().getString(R.string.about_tip));
    			}
    		} else if (UiManager.getInstance().getCurActivityName() == ActName.SPLASH) { // 来自于启动界面
    			/**
    			 * 当前版本低于最小版本，强制升级,跳转到升级对话框
    			 */
    			if (checkVersion.getMinVersion() > version){
    				// minVersion is tested first, so a forced upgrade wins. With min 11, cur 12
    				// and installed 10, this branch runs instead of needUpgrade, and the return
    				// skips SplashALoading.
    				UiManager.getInstance().forcedUpgrade(checkVersion.getUrl());
    				return;
    			} else if(checkVersion.getCurVersion() > version){
					// 需要升级，跳转到升级提示对话框
    				UiManager.getInstance().needUpgrade(checkVersion.getUrl());
    				return;
    				
    			}
    		}
    	}
    	// 跳转
		if (UiManager.getInstance().getCurActivityName() == ActName.ABOUT) {
			// 关于界面不需要跳转
		} else if (UiManager.getInstance().getCurActivityName() == ActName.SPLASH) {
			// 启动界面需要跳转,根据情况跳转到登录或主界面
			UiManager.getInstance().SplashALoading();
		}
    }

    @Override
    public CheckVersionResponse decode(String jsonString) {
        return new Gson().fromJson(jsonString, CheckVersionResponse.class);
    }

    @Override
    public String getUrl() {
        return "CheckVersion.do";
    }

}
