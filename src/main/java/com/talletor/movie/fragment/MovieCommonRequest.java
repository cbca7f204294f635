/*
 * Posts an event show-list request and, on reply, opens the show-time list screen. getEventList
 * sends the caller's JSON body, and EventResponse passes each reply to openShowTimeListFragment.
 * On success that method first copies the title, code, language, duration, rating, type and image
 * URL of the MovieShowDetail given at construction into the shared MovieRequestModel, then loads
 * MovieShowTimeListFragment with the reply data under "MovieData". A failed flag, null data, a
 * network error or an exception shows a toast instead, through the context cast to
 * TalletorActivity.
 */
package com.talletor.movie.fragment;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.movie.model.GetMovieShowListModel;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.MovieShowDetail;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.CommonAPI;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class MovieCommonRequest {

    IFEventTimeList listner;
    /**
     * Layout id used both to create MovieShowTimeListFragment and to load it.
     */
    int reuseLayoutID;
    /**
     * Must be a TalletorActivity, because fragments are loaded and toasts shown by casting to it.
     */
    Context context;
    /**
     * Source of the event fields written into the shared request model when a reply succeeds.
     */
    MovieShowDetail movieShowDetail;

    public MovieCommonRequest(Context context,  MovieShowDetail movieShowDetail, int reuseLayoutID){
        this.listner = listner;
        this.reuseLayoutID = reuseLayoutID;
        this.context = context;
        this.movieShowDetail = movieShowDetail;

    }

    /**
     * The JSON body comes from the caller; an exception while building or sending the request is
     * only printed, so the caller gets no signal.
     */
    public void getEventList(JSONObject jsonObject) {

        try {

            Type t = new TypeToken<CommonJsonObjectModel<GetMovieShowListModel>>() {
            }.getType();
            // A new EventResponse is made on each call, so each request has its own listener.
            CommonAPIRequestHelper.callPostRequest(CommonAPI.Movie_GetEventShows, t, jsonObject,  new EventResponse(), context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void openShowTimeListFragment(CommonJsonObjectModel<GetMovieShowListModel> getMovieShowListModelEventResponseCommonJsonObjectModel) {


        try {
            // Only a succeeded flag of 1 counts; the shared model is filled even when the data
            // then turns out to be null.
            if (getMovieShowListModelEventResponseCommonJsonObjectModel.getSucceeded() == 1) {

                MovieRequestModel movieRequestModel = MovieConstants.getMovieRequestModel();

                movieRequestModel.setMovieName(movieShowDetail.getEventTitle());
                movieRequestModel.setMovieCode(movieShowDetail.getEventCode());
                movieRequestModel.setLanguage(movieShowDetail.getEventLanguage());
                movieRequestModel.setDuration(movieShowDetail.getEventDuration());
                movieRequestModel.setLanguage(movieShowDetail.getEventLanguage());
                movieRequestModel.setMovieCensorRating(movieShowDetail.getEventCensorRating());
                movieRequestModel.setMovieType(movieShowDetail.getEventType());
                movieRequestModel.setMovieImageURL(movieShowDetail.getEventImageURL());


                if (getMovieShowListModelEventResponseCommonJsonObjectModel.getData() != null) {

                    MovieShowTimeListFragment movieEventShowTimeListFragment = MovieShowTimeListFragment.getInstance(reuseLayoutID);
                    Bundle bundle = new Bundle();
                    // The reply data is passed as a whole under the "MovieData" key.
                    bundle.putSerializable("MovieData", getMovieShowListModelEventResponseCommonJsonObjectModel.getData());
                    movieEventShowTimeListFragment.setArguments(bundle);
                    ((TalletorActivity) context).loadFragment(movieEventShowTimeListFragment, reuseLayoutID);
                } else {
                    String message = getMovieShowListModelEventResponseCommonJsonObjectModel.getMessage();
                    ((TalletorActivity) context).showToast( message);
                }
            } else {
                String message = getMovieShowListModelEventResponseCommonJsonObjectModel.getMessage();
                ((TalletorActivity) context).showToast(message);

            }
        } catch (Exception e) {
            ((TalletorActivity) context).showToast( context.getString(R.string.error_text));
            // An exception while handling the reply, such as a null reply or a null
            // movieShowDetail, shows the generic error toast.
            e.printStackTrace();
        }
    }


    /**
     * Inner non-static class, so both callbacks can use the outer context and
     * openShowTimeListFragment.
     */
    public class EventResponse implements Response.Listener<CommonJsonObjectModel<GetMovieShowListModel>>, Response.ErrorListener {

         @Override
        public void onErrorResponse(VolleyError volleyError) {
            ((TalletorActivity) context).showToast(context.getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetMovieShowListModel> response) {
            openShowTimeListFragment(response);
        }
    }

}
