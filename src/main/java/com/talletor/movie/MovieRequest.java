/*
 * Sends movie API POST requests through a shared helper and routes each parsed reply back to the
 * listener given at construction, which also supplies the activity used for the request and for
 * error toasts. Each response handler casts that one listener to the narrower interface for its
 * endpoint. A caller of getMovieList must therefore implement the home interface, and a caller of
 * getEventShowList the show-time interface, or the cast throws a ClassCastException when the reply
 * arrives.
 */
package com.talletor.movie;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.movie.model.GetMovieListResponse;
import com.talletor.movie.model.MovieShows;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.recharge.model.GetMemberAvailablePointsResponse;

import java.lang.reflect.Type;

import mpoint.com.mpointintegration.mpoint.model.GeneralRequestModel;

import org.json.JSONObject;

public class MovieRequest {

    /**
     * Single listener shared by both handlers; it is held as the base type and narrowed only when
     * a reply comes back.
     */
    MovieRequestListner listener;
    Gson gson = new Gson();

    public MovieRequest(MovieRequestListner listner) {
        this.listener = listner;
    }

    public interface MovieRequestListner {
        void onErrorResponse(VolleyError error);

        Activity getMovieActivity();
    }

    public interface MovieHomeRequestListner extends MovieRequestListner {
        void onMovieListResponse(CommonJsonObjectModel<GetMovieListResponse> getMobileRechargePointsResponse);
    }

    public interface MovieShowTimeRequestListner extends MovieRequestListner {
        void onMovieGetEventShowListResponse(CommonJsonObjectModel<BaseResponseModel<MovieShows>> putMovieBookingRequest);
    }


    public void getMovieList(JSONObject jsonForMobRec) {
        Type pointbalanceResponseString = new TypeToken<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>() {
        }.getType();

        CommonRequest<GeneralRequestModel> generalRequestModelCommonRequest = new CommonRequest<>(new GeneralRequestModel());

        // A fresh GetMovieList is passed, which implements both the Volley success and error
        // listener interfaces for this call.
        CommonAPIRequestHelper.callPostRequest(
                "/Movie/GetMovieListResponse",
                pointbalanceResponseString,
                jsonForMobRec,
                new GetMovieList(),
                listener.getMovieActivity());
    }

    public void getEventShowList(JSONObject jsonForGetEventShow) {
        // An anonymous TypeToken subclass keeps the nested generic type at runtime, which Gson
        // needs to parse the reply into these models despite type erasure.
        Type movieShowType = new TypeToken<CommonJsonObjectModel<BaseResponseModel<MovieShows>>>(){}.getType();
        CommonAPIRequestHelper.callPostRequest("/Movie/GetEventShows", movieShowType, jsonForGetEventShow, new GetEventShow(), listener.getMovieActivity());
    }



    class GetMovieList implements Response.Listener<CommonJsonObjectModel<GetMovieListResponse>>, Response.ErrorListener {

        @Override
        public void onResponse(CommonJsonObjectModel<GetMovieListResponse> commonJsonObjectModel) {

            // Throws ClassCastException if the listener does not implement
            // MovieHomeRequestListner.
            MovieHomeRequestListner listnerNew = (MovieHomeRequestListner) listener;

            listnerNew.onMovieListResponse(commonJsonObjectModel);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors go through the base interface, so no cast is needed here.
            listener.onErrorResponse(error);
        }
    }

    class GetEventShow implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<MovieShows>>>, Response.ErrorListener {

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<MovieShows>> commonJsonObjectModel) {

            MovieShowTimeRequestListner listnerNew = (MovieShowTimeRequestListner) listener;

            // An exception raised while the listener handles the shows is caught here and shown as
            // a generic error toast, so it does not escape the response callback.
            try {
                listnerNew.onMovieGetEventShowListResponse(commonJsonObjectModel);
            } catch (Exception e) {
                Toast.makeText(listnerNew.getMovieActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            // Unlike GetMovieList, the error path also casts to the show-time interface, so it
            // throws too if the listener lacks it.
            MovieShowTimeRequestListner listnerNew = (MovieShowTimeRequestListner) listener;
            listnerNew.onErrorResponse(error);
        }
    }
}
