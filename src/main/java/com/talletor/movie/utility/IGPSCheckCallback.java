/*
 * Callback interface with one method for GPS found enabled and one for disabled.
 */
package com.talletor.movie.utility;

public interface IGPSCheckCallback {
    void onGPSEnable();

    void onGPSDisable();
}
