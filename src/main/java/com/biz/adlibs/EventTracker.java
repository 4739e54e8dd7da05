/*
 * Static facade over one lazily created instance holding an EventDelegate. Until init succeeds
 * with a non-null config, trackWithParams and track do nothing.
 */
package com.biz.adlibs;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
	private EventDelegate delegate;
	private static EventTracker instance;

	private EventTracker() {

	}

	public static void init(TrackerConfig config, ReportListener listener) {
		if (null == config) {
			return;
		}
		try {
			EventTracker.getInstance().delegate = new EventDelegate(config, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackWithParams(AdEvents.Event event, Map<String, Object> params) {
		final EventDelegate singleton = EventTracker.getInstance().delegate;
		if (null == singleton) {
			return;
		}
		if (null != params) {
			// Writes the event id into the caller's own map; null params go to the delegate
			// without it.
			params.put("eventid", event.eventId);
		}
		singleton.trackWithParams(event.name, params);
	}

	public static void track(AdEvents.Event event) {
		trackWithParams(event, new HashMap<String, Object>());
	}

	private static EventTracker getInstance() {
		if (null == instance) {
			instance = new EventTracker();
		}
		return instance;
	}

}
