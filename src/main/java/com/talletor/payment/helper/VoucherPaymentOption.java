/*
 * Provides the voucher entry for PaymentOptionAdapter. It reports type 0, and each getView call
 * inflates a fresh voucher_payment_view without attaching it to the container, separate from the
 * view stored by the constructor.
 */
package com.talletor.payment.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletor.R;
import com.talletor.payment.adapter.PaymentOptionAdapter;

public class VoucherPaymentOption implements PaymentOptionAdapter.PaymentOption{
    Activity activity;
   View view;
    public VoucherPaymentOption(Activity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup container) {
        View view = layoutInflater.inflate(R.layout.voucher_payment_view, container, false);

        return view;
    }
}
