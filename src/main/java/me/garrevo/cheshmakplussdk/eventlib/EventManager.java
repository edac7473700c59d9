/*
 * Builds each event as a flat JSON object and writes it to the Android log at info level under the
 * EventManager tag, where the tests read it back. Fields go in the order type, network, adType,
 * then each params object's keys in turn. A later key overwrites an earlier one with the same
 * name, including the three fixed fields.
 */
package me.garrevo.cheshmakplussdk.eventlib;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import me.garrevo.cheshmakplussdk.core.log.Logger;

/**
 * Logs latency, show and click events, one JSON object each.
 */
public class EventManager {

    private static final EventManager instance = new EventManager();

    public enum EventType {
        latency, Click, Show;

        /**
         * Lowercases the constant's name, so Click gives click and latency stays latency.
         */
        public String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static EventManager getInstance() {
        return instance;
    }

    /**
     * Wraps a single key and value, ready to pass to logEvent as one param.
     */
    public JSONObject createParam(String key, Object value) {
        return new JSONObject(Collections.singletonMap(key, value));
    }

    /** Writes one event: its type, network and ad type ("bn" or "in") with the params' fields. */
    public void logEvent(String type, String network, String adType, JSONObject... params) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", type);
        event.put("network", network);
        event.put("adType", adType);
        for (JSONObject param : params) {
            for (Iterator<String> keys = param.keys(); keys.hasNext(); ) {
                String key = keys.next();
                event.put(key, param.opt(key));
            }
        }
        Logger.info("EventManager", new JSONObject(event).toString());
    }
}
