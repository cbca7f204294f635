/*
 * Sends the recharge calls: point balance, proceed, save details, and plan lookups for mobile and
 * DTH. Each public method builds a Gson type for the expected response and hands it, the caller's
 * JSON params, a callback object and the listener's activity to
 * CommonAPIRequestHelper.callPostRequest. Each inner callback sends errors to the shared listener
 * and casts that listener to a narrower interface before passing on a success. The listener given
 * to the constructor must therefore implement the interface that matches the calls it makes.
 */
package com.talletor.recharge;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.common.model.BookingIdModel;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.recharge.fragment.DthRecharge;
import com.talletor.recharge.fragment.MobileRecharge;
import com.talletor.recharge.model.GetMemberAvailablePointsResponse;
import com.talletor.recharge.model.ProceedRechargeResponse;
import com.talletor.recharge.model.ProceedToRechargeRequestModel;
import com.talletor.recharge.model.RechargePlanRequestModel;
import com.talletor.recharge.model.RechargePlans;
import com.talletor.recharge.model.SaveRechargeRequest;
import com.talletor.util.CommonAPI;

import java.lang.reflect.Type;

import mpoint.com.mpointintegration.mpoint.model.GeneralRequestModel;

import org.json.JSONObject;

public class RechargeRequest {

    Gson gson = new Gson();

    /**
     * This one listener is shared by every call and every callback; each callback reads it when
     * the response arrives.
     */
    RechargeRequestListner listener;

    /**
     * Stores the listener; requests then take their activity from it when they are sent.
     */
    public RechargeRequest(RechargeRequestListner listner) {
        this.listener = listner;
    }

    public void getPointBalance(JSONObject params) {
        // An anonymous TypeToken subclass keeps the full generic type at runtime, so the response
        // can be parsed into the nested model despite type erasure.
        Type pointbalanceResponseString = new TypeToken<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>() {
        }.getType();
        CommonRequest request2 = new CommonRequest<GeneralRequestModel>(new GeneralRequestModel());
        // The activity is read from the listener at call time, and the same
        // GetCurrentPointsInAccount object receives both success and error.
        CommonAPIRequestHelper.callPostRequest(CommonAPI.RECHARGE_GetMemberAvailablePoints,
                pointbalanceResponseString, params, new GetCurrentPointsInAccount(), listener.getRechargeActivity());
    }


    /**
     * A success goes through proceedRechargeRequest, which picks the mobile or DTH callback from
     * the listener's recharge type.
     */
    public void proceedRecharge(JSONObject params) {
        Type proceedResponseString = new TypeToken<CommonJsonObjectModel<ProceedRechargeResponse>>() {
        }.getType();
        CommonRequest request2 = new CommonRequest<ProceedToRechargeRequestModel>(new ProceedToRechargeRequestModel());
        CommonAPIRequestHelper.callPostRequest(CommonAPI.RECHARGE_ProceedToRecharge,
                proceedResponseString, params, new proceedRechargeRequest(), listener.getRechargeActivity());
    }

    /**
     * The response model carries the booking id that the server returns after saving.
     */
    public void saveRecharge(JSONObject params) {
        Type typeMplans = new TypeToken<CommonJsonObjectModel<BookingIdModel>>() {
        }.getType();
        CommonRequest request2 = new CommonRequest<SaveRechargeRequest>(new SaveRechargeRequest());
        CommonAPIRequestHelper.callPostRequest(CommonAPI.RECHARGE_SaveRechargeDetails,
                typeMplans, params, new SaveRechargeDetails(), listener.getRechargeActivity());
    }

    /**
     * Uses the same endpoint and response type as GetPlandth; only the callback differs, so the
     * two results reach separate listener methods.
     */
    public void GetPlanMobile(JSONObject params) {
        Type typeMplans = new TypeToken<CommonJsonObjectModel<BaseResponseModel<RechargePlans>>>() {
        }.getType();
        CommonRequest request2 = new CommonRequest<RechargePlanRequestModel>(new RechargePlanRequestModel());
        CommonAPIRequestHelper.callPostRequest(CommonAPI.RECHARGE_GetRechargePlans,
                typeMplans, params, new GetMobilePlans(), listener.getRechargeActivity());
    }

    /**
     * Same request as GetPlanMobile, but the reply is handed to onDthPlanResponse.
     */
    public void GetPlandth(JSONObject params) {
        Type typeMplans = new TypeToken<CommonJsonObjectModel<BaseResponseModel<RechargePlans>>>() {
        }.getType();
        CommonRequest request2 = new CommonRequest<RechargePlanRequestModel>(new RechargePlanRequestModel());
        CommonAPIRequestHelper.callPostRequest(CommonAPI.RECHARGE_GetRechargePlans,
                typeMplans, params, new GetDthPlans(), listener.getRechargeActivity());
    }


