/*
 * Shows merchandise products as a grid or a list, using one of two sources: a product list passed
 * in the fragment arguments as a keyword search result, or pages fetched by POST request as the
 * user scrolls. Fetched products pile up in allProductsList, products is the working copy handed
 * to the adapters, and searchproducts is what the text search falls back to. The price button
 * sorts these lists in place. The search button swaps in a text box whose watcher filters the
 * current adapter. The filter button opens a PriceFilterFragment, and a back-stack listener
 * applies its chosen range through filterList. Several flags are static, so every instance of this
 * class shares them.
 */
package com.talletor.merchandise.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.customviews.InfoDialog;
import com.talletor.merchandise.adapter.ProductGridListAdapter;
import com.talletor.merchandise.adapter.ProductListAdapter;
import com.talletor.merchandise.models.FilterProductListModel;
import com.talletor.merchandise.models.ProductRequestModel;
import com.talletor.merchandise.models.Products;
import com.talletor.merchandise.utility.MerchandiseConstant;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonAPI;
import com.talletor.util.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

/**
 * The class is its own Volley success and error listener, so every page requested by callApi comes
 * back through onResponse or onErrorResponse. The lint suppression permits the constructor that
 * takes arguments.
 */
@SuppressLint("ValidFragment")
public class MerchandiseProductList extends BaseFragment implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<Products>>>, Response.ErrorListener {

    GridView productGridList;
    private FilterProductListModel filterProductListModel;
    ProductGridListAdapter productGridListAdapter;
    ProductListAdapter productListAdapter;
    ListView productList;
    RadioButton toListView, toGridView;
    private RadioGroup rgListThumbChange;
    ImageView price, search, cancel , filter;
    LinearLayout topView,rupeeLayout,filterLayout;
    EditText searchBar;
    boolean isClicked = false;
    ArrayList<Products> filteredArray;
    DialogFragment newFragment;
    private FragmentManager.OnBackStackChangedListener backStackListener;
    /**
     * min and max hold the points of the first and last product in the current list. minValue and
     * maxValue are the default range of 1.0 to 100000.0, which is sent whenever no price filter is
     * in force.
     */
    Double min, max, minValue = 1.0, maxValue = 100000.0;
    TextChange textChange;
    /**
     * Page size sent with every request. A response holding fewer than this many products marks
     * the list as fully loaded.
     */
    Integer count=20;
    /**
     * Static, so its value carries across instances. initVariables and the cancel button reset it
     * to false, and the search button sets it.
     */
    static boolean isSearchClicked = false;
    /**
     * Set once the filter dialog has been opened. onResponse, the cancel button and the price sort
     * use it to decide which lists they work on.
     */
    static boolean isFilteredClicked;
    Double apiMinValue,apiMaxValue;
    boolean isFiltered = false;
    /**
     * Sent as the request's start index. Each extra page adds one to it, not count, and opening a
     * product detail resets it to 0.
     */
    Integer startIndex = 0;
    TextView txtnosearchfound,tv_notResultFind;
    /**
     * While this equals 1, showGridList builds a new grid adapter. Once it has advanced, later
     * pages are appended to the existing adapter. listOfferPage does the same job for the list
     * view.
     */
    Integer offerPageNo = 1;
    Integer listOfferPage = 1;
    /**
     * True once a short page has arrived. Scroll listeners capture it when they are created, and
     * while it is true they request no more pages.
     */
    boolean isAllitemLoaded = false;
    ProductRequestModel productRequestModel;
    CommonRequest<ProductRequestModel> commonRequest;
    ArrayList<Products> products;
    FragmentActivity activity;
    protected boolean isLogin = false;

    ApplicationDataModel applicationDataModel;
    Integer groupId;
    Integer categoryId;
    Integer subCategoryId;
    boolean isfromSearchProduct;
    /**
     * Set when the filter dialog opens. The next loadMore clears it instead of requesting a page,
     * and setFilterData also clears it.
     */
    boolean applyFilter;
    /**
     * The back-stack listener applies the dialog's range only while this is true. It is static and
     * package-visible, so code outside this class can set it too. Here it is cleared before the
     * dialog is shown and again when a product is opened.
     */
    static boolean doPriceFilterStart=false;
    /**
     * Static list shared by all instances. initVariables replaces it with a new empty list each
     * time the view is set up.
     */
    static ArrayList<Products> searchproducts;
    boolean isFeatured;
    ArrayList<Products> allProductsList;
    TextView tvSearchResult;

