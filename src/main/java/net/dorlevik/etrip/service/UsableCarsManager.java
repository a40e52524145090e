package net.dorlevik.etrip.service;

import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.http.interaction.HttpService;

/***
 * 周期查询可用车辆
 * 
 * 
 */
public class UsableCarsManager extends Thread {

	/**
	 * Static, so it is shared by every instance of this thread. It is set while the loop runs and
	 * cleared when the loop ends.
	 */
	public static boolean isAlive;

	public UsableCarsManager() {
	}

	public void run() {
		isAlive = true;
		// Polls only while the app status is DEFAULT, COMMON_SEARCHING_FOR_CAR or NORMAL_READY.
		// The loop ends on the next check after the status changes, or when the thread is interrupted.
		while (OrderManager.getInstance().getAppStatus() == AppStatus.DEFAULT
				|| OrderManager.getInstance().getAppStatus() == AppStatus.COMMON_SEARCHING_FOR_CAR 
				|| OrderManager.getInstance().getAppStatus() == AppStatus.NORMAL_READY) {
			try {
				HttpService.getInstance().getUsableCars();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(Constants.USABLECARS_INTERVAL);
			} catch (InterruptedException e) {
				break;
			}
		}
		isAlive = false;
		super.run();
	}
}
