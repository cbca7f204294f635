/*
 * Loads and shows the receipt of a finished booking. onCreate reads the extras, puts the views
 * into a loading state and calls loadReceipt, which posts the request through PaymentRequest with
 * this activity as its listener. The reply arrives at onGetPaymentReceiptResponse, and a failed
 * call arrives at onErrorResponse; each of them replaces the status text. Only a usable receipt
 * makes the WebView visible.
 */
package com.talletor.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talletor.BaseActivity;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.payment.model.GetPaymentReceiptResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receipt screen shown once a paid booking went through. It is started with the extras
 * "BookingId" (Integer) and "BookingType" (String), fetches the receipt of that booking and
 * shows its content. Done leads back to the home screen.
 */
public class BaseReceiptActivity extends BaseActivity implements PaymentRequest.PaymentReceiptListner {

    /**
     * Stays null when the intent has no extras or no "BookingId" extra; loadReceipt then sends no
     * request.
     */
    private Integer bookingId;
    private String bookingType;

    private TextView tvReceiptStatus;
    private WebView wvReceiptContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_receipt);

        tvReceiptStatus = (TextView) findViewById(R.id.tvReceiptStatus);
        wvReceiptContent = (WebView) findViewById(R.id.wvReceiptContent);
        TextView tvReceiptBookingId = (TextView) findViewById(R.id.tvReceiptBookingId);
        Button btnReceiptDone = (Button) findViewById(R.id.btnReceiptDone);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The value is cast to Integer, so an extra stored as any other Serializable type
            // throws ClassCastException here.
            bookingId = (Integer) extras.getSerializable("BookingId");
            bookingType = extras.getString("BookingType");
        }

        // The booking id row is hidden rather than shown empty when there is no id.
        if (bookingId != null) {
            tvReceiptBookingId.setText(getString(R.string.payment_receipt_booking_id, String.valueOf(bookingId)));
        } else {
            tvReceiptBookingId.setVisibility(View.GONE);
        }
        tvReceiptStatus.setText(R.string.payment_receipt_loading);
        // Hidden until content arrives, so during loading or after a failure only the status line
        // is visible.
        wvReceiptContent.setVisibility(View.GONE);

        btnReceiptDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHome();
            }
        });

        loadReceipt();
    }

    /**
     * Asks the server for the receipt of the booking just paid for.
     */
    private void loadReceipt() {
        if (bookingId == null) {
            tvReceiptStatus.setText(R.string.payment_receipt_unavailable);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing booking type is
            // simply left out of the request body.
            params.put("BookingId", bookingId);
            params.put("BookingType", bookingType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success handler casts the listener to PaymentReceiptListner, which this class
        // implements, so the cast holds.
        new PaymentRequest(this).getPaymentReceipt(params);
    }

    @Override
    public void onGetPaymentReceiptResponse(CommonJsonObjectModel<GetPaymentReceiptResponse> response) {
        // All three conditions must hold. For example, Succeeded 1 with empty content falls
        // through to the message branch.
        if (response.getSucceeded() == 1 && response.getData() != null
                && !TextUtils.isEmpty(response.getData().getContent())) {
            tvReceiptStatus.setText(R.string.payment_receipt_success);
            wvReceiptContent.setVisibility(View.VISIBLE);
            // The HTML is loaded from a string with no base URL, so it cannot resolve relative
            // links.
            wvReceiptContent.loadDataWithBaseURL(null, response.getData().getContent(),
                    "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(response.getMessage())) {
            // A server message is shown whenever it is present, even after Succeeded 1 with empty
            // content.
            tvReceiptStatus.setText(response.getMessage());
        } else {
            tvReceiptStatus.setText(R.string.payment_receipt_unavailable);
        }
    }

    @Override
    public Activity getPaymentActivity() {
        return this;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network or parse errors keep the WebView hidden and show only the generic error text.
        tvReceiptStatus.setText(R.string.error_text);
    }

    /**
     * The payment screens are finished already; the home screen becomes the only activity.
     */
    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing activities of the task, so Back
        // cannot return to this receipt.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
