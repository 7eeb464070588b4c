// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: player options by name (such as "log-level" or "fast-open").
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> mIntegers = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        mIntegers.put(key, value);
    }
}
