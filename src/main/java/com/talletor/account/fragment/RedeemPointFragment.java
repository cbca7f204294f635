/*
 * Shows the member's redemption history as a paged list and opens a receipt when a row is tapped.
 * onActivityCreated binds the views, resets paging and requests page one.
 * TransactionHistoryResponse stores each page in info and calls update, which builds the adapter
 * and listeners on page one and appends rows on later pages. The LazyLoader scroll listener
 * requests the next page when the last row shows, until a short page sets isAllitemLoaded. A
 * tapped "MPoint" row fetches its details for GeneratePointActivity or MPointVoucherReciept; any
 * other row fetches receipt content for HistoryReceipt.
 */
package com.talletor.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.account.adapter.RedeemPointAdapter;
import com.talletor.account.models.CommonAccountList;
import com.talletor.account.models.EarnRedeemPointRequestModel;
import com.talletor.account.models.GetBookingReceiptRequestModel;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.mpoint.activity.GeneratePointActivity;
import mpoint.com.mpointintegration.mpoint.model.GeneralRequestModel;
import mpoint.com.mpointintegration.mpoint.model.MPointDetailModel;

public class RedeemPointFragment extends Fragment {
    TextView no_rcd_issue;
    /**
     * One shared instance is returned by getInstance. initialize() resets the paging fields such
     * as offerPageNo each time its view is created.
     */
    private static RedeemPointFragment fragment = null;
    ListView lstTransactionHistory;
    RedeemPointAdapter adapter;
    /**
     * Created only when the first page arrives; onErrorResponse clears its flags through this
     * reference so scrolling can retry.
     */
    private LazyLoader lazyLoader;
    /**
     * Holds only the latest page from the server, not the whole list; the adapter accumulates rows
     * across pages.
     */
    List<CommonAccountList> info = new ArrayList<>();
    TextView tvNoRecordFound;
    boolean check = false;
    private int pageCounter = 1;
    /**
     * Must be true for LazyLoader to fetch more pages when the list is scrolled to the end.
     */
    boolean isScrollEnabled = true;
    /**
     * Page size sent with each request; a page holding fewer rows than this is taken as the last
     * one.
     */
    Integer count = 10;
    boolean isAllitemLoaded = false;
    /**
     * One-based number of the page the next makeApiCall requests; update advances it only after a
     * full page.
     */
    Integer offerPageNo=1;

    /**
     * Repeated calls return the same fragment object, so its fields and listeners are reused when
     * it is shown again.
     */
    public static Fragment getInstance() {
        if (fragment == null)
            fragment = new RedeemPointFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView is ready; the views must be bound before the
        // response handlers touch them.
        initialize();
        makeApiCall();
    }

    private void initialize() {

        tvNoRecordFound = (TextView) getView().findViewById(R.id.tvNoRecordFound);
        lstTransactionHistory = (ListView) getView().findViewById(R.id.lstTransactionHistory);
        no_rcd_issue = (TextView) getView().findViewById(R.id.no_rcd_issue);
        // Without these resets a recreated view would request a later page and append to an
        // adapter that is no longer attached.
        offerPageNo = 1;
        isAllitemLoaded = false;
    }

