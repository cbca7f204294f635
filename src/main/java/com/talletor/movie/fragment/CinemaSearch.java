/*
 * Shows a searchable list of cinemas passed in through the fragment arguments and, when one is
 * tapped, requests that venue's shows from the server. The tapped venue's name, code, distance and
 * coordinates go into the shared MovieRequestModel before the request, whose body carries the
 * region code, the venue code and the device's GPS position. A succeeded reply with a non-null
 * list is wrapped in MovieVenueData and handed to ShowVenueEventListFragment, which is loaded into
 * the layout id that getInstance last recorded. getInstance keeps one fragment in a static field
 * and returns it on every call after the first.
 */
package com.talletor.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.movie.adapter.SearchCinemaAdapter;
import com.talletor.movie.model.EventData;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.MovieVenueData;
import com.talletor.movie.model.Regions;
import com.talletor.movie.model.VenueDetailsDataModel;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.GPSTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CinemaSearch extends TalletorMainFragment {
    /**
     * The single fragment that getInstance hands out; nothing in this class resets it, so one
     * object is reused.
     */
    public static CinemaSearch instance = null;
    /**
     * Static and overwritten by every getInstance call, so the last caller's layout id applies to
     * all later screen loads from this fragment.
     */
    private static int reuseLayoutID = 0;
    private TalletorActivity activity;

    private ListView mListView;
    /**
     * Raw list of venues; items are cast to VenueDetailsDataModel on tap, so it must hold only
     * that type.
     */
    private ArrayList arrayListOfVenue;
    private SearchCinemaAdapter mAdapter;
    /**
     * The last tapped venue; getVenueShows reads its code, so it must be set before that call.
     */
    public VenueDetailsDataModel venueDetailsDataModel;


    public static CinemaSearch getInstance(int layoutID) {
        CinemaSearch fragment;
        // Recorded before the instance check, so it changes even when the existing fragment is
        // returned.
        reuseLayoutID = layoutID;
        if (instance == null) {
            fragment = new CinemaSearch();
            instance = fragment;
        } else {
            fragment = instance;
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_search, container, false);

        mListView = (ListView) view.findViewById(R.id.listOfMovies);

        activity = ((TalletorActivity) getActivity());

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Copied into a new list, so this fragment works on its own list rather than the one
            // stored in the arguments.
            arrayListOfVenue = new ArrayList((ArrayList) bundle.getSerializable("ListOfVenue"));

        }


        // Without a list no adapter is set, and search text is then ignored, because
        // onSearchTextChange checks mAdapter for null.
        if (arrayListOfVenue != null) {
            mAdapter = new SearchCinemaAdapter(getActivity(), arrayListOfVenue);
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
        }


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                venueDetailsDataModel = (VenueDetailsDataModel) arrayListOfVenue.get(position);

                MovieRequestModel movieRequestModel = MovieConstants.getMovieRequestModel();

                movieRequestModel.setVenueName(venueDetailsDataModel.getVenueName());
                movieRequestModel.setVenueCode(venueDetailsDataModel.getVenueCode());
                movieRequestModel.setVenueDistance(venueDetailsDataModel.getDistance());
                movieRequestModel.setVenueLongitude(venueDetailsDataModel.getLongitude());
                movieRequestModel.setVenuLatitude(venueDetailsDataModel.getLatitude());

                // Runs after venueDetailsDataModel and the shared model are filled, both of which
                // the request relies on.
                getVenueShows();

            }

        });


        return view;
    }

    @Override
    public String getTitle() {
        return "Cinema";

    }

    @Override
    public void onSearchTextChange(String textchange) {
        super.onSearchTextChange(textchange);
        if (mAdapter != null)
            mAdapter.filterData(textchange);
    }

    public void getVenueShows() {
        // The coordinates stay 0.0 when the tracker cannot give a location, and those zeros are
        // sent and stored.
        double latitude = 0.0;
        double longitude = 0.0;

        try {

            GPSTracker gpsTracker = new GPSTracker(getActivity());

            if (gpsTracker.canGetLocation()) {
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
            }


            JSONObject jsonBuilder = new JSONObject();

            // MovieConstants.regions must be set beforehand; a null region throws here and ends in
            // the catch below, which shows the error toast.
            Regions regions = MovieConstants.regions;
            String venueCode = venueDetailsDataModel.getVenueCode();

            jsonBuilder.put("RegionCode", regions.getCode());
            jsonBuilder.put("VenueCode", venueCode);
            jsonBuilder.put("Latitude", latitude);
            jsonBuilder.put("Longitude", longitude);
            // The position is also kept on MovieConstants as strings built by concatenating the
            // doubles, for example 0.0 becomes "0.0".
            MovieConstants.lat = ""+latitude;
            MovieConstants.lon = ""+longitude;

            // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
            // reply into CommonJsonObjectModel<BaseResponseModel<EventData>>.
            Type t = new TypeToken<CommonJsonObjectModel<BaseResponseModel<EventData>>>() {
            }.getType();

            GetVenueShows getVenueShows = new GetVenueShows();
            // GetVenueShows implements both the success and the error listener interfaces.
            CommonAPIRequestHelper.callPostRequest(CommonAPI.Movie_GetVenueShows, t, jsonBuilder, getVenueShows, getActivity());

        } catch (Exception e) {
            activity.showToast(getString(R.string.error_text));
            e.printStackTrace();
        }
    }

    /**
     * Only a succeeded flag of 1 together with a non-null list leads to the next screen; other
     * replies show the server's message as a toast.
     */
    class GetVenueShows implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<EventData>>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A network error is only logged; no toast is shown.
            Log.d("Error", "onErrorResponse: " + volleyError.toString());
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<EventData>>  movieVenueDataCommonJsonObjectModel) {
            String message;

            try {

                if (movieVenueDataCommonJsonObjectModel.getSucceeded() == 1) {
                    ArrayList<EventData> eventData = movieVenueDataCommonJsonObjectModel.getData().getList();
                    if (eventData != null) {
                        MovieVenueData movieVenueData = new MovieVenueData();
                        movieVenueData.setData(eventData);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MovieData", movieVenueData);
                        Fragment fragment = ShowVenueEventListFragment.getInstance(reuseLayoutID);
                        fragment.setArguments(bundle);

                        activity.loadFragment(fragment, reuseLayoutID);
                    } else {
                        message = movieVenueDataCommonJsonObjectModel.getMessage();
                        activity.showToast(message);
                    }
                } else {
                    message = movieVenueDataCommonJsonObjectModel.getMessage();
                    activity.showToast(message);

                }
            } catch (Exception e) {
                // Any exception while reading the reply, such as null data, shows the generic
                // error toast.
                activity.showToast(getString(R.string.error_text));
                e.printStackTrace();
            }
        }

    }
}
