/*
 * Plain stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException
 * (Google Play services), which is not available to this build.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
