/*
 * asInt and asString accept null or a wrong type: a non-Number gives 0, and null stays null.
 */
package com.gartevan.sdk.util;

import org.json.JSONObject;

import java.util.Random;

/**
 * Reads the values that plugin methods return through reflection, and the probability rule of a
 * slot config.
 */
public class ReflectUtil {
    private static final Random random = new Random();

    public static int asInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * Passes with the config's "probability" percent: 0 never, 100 always. No config never passes.
     */
    public static boolean checkProbability(JSONObject slotConfig) {
        // nextInt(100) gives 0 to 99, so a probability of 30 passes for 30 of those 100 values;
        // above 100 always passes, and 0 or below never does.
        return slotConfig != null && random.nextInt(100) < slotConfig.optInt("probability");
    }
}
