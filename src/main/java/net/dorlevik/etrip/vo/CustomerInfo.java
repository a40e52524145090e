/*
 * Holds a customer's profile as a mutable bean whose fields are set and read only through paired
 * getters and setters, with no checks or derived values. The profile covers personal details plus
 * a named home location and a named company location, each with a longitude and latitude pair.
 */
package net.dorlevik.etrip.vo;

public class CustomerInfo {
	private String nickName;
	/**
	 * Level and gender are boxed Integers, so they stay null until set and throw
	 * NullPointerException if unboxed to int while unset.
	 */
	private Integer level;
	private Integer gender;
	/**
	 * Age is kept as a String, not a number, so any text is accepted and no range is enforced.
	 */
	private String age;
	private String trade;
	private String compName;
	private String occupation;
	private String homeAddrName;
	/**
	 * The coordinates are primitive doubles that start at 0.0, so an unset home or company
	 * position cannot be told apart from a real point at 0,0.
	 */
	private double homeLon;
	private double homeLat;
	private String compAddrName;
	private double compLon;
	private double compLat;
	
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getTrade() {
		return trade;
	}
	public void setTrade(String trade) {
		this.trade = trade;
	}
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	public String getHomeAddrName() {
		return homeAddrName;
	}
	public void setHomeAddrName(String homeAddrName) {
		this.homeAddrName = homeAddrName;
	}
	public double getHomeLon() {
		return homeLon;
	}
	public void setHomeLon(double homeLon) {
		this.homeLon = homeLon;
	}
	public double getHomeLat() {
		return homeLat;
	}
	public void setHomeLat(double homeLat) {
		this.homeLat = homeLat;
	}
	public String getCompAddrName() {
		return compAddrName;
	}
	public void setCompAddrName(String compAddrName) {
		this.compAddrName = compAddrName;
	}
	public double getCompLon() {
		return compLon;
	}
	public void setCompLon(double compLon) {
		this.compLon = compLon;
	}
	public double getCompLat() {
		return compLat;
	}
	public void setCompLat(double compLat) {
		this.compLat = compLat;
	}
}
