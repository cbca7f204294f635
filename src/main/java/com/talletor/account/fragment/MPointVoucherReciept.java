/*
 * Shows the receipt for one mPoint voucher passed in the arguments as a Serializable under
 * "MPointDetail". onActivityCreated finds the fixed views in initView, then initVoucher inflates
 * the voucher_reciept layout into the container and fills it according to the voucher status.
 * getDateTime turns a timestamp of the form date "T" time into a coloured "dd Mon yyyy | time"
 * text. Any exception while filling the receipt shows an error alert instead.
 */
package com.talletor.account.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.common.helper.Utils;

import java.util.Calendar;
import java.util.Locale;

import mpoint.com.mpointintegration.mpoint.model.MPointDetailModel;

public class MPointVoucherReciept extends Fragment {
    /**
     * Indexed by month number minus one, so month "03" maps to months[2], "Mar".
     */
    private final String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private LinearLayout content_header;
    private ImageView ivSuccessStamp;
    private TextView tvTotalAmount;
    private final String VOUCHER_CONSUMED = "consumed";
    private final String VOUCHER_EXPIRED = "expired";
    /**
     * Matched with equalsIgnoreCase, so "SUCCESS" or "success" also counts as a consumed voucher.
     */
    private final String VOUCHER_SUCCESS = "Success";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mpoint_receipt, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Without that argument the cast yields null and the receipt body is not added.
        MPointDetailModel receiptModel = ((MPointDetailModel) getArguments().getSerializable("MPointDetail"));
        if (receiptModel != null)
            initVoucher(receiptModel);
    }

    private void initView() {
        content_header = (LinearLayout) getView().findViewById(R.id.layout_container);
        ivSuccessStamp = (ImageView) getView().findViewById(R.id.image_success_stamp);
        tvTotalAmount = (TextView) getView().findViewById(R.id.text_total_amount);
    }

    private void initVoucher(MPointDetailModel data) {

        // Each call adds another copy of the receipt layout to the container.
        View receiptLayout = getActivity().getLayoutInflater().inflate(R.layout.voucher_reciept, null);
        content_header.addView(receiptLayout);
        TextView tvVoucherInfo, tvVoucherStatus, tvScanTime, tvScanInfo, tvReferenceNo;
        LinearLayout llVoucherDetails, llReversedMsg;
        tvVoucherInfo = (TextView) receiptLayout.findViewById(R.id.voucher_info);
        tvVoucherStatus = (TextView) receiptLayout.findViewById(R.id.text_voucher_status);
        tvScanTime = (TextView) receiptLayout.findViewById(R.id.text_scan_time);
        tvScanInfo = (TextView) receiptLayout.findViewById(R.id.text_scan_location);
        tvReferenceNo = (TextView) receiptLayout.findViewById(R.id.text_reference_number);
        llVoucherDetails = (LinearLayout) receiptLayout.findViewById(R.id.layout_voucher_details);
        llReversedMsg = (LinearLayout) receiptLayout.findViewById(R.id.layout_reversed_msg);
        try {
            tvVoucherInfo.setText(getDateTime(data.getMPointGenerationDate(), false));
            tvReferenceNo.setText("" + data.getRefNo());
            if (data.getStatus().equalsIgnoreCase(VOUCHER_SUCCESS)) {
                tvScanTime.setText(" " + getDateTime(data.getConsumptionDate(), false));
                tvVoucherStatus.setText("mPoint Consumed");
                // An empty merchant name shows " Not Available" in grey in place of a name.
                if (!"".equals(data.getMerchantName())) {
                    tvScanInfo.setText("" + data.getMerchantName());
                } else {
                    tvScanInfo.setText(" Not Available");
                    tvScanInfo.setTextColor(getResources().getColor(R.color.action_bar_user_text_grey));
                }
                tvVoucherStatus.setTextColor(Color.parseColor("#358832"));
                ivSuccessStamp.setVisibility(View.VISIBLE);
            } else if (data.getStatus().equalsIgnoreCase(VOUCHER_EXPIRED)) {
                tvVoucherStatus.setText("mPoint Expired");
                llVoucherDetails.setVisibility(View.GONE);
                tvVoucherStatus.setTextColor(Color.RED);
                ivSuccessStamp.setImageResource(R.drawable.expired_stamp_icon);
                ivSuccessStamp.setVisibility(View.VISIBLE);
                if (llReversedMsg != null) {
                    llReversedMsg.setVisibility(View.VISIBLE);
                }
            }
            // Runs for every status, prefixing the amount with the currency string resource.
            tvTotalAmount.setText(getResources().getString(R.string.Rs) + data.getmPointAmt());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showErrorAlert("Sorry!Failed to load a receipt", getActivity(), "");
        }
    }

    /**
     * Colours characters Start to End-1; with the exclusive flag, text later inserted at either
     * edge does not take the colour.
     */
    private void setSpan(Spannable spannable, String colorCode, int Start, int End) {

        ForegroundColorSpan pinkForegroundColorSpan1 = new ForegroundColorSpan(
                Color.parseColor(colorCode));
        spannable.setSpan(pinkForegroundColorSpan1, Start, End,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private Spannable getDateTime(String date, boolean isForTitle) {

        // The text is split at "T" into date and time, and the date is split at "-" into year,
        // month and day, so each part must be present or an exception is thrown.
        String[] dateArray = date.split("T");
        String[] dateString = dateArray[0].split("-");
        String strYear = dateString[0];
        String strMonth = dateString[1];
        String strDay = dateString[2];
        String strDate = strDay;
        // Keeps only the first 8 characters of the time, such as hours, minutes and seconds, so a
        // shorter time part throws.
        String strTime = dateArray[1].substring(0, 8);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Integer.parseInt(strYear), Integer.parseInt(strMonth) - 1,
                Integer.parseInt(strDay));
        strMonth = months[Integer.parseInt(strMonth) - 1];
        String divider = " | ";
        Spannable spannable;

        // The title form starts with a divider. With a two-digit day, the date text is 11
        // characters, the divider 3 and the time 8, so the spans cover 0–3 light, 3–14 grey, 14–17
        // light and 17–25 grey.
        if (isForTitle) {

            spannable = new SpannableString(divider + strDate + " "
                    + strMonth + " " + strYear + divider + strTime);
            setSpan(spannable, "#e7e7e7", 0, divider.length());
            setSpan(spannable, "#9d9d9d", divider.length(), divider.length()
                    + (strDate + " " + strMonth + " " + strYear).length());
            setSpan(
                    spannable,
                    "#e7e7e7",
                    divider.length()
                            + (strDate + " " + strMonth + " " + strYear).length(),
                    divider.length()
                            + (strDate + " " + strMonth + " " + strYear).length()
                            + divider.length());
            setSpan(
                    spannable,
                    "#9d9d9d",
                    divider.length()
                            + (strDate + " " + strMonth + " " + strYear).length()
                            + divider.length(),
                    divider.length()
                            + (strDate + " " + strMonth + " " + strYear).length()
                            + divider.length() + strTime.length());
        } else {

            // The plain form has no leading divider. With the same lengths, the spans cover 0–11
            // grey, 11–14 light and 14–22 grey.
            spannable = new SpannableString(strDate + " "
                    + strMonth + " " + strYear + divider
                    + strTime);
            setSpan(spannable, "#9d9d9d", 0,
                    (strDate + " " + strMonth + " " + strYear).length());
            setSpan(spannable, "#e7e7e7",
                    (strDate + " " + strMonth + " " + strYear).length(),
                    (strDate + " " + strMonth + " " + strYear).length()
                            + divider.length());
            setSpan(
                    spannable,
                    "#9d9d9d",
                    (strDate + " " + strMonth + " " + strYear).length()
                            + divider.length(),
                    (strDate + " " + strMonth + " " + strYear).length()
                            + divider.length() + strTime.length());
        }

        return spannable;
    }

}
