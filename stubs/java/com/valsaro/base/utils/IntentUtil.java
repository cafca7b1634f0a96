// Stand-in for the player SDK's intent helper (com.valsaro.base.utils.IntentUtil): two intents are
// equal when they match as filters and carry the same extras.
package com.valsaro.base.utils;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    public static boolean isEqualIntent(Intent a, Intent b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (!a.filterEquals(b)) {
            return false;
        }
        Bundle ea = a.getExtras();
        Bundle eb = b.getExtras();
        if (ea == null || eb == null) {
            return (ea == null || ea.isEmpty()) && (eb == null || eb.isEmpty());
        }
        if (!ea.keySet().equals(eb.keySet())) {
            return false;
        }
        for (String key : ea.keySet()) {
            Object va = ea.get(key);
            Object vb = eb.get(key);
            if (va == null ? vb != null : !va.equals(vb)) {
                return false;
            }
        }
        return true;
    }
}
