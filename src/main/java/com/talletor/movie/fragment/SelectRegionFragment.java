/*
 * Lets the user pick a movie region. onActivityCreated fetches the list through
 * CommonAPIRequestHelper unless an adapter already exists; RegionListResponse hands the result to
 * setRegions, and the search box or the activity's search bar filters it through
 * AdapterMovieRegionList. A tap writes the region into the shared MovieConstants state and
 * replaces this fragment, in the container whose id is kept in reuseLayoutID, with a new
 * MovieMainFragment. The Back handler is registered with the activity only while resumed, and only
 * when an existing region is being changed.
 */
package com.talletor.movie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.movie.adapter.AdapterMovieRegionList;
import com.talletor.movie.model.RegionListDataModel;
import com.talletor.movie.model.Regions;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.util.CommonAPI;
import com.talletor.networking.CommonJsonObjectModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONObject;

/**
 * Region (city) picker of the movie section. It loads the regions from the server, filters them
 * as the user types and, on a tap, stores the region in MovieConstants.regions and brings back the
 * movie home for it. isEdit is true when the user changes an already chosen region.
 */
public class SelectRegionFragment extends TalletorMainFragment {

    private static final String ARG_IS_EDIT = "isEdit";

    /**
     * Static and set only by getInstance, so every instance uses the id from the latest call; it
     * is not kept in the arguments.
     */
    private static int reuseLayoutID;
    private boolean isEdit;
    private TalletorActivity activity;
    private ListView listRegion;
    private TextView textNoData;
    private EditText editSearch;
    private AdapterMovieRegionList adapter;
    /**
     * The same list object the adapter holds, so item clicks read what the adapter shows;
     * setRegions replaces it together with the adapter.
     */
    private ArrayList<Regions> regionList = new ArrayList<>();

    public static Fragment getInstance(int layoutID, boolean isEdit) {
        reuseLayoutID = layoutID;
        SelectRegionFragment fragment = new SelectRegionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_EDIT, isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "Select Region";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_region, container, false);
        listRegion = (ListView) view.findViewById(R.id.listRegion);
        textNoData = (TextView) view.findViewById(R.id.textNoRegion);
        editSearch = (EditText) view.findViewById(R.id.editSearchRegion);
        TextView textCurrent = (TextView) view.findViewById(R.id.textCurrentRegion);

