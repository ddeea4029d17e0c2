// Stand-in for Google Analytics' HitBuilders: each build() returns the hit's fields as a Map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public AppViewBuilder() {
			// Keys here are plain names; the real builders use Measurement Protocol keys such as
			// &t.
			hit.put("type", "screenview");
		}

		public AppViewBuilder setNewSession() {
			hit.put("session", "start");
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static class EventBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder() {
			hit.put("type", "event");
		}

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
