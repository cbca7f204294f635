/*
 * Shows the movie list for the currently selected region and hands off to the region picker or the
 * search screen. When the activity is created it reads GPS coordinates if it can, then takes one
 * of two paths. If a region is stored in MovieConstants.regions, it posts a movie request for that
 * region. Otherwise it replaces itself with the region picker. A second request for venues,
 * carrying the region and coordinates, runs alongside. Search opens only after both the movie and
 * venue responses have filled their lists. The static reuseLayoutID and MovieConstants.regions are
 * shared with the other fragments.
 */
package com.talletor.movie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.movie.adapter.MovieShowsAdapter;
import com.talletor.movie.model.GetMovieListResponse;
import com.talletor.movie.model.MovieShowDetail;
import com.talletor.movie.model.Regions;
import com.talletor.movie.model.VenueDetailsDataModel;
import com.talletor.movie.model.VenueListDataModel;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.GPSTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class MovieMainFragment extends TalletorMainFragment implements View.OnClickListener {

    public static MovieMainFragment instance = null;
    /**
     * Coordinates stay 0.0 when GPSTracker reports no location, and those zeros are sent in the
     * venue request.
     */
    private double lon = 0.0;
    private double lat = 0.0;
    /**
     * Static, so it is shared by every instance; the last getInstance call wins. Every fragment
     * this screen opens replaces the view with this container id.
     */
    private static int reuseLayoutID;
    private ListView mListView;
    private MovieShowsAdapter mAdapter;
    /**
     * Stays null until a successful, non-empty movie response arrives; onClick checks it before
     * opening search.
     */
    private ArrayList<MovieShowDetail> arrayListMovieLists;
    private TalletorActivity activity;
    /**
     * Stays null until the venue response succeeds; search is gated on this as well.
     */
    private ArrayList<VenueDetailsDataModel> arrayListVenueLists;
    private TextView etSearch,textRegion;
    private ArrayList<Regions> regionsList;
    private GPSTracker latestInfo;

    /**
     * Records the container id in the static field and builds a fresh fragment on every call,
     * unlike MovieSearch, which caches one.
     */
    public static MovieMainFragment getInstance(int layoutID) {
        reuseLayoutID = layoutID;
        MovieMainFragment fragment = new MovieMainFragment();
        return fragment;
    }



    @Override
    public String getTitle() {
        return "Movie";
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_main,
                container, false);

        mListView = (ListView) view.findViewById(R.id.listOfMovie);
        textRegion = (TextView) view.findViewById(R.id.textRegion);
        etSearch = (TextView) view.findViewById(R.id.textSearch);
        textRegion = (TextView) view.findViewById(R.id.textRegion);
        etSearch.setOnClickListener(this);
        textRegion.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a TalletorActivity, or this cast throws ClassCastException.
        activity = (TalletorActivity) getActivity();
        activity.setPageTitle("Movie");

        // Location is read once per activity creation; later clicks reuse these values.
        latestInfo = new GPSTracker(getActivity());
        if (latestInfo.canGetLocation()) {
            lat = latestInfo.getLatitude();
            lon = latestInfo.getLongitude();
        }
        // Runs before getVenueList; when no region is stored, loadView swaps to the picker and
        // getVenueList sends nothing.
        loadView();

        getVenueList();

  }


    private void loadView(){
        String regionCode = getCurrentLocation();
        // A null or empty code sends the user to the region picker; a region with a code loads
        // movies and shows the region name.
        if(regionCode != null && !"".equalsIgnoreCase(regionCode)){
            //load movie list
            getEventVenueList(regionCode);
            textRegion.setText(MovieConstants.regions.getName());
        }else {
            //load region list
            openSelectRegionListFragment(false);
        }
    }

    /**
     * Returns null when no region has been chosen yet, which loadView treats the same as an empty
     * code.
     */
    private String getCurrentLocation(){
        String regionCode = null;
        if(MovieConstants.regions != null){
            regionCode = MovieConstants.regions.getCode();
        }

        return regionCode;
    }

   /**
    * Replaces the container content without adding to the back stack.
    */
   public void loadFragment(Fragment fragment, int fragmentLayoutID) {

        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(fragmentLayoutID,fragment);
        fragmentTransaction.commit();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                R.anim.push_left_out);
    }

    /**
     * isEdit is passed on to SelectRegionFragment and picks which helper does the replace. It is
     * false when no region exists yet and true when the user taps the region label.
     */
    private void openSelectRegionListFragment(boolean isEdit){
        Fragment regionFragment = SelectRegionFragment.getInstance(reuseLayoutID,isEdit);
        if(isEdit) {
            loadFragment(regionFragment, reuseLayoutID);
        } else {
            callNextFragmentWithoutBackstack(regionFragment);
        }

    }

    /**
     * Only called by MovieListResponse with a non-empty list. It keeps the list for the search
     * hand-off and builds a new adapter each time.
     */
    public void initilize(ArrayList arrayList) {
        this.arrayListMovieLists = arrayList;
        mAdapter = new MovieShowsAdapter(getActivity(), arrayList,reuseLayoutID);
        mAdapter.notifyDataSetChanged();
        mListView.setAdapter(mAdapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textSearch:
                // Taps are ignored until both the movie and venue responses have arrived, so
                // search always gets both lists.
                if(arrayListMovieLists != null && arrayListVenueLists != null){
                    callSearchFragment();
                }
                break;

            case R.id.textRegion:
                openSelectRegionListFragment(true);
                break;

        }
    }

    /**
     * Passes both lists as Serializable arguments under "ListOfMovie" and "ListOfVenue". The
     * transaction is added to the back stack, so back returns to this screen.
     */
    public void callSearchFragment() {
        SearchMovieAndCinemaMainFragment searchMovieAndCinemaMainFragment = SearchMovieAndCinemaMainFragment.getInstance(reuseLayoutID);
        searchMovieAndCinemaMainFragment.setReuseLayout(getReuseLayout());
        Bundle arguments = new Bundle();
        arguments.putSerializable("ListOfMovie", arrayListMovieLists);
        arguments.putSerializable("ListOfVenue", arrayListVenueLists);

        searchMovieAndCinemaMainFragment.setArguments(arguments);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.bottom_up, 0);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(reuseLayoutID, searchMovieAndCinemaMainFragment);
        fragmentTransaction.commit();
    }

    public void callNextFragmentWithoutBackstack(Fragment fragment) {

        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                R.anim.push_left_out);

        // Uses the static reuseLayoutID rather than a parameter, so the fragment always lands in
        // the container given to getInstance.
        fragmentTransaction.replace(reuseLayoutID, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Also writes the region code into the shared MovieRequestModel, so later booking steps see
     * it. Any exception is only printed, and the list stays empty.
     */
    public void getEventVenueList(String regionCode){
        try{

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("RegionCode", regionCode);

            // The anonymous TypeToken subclass keeps the generic type, so the reply parses as
            // CommonJsonObjectModel<GetMovieListResponse>.
            Type typeResend =
                    new TypeToken<CommonJsonObjectModel<GetMovieListResponse>>() {}.getType();

            MovieConstants.getMovieRequestModel().setRegionCode(regionCode);
            MovieListResponse movieListResponse = new MovieListResponse();

            // MovieListResponse implements both the Volley success and error listener interfaces
            // and is passed as one object.
            CommonAPIRequestHelper.callPostRequest(CommonAPI.Movie_GetEventVenueList, typeResend,jsonObject,movieListResponse, getActivity());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void getVenueList(){

        try {
            Regions selectedRegion = MovieConstants.regions;
            // With no region selected, no venue request is made and arrayListVenueLists stays
            // null, keeping search disabled.
            if(selectedRegion != null) {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("RegionCode", selectedRegion.getCode());
                jsonObject.put("Latitude", lat);
                jsonObject.put("Longitude", lon);

                Type typeResend =
                        new TypeToken<CommonJsonObjectModel<VenueListDataModel>>() {
                        }.getType();


                GetVenueList venueList = new GetVenueList();

                CommonAPIRequestHelper.callPostRequest(CommonAPI.Movie_GetVenueList, typeResend, jsonObject, venueList, getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the movie reply. Network errors and replies whose succeeded flag is not 1 are
     * dropped silently.
     */
    class MovieListResponse implements com.android.volley.Response.Listener<CommonJsonObjectModel<GetMovieListResponse>>,
            com.android.volley.Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel response) {

            try {
                if (response.getSucceeded() == 1) {
                    GetMovieListResponse getMovieListResponse = (GetMovieListResponse) response.getData();
                   ArrayList<MovieShowDetail> movieShowDetails = getMovieListResponse.getMovieShowDetails();

                    // A successful reply with a null or empty list shows the server message
                    // instead. isAdded avoids touching a detached fragment.
                    if (movieShowDetails != null && movieShowDetails.size() > 0) {
                        initilize(movieShowDetails);

                    } else {
                        String errorMessage = response.getMessage();
                        if (isAdded()) {
                            activity.showToast(errorMessage);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

   }

    class GetVenueList implements com.android.volley.Response.Listener<CommonJsonObjectModel<VenueListDataModel>>,
            com.android.volley.Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel response) {
            if (response.getSucceeded() == 1) {
                VenueListDataModel getMovieListResponse = (VenueListDataModel) response.getData();
                // Once this is set and the movie list is present, the search label becomes active.
                arrayListVenueLists = getMovieListResponse.getVenues();

            } else {
                String errorMessage = response.getMessage();
                if (activity != null) {
                    activity.showToast(errorMessage);
                }
            }
        }
    }

}
