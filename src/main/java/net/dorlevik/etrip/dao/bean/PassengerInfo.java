/*
 * Passenger table row: auto id, stored mobile number and verification code.
 */
package net.dorlevik.etrip.dao.bean;

public class PassengerInfo {
	public Integer id;
	public String mobile;
	public String verifyCode;
}
