/*
 * Stand-in for the operator's AppService dispatch server, the other side of the app's HTTP protocol.
 * It plays the dispatch centre and its drivers in-process for tests and the start.
 *
 * Protocol (HTTP/1.1 over TLS with the JVM's javax.net.ssl.keyStore, one request per connection):
 * POST <prefix><Action>.do with the URL-encoded form field jsonParam (request JSON); the answer is JSON
 * with errCode (0 = ok), errMsg and the response fields. GET OrderList.do / ShowOrderInfo.do?jsonParam=...
 * answer HTML.
 * The prefix is //AppService/ or /AppService/. Data (customers with their last login code, fleet,
 * fee strategies, past orders) comes from appservice-data.json next to this class; positions are WGS-84.
 *
 * Orders move only when they are tracked: each state is answered for callsPerStep GetOrderTracking
 * calls (default 2), the next call moves it on:
 * WAITINGCARS -> DISPATCHED (nearest free car of the order's type within dispatchRadius of the pickup,
 * else NOCAR_FOUND) -> CUSTOMER_GOTON (the car drives pickup -> destination, running fee) -> PAYING
 * (fee of the straight-line trip plus the tip). PaySuccess makes it COMPLATED; CancelOrder (while
 * WAITINGCARS or DISPATCHED) makes it CANCEL_CONFIRMED. While DISPATCHED the car drives to the pickup.
 * Status codes are the ordinals of net.dorlevik.etrip.enums.OrderStatus.
 */
package appservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.SSLServerSocketFactory;

public class AppServiceServer {
	public static final int DEFAULT_PORT = 48080;
	// OrderStatus ordinals
	static final int WAITINGCARS = 2, DISPATCHED = 8, COMPLATED = 9, CANCEL_CONFIRMED = 11, NOCAR_FOUND = 12,
			CUSTOMER_GOTON = 20, PAYING = 24;
	private static final double CITY_SPEED_KMH = 30;
	private static final Gson GSON = new Gson();
	private static final Object STATE = new Object();
	private static final Random RANDOM = new Random();

	private static ServerSocket server;
	private static Thread thread;
	private static Data data;
	private static volatile int curVersion, minVersion, callsPerStep;
	private static volatile String url;
	private static Map<String, String> codes; // mobile -> last login code
	private static Map<String, String[]> changes; // old mobile -> {new mobile, code}
	private static Map<Integer, Order> orders;
	private static int nextOrderId = 1000; // kept across resets so old ids never come back

	static class Data {
		double dispatchRadius;
		List<Customer> customers;
		List<Car> cars;
		List<JsonObject> feeStrategies;
		List<String> carTypeNames; // by car type number
		List<Order> orders;
	}

	static class Customer {
		String mobile;
		String verifyCode;
		JsonObject customerInfo;
	}

	static class Car {
		String carNo;
		int carType;
		double lat;
		double lon;
		JsonObject driver;
	}

	static class Order {
		int orderId;
		String mobile;
		JsonObject request; // the CreateOrder request
		int status;
		String createTime;
		String carNo;
		double fromLat, fromLon; // where the car started its way to the pickup
		int calls; // tracking calls answered in the current status
		double leg; // part of the current leg driven
		double amount;
		double payment;
		int payType;
		int evaluation;
		int reason;
	}

	static {
		reset();
	}

