/*
 * Wraps one shared Mixpanel client in static methods. initialize must run first: it builds the
 * client from an API key string resource and registers a creation-time super property. track,
 * identify and flush all use the static field, so calling them before initialize throws a
 * NullPointerException. Properties is an insertion-ordered map with a chaining with() method,
 * converted to a JSON object when an event is tracked.
 */
package com.sylavio.android.sammy.analytics;

import android.content.Context;

import com.sylavio.android.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

	private static MixpanelAPI mixpanel;
	
	public static void initialize(final Context context) {
		mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.mix_panel_api_key));
		try {
			// CreationDate is the time of this initialize call, in milliseconds since the epoch.
			JSONObject superProperties = new JSONObject().put("CreationDate", System.currentTimeMillis());
			mixpanel.registerSuperProperties(superProperties);
		} catch (JSONException e) {
			timber.log.Timber.e(e, "Error setting MixPanel super properties");
		}
	}
	
	public static void track(String s) {
		track(s, null);
	}
	
	/**
	 * If conversion throws, json stays null and the event is still sent, just without properties.
	 */
	public static void track(String s, Properties properties) {
		JSONObject json = null;
		if (properties != null) {
			try {
				json = properties.toJson();
			} catch (JSONException e) {
				timber.log.Timber.e("Error converting properties to json: " + properties, e);
			}
		}
		mixpanel.track(s, json);
	}
	
	public static void identify(String s) {
		mixpanel.identify(s);
	}
	
	public static void flush() {
		mixpanel.flush();
	}
	
	@SuppressWarnings("serial")
	public static class Properties extends LinkedHashMap<String, Object> {
		
		/**
		 * Returns this so calls chain, e.g. new Properties().with("a", 1).with("b", 2); a repeated
		 * key overwrites the earlier value but keeps its original position.
		 */
		public Properties with(String key, Object value) {
			put(key, value);
			return this;
		}
		
		public JSONObject toJson() throws JSONException {
			JSONObject o = new JSONObject();
			for (Map.Entry<String, Object> entry : entrySet()) {
				o.put(entry.getKey(), entry.getValue()); 
			}
			return o;
		}
	}
}
