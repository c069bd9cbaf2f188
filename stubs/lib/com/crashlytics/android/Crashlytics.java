package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics' Crashlytics kit: accepted by Fabric.with, reports nothing.
 */
public class Crashlytics extends Kit {
    /**
     * The core is kept but never read, whereas the real kit reports crashes through its core.
     */
    private final CrashlyticsCore core;

    public Crashlytics() {
        this(new CrashlyticsCore.Builder().build());
    }

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return core != null ? new Crashlytics(core) : new Crashlytics();
        }
    }
}
