/*
 * Keeps the app's local SQLite data through xUtils DbUtils: one stored passenger row with the
 * mobile number and verification code, and a history of addresses grouped by type. init opens the
 * passenger database and creates both tables. It then copies any saved mobile and code into
 * PassengerConst, so it must run before any other method touches db. Saving a history address
 * first removes an identical earlier row, and reading returns one type's rows as Origin objects in
 * reverse order.
 */
package net.dorlevik.etrip.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.bean.HistoryAddress;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.vo.Origin;

/**
 * 数据库管理
 */
public class DbManager {

	/**
	 * Created lazily by getInstance; db stays null until init is called.
	 */
	private static DbManager instance;
	private DbUtils db;

	private DbManager() {
	}

	public static DbManager getInstance() {
		if (instance == null) {
			instance = new DbManager();
		}
		return instance;
	}

	public void init(Context context) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		config.setDbName("passenger");
		// Version 1 with an empty upgrade listener, so a version change runs no migration.
		config.setDbVersion(1);
		config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			}
		});
		db = DbUtils.create(config);
		// Failures are printed and swallowed, and init still goes on to read the passenger row.
		try {
			db.createTableIfNotExist(PassengerInfo.class); // 乘客表
			db.createTableIfNotExist(HistoryAddress.class); // 历史地址表
		} catch (DbException e) {
			e.printStackTrace();
		}
		PassengerInfo passengerInfo = getPassengerInfo();
		if (passengerInfo != null) {
			PassengerConst.mobile = passengerInfo.mobile;
			PassengerConst.verifyCode = passengerInfo.verifyCode;
		}
	}

	/**
	 * 保存乘客信息
	 * 
	 * @param passengerInfo
	 */
	public void savePassengerInfo(PassengerInfo passengerInfo) {
		// Deleting everything first keeps the table at one row, so findFirst in getPassengerInfo
		// returns the latest saved passenger.
		deletePassengerInfo();
		try {
			db.saveBindingId(passengerInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除乘客信息
	 */
	public void deletePassengerInfo() {
		try {
			db.deleteAll(PassengerInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新乘客信息
	 * 
	 * @param passengerInfo
	 */
	public void updatePassengerInfo(PassengerInfo passengerInfo) {
		try {
			db.saveOrUpdate(passengerInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询乘客信息
	 */
	public PassengerInfo getPassengerInfo() {
		PassengerInfo passengerInfo = new PassengerInfo();
		try {
			// On an empty table findFirst gives null, which init checks for; the blank object is
			// returned only if the query throws.
			passengerInfo = db.findFirst(PassengerInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return passengerInfo;
	}

	/**
	 * 保存历史地址
	 * 
	 * @param historyAddress
	 */
	public void saveHistoryAddress(HistoryAddress historyAddress) {
		// An earlier row with the same type, address and addressName is deleted before saving, so
		// repeating an address leaves a single row for it.
		HistoryAddress history = selectHistoryAddress(historyAddress);
		if (history != null) {
			delateHistoryAddress(history);
		}
		try {
			db.save(historyAddress);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询保存过的历史记录
	 */
	public HistoryAddress selectHistoryAddress(HistoryAddress historyAddress) {
		HistoryAddress history = null;
		try {
			history = db.findFirst(Selector.from(HistoryAddress.class)
					.where("type", "=", historyAddress.getType())
					.and("address", "=", historyAddress.getAddress())
					.and("addressName", "=", historyAddress.getAddressName()));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return history;
	}

	/**
	 * 删掉历史地址
	 * 
	 * @param historyAddress
	 */
	public void delateHistoryAddress(HistoryAddress historyAddress) {
		try {
			// Needs the id of a stored row, such as the one returned by selectHistoryAddress.
			db.deleteById(HistoryAddress.class, historyAddress.getId());
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按类型获取历史地址
	 */
	public List<Origin> getHistoryAddress(Integer type) {
		List<HistoryAddress> history = new ArrayList<HistoryAddress>();
		List<Origin> originList = new ArrayList<Origin>();
		try {
				history = db.findAll(Selector.from(HistoryAddress.class)
						.where("type", "=", type));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Guarded against null; on error or no match the result is an empty list.
		if (history != null && history.size() > 0 ) {
			for (int i = 0; i < history.size(); i++) {
				Origin origin = new Origin();
				HistoryAddress historyAddress = history.get(i);
				origin.setAddress(historyAddress.getAddress());
				origin.setAddressName(historyAddress.getAddressName());
				origin.setPointLat(historyAddress.getPointLat());
				origin.setPointLon(historyAddress.getPointLon());
				originList.add(origin);
			}
		}
		// 集合逆序
		Collections.reverse(originList);
		// The list was reversed just above: rows read back as A, B, C are returned as C, B, A,
		// which puts the newest first when rows come back in save order.
		return originList;
	}

}
