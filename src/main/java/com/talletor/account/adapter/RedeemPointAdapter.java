/*
 * Binds redemption transactions to list rows showing type, details, total amount in rupees,
 * status, and a booking date split into day and month-year. It is built from a RedeemPointFragment
 * and takes that fragment's activity to get the inflater. ActivationResposne handles a Volley
 * response with a success flag. On success it asks the fragment to make its API call again,
 * refreshes the list and shows the server message. Otherwise it shows a generic error toast.
 */
package com.talletor.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talletor.R;
import com.talletor.account.fragment.RedeemPointFragment;
import com.talletor.account.models.CommonAccountList;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.Util;

import java.util.List;

public class RedeemPointAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Static, so all instances share it and the latest constructor call sets it.
     */
    private static LayoutInflater inflater = null;
    public List<CommonAccountList> data;
    RedeemPointFragment fragment;


    public RedeemPointAdapter(Fragment fragment, List<CommonAccountList> data) {

        // The cast requires a RedeemPointFragment or throws ClassCastException, and the fragment
        // must be attached so getActivity is non-null for the inflater lookup below.
        this.fragment = (RedeemPointFragment) fragment;
        this.activity = this.fragment.getActivity();
        // Only the reference is kept, so addAll grows the caller's own list.
        this.data = data;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAll(List<CommonAccountList> morePointList) {
        data.addAll(morePointList);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CommonAccountList getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHoldar;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.fragment_tranaction_list_row, null);
            viewHoldar = new ViewHolderItem();

            viewHoldar.tvEarnType = (TextView) convertView.findViewById(R.id.earnbookingType);
            viewHoldar.tvEarnDate = (TextView) convertView.findViewById(R.id.earn_date);
            viewHoldar.tvEarnMonth = (TextView) convertView.findViewById(R.id.earn_month);
            viewHoldar.tvEarnMerchant = (TextView) convertView.findViewById(R.id.earntransaction);
            viewHoldar.tvTotalAmount = (TextView) convertView.findViewById(R.id.total_amount);
            viewHoldar.tvEarnStatus = (TextView) convertView.findViewById(R.id.earn_status);
            convertView.setTag(viewHoldar);

        } else {

            viewHoldar = (ViewHolderItem) convertView.getTag();
        }

        CommonAccountList info = data.get(position);

        // Replaces every "MPoint" in the type text, so "MPoint Redemption" shows as "mPoint
        // Redemption"; a null redemption type would throw here.
        String earnBookingType = info.getRedemptionType().toString().replace("MPoint", "mPoint");
        viewHoldar.tvEarnType.setText(""+ earnBookingType);
        viewHoldar.tvEarnMerchant.setText("" + info.getDetails());
        viewHoldar.tvTotalAmount.setText("\u20b9 " + info.getTotalBookingAmount());
        viewHoldar.tvEarnStatus.setText(""+info.getStatus());

        // The booking date fills two labels, day with "dd" and month and year with "MMM yy".
        viewHoldar.tvEarnDate.setText(""+Util.getDate("dd",info.getBookingDate()));
        viewHoldar.tvEarnMonth.setText(""+Util.getDate("MMM yy", info.getBookingDate()));
        viewHoldar.tvEarnStatus.setText(info.getStatus());

        return convertView;
    }

    static class ViewHolderItem {
        TextView tvEarnDate, tvEarnMonth, tvEarnType, tvEarnPoint, tvEarnMerchant, tvEarnStatus;
        TextView tvTotalAmount;
        TextView tvMerchantDescription, tvEarnAmount, tvCardAmount;
    }

    private class ActivationResposne implements Response.Listener<CommonJsonObjectModel<Boolean>>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {}

        @Override
        public void onResponse(CommonJsonObjectModel<Boolean> response) {
            // Only a succeeded value of exactly 1 counts as success; any other value shows the
            // error_text string.
            if (response.getSucceeded() == 1){
                // Asks the fragment to make its API call, redraws the list, then shows the
                // server's message through Util.showToast.
                fragment.makeApiCall();
                notifyDataSetChanged();
                Util.showToast(""+response.getMessage(), fragment.getContext());
            } else {
                Toast.makeText(activity, R.string.error_text, Toast.LENGTH_LONG).show();
            }
        }
    }
}
