/*
 * Stand-in for the gamepay billing server (http://open.gamepay.example/phone/index.php),
 * which cannot be reached. Written from the SDK's callers (unnamed.*Request / *Response,
 * HttpClient, HttpPacket, ZyConfig, RsaEncryptor, DesCipher), not from the real server.
 * It runs in-process on 127.0.0.1 over real HTTP, keeps all state in memory, and derives
 * every answer from that state. Orders stay unpaid until a test calls markPaid, or a
 * payment from balance (action 56) pays them.
 */
package example.gamepay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PayServer {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final short VERSION = 0x10;
	private static final int REQ_HEADER = 21, RESP_HEADER = 32;
	// 结果码
	private static final int OK = 0, DECRYPT_FAILED = 3, BAD_ACTION = 9, NOT_SIGNED_IN = 903,
			BAD_PARAM = 906, BAD_PUBLIC_KEY = 1001, APP_NOT_CONNECTED = 1002, BAD_AMOUNT = 6001,
			BALANCE_NOT_ENOUGH = 12001, NO_ORDER = 22002, BAD_TOKEN = 500002;

	private static class App {
		String id, key, name;
		boolean gift, guide, userLog;
	}

	private static class User {
		String platformUin, token;
		int uin, balance, consumed;
	}

	private static class Session {
		byte[] key, iv;
		App app;
		User user;
		int no; // answers sent on this session
	}

	private static class Order {
		String id;
		User user;
		int status; // 0 unpaid, 1 paid
		boolean payPage; // created by action 30 (paid on the pay page), else paid from balance
		JSONObject fields; // the request that created it
	}

	private final SecureRandom random = new SecureRandom();
	private final KeyPair rsa;
	private final BigInteger modulus;
	private final Map<String, App> apps = new HashMap<String, App>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final List<String> records = new ArrayList<String>();
	private final List<Integer> actions = new ArrayList<Integer>();
	private int nextUin = 10001, orderSeq;
	private String lastOrderId;
	private HttpServer http;

	public PayServer() {
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(new RSAKeyGenParameterSpec(512, RSAKeyGenParameterSpec.F4), random);
			rsa = gen.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		modulus = ((RSAPublicKey) rsa.getPublic()).getModulus();
	}

	// ---- API for tests and the example ----

	public synchronized void addApp(String appId, String appKey, String appName, boolean hasGift,
			boolean hasGuide, boolean openUserLog) {
		App a = new App();
		a.id = appId;
		a.key = appKey;
		a.name = appName;
		a.gift = hasGift;
		a.guide = hasGuide;
		a.userLog = openUserLog;
		apps.put(appId, a);
	}

	public synchronized void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public String getUrl() {
		return base() + "/index.php";
	}

	public void stop() {
		if (http != null) http.stop(0);
	}

	public synchronized void setBalance(String platformUin, int balance) {
		userFor(platformUin).balance = balance;
	}

	public synchronized int getBalance(String platformUin) {
		User u = users.get(platformUin);
		return u == null ? 0 : u.balance;
	}

	public synchronized int getUin(String platformUin) {
		User u = users.get(platformUin);
		return u == null ? 0 : u.uin;
	}

	public synchronized String getAccessToken(String platformUin) {
		User u = users.get(platformUin);
		return u == null ? null : u.token;
	}

	public synchronized void markPaid(String orderId) {
		Order o = orders.get(orderId);
		if (o == null) throw new IllegalArgumentException("no such order: " + orderId);
		o.status = 1;
	}

	public synchronized int getOrderStatus(String orderId) {
		Order o = orders.get(orderId);
		return o == null ? -1 : o.status;
	}

	public synchronized String getLastOrderId() {
		return lastOrderId;
	}

	public synchronized String getOrderField(String orderId, String field) {
		Order o = orders.get(orderId);
		return o == null || !o.fields.has(field) ? null : o.fields.optString(field);
	}

	public synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}

	public synchronized List<Integer> getActions() {
		return new ArrayList<Integer>(actions);
	}

	// ---- HTTP ----

	private String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/phone";
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			byte[] req = readAll(ex.getRequestBody());
			ByteBuffer bb = ByteBuffer.wrap(req);
			if (!"POST".equals(ex.getRequestMethod()) || req.length < REQ_HEADER) {
				plain(ex, 400, "bad request: expected a POST with a 21-byte header");
				return;
			}
			bb.getShort(); // protocol version
			short action = bb.getShort();
			bb.getShort(); // request id
			byte mode = bb.get();
			int len = bb.getInt();
			if (len < 0 || len > req.length - REQ_HEADER) {
				plain(ex, 400, "bad request: payload length " + len);
				return;
			}
			String payload = new String(req, REQ_HEADER, len, "US-ASCII");
			byte[] out = handle(action, mode, payload, ex.getRequestHeaders().getFirst("sessionid"));
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (RuntimeException e) {
			plain(ex, 500, "server error: " + e);
		} finally {
			ex.close();
		}
	}

	private static void plain(HttpExchange ex, int status, String text) throws IOException {
		byte[] b = text.getBytes(UTF8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** Response: version, sessionNo, encryptType, resultCode, flags(=action), 19 zero bytes, Base64 text. */
	private static byte[] packet(Session s, boolean encrypt, short action, int code, JSONObject body) {
		byte[] data = body.toString().getBytes(UTF8);
		if (encrypt) {
			try {
				data = des(Cipher.ENCRYPT_MODE, s.key, s.iv, data);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		byte[] text = Base64.getEncoder().encode(data);
		ByteBuffer bb = ByteBuffer.allocate(RESP_HEADER + text.length);
		bb.putShort(VERSION).putInt(s == null ? 0 : ++s.no).put((byte) (encrypt ? 2 : 0)).putInt(code).putShort(action);
		bb.position(RESP_HEADER);
		bb.put(text);
		return bb.array();
	}

	private static byte[] des(int opmode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		c.init(opmode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
		return c.doFinal(data);
	}

	private byte[] rsaDecrypt(String b64) throws GeneralSecurityException {
		byte[] in = Base64.getDecoder().decode(b64);
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
		int block = (modulus.bitLength() + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int off = 0; off < in.length; off += block) {
			byte[] part = c.doFinal(in, off, Math.min(block, in.length - off));
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	// ---- protocol ----

	private synchronized byte[] handle(short action, byte mode, String payload, String sessionId) {
		actions.add((int) action);
		if (action == 51) return handshake(action, mode, payload);
		Session s = sessionId == null ? null : sessions.get(sessionId);
		if (s == null) return packet(null, false, action, NOT_SIGNED_IN, new JSONObject());
		boolean enc = mode == 2;
		String text;
		try {
			byte[] raw = Base64.getDecoder().decode(payload.trim());
			if (enc) raw = des(Cipher.DECRYPT_MODE, s.key, s.iv, raw);
			else if (mode != 0) throw new GeneralSecurityException("encryption mode " + mode);
			text = new String(raw, UTF8);
		} catch (Exception e) {
			return packet(s, enc, action, DECRYPT_FAILED, new JSONObject());
		}
		JSONObject req;
		try {
			req = new JSONObject(text);
		} catch (JSONException e) {
			return packet(s, enc, action, BAD_PARAM, new JSONObject());
		}
		User u = s.user;
		if (req.has("isLoginAuth") && req.optInt("isLoginAuth", 1) == 0 && req.has("uid")
				&& (req.optLong("uid", -1) != u.uin || !hasToken(u, req.optString("access_token")))) {
			return packet(s, enc, action, BAD_TOKEN, new JSONObject());
		}
		int code = OK;
		JSONObject out;
		switch (action) {
		case 27: // 余额
			out = json("uin", u.uin, "office_present", u.balance, "office_consume", u.consumed,
					"office_recharge", rechargedBy(u));
			break;
		case 30: // 下单，去支付页面
			if (req.optInt("amount") + req.optInt("currency_amount") <= 0) {
				code = BAD_AMOUNT;
				out = new JSONObject();
			} else {
				out = json("token", base() + "/pay?order=" + newOrder(u, req, 0).id);
			}
			break;
		case 53:
			out = json("token", base() + "/recharge?uin=" + u.uin);
			break;
		case 54:
			out = json("token", base() + "/gift?app=" + s.app.id + "&uin=" + u.uin);
			break;
		case 55:
			out = json("token", base() + "/strategy?app=" + s.app.id + "&uin=" + u.uin);
			break;
		case 56: { // 余额支付
			int amount = req.optInt("amount");
			if (amount <= 0) {
				code = BAD_AMOUNT;
				out = new JSONObject();
			} else if (u.balance < amount) {
				code = BALANCE_NOT_ENOUGH;
				out = new JSONObject();
			} else {
				u.balance -= amount;
				u.consumed += amount;
				out = json("urecharge_id", newOrder(u, req, 1).id, "order_status", 1);
			}
			break;
		}
		case 57: { // 订单状态
			Order o = orders.get(req.optString("orderId"));
			if (o == null || o.user != u) {
				code = NO_ORDER;
				out = new JSONObject();
			} else {
				out = json("orderId", o.id, "orderStatus", o.status == 1 ? 1 : 0);
			}
			break;
		}
		case 58: // 操作记录
			out = json("isSuccess", takeRecords(req.optJSONObject("data")) ? "0" : "1");
			break;
		case 59: { // 登录校验
			User found = null;
			for (User x : users.values()) {
				if (x.uin == req.optLong("uid", -1) && hasToken(x, req.optString("access_token"))) found = x;
			}
			code = found != null ? OK : BAD_TOKEN;
			out = found != null ? json("code", "0", "message", "验证成功")
					: json("code", "500002", "message", "token无效或非法");
			break;
		}
		case 16: // 退出
			u.token = null;
			out = new JSONObject();
			break;
		default:
			code = BAD_ACTION;
			out = new JSONObject();
		}
		return packet(s, enc, action, code, out);
	}

	private byte[] handshake(short action, byte mode, String payload) {
		JSONObject req;
		try {
			if (mode != 0) throw new GeneralSecurityException("handshake must be plain");
			req = new JSONObject(new String(Base64.getDecoder().decode(payload.trim()), UTF8));
		} catch (Exception e) {
			return packet(null, false, action, DECRYPT_FAILED, new JSONObject());
		}
		BigInteger clientKey;
		try {
			clientKey = new BigInteger(req.optString("publickey"), 16);
		} catch (NumberFormatException e) {
			clientKey = null;
		}
		if (!modulus.equals(clientKey)) {
			return packet(null, false, action, BAD_PUBLIC_KEY,
					json("publickey", modulus.toString(16).toUpperCase()));
		}
		Session s = new Session();
		JSONObject data;
		try {
			s.key = rsaDecrypt(req.optString("sign"));
			s.iv = rsaDecrypt(req.optString("interference"));
			byte[] raw = des(Cipher.DECRYPT_MODE, s.key, s.iv, Base64.getDecoder().decode(req.optString("data")));
			data = new JSONObject(new String(raw, UTF8));
		} catch (Exception e) {
			return packet(null, false, action, DECRYPT_FAILED, new JSONObject());
		}
		s.app = apps.get(data.optString("appid"));
		if (s.app == null || !s.app.key.equals(data.optString("app_key"))) {
			return packet(null, false, action, APP_NOT_CONNECTED, new JSONObject());
		}
		String platformUin = data.optString("platform_uin");
		if (platformUin.isEmpty()) return packet(null, false, action, BAD_PARAM, new JSONObject());
		s.user = userFor(platformUin);
		s.user.token = randomHex();
		String sessionId = randomHex();
		sessions.put(sessionId, s);
		App a = s.app;
		JSONObject out = json("sessionid", sessionId, "app_id", parseIntOr0(a.id), "app_name", a.name,
				"version_name", "1.0", "small_icon", "small.png", "big_icon", "big.png",
				"app_copyright", "Example", "currency_type", 1, "currency_name", "元", "currency_unit", "元",
				"currency_proportion", 1, "has_game_gift", a.gift ? 1 : 0, "has_game_guide", a.guide ? 1 : 0,
				"isOpenUserLog", a.userLog ? 1 : 0, "uin", s.user.uin, "access_token", s.user.token);
		return packet(s, true, action, OK, out);
	}

	// ---- state helpers ----

	private User userFor(String platformUin) {
		User u = users.get(platformUin);
		if (u == null) {
			u = new User();
			u.platformUin = platformUin;
			u.uin = nextUin++;
			users.put(platformUin, u);
		}
		return u;
	}

	private Order newOrder(User u, JSONObject fields, int status) {
		Order o = new Order();
		o.id = String.format("ZY%06d", ++orderSeq);
		o.user = u;
		o.status = status;
		o.payPage = status == 0;
		o.fields = fields;
		orders.put(o.id, o);
		lastOrderId = o.id;
		return o;
	}

	/** office_recharge: what the user paid on the pay page, i.e. "amount" of paid orders from action 30. */
	private int rechargedBy(User u) {
		int sum = 0;
		for (Order o : orders.values()) {
			if (o.user == u && o.status == 1 && o.payPage) sum += o.fields.optInt("amount");
		}
		return sum;
	}

	/** data.op is a string holding a JSON array of {"op_id", "from"?}; all or nothing. */
	private boolean takeRecords(JSONObject data) {
		if (data == null) return false;
		List<String> ids = new ArrayList<String>();
		try {
			JSONArray ops = new JSONArray(data.getString("op"));
			for (int i = 0; i < ops.length(); i++) ids.add(ops.getJSONObject(i).getString("op_id"));
		} catch (JSONException e) {
			return false;
		}
		records.addAll(ids);
		return true;
	}

	private static boolean hasToken(User u, String token) {
		return u.token != null && u.token.equals(token);
	}

	private String randomHex() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	private static int parseIntOr0(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject json(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}
}
