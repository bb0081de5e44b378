/*
 * Checks ReflectUtil.checkProbability against a "probability" value in a JSON object: 0 must
 * always fail, 100 must always pass, and a null object must fail.
 */
package com.gartevan.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ReflectUtilTest {
    @Test
    public void checkProbabilityPassesNeverAtZeroAlwaysAtAHundredAndNeverWithoutConfig() throws Exception {
        JSONObject never = new JSONObject().put("probability", 0);
        JSONObject always = new JSONObject().put("probability", 100);
        // Two hundred tries make it unlikely that random behaviour at 0 or 100 passes by chance.
        for(int i = 0; i < 200; i++) {
            assertFalse(ReflectUtil.checkProbability(never));
            assertTrue(ReflectUtil.checkProbability(always));
        }
        assertFalse(ReflectUtil.checkProbability(null));
    }
}
