package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the app's course API server, written from the app's calls: HTTP on loopback,
 * state in memory, seeded from a JSON file of users (id, email, password, courses, archived),
 * courses and fraud user ids.
 */
public class ApiServer {

	final HttpServer http;
	final JsonObject data;
	final Map<String, JsonObject> sessions = new HashMap<>();
	final Set<String> visitors = new HashSet<>();
	public final List<Map<String, String>> visitUtmValues = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> enrollments = new CopyOnWriteArrayList<>();
	public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

	public ApiServer(int port, String dataFile) throws IOException {
		data = new JsonParser().parse(new FileReader(dataFile)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String getUrl() {
		return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> in = new HashMap<>();
		String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + form).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				in.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
			}
		}
		Object answer = answer(exchange.getRequestURI().getPath().split("/"), in, exchange.getRequestHeaders());
		byte[] body = (answer instanceof Integer ? "{}" : answer.toString()).getBytes("UTF-8");
		exchange.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * The JSON answer to a request, or its HTTP error status.
	 */
	Object answer(String[] path, Map<String, String> in, Headers headers) {
		String call = path[1] + "/" + (path.length > 2 ? path[2] : "");
		if (call.equals("auth/login")) {
			for (JsonElement user : data.getAsJsonArray("users")) {
				if (user.getAsJsonObject().get("email").getAsString().equals(in.get("email"))
						&& user.getAsJsonObject().get("password").getAsString().equals(in.get("password"))) {
					String token = UUID.randomUUID().toString();
					sessions.put(token, user.getAsJsonObject());
					return json("{id: " + user.getAsJsonObject().get("id") + ", token: '" + token + "'}");
				}
			}
			return 401;
		}
		if (path[1].equals("fraud-users")) {
			return data.getAsJsonArray("fraud").contains(json(path[2])) ? json("{id: " + path[2] + "}") : 404;
		}
		if (call.equals("visits/")) {
			visitUtmValues.add(in);
			String visitor = headers.getFirst("X-Visitor-Token");
			if (!visitors.contains(visitor)) {
				visitors.add(visitor = UUID.randomUUID().toString());
			}
			return json("{hash: '" + UUID.randomUUID() + "', visitor: {hash: '" + visitor + "'}, country: {id: '"
					+ Locale.forLanguageTag(String.valueOf(headers.getFirst("Accept-Language"))).getCountry() + "'}}");
		}
		if (call.equals("devices/")) {
			JsonObject params = json(in.get("params")).getAsJsonObject();
			params.addProperty("event", in.get("event"));
			devices.put(params.get("deviceToken").getAsString(), params);
			return params;
		}
		JsonObject user = sessions.get(String.valueOf(headers.getFirst("Authorization")).replace("Bearer ", ""));
		if (user == null) {
			return 401;
		}
		if (path.length == 3 && call.equals("users/me")) {
			return json("{id: " + user.get("id") + "}");
		}
		if (call.equals("users/me")) {
			JsonArray ids = user.getAsJsonArray(path[3].equals("courses") ? "courses" : "archived");
			int size = Integer.parseInt(in.get("page_size"));
			JsonObject answer = json("{results: [], count: " + ids.size() + "}").getAsJsonObject();
			for (int i = (Integer.parseInt(in.get("page")) - 1) * size; i < ids.size() && answer.getAsJsonArray("results").size() < size; i++) {
				answer.getAsJsonArray("results").add(course(ids.get(i).getAsString()));
			}
			return answer;
		}
		JsonObject course = path[1].equals("courses") ? course(path[2]) : null;
		if (course != null && path.length == 4) {
			in.put("user_id", user.get("id").getAsString());
			enrollments.add(in);
			if (!user.getAsJsonArray("courses").contains(course.get("id"))) {
				user.getAsJsonArray("courses").add(course.get("id"));
			}
		}
		return course == null ? 404 : course;
	}

	JsonObject course(String id) {
		for (JsonElement course : data.getAsJsonArray("courses")) {
			if (course.getAsJsonObject().get("id").getAsString().equals(id)) {
				return course.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonElement json(String text) {
		return new JsonParser().parse(text);
	}
}
