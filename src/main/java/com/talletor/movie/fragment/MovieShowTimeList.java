/*
 * Fragment that inflates a movie detail layout, reads its arguments once the activity exists, and
 * listens for show time responses; a response whose succeeded flag equals 1 replaces the stored
 * show list, while any other response leaves it unchanged.
 */
package com.talletor.movie.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.talletor.R;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.movie.MovieRequest;
import com.talletor.movie.model.MovieShows;
import com.talletor.networking.CommonJsonObjectModel;

import java.util.ArrayList;

public class MovieShowTimeList extends TalletorMainFragment implements
        MovieRequest.MovieShowTimeRequestListner {
    RewardActivityListner activity;
    Bundle bundleArg = null;
    private ArrayList<MovieShows> movieDataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movie_detail, container,
                false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement RewardActivityListner, or this cast throws.
        activity = (RewardActivityListner) getActivity();
        prepareData();
    }

    public void prepareData() {
        // Arguments must be set, because they are dereferenced right away.
        bundleArg = getArguments();
        bundleArg.getSerializable("movieShowData");
        bundleArg.getSerializable("movieDetails");
        bundleArg.getSerializable("movieDetails");
    }

    @Override
    public Activity getMovieActivity() {
        // Hands the host back as a plain Activity to callers of the listener interface.
        return (Activity) activity;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    
    }

    @Override
    public void onMovieGetEventShowListResponse(
            CommonJsonObjectModel<BaseResponseModel<MovieShows>> res) {
        if (res.getSucceeded() == 1) {
            movieDataList = res.getData().getList();
        }

    }

}
