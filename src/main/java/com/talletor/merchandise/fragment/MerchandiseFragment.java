/*
 * Hosts the merchandise screen: a tabbed ViewPager, a product search bar and the cart badge in the
 * shared action bar. When the device is connected and the user is logged in, onCreateView requests
 * the cart count, and onResponse stores it in the static MerchandiseConstant.CART_COUNT and asks
 * the host activity to show it. Searches from the icon or the keyboard go through
 * callSearchProductAPI, whose results arrive in the separate GetFilteredProduct listener and, when
 * non-empty, open a product list fragment. The search listeners and the cached activity are set in
 * onActivityCreated, so searching relies on that having run after onCreateView.
 */
package com.talletor.merchandise.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.customviews.CustomActionBar;
import com.talletor.customviews.InfoDialog;
import com.talletor.merchandise.adapter.MerchandiseTabAdapter;
import com.talletor.merchandise.models.CommonMerchandiseModel;
import com.talletor.merchandise.models.FilterProductListModel;
import com.talletor.merchandise.utility.MerchandiseConstant;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonController;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.SessionManager;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Acts as the Volley listener for the cart-count request only; search results go to
 * GetFilteredProduct.
 */
public class MerchandiseFragment extends TalletorMainFragment implements Response.Listener<CommonJsonObjectModel<CommonMerchandiseModel>>, Response.ErrorListener {

    ViewPager viewPager;
    TabLayout tabs;
    MerchandiseTabAdapter merchandiseTabAdapter;
    int count = 0;
    InfoDialog dialog;
    CustomActionBar actionBar;
    FrameLayout cart;
    private EditText etSearchProduct;
    private ImageView ivSearchProduct;
    private TalletorActivity activity;

