/*
 * Fetches the member's points-accrual history one page at a time and shows it in a list.
 * onActivityCreated runs initialize and then callEarnPointList, which posts page offerPageNo with
 * page size count. onResponse appends each page to modelList, creates the adapter and a LazyLoader
 * scroll listener on page 1, and afterwards only refreshes the adapter. offerPageNo advances only
 * after a full page, and a short page sets isAllitemLoaded so the loader stops requesting.
 * onErrorResponse resets the loader's flags so that reaching the bottom again can retry the
 * request.
 */
package com.talletor.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.account.adapter.EarnPointAdapter;
import com.talletor.account.models.CommonAccuralNExpiryModel;
import com.talletor.account.models.EarnRedeemPointRequestModel;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Serves as its own success, error and click listener, so every request it sends reports back to
 * onResponse or onErrorResponse below.
 */
public class EarnPointFragment extends Fragment implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<CommonAccuralNExpiryModel>>>, Response.ErrorListener, View.OnClickListener {
    private static EarnPointFragment fragment;
    private TextView tvNoRecordFound;
    /**
     * Holds the rows of every page received for the current view; initialize recreates it and the
     * adapter is given this same list.
     */
    private ArrayList<CommonAccuralNExpiryModel> modelList;
    private ArrayList<CommonAccuralNExpiryModel> modelListDescending;
    private ListView lvEarnList;

    EarnPointAdapter adapter;
    private LazyLoader lazyLoader;
    /**
     * Incremented only by load_more clicks and reset by initialize; the request built in
     * callEarnPointList sends offerPageNo instead.
     */
    private int pageCounter = 1;

    private TextView loadMore;

    boolean isScrollEnabled = true;
    /**
     * count is the page size (30), and offerPageNo is the next page to request, starting at 1.
     */
    Integer offerPageNo,startIndex, count;
    private View footerLoadMore;
    private View footerNoMore;
    /**
     * Becomes true once a page shorter than count arrives; the LazyLoader checks it before
     * requesting more.
     */
    boolean isAllitemLoaded = false;

    /**
     * Returns one shared instance held in a static field. initialize() resets paging fields such
     * as offerPageNo each time its view is created.
     */
    public static Fragment getInstance() {
        if (fragment == null) {
            fragment = new EarnPointFragment();
        }
        return fragment;
    }

    public EarnPointFragment() {
        count = 30;
        offerPageNo = 1;
        startIndex = 0;
    }

