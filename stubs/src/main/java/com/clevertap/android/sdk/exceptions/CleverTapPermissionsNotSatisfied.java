/*
 * Plain stand-in for com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied
 * (CleverTap SDK), which is not available to this build.
 */
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {

    public CleverTapPermissionsNotSatisfied(String message) {
        super(message);
    }
}
