/*
 * Stand-in for the watch service (its web service, the watches' card API, the weather service,
 * the SMS gateway and the download host), which can't be had here. Start it with
 *     java stubs/WatchService.java PORT [FOLDER]
 * and point the app's JVM at it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT):
 * it routes on the path whatever host a URL names. State lives in memory; every answer is made
 * from the requests. Text messages (passwords, verification codes) are printed on the console.
 * FOLDER serves /files/NAME; its newest angel-VERSION.apk is the version GetAPPVersion offers.
 * A watch reports with /watch/Report?imei=&lat=&lon=&type=1|2 (type 1 GPS, 2 cell tower); only
 * a watch that has reported can be bound. A report may carry the watch's Bluetooth address as
 * &mac=aabbccddeeff (lower case, no colons); it is kept with the watch, and the children the
 * service lists give it as BlueToothMAC.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class WatchService {

	static final String OK = "OK";
	static final List<String> CITIES = Arrays.asList("北京", "上海", "广州", "深圳", "杭州", "南京", "武汉", "成都");

	final File folder;
	final Random random = new Random();
	final Map<String, Map<String, Object>> users = new HashMap<>();
	final Map<String, Map<String, Object>> children = new LinkedHashMap<>();
	final Map<String, List<Map<String, Object>>> locations = new HashMap<>();
	final Map<String, List<Map<String, Object>>> devices = new HashMap<>();
	final Map<String, String> macs = new HashMap<>();
	final List<Map<String, Object>> sharePositions = new ArrayList<>();
	final List<Map<String, Object>> shares = new ArrayList<>();
	final List<Map<String, Object>> suggestions = new ArrayList<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, String> sms = new HashMap<>();
	int nextId = 1;

	WatchService(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : ".");
		System.out.println("watch service on port " + args[0]);
	}

	/**
	 * Starts a service on the port (0 for any free one) and returns the port it listens on.
	 */
	public static int start(int port, String folder) throws IOException {
		final WatchService service = new WatchService(new File(folder));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> service.handle(exchange));
		server.start();
		last = service;
		return server.getAddress().getPort();
	}

	static WatchService last;

	/**
	 * The last text message the service sent to a number, as a run reads it off the console.
	 */
	public static String sms(String mobile) {
		synchronized (last) {
			return last.sms.get(mobile);
		}
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
			byte[] body = exchange.getRequestBody().readAllBytes();
			p.putAll(form(new String(body, StandardCharsets.UTF_8)));
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/files/")) {
				File file = new File(folder, name);
				if (!file.isFile()) {
					send(exchange, 404, "not found");
					return;
				}
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
				return;
			}
			String answer;
			synchronized (this) {
				if (path.startsWith("/weather_mini")) {
					answer = weather(p.get("city"));
				} else if (path.startsWith("/watch/")) {
					answer = report(p);
				} else if (path.startsWith("/card/v20/")) {
					answer = card(name, p);
				} else if (path.startsWith("/WebServiceTheAngel.asmx/")) {
					answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
							+ angel(name, p) + "</string>";
				} else {
					send(exchange, 404, "no such path");
					return;
				}
			}
			send(exchange, 200, answer);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e));
		}
	}

	static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Map<String, String> form(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return map;
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	// ---- answers in the shape the app's responses parse

	static String ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 200);
		m.put("msg", OK);
		if (data != null) {
			m.put("data", data);
		}
		return Json.write(m);
	}

	static String fail(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		return Json.write(m);
	}

	void text(String mobile, String message) {
		sms.put(mobile, message);
		System.out.println("SMS to " + mobile + ": " + message);
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- /WebServiceTheAngel.asmx/

	String angel(String method, Map<String, String> p) {
		switch (method) {
		case "RegistrationBaseIMEI": {
			String imei = p.get("IMEI"), mobile = p.get("Mobile");
			if (!locations.containsKey(imei)) {
				return fail(-14, "该手表未上传信息");
			}
			if (children.containsKey(imei)) {
				return fail(-1, "该手表已被绑定");
			}
			if (users.containsKey(mobile)) {
				return fail(-2, "该手机号已注册");
			}
			String pwd = digits(6);
			users.put(mobile, user(mobile, pwd));
			Map<String, Object> child = new LinkedHashMap<>();
			child.put("IMIE", imei);
			child.put("Mobile", p.get("Watch"));
			child.put("Nickname", "宝贝");
			bind(child, mobile);
			text(mobile, "注册成功，登录密码 " + pwd);
			return ok(null);
		}
		case "UpdateValidate": {
			String mobile = p.get("mobile");
			if (!users.containsKey(mobile)) {
				return fail(-1, "该手机号未注册");
			}
			String code = digits(6);
			codes.put(mobile, code);
			text(mobile, "验证码 " + code);
			return ok(null);
		}
		case "IsValidate": {
			String mobile = p.get("mobile");
			if (p.get("validateNo") == null || !p.get("validateNo").equals(codes.get(mobile))) {
				return fail(-1, "验证码错误");
			}
			codes.put(mobile, OK);
			return ok(null);
		}
		case "UpdatePwd": {
			String mobile = p.get("mobile");
			if (!OK.equals(codes.remove(mobile))) {
				return fail(-1, "请先验证手机号");
			}
			users.get(mobile).put("pwd", p.get("Pwd"));
			return ok(null);
		}
		case "logOn": {
			Map<String, Object> user = users.get(p.get("UserNo"));
			if (user == null) {
				return fail(-2, "用户不存在");
			}
			if (!user.get("pwd").equals(p.get("Cipher"))) {
				return fail(-1, "用户名或密码错误");
			}
			user.put("Token", UUID.randomUUID().toString());
			return ok(person(user));
		}
		case "GetFellow":
			return ok(new ArrayList<>());
		case "UpdateUser": {
			Map<String, Object> json = Json.object(p.get("Json"));
			Map<String, Object> user = users.get(json.get("UserNo"));
			if (user == null) {
				return fail(-2, "用户不存在");
			}
			if (json.get("NickName") != null) {
				user.put("nickName", json.get("NickName"));
			}
			if (json.get("Pwd") != null) {
				user.put("pwd", json.get("Pwd"));
			}
			return ok(null);
		}
		case "AddSuggestion":
			suggestions.add(Json.object(p.get("Json")));
			return ok(null);
		case "BindingTerminal": {
			Map<String, Object> child = Json.object(p.get("BinDingBabeJson"));
			if (!users.containsKey(child.get("UserNo"))) {
				return fail(-2, "用户不存在");
			}
			if (!locations.containsKey(child.get("IMIE"))) {
				return fail(-14, "该手表未上传信息");
			}
			if (children.containsKey(child.get("IMIE"))) {
				return fail(-1, "该手表已被绑定");
			}
			bind(child, (String) child.get("UserNo"));
			return ok(null);
		}
		case "UpdateBabe": {
			Map<String, Object> json = Json.object(p.get("BinDingBabeJson"));
			Map<String, Object> child = children.get(json.get("IMIE"));
			if (child == null || !child.get("UserNo").equals(json.get("UserNo"))) {
				return fail(-1, "没有该宝贝");
			}
			for (String key : Arrays.asList("Nickname", "Sex", "Birthday", "Stature", "Weight", "HeadType", "Face", "Mobile")) {
				if (json.containsKey(key)) {
					child.put(key, json.get(key));
				}
			}
			return ok(null);
		}
		case "DeleteBabe": {
			Map<String, Object> json = Json.object(p.get("BinDingBabeJson"));
			Map<String, Object> child = children.get(json.get("IMIE"));
			if (child != null && child.get("UserNo").equals(json.get("UserNo"))) {
				children.remove(json.get("IMIE"));
				sharePositions.removeIf(s -> json.get("IMIE").equals(s.get("IMEI")));
				return ok(null);
			}
			if (sharePositions.removeIf(s -> json.get("IMIE").equals(s.get("IMEI"))
					&& json.get("UserNo").equals(s.get("SharePositionOfUserNo")))) {
				return ok(null);
			}
			return fail(-1, "没有该宝贝");
		}
		case "GetBabeList":
			return ok(babes(p.get("UserNo")));
		case "LocationList": {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> loc : locations.getOrDefault(p.get("IMEI"), new ArrayList<>())) {
				String time = (String) loc.get("InsertTime");
				if (time.compareTo(p.get("JTime")) >= 0 && time.compareTo(p.get("KTime")) <= 0) {
					list.add(loc);
				}
			}
			return ok(list);
		}
		case "IMEIList": {
			List<Object> list = new ArrayList<>();
			for (Object imei : Json.array(p.get("IMEIList"))) {
				List<Map<String, Object>> locs = locations.get(imei);
				if (locs != null && !locs.isEmpty()) {
					list.add(locs.get(locs.size() - 1));
				}
			}
			return ok(list);
		}
		case "CorrectLac": {
			Map<String, Object> old = Json.object(p.get("OldLoc")), corrected = Json.object(p.get("NewLoc"));
			for (Map<String, Object> loc : locations.getOrDefault(old.get("IMEI"), new ArrayList<>())) {
				if (loc.get("InsertTime").equals(old.get("InsertTime"))) {
					loc.put("CorrectLatitude", corrected.get("latitude"));
					loc.put("CorrectLongitude", corrected.get("longitude"));
					return ok(null);
				}
			}
			return fail(-1, "没有该位置");
		}
		case "GetAPPVersion":
			return version();
		case "GetSharePositions": {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> s : sharePositions) {
				if (s.get("UserNo").equals(p.get("UserNo"))) {
					list.add(s);
				}
			}
			return ok(list);
		}
		case "InsertSharePosition": {
			Map<String, Object> s = Json.object(p.get("SharePositionModelJson"));
			Map<String, Object> child = children.get(s.get("IMEI"));
			if (!users.containsKey(s.get("SharePositionOfUserNo"))) {
				return fail(-2, "用户不存在");
			}
			if (child == null || !child.get("UserNo").equals(s.get("UserNo"))) {
				return fail(-1, "没有该宝贝");
			}
			sharePositions.add(s);
			return ok(null);
		}
		case "DeleteSharePosition": {
			Map<String, Object> s = Json.object(p.get("SharePositionModelJson"));
			return sharePositions.removeIf(x -> x.get("UserNo").equals(s.get("UserNo")) && x.get("IMEI").equals(s.get("IMEI"))
					&& x.get("SharePositionOfUserNo").equals(s.get("SharePositionOfUserNo"))) ? ok(null) : fail(-1, "没有该分享");
		}
		case "InsertShareContent": {
			if (!users.containsKey(p.get("UserNo"))) {
				return fail(-2, "用户不存在");
			}
			Map<String, Object> share = new LinkedHashMap<>();
			share.put("UserNo", p.get("UserNo"));
			share.put("ScTitle", p.get("ScTitle"));
			share.put("ScContent", p.get("ScContent"));
			share.put("ScTime", now());
			shares.add(share);
			return ok(null);
		}
		default:
			return fail(-1, "no such method: " + method);
		}
	}

	Map<String, Object> user(String mobile, String pwd) {
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("UserNo", mobile);
		user.put("UserPhone", mobile);
		user.put("nickName", mobile);
		user.put("pwd", pwd);
		return user;
	}

	void bind(Map<String, Object> child, String userNo) {
		child.put("UserNo", userNo);
		child.put("TerType", "2");
		child.putIfAbsent("HeadType", 0);
		child.putIfAbsent("Sex", true);
		child.putIfAbsent("FamilyPhone", "");
		child.putIfAbsent("FriendsPhone", "");
		children.put((String) child.get("IMIE"), child);
	}

	/**
	 * The user's own children (BindType 1), then those shared with the user (BindType 2).
	 */
	List<Object> babes(String userNo) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> child : children.values()) {
			if (child.get("UserNo").equals(userNo)) {
				Map<String, Object> c = new LinkedHashMap<>(child);
				c.put("BindType", 1);
				c.put("BlueToothMAC", macs.get(child.get("IMIE")));
				list.add(c);
			}
		}
		for (Map<String, Object> s : sharePositions) {
			Map<String, Object> child = children.get(s.get("IMEI"));
			if (userNo.equals(s.get("SharePositionOfUserNo")) && child != null) {
				Map<String, Object> c = new LinkedHashMap<>(child);
				c.put("BindType", 2);
				c.put("BlueToothMAC", macs.get(child.get("IMIE")));
				list.add(c);
			}
		}
		return list;
	}

	Map<String, Object> person(Map<String, Object> user) {
		Map<String, Object> person = new LinkedHashMap<>();
		person.put("Token", user.get("Token"));
		person.put("UserNo", user.get("UserNo"));
		person.put("UserPhone", user.get("UserPhone"));
		person.put("nickName", user.get("nickName"));
		Map<String, Object> group = new LinkedHashMap<>();
		group.put("ClassificationName", "我的好友");
		person.put("Classification", Arrays.asList(group));
		person.put("BinDingBabe", babes((String) user.get("UserNo")));
		return person;
	}

	String version() {
		String best = null;
		String[] names = folder.list();
		for (String name : names == null ? new String[0] : names) {
			if (name.matches("angel-[0-9.]+\\.apk") && (best == null || compare(version(name), version(best)) > 0)) {
				best = name;
			}
		}
		if (best == null) {
			return fail(-1, "没有版本");
		}
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("VID", 1);
		v.put("VersionNo", version(best));
		v.put("VersionUrl", "http://files.example/files/" + best);
		v.put("ContentList", Arrays.asList("版本 " + version(best)));
		v.put("IsForce", "0");
		return ok(v);
	}

	static String version(String apk) {
		return apk.substring("angel-".length(), apk.length() - ".apk".length());
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ---- /card/v20/: the watch's settings

	String card(String method, Map<String, String> p) {
		String imei = p.get("imei");
		Map<String, Object> child = children.get(imei);
		if (child == null) {
			return fail(-1, "手表未绑定");
		}
		switch (method) {
		case "GetCurrentLocation":
		case "SetListen":
			return locations.containsKey(imei) ? ok(null) : fail(-1, "手表不在线");
		case "SetSOS":
			child.put("FamilyPhone", p.get("sosPhone"));
			return ok(null);
		case "SetFriendsPhone":
			child.put("FriendsPhone", p.get("friendsPhone"));
			return ok(null);
		case "SetCallAllow":
			child.put("CallAllow", p.get("flag"));
			return ok(null);
		case "SetHiddenTimes":
			child.put("HiddenTimes", p.get("hiddenTimes"));
			child.put("HDTSwitch", "On");
			return ok(p.get("hiddenTimes"));
		case "SetHDTSwitch":
			child.put("HDTSwitch", p.get("flag"));
			return ok(null);
		case "SetGpsWorkTimes":
			child.put("GPSWorkTimes", p.get("times"));
			child.put("GPSWorkSwitch", "On");
			return ok(p.get("times"));
		case "SetGpsWorkSwitch":
			child.put("GPSWorkSwitch", p.get("flag"));
			return ok(null);
		case "SetUploadSpan":
			child.put("UploadSpan", p.get("spanLBS") + "," + p.get("spGPS"));
			return ok(null);
		case "SetBlueToothWorkMode":
			child.put("BlueTooth", p.get("flag").toUpperCase());
			return ok(null);
		case "GetBluetoothDevice":
			return ok(devices.getOrDefault(imei, new ArrayList<>()));
		case "SetBluetoothDevice": {
			List<Map<String, Object>> list = devices.computeIfAbsent(imei, k -> new ArrayList<>());
			list.removeIf(d -> d.get("mac").equals(p.get("mac")));
			Map<String, Object> device = new LinkedHashMap<>();
			device.put("name", p.get("name"));
			device.put("mac", p.get("mac"));
			list.add(device);
			return ok(null);
		}
		case "RemoveBluetoothDevice":
			return devices.getOrDefault(imei, new ArrayList<>()).removeIf(d -> d.get("mac").equals(p.get("device")))
					? ok(null) : fail(-1, "没有该设备");
		default:
			return fail(-1, "no such method: " + method);
		}
	}

	// ---- a watch reporting its position

	String report(Map<String, String> p) {
		Map<String, Object> loc = new LinkedHashMap<>();
		loc.put("ID", String.valueOf(nextId++));
		loc.put("IMEI", p.get("imei"));
		loc.put("latitude", p.get("lat"));
		loc.put("longitude", p.get("lon"));
		loc.put("IndexType", p.getOrDefault("type", "1"));
		loc.put("Power", p.getOrDefault("power", "100"));
		loc.put("InsertTime", p.getOrDefault("time", now()));
		loc.put("desc", p.getOrDefault("desc", p.get("lat") + "," + p.get("lon")));
		locations.computeIfAbsent(p.get("imei"), k -> new ArrayList<>()).add(loc);
		if (p.containsKey("mac")) {
			macs.put(p.get("imei"), p.get("mac"));
		}
		return ok(null);
	}

	// ---- the weather service: five days for a city it knows

	String weather(String city) {
		Map<String, Object> m = new LinkedHashMap<>();
		if (city == null || !CITIES.contains(city)) {
			m.put("status", 1002);
			m.put("desc", "invilad-citykey");
			return Json.write(m);
		}
		String[] types = { "晴", "多云", "阴", "小雨", "雷阵雨" };
		Calendar day = Calendar.getInstance();
		Random r = new Random(city.hashCode() * 31L + day.get(Calendar.DAY_OF_YEAR));
		List<Object> forecast = new ArrayList<>();
		int base = 5 + r.nextInt(25);
		for (int i = 0; i < 5; i++) {
			Map<String, Object> w = new LinkedHashMap<>();
			w.put("date", day.get(Calendar.DAY_OF_MONTH) + "日星期" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1));
			int low = base + r.nextInt(5) - 2;
			w.put("high", "高温 " + (low + 4 + r.nextInt(6)) + "℃");
			w.put("low", "低温 " + low + "℃");
			w.put("fengli", (1 + r.nextInt(4)) + "级");
			w.put("fengxiang", new String[] { "北风", "南风", "东风", "西风" }[r.nextInt(4)]);
			w.put("type", types[r.nextInt(types.length)]);
			forecast.add(w);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("city", city);
		data.put("wendu", String.valueOf(base + 2));
		data.put("forecast", forecast);
		m.put("data", data);
		m.put("status", 1000);
		m.put("desc", "OK");
		return Json.write(m);
	}

	/**
	 * Enough JSON for the app's requests: objects, arrays, strings, numbers, booleans and null.
	 */
	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		@SuppressWarnings("unchecked")
		static Map<String, Object> object(String text) {
			return (Map<String, Object>) new Json(text).value();
		}

		@SuppressWarnings("unchecked")
		static List<Object> array(String text) {
			return (List<Object>) new Json(text).value();
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<>();
				i++;
				while (skip() != '}') {
					String key = (String) value();
					skip();
					i++;
					map.put(key, value());
					if (skip() == ',') {
						i++;
					}
				}
				i++;
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				i++;
				while (skip() != ']') {
					list.add(value());
					if (skip() == ',') {
						i++;
					}
				}
				i++;
				return list;
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char ch = s.charAt(i);
					if (ch == '\\') {
						ch = s.charAt(++i);
						if (ch == 'u') {
							ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if (ch == 'n') {
							ch = '\n';
						} else if (ch == 't') {
							ch = '\t';
						}
					}
					sb.append(ch);
				}
				i++;
				return sb.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			if (word.equals("true") || word.equals("false")) {
				return Boolean.valueOf(word);
			}
			if (word.equals("null")) {
				return null;
			}
			return word.contains(".") || word.contains("e") ? (Object) Double.valueOf(word) : (Object) Long.valueOf(word);
		}

		char skip() {
			while (Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			return s.charAt(i);
		}

		static String write(Object o) {
			if (o == null) {
				return "null";
			}
			if (o instanceof Map) {
				StringBuilder sb = new StringBuilder("{");
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
					if (sb.length() > 1) {
						sb.append(',');
					}
					sb.append(write(e.getKey())).append(':').append(write(e.getValue()));
				}
				return sb.append('}').toString();
			}
			if (o instanceof List) {
				StringBuilder sb = new StringBuilder("[");
				for (Object item : (List<?>) o) {
					if (sb.length() > 1) {
						sb.append(',');
					}
					sb.append(write(item));
				}
				return sb.append(']').toString();
			}
			if (o instanceof String) {
				StringBuilder sb = new StringBuilder("\"");
				for (char c : ((String) o).toCharArray()) {
					if (c == '"' || c == '\\') {
						sb.append('\\').append(c);
					} else if (c < 0x20 || c == '<' || c == '>' || c == '&') {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
				}
				return sb.append('"').toString();
			}
			return String.valueOf(o);
		}
	}
}