    /**
     * The base contract every listener meets: it supplies the activity, receives network errors
     * and reports which recharge type is active.
     */
    public interface RechargeRequestListner {
        Activity getRechargeActivity();

        void onErrorResponse(VolleyError error);

        Integer getRechargeType();
    }

    /**
     * A listener must implement this to use GetPlandth, because GetDthPlans casts to exactly this
     * type.
     */
    public interface DthRechargeFormRequestListner extends RechargeRequestListner {
        void onDthPlanResponse(CommonJsonObjectModel<BaseResponseModel<RechargePlans>> response);
    }

    public interface MobileRechargeFormRequestListner extends RechargeRequestListner {
        void onMobilePlanResponse(CommonJsonObjectModel<BaseResponseModel<RechargePlans>> response);
    }

    /**
     * This declares both plan callbacks but extends neither plan interface, so implementing it
     * alone does not satisfy the casts in GetMobilePlans or GetDthPlans.
     */
    public interface RechargeFormRequestListner extends RechargeRequestListner {
        void onDthPlanResponse(CommonJsonObjectModel<BaseResponseModel<RechargePlans>> response);

        boolean isMobileRecharge();

        void onMobilePlanResponse(CommonJsonObjectModel<BaseResponseModel<RechargePlans>> response);

        boolean isDthRecharge();

        void onProceedMobileRechargeResponse(CommonJsonObjectModel<String> response);

        void onProceedDthRechargeResponse(CommonJsonObjectModel<String> response);
    }

    /**
     * Needed for the balance, proceed and save calls, whose callbacks all cast to this type.
     */
    public interface RechargeReceiptListner extends RechargeRequestListner {
        void onProceedMobileRechargeResponse(CommonJsonObjectModel<ProceedRechargeResponse> response);

        void onProceedDthRechargeResponse(CommonJsonObjectModel<ProceedRechargeResponse> response);

        void onSaveRechargeResponse(CommonJsonObjectModel<BookingIdModel> response);

        void onGetCurrentPointResponse(CommonJsonObjectModel<GetMemberAvailablePointsResponse> response);
    }

    /**
     * Pairs success and error handling in one object, so callPostRequest gets a single callback
     * for both.
     */
    public class SaveRechargeDetails implements Response.Listener<CommonJsonObjectModel<BookingIdModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BookingIdModel> response) {
            // The cast fails with ClassCastException if the listener does not implement
            // RechargeReceiptListner.
            RechargeReceiptListner listnerNew = (RechargeReceiptListner) listener;
            listnerNew.onSaveRechargeResponse(response);
        }
    }

    class GetCurrentPointsInAccount implements Response.Listener<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetMemberAvailablePointsResponse> response) {
            RechargeReceiptListner listnerNew = (RechargeReceiptListner) listener;
            listnerNew.onGetCurrentPointResponse(response);
        }
    }

    class proceedRechargeRequest implements Response.Listener<CommonJsonObjectModel<ProceedRechargeResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ProceedRechargeResponse> response) {
            RechargeReceiptListner listnerNew = (RechargeReceiptListner) listener;
            // getRechargeType is compared first with the mobile id and then with the DTH id; when
            // it matches neither, the response is dropped without any callback.
            if (listnerNew.getRechargeType() == (MobileRecharge.RECHARGEID)) {
                listnerNew.onProceedMobileRechargeResponse(response);
            } else if (listnerNew.getRechargeType() == (DthRecharge.RECHARGEID)) {
                listnerNew.onProceedDthRechargeResponse(response);
            }

        }
    }

    class GetMobilePlans implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<RechargePlans>>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<RechargePlans>> response) {
            // Any listener that calls GetPlanMobile must implement
            // MobileRechargeFormRequestListner, or this cast throws.
            MobileRechargeFormRequestListner listnerNew = (MobileRechargeFormRequestListner) listener;
            listnerNew.onMobilePlanResponse(response);
        }
    }

    public class GetDthPlans implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<RechargePlans>>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<RechargePlans>> response) {
            // The listener must implement DthRechargeFormRequestListner for this cast to succeed.
            DthRechargeFormRequestListner listnerNew = (DthRechargeFormRequestListner) listener;
            listnerNew.onDthPlanResponse(response);
        }
    }
}
