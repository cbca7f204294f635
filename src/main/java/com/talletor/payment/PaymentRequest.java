package com.talletor.payment;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.payment.helper.PaymentCardManager;
import com.talletor.payment.model.CardDetail;
import com.talletor.payment.model.ConfirmPaymentResponse;
import com.talletor.payment.model.DoBookingResponse;
import com.talletor.payment.model.GetPaymentReceiptResponse;
import com.talletor.payment.model.GetPaymentStatusResponse;
import com.talletor.payment.model.MemberPaymentCardDataModel;
import com.talletor.util.CommonAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Issues the payment calls and routes each result to the listener given at construction.
 * Confirm, booking and status calls use the payment loader, which the user cannot cancel,
 * because points or money may already be taken when they are answered. Success handlers cast
 * the listener to the narrower interface the call needs.
 */
public class PaymentRequest {

    PaymentRequestListner listener;

    public PaymentRequest(PaymentRequestListner listner) {
        this.listener = listner;
    }

    /**
     * Redeems the points and, when a card part is due, opens the gateway transaction. The result
     * goes to onConfirmPaymentResponse, so the listener must be a ConfirmPaymentListner.
     */
    public void confirmPayment(JSONObject params) {
        Type type = new TypeToken<CommonJsonObjectModel<ConfirmPaymentResponse>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequestPayment(CommonAPI.PAYMENT_ConfirmPayment,
                type, params, new ConfirmPayment(), listener.getPaymentActivity());
    }

    /**
     * Fulfils a paid booking ({"BookingId","TokenNo"}). The listener must be a
     * ConfirmPaymentListner.
     */
    public void makeDoBooking(JSONObject params) {
        Type type = new TypeToken<CommonJsonObjectModel<DoBookingResponse>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequestPayment(CommonAPI.PAYMENT_DoBooking,
                type, params, new DoBooking(), listener.getPaymentActivity());
    }

    /**
     * Asks whether the gateway payment of a token ({"Tok"}) went through. The listener must be a
     * ConfirmPaymentListnerCard.
     */
    public void getPaymentStatus(JSONObject params) {
        Type type = new TypeToken<CommonJsonObjectModel<GetPaymentStatusResponse>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequestPayment(CommonAPI.PAYMENT_GetPaymentStatus,
                type, params, new GetPaymentStatus(), listener.getPaymentActivity());
    }

    /**
     * Delivers the member's saved cards. Cards are saved only on this device (the confirm call
     * carries no save flag), so they are read from the card manager and handed over at once,
     * before the caller goes on to build the points part, which needs the card section.
     * The params are the same as for a server call and are not needed for the local store.
     * The listener must be a ConfirmPaymentListnerCard.
     */
    public void getMemberPaymentSaveCardDetail(JSONObject params, PaymentCardManager paymentCardManager) {
        ArrayList<CardDetail> savedCards = null;
        if (paymentCardManager != null) {
            savedCards = paymentCardManager.getSaveCardDetails();
        }
        MemberPaymentCardDataModel data = new MemberPaymentCardDataModel();
        data.setMemberPaymentCard(savedCards != null ? savedCards : new ArrayList<CardDetail>());
        data.setIsSaved(savedCards != null && !savedCards.isEmpty());

        CommonJsonObjectModel<MemberPaymentCardDataModel> response = new CommonJsonObjectModel<>();
        response.setSucceeded(1);
        response.setData(data);

        ConfirmPaymentListnerCard listnerNew = (ConfirmPaymentListnerCard) listener;
        listnerNew.onGetMemberPaymentCard(response);
    }

    /**
     * Fetches the receipt of a booking ({"BookingId","BookingType"}). The listener must be a
     * PaymentReceiptListner.
     */
    public void getPaymentReceipt(JSONObject params) {
        Type type = new TypeToken<CommonJsonObjectModel<GetPaymentReceiptResponse>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.PAYMENT_GetPaymentReceipt,
                type, params, new GetPaymentReceipt(), listener.getPaymentActivity());
    }

    /**
     * Base contract. Every error path calls onErrorResponse here without a cast.
     */
    public interface PaymentRequestListner {
        Activity getPaymentActivity();

        void onErrorResponse(VolleyError error);
    }

    /**
     * Required by confirmPayment and makeDoBooking.
     */
    public interface ConfirmPaymentListner extends PaymentRequestListner {
        void onConfirmPaymentResponse(CommonJsonObjectModel<ConfirmPaymentResponse> response);

        void onDoBookingResponse(CommonJsonObjectModel<DoBookingResponse> response);
    }

    /**
     * The card screen also loads saved cards and asks for the gateway status.
     */
    public interface ConfirmPaymentListnerCard extends ConfirmPaymentListner {
        void onGetMemberPaymentCard(CommonJsonObjectModel<MemberPaymentCardDataModel> response);

        void onGetPaymentStatusResponse(CommonJsonObjectModel<GetPaymentStatusResponse> response);
    }

    public interface PaymentReceiptListner extends PaymentRequestListner {
        void onGetPaymentReceiptResponse(CommonJsonObjectModel<GetPaymentReceiptResponse> response);
    }

    class ConfirmPayment implements Response.Listener<CommonJsonObjectModel<ConfirmPaymentResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ConfirmPaymentResponse> response) {
            ConfirmPaymentListner listnerNew = (ConfirmPaymentListner) listener;
            listnerNew.onConfirmPaymentResponse(response);
        }
    }

    class DoBooking implements Response.Listener<CommonJsonObjectModel<DoBookingResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<DoBookingResponse> response) {
            ConfirmPaymentListner listnerNew = (ConfirmPaymentListner) listener;
            listnerNew.onDoBookingResponse(response);
        }
    }

    class GetPaymentStatus implements Response.Listener<CommonJsonObjectModel<GetPaymentStatusResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetPaymentStatusResponse> response) {
            ConfirmPaymentListnerCard listnerNew = (ConfirmPaymentListnerCard) listener;
            listnerNew.onGetPaymentStatusResponse(response);
        }
    }

    class GetPaymentReceipt implements Response.Listener<CommonJsonObjectModel<GetPaymentReceiptResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetPaymentReceiptResponse> response) {
            PaymentReceiptListner listnerNew = (PaymentReceiptListner) listener;
            listnerNew.onGetPaymentReceiptResponse(response);
        }
    }
}
