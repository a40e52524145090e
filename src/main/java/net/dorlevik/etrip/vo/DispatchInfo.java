/*
 * Carries three counters from a dispatch step as a plain bean with getters and setters and no
 * logic.
 */
package net.dorlevik.etrip.vo;

public class DispatchInfo {
	private Integer carsFound;
	private Integer carsReplied;
	/**
	 * The radius is a primitive double defaulting to 0.0, while both car counts are boxed and
	 * default to null.
	 */
	private double searchRadius;
	
	public Integer getCarsFound() {
		return carsFound;
	}
	public void setCarsFound(Integer carsFound) {
		this.carsFound = carsFound;
	}
	public Integer getCarsReplied() {
		return carsReplied;
	}
	public void setCarsReplied(Integer carsReplied) {
		this.carsReplied = carsReplied;
	}
	public double getSearchRadius() {
		return searchRadius;
	}
	public void setSearchRadius(double searchRadius) {
		this.searchRadius = searchRadius;
	}
}
