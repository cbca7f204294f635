/*
 * Plain stand-in for io.fabric.sdk.android.Kit (Fabric SDK), which is not available to this
 * build. Only what the app uses: a component that Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /** Called once by Fabric.with with the application context. */
    protected abstract void onInitialize(Context appContext);
}