	public static void start() throws IOException {
		start(DEFAULT_PORT);
	}

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		final ServerSocket socket = SSLServerSocketFactory.getDefault().createServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		server = socket;
		thread = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					client.setSoTimeout(5000);
					serve(client);
				} catch (Exception e) {
					// stopped, or a broken request
				}
			}
		}, "AppService");
		thread.setDaemon(true);
		thread.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			try {
				server.close();
				thread.join(); // the port is free once the accepting thread has left
			} catch (IOException | InterruptedException e) {
				// already closed
			}
			server = null;
		}
	}

	/** Reloads the data file, forgets codes and orders, restores the default versions and pace. */
	public static void reset() {
		synchronized (STATE) {
			InputStream in = AppServiceServer.class.getResourceAsStream("appservice-data.json");
			data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
			curVersion = 1;
			minVersion = 1;
			url = null;
			callsPerStep = 2;
			codes = new HashMap<String, String>();
			changes = new HashMap<String, String[]>();
			orders = new LinkedHashMap<Integer, Order>();
			for (Customer c : data.customers) {
				codes.put(c.mobile, c.verifyCode);
			}
			for (Order o : data.orders) {
				orders.put(o.orderId, o);
				nextOrderId = Math.max(nextOrderId, o.orderId + 1);
			}
		}
	}

	public static void setCurVersion(int version) {
		curVersion = version;
	}

	public static void setMinVersion(int version) {
		minVersion = version;
	}

	/** Download URL answered by CheckVersion; null answers one on this server. */
	public static void setUrl(String downloadUrl) {
		url = downloadUrl;
	}

	/** Tracking calls an order is answered in each moving status before it moves on. */
	public static void setCallsPerStep(int calls) {
		callsPerStep = calls;
	}

	/** One request per connection; the JDK's HttpServer refuses the app's "//AppService/" paths. */
	private static void serve(Socket client) throws IOException {
		InputStream in = new BufferedInputStream(client.getInputStream());
		String[] request = line(in).split(" ");
		Map<String, String> headers = new HashMap<String, String>();
		for (String h = line(in); !h.isEmpty(); h = line(in)) {
			headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
		}
		byte[] content = new byte[Integer.parseInt(headers.containsKey("content-length") ? headers.get("content-length") : "0")];
		for (int n = 0; n < content.length;) {
			n += Math.max(0, in.read(content, n, content.length - n));
		}
		String[] target = request[1].split("\\?", 2);
		String path = target[0];
		String name = path.substring(path.lastIndexOf('/') + 1);
		int code = 200;
		String type = "application/json;charset=UTF-8";
		String body = null;
		try {
			if (!(path.startsWith("//AppService/") || path.startsWith("/AppService/")) || !name.endsWith(".do")) {
				name = "";
			}
			name = name.replaceFirst("\\.do$", "");
			String param = params((target.length > 1 ? target[1] : "") + "&" + new String(content, "UTF-8")).get("jsonParam");
			JsonObject req = param == null ? new JsonObject() : JsonParser.parseString(param).getAsJsonObject();
			String base = "https://" + headers.get("host") + "/AppService/";
			synchronized (STATE) {
				if ("OrderList".equals(name) || "ShowOrderInfo".equals(name)) {
					type = "text/html;charset=UTF-8";
					body = "OrderList".equals(name) ? orderList(str(req, "mobile")) : orderInfo((int) num(req, "orderId"));
				} else {
					JsonObject answer = act(name, req, base);
					body = answer == null ? null : GSON.toJson(answer);
				}
			}
		} catch (Exception e) {
			code = 400;
			body = "Bad request: " + e;
		}
		if (body == null) {
			code = 404;
			body = "Not found";
		}
		byte[] bytes = body.getBytes("UTF-8");
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type + "\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(bytes);
		out.flush();
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
			buf.write(b);
		}
		return buf.toString("UTF-8").trim();
	}

	/** Form fields of a query string or an URL-encoded body. */
	private static Map<String, String> params(String form) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static JsonObject act(String name, JsonObject req, String base) {
		String mobile = str(req, "mobile");
		Customer customer = customer(mobile);
		Order order = orders.get((int) num(req, "orderId"));
		JsonObject a = answer(0, "");
		switch (name) {
		case "CheckVersion":
			a.addProperty("curVersion", curVersion);
			a.addProperty("minVersion", minVersion);
			a.addProperty("url", url != null ? url : base + "download/cabpassenger.apk");
			return a;
		case "GetCityVersion":
			return a;
		case "GetFeeStrategies":
			a.add("feeStrategies", GSON.toJsonTree(data.feeStrategies));
			return a;
		case "GetVerifyCode":
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				return answer(1, "Invalid mobile number");
			}
			codes.put(mobile, newCode());
			return withCode(a, req, codes.get(mobile));
		case "CustomerLogin":
			if (codes.get(mobile) == null || !codes.get(mobile).equals(str(req, "verifyCode"))) {
				return answer(2, "Wrong verification code");
			}
			if (customer == null) {
				customer = new Customer();
				customer.mobile = mobile;
				customer.customerInfo = new JsonObject();
				customer.customerInfo.addProperty("level", 1);
				data.customers.add(customer);
			}
			return login(a, customer, base);
		case "UpdateCustomerInfo":
			if (customer == null || !req.has("customerInfo")) {
				return answer(3, "Unknown customer");
			}
			customer.customerInfo = req.getAsJsonObject("customerInfo");
			return a;
		case "ChangeMobile":
			String newMobile = str(req, "newMobile");
			if (customer == null) {
				return answer(3, "Unknown customer");
			} else if (newMobile == null || !newMobile.matches("1\\d{10}")) {
				return answer(1, "Invalid mobile number");
			} else if (customer(newMobile) != null) {
				return answer(4, "This number is already registered");
			}
			changes.put(mobile, new String[] { newMobile, newCode() });
			return withCode(a, req, changes.get(mobile)[1]);
		case "VerifyMobile":
			String[] change = changes.get(mobile);
			if (customer == null || change == null || !change[1].equals(str(req, "verifyCode"))) {
				return answer(2, "Wrong verification code");
			}
			changes.remove(mobile);
			customer.mobile = change[0];
			codes.put(change[0], codes.remove(mobile)); // the login code stays the customer's
			for (Order o : orders.values()) {
				if (mobile.equals(o.mobile)) {
					o.mobile = change[0];
				}
			}
			return a;
		case "GetUsableCars":
			double radius = num(req, "radius") > 0 ? num(req, "radius") : data.dispatchRadius;
			JsonArray cars = new JsonArray();
			for (Car car : freeCars(0, num(req, "lat"), num(req, "lon"), radius)) {
				cars.add(carInfo(car));
			}
			a.add("cars", cars);
			return a;
		case "CreateOrder":
			if (customer == null) {
				return answer(3, "Unknown customer");
			} else if (strategy((int) num(req, "carType")) == null) {
				return answer(5, "This car type is not served");
			}
			for (Order o : orders.values()) {
				if (mobile.equals(o.mobile) && active(o)) {
					return answer(6, "You already have an order in progress");
				}
			}
			Order o = new Order();
			o.orderId = nextOrderId++;
			o.mobile = mobile;
			o.request = req;
			o.status = WAITINGCARS;
			o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			orders.put(o.orderId, o);
			a.addProperty("orderId", o.orderId);
			return a;
		}
		if (!name.matches("GetOrderTracking|PaySuccess|EvaluateOrder|CancelOrder|GetWeiXinPrePayId|GetLanZhouPrePayId")) {
			return null;
		} else if (order == null) {
			return answer(7, "Order not found");
		}
		switch (name) {
		case "GetOrderTracking":
			track(order);
			return tracking(a, order);
		case "PaySuccess":
			if (order.status != PAYING) {
				return answer(8, "The order is not waiting for payment");
			}
			order.payment = num(req, "payment");
			order.payType = (int) num(req, "payType");
			order.status = COMPLATED;
			return a;
		case "EvaluateOrder":
			Car car = car(order.carNo);
			if (order.status != COMPLATED) {
				return answer(9, "The order is not finished");
			} else if (!car.carNo.equals(str(req, "carNo")) || !str(car.driver, "driverNo").equals(str(req, "driverNo"))) {
				return answer(10, "Car or driver does not match the order");
			}
			order.evaluation = (int) num(req, "evaluation");
			return a;
		case "CancelOrder":
			if (order.status != WAITINGCARS && order.status != DISPATCHED) {
				return answer(11, "The order can no longer be cancelled");
			}
			order.status = CANCEL_CONFIRMED;
			order.reason = (int) num(req, "reason");
			return a;
		default: // the two pre-pay actions
			if (order.status != PAYING) {
				return answer(8, "The order is not waiting for payment");
			}
			a.addProperty("prePayId", (name.startsWith("GetWeiXin") ? "wx" : "lz") + order.orderId + "-" + (int) num(req, "amount")
					+ "-" + Long.toString(System.currentTimeMillis(), 36));
			return a;
		}
	}

	private static JsonObject answer(int errCode, String errMsg) {
		JsonObject a = new JsonObject();
		a.addProperty("errCode", errCode);
		a.addProperty("errMsg", errMsg);
		return a;
	}

	private static String newCode() {
		StringBuilder code = new StringBuilder();
		for (int i = 4 + RANDOM.nextInt(3); i > 0; i--) {
			code.append(RANDOM.nextInt(10));
		}
		return code.toString();
	}

	private static JsonObject withCode(JsonObject a, JsonObject req, String code) {
		if (num(req, "debug") == 1) {
			a.addProperty("verifyCode", code);
		}
		return a;
	}

	private static JsonObject login(JsonObject a, Customer customer, String base) {
		a.add("customerInfo", customer.customerInfo);
		a.addProperty("alpNotifyUrl", base + "AlipayNotify.do");
		a.addProperty("wxNotifyUrl", base + "WeiXinNotify.do");
		JsonArray list = new JsonArray();
		for (Order o : orders.values()) {
			if (customer.mobile.equals(o.mobile) && active(o)) {
				JsonObject item = new JsonObject();
				item.add("orderInfo", currentOrder(o, customer));
				Car car = car(o.carNo);
				if (car != null) {
					item.add("carInfo", carInfo(car));
					item.add("driverInfo", car.driver);
				}
				list.add(item);
				a.add("currentOrder", item.get("orderInfo"));
				a.add("carInfo", item.get("carInfo"));
				a.add("driverInfo", item.get("driverInfo"));
			}
		}
		a.add("futureOrders", list);
		return a;
	}

	private static JsonObject currentOrder(Order o, Customer customer) {
		JsonObject r = o.request, c = new JsonObject();
		c.addProperty("orderId", o.orderId);
		c.addProperty("orderStatus", o.status);
		c.addProperty("orderType", (int) num(r, "orderType"));
		c.addProperty("carType", (int) num(r, "carType"));
		c.addProperty("serviceCost", (int) num(r, "tip"));
		c.addProperty("customerName", str(customer.customerInfo, "nickName"));
		c.addProperty("orderTel", o.mobile);
		c.addProperty("orderTime", str(r, "orderTime"));
		c.addProperty("pickupPlace", str(r, "orderAddrName"));
		c.addProperty("destPlace", str(r, "destAddrName"));
		c.addProperty("simpleMsg", str(r, "remarks"));
		for (String key : new String[] { "orderLat", "orderLon", "destLat", "destLon" }) {
			c.addProperty(key, num(r, key));
		}
		return c;
	}

	/** Moves the order on when it has been answered callsPerStep times, and drives its car. */
	private static void track(Order o) {
		JsonObject r = o.request;
		if ((o.status == WAITINGCARS || o.status == DISPATCHED || o.status == CUSTOMER_GOTON) && o.calls >= callsPerStep) {
			o.calls = 0;
			if (o.status == WAITINGCARS) {
				List<Car> cars = freeCars((int) num(r, "carType"), num(r, "orderLat"), num(r, "orderLon"), data.dispatchRadius);
				o.status = cars.isEmpty() ? NOCAR_FOUND : DISPATCHED;
				if (!cars.isEmpty()) {
					o.carNo = cars.get(0).carNo;
					o.fromLat = cars.get(0).lat;
					o.fromLon = cars.get(0).lon;
				}
			} else if (o.status == DISPATCHED) {
				o.status = CUSTOMER_GOTON;
			} else {
				o.status = PAYING;
				o.amount = fee(o, tripKm(o));
			}
		}
		o.calls++;
		Car car = car(o.carNo);
		if (car != null && active(o)) {
			boolean toPickup = o.status == DISPATCHED;
			o.leg = o.status == PAYING ? 1 : Math.min(1, o.calls / (callsPerStep + 1.0));
			double lat = toPickup ? o.fromLat : num(r, "orderLat"), lon = toPickup ? o.fromLon : num(r, "orderLon");
			car.lat = lat + ((toPickup ? num(r, "orderLat") : num(r, "destLat")) - lat) * o.leg;
			car.lon = lon + ((toPickup ? num(r, "orderLon") : num(r, "destLon")) - lon) * o.leg;
		}
	}

	private static JsonObject tracking(JsonObject a, Order o) {
		JsonObject status = new JsonObject();
		status.addProperty("orderId", o.orderId);
		status.addProperty("orderStatus", o.status);
		a.add("orderStatus", status);
		JsonObject r = o.request;
		if (o.status == WAITINGCARS) {
			double radius = data.dispatchRadius * Math.min(1, o.calls / (double) callsPerStep);
			JsonObject dispatch = new JsonObject();
			dispatch.addProperty("carsFound",
					freeCars((int) num(r, "carType"), num(r, "orderLat"), num(r, "orderLon"), radius).size());
			dispatch.addProperty("carsReplied", 0);
			dispatch.addProperty("searchRadius", radius);
			a.add("dispatchInfo", dispatch);
		}
		Car car = car(o.carNo);
		if (car != null) {
			a.add("carInfo", carInfo(car));
			a.add("driverInfo", car.driver);
		}
		if (car != null && (o.status == CUSTOMER_GOTON || o.status == PAYING || o.status == COMPLATED)) {
			JsonObject fs = strategy((int) num(r, "carType"));
			boolean night = isNight(fs);
			double km = o.status == CUSTOMER_GOTON ? tripKm(o) * o.leg : tripKm(o);
			JsonObject fee = new JsonObject();
			fee.addProperty("feeStatus", o.status == CUSTOMER_GOTON ? 1 : o.status == PAYING ? 2 : 3);
			fee.addProperty("startPrice", num(fs, night ? "nightStartPrice" : "startPrice"));
			fee.addProperty("feeMile", Math.round(km * 100) / 100.0);
			fee.addProperty("feeTime", Math.round(km * 600 / CITY_SPEED_KMH) / 10.0);
			fee.addProperty("unitPrice", num(fs, night ? "nightUnitPrice" : "unitPrice"));
			fee.addProperty("startWait", num(fs, "startWait"));
			fee.addProperty("freeWait", num(fs, "freeWait"));
			fee.addProperty("lowSpeed", (int) num(fs, "lowSpeed"));
			fee.addProperty("night", night ? 1 : 0);
			fee.addProperty("amount", o.status == CUSTOMER_GOTON ? fee(o, km) : o.amount);
			fee.addProperty("dirverAccount", str(car.driver, "driverNo"));
			fee.addProperty("tips", (int) num(r, "tip"));
			a.add("feeInfo", fee);
		}
		return a;
	}

	/** The fare as FeeUtil estimates it (day or night prices), plus the retainer fee and the tip. */
	private static double fee(Order o, double km) {
		JsonObject fs = strategy((int) num(o.request, "carType"));
		boolean night = isNight(fs);
		double start = num(fs, night ? "nightStartPrice" : "startPrice");
		double unit = num(fs, night ? "nightUnitPrice" : "unitPrice");
		double extra = num(fs, night ? "nightEmptyExCost" : "emptyExCost");
		double startMile = num(fs, "startMile"), emptyMile = num(fs, "emptyMile");
		double fare = km > emptyMile ? start + (emptyMile - startMile) * unit + (unit + extra) * (km - emptyMile)
				: km <= startMile ? start : start + (km - startMile) * unit;
		return Math.round((fare + num(fs, "retainerFee") + num(o.request, "tip")) * 10) / 10.0;
	}

	/** Night when the minute of the day is outside timeMin..timeMax, as in FeeUtil. */
	private static boolean isNight(JsonObject fs) {
		Calendar cal = Calendar.getInstance();
		int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		return minutes < num(fs, "timeMin") || minutes > num(fs, "timeMax");
	}

	private static double tripKm(Order o) {
		JsonObject r = o.request;
		return metres(num(r, "orderLat"), num(r, "orderLon"), num(r, "destLat"), num(r, "destLon")) / 1000;
	}

	private static boolean active(Order o) {
		return o.status == WAITINGCARS || o.status == DISPATCHED || o.status == CUSTOMER_GOTON || o.status == PAYING;
	}

	/** Free cars of the type (0 = any) within radius metres, nearest first. */
	private static List<Car> freeCars(int carType, final double lat, final double lon, double radius) {
		List<Car> cars = new ArrayList<Car>();
		for (Car car : data.cars) {
			boolean busy = false;
			for (Order o : orders.values()) {
				busy |= car.carNo.equals(o.carNo) && active(o);
			}
			if (!busy && (carType == 0 || car.carType == carType) && metres(lat, lon, car.lat, car.lon) <= radius) {
				cars.add(car);
			}
		}
		cars.sort((x, y) -> Double.compare(metres(lat, lon, x.lat, x.lon), metres(lat, lon, y.lat, y.lon)));
		return cars;
	}

	private static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static JsonObject carInfo(Car car) {
		JsonObject c = new JsonObject();
		c.addProperty("carNo", car.carNo);
		c.addProperty("carType", car.carType);
		c.addProperty("lat", car.lat);
		c.addProperty("lon", car.lon);
		return c;
	}

	private static Customer customer(String mobile) {
		return data.customers.stream().filter(c -> c.mobile.equals(mobile)).findFirst().orElse(null);
	}

	private static Car car(String carNo) {
		return data.cars.stream().filter(car -> car.carNo.equals(carNo)).findFirst().orElse(null);
	}

	private static JsonObject strategy(int carType) {
		return data.feeStrategies.stream().filter(fs -> num(fs, "carType") == carType).findFirst().orElse(null);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static double num(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	private static String orderList(String mobile) {
		StringBuilder html = new StringBuilder("<html><body><h3>My trips</h3><ul>");
		List<Order> list = new ArrayList<Order>(orders.values());
		for (int i = list.size() - 1; i >= 0; i--) {
			Order o = list.get(i);
			if (o.mobile.equals(mobile)) {
				html.append("<li><a href=\"dorlevik://ShowOrderInfo?orderId=").append(o.orderId).append("\">")
						.append(esc(o.createTime)).append(" - ").append(statusName(o.status)).append("<br>")
						.append(esc(str(o.request, "orderAddrName"))).append(" &rarr; ")
						.append(esc(str(o.request, "destAddrName"))).append("</a></li>");
			}
		}
		return html.append("</ul>").append(html.indexOf("<li>") < 0 ? "<p>No trips yet</p>" : "")
				.append("</body></html>").toString();
	}

	private static String orderInfo(int orderId) {
		Order o = orders.get(orderId);
		if (o == null) {
			return "<html><body><p>Order not found</p></body></html>";
		}
		Car car = car(o.carNo);
		String[][] rows = { { "Order", String.valueOf(o.orderId) }, { "Status", statusName(o.status) },
				{ "Time", o.createTime }, { "From", str(o.request, "orderAddrName") },
				{ "To", str(o.request, "destAddrName") }, { "Car type", data.carTypeNames.get((int) num(o.request, "carType")) },
				{ "Car", car == null ? "-" : car.carNo }, { "Driver", car == null ? "-" : str(car.driver, "driverName") },
				{ "Tip", String.valueOf((int) num(o.request, "tip")) }, { "Fare", String.valueOf(o.amount) },
				{ "Paid", String.valueOf(o.payment) }, { "Rating", String.valueOf(o.evaluation) } };
		StringBuilder html = new StringBuilder("<html><body><h3>Trip details</h3><table>");
		for (String[] row : rows) {
			html.append("<tr><td>").append(row[0]).append("</td><td>").append(esc(row[1])).append("</td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	private static String statusName(int status) {
		return status == WAITINGCARS ? "Searching" : status == DISPATCHED ? "Car on the way"
				: status == CUSTOMER_GOTON ? "On board" : status == PAYING ? "Waiting for payment"
				: status == COMPLATED ? "Finished" : status == CANCEL_CONFIRMED ? "Cancelled" : "No car found";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
