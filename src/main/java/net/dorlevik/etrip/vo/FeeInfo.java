/*
 * Holds the fee figures for one trip as a mutable bean with getters and setters and no calculation
 * of its own. Prices, mileage, time and wait values are primitive doubles that default to 0.0. The
 * status, low-speed and night values are boxed Integers that default to null.
 */
package net.dorlevik.etrip.vo;

public class FeeInfo {
	private Integer feeStatus;
	private double startPrice;
	private double feeMile;
	private double feeTime;
	private double unitPrice;
	private double startWait;
	private double freeWait;
	/**
	 * Unlike the double fields, lowSpeed and night can be null, so callers reading them as int
	 * must handle the unset case.
	 */
	private Integer lowSpeed;
	private Integer night;
	/**
	 * Amount is stored as given; nothing here keeps it consistent with the start price, unit price
	 * or other parts.
	 */
	private double amount;
	/**
	 * The field and its accessors use this exact spelling, so bean-property mapping by name sees
	 * "dirverAccount".
	 */
	private String dirverAccount;
	/**
	 * Tips is a primitive int, so it defaults to 0 and cannot hold a fraction.
	 */
	private int tips;
	
	public Integer getFeeStatus() {
		return feeStatus;
	}
	public void setFeeStatus(Integer feeStatus) {
		this.feeStatus = feeStatus;
	}
	public double getStartPrice() {
		return startPrice;
	}
	public void setStartPrice(double startPrice) {
		this.startPrice = startPrice;
	}
	public double getFeeMile() {
		return feeMile;
	}
	public void setFeeMile(double feeMile) {
		this.feeMile = feeMile;
	}
	public double getFeeTime() {
		return feeTime;
	}
	public void setFeeTime(double feeTime) {
		this.feeTime = feeTime;
	}
	public double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
	public double getStartWait() {
		return startWait;
	}
	public void setStartWait(double startWait) {
		this.startWait = startWait;
	}
	public double getFreeWait() {
		return freeWait;
	}
	public void setFreeWait(double freeWait) {
		this.freeWait = freeWait;
	}
	public Integer getLowSpeed() {
		return lowSpeed;
	}
	public void setLowSpeed(Integer lowSpeed) {
		this.lowSpeed = lowSpeed;
	}
	public Integer getNight() {
		return night;
	}
	public void setNight(Integer night) {
		this.night = night;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getDirverAccount() {
		return dirverAccount;
	}
	public void setDirverAccount(String dirverAccount) {
		this.dirverAccount = dirverAccount;
	}
	public int getTips() {
		return tips;
	}
	public void setTips(int tips) {
		this.tips = tips;
	}
}
