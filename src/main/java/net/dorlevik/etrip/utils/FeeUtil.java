/*
 * Estimates a trip fare from the fee strategies held by OrderManager and records the matching
 * strategy's retainer fee back into OrderManager. The single instance is created on first call.
 * The result depends on the device clock, because each strategy's time window switches between day
 * and night prices.
 */
package net.dorlevik.etrip.utils;

import java.util.Calendar;
import java.util.List;

import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.vo.FeeStrategy;

public class FeeUtil {

	private static FeeUtil instance;

	public static FeeUtil getInstance(){
		if(instance==null){
			instance = new FeeUtil();
		}
		return instance;
	}
	
	/**
	 * 得到预估费用
	 * @param discategory
	 * @param distance 总里程
	 * @return
	 */
    public int getEstimatePrice(int discategory, double distance) {
		// Stays 0 when no strategy's car type matches. If several match, the last one overwrites
		// the earlier result.
		int estimatePrice = 0;
		double startPrice = 0;
		double startMile = 0;
		double unitPrice = 0;
		double emptyMile = 0;
		double emptyExCost = 0;

		List<FeeStrategy> strategys = OrderManager.getInstance().getFeeStrategies();
		// The retainer fee is cleared first, so it stays null unless a strategy matches.
		OrderManager.getInstance().setRetainerFee(null);
		for (FeeStrategy fs : strategys) {
			if(fs.getCarType().intValue()==discategory){
				startPrice = fs.getStartPrice().floatValue();
				startMile = fs.getStartMile().floatValue();
				unitPrice = fs.getUnitPrice().floatValue();
				emptyMile = fs.getEmptyMile().floatValue();
				emptyExCost = fs.getEmptyExCost().floatValue();
				// 如果是夜间，继续获取夜间计费字段
				if(isNight(fs)){
					startPrice = fs.getNightStartPrice().floatValue();
					startMile = fs.getStartMile().floatValue();
					unitPrice = fs.getNightUnitPrice().floatValue();
					emptyMile = fs.getEmptyMile().floatValue();
					emptyExCost = fs.getNightEmptyExCost().floatValue();
				}
				if (distance > fs.getEmptyMile().floatValue()) {// 超出空驶里程的费用计算
					// Past the empty-run mileage each extra unit costs unitPrice plus emptyExCost.
					// For example, with start 10, startMile 3, unit 2, emptyMile 10, exCost 1:
					// distance 12 gives 10+7*2+3*2=30, distance 5 gives 10+2*2=14 and distance 2
					// gives 10. The int cast drops any fraction.
					estimatePrice = (int) (startPrice + (emptyMile - startMile)
							* unitPrice + (unitPrice + emptyExCost)
							* (distance - fs.getEmptyMile().floatValue()));
				} else {// 普通费用计算
					if (distance <= fs.getStartMile().floatValue()) {// 里程数不超过起步里程
						estimatePrice = (int) startPrice;
					} else {// 普通费用计算
						estimatePrice = (int) (startPrice + (distance - fs
								.getStartMile().floatValue()) * unitPrice);
					}
				}
				// The retainer fee is added and truncated, then the tip is added, so the tip is
				// not truncated.
				estimatePrice = (int) (estimatePrice + fs.getRetainerFee());
				estimatePrice += OrderManager.getInstance().getTipNum();
				OrderManager.getInstance().setRetainerFee(fs.getRetainerFee());
			}
		}
		return estimatePrice;
	}
    
    /**
     * 得到基础费用
     * @param discategory
     */
    public void getRetainerFee(int discategory) {

		// Unlike getEstimatePrice, this checks for a null list and leaves the stored fee unchanged
		// when no car type matches.
		List<FeeStrategy> strategys = OrderManager.getInstance().getFeeStrategies();
		if(strategys!=null){
			for (FeeStrategy fs : strategys) {
				if(fs.getCarType().intValue()==discategory){
					OrderManager.getInstance().setRetainerFee(fs.getRetainerFee());
				}
			}	
		}
	}

	private boolean isNight(FeeStrategy fs) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Minutes since midnight, from 0 to 1439; for example, 22:30 gives 1350.
		int currMinutes = cal.get(Calendar.HOUR_OF_DAY)*60+cal.get(Calendar.MINUTE);
		int nightMin = fs.getTimeMin();
		int nightMax = fs.getTimeMax();
		// Returns false inside the inclusive [timeMin, timeMax] window and true outside it, so
		// night prices apply outside the window.
		if((currMinutes>=nightMin)&&(currMinutes<=nightMax)){
			return false;
		}else{
			return true;
		}
	}
}
