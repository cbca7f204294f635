/*
 * Base fragment for order confirmation. It sends a booking through the injected PaymentRequest and
 * routes the reply to success or failure hooks that subclasses override. On failure it also shows
 * an info dialog whose button returns to the home screen. It confirms back presses with a yes/no
 * dialog and offers progress dialog and receipt navigation helpers. setPaymentRequestHelper must
 * run before callDoBooking.
 */
package com.talletor.payment.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.customviews.DialogConfirmation;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.payment.BaseReceiptActivity;
import com.talletor.payment.PaymentRequest;
import com.talletor.payment.model.DoBookingRequest;
import com.talletor.payment.model.DoBookingResponse;
import com.talletor.util.BaseFragment;

public class OrderConfirmCommon extends BaseFragment {

    private PaymentRequest paymentRequest = null;
    private ProgressDialog progressDialog;
    InfoDialog dialog;

    /**
     * Attached to the failure info dialog created in onDoBookingResponse.
     */
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onDoBookingResponseFailDialogClose();
        }
    };

    /**
     * The host activity must be a TalletorActivity, or the cast throws.
     */
    public void onDoBookingResponseFailDialogClose() {
        // Dismisses the dialog stored by the failure path of onDoBookingResponse, so that path
        // must have run first.
        dialog.dismiss();
        ((TalletorActivity) getActivity()).openHomeActivity();
    }

    public PaymentRequest getPaymentRequestHelper() {
        return paymentRequest;
    }

    public void callReceiptScreen(Integer bookingId, String bookingType) {
        // The receipt screen gets the booking id and type as extras.
        Intent i = new Intent(getActivity(), BaseReceiptActivity.class);
        i.putExtra("BookingId", bookingId);
        i.putExtra("BookingType", bookingType);
        getActivity().startActivity(i);
        getActivity().finish(); // For not returing to payment screen
    }

    public void setPaymentRequestHelper(PaymentRequest paymentRequest) {
        this.paymentRequest = paymentRequest;
    }

    public void callDoBooking(CommonRequest<DoBookingRequest> request) {
        // Passes only the inner request object to PaymentRequest.makeDoBooking.
        paymentRequest.makeDoBooking(request.getObject());
    }

    public void onDoBookingResponse(CommonJsonObjectModel<DoBookingResponse> response) {
        // Only a succeeded value of 1 counts as success. Any other value runs the failure hook
        // first and then shows the info dialog.
        if (response.getSucceeded() == 1) {
            onBookingSuccess(response.getData(), response.getMessage());
        } else {
            onBookingFailed(response.getData(), response.getMessage());
            dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), response.getMessage(),listnerFailedProceed);
        }
    }

    /**
     * Empty hook for subclasses to handle a confirmed booking.
     */
    public void onBookingSuccess(DoBookingResponse data, String message) {

    }

    /**
     * Empty hook for subclasses to handle a rejected booking.
     */
    public void onBookingFailed(DoBookingResponse data, String message) {

    }

    /**
     * Stops repeated back presses from stacking yes/no dialogs; both dialog buttons reset it.
     */
    private boolean openDialog = false;

    @Override
    public void onBackPress() {

        if (!openDialog) {
            openDialog = true;
            ((BaseActivity) getActivity()).showYesNoDialog(
                    getString(R.string.payment_back_dialog_title),
                    getString(R.string.payment_screen_confirmation),
                    new BackPressListner()
            );
        }
    }

    class BackPressListner implements BaseActivity.CustomDialogListner {
        DialogConfirmation dialog;

        @Override
        public void onYesClick() {
            openDialog = false;
            // Yes closes the whole host activity, not just this fragment.
            getActivity().finish();
        }

        @Override
        public void onNoClick() {
            openDialog = false;
        }
    }

    public void startProgress() {
        // Each call replaces the stored dialog reference, so endProgress only closes the latest
        // one.
        progressDialog = ProgressDialog.show(getActivity(), "Please Wait", "Loading...");
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dialog can't be dismissed by back or an outside touch, so endProgress is the normal
        // way to close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void endProgress() {
        // Does nothing if no dialog was started or it is no longer showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
