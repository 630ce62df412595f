/*
 * Stand-in for the app's HTTP API server (the real one can't be had here), written for this
 * project. It answers every action of com.zallevik.provider.http.ServerApi at /Api<action> with
 * JSON {"code", "message", "data"}, keeps its state in memory (starting from data.json beside this
 * file, loaded from the class path as /apiserver/data.json) and answers the image paths the data
 * names (/Uploads/...) with generated PNG placeholders.
 *
 * Start alone (port as the only argument, binds 127.0.0.1):
 *   java -cp <classes>:<gson.jar> apiserver.ApiServer 8089
 * In-process (tests): ApiServer s = ApiServer.start(0); ... s.getPort() ... s.stop();
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer implements HttpHandler {

	/** A request answered with an error code (2 = PARAM_ERROR, 4004 = REQUEST_FAIL_ERROR). */
	private static class Refusal extends Exception {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static final double NEARBY_KM = 3;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final JsonObject db;
	private final Map<String, Integer> sessions = new HashMap<>();
	private final Map<Integer, List<Integer>> collects = new HashMap<>();
	private final Map<String, Integer> hot = new LinkedHashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int nextId = 1000;

	private ApiServer(int port) throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/data.json")) {
			db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("hot").entrySet()) {
			hot.put(e.getKey(), e.getValue().getAsInt());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
	}

	/** Starts a server with fresh state on 127.0.0.1; port 0 picks a free port. */
	public static ApiServer start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		ApiServer server = new ApiServer(port);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ApiServer server = start(Integer.parseInt(args[0]));
		System.out.println("ApiServer listening on http://127.0.0.1:" + server.getPort());
	}

	// ---- HTTP ----

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/Api/")) {
				if (!"POST".equals(ex.getRequestMethod())) {
					send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
					return;
				}
				JsonObject answer;
				int status = 200;
				try {
					Map<String, String> p = new HashMap<>();
					Map<String, byte[]> files = new HashMap<>();
					readParams(ex, p, files);
					if (isEmpty(p.get("api_key"))) {
						throw new Refusal(4004, "缺少api_key，请求被拒绝");
					}
					answer = call(path.substring(4), p, files, ex.getRequestHeaders().getFirst("Host"));
					if (answer == null) {
						status = 404;
						answer = error(4004, "接口不存在");
					}
				} catch (Refusal r) {
					answer = error(r.code, r.getMessage());
				}
				send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/Uploads/")) {
				byte[] upload = uploads.get(path);
				if (upload != null) {
					send(ex, 200, upload[0] == (byte) 0x89 ? "image/png" : "image/jpeg", upload);
				} else {
					send(ex, 200, "image/png", placeholder(path));
				}
			} else if (db.getAsJsonObject("pages").has(path)) {
				send(ex, 200, "text/html; charset=utf-8", db.getAsJsonObject("pages").get(path).getAsString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", GSON.toJson(error(500, "服务器错误")).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Query parameters, then the body: multipart/form-data (files kept as bytes) or url-encoded. */
	private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0; ) {
			buf.write(chunk, 0, n);
		}
		byte[] body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
		if (type != null && type.toLowerCase().startsWith("multipart/form-data") && m.find()) {
			parseMultipart(body, m.group(1).trim(), p, files);
		} else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
		}
	}

	private static void parseUrlEncoded(String s, Map<String, String> p) throws IOException {
		if (isEmpty(s)) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int he = indexOf(body, headEnd, start);
			if (he > 0 && he < next) {
				String headers = new String(body, start, he - start, StandardCharsets.UTF_8);
				int from = he + headEnd.length;
				int to = next;
				if (to - 2 >= from && body[to - 2] == '\r' && body[to - 1] == '\n') {
					to -= 2;
				}
				Matcher name = PART_NAME.matcher(headers);
				if (name.find()) {
					if (PART_FILE.matcher(headers).find()) {
						byte[] data = new byte[to - from];
						System.arraycopy(body, from, data, 0, data.length);
						files.put(name.group(1), data);
					} else {
						p.put(name.group(1), new String(body, from, to - from, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A 200x200 PNG: a colour taken from the path, with a lighter square in the middle. */
	private static byte[] placeholder(String path) throws IOException {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 200, 200);
		g.setColor(c.brighter());
		g.fillRect(50, 50, 100, 100);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- actions ----

	/** Answers one action, or null for an unknown one. */
	private JsonObject call(String action, Map<String, String> p, Map<String, byte[]> files, String host) throws Refusal {
		switch (action) {
			case "/ad/getLb":
				return ok(absoluteUrls(db.getAsJsonObject("home").deepCopy(), host));
			case "/category/getList":
				return ok(db.get("categories"));
			case "/Goods/getList":
				return goodsList(p);
			case "/Goods/getDetial":
				return goodsDetail(p);
			case "/Common/maylike":
				return ok(goodsItems(mostVisited(10, -1)));
			case "/Tag/getHot":
				return hotKeywords();
			case "/login/register":
				return register(p);
			case "/login/login":
				return login(p);
			case "/Auth/login":
				return authLogin(p);
			case "/member/getInfo":
				return ok(memberInfo(member(p)));
			case "/member/editUsername":
				member(p).addProperty("username", str(p, "username"));
				return ok(null, "修改成功");
			case "/member/editRealname":
				member(p).addProperty("realname", str(p, "realname"));
				return ok(null, "修改成功");
			case "/member/editSex":
				return editSex(p);
			case "/Member/editPic":
				return editPic(p, files);
			case "/Collect/add":
				return addCollect(p);
			case "/Collect/index":
				return collectList(p);
			case "/Address/getlist":
				return addressList(p);
			case "/Address/add":
			case "/Address/edit":
				return saveAddress(p, action.endsWith("edit"));
			case "/Address/del":
				return delAddress(p);
			case "/Address/setdefault":
				return setDefaultAddress(p);
			case "/Region/getCity":
				return regions(p);
			case "/Company/getKind":
				return ok(db.get("companyKinds"));
			case "/Company/getCompany":
				return companyList(p);
			case "/Company/getCompanyInfo":
				return ok(find("companies", num(p, "id"), "商家不存在"));
			case "/worker/getMain":
				return workerKinds();
			case "/worker/getWorkerInfo":
				return ok(worker(find("workers", num(p, "id"), "工人不存在")));
			default:
				return null;
		}
	}

	// goods

	private JsonObject goodsList(Map<String, String> p) throws Refusal {
		Integer kind = p.containsKey("id") ? num(p, "id") : null;
		String key = p.containsKey("key") ? p.get("key").trim() : "";
		int sort = p.containsKey("srot") ? num(p, "srot") : 1;
		int start = p.containsKey("start") ? num(p, "start") : 0;
		int limit = p.containsKey("limit") ? num(p, "limit") : 20;
		int range = p.containsKey("range") ? num(p, "range") : -1;
		double lat = dbl(p, "lat");
		double lng = dbl(p, "lng");
		boolean located = !(lat == 0 && lng == 0) && !(lat == -1 && lng == -1);
		if (sort < 1 || sort > 6) {
			throw new Refusal(2, "参数错误：srot");
		}
		if (!key.isEmpty()) {
			Integer n = hot.get(key);
			hot.put(key, n == null ? 1 : n + 1);
		}

		// goods of the kind and keyword; the filter attributes are taken from these
		List<JsonObject> asked = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			if ((kind == null || g.get("kid").getAsInt() == kind)
					&& g.get("name").getAsString().toLowerCase().contains(key.toLowerCase())) {
				asked.add(g);
			}
		}
		JsonArray attrs = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("attrs")) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			JsonArray val = new JsonArray();
			for (JsonObject g : asked) {
				JsonElement v = g.getAsJsonObject("attrs").get(a.get("id").getAsString());
				if (v != null && !val.contains(v)) {
					val.add(v);
				}
			}
			if (val.size() > 0) {
				a.add("val", val);
				attrs.add(a);
			}
		}

		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject g : asked) {
			boolean match = true;
			for (Map.Entry<String, String> e : p.entrySet()) {
				if (e.getKey().startsWith("akey")) {
					JsonElement v = g.getAsJsonObject("attrs").get(e.getKey().substring(4));
					match &= v != null && v.getAsString().equals(e.getValue());
				}
			}
			if (match && located && range != -1) {
				JsonObject s = store(g);
				match = km(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble()) <= (range == 0 ? NEARBY_KM : range);
			}
			if (match) {
				hits.add(g);
			}
		}
		if (sort > 1) {
			final String field = sort == 2 ? "clicks" : sort <= 4 ? "price" : sort == 5 ? "add_time" : "sales";
			final int sign = sort == 3 ? 1 : -1;
			Collections.sort(hits, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return sign * Double.compare(a.get(field).getAsDouble(), b.get(field).getAsDouble());
				}
			});
		}
		int from = Math.min(Math.max(start, 0), hits.size());
		JsonObject answer = ok(goodsItems(hits.subList(from, Math.min(hits.size(), from + Math.max(limit, 0)))));
		answer.add("attr", attrs);
		return answer;
	}

	private JsonObject goodsDetail(Map<String, String> p) throws Refusal {
		JsonObject g = find("goods", num(p, "id"), "商品不存在或已下架");
		g.addProperty("clicks", g.get("clicks").getAsInt() + 1);
		JsonObject d = goodsItem(g);
		d.addProperty("pid", g.get("kid").getAsInt());
		d.addProperty("storeid", g.get("sid").getAsInt());
		d.add("images", g.get("images"));
		d.addProperty("content", g.get("content").getAsString());
		JsonArray specs = new JsonArray();
		for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("specs").entrySet()) {
			JsonObject s = new JsonObject();
			s.addProperty("name", e.getKey());
			s.add("value", e.getValue());
			specs.add(s);
		}
		d.add("specs", specs);
		JsonObject store = store(g);
		d.add("phone", store.get("phone"));
		d.add("shipping", store.get("shipping"));

		// may like: goods of the same kind first, then the most visited
		List<JsonObject> like = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray("goods")) {
			JsonObject o = e.getAsJsonObject();
			if (o != g && o.get("kid").equals(g.get("kid"))) {
				like.add(o);
			}
		}
		for (JsonObject o : mostVisited(6, g.get("id").getAsInt())) {
			if (like.size() < 6 && !like.contains(o)) {
				like.add(o);
			}
		}
		d.add("maylike", goodsItems(like.subList(0, Math.min(6, like.size()))));

		Integer uid = sessions.get(p.get("vipSession"));
		List<Integer> mine = uid == null ? null : collects.get(uid);
		d.addProperty("hascollect", mine != null && mine.contains(g.get("id").getAsInt()) ? 1 : 0);
		return ok(d);
	}

	/** The most visited goods, leaving out the goods with id except. */
	private List<JsonObject> mostVisited(int count, int except) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray("goods")) {
			if (e.getAsJsonObject().get("id").getAsInt() != except) {
				all.add(e.getAsJsonObject());
			}
		}
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("clicks").getAsInt() - a.get("clicks").getAsInt();
			}
		});
		return all.subList(0, Math.min(count, all.size()));
	}

	private JsonObject store(JsonObject goods) throws Refusal {
		return find("stores", goods.get("sid").getAsInt(), "商家不存在");
	}

	/** The fields of a goods list item (bean Goods). */
	private JsonObject goodsItem(JsonObject g) throws Refusal {
		JsonObject store = store(g);
		JsonObject o = new JsonObject();
		for (String f : new String[] {"id", "name", "market", "price", "sales", "clicks"}) {
			o.add(f, g.get(f));
		}
		o.add("picurl", g.getAsJsonArray("images").get(0));
		o.add("storename", store.get("name"));
		o.add("address", store.get("address"));
		o.add("lat", store.get("lat"));
		o.add("lng", store.get("lng"));
		return o;
	}

	private JsonArray goodsItems(List<JsonObject> goods) throws Refusal {
		JsonArray a = new JsonArray();
		for (JsonObject g : goods) {
			a.add(goodsItem(g));
		}
		return a;
	}

	private JsonObject hotKeywords() {
		List<Map.Entry<String, Integer>> list = new ArrayList<>(hot.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
				return b.getValue() - a.getValue();
			}
		});
		JsonArray a = new JsonArray();
		for (int i = 0; i < list.size() && i < 10; i++) {
			a.add(list.get(i).getKey());
		}
		return ok(a);
	}

	// members

	private JsonObject register(Map<String, String> p) throws Refusal {
		String email = str(p, "email").trim();
		String password = str(p, "password");
		String mobile = str(p, "mobile").trim();
		if (email.isEmpty() || password.isEmpty() || mobile.isEmpty()) {
			throw new Refusal(4004, "邮箱、密码和手机号都不能为空");
		}
		for (JsonElement e : db.getAsJsonArray("members")) {
			if (email.equalsIgnoreCase(e.getAsJsonObject().get("email").getAsString())) {
				throw new Refusal(4004, "该邮箱已被注册");
			}
		}
		JsonObject m = newMember(email.substring(0, email.indexOf('@') > 0 ? email.indexOf('@') : email.length()), "", 3);
		m.addProperty("email", email);
		m.addProperty("password", password);
		m.addProperty("mobile", mobile);
		return ok(new JsonPrimitive(newSession(m)), "注册成功");
	}

	private JsonObject login(Map<String, String> p) throws Refusal {
		String email = str(p, "email").trim();
		String password = str(p, "password");
		for (JsonElement e : db.getAsJsonArray("members")) {
			JsonObject m = e.getAsJsonObject();
			if (m.has("password") && email.equalsIgnoreCase(m.get("email").getAsString())
					&& password.equals(m.get("password").getAsString())) {
				return ok(new JsonPrimitive(newSession(m)), "登录成功");
			}
		}
		throw new Refusal(4004, "邮箱或密码错误");
	}

	private JsonObject authLogin(Map<String, String> p) throws Refusal {
		String openid = str(p, "openid");
		String type = str(p, "type");
		if (openid.isEmpty() || type.isEmpty()) {
			throw new Refusal(2, "参数错误：openid");
		}
		for (JsonElement e : db.getAsJsonArray("members")) {
			JsonObject m = e.getAsJsonObject();
			if (m.has("openid") && openid.equals(m.get("openid").getAsString()) && type.equals(m.get("type").getAsString())) {
				return ok(new JsonPrimitive(newSession(m)), "登录成功");
			}
		}
		int sex = "1".equals(p.get("sex")) ? 1 : "2".equals(p.get("sex")) ? 2 : 3;
		JsonObject m = newMember(p.containsKey("username") ? p.get("username") : "", p.containsKey("pic") ? p.get("pic") : "", sex);
		m.addProperty("openid", openid);
		m.addProperty("type", type);
		return ok(new JsonPrimitive(newSession(m)), "登录成功");
	}

	private JsonObject newMember(String username, String pic, int sex) {
		JsonObject m = new JsonObject();
		m.addProperty("id", nextId++);
		m.addProperty("email", "");
		m.addProperty("username", username);
		m.addProperty("realname", "");
		m.addProperty("sex", sex);
		m.addProperty("pic", pic);
		m.addProperty("mobile", "");
		db.getAsJsonArray("members").add(m);
		return m;
	}

	private String newSession(JsonObject member) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, member.get("id").getAsInt());
		return token;
	}

	/** The member of the request's vipSession; an unknown session is refused. */
	private JsonObject member(Map<String, String> p) throws Refusal {
		Integer id = sessions.get(str(p, "vipSession"));
		if (id == null) {
			throw new Refusal(4004, "请先登录");
		}
		return find("members", id, "请先登录");
	}

	private static JsonObject memberInfo(JsonObject m) {
		JsonObject o = new JsonObject();
		for (String f : new String[] {"id", "username", "realname", "sex", "pic", "email", "mobile"}) {
			o.add(f, m.get(f));
		}
		return o;
	}

	private JsonObject editSex(Map<String, String> p) throws Refusal {
		JsonObject m = member(p);
		int sex = num(p, "sex");
		if (sex < 1 || sex > 3) {
			throw new Refusal(2, "参数错误：sex");
		}
		m.addProperty("sex", sex);
		return ok(null, "修改成功");
	}

	private JsonObject editPic(Map<String, String> p, Map<String, byte[]> files) throws Refusal {
		JsonObject m = member(p);
		byte[] pic = files.get("picFile");
		if (pic == null || pic.length == 0) {
			throw new Refusal(2, "参数错误：picFile");
		}
		String path = "/Uploads/head/" + m.get("id").getAsInt() + "_" + (nextId++) + (pic[0] == (byte) 0x89 ? ".png" : ".jpg");
		uploads.put(path, pic);
		m.addProperty("pic", path);
		return ok(new JsonPrimitive(path), "上传成功");
	}

	// favourites

	private JsonObject addCollect(Map<String, String> p) throws Refusal {
		JsonObject m = member(p);
		int id = find("goods", num(p, "id"), "商品不存在或已下架").get("id").getAsInt();
		List<Integer> mine = collects.get(m.get("id").getAsInt());
		if (mine == null) {
			mine = new ArrayList<>();
			collects.put(m.get("id").getAsInt(), mine);
		}
		if (!mine.contains(id)) {
			mine.add(0, id);
		}
		return ok(null, "收藏成功");
	}

	private JsonObject collectList(Map<String, String> p) throws Refusal {
		List<Integer> mine = collects.get(member(p).get("id").getAsInt());
		List<JsonObject> goods = new ArrayList<>();
		if (mine != null) {
			for (int id : mine) {
				goods.add(find("goods", id, "商品不存在"));
			}
		}
		return ok(goodsItems(goods));
	}

	// addresses

	private JsonObject addressList(Map<String, String> p) throws Refusal {
		JsonObject m = member(p);
		JsonArray a = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("addresses")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("uid").equals(m.get("id"))) {
				JsonObject out = o.deepCopy();
				out.add("username", m.get("username"));
				out.add("email", m.get("email"));
				out.addProperty("post", "");
				out.add("province", find("regions", o.get("provinceid").getAsInt(), "地区不存在").get("name"));
				out.add("city", find("regions", o.get("cityid").getAsInt(), "地区不存在").get("name"));
				out.add("area", find("regions", o.get("areaid").getAsInt(), "地区不存在").get("name"));
				a.add(out);
			}
		}
		return ok(a);
	}

	private JsonObject saveAddress(Map<String, String> p, boolean edit) throws Refusal {
		JsonObject m = member(p);
		JsonObject a = edit ? ownAddress(m, p) : new JsonObject();
		int province = num(p, "provinceid");
		int city = num(p, "cityid");
		int area = num(p, "areaid");
		if (regionParent(province) != 0 || regionParent(city) != province || regionParent(area) != city) {
			throw new Refusal(2, "参数错误：省市区选择有误");
		}
		String consignee = str(p, "consignee").trim();
		String mobile = str(p, "mobile").trim();
		String address = str(p, "address").trim();
		if (consignee.isEmpty() || mobile.isEmpty() || address.isEmpty()) {
			throw new Refusal(2, "参数错误：联系人、电话和详细地址不能为空");
		}
		if (!edit) {
			boolean hasDefault = false;
			for (JsonElement e : db.getAsJsonArray("addresses")) {
				hasDefault |= e.getAsJsonObject().get("uid").equals(m.get("id")) && e.getAsJsonObject().get("default").getAsInt() == 1;
			}
			a.addProperty("id", nextId++);
			a.add("uid", m.get("id"));
			a.addProperty("default", hasDefault ? 0 : 1);
			a.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			db.getAsJsonArray("addresses").add(a);
		}
		a.addProperty("consignee", consignee);
		a.addProperty("mobile", mobile);
		a.addProperty("provinceid", province);
		a.addProperty("cityid", city);
		a.addProperty("areaid", area);
		a.addProperty("address", address);
		return ok(null, edit ? "修改地址成功" : "添加地址成功");
	}

	private JsonObject delAddress(Map<String, String> p) throws Refusal {
		JsonObject m = member(p);
		JsonObject a = ownAddress(m, p);
		JsonArray all = db.getAsJsonArray("addresses");
		all.remove(a);
		if (a.get("default").getAsInt() == 1) {
			for (JsonElement e : all) {
				if (e.getAsJsonObject().get("uid").equals(m.get("id"))) {
					e.getAsJsonObject().addProperty("default", 1);
					break;
				}
			}
		}
		return ok(null, "删除地址成功");
	}

	private JsonObject setDefaultAddress(Map<String, String> p) throws Refusal {
		JsonObject m = member(p);
		JsonObject a = ownAddress(m, p);
		for (JsonElement e : db.getAsJsonArray("addresses")) {
			if (e.getAsJsonObject().get("uid").equals(m.get("id"))) {
				e.getAsJsonObject().addProperty("default", e == a ? 1 : 0);
			}
		}
		return ok(null, "设置默认地址成功");
	}

	/** The address named by id, refused unless it belongs to the member. */
	private JsonObject ownAddress(JsonObject member, Map<String, String> p) throws Refusal {
		JsonObject a = find("addresses", num(p, "id"), "地址不存在");
		if (!a.get("uid").equals(member.get("id"))) {
			throw new Refusal(4004, "无权操作该地址");
		}
		return a;
	}

	/** The pid of a region, or -1 for an unknown region. */
	private int regionParent(int id) {
		for (JsonElement e : db.getAsJsonArray("regions")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject().get("pid").getAsInt();
			}
		}
		return -1;
	}

	private JsonObject regions(Map<String, String> p) throws Refusal {
		int pid = num(p, "pid");
		JsonArray a = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("regions")) {
			if (e.getAsJsonObject().get("pid").getAsInt() == pid) {
				a.add(e);
			}
		}
		return ok(a);
	}

	// companies and workers

	private JsonObject companyList(Map<String, String> p) throws Refusal {
		int type = num(p, "type");
		JsonArray a = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("companies")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("type").getAsInt() == type) {
				JsonObject o = new JsonObject();
				for (String f : new String[] {"id", "name", "logo", "type"}) {
					o.add(f, c.get(f));
				}
				o.add("pic", c.getAsJsonArray("pic").get(0));
				a.add(o);
			}
		}
		return ok(a);
	}

	private JsonObject workerKinds() throws Refusal {
		JsonArray a = new JsonArray();
		for (JsonElement k : db.getAsJsonArray("workerKinds")) {
			JsonObject kind = k.getAsJsonObject().deepCopy();
			JsonArray child = new JsonArray();
			for (JsonElement w : db.getAsJsonArray("workers")) {
				if (w.getAsJsonObject().get("type").equals(kind.get("id"))) {
					child.add(worker(w.getAsJsonObject()));
				}
			}
			kind.add("child", child);
			a.add(kind);
		}
		return ok(a);
	}

	/** A worker with type_name filled from its kind. */
	private JsonObject worker(JsonObject w) throws Refusal {
		JsonObject o = w.deepCopy();
		o.add("type_name", find("workerKinds", w.get("type").getAsInt(), "工种不存在").get("name"));
		return o;
	}

	// ---- helpers ----

	private JsonObject find(String table, int id, String notFound) throws Refusal {
		for (JsonElement e : db.getAsJsonArray(table)) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		throw new Refusal(4004, notFound);
	}

	/** Turns url and purl fields that are paths on this server into full addresses. */
	private static JsonElement absoluteUrls(JsonElement e, String host) {
		if (e.isJsonArray()) {
			for (JsonElement item : e.getAsJsonArray()) {
				absoluteUrls(item, host);
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				if ((f.getKey().equals("url") || f.getKey().equals("purl")) && f.getValue().getAsString().startsWith("/")) {
					f.setValue(new JsonPrimitive("http://" + host + f.getValue().getAsString()));
				} else {
					absoluteUrls(f.getValue(), host);
				}
			}
		}
		return e;
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static String str(Map<String, String> p, String name) throws Refusal {
		String v = p.get(name);
		if (v == null) {
			throw new Refusal(2, "参数错误：缺少" + name);
		}
		return v;
	}

	private static int num(Map<String, String> p, String name) throws Refusal {
		try {
			return Integer.parseInt(str(p, name).trim());
		} catch (NumberFormatException e) {
			throw new Refusal(2, "参数错误：" + name);
		}
	}

	/** An optional number; missing or empty gives 0. */
	private static double dbl(Map<String, String> p, String name) throws Refusal {
		String v = p.get(name);
		try {
			return isEmpty(v) ? 0 : Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			throw new Refusal(2, "参数错误：" + name);
		}
	}

	private static JsonObject ok(JsonElement data) {
		return ok(data, "成功");
	}

	private static JsonObject ok(JsonElement data, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 1);
		o.addProperty("message", message);
		if (data != null) {
			o.add("data", data);
		}
		return o;
	}

	private static JsonObject error(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}
}
