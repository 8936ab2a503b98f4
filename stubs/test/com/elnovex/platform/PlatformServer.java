/*
 * Stand-in for the game platform's servers (the hosts in InfoMation and the two literal URLs in
 * Zpay_LYX_View and ZpayUtils), which cannot be reached from here. One small HTTP server on
 * 127.0.0.1 and a free port routes by path; start() points the JVM's http.proxyHost/http.proxyPort
 * at it, so the code's own URLs reach it through HttpURLConnection unchanged. It answers:
 * - the version check: upstate from the posted vercode against the newest version it holds
 *   (0 none, 2 optional, 1 forced), with that version's apk url and md5, and the share text;
 * - the game XML for a posted gid, from the games it holds;
 * - the UnionPay order: "0_<tn>" for a positive chargeValue and a uid, else "1_<reason>";
 * - the card charge: JSON status/info; it holds no valid card, so every charge is unpaid;
 * - the Unicom order: "0_<order id>";
 * - any file it holds (apks, web pages), to GET and HEAD.
 * Every request is kept in {@link #requests} with its form parameters. It can be set failing (500)
 * or in maintenance (a plain-text notice for every request), as the real servers can be.
 */
package com.elnovex.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class PlatformServer {
	public static final String UPDATE_PATH = "/game/update/update.php";
	public static final String GAME_PATH = "/Public/LbsGameXml/get_game_xml.php";
	public static final String BANK_PATH = "/mobile/charge_mobile/bankChargeStart20140109.html";
	public static final String CARD_PATH = "/mobile/ChargeMobile/cardChargeOpr20140606";
	public static final String UNICOM_PATH = "/mobile/charge/unitordershopadd.html";

	/** A request that reached the server: its path and form parameters. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;

		Request(String method, String path, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.params = params;
		}
	}

	/** A game the server knows, for the game XML. */
	static class Game {
		String name, pname, act, md5, url;
	}

	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	/** Files served by path. */
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** A file whose path is here sends its first half, then waits for the latch. */
	private final Map<String, CountDownLatch> holds = new ConcurrentHashMap<String, CountDownLatch>();
	private final Map<String, Game> games = new ConcurrentHashMap<String, Game>();

	private int newestVersionCode = 0;
	private boolean forced = false;
	private String versionUrl = "";
	private String versionMd5 = "";
	private String versionTitle = "";
	private String versionDes = "";
	private String usAppId = "us-app";
	private String shareTitle = "";
	private String shareMsg = "";
	private String sharePic = "";
	/** While true, every request is answered 500. */
	public volatile boolean failing = false;
	/** While set, every request is answered 200 with this notice in plain text. */
	public volatile String maintenance = null;

	private HttpServer server;
	private int orderCount = 0;

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public PlatformServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", server.getAddress().getPort() + "");
		return this;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		for (CountDownLatch latch : holds.values())
			latch.countDown();
		server.stop(0);
	}

	/** Serves body at path. */
	public void putFile(String path, byte[] body) {
		files.put(path, body);
	}

	/** The file at path sends half, then waits until the returned latch is counted down. */
	public CountDownLatch hold(String path) {
		CountDownLatch latch = new CountDownLatch(1);
		holds.put(path, latch);
		return latch;
	}

	/**
	 * The newest version: its code and apk, which is served at /apk/errmj-<code>.apk on the
	 * update host. des lines are separated by "+".
	 */
	public void setNewestVersion(int code, boolean forced, byte[] apk, String title, String des) {
		String path = "/apk/errmj-" + code + ".apk";
		putFile(path, apk);
		this.newestVersionCode = code;
		this.forced = forced;
		this.versionUrl = "http://hall.playnet.example" + path;
		this.versionMd5 = md5(apk);
		this.versionTitle = title;
		this.versionDes = des;
	}

	/** Announces md5 for the newest version instead of its apk's own. */
	public void setAnnouncedMd5(String md5) {
		this.versionMd5 = md5;
	}

	public void setShare(String title, String msg, String pic) {
		this.shareTitle = title;
		this.shareMsg = msg;
		this.sharePic = pic;
	}

	public void setUsAppId(String usAppId) {
		this.usAppId = usAppId;
	}

	/** A game for the game XML, its apk served at /apk/<pname>.apk. */
	public void putGame(String gid, String name, String pname, String act, byte[] apk) {
		Game game = new Game();
		game.name = name;
		game.pname = pname;
		game.act = act;
		game.md5 = md5(apk);
		game.url = "http://pub.playhub.example/apk/" + pname + ".apk";
		putFile("/apk/" + pname + ".apk", apk);
		games.put(gid, game);
	}

	/** The requests that reached path. */
	public List<Request> requests(String path) {
		List<Request> found = new java.util.ArrayList<Request>();
		for (Request r : requests)
			if (r.path.equals(path))
				found.add(r);
		return Collections.unmodifiableList(found);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = parseForm(readAll(ex.getRequestBody()));
			if (ex.getRequestURI().getRawQuery() != null)
				params.putAll(parseForm(ex.getRequestURI().getRawQuery()));
			requests.add(new Request(ex.getRequestMethod(), path, params));
			if (failing) {
				send(ex, 500, "error");
				return;
			}
			if (maintenance != null) {
				send(ex, 200, maintenance);
				return;
			}
			if (path.equals(UPDATE_PATH))
				send(ex, 200, versionXml(params));
			else if (path.equals(GAME_PATH))
				send(ex, 200, gameXml(params.get("gid")));
			else if (path.equals(BANK_PATH))
				send(ex, 200, bankOrder(params));
			else if (path.equals(CARD_PATH))
				send(ex, 200, "{\"status\":\"0\",\"info\":\"充值卡无效\"}");
			else if (path.equals(UNICOM_PATH))
				send(ex, 200, "0_" + nextOrder());
			else if (files.containsKey(path))
				sendFile(ex, path);
			else
				send(ex, 404, "not found");
		} finally {
			ex.close();
		}
	}

	private String versionXml(Map<String, String> params) {
		int posted = intParam(params, "vercode");
		int upstate = posted >= newestVersionCode ? 0 : forced ? 1 : 2;
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root cmd=\"update\"><data upstate=\"" + upstate
				+ "\" url=\"" + (upstate == 0 ? "" : versionUrl) + "\" md5code=\"" + (upstate == 0 ? "" : versionMd5)
				+ "\" title=\"" + versionTitle + "\" des=\"" + versionDes + "\" us_appid=\"" + usAppId
				+ "\"/><share title=\"" + shareTitle + "\" msg=\"" + shareMsg + "\" picstr=\"" + sharePic
				+ "\"/></root>";
	}

	private String gameXml(String gid) {
		Game game = gid == null ? null : games.get(gid);
		if (game == null)
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root/>";
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><game gid=\"" + gid + "\" name=\"" + game.name
				+ "\" pname=\"" + game.pname + "\" act=\"" + game.act + "\" md5=\"" + game.md5 + "\" url=\""
				+ game.url + "\"/></root>";
	}

	private String bankOrder(Map<String, String> params) {
		int value = intParam(params, "chargeValue");
		String uid = params.get("uid");
		if (uid == null || uid.isEmpty())
			return "1_no user";
		if (value <= 0)
			return "1_bad amount";
		return "0_" + nextOrder();
	}

	/** The posted number, 0 when it is missing or not a number. */
	private static int intParam(Map<String, String> params, String name) {
		try {
			return Integer.parseInt(params.get(name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private synchronized String nextOrder() {
		orderCount++;
		return String.format("%012d", orderCount);
	}

	private void sendFile(HttpExchange ex, String path) throws IOException {
		byte[] body = files.get(path);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(200, -1);
			return;
		}
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		CountDownLatch latch = holds.get(path);
		if (latch == null) {
			out.write(body);
		} else {
			out.write(body, 0, body.length / 2);
			out.flush();
			try {
				latch.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			out.write(body, body.length / 2, body.length - body.length / 2);
		}
		out.close();
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
			body.write(buf, 0, n);
		return body.toString("UTF-8");
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (form == null || form.isEmpty())
			return params;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0)
				params.put(URLDecoder.decode(pair, "UTF-8"), "");
			else
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	public static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
