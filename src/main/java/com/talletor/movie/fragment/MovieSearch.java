/*
 * Lists the movies passed in from the main screen, filters them as search text changes, and
 * fetches show times for a tapped movie. A tap stores the chosen movie, records fresh GPS
 * coordinates in MovieConstants, and posts region, event code and coordinates. A successful reply
 * copies the movie's details into the shared MovieRequestModel and opens the show-time list with
 * the reply's data. getInstance caches one fragment in a static field, so repeated calls return
 * the same object.
 */
package com.talletor.movie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.movie.adapter.SearchMovieAdapter;
import com.talletor.movie.model.GetMovieShowListModel;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.MovieShowDetail;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.GPSTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieSearch extends TalletorMainFragment {
        /**
         * Cached by getInstance and returned on every later call.
         */
        public static MovieSearch instance = null;
        /**
         * Static and overwritten on each getInstance call; the show-time fragment is placed in
         * this container.
         */
        private static int reuseLayoutID;
        private ListView mListView;
        private SearchMovieAdapter mAdapter;
        private ArrayList<MovieShowDetail> arrayListOfShows;
        private TalletorActivity activity;
        /**
         * Set on tap before the request goes out; openShowTimeListFragment reads it when the reply
         * arrives.
         */
        private MovieShowDetail movieShowDetail;

        /**
         * Only the first call creates the fragment; later calls just update the layout id and
         * return the cached one.
         */
        public static MovieSearch getInstance(int layoutID){
                reuseLayoutID = layoutID;

                if (instance == null) {
                        instance = new MovieSearch();
                }
                return instance;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

                RelativeLayout flatedView = (RelativeLayout) inflater.inflate(
                    R.layout.fragment_movie_search, container, false);


                mListView = (ListView) flatedView.findViewById(R.id.listOfMovies);

                activity = (TalletorActivity) getActivity();

                Bundle bundle = getArguments();
                // With no arguments or no "ListOfMovie" entry, no adapter is set, the list stays
                // empty, and search text has no effect.
                if(bundle != null){
                    arrayListOfShows = (ArrayList)bundle.getSerializable("ListOfMovie");
                }

                if(arrayListOfShows != null) {
                    mAdapter = new SearchMovieAdapter(getActivity(), arrayListOfShows);
                    mAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter);

                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Stored before the request, because the response handler reads the
                            // tapped movie from this field.
                            movieShowDetail = (MovieShowDetail) mAdapter.getItem(position);
                            getEventShows();
                        }
                    });
                }
             return flatedView;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);

        }

        @Override
        public String getTitle() {
                return "Movie";
        }

    @Override
    public void onSearchTextChange(String textchange) {
        super.onSearchTextChange(textchange);
        // Filtering is skipped when no movie list was passed in.
        if(mAdapter != null)
        mAdapter.filterData(textchange);

    }

    /**
     * Requires MovieConstants.regions to be set, since its code is read without a null check.
     */
    private void getEventShows() {
            double lon = 0.0,lat = 0.0;
        GPSTracker latestInfo = new GPSTracker(getActivity());
        if (latestInfo.canGetLocation()) {
            lat = latestInfo.getLatitude();
            lon = latestInfo.getLongitude();
        }
        // The coordinates are also kept as strings for later screens, for example 0.0 becomes
        // "0.0" when location is unavailable.
        MovieConstants.lat = lat+"";
        MovieConstants.lon = lon+"";
            JSONObject mapTemp = new JSONObject();
            try {
                mapTemp.put("RegionCode",MovieConstants.regions.getCode());
                mapTemp.put("EventCode",movieShowDetail.getEventCode());
                mapTemp.put("Latitude",lat);
                mapTemp.put("Longitude",lon);
            } catch (JSONException e) {
                    activity.showToast(getString(R.string.error_text));
                e.printStackTrace();
            }

            try {
                Type typeResend =
                        new TypeToken<CommonJsonObjectModel<GetMovieShowListModel>>() {
                        }.getType();

                GetEventShow eventShow = new GetEventShow();
                CommonAPIRequestHelper.callPostRequest(CommonAPI.Movie_GetEventShows, typeResend, mapTemp, eventShow, getActivity());
            } catch (Exception e) {
                    activity.showToast(getString(R.string.error_text));
                e.printStackTrace();
            }


    }


    /**
     * Opens the show-time list only when the call succeeds and carries data. Otherwise it shows
     * the server message. Network errors show the generic error text.
     */
    class GetEventShow implements com.android.volley.Response.Listener<CommonJsonObjectModel<GetMovieShowListModel>>,
            com.android.volley.Response.ErrorListener{


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // getString needs an attached fragment, so the toast is skipped once the fragment
                // has been removed.
                if (isAdded()) {
                    activity.showToast(getString(R.string.error_text));
                }
            }

            @Override
            public void onResponse(CommonJsonObjectModel<GetMovieShowListModel> movieShowDataCommonJsonObjectModel) {
                try{
                    if(movieShowDataCommonJsonObjectModel.getSucceeded() == 1){
                        if (movieShowDataCommonJsonObjectModel.getData() != null) {
                            openShowTimeListFragment(movieShowDataCommonJsonObjectModel.getData());
                        }else{
                            String errorMessage = movieShowDataCommonJsonObjectModel.getMessage();
                            activity.showToast(errorMessage);
                        }

                    } else{
                        String errorMessage = movieShowDataCommonJsonObjectModel.getMessage();
                        activity.showToast(errorMessage);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    /**
     * Copies the selected movie's image, language, censor rating, type, title and code into the shared
     * MovieRequestModel. Later booking screens read these from there. The show list itself goes to
     * the next fragment under "MovieData".
     */
    private void openShowTimeListFragment(GetMovieShowListModel movieListModel){


        MovieRequestModel movieRequestModel = MovieConstants.getMovieRequestModel();
        movieRequestModel.setMovieImageURL(movieShowDetail.getEventImageURL());
        movieRequestModel.setLanguage(movieShowDetail.getEventLanguage());
        movieRequestModel.setMovieCensorRating(movieShowDetail.getEventCensorRating());
        movieRequestModel.setMovieType(movieShowDetail.getEventType());
        movieRequestModel.setMovieName(movieShowDetail.getEventTitle());
        movieRequestModel.setMovieCode(movieShowDetail.getEventCode());

        // The show-time fragment is created with the same container id this screen was given.
        MovieShowTimeListFragment movieShowTimeListFragment = MovieShowTimeListFragment.getInstance(reuseLayoutID);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MovieData",movieListModel);
        movieShowTimeListFragment.setArguments(bundle);

        // The host activity performs the replace.
        activity.loadFragment(movieShowTimeListFragment, reuseLayoutID);
    }
}
