// Stand-in for Fabric: starts each kit once with the application context.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            for (Kit kit : kits) kit.onInitialize(app);
        }
        return singleton;
    }

    public abstract static class Kit {
        protected abstract void onInitialize(Context context);
    }
}
