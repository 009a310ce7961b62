// Stand-in for the technician app's backend API server (com.belrimex.ddstechnician), written from the
// app's callers (net/NetUtils, app/*, fragment/*, bean/*). It is not the real
// server: state lives in memory, is loaded from a seed file and changed by the calls; SMS codes are
// printed on stdout. Run alone: java apistub.ApiServer <port> <seed.json>; in tests: ApiServer.start(0, seed).
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
	private static final String API = "/dds/api/web/index.php/v1/", UPDATE = "/app/android_update_tec.txt";
	private static final String UPLOAD = "/upload/", DEFAULT_AVATAR = "/upload/default_avatar.png";
	private static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] STATE = {"", "待接单", "已接单", "服务中", "已完成"};
	private static final String[] USER_TYPE = {"", "达达用户", "指定技师", "自然客户"};
	private static final String[] ITEMS = {"lqx", "czx", "ngx", "smx", "wzx", "xhx", "tsx", "jjx"};
	private static final Map<String, String> IMAGE_TYPES = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg",
			"png", "image/png", "gif", "image/gif", "webp", "image/webp", "bmp", "image/bmp");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final int MAX_UPLOAD = 10 << 20;

	// ---- state model (field names are the seed's keys) ----
	private static class Seed {
		Settings settings; List<Province> provinces; List<Shop> shops; List<Tech> technicians;
		List<Order> orders; List<Notice> notices; List<Rec> money_records;
	}
	private static class Settings {
		long assessment_reward = 500, code_ttl_seconds = 600; boolean auto_approve_shop_change = true;
		int last_ver_code = 1; String ver_name = "", update_content = "", apk_path = "";
	}
	private static class Province { String id, name; }
	private static class Shop {
		String id, name, code, is_home = "1", is_shop = "1", address, tel, start_time, end_time, pic_logo;
		List<Product> products = new ArrayList<>();
	}
	private static class Product {
		String id, name, pic_logo = "", pic_thwartwise = "", is_home = "1", is_shop = "1", intro = "", buy_know = "";
		long price_before, price_now, service_time; List<Map<String, String>> packages = new ArrayList<>();
		transient Shop shop;
	}
	private static class Tech {
		String id, phone, password_md5, name = "", title = "", age = "0", sex = "", province_id = "", intro = "",
				pic_logo = DEFAULT_AVATAR, is_home = "1", is_shop = "1", is_star = "0", shop_id = "", registration_id = "", pending_shop_id;
		boolean frozen; List<String> pics = new ArrayList<>(), products = new ArrayList<>();
	}
	private static class Dated { int day; String time = "12:00"; transient LocalDateTime at; }
	private static class Order extends Dated {
		String id, product_id, technician_id, consumer_phone = "", address = "";
		int state = 1, amount = 1, user_type = 1, place = 2; Map<String, String> assessment;
	}
	private static class Notice extends Dated { String id, shop_id, title = "", content = ""; int type = 1; }
	private static class Rec extends Dated { String id, technician_id; int type = 1; long income; }
	private static final class Code { final String value; final long expires; int tries; Code(String v, long e) { value = v; expires = e; } }
	private record Part(String filename, byte[] data) {}

	// ---- request, replies, routing ----
	private static final class Req {
		final Map<String, String> p = new HashMap<>(); final Map<String, Part> files = new HashMap<>(); String base;
		boolean has(String k) { return p.get(k) != null; }
		String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
		String need(String k, String msg) { String v = s(k); if (v.isEmpty()) throw fail("400", msg); return v; }
		int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
	}
	@SuppressWarnings("serial")
	private static final class Fail extends RuntimeException {
		final String status; Fail(String status, String msg) { super(msg, null, false, false); this.status = status; }
	}
	private interface Handler { Map<String, Object> handle(Req r, Tech t); }
	private record Route(boolean auth, Handler h) {}

	private static Fail fail(String status, String msg) { return new Fail(status, msg); }
	private static Map<String, Object> reply(String status, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status); m.put("message", msg);
		if (data != null) m.put("data", data);
		return m;
	}
	private static Map<String, Object> ok(String msg, Object data) { return reply("200", msg, data); }
	/** JSON object from key/value pairs; every scalar becomes a string and null becomes "" (the app trims without null checks). */
	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			m.put((String) kv[i], v == null ? "" : v instanceof Number || v instanceof Boolean ? String.valueOf(v) : v);
		}
		return m;
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final String seedPath;
	private final Map<String, Route> routes = new HashMap<>();
	private final SecureRandom rnd = new SecureRandom();
	private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
	private final Map<String, Code> codes = new HashMap<>();          // "reg:phone" / "forget:phone"
	private final Map<String, String> tokens = new HashMap<>();       // token -> technician id
	private final Map<String, byte[]> uploads = new HashMap<>();      // path -> bytes
	private final List<Map<String, Object>> withdrawals = new ArrayList<>(), applications = new ArrayList<>();
	private Seed db;
	private long seq;

	private ApiServer(int port, String seedPath) throws IOException {
		this.seedPath = seedPath;
		load();
		routes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "apistub"); t.setDaemon(true); return t; });
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 picks a free port) with state loaded from the seed file. */
	public static ApiServer start(int port, String seedPath) {
		try { return new ApiServer(port, seedPath); } catch (IOException e) { throw new UncheckedIOException(e); }
	}
	public int getPort() { return http.getAddress().getPort(); }
	public String getUrl() { return "http://127.0.0.1:" + getPort(); }
	public void stop() { http.stop(0); pool.shutdownNow(); }
	/** Reloads the seed: every change, token, code and upload is dropped. */
	public synchronized void reset() { load(); }
	/** The last verification code issued for a phone (what the SMS would carry), or null. */
	public String lastCode(String phone) { return lastCodes.get(phone); }

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ApiServer s = start(port, args.length > 1 ? args[1] : "stubs/apistub/seed.json");
		System.out.println("apistub listening on " + s.getUrl() + " (API " + s.getUrl() + API + ")");
	}

	private synchronized void load() {
		Seed s;
		try (Reader in = Files.newBufferedReader(Path.of(seedPath), UTF_8)) { s = GSON.fromJson(in, Seed.class); }
		catch (IOException e) { throw new UncheckedIOException("cannot read seed " + seedPath, e); }
		if (s.settings == null) s.settings = new Settings();
		s.provinces = nn(s.provinces); s.shops = nn(s.shops); s.technicians = nn(s.technicians);
		s.orders = nn(s.orders); s.notices = nn(s.notices); s.money_records = nn(s.money_records);
		LocalDate today = LocalDate.now();
		Stream.of(s.orders, s.notices, s.money_records).flatMap(List::stream)
				.forEach(d -> ((Dated) d).at = today.plusDays(((Dated) d).day).atTime(LocalTime.parse(((Dated) d).time)));
		s.shops.forEach(sh -> sh.products.forEach(p -> p.shop = sh));
		for (Order o : s.orders) if (o.assessment != null) o.assessment.putIfAbsent("create_time", fmt(end(o, s)));
		db = s; seq = 100000;
		tokens.clear(); codes.clear(); lastCodes.clear(); uploads.clear(); withdrawals.clear(); applications.clear();
	}

	// ---- HTTP plumbing ----
	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] img;
			if (path.startsWith(API)) api(ex, path.substring(API.length()));
			else if (path.equals(UPDATE)) send(ex, 200, "text/plain; charset=utf-8", GSON.toJson(update(base(ex))).getBytes(UTF_8));
			else if (path.startsWith(UPLOAD) && (img = image(path)) != null)
				send(ex, 200, IMAGE_TYPES.getOrDefault(path.substring(path.lastIndexOf('.') + 1), "application/octet-stream"), img);
			else send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", "500".getBytes(UTF_8));
		} finally { ex.close(); }
	}
	private synchronized byte[] image(String path) { return uploads.get(path); }

	private void api(HttpExchange ex, String name) throws IOException {
		Map<String, Object> out;
		try {
			Req r = parse(ex);
			Route rt = routes.get(name);
			if (rt == null) throw fail("404", "接口不存在");
			synchronized (this) { out = rt.h.handle(r, rt.auth ? auth(r) : null); }
		} catch (Fail f) {
			out = reply(f.status, f.getMessage(), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = reply("500", "服务器错误", null);
		}
		String json = GSON.toJson(out);
		if (name.equals("public/img-upload")) json = ascii(json);   // the app reads this reply as GBK
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		if (!head) ex.getResponseBody().write(body);
	}
	private String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return host == null || host.isBlank() ? getUrl() : "http://" + host.trim();
	}
	private static String ascii(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) if (c < 128) b.append(c); else b.append(String.format("\\u%04x", (int) c));
		return b.toString();
	}

	/** Merges query string, urlencoded body and multipart parts (text parts as params, file parts as files). */
	private Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.base = base(ex);
		form(r.p, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readNBytes(MAX_UPLOAD + 1);
		if (body.length > MAX_UPLOAD) throw fail("400", "请求内容过大");
		String ct = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "").toLowerCase(Locale.ROOT);
		if (ct.startsWith("multipart/")) multipart(r, body, ex.getRequestHeaders().getFirst("Content-Type"));
		else if (ct.isEmpty() || ct.contains("x-www-form-urlencoded") || ct.startsWith("text/plain")) form(r.p, new String(body, UTF_8));
		return r;
	}
	private static void form(Map<String, String> p, String s) {
		if (s == null || s.isBlank()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}
	private static String dec(String s) {
		try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
	}
	private static void multipart(Req r, byte[] b, String ct) {
		Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
		if (!m.find()) throw fail("400", "请求格式错误");
		byte[] first = ("--" + m.group(1)).getBytes(ISO_8859_1), delim = ("\r\n--" + m.group(1)).getBytes(ISO_8859_1);
		int pos = indexOf(b, first, 0);
		if (pos < 0) return;
		pos += first.length;
		while (pos + 1 < b.length && !(b[pos] == '-' && b[pos + 1] == '-')) {   // "--" after a boundary ends the body
			int head = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), pos), next = head < 0 ? -1 : indexOf(b, delim, head + 4);
			if (next < 0) break;
			String headers = new String(b, pos, head - pos, UTF_8);
			byte[] data = Arrays.copyOfRange(b, head + 4, next);
			String name = attr(headers, "name"), file = attr(headers, "filename"), cs = attr(headers, "charset");
			if (name != null && file != null) r.files.put(name, new Part(file, data));
			else if (name != null) r.p.put(name, new String(data, cs != null && Charset.isSupported(cs) ? Charset.forName(cs) : UTF_8));
			pos = next + delim.length;
		}
	}
	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"?([^\";\\r\\n]*)\"?").matcher(headers);
		return m.find() ? m.group(1) : null;
	}
	private static int indexOf(byte[] h, byte[] n, int from) {
		outer:
		for (int i = Math.max(0, from); i <= h.length - n.length; i++) {
			for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- helpers over the state ----
	private static <T> List<T> nn(List<T> l) { return l == null ? new ArrayList<>() : l; }
	private static <T> T find(List<T> l, Function<T, String> key, String v) {
		return v == null ? null : l.stream().filter(x -> v.equals(key.apply(x))).findFirst().orElse(null);
	}
	private Tech tech(String id) { return find(db.technicians, t -> t.id, id); }
	private Tech techByPhone(String phone) { return find(db.technicians, t -> t.phone, phone); }
	private Shop shop(String id) { return find(db.shops, s -> s.id, id); }
	private Shop shopByCode(String code) { return find(db.shops, s -> s.code, code); }
	private Province province(String id) { return find(db.provinces, p -> p.id, id); }
	private Order order(String id) { return find(db.orders, o -> o.id, id); }
	private Product product(String id) {
		return db.shops.stream().flatMap(s -> s.products.stream()).filter(p -> p.id.equals(id)).findFirst().orElse(null);
	}
	private String nextId() { return String.valueOf(++seq); }
	private String hex(int n) { byte[] b = new byte[n]; rnd.nextBytes(b); return HexFormat.of().formatHex(b); }
	private static String fmt(LocalDateTime t) { return t.withNano(0).format(TF); }
	private static LocalDateTime end(Order o, Seed s) {
		Product p = s.shops.stream().flatMap(x -> x.products.stream()).filter(x -> x.id.equals(o.product_id)).findFirst().orElseThrow();
		return o.at.plusSeconds(p.service_time);
	}
	private static String abs(String base, String url) { return url == null || url.isEmpty() || url.startsWith("http") ? url : base + url; }
	private static String rel(String base, String url) { return url.startsWith(base + "/") ? url.substring(base.length()) : url; }
	private static String yuan(long fen) { return String.format("%d.%02d", fen / 100, fen % 100); }
	private static <T> List<T> page(Req r, List<T> all) {
		int index = Math.max(1, r.i("pageindex", 1)), size = Math.min(100, Math.max(1, r.i("pagesize", 20)));
		long from = (long) (index - 1) * size;
		return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
	}
	private long balance(Tech t) { return db.money_records.stream().filter(x -> t.id.equals(x.technician_id)).mapToLong(x -> x.income).sum(); }
	private Rec addRecord(Tech t, int type, long income) {
		Rec x = new Rec(); x.id = nextId(); x.technician_id = t.id; x.type = type; x.income = income; x.at = LocalDateTime.now();
		db.money_records.add(x);
		return x;
	}

	private Tech auth(Req r) {
		String tk = r.s("token");
		Tech t = tk.isEmpty() || tk.equals("null") ? null : tech(tokens.get(tk));
		if (t == null) throw fail("100", "认证失败，请重新登录!");
		if (t.frozen) throw fail("101", "该用户已被冻结!");
		return t;
	}
	private String login(Tech t) {
		tokens.values().removeIf(t.id::equals);   // one live token per technician: a new login ends the old one
		String tk = hex(16);
		tokens.put(tk, t.id);
		return tk;
	}
	private static String phone(Req r) {
		String p = r.need("phone", "请输入手机号");
		if (!p.matches("1\\d{10}")) throw fail("400", "手机号格式不正确");
		return p;
	}
	private static String md5(Req r) {
		String p = r.need("password", "请输入密码");
		if (!p.matches("[0-9a-fA-F]{32}")) throw fail("400", "密码格式不正确");
		return p.toLowerCase(Locale.ROOT);
	}
	private void issue(String purpose, String phone) {
		String c = String.format("%06d", rnd.nextInt(1_000_000));
		codes.put(purpose + ":" + phone, new Code(c, System.currentTimeMillis() + db.settings.code_ttl_seconds * 1000));
		lastCodes.put(phone, c);
		System.out.println("[SMS] " + phone + (purpose.equals("reg") ? " 注册" : " 找回密码") + "验证码: " + c);
	}
	private void checkCode(String purpose, String phone, String code) {
		Code c = codes.get(purpose + ":" + phone);
		if (c != null && c.expires > System.currentTimeMillis() && c.value.equals(code)) return;
		if (c != null && ++c.tries >= 5) codes.remove(purpose + ":" + phone);   // too many wrong tries: ask for a new code
		throw fail("400", "验证码错误或已过期");
	}
	private static String sex(String id) { return id.equals("1") || id.equals("2") ? id : ""; }
	private static String age(String a) {
		if (!a.matches("\\d{1,3}")) throw fail("400", "请填写正确的年龄");
		return String.valueOf(Integer.parseInt(a));
	}
	private static String flag(Req r, String k, String def) { String v = r.s(k); return v.equals("1") || v.equals("0") ? v : def; }
	private static String bit(Req r, String k) {
		String v = r.s(k);
		if (v.isEmpty()) return "1";
		if (!v.equals("0") && !v.equals("1")) throw fail("400", "评估选项不正确");
		return v;
	}
	private List<String> pics(Req r) {
		List<String> l = Arrays.stream(r.s("pics").split("\\|")).map(String::trim).filter(x -> !x.isEmpty()).map(x -> rel(r.base, x)).toList();
		if (l.size() > 4) throw fail("400", "最多上传4张照片");
		return new ArrayList<>(l);
	}
	private static List<String> products(String ids, Shop s) {
		List<String> l = new ArrayList<>(new LinkedHashSet<>(Arrays.stream(ids.split("\\|")).map(String::trim).filter(x -> !x.isEmpty()).toList()));
		if (l.isEmpty()) throw fail("400", "请至少选择一个服务项目");
		for (String id : l) if (s == null || s.products.stream().noneMatch(p -> p.id.equals(id))) throw fail("400", "服务项目不属于您的门店");
		return l;
	}
	private static LocalDate date(String s) {
		try {
			String[] d = s.split("[ T]")[0].split("[-/]");
			return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
		} catch (RuntimeException e) { throw fail("400", "日期格式不正确"); }
	}
	/** Orders a technician may see: their own, and unassigned pending orders of their shop (pushed offers). */
	private boolean visible(Order o, Tech t) {
		return t.id.equals(o.technician_id) || o.technician_id == null && o.state == 1 && product(o.product_id).shop.id.equals(t.shop_id);
	}
	private Order order(Req r, Tech t, boolean own) {
		Order o = order(r.need("order_id", "缺少订单号"));
		if (o == null || !(own ? t.id.equals(o.technician_id) : visible(o, t))) throw fail("404", "订单不存在");
		return o;
	}
	private Shop shopOfCode(Req r) {
		Shop s = shopByCode(r.need("invite_code", "请输入门店邀请码"));
		if (s == null) throw fail("400", "邀请码无效");
		return s;
	}

	// ---- renderers ----
	private static Map<String, Object> productItem(Product p) { return obj("id", p.id, "product_id", p.id, "product_name", p.name); }
	private static Map<String, Object> productInfo(Product p) {
		return obj("id", p.id, "o_shop_id", p.shop.id, "name", p.name, "pic_logo", p.pic_logo, "pic_thwartwise", p.pic_thwartwise,
				"price_before", p.price_before, "price_now", p.price_now, "service_time", p.service_time, "slot_time", p.service_time,
				"is_home", p.is_home, "is_shop", p.is_shop, "intro", p.intro, "buy_know", p.buy_know, "is_del", "0");
	}
	private Map<String, Object> personal(Tech t, String base) {
		Shop s = shop(t.shop_id);
		Province pr = province(t.province_id);
		List<Object> pics = new ArrayList<>(), prods = new ArrayList<>();
		for (int i = 0; i < t.pics.size(); i++) pics.add(obj("technician_pic_id", t.id + "-" + (i + 1), "technician_pic_url", abs(base, t.pics.get(i))));
		for (String id : t.products) { Product p = product(id); if (p != null) prods.add(productItem(p)); }
		return obj("id", t.id, "phone", t.phone, "name", t.name, "title", t.title, "age", t.age, "sex_id", t.sex,
				"sex_name", t.sex.equals("1") ? "男" : t.sex.equals("2") ? "女" : "",
				"o_shop_id", s == null ? "" : s.id, "o_shop_name", s == null ? "" : s.name,
				"o_shop_code", s == null || t.pending_shop_id != null ? "" : s.code,
				"o_province_id", pr == null ? "" : pr.id, "o_province_name", pr == null ? "" : pr.name, "intro", t.intro,
				"pic_logo", abs(base, t.pic_logo.isEmpty() ? DEFAULT_AVATAR : t.pic_logo), "money", balance(t),
				"is_home", t.is_home, "is_shop", t.is_shop, "is_star", t.is_star, "technician_pic_list", pics, "technician_product_list", prods);
	}
	private Map<String, Object> scheduleItem(Order o) {
		Product p = product(o.product_id);
		return obj("order_id", o.id, "user_type_id", o.user_type, "service_start_time", fmt(o.at), "service_end_time", fmt(end(o, db)),
				"service_time", p.service_time, "product_name", p.name);
	}
	private Map<String, Object> orderItem(Order o) {
		Product p = product(o.product_id);
		long total = p.price_now * o.amount;
		return obj("id", o.id, "o_product_id", p.id, "o_technician_id", o.technician_id, "o_shop_id", p.shop.id, "name", p.name,
				"price_total", total, "price_voucher", 0, "price_balance", 0, "price_online", total, "price_cash", 0, "amount", o.amount,
				"service_start_time", fmt(o.at), "service_place_type_id", o.place, "address", o.place == 1 ? o.address : p.shop.address,
				"user_type_id", o.user_type, "pay_state_id", 1, "technician_order_state_id", o.state,
				"technician_order_state_name", STATE[o.state], "product", List.of(productInfo(p)));
	}
	private Map<String, Object> orderDetail(Order o) {
		Product p = product(o.product_id);
		Shop s = p.shop;
		Tech t = tech(o.technician_id);
		long total = p.price_now * o.amount;
		String phone = o.technician_id == null && o.consumer_phone.length() == 11   // not yet taken: hide the customer's number
				? o.consumer_phone.substring(0, 3) + "****" + o.consumer_phone.substring(7) : o.consumer_phone;
		return obj("order_id", o.id, "order_name", p.name, "price_total", total, "price_voucher", 0, "price_balance", 0,
				"price_online", total, "price_cash", 0, "amount", o.amount, "service_start_time", fmt(o.at),
				"service_place_type_id", o.place, "service_place_type_name", o.place == 1 ? "上门服务" : "到店服务",
				"service_address", o.place == 1 ? o.address : s.address, "user_type_id", o.user_type, "user_type_name", USER_TYPE[o.user_type],
				"product_id", p.id, "product_name", p.name, "product_pic_logo", p.pic_logo, "product_pic_thwartwise", p.pic_thwartwise,
				"product_price_before", p.price_before, "product_price_now", p.price_now, "service_time", p.service_time,
				"product_intro", p.intro, "product_buy_know", p.buy_know, "shop_id", s.id, "shop_name", s.name, "shop_pic_logo", s.pic_logo,
				"shop_address", s.address, "shop_tel", s.tel, "shop_start_time", s.start_time, "shop_end_time", s.end_time,
				"shop_is_home", s.is_home, "shop_is_shop", s.is_shop, "consumer_phone", phone,
				"technician_id", t == null ? "" : t.id, "technician_name", t == null ? "" : t.name,
				"health_assessment", o.assessment == null ? "0" : "1",
				"health_assessment_detail", o.assessment == null ? List.of() : List.of(assessment(o)),
				"technician_order_state_id", o.state, "technician_order_state_name", STATE[o.state], "product_package_list", p.packages);
	}
	private static Map<String, Object> assessment(Order o) {
		Map<String, Object> m = obj("o_order_id", o.id, "o_technician_id", o.technician_id);
		m.putAll(o.assessment);
		m.putIfAbsent("update_time", o.assessment.get("create_time"));
		m.put("is_del", "0");
		return m;
	}
	private Map<String, Object> update(String base) {
		Map<String, Object> m = new LinkedHashMap<>();
		Settings s = db.settings;
		m.put("apkUrl", s.apk_path.isEmpty() ? "" : abs(base, s.apk_path));
		m.put("lastVerCode", s.last_ver_code);
		m.put("updateContent", s.update_content);
		m.put("verName", s.ver_name);
		return m;
	}

	// ---- the 23 endpoints ----
	private void route(String path, boolean auth, Handler h) { routes.put(path, new Route(auth, h)); }
	private void routes() {
		route("technician/get-code", false, (r, t) -> {
			String phone = phone(r);
			if (techByPhone(phone) != null) throw fail("400", "该手机号已注册");
			issue("reg", phone);
			return ok("验证码已发送", obj("phone", phone, "expire_in", db.settings.code_ttl_seconds));
		});
		route("technician/check-register", false, (r, t) -> {
			String phone = phone(r);
			if (techByPhone(phone) != null) throw fail("400", "该手机号已注册");
			checkCode("reg", phone, r.need("code", "请输入验证码"));
			md5(r);
			Shop s = shopOfCode(r);
			return ok("验证通过", obj("shop_id", s.id, "shop_name", s.name, "is_home", s.is_home, "is_shop", s.is_shop,
					"product_list", s.products.stream().map(ApiServer::productItem).toList()));
		});
		route("technician/register", false, (r, t) -> {
			String phone = phone(r), code = r.need("code", "请输入验证码");
			if (techByPhone(phone) != null) throw fail("400", "该手机号已注册");
			checkCode("reg", phone, code);
			Tech n = new Tech();
			n.password_md5 = md5(r);
			Shop s = shopOfCode(r);
			if (!r.s("shop_id").isEmpty() && !r.s("shop_id").equals(s.id)) throw fail("400", "门店与邀请码不符");
			n.name = r.need("name", "请填写技师姓名");
			n.title = r.need("title", "请填写技师称号");
			n.age = age(r.need("age", "请填写技师年龄"));
			n.sex = sex(r.s("sex"));
			n.intro = r.s("intro");
			n.pics = pics(r);
			n.is_home = flag(r, "is_home", s.is_home);
			n.is_shop = flag(r, "is_shop", s.is_shop);
			n.products = products(r.s("product_id_str"), s);
			n.id = nextId(); n.phone = phone; n.shop_id = s.id;
			codes.remove("reg:" + phone);
			db.technicians.add(n);
			return ok("注册成功，资料已提交审核", obj("id", n.id, "shop_id", s.id, "shop_name", s.name));
		});
		route("technician/login-by-password", false, (r, t) -> {
			Tech u = techByPhone(r.s("phone"));
			if (u == null || !u.password_md5.equalsIgnoreCase(r.s("password"))) throw fail("400", "手机号或密码错误");
			if (u.frozen) throw fail("101", "该用户已被冻结!");
			return ok("登录成功", obj("token", login(u), "id", u.id, "phone", u.phone, "name", u.name,
					"pic_logo", abs(r.base, u.pic_logo.isEmpty() ? DEFAULT_AVATAR : u.pic_logo)));
		});
		route("public/set-push-id", true, (r, t) -> {
			t.registration_id = r.s("registration_id");
			return ok("设置成功", obj("registration_id", t.registration_id));
		});
		route("technician/get-personal-info", true, (r, t) -> ok("获取成功", personal(t, r.base)));
		route("technician/save-personal-info", true, (r, t) -> {
			String pid = r.has("o_province_id") ? r.s("o_province_id") : t.province_id;
			if (!pid.isEmpty() && province(pid) == null) throw fail("400", "所选省份不存在");
			String age = r.has("age") ? (r.s("age").isEmpty() ? "0" : age(r.s("age"))) : t.age;
			List<String> pics = r.has("pics") ? pics(r) : t.pics, prods = r.has("products") ? products(r.s("products"), shop(t.shop_id)) : t.products;
			if (r.has("name")) t.name = r.s("name").isEmpty() ? "默认技师" : r.s("name");
			if (r.has("sex")) t.sex = sex(r.s("sex"));
			if (r.has("title")) t.title = r.s("title");
			if (r.has("intro")) t.intro = r.s("intro");
			if (!r.s("img").isEmpty()) t.pic_logo = rel(r.base, r.s("img"));
			t.is_home = flag(r, "is_home", t.is_home);
			t.is_shop = flag(r, "is_shop", t.is_shop);
			t.province_id = pid; t.age = age; t.pics = pics; t.products = prods;
			return ok("保存成功", personal(t, r.base));
		});
		route("public/img-upload", false, (r, t) -> {
			Part f = r.files.get("img");
			if (f == null || f.data.length == 0) throw fail("400", "请选择要上传的图片");
			String ext = imageType(f);
			if (ext == null) throw fail("400", "只能上传图片文件");
			String path = UPLOAD + nextId() + "_" + hex(4) + "." + ext;
			uploads.put(path, f.data);
			return ok("上传成功", obj("url", path));
		});
		route("technician/get-forget-code", false, (r, t) -> {
			String phone = phone(r);
			if (techByPhone(phone) == null) throw fail("400", "该手机号未注册");
			issue("forget", phone);
			return ok("验证码已发送", obj("phone", phone, "expire_in", db.settings.code_ttl_seconds));
		});
		route("technician/change-password", false, (r, t) -> {
			String phone = phone(r), code = r.need("code", "请输入验证码");
			Tech u = techByPhone(phone);
			if (u == null) throw fail("400", "该手机号未注册");
			checkCode("forget", phone, code);
			u.password_md5 = md5(r);
			codes.remove("forget:" + phone);
			tokens.values().removeIf(u.id::equals);
			return ok("密码修改成功，请登录", obj("phone", phone));
		});
		route("technician/logout", true, (r, t) -> {
			tokens.remove(r.s("token"));
			return ok("退出成功", null);
		});
		route("apply-technician/apply-change-shop-code", true, (r, t) -> {
			Shop s = shopByCode(r.need("code", "请输入门店邀请码"));
			if (s == null) throw fail("400", "邀请码无效");
			if (s.id.equals(t.pending_shop_id)) throw fail("400", "已提交过该门店的申请，请等待审核");
			if (s.id.equals(t.shop_id) && t.pending_shop_id == null) throw fail("400", "您已是该门店的技师");
			boolean auto = db.settings.auto_approve_shop_change;
			Map<String, Object> a = obj("apply_id", nextId(), "technician_id", t.id, "shop_id", s.id, "shop_name", s.name,
					"state", auto ? "1" : "0", "create_time", fmt(LocalDateTime.now()));
			applications.add(a);
			if (auto) {
				t.shop_id = s.id; t.pending_shop_id = null;
				t.products.removeIf(id -> s.products.stream().noneMatch(p -> p.id.equals(id)));
			} else if (!s.id.equals(t.shop_id)) t.pending_shop_id = s.id;
			else t.pending_shop_id = null;   // asked to stay: withdraw the pending application
			return ok(auto ? "门店更换成功" : "申请已提交，请等待审核", a);
		});
		route("schedule/get-schedule-list", true, (r, t) -> {
			LocalDate today = LocalDate.now();
			return ok("获取成功", db.orders.stream()
					.filter(o -> t.id.equals(o.technician_id) && (o.state == 2 || o.state == 3) && !o.at.toLocalDate().isBefore(today))
					.sorted(Comparator.comparing(o -> o.at)).map(this::scheduleItem).toList());
		});
		route("order/get-order-detail", true, (r, t) -> ok("获取成功", orderDetail(order(r, t, false))));
		route("order/grab-order", true, (r, t) -> {
			Order o = order(r.need("order_id", "缺少订单号"));
			if (o == null) throw fail("404", "订单不存在");
			if (o.state != 1 || o.technician_id != null && !t.id.equals(o.technician_id)) throw fail("403", "手慢了，该订单已被抢");
			if (!visible(o, t)) throw fail("404", "订单不存在");
			o.technician_id = t.id;
			o.state = 2;
			return ok("抢单成功", obj("order_id", o.id, "technician_order_state_id", o.state, "technician_order_state_name", STATE[o.state]));
		});
		route("order/get-order-list-by-date", true, (r, t) -> {
			LocalDate d = date(r.need("date", "请选择日期"));
			return ok("获取成功", db.orders.stream().filter(o -> t.id.equals(o.technician_id) && o.at.toLocalDate().equals(d))
					.sorted(Comparator.comparing(o -> o.at)).map(this::orderItem).toList());
		});
		route("health-assessment/get-health-assessment-item", true, (r, t) -> {
			Order o = order(r, t, true);
			return o.assessment == null ? ok("该订单尚未评估", null) : ok("获取成功", assessment(o));
		});
		route("health-assessment/save", true, (r, t) -> {
			Order o = order(r, t, true);
			if (o.assessment != null) throw fail("400", "该订单已评估");
			if (o.state < 3) throw fail("400", "服务开始后才能评估");
			String d = r.s("discription");
			if (d.codePointCount(0, d.length()) < 15) throw fail("400", "建议不能少于15个字哦！");
			Map<String, String> a = new LinkedHashMap<>();
			a.put("sy", bit(r, "sy"));
			a.put("jbs", r.s("jbs").isEmpty() ? "1" : r.s("jbs"));
			for (String k : ITEMS) a.put(k, bit(r, k));
			a.put("discription", d);
			a.put("create_time", fmt(LocalDateTime.now()));
			o.assessment = a;
			long reward = db.settings.assessment_reward;
			addRecord(t, 1, reward);
			return ok("评估成功", obj("money", reward, "balance", balance(t)));
		});
		route("technician-money-record/get-technician-money-record-list", true, (r, t) -> ok("获取成功", page(r, db.money_records.stream()
				.filter(x -> t.id.equals(x.technician_id)).sorted(Comparator.comparing((Rec x) -> x.at).reversed())
				.map(x -> obj("id", x.id, "type_id", x.type, "income", x.income, "create_time", fmt(x.at))).toList())));
		route("unionpay-withdrawal/submit", true, (r, t) -> {
			double v;
			try { v = Double.parseDouble(r.need("money", "请输入提现金额")); } catch (NumberFormatException e) { v = Double.NaN; }
			if (!Double.isFinite(v) || Math.abs(v) > 1e15) throw fail("400", "提现金额格式不正确");
			long fen = Math.round(v), bal = balance(t);
			String acc = r.need("acc_no", "请输入借记卡号"), name = r.need("customer_nm", "请输入持卡人姓名"), id = r.need("certif_id", "请输入身份证号");
			if (fen < 1) throw fail("400", "提现金额不能少于0.01元");
			if (fen > bal) throw fail("400", "余额不足，当前可提现" + yuan(bal) + "元");
			Rec x = addRecord(t, 2, -fen);
			withdrawals.add(obj("id", x.id, "technician_id", t.id, "money", fen, "acc_no", acc, "customer_nm", name,
					"certif_tp", r.s("certif_tp").isEmpty() ? "01" : r.s("certif_tp"), "certif_id", id, "create_time", fmt(x.at)));
			return ok("提现申请已提交", obj("id", x.id, "amount", fen, "money", bal - fen));
		});
		route("notice/get-notice-list", true, (r, t) -> ok("获取成功", page(r, db.notices.stream()
				.filter(n -> n.shop_id == null || n.shop_id.isEmpty() || n.shop_id.equals(t.shop_id))
				.sorted(Comparator.comparing((Notice n) -> n.at).reversed())
				.map(n -> obj("id", n.id, "type_id", n.type, "title", n.title, "content", n.content, "create_time", fmt(n.at))).toList())));
		route("province/get-all-province-list", false, (r, t) -> ok("获取成功",
				db.provinces.stream().map(p -> obj("province_id", p.id, "province_name", p.name)).toList()));
		route("shop/get-shop-detail-all", false, (r, t) -> {
			Shop s = shop(r.need("shop_id", "缺少门店编号"));
			if (s == null) throw fail("404", "门店不存在");
			return ok("获取成功", obj("shop_id", s.id, "shop_name", s.name, "shop_address", s.address, "shop_tel", s.tel,
					"is_home", s.is_home, "is_shop", s.is_shop, "products", s.products.stream().map(ApiServer::productInfo).toList()));
		});
	}

	/** Image extension from the bytes' magic number, else from the file name; null if it is not an image. */
	private static String imageType(Part f) {
		byte[] b = f.data;
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
		if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "webp";
		if (b.length > 1 && b[0] == 'B' && b[1] == 'M') return "bmp";
		String n = f.filename().toLowerCase(Locale.ROOT), ext = n.substring(n.lastIndexOf('.') + 1);
		return n.contains(".") && IMAGE_TYPES.containsKey(ext) ? ext.replace("jpeg", "jpg") : null;
	}
}
