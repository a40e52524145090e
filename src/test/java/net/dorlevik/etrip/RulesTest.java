/*
 * Checks the app's plain rules with JUnit: coordinate conversion and distance, phone format,
 * appointment time, rounding, the fare estimate and the order history links. Most tests call
 * static helpers directly. The fare test first loads two fee strategies into the OrderManager
 * singleton, which the estimate then reads, and it leaves a tip set there. The last test builds
 * the order list address from PassengerConst.mobile and opens it over the network, so the server
 * at HttpService.getServerUrl() must answer.
 */
package net.dorlevik.etrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Test;

import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FeeUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.H5Util;
import net.dorlevik.etrip.utils.StringUtil;
import net.dorlevik.etrip.vo.AddressDecoder;
import net.dorlevik.etrip.vo.FeeStrategy;
import net.dorlevik.etrip.vo.Gps;

public class RulesTest extends AppTestCase {

	@Test
	public void baiduPointsConvertBackToGpsAndDistancesAreInMetres() {
		// WGS-84 -> GCJ-02 (-0.00032, +0.00241) -> BD-09 in Lanzhou
		LatLng baidu = FunUtils.getBaiduLatLng(36.0580, 103.8300);
		// The BD-09 point lies about 0.0056 degrees north and 0.0089 degrees east of the WGS-84
		// input; a tolerance of 1e-5 degrees is roughly a metre.
		assertEquals(36.063642, baidu.latitude, 1e-5);
		assertEquals(103.838928, baidu.longitude, 1e-5);
		// Converting back must land within 1e-5 of the start, so the two conversions undo each
		// other to about a metre.
		Gps gps = FunUtils.bd09_To_wgs84(baidu.latitude, baidu.longitude);
		assertEquals(36.0580, gps.getLat(), 1e-5);
		assertEquals(103.8300, gps.getLon(), 1e-5);
		// one degree of latitude, then a pair apart in both directions
		assertEquals(111194.9, FunUtils.getDistance(new LatLng(36, 103), new LatLng(37, 103)), 1);
		// 111194.9 m per degree of latitude is 6371000 * pi / 180, so getDistance measures on a
		// 6371 km sphere and returns metres.
		assertEquals(7834.8, FunUtils.getDistance(new LatLng(36.058, 103.83), new LatLng(36.1, 103.9)), 1);
	}

	@Test
	public void phoneNeedsElevenDigitsStartingWith13To19() {
		// Only eleven digits starting with 1 and then 3 to 9 pass; ten or twelve digits, a second
		// digit of 2, a first digit other than 1, or a letter all fail.
		assertTrue(FunUtils.isPhone("13800000001"));
		assertTrue(FunUtils.isPhone("19912345678"));
		assertFalse(FunUtils.isPhone("1380000000"));
		assertFalse(FunUtils.isPhone("138000000012"));
		assertFalse(FunUtils.isPhone("12800000001"));
		assertFalse(FunUtils.isPhone("23800000001"));
		assertFalse(FunUtils.isPhone("1380000000a"));
	}