    /**
     * Sends the booking id as the request value; the reply is parsed as MPointDetailModel using
     * the type built below.
     */
    private void callMPointDetails(int BookingId) {
        CommonRequest<GeneralRequestModel> earnPointRequest = new CommonRequest<>(new GeneralRequestModel());
        earnPointRequest.getData().setValue(BookingId);
        // The anonymous TypeToken subclass keeps the full generic type, which Gson needs to parse
        // the nested reply.
        Type type = new TypeToken<CommonJsonObjectModel<MPointDetailModel>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.MPOINT_GET_MPOINT_DETAILS, type,
                earnPointRequest.getObject(), new MPointReceiptResponse(), getContext());
    }

    /**
     * One object serves as both success and error listener; errors do nothing, so a failed tap
     * leaves the list unchanged.
     */
    public class MPointReceiptResponse implements Response.Listener<CommonJsonObjectModel<MPointDetailModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel<MPointDetailModel> response) {
            // A reply that comes after the user has left is dropped.
            if (getActivity() == null)
                return;
            if (response.getSucceeded() == MPointConstants.SUCCEEDED) {
                // Status "Generated" opens GeneratePointActivity with the detail; any other status
                // shows the voucher receipt fragment instead.
                if (response.getData().getStatus().equalsIgnoreCase("Generated")) {
                    Intent nextIntent = new Intent(getActivity(), GeneratePointActivity.class);
                    nextIntent.putExtra("isFromTransactionHistory", true);
                    nextIntent.putExtra("MPointDetail", response.getData());
                    startActivity(nextIntent);
                } else {
                    Bundle b = new Bundle();
                    b.putSerializable("MPointDetail", response.getData());
                    Fragment newFragment = new MPointVoucherReciept();
                    newFragment.setArguments(b);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                    // Adding to the back stack lets Back remove the receipt and show the list
                    // again in the same container.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.llReuseLeftSlider, newFragment);
                    // The receipt shows even if the answer comes while the screen is stopped.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * The redemption type is sent as the booking type, together with the booking id and the
     * redemption request id.
     */
    private void callMemberHistoryRecipt(int BookingId, String BookingType, int RedemptioRequestId) {
        CommonRequest<GetBookingReceiptRequestModel> model = new CommonRequest<>(new GetBookingReceiptRequestModel());
        model.getData().setBookingID(BookingId);
        model.getData().setBookingType(BookingType);
        model.getData().setRedemptionRequestId(RedemptioRequestId);
        Type type = new TypeToken<CommonJsonObjectModel<GeneralRequestModel>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_GET_BOOKING_RECEIPT, type,
                model.getObject(), new HistoryRecieptResponse(), getContext());

    }

    private class HistoryRecieptResponse implements Response.Listener<CommonJsonObjectModel<GeneralRequestModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GeneralRequestModel> response) {
            if (getActivity() == null)
                return;
            if (response.getSucceeded() == 1) {
                Bundle b = new Bundle();
                // Only the reply's content string is passed on; HistoryReceipt receives it under
                // the "content" key.
                b.putString("content", response.getData().getContent());
                Fragment newFragment = new HistoryReceipt();
                newFragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.llReuseLeftSlider, newFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private class TransactionHistoryResponse implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<CommonAccountList>>>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Clearing loading and preLast lets the next scroll to the bottom call loadMore again;
            // offerPageNo was not advanced, so the same page is requested.
            if (lazyLoader != null) {
                lazyLoader.loading = false;
                lazyLoader.preLast = 0;
            }
            Util.showToast("Unable to load records. Please try again.", getContext());
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<CommonAccountList>> response) {
            // Only a succeeded value of 1 is handled as data; any other value shows the server's
            // message.
            if (response.getSucceeded() == 1) {
                info = response.getData().getList();
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    update();
                    check = true;
                    tvNoRecordFound.setVisibility(View.GONE);
                    lstTransactionHistory.setVisibility(View.VISIBLE);
                } else if (adapter != null) {
                    if (adapter.getCount() > 0) {
                        tvNoRecordFound.setVisibility(View.GONE);
                        lstTransactionHistory.setVisibility(View.VISIBLE);
                    } else {
                        tvNoRecordFound.setText("No Record Found.");
                        tvNoRecordFound.setVisibility(View.VISIBLE);
                        lstTransactionHistory.setVisibility(View.GONE);
                    }
                } else if (adapter == null) {
                    tvNoRecordFound.setText("No Record Found.");
                    tvNoRecordFound.setVisibility(View.VISIBLE);
                    lstTransactionHistory.setVisibility(View.GONE);
                }
            } else {
                check = false;
                Util.showToast(response.getMessage(), getActivity());
            }
        }
    }

    //Lazy loader to hit next api call
    public abstract class LazyLoader implements AbsListView.OnScrollListener {
        /**
         * Starts true so no load triggers before rows exist; cleared on the first scroll event
         * where the row count exceeds previousTotal.
         */
        private boolean loading = true;
        private int previousTotal = 0;
        private int threshold = 10;
        /**
         * Last lastItem that triggered a load; onScroll fires repeatedly at one position, and this
         * stops duplicate requests there.
         */
        Integer preLast=0;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public abstract void showLoader(AbsListView view, int firstVisibleItem,
                                        int visibleItemCount, int totalItemCount);

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (loading) {
                // A finished load shows up as a larger row count: after a first page of 10,
                // previousTotal is 10, and loading stays true until the total passes 10.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            // With firstVisibleItem 4, visibleItemCount 6 and 10 rows, lastItem is 10, equal to
            // the total, so the last row is on screen.
            int lastItem = firstVisibleItem + visibleItemCount ;
            if(lastItem == totalItemCount){

                // All three checks are needed: paging enabled, no load pending, and not the same
                // end position that already triggered a load.
                if(isScrollEnabled && !loading && (preLast!=lastItem)){
                    loading = true;
                    loadMore(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                    preLast = lastItem;
                }
            }

        }

        public abstract void loadMore(AbsListView view, int firstVisibleItem,
                                      int visibleItemCount, int totalItemCount);

    }


    private void update() {

        // An empty page changes nothing here, leaving offerPageNo and isAllitemLoaded as they
        // were.
        if (!info.isEmpty()) {
            // With count 10, a page of 7 rows sets isAllitemLoaded, so loadMore stops calling
            // makeApiCall.
            if (info.size() < count)
                isAllitemLoaded = true;
            else
                isAllitemLoaded = false;

            // Page one builds the adapter and both listeners; isAdded skips this when the fragment
            // is detached, leaving adapter unset.
            if (offerPageNo == 1) {
                if (isAdded()) {
                    adapter = new RedeemPointAdapter(this, info);
                    lstTransactionHistory.setAdapter(adapter);
                    lazyLoader = new LazyLoader() {
                        @Override
                        public void showLoader(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }

                        @Override
                        public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (!isAllitemLoaded)
                                makeApiCall();
                        }
                    };
                    lstTransactionHistory.setOnScrollListener(lazyLoader);
                    lstTransactionHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // Guards against a position beyond the adapter's rows before reading
                            // the item.
                            if (adapter.getCount() > position) {
                                if (adapter.getItem(position).getRedemptionType().equalsIgnoreCase("MPoint")) {
                                    callMPointDetails(adapter.getItem(position).getBookingID());
                                } else {
                                    callMemberHistoryRecipt(adapter.getItem(position).getBookingID(), adapter.getItem(position).getRedemptionType(), adapter.getItem(position).getRedemptionRequestId());
                                }
                            }
                        }
                    });
                }
            }
            else {
                // Later pages append to the existing adapter, so rows from earlier pages stay in
                // place.
                adapter.addAll(info);
                adapter.notifyDataSetChanged();
            }

            // Advancing only after a full page means a short final page is never followed by a
            // request for the next number.
            if(!isAllitemLoaded)
                offerPageNo +=1;
        }
    }

    /**
     * Page number and size are sent as strings; the request's data is replaced by a fresh model
     * carrying them.
     */
    public void makeApiCall() {
        try {
            CommonRequest<EarnRedeemPointRequestModel> earnPointRequest = new CommonRequest<>(new EarnRedeemPointRequestModel());
            EarnRedeemPointRequestModel earnRedeemPointRequestModel = new EarnRedeemPointRequestModel();
            earnRedeemPointRequestModel.setPageNo(""+offerPageNo);
            earnRedeemPointRequestModel.setPageSize(""+count);
            earnPointRequest.setData(earnRedeemPointRequestModel);
            Type type = new TypeToken<CommonJsonObjectModel<BaseResponseModel<CommonAccountList>>>() {
            }.getType();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_GET_MEMBER_BOOKING_HISTORY, type,
                    earnPointRequest.getObject(), new TransactionHistoryResponse(), getContext());

        } catch (Exception e) {
            // Any exception while building or sending is only printed, so no request goes out and
            // the list stays as it was.
            e.printStackTrace();
        }
    }
}
