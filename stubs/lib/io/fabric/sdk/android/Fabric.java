package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric: accepts the kits it is given and reports nothing to any outside service.
 */
public final class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
