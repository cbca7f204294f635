/*
 * Hosts a search box above a tabbed pager of search result fragments, with movie and cinema lists
 * taken from the arguments. Provider.getSearchMovieAppList builds the page fragments from the
 * arguments and the shared layout ID, and the pager adapter shows them. Each edit of the text
 * forwards the full query to the page currently shown. Selecting a tab records a usage event and
 * sends the current query to the newly selected page, so every page filters on the same text once
 * shown. The soft keyboard is requested when the view is created, and the close icon triggers the
 * activity's back action.
 */
package com.talletor.movie.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.Provider;
import com.talletor.movie.adapter.SearchMovieAndCinemaFragmentAdapter;
import com.talletor.movie.model.MovieShowDetail;
import com.talletor.movie.model.VenueListDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

public class SearchMovieAndCinemaMainFragment extends TalletorMainFragment implements View.OnClickListener {


    private RewardActivityListner rewardActivityListner;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    private ArrayList<VenueListDataModel> arrayListOfVenueShows;
    private ArrayList<MovieShowDetail> arrayListOfMovieShows;
    private TalletorActivity activity;
    private ImageView imageView;
    private Bundle mainBundle;
    private List<TalletorMainFragment> searchMainFragmentList = new ArrayList<>();
    private SearchMovieAndCinemaFragmentAdapter rewardFragmentPageAdapter;
    private EditText event_edit_box;

    private static int reuseLayoutID;

    /**
     * The layout ID is stored in a static field shared by all instances, then passed to Provider
     * for the child pages.
     */
    public static SearchMovieAndCinemaMainFragment getInstance(int layoutID) {
        reuseLayoutID = layoutID;
        return new SearchMovieAndCinemaMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching it to the container; the fragment system adds
        // the returned view.
        View view = inflater.inflate(R.layout.fragment_search_movie_and_cinema, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        rewardActivityListner = getRewardActivityListner();
        imageView = (ImageView) view.findViewById(R.id.imageClose);
        imageView.setOnClickListener(this);
        event_edit_box = (EditText) view.findViewById(R.id.textSearchActive);
        event_edit_box.setFocusable(true);
        // Asks for the keyboard with SHOW_IMPLICIT, which lets the input method decide whether to
        // show it.
        showKeyBoard(event_edit_box);
        return view;
    }

    private void showKeyBoard(EditText editText) {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
            case R.id.imageClose:
                // activity is assigned in initilize, so this handler depends on onActivityCreated
                // having already run.
                activity.onBackPressed();
                break;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initilize();
    }

    public void initilize() {
        activity = (TalletorActivity) getActivity();
        // The watcher is added after activity is set and before the pages exist. It is only called
        // on text edits, which happen after setup finishes.
        event_edit_box.addTextChangedListener(new TextChange());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both lists are read only when arguments exist. A null bundle is still passed to
            // Provider below.
            arrayListOfMovieShows = (ArrayList<MovieShowDetail>) bundle.getSerializable("ListOfMovie");
            arrayListOfVenueShows = (ArrayList<VenueListDataModel>) bundle.getSerializable("ListOfVenue");
        }
        // The adapter and both listeners index this list by tab or page position, so its order
        // must match the tab order.
        searchMainFragmentList = Provider.getSearchMovieAppList(bundle, reuseLayoutID);
        rewardFragmentPageAdapter = new SearchMovieAndCinemaFragmentAdapter(getChildFragmentManager(), searchMainFragmentList);
        viewPager.setAdapter(rewardFragmentPageAdapter);
        // setupWithViewPager creates one tab per adapter page, with titles from the adapter.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                final String str = event_edit_box.getText().toString();
                // Double-brace initialisation creates an anonymous HashMap subclass holding the
                // query under "SearchQuery", which is then passed to EventHelper.getHashMap.
                UsageTracker.trackEvent(activity, "Click_MovieSearch", EventHelper.getHashMap(new HashMap<String, Object>(){{
                    put("SearchQuery", str);
                }}, activity));

               // Sends the current query to the newly selected page, so switching tabs reapplies
               // text typed while another page was showing.
               searchMainFragmentList.get(tab.getPosition()).onSearchTextChange(str);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



    }





    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getTitle() {
        return "TabName";
    }

    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the visible page gets the new text. Other pages receive it when their tab is
            // selected.
            int idForPage = viewPager.getCurrentItem();
            String str = event_edit_box.getText().toString();

            searchMainFragmentList.get(idForPage).onSearchTextChange(str);
        }
    }


}