    /**
     * Dismisses the dialog and then goes back through the host activity.
     */
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            ((BaseActivity) getActivity()).onBackPressed();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merchandise_main, container, false);
        tabs = (TabLayout) rootView.findViewById(R.id.tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        actionBar = (CustomActionBar) getActivity().findViewById(R.id.action_bar);
        // Cart view found inside the activity's action bar. Its click listener is attached only
        // once a cart-count response arrives.
        cart = (FrameLayout) actionBar.findViewById(R.id.fr_cart);
        actionBar.setTitle(getString(R.string.merchandise_head));
        merchandiseTabAdapter = new MerchandiseTabAdapter(getChildFragmentManager(), getActivity());
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        etSearchProduct = (EditText) rootView.findViewById(R.id.edtSearchBar);
        ivSearchProduct = (ImageView) rootView.findViewById(R.id.img_search_product);

        // Keeps up to two pages on each side of the current tab alive rather than rebuilding them.
        viewPager.setOffscreenPageLimit(2);

        if (Utils.isNetworkConnected(getActivity())) {
            SessionManager sessionManager = SessionManager.getInstance(getActivity());
            ApplicationDataModel applicationDataModel = sessionManager.getApplicationData();
            // The cart count is requested only for a logged-in session, but the tabs are bound
            // whenever the device is online.
            if (applicationDataModel.isLogedin()) {
                callApi();
            }
            viewPager.setAdapter(merchandiseTabAdapter);
            tabs.setupWithViewPager(viewPager);

        } else if ((TalletorActivity) getActivity() != null) {
            ((TalletorActivity) getActivity()).showToast(getString(R.string.no_internet_connection));
        }
        // A pending deep link to screen 3 opens the second tab. The flag is reset to -1 so later
        // views of this fragment start on the first tab.
        if (CommonController.DEEP_LINKING_SCREEN_NO == 3) {
            viewPager.setCurrentItem(1);
            CommonController.DEEP_LINKING_SCREEN_NO = -1;
        }
        return rootView;
    }

    public static MerchandiseFragment getInstance() {
        MerchandiseFragment merchandiseFragment = new MerchandiseFragment();
        // Retained so the instance survives configuration changes of the host activity.
        merchandiseFragment.setRetainInstance(true);
        return merchandiseFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cached for callSearchProductAPI, which calls hide_keyboard and showAlertDialog on it.
        activity = (TalletorActivity) getActivity();

        ivSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSearchProductAPI();
            }
        });

        etSearchProduct.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    callSearchProductAPI();
                    return true;
                }
                return false;
            }
        });
    }

    private void callSearchProductAPI() {
        // The keyboard is hidden before the connectivity check, so it closes even when offline.
        activity.hide_keyboard();
        if (Utils.isNetworkConnected(getActivity())) {
            // An empty keyword sends nothing, but whitespace-only text is still sent.
            if (!"".equalsIgnoreCase(etSearchProduct.getText().toString())) {
                final JSONObject request = getSearchProductRequest();

                final Type dataResponseType = new TypeToken<CommonJsonObjectModel<FilterProductListModel>>() {
                }.getType();

                // A separate listener keeps search results apart from this fragment's own
                // cart-count callbacks.
                GetFilteredProduct filteredProduct = new GetFilteredProduct();

                CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_FILTERED_PROUDUCT, dataResponseType, request, filteredProduct, getContext());
            }
        } else {
            activity.showAlertDialog(getString(R.string.no_internet_connection), "");
        }
    }

    /**
     * Only the keyword varies. The ids and point range are 0, IsFeatured is false, and paging
     * starts at index 0 with pages of 20 results. On an exception it shows a toast and returns the object
     * as filled so far.
     */
    private JSONObject getSearchProductRequest() {
        JSONObject req = null;
        try {
            req = new JSONObject();
            req.put("KeyWord", etSearchProduct.getText().toString());
            req.put("GroupId", 0);
            req.put("CategoryId", 0);
            req.put("SubCategoryId", 0);
            req.put("MinPoint", 0);
            req.put("MaxPoint", 0);
            req.put("IsFeatured", false);
            req.put("StartIndex", 0);
            req.put("Count", 20);
        } catch (Exception e) {
            showToast(getString(R.string.error_text));
        }
        return req;
    }

    public void callApi() {
        final Type responseType = new TypeToken<CommonJsonObjectModel<CommonMerchandiseModel>>() {
        }.getType();

        JSONObject requestBody = new JSONObject();

        // Sent with an empty body; the count comes back in the response's data.
        CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_CART_COUNT, responseType, requestBody, this, getContext());
    }

    /**
     * A failed cart-count request leaves CART_COUNT and the badge as they were.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(CommonJsonObjectModel<CommonMerchandiseModel> response) {
        if (response.getSucceeded() == 1) {

            // Example: a successful response with count 3 stores 3, and any unsuccessful response
            // resets the count to 0.
            MerchandiseConstant.CART_COUNT = response.getData().getCount();
        } else {
            MerchandiseConstant.CART_COUNT = 0;
        }
        try {
            // Skips the badge update if the fragment is no longer attached when the response
            // arrives.
            if (getActivity() != null) {
                ((TalletorActivity) getActivity()).showCart(MerchandiseConstant.CART_COUNT);
            }

            // Re-attached on every response; the click goes to the host activity's cart handler.
            cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TalletorActivity) getActivity()).onCartClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the results as a serializable argument and loads the list into talletorReuseLayout.
     */
    private void openProductListFragment(FilterProductListModel productList) {

        // Needs an attached activity, which performs the fragment transaction.
        TalletorActivity activity = (TalletorActivity) getActivity();

        MerchandiseProductList merchandiseProductList = new MerchandiseProductList();

        Bundle bundle = new Bundle();

        bundle.putSerializable(MerchandiseConstant.PRODUCT_LIST, productList);
        merchandiseProductList.setArguments(bundle);

        activity.loadFragment(merchandiseProductList, R.id.talletorReuseLayout);
    }

    class GetFilteredProduct implements Response.Listener<CommonJsonObjectModel<FilterProductListModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<FilterProductListModel> response) {
            try {
                if (response.getSucceeded() == 1) {
                    // A successful response with null data or an empty list is reported as
                    // unavailable products rather than opening an empty list.
                    if (response.getData() != null && response.getData().getList().size() > 0) {
                        FilterProductListModel filterProductListModel = response.getData();
                        // Uses the search box text at response time, so the list shows whatever
                        // the box holds then.
                        filterProductListModel.setSearchText(etSearchProduct.getText().toString());
                        openProductListFragment(filterProductListModel);
                    } else {
                        showToast(getString(R.string.error_product_unavailable));
                    }
                } else {
                    // Unsuccessful responses show the server's own message.
                    showToast(response.getMessage());
                }
            } catch (Exception e) {
                // Any exception while handling the response ends in the generic error toast.
                showToast(getString(R.string.error_text));
            }
        }
    }
}
