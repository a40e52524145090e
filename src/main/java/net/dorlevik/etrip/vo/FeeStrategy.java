/*
 * Stores one pricing rule set, keyed by an Integer car type, as a bean with plain getters and
 * setters. Most day values have night counterparts: start price, unit price and the extra cost for
 * empty miles. Every field is a boxed Float or Integer, so any value never set stays null. Nothing
 * here checks ranges or that night prices relate to day ones.
 */
package net.dorlevik.etrip.vo;

public class FeeStrategy {
	private Integer carType;
	/**
	 * Float fields narrow to float precision, so a value like 0.1 is stored only approximately and
	 * widens to 0.10000000149011612 when copied into a double.
	 */
	private Float startPrice;
	private Float nightStartPrice;
	private Float startMile;
	private Float unitPrice;
	private Float nightUnitPrice;
	private Float timePrice;
	private Float lowSpeed;
	/**
	 * Both wait thresholds are Integers while lowSpeed is a Float, so these counts hold whole
	 * numbers only.
	 */
	private Integer freeWait;
	private Integer startWait;
	private Float feeMile;
	private Float emptyMile;
	private Float emptyExCost;
	private Float nightEmptyExCost;
	/**
	 * Declared with the other prices, but its accessors sit at the end of the class; their
	 * placement has no effect on behaviour.
	 */
	private Float retainerFee;
	
	/**
	 * The timeMin and timeMax bounds and timeExtraCost form a separate group; no code here checks
	 * that timeMin is at most timeMax.
	 */
	private Integer timeMin;
	private Integer timeMax;
	private Float timeExtraCost;
			
	public Integer getCarType() {
		return carType;
	}
	public void setCarType(Integer carType) {
		this.carType = carType;
	}
	public Float getStartPrice() {
		return startPrice;
	}
	public void setStartPrice(Float startPrice) {
		this.startPrice = startPrice;
	}
	public Float getNightStartPrice() {
		return nightStartPrice;
	}
	public void setNightStartPrice(Float nightStartPrice) {
		this.nightStartPrice = nightStartPrice;
	}
	public Float getStartMile() {
		return startMile;
	}
	public void setStartMile(Float startMile) {
		this.startMile = startMile;
	}
	public Float getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(Float unitPrice) {
		this.unitPrice = unitPrice;
	}
	public Float getNightUnitPrice() {
		return nightUnitPrice;
	}
	public void setNightUnitPrice(Float nightUnitPrice) {
		this.nightUnitPrice = nightUnitPrice;
	}
	public Float getTimePrice() {
		return timePrice;
	}
	public void setTimePrice(Float timePrice) {
		this.timePrice = timePrice;
	}
	public Float getLowSpeed() {
		return lowSpeed;
	}
	public void setLowSpeed(Float lowSpeed) {
		this.lowSpeed = lowSpeed;
	}
	public Integer getFreeWait() {
		return freeWait;
	}
	public void setFreeWait(Integer freeWait) {
		this.freeWait = freeWait;
	}
	public Integer getStartWait() {
		return startWait;
	}
	public void setStartWait(Integer startWait) {
		this.startWait = startWait;
	}
	public Float getFeeMile() {
		return feeMile;
	}
	public void setFeeMile(Float feeMile) {
		this.feeMile = feeMile;
	}
	public Float getEmptyMile() {
		return emptyMile;
	}
	public void setEmptyMile(Float emptyMile) {
		this.emptyMile = emptyMile;
	}
	public Float getEmptyExCost() {
		return emptyExCost;
	}
	public void setEmptyExCost(Float emptyExCost) {
		this.emptyExCost = emptyExCost;
	}
	public Float getNightEmptyExCost() {
		return nightEmptyExCost;
	}
	public void setNightEmptyExCost(Float nightEmptyExCost) {
		this.nightEmptyExCost = nightEmptyExCost;
	}
	public Integer getTimeMin() {
		return timeMin;
	}
	public void setTimeMin(Integer timeMin) {
		this.timeMin = timeMin;
	}
	public Integer getTimeMax() {
		return timeMax;
	}
	public void setTimeMax(Integer timeMax) {
		this.timeMax = timeMax;
	}
	public Float getTimeExtraCost() {
		return timeExtraCost;
	}
	public void setTimeExtraCost(Float timeExtraCost) {
		this.timeExtraCost = timeExtraCost;
	}
	public Float getRetainerFee() {
		return retainerFee;
	}
	public void setRetainerFee(Float retainerFee) {
		this.retainerFee = retainerFee;
	}
}
