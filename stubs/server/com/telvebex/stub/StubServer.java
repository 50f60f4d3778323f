// Stand-in for the app's server yxj-server-new, which can't be had here; answers from state seeded by stubs/seed.json.
package com.telvebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One server per class loader on 127.0.0.1 (free port). Paths under /yxj-server-new/ are the API; GETs
 * under an upload folder serve an uploaded file by name, or stubs/placeholder.png.
 */
public class StubServer {
	private static final Pattern IMAGE = Pattern.compile("/(?:yxj-server-new|gallery-server|gallery)/upload/(.*)");
	private static final String UPLOAD = "/yxj-server-new/upload/";
	private static final String[] PROFILE = {"username", "sex", "age", "tel", "email", "address", "hobby", "familynum", "photo"};
	private static StubServer shared;
	private final HttpServer server;
	private final byte[] placeholder;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, Consumer<JsonObject>> edits = new HashMap<>();
	private JsonObject db;
	private boolean down;

	public static synchronized StubServer shared() {
		if (shared == null) {
			shared = new StubServer();
		}
		return shared;
	}

	private StubServer() {
		try {
			placeholder = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
			reset();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", this::handle);
			server.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public synchronized void reset() {
		try {
			db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		uploads.clear();
		edits.clear();
		down = false;
	}

	/** Changes each later reply of api (a path such as "getbookinfo.api"), as a server that answers otherwise would. */
	public synchronized void edit(String api, Consumer<JsonObject> change) {
		edits.put(api, change);
	}

	/** While down, every call is answered 503, as by a server out of service. */
	public synchronized void setDown(boolean down) {
		this.down = down;
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
		int status = 200;
		byte[] out;
		synchronized (this) {
			Matcher m = IMAGE.matcher(path);
			if (down) {
				status = 503;
				out = new byte[0];
			} else if (m.matches()) {
				out = uploads.getOrDefault(m.group(1), placeholder);
				type = out == placeholder ? "image/png" : URLConnection.guessContentTypeFromName(m.group(1));
			} else {
				String api = path.replaceFirst("^/yxj-server-new/", "");
				JsonObject r = answer(api, params(ex, body));
				if (r == null) {
					status = 404;
					r = fail("接口不存在：" + path);
				}
				edits.getOrDefault(api, reply -> { }).accept(r);
				out = r.toString().getBytes(UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** Query and form fields (absent ones read as ""); a multipart file part is kept byte for byte as an ISO-8859-1 string. */
	private static Map<String, String> params(HttpExchange ex, byte[] body) {
		Map<String, String> p = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				return getOrDefault(key, "");
			}
		};
		String query = ex.getRequestURI().getRawQuery(), type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		form(query, p);
		if (type.startsWith("application/x-www-form-urlencoded")) {
			form(new String(body, UTF_8), p);
		} else if (type.startsWith("multipart/form-data")) {
			String boundary = type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
			Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher n = name.matcher(h < 0 ? "" : part.substring(0, h)), f = file.matcher(h < 0 ? "" : part.substring(0, h));
				if (!n.find()) {
					continue;
				}
				String value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
				if (f.find()) {
					p.put(n.group(1), value);
					p.put(n.group(1) + ".filename", f.group(1));
				} else {
					p.put(n.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
				}
			}
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
		}
	}

	private JsonObject answer(String api, Map<String, String> p) {
		JsonObject m, st, ph, b;
		JsonArray out = new JsonArray();
		switch (api) {
		case "cjb/jiHuo.api":
			m = find("members", "cjbId", p.get("cjbId"));
			if (m == null) {
				return fail("传家宝ID不存在");
			}
			if (!s(m, "checkCode").equals(p.get("checkCode"))) {
				return fail("激活码错误");
			}
			String reviewBookId = "";
			for (JsonObject o : all("bookings", "cjbId", s(m, "cjbId"))) {
				if (s(o, "status").equals("1") && s(o, "isReview").equals("N") && !s(o, "declined").equals("Y")) {
					reviewBookId = s(o, "id");
					break;
				}
			}
			JsonObject login = pick(m, "cjbId", "checkCode");
			login.addProperty("name", s(m, "username"));
			login.addProperty("reviewBookId", reviewBookId);
			return ok(login, "激活成功");
		case "list.api":
			for (JsonObject o : all("studios", "city", p.get("area").isEmpty() ? null : p.get("area"))) {
				out.add(studio(o, p.get("positionX"), p.get("positionY")));
			}
			return ok(out, out.size() == 0 ? "该城市暂无影楼" : "获取成功");
		case "yinglou/getphotographer.api":
			if ((st = find("studios", "id", p.get("yingLouId"))) == null) {
				return fail("影楼不存在");
			}
			for (JsonObject o : all("photographers", "yingLouId", s(st, "id"))) {
				out.add(cameraman(o));
			}
			return ok(out, "获取成功");
		case "yinglou/getphotographerintro.api":
			if ((ph = find("photographers", "id", p.get("photographerId"))) == null) {
				return fail("摄影师不存在");
			}
			JsonObject detail = pick(ph, "name", "logo", "mingPian", "background");
			detail.addProperty("city", s(find("studios", "id", s(ph, "yingLouId")), "city"));
			detail.addProperty("jingLi", String.join("split", strings(ph.getAsJsonArray("jingLi"))));
			detail.addProperty("shanChang", String.join("split", strings(ph.getAsJsonArray("shanChang"))));
			return ok(detail, "获取成功");
		case "yinglou/getzuopin.api":
		case "getsysPhoto.api":
			String sysId = api.startsWith("yinglou") ? p.get("yingLouId") : p.get("sysId");
			JsonObject owner = find("studios", "id", sysId);
			if (owner == null && (api.startsWith("yinglou") || (owner = find("photographers", "id", sysId)) == null)) {
				return fail(api.startsWith("yinglou") ? "影楼不存在" : "影楼或摄影师不存在");
			}
			return ok(pics(owner.getAsJsonArray("works"), UPLOAD), "获取成功");
		case "getbookinfo.api":
			if ((st = find("studios", "id", p.get("yingLouId"))) == null) {
				return fail("影楼不存在");
			}
			JsonObject order = new JsonObject(), opt = db.getAsJsonObject("options");
			for (String k : new String[] {"personList", "layoutList", "resonList", "zdList"}) {
				order.add(k, opt.get(k));
			}
			int sum = 0;
			for (JsonObject t : objects(st.getAsJsonArray("taocan"))) {
				sum += Integer.parseInt(s(t, "price"));
			}
			order.add("taocanList", out = picks(st.getAsJsonArray("taocan"), "id", "taoCanName"));
			order.addProperty("pjxf", String.valueOf(out.size() == 0 ? 0 : sum / out.size()));
			return ok(order, "获取成功");
		case "book/getbookinfo.api":
			if ((st = find("studios", "id", p.get("yingLouId"))) == null) {
				return fail("影楼不存在");
			}
			return ok(bookInfo(st), "获取成功");
		case "getbookinfo2.api":
			if ((st = find("studios", "id", p.get("yingLouId"))) == null) {
				return fail("影楼不存在");
			}
			int t = minutes(p.get("time"));
			if (t < 0 || t < minutes(s(st, "startTime")) || t > minutes(s(st, "endTime"))) {
				return fail("预约时间不在影楼的营业时间");
			}
			JsonObject infos = new JsonObject();
			for (JsonObject o : all("photographers", "yingLouId", s(st, "id"))) {
				out.add(pick(o, "id", "name", "logo"));
			}
			infos.add("themelist", picks(st.getAsJsonArray("themes"), "themeId", "themeType", "name", "pic"));
			infos.add("photographerlist", out);
			return ok(infos, "获取成功");
		case "submitbook.api":
		case "book/submitbook.api":
			if ((m = find("members", "cjbId", p.get("cjbId"))) == null) {
				return fail("用户不存在，请先激活");
			}
			if ((st = find("studios", "id", p.get("yingLouId"))) == null) {
				return fail("影楼不存在");
			}
			String wrong = missing(p, st);
			if (wrong != null) {
				return fail(wrong);
			}
			int id = 0;
			for (JsonObject o : all("bookings", null, null)) {
				id = Math.max(id, Integer.parseInt(s(o, "id")));
			}
			b = new JsonObject();
			p.forEach(b::addProperty);
			b.addProperty("id", String.valueOf(id + 1));
			b.addProperty("no", "YY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (id + 1));
			b.addProperty("status", "0");
			b.addProperty("isReview", "N");
			db.getAsJsonArray("bookings").add(b);
			return ok(new JsonPrimitive(id + 1 + ""), "预约成功");
		case "book/getbooklist.api":
			if ((m = find("members", "cjbId", p.get("cjbId"))) == null) {
				return fail("用户不存在");
			}
			for (JsonObject o : all("bookings", "cjbId", s(m, "cjbId"))) {
				JsonObject book = pick(o, "id", "no", "status", "isReview", "datetime=bookTime");
				book.asMap().putAll(pick(find("studios", "id", s(o, "yingLouId")), "shopName=name", "address", "tel").asMap());
				out.add(book);
			}
			return ok(out, "获取成功");
		case "book/cancelBook.api":
			if ((b = find("bookings", "id", p.get("bookId"))) == null) {
				return fail("预约不存在");
			}
			if (!s(b, "status").equals("0")) {
				return fail("该预约不能取消");
			}
			b.addProperty("status", "2");
			return ok(null, "取消预约成功");
		case "book/delBook.api":
			if ((b = find("bookings", "id", p.get("bookId"))) == null) {
				return fail("预约不存在");
			}
			db.getAsJsonArray("bookings").remove(b);
			return ok(null, "删除预约成功");
		case "book/review.api":
		case "book/cancelreview.api":
			m = find("members", "cjbId", p.get("cjbId"));
			b = find("bookings", "id", p.get("bookId"));
			if (m == null || b == null || !s(b, "cjbId").equals(s(m, "cjbId"))) {
				return fail(m == null ? "用户不存在" : "预约不存在");
			}
			if (api.endsWith("cancelreview.api")) {
				b.addProperty("declined", "Y");
				return ok(null, "取消评论成功");
			}
			if (!s(b, "status").equals("1") || s(b, "isReview").equals("Y")) {
				return fail(s(b, "isReview").equals("Y") ? "该预约已评价" : "该预约尚未消费，不能评价");
			}
			if (p.get("content").trim().isEmpty()) {
				return fail("评论内容不能为空");
			}
			JsonObject review = pick(b, "bookId=id", "cjbId", "photographerId=photoGrapherId");
			review.addProperty("name", s(m, "username"));
			review.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			review.addProperty("score", p.get("score"));
			review.addProperty("content", p.get("content"));
			review.addProperty("reply", "");
			db.getAsJsonArray("reviews").add(review);
			b.addProperty("isReview", "Y");
			return ok(null, "评论成功");
		case "book/getMyReview.api":
			if ((m = find("members", "cjbId", p.get("cjbId"))) == null) {
				return fail("用户不存在");
			}
			for (JsonObject o : all("reviews", "cjbId", s(m, "cjbId"))) {
				out.add(review(o, s(find("photographers", "id", s(o, "photographerId")), "name")));
			}
			return ok(out, "获取成功");
		case "book/getPhotographerReview.api":
			if ((ph = find("photographers", "id", p.get("photographerId"))) == null) {
				return fail("摄影师不存在");
			}
			for (JsonObject o : all("reviews", "photographerId", s(ph, "id"))) {
				out.add(review(o, s(o, "name")));
			}
			JsonObject com = new JsonObject();
			com.addProperty("city", s(find("studios", "id", s(ph, "yingLouId")), "city"));
			com.add("data", out);
			return ok(com, "获取成功");
		case "getuserinfo.api":
		case "improve.api":
			if ((m = find("members", "cjbId", p.get("cjbid"))) == null) {
				return fail("用户不存在");
			}
			for (String k : PROFILE) {
				if (api.equals("improve.api") && !k.equals("photo") && p.containsKey(k)) {
					m.addProperty(k, p.get(k));
				}
			}
			JsonObject info = pick(m, PROFILE);
			int filled = 0;
			for (String k : PROFILE) {
				filled += s(m, k).isEmpty() ? 0 : 1;
			}
			info.addProperty("wanzhengdu", Math.round(filled * 100f / PROFILE.length) + "%");
			return ok(info, api.equals("improve.api") ? "资料保存成功" : "获取成功");
		case "uploadphoto.api":
			if ((m = find("members", "cjbId", p.get("cjbid"))) == null) {
				return fail("用户不存在");
			}
			if (!p.containsKey("uploadfile.filename")) {
				return fail("没有收到上传的图片");
			}
			String file = p.get("uploadfile.filename"), name = "head_" + s(m, "cjbId") + "_" + (uploads.size() + 1)
					+ (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".png");
			uploads.put(name, p.get("uploadfile").getBytes(ISO_8859_1));
			m.addProperty("photo", name);
			return ok(new JsonPrimitive(name), "上传成功");
		case "getphoto.api":
			if ((m = find("members", "cjbId", p.get("cjbid"))) == null) {
				return fail("用户不存在");
			}
			for (String s : strings(m.getAsJsonArray("photos"))) {
				out.add(UPLOAD + s);
			}
			return ok(out, "获取成功");
		case "advice/submitadvice.api":
			if (p.get("content").trim().isEmpty()) {
				return fail("意见内容不能为空");
			}
			if (!p.get("cjbId").isEmpty() && find("members", "cjbId", p.get("cjbId")) == null) {
				return fail("用户不存在");
			}
			JsonObject advice = new JsonObject();
			advice.addProperty("cjbId", p.get("cjbId"));
			advice.addProperty("content", p.get("content"));
			db.getAsJsonArray("advice").add(advice);
			return ok(null, "提交成功，感谢您的意见");
		default:
			return null;
		}
	}

	/** A studio as the app's Data: its fields, startPrice (cheapest package), distance and the two picture lists. */
	private JsonObject studio(JsonObject st, String x, String y) {
		JsonObject d = pick(st, "id", "name", "city", "area", "address", "tel", "startTime", "endTime", "timeBlock", "logo", "intro",
				"brandIntro", "moduleName", "moduleContent", "modulePic");
		int min = Integer.MAX_VALUE;
		for (JsonObject t : objects(st.getAsJsonArray("taocan"))) {
			min = Math.min(min, Integer.parseInt(s(t, "price")));
		}
		d.addProperty("startPrice", min == Integer.MAX_VALUE ? "" : String.valueOf(min));
		String distance = "";
		try {
			double lng = Math.toRadians(Double.parseDouble(x)), lat = Math.toRadians(Double.parseDouble(y));
			double lng2 = Math.toRadians(st.get("lng").getAsDouble()), lat2 = Math.toRadians(st.get("lat").getAsDouble());
			double km = 6371 * Math.acos(Math.min(1, Math.sin(lat) * Math.sin(lat2) + Math.cos(lat) * Math.cos(lat2) * Math.cos(lng - lng2)));
			distance = String.format(Locale.ROOT, "%.1fkm", km);
		} catch (NumberFormatException e) {
			// no position sent
		}
		d.addProperty("distance", distance);
		d.add("ylgdPicList", pics(st.getAsJsonArray("ylgd"), ""));
		d.add("ppgdPicList", pics(st.getAsJsonArray("ppgd"), "/gallery-server/upload/"));
		return d;
	}

	/** A photographer as the app's Cameraman: snum is the rounded mean score of the reviews, psnum their count. */
	private JsonObject cameraman(JsonObject ph) {
		JsonObject c = pick(ph, "id", "name", "isDoor", "pjstars", "level", "price", "logo");
		double sum = 0;
		List<JsonObject> reviews = all("reviews", "photographerId", s(ph, "id"));
		for (JsonObject r : reviews) {
			try {
				sum += Double.parseDouble(s(r, "score"));
			} catch (NumberFormatException e) {
				// an unreadable score counts as 0
			}
		}
		c.addProperty("snum", String.valueOf(reviews.isEmpty() ? 0 : Math.min(5, Math.round(sum / reviews.size()))));
		c.addProperty("psnum", String.valueOf(reviews.size()));
		return c;
	}

	/** The booking options as the app's BookInfo; a layout's parentId names its level (none for the first). */
	private JsonObject bookInfo(JsonObject st) {
		JsonObject info = new JsonObject(), opt = db.getAsJsonObject("options");
		JsonArray cameramen = new JsonArray(), layouts = picks(opt.getAsJsonArray("layoutList"), "id", "name");
		for (JsonObject o : all("photographers", "yingLouId", s(st, "id"))) {
			cameramen.add(cameraman(o));
		}
		for (JsonObject o : objects(opt.getAsJsonArray("zdList"))) {
			if (s(o, "listName").startsWith("layout_list")) {
				layouts.add(pick(o, "id", "name", "parentId=listName"));
			}
		}
		info.add("photoGrapherList", cameramen);
		info.add("themeDtoList", picks(st.getAsJsonArray("themes"), "id=themeId", "name", "pic"));
		info.add("personNumDtoList", picks(opt.getAsJsonArray("personList"), "id=personNumId", "personNum=name"));
		info.add("layoutDtoList", layouts);
		info.add("reasonDtoList", opt.get("resonList"));
		info.add("worryDtoList", zd("worry_list"));
		info.add("styleDtoList", zd("style_list"));
		info.add("planCostDtoList", picks(st.getAsJsonArray("taocan"), "id", "name=taoCanName"));
		return info;
	}

	private JsonArray zd(String listName) {
		JsonArray a = new JsonArray();
		for (JsonObject o : objects(db.getAsJsonObject("options").getAsJsonArray("zdList"))) {
			if (s(o, "listName").equals(listName)) {
				a.add(pick(o, "id", "name"));
			}
		}
		return a;
	}

	/** The first id a booking names that its studio or the options don't have, as a message; null when all exist. */
	private String missing(Map<String, String> p, JsonObject st) {
		JsonObject opt = db.getAsJsonObject("options");
		JsonArray zd = opt.getAsJsonArray("zdList"), taocan = st.getAsJsonArray("taocan");
		JsonArray photographers = new JsonArray();
		all("photographers", "yingLouId", s(st, "id")).forEach(photographers::add);
		Object[][] checks = {{"photoGrapherId", "摄影师", ids(photographers, "id", null)},
				{"themeId", "主题", ids(st.getAsJsonArray("themes"), "themeId", null)},
				{"personNumId", "参与人数", ids(opt.getAsJsonArray("personList"), "personNumId", null)},
				{"reasonId", "拍摄原因", ids(opt.getAsJsonArray("resonList"), "id", null)},
				{"layout1Id", "场景分类", ids(opt.getAsJsonArray("layoutList"), "id", null)},
				{"layout2Id", "拍照位置", ids(zd, "id", "layout_list2")}, {"layout3Id", "机构颜色", ids(zd, "id", "layout_list3")},
				{"styleId", "风格喜好", ids(zd, "id", "style_list")}, {"taoCanId", "套餐", ids(taocan, "id", null)},
				{"planCostId", "套餐", ids(taocan, "id", null)}};
		for (Object[] c : checks) {
			for (String v : p.get(c[0]).split(",")) {
				if (!v.isEmpty() && !((List<?>) c[2]).contains(v)) {
					return c[1] + "不存在：" + v;
				}
			}
		}
		return null;
	}

	private static List<String> ids(JsonArray a, String key, String listName) {
		List<String> ids = new ArrayList<>();
		for (JsonObject o : objects(a)) {
			if (listName == null || s(o, "listName").equals(listName)) {
				ids.add(s(o, key));
			}
		}
		return ids;
	}

	private static JsonObject review(JsonObject r, String name) {
		JsonObject o = pick(r, "time", "score", "reviewContent=content", "replyContent=reply");
		o.addProperty("name", name);
		return o;
	}

	/** Picture lists as Pic/Pic2: {pic: prefix + name}. */
	private static JsonArray pics(JsonArray names, String prefix) {
		JsonArray a = new JsonArray();
		for (String n : strings(names)) {
			JsonObject pic = new JsonObject();
			pic.addProperty("pic", prefix + n);
			a.add(pic);
		}
		return a;
	}

	private static int minutes(String hhmm) {
		try {
			String[] t = hhmm.trim().split(":");
			return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private JsonObject find(String table, String key, String value) {
		List<JsonObject> found = all(table, key, value);
		return found.isEmpty() || value.isEmpty() ? null : found.get(0);
	}

	/** Rows of a table whose key equals value (all rows when key is null). */
	private List<JsonObject> all(String table, String key, String value) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : objects(db.getAsJsonArray(table))) {
			if (key == null || value == null || s(o, key).equals(value)) {
				rows.add(o);
			}
		}
		return rows;
	}

	private static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> list = new ArrayList<>();
		a.forEach(e -> list.add(e.getAsJsonObject()));
		return list;
	}

	private static List<String> strings(JsonArray a) {
		List<String> list = new ArrayList<>();
		a.forEach(e -> list.add(e.getAsString()));
		return list;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The named fields of src as strings; "to=from" renames. */
	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.addProperty(k.replaceFirst("=.*", ""), s(src, k.replaceFirst(".*=", "")));
		}
		return o;
	}

	private static JsonArray picks(JsonArray a, String... keys) {
		JsonArray out = new JsonArray();
		for (JsonObject o : objects(a)) {
			out.add(pick(o, keys));
		}
		return out;
	}

	private static JsonObject ok(JsonElement data, String msg) {
		JsonObject r = fail(msg);
		r.addProperty("code", "0000");
		r.add("data", data);
		return r;
	}

	private static JsonObject fail(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("code", "2000");
		r.addProperty("msg", msg);
		r.add("data", null);
		return r;
	}
}