    InfoDialog dialog;

    /**
     * The framework recreates fragments through this no-argument constructor, so the fields set by
     * the other constructor keep their defaults in that case.
     */
    public MerchandiseProductList() {
    }

    /**
     * Stores the host activity and the group, category and subcategory ids. Of the ids, only
     * subCategoryId goes into a request, in callApi.
     */
    @SuppressLint("ValidFragment")
    public MerchandiseProductList(FragmentActivity activity, int groupId, int categoryId, int subCategoryId) {
        this.activity = activity;
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    boolean isScrollEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merchandise_product_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables looks up views through getView(), so it must run after onCreateView has
        // returned the inflated layout.
        initVariables();
    }

    public void initVariables() {
        // Keeps the soft keyboard hidden when the screen opens. The search button shows it
        // explicitly later.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        products = new ArrayList<>();
        allProductsList = new ArrayList<>();
        searchproducts=new ArrayList<>();
        // Replaces any activity given to the constructor with the current host. The cast means the
        // host must be a TalletorActivity.
        activity = (TalletorActivity) getActivity();
        productGridList = (GridView) getView().findViewById(R.id.gridlstProduct);
        productList = (ListView) getView().findViewById(R.id.lstProduct);
        rgListThumbChange = (RadioGroup) getView().findViewById(R.id.list_thumb_select_radio_grp);
        toListView = (RadioButton) getView().findViewById(R.id.toListView);
        toGridView = (RadioButton) getView().findViewById(R.id.toGridView);
        price = (ImageView) getView().findViewById(R.id.priceListing);
        search = (ImageView) getView().findViewById(R.id.search);
        filter = (ImageView) getView().findViewById(R.id.filter);
        cancel = (ImageView) getView().findViewById(R.id.cancelSearch);
        topView = (LinearLayout) getView().findViewById(R.id.topView);
        searchBar = (EditText) getView().findViewById(R.id.searchBar);
        txtnosearchfound = (TextView) getView().findViewById(R.id.txt_no_search);
        rupeeLayout = (LinearLayout) getView().findViewById(R.id.rupeeLayout);
        filterLayout = (LinearLayout) getView().findViewById(R.id.filterLayout);
        applicationDataModel = SessionManager.getInstance(getContext()).getApplicationData();
        // The stored login state decides whether the host activity shows the cart with its current
        // count or hides it.
        isLogin = applicationDataModel.isLogedin();
        tv_notResultFind = (TextView) getView().findViewById(R.id.tv_notResultFind);
        tvSearchResult = (TextView) getView().findViewById(R.id.text_search_result);
        if (isLogin) {
            ((TalletorActivity)getActivity()).showCart(MerchandiseConstant.CART_COUNT);
        } else {
            ((TalletorActivity)getActivity()).hideCart();
        }
        // The flags are static, so they are reset here; otherwise search or filter state would
        // carry over from an earlier instance.
        isFilteredClicked = false;
        isSearchClicked = false;
        textChange = new TextChange();
        // Requests start with the default 1.0 to 100000.0 range until the filter dialog supplies
        // another one.
        apiMinValue = minValue;
        apiMaxValue = maxValue;
        searchBar.addTextChangedListener(textChange);

        // Arguments carrying a FilterProductListModel mean a keyword search result is shown from
        // the list it already holds. With no arguments, the first page is fetched instead.
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterProductListModel = (FilterProductListModel) bundle.getSerializable(MerchandiseConstant.PRODUCT_LIST);
            if (filterProductListModel != null) {
                isfromSearchProduct = true;
                isFeatured=true;
                tvSearchResult.setVisibility(View.VISIBLE);
                tvSearchResult.setText("Showing result for \""+filterProductListModel.getSearchText()+"\"");
                // The search result is copied and sorted once, then added to products and
                // searchproducts, so all three lists start in the same order.
                allProductsList = new ArrayList<>(filterProductListModel.getList());
                Collections.sort(allProductsList, new Products().new OrderByPrice());
                products.addAll(allProductsList);
                //get min and max value
                for(int i=0;i<allProductsList.size();i++){
                    // After the loop, min is the first entry's points and max the last entry's.
                    // For a sorted list with points 50, 80 and 120, this gives min 50 and max 120.
                    min= allProductsList.get(0).getPoints();
                    max = allProductsList.get(i).getPoints();
                }
                //compare values
                int retval = Double.compare(min, max);
                // Equal first and last values, as with a single product, leave no range to sort or
                // filter, so the price and filter controls are hidden.
                if (retval == 0) {
                    rupeeLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                }
                searchproducts.addAll(products);
                // Attaches the grid/list toggle listener, then shows the products in the grid
                // whatever the radio state is. isAllitemLoaded is still false here.
                initListGridRadio();
                showGridList(products,isAllitemLoaded);

            }
        } else {
            tvSearchResult.setVisibility(View.GONE);
            // Fetches the first page with the default range. isFilteredClicked was just reset, so
            // the default range is used.
            callApi(false, apiMinValue, apiMaxValue, isFilteredClicked);
        }
        // Each click flips isClicked and sorts with OrderByPrice or ReverseOrderByPrice in turn.
        // The rupee icon is changed to match the order just applied.
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productGridListAdapter != null || productListAdapter != null) {
                    // With fewer than two products there is nothing to reorder, so the click does
                    // nothing.
                    if (products.size() > 1) {
                        if(toGridView.isChecked()){
                            // The active adapter's own list is sorted too, because it may hold
                            // only a filtered part of products.
                            filteredArray = productGridListAdapter.getProductList();
                        }else{
                            filteredArray = productListAdapter.getProductList();
                        }
                        if (!isClicked) {
                            isClicked = true;
                            // In filter mode, and with no search active, the adapter list,
                            // allProductsList and products are all sorted. While search is active,
                            // only searchproducts is sorted.
                            if (isFilteredClicked) {
                                if(filteredArray==null){
                                    filteredArray=products;
                                }
                                // If the adapter returned no list, products is sorted in its
                                // place. Sorting is done in place, and notifyDataSetChanged then
                                // redraws the active view.
                                Collections.sort(filteredArray, new Products().new OrderByPrice());
                                Collections.sort(allProductsList, new Products().new OrderByPrice());
                                Collections.sort(products, new Products().new OrderByPrice());
                            } else if (isSearchClicked) {
                                Collections.sort(searchproducts, new Products().new OrderByPrice());
                            } else {
                                Collections.sort(filteredArray, new Products().new OrderByPrice());
                                Collections.sort(allProductsList, new Products().new OrderByPrice());
                                Collections.sort(products, new Products().new OrderByPrice());
                            }

                            price.setImageResource(R.drawable.rupee_ascending_icon);
                            if(toGridView.isChecked()) {
                                productGridListAdapter.notifyDataSetChanged();
                            }else{
                                productListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // The second click reverses the order. The third click goes back to
                            // ascending, and so on.
                            isClicked = false;
                            if (isFilteredClicked) {
                                if(filteredArray==null){
                                    filteredArray=products;
                                }
                                Collections.sort(filteredArray, new Products().new ReverseOrderByPrice());
                                Collections.sort(allProductsList, new Products().new ReverseOrderByPrice());
                                Collections.sort(products, new Products().new ReverseOrderByPrice());
                            } else if (isSearchClicked) {

                                Collections.sort(searchproducts, new Products().new ReverseOrderByPrice());
                            } else {

                                Collections.sort(filteredArray, new Products().new ReverseOrderByPrice());
                                Collections.sort(allProductsList, new Products().new ReverseOrderByPrice());
                                Collections.sort(products, new Products().new ReverseOrderByPrice());
                            }
                            price.setImageResource(R.drawable.rupee_descending_icon);
                            if(toGridView.isChecked()) {
                                productGridListAdapter.notifyDataSetChanged();
                            }else{
                                productListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });




        // Swaps the top bar for the search box, gives it focus and asks for the keyboard, keeping
        // whichever view mode is selected.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productGridListAdapter != null || productListAdapter != null) {
                    // Cancel and initVariables clear this flag again.
                    isSearchClicked = true;
                    searchBar.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                    topView.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                    search.setImageResource(R.drawable.serach_selected_icon);
                    searchBar.requestFocus();
                    // Clearing the text triggers TextChange with an empty query, so the active
                    // adapter's text filter restarts.
                    searchBar.setText("");
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_IMPLICIT asks the input method to show the keyboard, but the system may
                    // decline an implicit request.
                    imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
                    if(toGridView.isChecked()){
                        productGridList.setVisibility(View.VISIBLE);
                        productList.setVisibility(View.GONE);
                    }else{
                        productGridList.setVisibility(View.GONE);
                        productList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Closes the search box and rebuilds the adapters. Filter mode uses the range-filtered
        // products; otherwise searchproducts is used. The grid adapter is rebuilt only when the
        // grid is selected, but the list adapter is always rebuilt.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productGridListAdapter != null || productListAdapter != null) {
                    isSearchClicked = false;
                    searchBar.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    search.setImageResource(R.drawable.serach_default_icon);
                    // Clearing the text here runs the watcher against the old adapters, before
                    // they are replaced below.
                    searchBar.setText("");
                    if (isFilteredClicked) {
                        if(toGridView.isChecked()){
                            productGridListAdapter = new ProductGridListAdapter(activity, MerchandiseProductList.this, products);
                            productGridList.setAdapter(productGridListAdapter);
                        }
                        productListAdapter = new ProductListAdapter(activity, MerchandiseProductList.this, products);
                        productList.setAdapter(productListAdapter);
                    } else {
                        if(toGridView.isChecked()) {
                            productGridListAdapter = new ProductGridListAdapter(activity, MerchandiseProductList.this, searchproducts);
                            productGridList.setAdapter(productGridListAdapter);
                        }

                        productListAdapter = new ProductListAdapter(activity, MerchandiseProductList.this, searchproducts);
                        productList.setAdapter(productListAdapter);
                    }
                    if(toGridView.isChecked()){
                        productGridList.setVisibility(View.VISIBLE);
                        productList.setVisibility(View.GONE);
                    }else{
                        productGridList.setVisibility(View.GONE);
                        productList.setVisibility(View.VISIBLE);
                    }
                    Utils.hideKeyboard(activity);
                }
            }
        });

        // Opens the price range dialog on the back stack. It is seeded with allProductsList, and
        // with the previously chosen range if the dialog has been used before.
        filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doPriceFilterStart = true;
                if (productGridListAdapter != null || productListAdapter != null) {
                    filter.setImageResource(R.drawable.filter_selected_icon);
                    applyFilter=true;
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // The back-stack listener is registered only once per view. onDestroyView
                    // removes it again.
                    if (backStackListener == null) {
                        backStackListener = getListener();
                        fragmentManager.addOnBackStackChangedListener(backStackListener);
                    }
                    newFragment = PriceFilterFragment.getInstance(activity,isFeatured,allProductsList);
                    PriceFilterFragment price = (PriceFilterFragment) newFragment;
                    // On first use the dialog keeps its own starting range. On later uses it
                    // reopens at the range chosen last.
                    if (isFilteredClicked) {
                        price.setSelMinValue(apiMinValue);
                        price.setSelMaxValue(apiMaxValue);
                    }
                    // Set after the check above, so the first opening is not seeded, while later
                    // responses and sorts treat the screen as filtered.
                    isFilteredClicked = true;
                    doPriceFilterStart=false;
                    // Putting the dialog on the back stack means dismissing it changes the stack,
                    // which fires the listener from getListener.
                    ft.addToBackStack(null);
                    newFragment.show(ft, "point_filter");
                }

            }
        });

    }

    /**
     * Builds and posts one page request. requestMore adds one to startIndex first, and isFiltered
     * chooses between the given range and the defaults. For example, callApi(true, 500, 2000,
     * true) with startIndex 0 sends start index 1 and the range 500 to 2000, while callApi(false,
     * x, y, false) sends 1.0 to 100000.0. With no network, an info dialog offers to leave the
     * screen instead.
     */
    public void callApi(boolean requestMore, double minPoint, double maxPoint, boolean isFiltered) {
        try {
            if (Utils.isNetworkConnected(getActivity())) {
                if (requestMore) {
                    isAllitemLoaded = false;
                    startIndex = startIndex + 1;
                }
                if (isFiltered) {
                    apiMaxValue = maxPoint;
                    apiMinValue = minPoint;
                } else {
                    apiMinValue = minValue;
                    apiMaxValue = maxValue;
                }
                Type responseType = new TypeToken<CommonJsonObjectModel<BaseResponseModel<Products>>>() {
                }.getType();
                productRequestModel = new ProductRequestModel();
                productRequestModel.setCount(count);
                productRequestModel.setFeatured(true);
                isFeatured=true;
                // In search mode this keyword literal is replaced by the search text before the
                // request is posted.
                productRequestModel.setKeyWord("sample string 6");
                productRequestModel.setMaxPoint(apiMaxValue);
                productRequestModel.setMinPoint(apiMinValue);
                productRequestModel.setStartIndex(startIndex);
                // The request model is wrapped in a CommonRequest, and the object it returns is
                // what is posted.
                commonRequest = new CommonRequest<ProductRequestModel>(new ProductRequestModel());
                commonRequest.setData(productRequestModel);
                // Search results page through the filtered-product endpoint using the search
                // keyword. The normal listing uses the product list endpoint using the subcategory
                // id.
                if(isfromSearchProduct) {
                    productRequestModel.setKeyWord(filterProductListModel.getSearchText());
                    CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_FILTERED_PROUDUCT, responseType, commonRequest.getObject(), this, getContext());
                }else{
                    productRequestModel.setSubCategory(subCategoryId);
                    CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_PRODUCT_LIST, responseType, commonRequest.getObject(), this, getContext());
                }
            } else {
                dialog = ((BaseActivity)getActivity()).showInfoDialog(getActivity(), getString(R.string.no_internet_connection), listnerFailedProceed);
            }
        } catch (Exception e) {
            ((BaseActivity)activity).showToast(getString(R.string.error_text));
        }
    }

    /**
     * A failed request only shows the generic error toast. The displayed lists are left as they
     * are.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ((BaseActivity)activity).showToast(getString(R.string.error_text));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the filter icon each time the fragment resumes. The back-stack listener sets it
        // again if a range gets applied.
        filter.setImageResource(R.drawable.filter_default_icon);
    }

    @Override
    public void onDestroyView() {
        // Removes the back-stack listener before the view goes away, so it cannot reach the views
        // of a destroyed layout.
        if (backStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        backStackListener = null;
        super.onDestroyView();
    }

    @Override
    public void onResponse(CommonJsonObjectModel<BaseResponseModel<Products>> response) {
        try{
            if(response.isSuccess()){
                if (response.getData().getList().size() > 0) {
                    allProductsList.addAll(response.getData().getList());
                }

                for(int i=0;i<allProductsList.size();i++){
                    // These lists are not re-sorted here, so min and max are simply the first and
                    // last products received. Arrivals of 300 and then 100 give min 300 and max
                    // 100, which differ, so the controls are shown.
                    min= allProductsList.get(0).getRPI_Points();
                    Double totalBrandValue = allProductsList.get(i).getRPI_Points();
                    max = totalBrandValue;
                }
                //compare values
                int retval = (min == null || max == null) ? 0 : Double.compare(min, max);
                // An empty allProductsList leaves min and max null, which is treated like equal
                // values and hides the controls.
                if (retval == 0) {
                    rupeeLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                }else{
                    rupeeLayout.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.VISIBLE);
                }
                //a page smaller than count means nothing more to load on scroll
                if (response.getData().getList().size() < count) {
                    // With count 20, a page of 12 sets this to true. A full page of 20 leaves it
                    // false, so the next scroll to the end requests another page.
                    isAllitemLoaded = true;
                } else {
                    isAllitemLoaded = false;
                }
                // searchproducts grows with every page, so cancelling a search later restores
                // everything loaded so far.
                searchproducts.addAll(response.getData().getList());
                if(isFilteredClicked){
                    if(toGridView.isChecked()) {
                        toListView.setBackgroundResource(R.drawable.list_view_icon);
                        toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);

                        // In filter mode the new page is added after what the adapter already
                        // shows. Once offerPageNo is past 1, showGridList hands this combined list
                        // to the existing adapter's addAll.
                        ArrayList<Products> list = new ArrayList<>();
                        list.addAll(productGridListAdapter.getProductList());
                        list.addAll(response.getData().getList());

                        showGridList(list,isAllitemLoaded);
                    }else{
                        toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                        toGridView.setBackgroundResource(R.drawable.grid_view_icon);

                        ArrayList<Products> list = new ArrayList<>();
                        list.addAll(productListAdapter.getProductList());
                        list.addAll(response.getData().getList());

                        showListView(list,isAllitemLoaded);
                    }
                }else{
                    // Without a filter, products is rebuilt from every product received so far
                    // before it is shown.
                    products.clear();
                    products.addAll(allProductsList);
                    if(toGridView.isChecked()) {
                        toListView.setBackgroundResource(R.drawable.list_view_icon);
                        toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                        showGridList(products,isAllitemLoaded);
                    }else {
                        toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                        toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                        showListView(products,isAllitemLoaded);
                    }
                }
                // Re-attaches the toggle listener after each response. It reads products,
                // isAllitemLoaded and the flags at the moment the user toggles.
                initListGridRadio();
            }
        }catch (Exception e){
           ((BaseActivity)activity).showToast(getString(R.string.error_text));
        }

    }


    /**
     * Rebuilds products from allProductsList, keeping entries whose RPI points lie within the
     * selected range, both ends included. With a range of 100 to 500, points of 100, 250 and 600
     * keep the first two. An empty result shows the no-result text and leaves the adapters
     * unchanged.
     */
    public void filterList() {
        filteredArray = new ArrayList<>();
        products.clear();
        for (int i = 0; i < allProductsList.size(); i++) {
            Double filteredValue = allProductsList.get(i).getRPI_Points();
            if (filteredValue >= apiMinValue && filteredValue <= apiMaxValue) {
                products.add(allProductsList.get(i));
            }
        }
        if (products.size() > 0) {
            tv_notResultFind.setVisibility(View.GONE);
            // Search mode and normal mode take the same steps here: update the toggle icons, then
            // hand the filtered list to the selected view's adapter.
            if(isfromSearchProduct){
               if(toGridView.isChecked()){
                   toListView.setBackgroundResource(R.drawable.list_view_icon);
                   toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                   setFilterData(products,true);
               }else{
                   toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                   toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                   setFilterData(products,false);
               }
            }else{
            if(toGridView.isChecked()){
                   toListView.setBackgroundResource(R.drawable.list_view_icon);
                   toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                   setFilterData(products,true);
               }else{
                   toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                   toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                   setFilterData(products,false);
               }
            }
        } else {
            tv_notResultFind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears applyFilter so the next scroll to the end may page again, then passes the filtered
     * list to the adapter of the selected view.
     */
    private void setFilterData(ArrayList<Products> filterData,boolean isGrid) {
        if(isGrid){
            applyFilter = false;
            productGridListAdapter.filterDataByRange(filterData);
        }else{
            applyFilter = false;
            productListAdapter.filterDataByRange(filterData);
        }
    }
    /**
     * Redraws products in the view picked on the toggle. Whatever the filter and search flags are,
     * a grid choice calls showGridList and any other choice calls showListView.
     */
    private void initListGridRadio() {
        rgListThumbChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (isFilteredClicked) {
                    if (isfromSearchProduct) {
                        if (group.getCheckedRadioButtonId() == R.id.toGridView) {
                            toListView.setBackgroundResource(R.drawable.list_view_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                            showGridList(products,isAllitemLoaded);
                        }
                        else{
                            toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                            showListView(products,isAllitemLoaded);
                        }
                    }
                    else {
                        if (group.getCheckedRadioButtonId() == R.id.toGridView) {
                            toListView.setBackgroundResource(R.drawable.list_view_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                            showGridList(products,isAllitemLoaded);
                        }else{
                            toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                            showListView(products,isAllitemLoaded);
                        }
                    }
                } else {
                    if(isfromSearchProduct) {
                        if (group.getCheckedRadioButtonId() == R.id.toGridView) {
                            toListView.setBackgroundResource(R.drawable.list_view_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                            showGridList(products,isAllitemLoaded);
                        }else{
                            toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                            showListView(products,isAllitemLoaded);
                        }
                    }else{
                        if (group.getCheckedRadioButtonId() == R.id.toGridView) {
                            toListView.setBackgroundResource(R.drawable.list_view_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                            showGridList(products,isAllitemLoaded);
                        } else{
                            toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                            showListView(products,isAllitemLoaded);
                        }

                    }
                }
            }
        });
    }
    /**
     * Scroll listener that calls loadMore once when the last item comes into view, and only after
     * the list has grown since the previous load. Subclasses supply loadMore and showLoader.
     */
    public abstract class LazyLoader implements AbsListView.OnScrollListener {

        private int threshold = 10;
        private int previousTotal = 0;
        /**
         * Starts as true, so the first scroll event only records the current total as
         * previousTotal.
         */
        private boolean loading = true;                 //loading status
        Integer preLast=0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The list has grown since the last load, so the pending load is treated as finished
            // and the new total is remembered.
            if (loading && totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }

            // With firstVisibleItem 12, visibleItemCount 8 and totalItemCount 20, lastItem is 20,
            // which matches the total. A load fires unless one is pending or preLast is already
            // 20, which stops repeats for the same end position.
            final int lastItem = firstVisibleItem + visibleItemCount;
            if (lastItem == totalItemCount && isScrollEnabled && !loading && !preLast.equals(lastItem)) {
                loading = true;
                loadMore(view, firstVisibleItem, visibleItemCount, totalItemCount);
                preLast=lastItem;
            }
        }

        public abstract void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        public abstract void showLoader(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * On the first grid page, this creates the adapter and the lazy-load listener, or shows the
     * no-result text for an empty list. Later calls append to the existing adapter. isItemLoad
     * captures the loaded state at the time of the call for the listener below.
     */
    public void showGridList(ArrayList<Products> products,boolean isItemLoaded) {
        boolean isItemLoad=isItemLoaded;
        productList.setVisibility(View.GONE);
        productGridList.setVisibility(View.VISIBLE);
        if (this.offerPageNo == 1) {
            if (products.size() > 0) {
                tv_notResultFind.setVisibility(View.GONE);
                productGridListAdapter = new ProductGridListAdapter(activity, MerchandiseProductList.this, products);
                productGridList.setAdapter(productGridListAdapter);
                productGridList.setOnScrollListener(new LazyLoader() {
                    @Override
                    public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Loads the next page with the current range, unless paging had finished
                        // when this list was shown. If applyFilter is set, it clears the flag
                        // instead, so the following scroll to the end can load.
                        if (!isItemLoad && !applyFilter){
                            callApi(true, apiMinValue, apiMaxValue, isFilteredClicked);
                        } else {
                            applyFilter=false;
                        }
                    }

                    @Override
                    public void showLoader(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            }else{
                tv_notResultFind.setVisibility(View.VISIBLE);
            }
        } else {
            productGridListAdapter.addAll(products);
            productGridListAdapter.notifyDataSetChanged();
        }
        // The page counter advances only while more items are expected, so later calls append
        // instead of rebuilding.
        if (!isItemLoad) {
            offerPageNo++;
        }
        // Tapping a product logs its id, resets the paging counters and the filter flag, hides the
        // keyboard, and replaces the shared container with the product detail on the back stack.
        productGridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Products product = productGridListAdapter.getItem(position);
                UsageTracker.trackEvent(activity, "Click_DTH", EventHelper.getHashMap(new HashMap<String, Object>(){{
                    put("productID", product.getProductId());
                }} ,activity));
                offerPageNo = 1;
                listOfferPage = 1;
                startIndex = 0;
                doPriceFilterStart = false;
                Utils.hideKeyboard(activity);
                Bundle b = new Bundle();
                b.putSerializable(MerchandiseConstant.PRODUCT, product);
                // The grid path builds the detail fragment through getInstance and tags it. The
                // list path below uses the constructor with no tag.
                Fragment fragment = ProductDetailFragment.getInstance(R.id.talletorReuseLayout);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.gd_rack,R.anim.push_left_out);
                fragmentTransaction.addToBackStack(null);
                fragment.setArguments(b);
                fragmentTransaction.replace(R.id.talletorReuseLayout, fragment, "ProductDetailFragment");
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Mirrors showGridList for the list view, using listOfferPage as its page counter. A null list
     * is treated like an empty one, and any exception shows the error toast.
     */
    public void showListView(ArrayList<Products> products,boolean isItemLoaded) {
        boolean isItemLoad=isItemLoaded;
        productList.setVisibility(View.VISIBLE);
        productGridList.setVisibility(View.GONE);
       try{
           if (this.listOfferPage == 1) {
               if (products != null && products.size() > 0) {
                   tv_notResultFind.setVisibility(View.GONE);
                   productListAdapter = new ProductListAdapter(activity, this, products);
                   productList.setAdapter(productListAdapter);
                   productList.setOnScrollListener(new LazyLoader() {
                       @Override
                       public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                           // As in the grid, a pending applyFilter uses up one scroll to the end
                           // instead of requesting a page.
                           if (!isItemLoad && !applyFilter) {
                               callApi(true, apiMinValue, apiMaxValue, isFilteredClicked);
                           } else {
                               applyFilter=false;
                           }
                       }

                       @Override
                       public void showLoader(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                       }
                   });
               } else {
                   tv_notResultFind.setVisibility(View.VISIBLE);
               }
           } else {
               productListAdapter.addAll(products);
               productListAdapter.notifyDataSetChanged();
           }
           if (!isItemLoad) {
               listOfferPage++;
           }
           productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   final Products product = productListAdapter.getItem(position);
                   UsageTracker.trackEvent(activity, "Click_DTH", EventHelper.getHashMap(new HashMap<String, Object>(){{
                       put("productID", product.getProductId());
                   }} ,activity));
                   offerPageNo = 1;
                   listOfferPage = 1;
                   startIndex = 0;
                   doPriceFilterStart = false;
                   Bundle b = new Bundle();
                   b.putSerializable(MerchandiseConstant.PRODUCT, product);
                   Fragment fragment = new ProductDetailFragment();
                   FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                   fragmentTransaction.setCustomAnimations(R.anim.gd_rack,R.anim.push_left_out);
                   fragmentTransaction.addToBackStack(null);
                   fragment.setArguments(b);
                   fragmentTransaction.replace(R.id.talletorReuseLayout, fragment);
                   fragmentTransaction.commit();
               }
           });
       }catch(Exception e){
           showToast(getString(R.string.error_text));
       }
    }

    public void updateAdapters() {}

    /**
     * Runs on every back stack change in this fragment manager, including opening a product
     * detail. When doPriceFilterStart is set, it reads the dialog's range and filters products.
     * Otherwise it only resets the filter icon.
     */
    private FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager manager = getFragmentManager();
                if (manager != null && doPriceFilterStart) {
                    setMinMaxValue();
                    filter.setImageResource(R.drawable.filter_selected_icon);
                    filterList();
                } else {
                    filter.setImageResource(R.drawable.filter_default_icon);
                }

            }
        };
        return result;
    }
    /**
     * Copies the range chosen in the dialog into apiMinValue and apiMaxValue. newFragment must
     * already hold a PriceFilterFragment, which the filter button creates.
     */
    public void setMinMaxValue() {
        PriceFilterFragment price = (PriceFilterFragment) newFragment;
        apiMaxValue = price.getSelMaxValue();
        apiMinValue = price.getSelMinValue();
    }


    /**
     * After every edit, logs the query and passes it to the text filter of the selected view's
     * adapter. If that adapter has not been created, the edit is only logged.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String str = searchBar.getText().toString();
            UsageTracker.trackEvent(getContext(), "Track_Search_Keywords", EventHelper.getHashMap(new HashMap<String, Object>(){{
                put("SearchQuery",str);
            }} ,getContext()));
            if(toGridView.isChecked()) {
                if (productGridListAdapter != null) {
                    productGridListAdapter.filterData(str);
                }
            }else{
                if (productListAdapter != null) {
                    productListAdapter.filterData(str);
                }
            }

        }
    }
    /**
     * An empty list shows the no-search text and hides the list, leaving the grid's visibility as
     * it was. Otherwise the list is shown and the grid hidden.
     */
    public void showHideNodataTextListView(ArrayList<Products> list) {
        if (list.size() == 0) {
            txtnosearchfound.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);
        } else {
            txtnosearchfound.setVisibility(View.GONE);
            productGridList.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grid counterpart of showHideNodataTextListView: an empty list hides only the grid, and a
     * non-empty one shows the grid and hides the list.
     */
    public void showHideNodataTextGridView(ArrayList<Products> list) {
        if (list.size() == 0) {
            txtnosearchfound.setVisibility(View.VISIBLE);
            productGridList.setVisibility(View.GONE);
        } else {
            txtnosearchfound.setVisibility(View.GONE);
            productGridList.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);
        }
    }
    /**
     * Proceed action for the no-internet dialog. It dismisses the dialog, pops the back stack, and
     * then also runs the activity's back handling, so the user leaves this product list.
     */
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            getActivity().getSupportFragmentManager().popBackStack();
            ((BaseActivity)getActivity()).onBackPressed();
        }
    };
}