        // Missing arguments count as a first-time pick.
        isEdit = getArguments() != null && getArguments().getBoolean(ARG_IS_EDIT, false);
        // When changing a region, the one in use is shown above the list.
        if (isEdit && MovieConstants.regions != null) {
            textCurrent.setText(getString(R.string.movie_current_region, MovieConstants.regions.getName()));
            textCurrent.setVisibility(View.VISIBLE);
        } else {
            textCurrent.setVisibility(View.GONE);
        }

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is null until the response arrives; text typed before then is not
                // lost, because setRegions applies it.
                if (adapter != null) {
                    adapter.filterData(s.toString());
                }
            }
        });

        listRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // regionList is the filtered list the adapter shows, so position indexes it.
                onRegionSelected(regionList.get(position));
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Host must be a TalletorActivity; the cast fails otherwise.
        activity = (TalletorActivity) getActivity();
        activity.setPageTitle(getTitle());
        // The fragment instance keeps its adapter when only its view is rebuilt, so the list is
        // reattached instead of fetched again.
        if (adapter == null) {
            getRegionList();
        } else {
            listRegion.setAdapter(adapter);
            showHideNodataTextListView(regionList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While changing a region, Back goes to the movie home of the region in use (the picker
        // replaced it without a back stack entry). On first entry Back leaves as usual.
        if (isEdit && MovieConstants.regions != null) {
            activity.setBackPressListner(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared only if the activity still points at this fragment, so a listener set by another
        // screen is left alone.
        if (activity != null && activity.getBackPressListner() == this) {
            activity.setBackPressListner(null);
        }
    }

    @Override
    public void onBackPress() {
        // Unregistered before leaving, so the replaced fragment is not called again.
        activity.setBackPressListner(null);
        openMovieHome();
    }

    @Override
    public void onSearchTextChange(String textchange) {
        super.onSearchTextChange(textchange);
        if (adapter != null) {
            adapter.filterData(textchange);
        }
    }

    private void getRegionList() {
        // A failure while building the request shows the generic error toast instead of crashing.
        try {
            Type type = new TypeToken<CommonJsonObjectModel<RegionListDataModel>>() {
            }.getType();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.Movie_GetRegionList, type, new JSONObject(),
                    new RegionListResponse(), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast(getString(R.string.error_text));
        }
    }

    private void setRegions(ArrayList<Regions> regions) {
        // The adapter receives this copy, which regionList also holds, so filtering never changes
        // the server's list.
        regionList = new ArrayList<>(regions);
        adapter = new AdapterMovieRegionList(getActivity(), regionList, this);
        listRegion.setAdapter(adapter);
        String query = editSearch.getText().toString();
        // Search text typed before the response is applied at once; the adapter then updates the
        // empty-list text itself, which is why only the else branch calls it here.
        if (query.length() > 0) {
            adapter.filterData(query);
        } else {
            showHideNodataTextListView(regionList);
        }
    }

    /**
     * Called by the adapter after each filtering: an empty list shows the "no region" text.
     */
    public void showHideNodataTextListView(ArrayList<Regions> list) {
        // Null is passed on error paths and is treated as an empty list.
        if (list == null || list.isEmpty()) {
            textNoData.setVisibility(View.VISIBLE);
            listRegion.setVisibility(View.GONE);
        } else {
            textNoData.setVisibility(View.GONE);
            listRegion.setVisibility(View.VISIBLE);
        }
    }

    private void onRegionSelected(final Regions region) {
        // MovieConstants is shared static state that the movie screens read, so the region code
        // and name are also copied into the request model.
        MovieConstants.regions = region;
        MovieConstants.getMovieRequestModel().setRegionCode(region.getCode());
        MovieConstants.getMovieRequestModel().setRegionName(region.getName());

        // Logs the choice with the region code and name for usage tracking.
        UsageTracker.trackEvent(activity, EventHelper.Movie_Region_Select, EventHelper.getHashMap(new HashMap<String, Object>() {
            {
                put("RegionID", region.getCode());
                put("RegionName", region.getName());
            }
        }, activity));

        openMovieHome();
    }

    /**
     * The movie home is rebuilt for the region in use, in the same container and without a back
     * stack entry (the picker itself was opened without one).
     */
    private void openMovieHome() {
        MovieMainFragment movieMainFragment = MovieMainFragment.getInstance(reuseLayoutID);
        movieMainFragment.setReuseLayout(reuseLayoutID);
        // The fragment's own manager is used, so the replacement happens in the same container
        // this fragment occupies.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragmentTransaction.replace(reuseLayoutID, movieMainFragment);
        fragmentTransaction.commit();
    }

    class RegionListResponse implements Response.Listener<CommonJsonObjectModel<RegionListDataModel>>,
            Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A response can arrive after the fragment has left its activity; getString and the
            // views would fail then, so it is ignored.
            if (isAdded()) {
                showHideNodataTextListView(null);
                activity.showToast(getString(R.string.error_text));
            }
        }

        @Override
        public void onResponse(CommonJsonObjectModel<RegionListDataModel> response) {
            if (!isAdded()) {
                return;
            }
            // Only a Succeeded flag of 1 with a region list counts as success; any other reply
            // shows the server's message and the empty-list text.
            if (response.getSucceeded() == 1 && response.getData() != null
                    && response.getData().getRegions() != null) {
                setRegions(response.getData().getRegions());
            } else {
                showHideNodataTextListView(null);
                activity.showToast(response.getMessage());
            }
        }
    }
}
