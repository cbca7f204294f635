/*
 * Plain stand-in for io.fabric.sdk.android.Fabric (Fabric SDK), which is not available to this
 * build. It starts the given kits locally, once per process; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /**
     * Starts the kits on the first call; later calls return the running instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            List<Kit> list = new ArrayList<>();
            if (kits != null) {
                Collections.addAll(list, kits);
            }
            singleton = new Fabric(appContext, list);
            for (Kit kit : list) {
                kit.onInitialize(appContext);
            }
        }
        return singleton;
    }
}
