/*
 * Checks that DbManager restores the last saved login into PassengerConst when it starts, and that
 * it keeps address history. History is kept once per place, within each type, with the newest
 * entry first. Each test gets a fresh DbManager singleton, because AppTestCase.stopApp sets its
 * instance field to null after every test.
 */
package net.dorlevik.etrip;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.HistoryAddress;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.vo.Origin;

public class DbManagerTest extends AppTestCase {

	@Test
	public void lastSavedLoginIsLoadedAtInit() {
		DbManager db = DbManager.getInstance();
		// Saving two logins in turn means the assertions below can only pass if init picks the one
		// saved last ("…001"), not the first.
		save(db, "13800000002", "5678");
		save(db, "13800000001", "1234");
		// Cleared so that the values asserted after init must have been loaded by init itself.
		PassengerConst.mobile = null;
		PassengerConst.verifyCode = null;
		db.init(RuntimeEnvironment.getApplication());
		assertEquals("13800000001", PassengerConst.mobile);
		assertEquals("1234", PassengerConst.verifyCode);
		assertEquals("13800000001", db.getPassengerInfo().mobile);
	}

	@Test
	public void historyAddressIsKeptOncePerTypeNewestFirst() {
		DbManager db = DbManager.getInstance();
		// The station is saved twice around the university. Two entries remain with the station
		// first, so a repeat save moves the existing entry to the front instead of adding a second
		// one.
		db.saveHistoryAddress(address(1, "Lanzhou Railway Station"));
		db.saveHistoryAddress(address(1, "Lanzhou University"));
		db.saveHistoryAddress(address(1, "Lanzhou Railway Station"));
		db.saveHistoryAddress(address(2, "Dongfanghong Square"));
		List<Origin> pickups = db.getHistoryAddress(1);
		assertEquals(2, pickups.size());
		assertEquals("Lanzhou Railway Station", pickups.get(0).getAddressName());
		assertEquals("Lanzhou University", pickups.get(1).getAddressName());
		// The coordinates come from the address helper below, which gives every entry latitude
		// 36.0.
		assertEquals(36.0, pickups.get(1).getPointLat(), 0);
		List<Origin> destinations = db.getHistoryAddress(2);
		assertEquals(1, destinations.size());
		assertEquals("Dongfanghong Square", destinations.get(0).getAddressName());
	}

	private static void save(DbManager db, String mobile, String code) {
		PassengerInfo info = new PassengerInfo();
		info.mobile = mobile;
		info.verifyCode = code;
		db.savePassengerInfo(info);
	}

	/**
	 * Every entry shares the same address text and point, so only type and name set them apart,
	 * and the count of 2 rests on the name.
	 */
	private static HistoryAddress address(int type, String name) {
		HistoryAddress address = new HistoryAddress();
		address.setType(type);
		address.setAddress("Lanzhou");
		address.setAddressName(name);
		address.setPointLat(36.0);
		address.setPointLon(103.8);
		return address;
	}
}
