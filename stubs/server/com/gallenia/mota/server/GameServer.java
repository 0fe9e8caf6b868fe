// Stand-in for the game's server (not in this repository): a small HTTP server on loopback that speaks
// the protocol of EncryptHelper and RPGGameAPI. POST /api carries the multipart part "param", JSON
// encrypted with AESCoder; the answer is JSON encrypted the same way. It keeps the ranks and the log
// lines that it is sent and computes every answer from them; legal_check, a licence check, is always
// refused.
package com.gallenia.mota.server;

import com.cntechnology.core.AESCoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.MultipartStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

	private static final byte[] KEY = "0123456789abcdef".getBytes();
	private static final int TOP = 10;
	private static final int NEAR = 2;

	private final HttpServer http;
	private final Map<String, JSONObject> players = new HashMap<>();
	private final List<JSONObject> log = new ArrayList<>();

	public GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			JSONObject request = new JSONObject(new String(AESCoder.decrypt(param(exchange), KEY), StandardCharsets.UTF_8));
			byte[] body = AESCoder.encrypt(answer(request).toString().getBytes(StandardCharsets.UTF_8), KEY);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} catch (Exception e) {
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	/** The body of the multipart part named "param". */
	private static byte[] param(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0];
		MultipartStream parts = new MultipartStream(exchange.getRequestBody(),
				boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
		for (boolean more = parts.skipPreamble(); more; more = parts.readBoundary()) {
			String headers = parts.readHeaders();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			parts.readBodyData(body);
			if (headers.contains("name=\"param\"")) {
				return body.toByteArray();
			}
		}
		throw new IOException("no part named param");
	}

	private JSONObject answer(JSONObject request) throws JSONException {
		String device = request.getString("device_id");
		JSONObject answer = new JSONObject();
		switch (request.getString("request_type")) {
		case "update_rank":
			JSONObject row = new JSONObject();
			row.put("device_id", device);
			row.put("nick_name", request.get("nick_name"));
			row.put("force_power", request.getInt("force_power"));
			row.put("tower_level", request.getInt("tower_level"));
			players.put(device, row);
			return answer.put("result", "ok").put("rank", ranked().indexOf(row) + 1);
		case "get_rank":
			List<JSONObject> ranks = ranked();
			int own = ranks.indexOf(players.get(device));
			List<JSONObject> near = own < 0 ? new ArrayList<JSONObject>()
					: new ArrayList<>(ranks.subList(Math.max(0, own - NEAR), Math.min(ranks.size(), own + NEAR + 1)));
			// the client reads near_ranks from the last one back: the best stands last
			Collections.reverse(near);
			answer.put("top_ranks", new JSONArray(ranks.subList(0, Math.min(TOP, ranks.size()))));
			return answer.put("near_ranks", new JSONArray(near));
		case "user_log":
			JSONObject line = new JSONObject().put("device_id", device)
					.put("mtype", request.getString("mtype")).put("message", request.getString("message"));
			log.add(line);
			return answer.put("result", "ok").put("log_id", log.size()).put("log", line);
		case "legal_check":
			return answer.put("result", "refused").put("package_name", request.getString("package_name"));
		default:
			throw new JSONException("unknown request_type " + request.getString("request_type"));
		}
	}

	/** Every player, best force_power first, each with its rank. */
	private List<JSONObject> ranked() throws JSONException {
		List<JSONObject> ranks = new ArrayList<>(players.values());
		ranks.sort((a, b) -> Integer.compare(b.optInt("force_power"), a.optInt("force_power")));
		for (int i = 0; i < ranks.size(); i++) {
			ranks.get(i).put("rank", i + 1);
		}
		return ranks;
	}
}
