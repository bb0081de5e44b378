/*
 * Parses the JSON settings asset once into a process-wide object and answers lookups on it: slot
 * objects under "slots", keyed by the slot id as a string, and the string "statUrl". The first
 * getInstance reads MobAdGlobals.appContext, so init must come before it. A failed read or parse
 * leaves an empty config for the singleton's whole life.
 */
package com.gartevan.sdk.mobad;

import com.gartevan.sdk.util.LogUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The slot configs and the stats server's address, read once from the settings file in assets.
 */
public class AdConfig {
    private static AdConfig instance;
    private JSONObject config = new JSONObject();

    public static synchronized AdConfig getInstance() {
        if(instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    private AdConfig() {
        try (InputStream in = MobAdGlobals.appContext.getAssets().open("sdk_config.json")) {
            // The \A delimiter makes next() return the whole stream as one token; an empty file
            // throws there and is caught.
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            LogUtil.i("sdk_config.json unreadable: " + e);
        }
    }

    /**
     * @return the slot's config, or null when the settings hold none for id
     */
    public JSONObject getSlotConfig(String id) {
        JSONObject slots = config.optJSONObject("slots");
        return slots == null ? null : slots.optJSONObject(id);
    }

    public String getStatUrl() {
        // Gives "" when the key is absent.
        return config.optString("statUrl");
    }
}