	@Test
	public void appointmentMustBeLaterThanNowAndTimesAreNormalised() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		long hour = 3600 * 1000;
		// Being an hour either side of now keeps the result clear of the time the test itself
		// takes; text that cannot be parsed counts as not later.
		assertTrue(DateUtil.compareToCurTime(format.format(System.currentTimeMillis() + hour)));
		assertFalse(DateUtil.compareToCurTime(format.format(System.currentTimeMillis() - hour)));
		assertFalse(DateUtil.compareToCurTime("tomorrow"));
		// getTime pads a single-digit month, day and hour to two digits, and returns text it
		// cannot parse unchanged.
		assertEquals("2030-01-05 08:07:00", DateUtil.getTime("2030-1-5 8:07:00"));
		assertEquals("now", DateUtil.getTime("now"));
	}

	@Test
	public void distancesRoundHalfUp() {
		// 1.25 is exact in binary, so getting 1.3 shows that a half rounds up, not to even; a
		// delta of 0 demands the exact double.
		assertEquals(1.3, StringUtil.keepOneDecimalPlaces(1.25), 0);
		assertEquals(12.3, StringUtil.keepOneDecimalPlaces(12.34), 0);
		assertEquals(1.23, StringUtil.keepTwoDecimalPlaces(1234 / 1000.0), 0);
		// 1.005 * 100 is 100.4999... in binary
		assertEquals(1.01, StringUtil.keepTwoDecimalPlaces(1.005), 0);
	}

	@Test
	public void estimateChargesStartPriceUnitPriceEmptyMileExtraAndNightFares() {
		// type 2 has a day range covering the whole day, type 3 an empty one (always night)
		String day = "\"startPrice\":12,\"nightStartPrice\":14,\"startMile\":3,\"unitPrice\":2,\"nightUnitPrice\":2.4,"
				+ "\"emptyMile\":10,\"emptyExCost\":1,\"nightEmptyExCost\":1.2";
		List<FeeStrategy> strategies = new Gson().fromJson("[{\"carType\":2," + day
				+ ",\"retainerFee\":2,\"timeMin\":0,\"timeMax\":1439},{\"carType\":3," + day
				+ ",\"retainerFee\":0,\"timeMin\":-1,\"timeMax\":-1}]", new TypeToken<List<FeeStrategy>>() {
				}.getType());
		// The strategies stay in the singleton, so they, and the tip set below, last beyond this
		// test.
		OrderManager.getInstance().setFeeStrategies(strategies);
		FeeUtil fee = FeeUtil.getInstance();
		// Car type 7 has no strategy, so the estimate is 0 and no retainer fee is recorded.
		assertEquals(0, fee.getEstimatePrice(7, 5));
		assertNull(OrderManager.getInstance().getRetainerFee());
		// Within the 3 km of start mileage only the start price and the retainer fee count: 12 + 2
		// = 14.
		assertEquals(12 + 2, fee.getEstimatePrice(2, 2));
		// Each estimate stores its strategy's retainer fee in OrderManager.
		assertEquals(2f, OrderManager.getInstance().getRetainerFee(), 0);
		// 5 km is 2 km past the start mileage at 2 each: 12 + 4 + 2 = 18.
		assertEquals(12 + 2 * 2 + 2, fee.getEstimatePrice(2, 5));
		// 15 km is 7 km from 3 to 10 at the unit price, then 5 km past emptyMile at unit price
		// plus emptyExCost: 12 + 14 + 15 + 2 = 43.
		assertEquals(12 + 7 * 2 + 5 * (2 + 1) + 2, fee.getEstimatePrice(2, 15));
		// 14 + 7 * 2.4 + 5 * 3.6 = 48.8, the fraction dropped
		assertEquals(48, fee.getEstimatePrice(3, 15));
		// The tip goes on top of the estimate: 18 + 5 = 23.
		OrderManager.getInstance().setTipNum(5);
		assertEquals(12 + 2 * 2 + 2 + 5, fee.getEstimatePrice(2, 5));
	}

	@Test
	public void historyLinksAreTakenApartAndOrderListIsThePassengers() throws Exception {
		// The part between :// and ? becomes doPre, and each name=value pair after ? becomes a
		// parameter.
		AddressDecoder link = H5Util.getOrderDetailUrl("dorlevik://ShowOrderInfo?orderId=12&x=y");
		assertEquals("ShowOrderInfo", link.getDoPre());
		assertEquals("12", link.getParams().get("orderId"));
		assertEquals("y", link.getParams().get("x"));

		PassengerConst.mobile = "13800000001";
		String url = H5Util.getOrderListUrl();
		assertTrue(url, url.startsWith(HttpService.getServerUrl() + "OrderList.do?"));
		// The mobile travels as a JSON object in the jsonParam query parameter, which Uri decodes
		// here.
		assertEquals("{\"mobile\":\"13800000001\"}", Uri.parse(url).getQueryParameter("jsonParam"));
		// the stand-in lists Li Ming's past orders for that address
		InputStream in = new URL(url).openStream();
		// The \A delimiter makes Scanner return the whole stream as one token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The page is expected to hold detail links in the form that getOrderDetailUrl takes
		// apart.
		assertTrue(page, page.contains("dorlevik://ShowOrderInfo?orderId=901"));
	}
}
