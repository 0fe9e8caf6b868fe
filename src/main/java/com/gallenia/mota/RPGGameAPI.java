/*
 * Builds request maps for the game server's four request types and posts them through
 * EncryptHelper to the /api path of the configured server. Each map carries a device ID, a
 * request_type naming the operation and an integer API_VERSION. EncryptHelper then adds its own
 * "api_version" string on top. update_rank, user_log and legal_check parse the decrypted reply
 * into a JSONObject, while get_rank returns the raw text for the caller to parse. update_rank,
 * user_log and get_rank report any failure as null.
 */
package com.gallenia.mota;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RPGGameAPI {
	/**
	 * The server base URL can be overridden with the mota.server_url system property; otherwise
	 * the built-in default is used.
	 */
	private static final String server_url = System.getProperty("mota.server_url", "http://game-server.example:81");
	private static final Integer API_VERSION = 1;

	public static JSONObject update_rank(String device_id,int force_power,int tower_level,String nick_name,String message){
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("device_id", device_id);
		param.put("force_power", force_power);
		param.put("tower_level", tower_level);
		param.put("nick_name", nick_name);
		param.put("message", message);
		param.put("request_type", "update_rank");
		param.put("API_VERSION", API_VERSION);
		JSONObject jobj = null;
		try {
			String responseStr = EncryptHelper.postMapToUrl(server_url+"/api", param);
			// A null or non-JSON reply makes this constructor throw; the exception is printed and
			// null is returned.
			jobj = new JSONObject(responseStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jobj;
	}

	public static String get_rank(String device_id){
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("device_id", device_id);
		param.put("request_type", "get_rank");
		param.put("API_VERSION", API_VERSION);
		String responseStr = null;
		try {
			responseStr = EncryptHelper.postMapToUrl(server_url+"/api", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the request, encryption or decryption failed.
		return responseStr;
	}

	public static JSONObject user_log(String device_id, String mtype, String message){
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("device_id", device_id);
		param.put("message", message);
		param.put("mtype", mtype);
		param.put("request_type", "user_log");
		param.put("API_VERSION", API_VERSION);
		JSONObject jobj = null;
		try {
			String responseStr = EncryptHelper.postMapToUrl(server_url+"/api", param);
			// As in update_rank, a missing or unparsable reply leaves jobj null.
			jobj = new JSONObject(responseStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jobj;
	}

	public static JSONObject legal_check(String device_id, String package_name){
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("device_id", device_id);
		param.put("package_name", package_name);
		param.put("request_type", "legal_check");
		param.put("API_VERSION", API_VERSION);
		JSONObject jobj = null;
		try {
			String responseStr = EncryptHelper.postMapToUrl(server_url+"/api", param);
			// Only JSONException is caught here, so any other exception raised while building the
			// object reaches the caller.
			jobj = new JSONObject(responseStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}

}
