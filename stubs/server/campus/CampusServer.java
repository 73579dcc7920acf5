/*
 * Stand-in for the campus market's own server, which can't be had: a small HTTP server on
 * 127.0.0.1:80 that answers each request the app makes, computed from the data of stubs/seed.json,
 * read afresh at each start. Any other path is a file of stubs/ (the avatar), else 404.
 */
package campus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampusServer {
	private static final File DIR = new File("stubs");
	// fields of a report's jsonInfo, and the fields of its goods they come from
	private static final String[][] REPORT = { { "title", "goods_name" }, { "price", "price" },
			{ "place", "requirements" }, { "detail", "detail" }, { "uid", "uid" }, { "gid", "gid" },
			{ "isgoods", "isgoods" }, { "publish_time", "date" }, { "pathList", "goods_imagepath" },
			{ "booknumber", "bookingnumber" } };
	private static HttpServer server;
	private static JsonObject data;

	/** Starts the server if it isn't running, and puts its data back to the seed. */
	public static synchronized void start() throws IOException {
		try (Reader seed = new InputStreamReader(Files.newInputStream(new File(DIR, "seed.json").toPath()),
				StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(seed).getAsJsonObject();
		}
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", CampusServer::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		read(exchange.getRequestURI().getRawQuery(), params);
		read(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		String path = exchange.getRequestURI().getPath().substring(1);
		String answer = answer(path, params);
		File file = new File(DIR, path);
		byte[] body = answer != null ? answer.getBytes(StandardCharsets.UTF_8)
				: file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		exchange.getResponseHeaders().set("Content-Type", answer != null ? "application/json; charset=UTF-8" : "image/png");
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static void read(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private static String answer(String path, Map<String, String> p) {
		switch (path) {
		case "collection_getCollectionList": {
			JsonArray booked = new JsonArray();
			for (JsonObject b : all("bookings", "uid", p.get("co_uid"))) {
				booked.add(find("goods", "gid", str(b, "gid")));
			}
			return booked.toString();
		}
		case "goods_getSaledGoods":
		case "goods_getWantBuy": {
			JsonArray goods = new JsonArray();
			for (JsonObject g : all("goods", "uid", p.get("goods_uid"))) {
				if (g.get("state").getAsBoolean() == path.equals("goods_getWantBuy")) {
					goods.add(g);
				}
			}
			return goods.toString();
		}
		case "goods_updateGoods": {
			JsonObject g = find("goods", "gid", p.get("goods_gid"));
			if (g == null) {
				return "false";
			}
			g.addProperty("goods_name", p.get("name"));
			g.addProperty("detail", p.get("goods_detail"));
			g.addProperty("requirements", p.get("goods_requirment"));
			g.addProperty("price", Float.parseFloat(p.get("goods_price")));
			return "true";
		}
		case "goods_goodsTag":
			return set("goods", "gid", p.get("goods_gid"), "issale", new JsonPrimitive(true));
		case "user_login": {
			JsonObject u = find("users", "username", p.get("user_username"));
			return u == null || !str(u, "password").equals(p.get("user_password")) ? "false" : user(u).toString();
		}
		case "user_getUserInfo": {
			JsonObject u = find("users", "username", p.get("user_username"));
			if (u == null) {
				return "false";
			}
			JsonObject info = new JsonObject();
			info.add("tradeList", new JsonArray());
			info.add("saleList", new JsonArray());
			for (JsonObject g : all("goods", "uid", str(u, "uid"))) {
				info.getAsJsonArray(g.get("isgoods").getAsBoolean() ? "tradeList" : "saleList").add(g);
			}
			// only the contact that the user made visible: 2 QQ, 1 phone, 0 neither
			JsonObject user = user(u);
			int authority = u.get("authority").getAsInt();
			user.addProperty("qq", authority == 2 ? str(u, "qq") : "");
			user.addProperty("tel", authority == 1 ? str(u, "tel") : "");
			info.add("user", user);
			return info.toString();
		}
		case "user_changeUserAuthority":
			return set("users", "uid", p.get("userid"), "authority", new JsonPrimitive(Integer.parseInt(p.get("value"))));
		case "notice_getNotificationList": {
			JsonObject lists = new JsonObject();
			lists.add("report", new JsonArray());
			lists.add("warmMsg", new JsonArray());
			for (JsonObject n : all("notifications", "uid", p.get("userid"))) {
				JsonObject from = find("users", "uid", str(n, "from"));
				JsonObject info = new JsonObject();
				info.add("username", from.get("username"));
				info.add("imgUrl", from.get("user_imagepath"));
				info.add("content", n.get("content"));
				if (n.has("gid")) {
					JsonObject g = find("goods", "gid", str(n, "gid"));
					for (String[] field : REPORT) {
						info.add(field[0], g.get(field[1]));
					}
				}
				JsonObject notice = new JsonObject();
				notice.add("nid", n.get("nid"));
				notice.add("type", n.get("type"));
				notice.add("unread", n.get("unread"));
				notice.addProperty("jsonInfo", info.toString());
				lists.getAsJsonArray(n.get("type").getAsInt() == 1 ? "report" : "warmMsg").add(notice);
			}
			return lists.toString();
		}
		case "notice_changeReadStatus":
			return set("notifications", "nid", p.get("id"), "unread", new JsonPrimitive(true));
		case "notice_deleteNotification":
			return String.valueOf(data.getAsJsonArray("notifications").remove(find("notifications", "nid", p.get("id"))));
		default:
			return null;
		}
	}

	private static String str(JsonObject object, String key) {
		return object.get(key).getAsString();
	}

	private static Iterable<JsonObject> all(String table, String key, String value) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement row : data.getAsJsonArray(table)) {
			if (str(row.getAsJsonObject(), key).equals(value)) {
				rows.add(row.getAsJsonObject());
			}
		}
		return rows;
	}

	private static JsonObject find(String table, String key, String value) {
		for (JsonObject row : all(table, key, value)) {
			return row;
		}
		return null;
	}

	private static String set(String table, String key, String value, String field, JsonElement to) {
		JsonObject row = find(table, key, value);
		if (row != null) {
			row.add(field, to);
		}
		return String.valueOf(row != null);
	}

	// a user as the app sees it: without the password
	private static JsonObject user(JsonObject u) {
		JsonObject user = u.deepCopy();
		user.remove("password");
		return user;
	}
}
