/*
 * Turns an SMS broadcast into plain text and hands it to the OTP screen. onReceive first joins
 * every part of the message into one string. Only when the receiver's context is a
 * FragmentActivity does it search that activity's fragment tree for an added, visible OTPFragment
 * and pass it the whole text. Messages with no text, or that arrive while no such fragment is
 * shown, are dropped.
 */
package com.talletor.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsMessage;

import com.talletor.user.fragments.OTPFragment;

import java.util.List;

/**
 * Receives incoming SMS while the OTP screen is started and passes the message text to the
 * visible {@link OTPFragment}, which picks the six-digit OTP out of it.
 */
public class IncomingSMS extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = readMessageBody(intent);
        if (body == null || body.length() == 0) {
            return;
        }
        if (context instanceof FragmentActivity) {
            OTPFragment otpFragment = findOTPFragment(((FragmentActivity) context).getSupportFragmentManager().getFragments());
            if (otpFragment != null) {
                otpFragment.setOTP(body);
            }
        }
    }

    /**
     * Searches depth first: each attached fragment is tested before its own child fragments, so an
     * OTPFragment nested inside a parent fragment is still found, and the first match in list
     * order wins. Null entries and fragments that are not added are skipped, so
     * getChildFragmentManager is only called on attached fragments.
     */
    private OTPFragment findOTPFragment(List<Fragment> fragments) {
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (fragment instanceof OTPFragment && fragment.isVisible()) {
                return (OTPFragment) fragment;
            }
            OTPFragment child = findOTPFragment(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Joins the parts of a (possibly multi-part) SMS into one text.
     */
    private String readMessageBody(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        // "pdus" holds one raw PDU for each part of the message. A long SMS arrives as several
        // parts, which are appended in the order given.
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null) {
            return null;
        }
        String format = extras.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message;
            // From API 23 the "format" extra (3gpp or 3gpp2) is passed so that each PDU is decoded
            // with the right encoding. Older versions only have the one-argument call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                message = SmsMessage.createFromPdu((byte[]) pdu, format);
            } else {
                message = SmsMessage.createFromPdu((byte[]) pdu);
            }
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        // Returns an empty string when no part had a body, and onReceive treats that the same as
        // null.
        return body.toString();
    }
}
