/*
 * Plain stand-in for com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException
 * (CleverTap SDK), which is not available to this build.
 */
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {

    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
