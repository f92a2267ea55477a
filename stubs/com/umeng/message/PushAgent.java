// Stand-in for the Umeng push SDK (not the real SDK). One agent per process; no push service is
// reached and enable() does nothing. addAlias/removeAlias keep the aliases ("type:alias") in a set,
// which a test can read, and report success.
package com.umeng.message;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {

    private static PushAgent instance;

    private final Set<String> aliases = new HashSet<String>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
    }

    public synchronized boolean addAlias(String alias, String aliasType) {
        aliases.add(aliasType + ":" + alias);
        return true;
    }

    public synchronized boolean removeAlias(String alias, String aliasType) {
        aliases.remove(aliasType + ":" + alias);
        return true;
    }
}