    /**
     * Set by initialize and cleared by the first page-1 response, so the adapter is created once
     * for each new view.
     */
    boolean check = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_earn_point, container, false);

        // Inflated here so that initialize, which runs later in onActivityCreated, can find the
        // load_more button inside this footer.
        footerLoadMore = inflater.inflate(R.layout.footer_load_more, null, false);
        footerNoMore = inflater.inflate(R.layout.footer_no_more_results, null, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initialize must run first because onResponse writes into modelList and the views it
        // looks up.
        initialize();
        callEarnPointList();
    }

    /**
     * Resets the list and the paging state, so a view created again for the shared instance starts
     * from page 1.
     */
    private void initialize() {
        lvEarnList = (ListView) getView().findViewById(R.id.lvEarnList);
        loadMore = (TextView) footerLoadMore.findViewById(R.id.load_more);
        tvNoRecordFound = (TextView) getView().findViewById(R.id.tvNoRecordFound);
        loadMore.setOnClickListener(EarnPointFragment.this);
        check = true;
        modelList = new ArrayList<>();
        pageCounter = 1;
        offerPageNo = 1;
        isAllitemLoaded = false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clearing loading and preLast lets the next scroll to the bottom call loadMore again;
        // otherwise preLast would still equal the last position and block it.
        if (lazyLoader != null) {
            lazyLoader.loading = false;
            lazyLoader.preLast = 0;
        }
        Util.showToast("Unable to load records. Please try again.", getContext());
    }

    @Override
    public void onResponse(CommonJsonObjectModel<BaseResponseModel<CommonAccuralNExpiryModel>> commonAccountList) {
        if (commonAccountList.getSucceeded() == 1) {
            // The new page is appended before any check, so modelList.size() counts every row
            // received so far.
            modelList.addAll(commonAccountList.getData().getList());

            if (modelList.size() > 0 && modelList != null) {
                // A page shorter than count marks everything loaded, while a full page leaves
                // paging on.
                if (commonAccountList.getData().getList().size() < count) {
                    isAllitemLoaded = true;
                } else {
                    isAllitemLoaded = false;
                }

                // for first time
                if (offerPageNo == 1) {
                    if (check){
                        check = false;
                        if (getContext() != null) {
                            adapter = new EarnPointAdapter(getContext(), modelList);
                            if (lvEarnList != null) {
                                lvEarnList.setAdapter(adapter);
                            }
                        }
                    }else {
                        adapter.notifyDataSetChanged();
                    }

                    // A new loader with fresh counters replaces any earlier one whenever page 1 is
                    // handled again.
                    lazyLoader = new LazyLoader() {
                        @Override
                        public void loadMore(AbsListView view, int page, int previous, int total) {
                            if (!isAllitemLoaded) {
                                callEarnPointList();
                            }
                        }

                        @Override
                        public void showLoader(AbsListView view, int page, int previous, int total) {
                        }
                    };
                    lvEarnList.setOnScrollListener(lazyLoader);

                } else {
                    adapter.earnList = modelList;
                    adapter.notifyDataSetChanged();
                }
                // With count 30, a first page of 30 rows moves offerPageNo to 2. A second page of
                // 12 rows sets isAllitemLoaded, so offerPageNo stays at 2.
                if (!isAllitemLoaded) {
                    offerPageNo++;
                }
                tvNoRecordFound.setVisibility(View.GONE);
                lvEarnList.setVisibility(View.VISIBLE);

            } else {
                tvNoRecordFound.setVisibility(View.VISIBLE);
                tvNoRecordFound.setText("No Record Found.");
                lvEarnList.setVisibility(View.GONE);
            }
        } else {
            // A reply with a succeeded value other than 1 shows the server's message and leaves
            // the list unchanged.
            Util.showToast(commonAccountList.getMessage(), getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_more:
                pageCounter++;
                callEarnPointList();
                break;
        }
    }

    /**
     * Being an inner class, it reads isScrollEnabled from the fragment and calls loadMore when the
     * last row of the list becomes visible.
     */
    public abstract class LazyLoader implements AbsListView.OnScrollListener {

        private int previousTotal = 0;
        /**
         * Starts true, so the first onScroll that reports items only records their total and does
         * not request another page.
         */
        private boolean loading = true;
        private int threshold = 10;
        /**
         * The lastItem value that last triggered loadMore, which keeps repeated scroll events at
         * the same bottom position from firing it twice.
         */
        Integer preLast = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int i) {
            //do nothing
        }

        @Override
        public void onScroll(AbsListView view, int page, int visibleCount, int total) {
            if (loading) {
                if (total > previousTotal) {
                    loading = false;
                    previousTotal = total;
                }
            }
            // check if reached to last item in list
            int lastItem = page + visibleCount;

            if ((lastItem == total)) {
                if (isScrollEnabled) {
                    if (!(loading) && preLast != lastItem) {
                        loading = true;
                        loadMore(view, page, visibleCount, total);
                        preLast = lastItem;
                    }
                }
            }
        }

        public abstract void loadMore(AbsListView absListView, int page, int previous, int total);

        public abstract void showLoader(AbsListView absListView, int page, int previous, int total);
    }

    public void callEarnPointList() {

        // The model given to the constructor is replaced by setData below before the request body
        // is read.
        CommonRequest<EarnRedeemPointRequestModel> earnPointRequest = new CommonRequest<EarnRedeemPointRequestModel>(new EarnRedeemPointRequestModel());
        EarnRedeemPointRequestModel earnRedeemPointRequestModel = new EarnRedeemPointRequestModel();
        // The server receives the page number and page size as strings.
        earnRedeemPointRequestModel.setPageNo("" + offerPageNo);
        earnRedeemPointRequestModel.setPageSize("" + count);

        earnPointRequest.setData(earnRedeemPointRequestModel);

        // The TypeToken keeps the full generic type so the response parser can build the nested
        // model types.
        Type responseType = new TypeToken<CommonJsonObjectModel<BaseResponseModel<CommonAccuralNExpiryModel>>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_GET_MEMBER_ACCURAL_HISTORY, responseType, earnPointRequest.getObject(), EarnPointFragment.this, getContext());
    }
}
