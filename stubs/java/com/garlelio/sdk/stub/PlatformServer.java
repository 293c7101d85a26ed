// Stand-in for the TorveRia platform server: a small HTTP server (JDK com.sun.net.httpserver) on
// 127.0.0.1:8191 under /torveria/ that answers every path the SDK sends (config, messages, user,
// order). Apps, accounts, guest devices, tokens, orders, cards, messages and platform coins live
// in memory; each reply is computed from the request and its sign is checked (MD5 of the fields
// + the app key). It sells only PRODUCTS, and a card charge is billing: it refuses every card but
// those a test's own registerCard call sold. Tests use start(), options, coins/setCoins,
// registerCard, addMessage, paths() and reset().
package com.garlelio.sdk.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class PlatformServer implements HttpHandler {
	public static final int PORT = 8191;
	static final String CONTEXT = "/torveria/";
	static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALYcXINnjOLYJgZ5dyiR+u6wT02iCxLYePwMnju2U6BJhvTvhMo1mx0Rf4qLF7sde/2uDAm8Ky/7XSYbWPYHVDrY+r9wSI1W3RieOkAKNHSMQzGsqO1wKq1+BPmYMNql7YW5hZ3R9gtRmFzsE21ao1hh4PUag2GnX1JSG/xule1FAgMBAAECgYAAuJkHLixJI6j24pk9sGJJeqo9uPQJRZEpElW4D89B9biSlLY2ZMLx+QVDw6w64fGBPiSvDy8ul/S092vBQaMsPMN6x6c9tbFHY62STPmg/IytCw9ewVaj86N2g2l8qkrGVXMpqjUOiXPHJUVw82Bo4mEgR2sPv6ZpxQ4BFuwcqwJBAOp7rW1/zd/0PSYrRjclYs6NhVV+Hu10ZoIcXbhnYsgFBJReBJyLulwyhnyPiUeJhLr/ELQqbdhFCuw2ZBDY4B8CQQDG0mNEXdivpTNPpm0zUDeLuwHvLPZCMsjtsDpVLoJxc3qC4HTV/4gxwfrjWEPyMMCfeSpmAvYRChSf1K6imHYbAkBB4DU9CibgwFFdo9K6M3qq5P+MoT43H/icnTOHVyRdZWt/81oAUREuTdOSsxCyVGRB1N7wfusVU3BaJH3Abe2pAkANNj/YdDAJA/5T5ahOB5+ZTnUDcsZugbdubA6ESJHsfhL/DXFWIyPmwpAseVoShwDV2BRkMQAvA695K4XrUhxPAkEArLWxvYoMySTAhuiBN9j+km8jh5HnVBM0w13TJ+4Nj4czmjRgc8YqqL9XkogJimhJnwJRTI0RhbxcMwNCOm9f8Q==";
	static final String BILLING_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2YyjqZmrHEnq4DqfyOz6sn5skwHWeqP/0/sijdgh4AcWZuI5v4/RnKy/MIik8/fonEOcSNkl4IoJEV5uoaakRwRbNcMBiQqBjfac+Qlw0XbWhoMRl80hdyOr6kG+gZyZwojuLa3Vmsq0AMgUbux69NwbShfo1Z2/waiwMaIdkdoR3XFmKAluMYGwXnxe9GHOUcqI5zm+8ycta5PAPc9YIf93QPnFN0Vhl45t90p4OTTbcvyOCCeuCyMZRYQSvdNiM5VQ09oHizutxs6nPceA2YIwkYGdLtjR0mE6PxsDJWJEbaG/rndYqFQtxREGA5LM68xNULh6BgWbWQTJr0cT0QIDAQAB";
	// Key under which the running JDK server is kept JVM-wide: Robolectric loads this class once per
	// sandbox class loader, but the port can only be bound once.
	static final String SERVER_PROPERTY = "torveria.stub.httpserver";
	// A 1x1 grey PNG for the card images (payImageUrl + cardCode + ".png").
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IAAAAASUVORK5CYII=";

	// The products sold, by the game's goods id: {platform coins, USD price}.
	static final Map<String, double[]> PRODUCTS = new LinkedHashMap<String, double[]>();
	static {
		PRODUCTS.put("60", new double[] { 60, 0.99 });
		PRODUCTS.put("300", new double[] { 300, 4.99 });
	}

	static PlatformServer instance;
	static int nextId = 1000;

	final Map<Integer, String> apps = new HashMap<Integer, String>();
	final Map<String, Map<String, Object>> accounts = new HashMap<String, Map<String, Object>>();
	final Map<Integer, Map<String, Object>> users = new HashMap<Integer, Map<String, Object>>();
	final Map<String, Integer> guests = new HashMap<String, Integer>();
	final Map<Integer, String> tokens = new HashMap<Integer, String>();
	final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
	final Map<String, Map<String, Object>> cards = new HashMap<String, Map<String, Object>>();
	final List<String> usedCards = new ArrayList<String>();
	final Map<Integer, List<Object>> messages = new HashMap<Integer, List<Object>>();
	final Map<Integer, Integer> coinBalances = new HashMap<Integer, Integer>();
	final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
	/** isLogin, isHasLogin, isHasPause (Boolean), payFlag, handlerBtns (Integer: button count). */
	public final Map<String, Object> options = Collections.synchronizedMap(new HashMap<String, Object>());
	final Gson gson = new Gson();
	String verify;

	PlatformServer() {
		reset();
	}

	public static synchronized PlatformServer start() {
		if (instance != null) {
			return instance;
		}
		PlatformServer server = new PlatformServer();
		try {
			HttpServer http = (HttpServer) System.getProperties().get(SERVER_PROPERTY);
			if (http == null) {
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
				http.start();
				System.getProperties().put(SERVER_PROPERTY, http);
			} else {
				http.removeContext(CONTEXT);
			}
			http.createContext(CONTEXT, server);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		instance = server;
		return server;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Platform server stand-in on " + instance.url());
		Thread.currentThread().join();
	}

	public String url() {
		return "http://127.0.0.1:" + PORT + CONTEXT;
	}

	public synchronized void reset() {
		apps.clear();
		apps.put(10009, "YOUR_APP_KEY");
		accounts.clear();
		users.clear();
		guests.clear();
		tokens.clear();
		orders.clear();
		cards.clear();
		usedCards.clear();
		messages.clear();
		coinBalances.clear();
		paths.clear();
		options.clear();
		options.put("isLogin", false);
		options.put("isHasLogin", false);
		options.put("isHasPause", false);
		options.put("payFlag", 2);
		options.put("handlerBtns", 1);
	}

	public synchronized int coins(int userId) {
		Integer c = coinBalances.get(userId);
		return c == null ? 0 : c;
	}

	public synchronized void setCoins(int userId, int coins) {
		coinBalances.put(userId, coins);
	}

	/** Test-only: sells the card serial/PIN, worth `amount`, one of the cardItems() amounts. */
	public synchronized void registerCard(String serial, String pin, int amount) {
		for (Map<String, Object> item : cardItems()) {
			if (num(item.get("amount")) == amount) cards.put(serial + "/" + pin, item);
		}
	}

	/** Test-only: a message of the app, listed by client/message/messageList. */
	public synchronized void addMessage(int appId, String title, String content) {
		if (!messages.containsKey(appId)) messages.put(appId, new ArrayList<Object>());
		messages.get(appId).add(map("title", title, "content", content));
	}

	public List<String> paths() {
		synchronized (paths) {
			return new ArrayList<String>(paths);
		}
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
			paths.add(path);
			Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
			p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
			if (path.startsWith("page/")) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + path + "</h3></body></html>").getBytes("UTF-8"));
			} else if (path.startsWith("img/")) {
				send(ex, 200, "image/png", Base64.getDecoder().decode(PNG));
			} else {
				Object reply;
				synchronized (this) {
					reply = reply(path, p);
				}
				send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
						gson.toJson(reply == null ? map("code", 404) : reply).getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			} catch (Exception ignored) {
			}
		}
	}

	Object reply(String path, Map<String, String> p) throws Exception {
		String[] seg = path.split("/", -1);
		// The handler is named by the first 3 segments (4 under platformCoin); the rest are values.
		int n = Math.min(seg.length, seg.length > 2 && seg[2].equals("platformCoin") ? 4 : 3);
		String base = String.join("/", Arrays.copyOf(seg, n));
		Map<String, Object> order;
		switch (base) {
		case "client/config/initSDK":
			if (!signed(p, "appId", "source", "advChannel")) return map("code", 103);
			List<Object> btns = new ArrayList<Object>();
			String[] names = { "News", "Forum", "Service", "Events", "Help" };
			for (int i = 0; i < num(options.get("handlerBtns")); i++) {
				String name = names[i % names.length] + (i < names.length ? "" : String.valueOf(i));
				btns.add(map("btnName", name, "btnNormalIcon", "", "btnRedIcon", "", "btnClientUrl", "",
						"btnUrl", url() + "page/" + name.toLowerCase(), "rotate", 0, "showRedSpots", i == 0 ? 1 : 0));
			}
			return map("code", 200, "verify", verify(), "isLogin", options.get("isLogin"),
					"products", new ArrayList<String>(PRODUCTS.keySet()), "handlerBtns", btns,
					"messages", map("loginMessageUrl", url() + "page/login", "pauseMessageUrl", url() + "page/pause",
							"isHasLogin", options.get("isHasLogin"), "isHasPause", options.get("isHasPause")));
		case "client/config/configUrl":
			List<Object> products = new ArrayList<Object>();
			for (String sku : PRODUCTS.keySet()) {
				products.add(map("productId", sku, "productName", sku + " Gold", "price", PRODUCTS.get(sku)[1], "currency", "USD"));
			}
			return map("code", 200, "payFlag", num(options.get("payFlag")), "payImageUrl", url() + "img/",
					"payments", Arrays.asList(map("type", 1, "method", "Google Play", "products", products),
							map("type", 2, "method", "Card", "title", "Card values", "items", cardItems(), "cardItems", Arrays.asList(
									map("cardCode", "1", "cardName", "Viettel", "channel", 1, "showMethod", 1),
									map("cardCode", "2", "cardName", "Mobifone", "channel", 1, "showMethod", 0))),
							map("type", 3, "method", "Wallet", "walletList",
									Arrays.asList(map("walletCode", "5", "walletName", "MoMo", "channel", 2, "showMethod", 0)))));
		case "client/message/messageList":
			return map("code", 200, "data", messages.containsKey(intOf(seg[3])) ? messages.get(intOf(seg[3])) : new ArrayList<Object>());
		case "client/user/register": {
			if (!signed(p, "appId", "userName", "password")) return map("code", 103);
			if (accounts.containsKey(p.get("userName"))) return map("code", 101);
			boolean email = isEmail(p.get("userName"));
			Map<String, Object> u = newUser(p.get("userName"), 1, email ? 2 : 1, email ? p.get("userName") : "");
			u.put("password", p.get("password"));
			accounts.put(p.get("userName"), u);
			return login(u);
		}
		case "client/user/login": {
			if (!signed(p, "appId", "userName", "password")) return map("code", 103);
			Map<String, Object> u = accounts.get(p.get("userName"));
			if (u == null || !u.get("password").equals(p.get("password"))) return map("code", 102);
			return login(u);
		}
		case "client/user/tempLogin": {
			if (!signed(p, "appId", "deviceNo")) return map("code", 103);
			Integer id = guests.get(p.get("deviceNo"));
			Map<String, Object> u = id == null ? newUser(null, 0, 0, "") : users.get(id);
			guests.put(p.get("deviceNo"), (Integer) u.get("userId"));
			return login(u);
		}
		case "client/user/setEmail": {
			if (!signed(p, "appId", "userId")) return map("code", 103);
			if (!tokenOk(p)) return map("code", 105);
			if (!isEmail(p.get("email"))) return map("code", 106);
			Map<String, Object> u = users.get(intOf(p.get("userId")));
			u.put("email", p.get("email"));
			return map("code", 200, "data", data(u));
		}
		case "client/user/bindZone":
			if (!signed(p, "appId", "userId")) return map("code", 103);
			if (!tokenOk(p)) return map("code", 105);
			users.get(intOf(p.get("userId"))).put("gameZoneId", p.get("gameZoneId"));
			return map("code", 200);
		case "client/order/cardCharge": {
			if (!signed(p, "appId", "userId", "gameOrderId")) return map("code", 103);
			String card = p.get("serialNo") + "/" + p.get("pin");
			if (usedCards.contains(card)) return map("code", 206);
			Map<String, Object> item = cards.remove(card);
			if (item == null) return map("code", 205);
			usedCards.add(card);
			order = newOrder(p, p.get("gameOrderId"), item.get("amount"), "VND", 1);
			int userId = intOf(p.get("userId"));
			setCoins(userId, coins(userId) + num(item.get("gameCurrency")));
			return map("code", 200, "money", order.get("money"), "currency", "VND", "gameOrderId", order.get("gameOrderId"));
		}
		case "client/order/cardWebCharge":
			if (!signed(p, "appId", "userId", "gameOrderId")) return map("code", 103);
			order = newOrder(p, p.get("gameOrderId"), 0, "VND", 0);
			return map("code", 200, "url", url() + "page/pay/" + order.get("gameOrderId"), "gameOrderId", order.get("gameOrderId"));
		case "client/order/officialPreCharge":
			if (!signed(p, "appId", "userId", "gameOrderId")) return map("code", 103);
			if (!PRODUCTS.containsKey(p.get("productId"))) return map("code", 207);
			order = newOrder(p, p.get("gameOrderId"), PRODUCTS.get(p.get("productId"))[1], "USD", 0);
			order.put("transactionId", "T" + nextId++);
			return map("code", 200, "gameOrderId", order.get("transactionId"));
		case "client/order/officialPostCharge":
			order = null;
			for (Map<String, Object> o : orders.values()) {
				if (o.get("transactionId") != null && o.get("transactionId").equals(p.get("transactionId"))) order = o;
			}
			if (order == null) return map("code", 208);
			if (!md5(p.get("transactionId") + apps.get(order.get("appId"))).equals(p.get("sign"))) return map("code", 103);
			order.put("status", 1);
			return map("code", 200, "gameOrderId", order.get("gameOrderId"), "money", order.get("money"), "currency", order.get("currency"));
		case "client/order/platformCoin/platformRemain": {
			if (!md5(seg[4] + seg[5] + seg[6] + apps.get(intOf(seg[4]))).equals(seg[7])) return map("code", 103);
			if (!PRODUCTS.containsKey(seg[5])) return map("code", 207);
			int balance = coins(intOf(seg[6])), cost = cost(seg[5]);
			return map("code", balance >= cost ? 200 : 223, "money", "" + cost, "remain", "" + balance, "productCoin", "" + cost);
		}
		case "client/order/platformCoin/deduct": {
			if (!signed(p, "appId", "userId", "gameOrderId")) return map("code", 103);
			if (!PRODUCTS.containsKey(p.get("productId"))) return map("code", 207);
			int userId = intOf(p.get("userId")), cost = cost(p.get("productId"));
			if (coins(userId) < cost) return map("code", 223);
			setCoins(userId, coins(userId) - cost);
			newOrder(p, p.get("gameOrderId"), cost, "COIN", 1);
			return map("code", 200, "remain", "" + coins(userId));
		}
		case "client/order/getOrderList": {
			if (!md5(seg[3] + seg[4] + apps.get(intOf(seg[3]))).equals(seg[6])) return map("code", 103);
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> o : orders.values()) {
				if (o.get("userId").equals(intOf(seg[4])) && (seg[5].isEmpty() || seg[5].equals(o.get("roleId")))) {
					list.add(map("gameOrderId", o.get("gameOrderId"), "productId", o.get("productId"), "money", o.get("money"), "status", o.get("status")));
				}
			}
			return map("code", 200, "data", list);
		}
		case "client/order/queryOrderInfo":
			if (!md5(seg[3] + seg[4] + apps.get(intOf(seg[3]))).equals(seg[5])) return map("code", 103);
			order = orders.get(seg[4]);
			return order == null ? map("code", 209) : map("code", 200, "gameOrderId", seg[4], "status", order.get("status"));
		default:
			return null;
		}
	}

	Map<String, Object> newUser(String name, int userType, int accountType, String email) {
		int id = nextId++;
		Map<String, Object> u = map("userId", id, "userName", name == null ? "guest" + id : name,
				"userType", userType, "accountType", accountType, "email", email);
		users.put(id, u);
		return u;
	}

	Map<String, Object> login(Map<String, Object> u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put((Integer) u.get("userId"), token);
		return map("code", 200, "token", token, "data", data(u));
	}

	// The user as replies show it: userId, userName, userType, accountType, email.
	static Map<String, Object> data(Map<String, Object> u) {
		Map<String, Object> data = new LinkedHashMap<String, Object>(u);
		data.remove("password");
		data.remove("gameZoneId");
		return data;
	}

	boolean tokenOk(Map<String, String> p) {
		String t = tokens.get(intOf(p.get("userId")));
		return t != null && t.equals(p.get("token"));
	}

	Map<String, Object> newOrder(Map<String, String> p, String gameOrderId, Object money, String currency, int status) {
		Map<String, Object> o = map("appId", intOf(p.get("appId")), "userId", intOf(p.get("userId")), "roleId", p.get("roleId"),
				"gameOrderId", gameOrderId, "productId", p.get("productId"), "money", money, "currency", currency, "status", status);
		orders.put(gameOrderId, o);
		return o;
	}

	List<Map<String, Object>> cardItems() {
		return Arrays.asList(map("amount", 10000, "currency", "VND", "gameCurrency", 10),
				map("amount", 50000, "currency", "VND", "gameCurrency", 50),
				map("amount", 100000, "currency", "VND", "gameCurrency", 100));
	}

	static int cost(String sku) {
		return (int) PRODUCTS.get(sku)[0];
	}

	// sign = MD5 of the named fields joined, then the key of the request's app.
	boolean signed(Map<String, String> p, String... fields) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String f : fields) sb.append(p.get(f));
		String key = apps.get(intOf(p.get("appId")));
		return key != null && md5(sb + key).equals(p.get("sign"));
	}

	// The BILLING key encrypted with the private key, 117-byte blocks, base64 of all blocks.
	String verify() throws Exception {
		if (verify == null) {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
			byte[] plain = BILLING_KEY.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < plain.length; i += 117) {
				out.write(cipher.doFinal(plain, i, Math.min(117, plain.length - i)));
			}
			verify = Base64.getEncoder().encodeToString(out.toByteArray());
		}
		return verify;
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}

	static boolean isEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	static int num(Object o) {
		return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
	}

	static Integer intOf(String s) {
		try {
			return Integer.valueOf(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, String> parse(String s) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return m;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
