/*
 * Polls order tracking in a background loop for as long as OrderManager reports an active order
 * status, pausing Constants.ORDER_TRACKING_INTERVAL between calls.
 */
package net.dorlevik.etrip.service;

import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.enums.AppStatus;

public class RefreshOrderStatusThread extends Thread {
	
	@Override
	public void run() {
		// appStatus is re-read before each pass; any change to DEFAULT, FINISH or NORMAL_READY
		// ends the thread.
		while(OrderManager.getInstance().getAppStatus() ==AppStatus.CAR_BIDDED
				|| OrderManager.getInstance().getAppStatus()==AppStatus.COMMON_SEARCHING_FOR_CAR
				|| OrderManager.getInstance().getAppStatus()==AppStatus.GET_ON
				|| OrderManager.getInstance().getAppStatus()==AppStatus.PAYING
				){
			try {
				OrderManager.getInstance().getOrderTracking();
				sleep(Constants.ORDER_TRACKING_INTERVAL.intValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
