/*
 * Feeds a list of PaymentOption items into a list view; each item reports its own view type and
 * builds its own row view. getView hands every position to its item with a fresh inflater and does
 * not reuse the recycled view.
 */
package com.talletor.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class PaymentOptionAdapter extends BaseAdapter {

    List<PaymentOption> paymentOptionList;
    Context context;

    public PaymentOptionAdapter(Context context, List<PaymentOption> paymentOptionList) {
        this.paymentOptionList = paymentOptionList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return paymentOptionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return paymentOptionList.get(position).getType();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored, so a new row view is built on each call.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewReq = paymentOptionList.get(i).getView(inflater, viewGroup);
        return viewReq;
    }

    /**
     * Implementations choose both the row layout and the type reported through getItemViewType.
     */
    public interface PaymentOption {
        int getType();

        View getView(LayoutInflater inflater, ViewGroup parent);

    }
}
