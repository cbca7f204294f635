/*
 * Android fragment for a merchandise sale screen that loads pages of products from a POST endpoint
 * through Volley and shows them in either a ListView or a GridView. onActivityCreated runs
 * initvariables, which binds views, wires the click handlers and issues the first callApi.
 * onResponse stores the page in the static products list, then hands it to showList or
 * showGridList; these build or extend an adapter and attach a LazyLoader that calls callApi(true,
 * ...) for the next page. A search bar filters through the adapters, the price icon flips an
 * ascending or descending sort, and the filter icon opens PriceFilterFragment. A back-stack
 * listener then copies that dialog's range into the static apiMinValue and apiMaxValue and runs
 * filterList.
 */
package com.talletor.merchandise.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.customviews.InfoDialog;
import com.talletor.merchandise.adapter.MerchandiseFeaturedAdapter;
import com.talletor.merchandise.adapter.ProductGridListAdapter;
import com.talletor.merchandise.models.ProductRequestModel;
import com.talletor.merchandise.models.Products;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

/**
 * Acts as both the success and error listener for the request sent in callApi, so every page of
 * results arrives in onResponse.
 */
public class SaleFragment extends BaseFragment implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<Products>>>, Response.ErrorListener {

    /**
     * Set from the host activity in onActivityCreated; the cast fails with ClassCastException if
     * the host does not implement this interface.
     */
    TalletorMainFragment.RewardActivityListner activity;

    ListView sale_list;
    InfoDialog dialog;
    /**
     * Default point range; initvariables copies it into apiMinValue and apiMaxValue before the
     * first request.
     */
    Double minValue = 1.0;
    Double maxValue = 100000.0;
    /**
     * Page size sent with every request; onResponse also compares the returned list size against
     * it to decide whether more pages exist.
     */
    Integer count = 30;
    /**
     * Raised by one on each follow-up request in callApi and sent as the request's start index.
     */
    Integer startIndex = 0;
    /**
     * Page counter for display: while it is 1, showList and showGridList build a fresh adapter;
     * once it is higher, they append to the existing one.
     */
    Integer offerPageNo = 1;
    ImageView price, filter;
    /**
     * Static so that the static setMinMaxValue can write the range chosen in the price dialog;
     * callApi and filterList read it.
     */
    static Double apiMinValue, apiMaxValue;
    ProductRequestModel productRequestModel;
    CommonRequest<ProductRequestModel> commonRequest;
    RadioButton toGridView, toListView;
    ViewGroup header;
    /**
     * The most recently shown price dialog, kept static so setMinMaxValue can read its selection.
     */
    static DialogFragment newFragment;
    /**
     * Holds only the latest response page, replaced on each onResponse and sorted in place by the
     * price toggle.
     */
    static ArrayList<Products> products;
    /**
     * Gathers every page received, because onResponse appends to it; search mode binds the
     * adapters to this list.
     */
    static ArrayList<Products> searchproducts;

    ImageView search, cancel;
    EditText searchBar;
    TextChange textChange;
    TextView txtnosearchfound;
    LinearLayout topView;
    private GridView productGridList;
    private RadioGroup rgListThumbChange;
    ProductGridListAdapter productGridListAdapter;
    MerchandiseFeaturedAdapter merchandiseFeaturedAdapter;
    /**
     * LazyLoader reads this before it asks for another page.
     */
    boolean isScrollEnabled = true;
    TextView tv_notResultFind;
    /**
     * Sort direction of the price toggle: false means the next tap sorts ascending, true means it
     * sorts descending.
     */
    boolean isClicked = false;
    /**
     * Set in onResponse from the page size and captured per call by showList and showGridList to
     * decide whether scrolling loads more.
     */
    boolean isAllitemLoaded = false;
    /**
     * Becomes true on the first filter tap and then selects filteredArray as the source in
     * onResponse, search, cancel and the view toggle.
     */
    boolean isFilteredClicked = false;
    boolean isSearchClicked = false;
    /**
     * Gate for the back-stack listener: onResume sets it true, the filter tap clears it before
     * showing the dialog.
     */
    static boolean doPriceFilterStart = false;
    ArrayList<Products> ListArray,filteredArray;
    Double min;
    Double max;
    /**
     * Set once a price range has been applied, so an empty first page shows tv_notResultFind
     * instead of the no-search-results text.
     */
    boolean isPriceRangeSelect = false;
    private RelativeLayout txtCategoryName;
    /**
     * Registered lazily on the first filter tap and removed in onDestroyView.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public SaleFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TalletorMainFragment.RewardActivityListner) getActivity();

        // Runs here rather than in onCreateView because initvariables looks up views through
        // getView(), which is only non-null after onCreateView has returned the inflated layout.
        initvariables();
    }

    /**
     * Binds views, resets filter and search state, registers the search watcher, starts the first
     * load with the default range and installs the price, search, cancel and filter handlers.
     */
    public void initvariables() {

        productGridList = getView().findViewById(R.id.gridlstProduct);
        rgListThumbChange = getView().findViewById(R.id.list_thumb_select_radio_grp);
        toListView = getView().findViewById(R.id.toListView);
        toGridView = getView().findViewById(R.id.toGridView);
        sale_list = getView().findViewById(R.id.list_sale);
        price = getView().findViewById(R.id.priceListing);
        search = getView().findViewById(R.id.search);
        filter = getView().findViewById(R.id.filter);
        cancel = getView().findViewById(R.id.cancelSearch);
        searchBar = getView().findViewById(R.id.searchBar);
        txtnosearchfound = getView().findViewById(R.id.txt_no_search);
        topView = getView().findViewById(R.id.topView);
        tv_notResultFind = getView().findViewById(R.id.tv_notResultFind);
        txtCategoryName = getView().findViewById(R.id.txtCategoryName);
        textChange = new  TextChange();
        isFilteredClicked = false;
        // Resetting these static fields on each view creation discards the previous session's
        // accumulated search list and range.
        searchproducts = new ArrayList<>();
        apiMinValue = minValue;
        apiMaxValue = maxValue;
        searchBar.addTextChangedListener(textChange);
        // The first request has requestMore false, so startIndex is not advanced; the response
        // arrives later in onResponse.
        callApi(false, apiMinValue, apiMaxValue);
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting needs at least two products; with one or none the tap does nothing, not
                // even the icon change.
                if (products != null && products.size() > 1) {
                    // Takes the list currently held by whichever adapter is on screen, grid when
                    // the grid button is checked, otherwise the list adapter.
                    if(toGridView.isChecked() && productGridListAdapter != null)
                        filteredArray = productGridListAdapter.getProductList();
                    else if(merchandiseFeaturedAdapter != null)
                        filteredArray = merchandiseFeaturedAdapter.getProductList();
                    // Alternates on each tap; for example the first tap sorts low to high with the
                    // ascending icon, the second tap high to low with the descending icon.
                    if (!isClicked) {
                        isClicked = true;
                        price.setImageResource(R.drawable.rupee_ascending_icon);
                        if(isFilteredClicked) {
                            // The adapters may not exist yet, so this falls back to the raw page
                            // before sorting.
                            if(filteredArray == null)
                                filteredArray = products;
                            Collections.sort((filteredArray), new Products().new OrderByPrice());
                            Collections.sort((products), new Products().new OrderByPrice());
                        }
                        else if(isSearchClicked){
                            // In search mode the accumulated list is sorted as well, since the
                            // adapters were rebound to it when search opened.
                            Collections.sort(searchproducts, new Products().new OrderByPrice());
                            Collections.sort((products), new Products().new OrderByPrice());
                            Collections.sort((filteredArray), new Products().new OrderByPrice());
                        }
                        else {
                            Collections.sort((filteredArray), new Products().new OrderByPrice());
                            Collections.sort((products), new Products().new OrderByPrice());
                        }
                        // The sorts reorder the lists in place, so only the visible adapter is
                        // told to redraw.
                        if(toGridView.isChecked() && productGridListAdapter != null)
                            productGridListAdapter.notifyDataSetChanged();
                        else if(merchandiseFeaturedAdapter != null)
                            merchandiseFeaturedAdapter.notifyDataSetChanged();
                    }else {
                        isClicked = false;
                        price.setImageResource(R.drawable.rupee_descending_icon);
                        if(isFilteredClicked) {
                            if(filteredArray == null)
                                filteredArray = products;
                            Collections.sort((filteredArray), new Products().new ReverseOrderByPrice());
                            Collections.sort((products), new Products().new ReverseOrderByPrice());
                        }
                        else if(isSearchClicked){
                            Collections.sort(searchproducts, new Products().new ReverseOrderByPrice());
                            Collections.sort((products), new Products().new ReverseOrderByPrice());
                            Collections.sort((filteredArray), new Products().new ReverseOrderByPrice());
                        }
                        else {
                            Collections.sort((filteredArray), new Products().new ReverseOrderByPrice());
                            Collections.sort((products), new Products().new ReverseOrderByPrice());
                        }
                        if(toGridView.isChecked() && productGridListAdapter != null)
                            productGridListAdapter.notifyDataSetChanged();
                        else if(merchandiseFeaturedAdapter != null)
                            merchandiseFeaturedAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to search until a response has created at least one adapter.
                if(merchandiseFeaturedAdapter == null && productGridListAdapter == null)
                    return;
                    isSearchClicked = true;
                    search.setVisibility(View.GONE);
                    searchBar.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                    search.setImageResource(R.drawable.serach_selected_icon);
                    searchBar.requestFocus();
                    // Focus must be requested first; showSoftInput opens the keyboard for the view
                    // that holds focus.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
                // Rebinds the adapters so the search filters the filtered range if one is applied,
                // otherwise the list gathered from all pages.
                if(isFilteredClicked){
                    if(toGridView.isChecked()) {
                        productGridListAdapter = new ProductGridListAdapter(getActivity(), SaleFragment.this, filteredArray);
                        productGridList.setAdapter(productGridListAdapter);
                    }
                    else{
                        merchandiseFeaturedAdapter = new MerchandiseFeaturedAdapter(getActivity(), SaleFragment.this, filteredArray);
                        sale_list.setAdapter(merchandiseFeaturedAdapter);
                    }
                }
                else{
                    // In this branch the list adapter is rebuilt whether or not the grid is
                    // checked, so both views hold searchproducts.
                    if(toGridView.isChecked()) {
                        productGridListAdapter = new ProductGridListAdapter(getActivity(), SaleFragment.this, searchproducts);
                        productGridList.setAdapter(productGridListAdapter);
                    }
                        merchandiseFeaturedAdapter = new MerchandiseFeaturedAdapter(getActivity(), SaleFragment.this, searchproducts);
                        sale_list.setAdapter(merchandiseFeaturedAdapter);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(merchandiseFeaturedAdapter == null && productGridListAdapter == null)
                    return;
                    searchBar.setVisibility(View.GONE);
                    topView.setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                    search.setImageResource(R.drawable.serach_default_icon);
                    cancel.setVisibility(View.GONE);
                    // Clearing the text fires TextChange.afterTextChanged with an empty query,
                    // which resets the adapter's filter.
                    searchBar.setText("");

                if(isFilteredClicked){
                    if(toGridView.isChecked()) {
                        productGridListAdapter = new ProductGridListAdapter(getActivity(), SaleFragment.this, filteredArray);
                        productGridList.setAdapter(productGridListAdapter);
                    }
                    else{
                        merchandiseFeaturedAdapter = new MerchandiseFeaturedAdapter(getActivity(), SaleFragment.this, filteredArray);
                        sale_list.setAdapter(merchandiseFeaturedAdapter);
                    }
                }
                else{
                    if(toGridView.isChecked()) {
                        productGridListAdapter = new ProductGridListAdapter(getActivity(), SaleFragment.this, searchproducts);
                        productGridList.setAdapter(productGridListAdapter);
                    }
                    merchandiseFeaturedAdapter = new MerchandiseFeaturedAdapter(getActivity(), SaleFragment.this, searchproducts);
                    sale_list.setAdapter(merchandiseFeaturedAdapter);
                }
                // The rebinding above does not change visibility, so the checked view is shown
                // explicitly here.
                if(toGridView.isChecked()) {
                    productGridList.setVisibility(View.VISIBLE);
                    sale_list.setVisibility(View.GONE);
                }
                else{
                    productGridList.setVisibility(View.GONE);
                    sale_list.setVisibility(View.VISIBLE);
                }
                Utils.hideKeyboard(getActivity());
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard as search: the dialog needs loaded products to work from.
                if(merchandiseFeaturedAdapter == null && productGridListAdapter == null)
                    return;
                filter.setImageResource(R.drawable.filter_selected_icon);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Registering only once prevents duplicate listeners on repeated taps;
                // onDestroyView clears it so a new view registers again.
                if (backStackListener == null) {
                    backStackListener = getListener();
                    fragmentManager.addOnBackStackChangedListener(backStackListener);
                }
                // The dialog gets the featured flag from the last request and the current page of
                // products.
                newFragment = PriceFilterFragment.getInstance(getActivity(), productRequestModel.getFeatured(), products);
                PriceFilterFragment price = (PriceFilterFragment) newFragment;
                // On later opens the dialog is preloaded with the range chosen last time; the
                // first open keeps its own defaults.
                if (isFilteredClicked) {
                    price.setSelMinValue(apiMinValue);
                    price.setSelMaxValue(apiMaxValue);
                }

                isFilteredClicked = true;
                // Cleared before the dialog's transaction is committed, so a back-stack change
                // does not apply a filter until the flag is set true again, as onResume does.
                doPriceFilterStart = false;
                // Putting the dialog on the back stack is what makes the back-stack listener fire
                // when it is shown or dismissed.
                ft.addToBackStack(null);
                newFragment.show(ft, "point_filter");

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the back-stack listener each time the fragment resumes.
        doPriceFilterStart = true;
    }

    @Override
    public void onDestroyView() {
        // getFragmentManager may be null once the fragment is detached, hence the check before
        // unregistering.
        FragmentManager fragmentManager = getFragmentManager();
        if (backStackListener != null && fragmentManager != null)
            fragmentManager.removeOnBackStackChangedListener(backStackListener);
        backStackListener = null;
        super.onDestroyView();
    }

    /**
     * Toggles the list view and the no-results text for the list mode; the text appears for an
     * empty list only while search is open.
     */
    public void showHideNodataTextForList(ArrayList<Products> products){

        if(products.size() == 0){
            if(isSearchClicked)
                txtnosearchfound.setVisibility(View.VISIBLE);
            sale_list.setVisibility(View.GONE);
        }
        else{
            txtnosearchfound.setVisibility(View.GONE);
            productGridList.setVisibility(View.GONE);
            sale_list.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Grid counterpart of showHideNodataTextForList: an empty list hides the grid, a non-empty one
     * shows the grid and hides the list.
     */
    public void showHideNodataTextForGrid(ArrayList<Products> products){

        if(products.size() == 0){
            if(isSearchClicked)
            txtnosearchfound.setVisibility(View.VISIBLE);
            productGridList.setVisibility(View.GONE);
        }
        else{
            txtnosearchfound.setVisibility(View.GONE);
            productGridList.setVisibility(View.VISIBLE);
            sale_list.setVisibility(View.GONE);
        }
    }

    /**
     * For the first page it builds a new grid adapter and scroll loader; for later pages it
     * appends to the existing adapter. The view toggle and filterList also call it, so once
     * offerPageNo has passed 1 those calls append too.
     */
    public void showGridList(ArrayList<Products> products, boolean isItemLoaded){
        // Copied into a final local so the anonymous LazyLoader below can read this call's value.
        final boolean isItemLoad = isItemLoaded;
        sale_list.setVisibility(View.GONE);
        if (offerPageNo == 1) {
            showHideNodataTextForGrid(products);
            if (products.size() > 0) {
                tv_notResultFind.setVisibility(View.GONE);
                txtnosearchfound.setVisibility(View.GONE);
                // The adapter wraps the passed list, so later in-place sorts of that list show up
                // after notifyDataSetChanged.
                productGridListAdapter = new ProductGridListAdapter(getActivity(), this, products);
                productGridList.setAdapter(productGridListAdapter);
                // Replaces any earlier scroll listener; it asks for the next page with the current
                // range only when this call's page was not the last.
                productGridList.setOnScrollListener(new LazyLoader() {

                    @Override
                    public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (!isItemLoad)
                            callApi(true, apiMinValue, apiMaxValue);
                    }

                    @Override
                    public void showLoader(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });

            } else {
                // An empty first page after a price range was applied shows the range-specific
                // message, otherwise the search message.
                if(isPriceRangeSelect)
                    tv_notResultFind.setVisibility(View.VISIBLE);
                else
                    txtnosearchfound.setVisibility(View.VISIBLE);
            }

        }else {
            // Assumes a first page created the adapter; with offerPageNo above 1 and no adapter
            // this would throw.
            productGridListAdapter.addAll(products);
            productGridListAdapter.notifyDataSetChanged();
        }

            // Advances only when more pages are expected, so a last page leaves the counter where
            // it is.
            if (!isItemLoad)
                offerPageNo = offerPageNo + 1;
        productGridList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads from the adapter rather than the passed list, so the position matches what
                // the grid shows after search filtering.
                final Products product = productGridListAdapter.getItem(position);
                UsageTracker.trackEvent(getContext(), "Click_DTH", EventHelper.getHashMap(new HashMap<String, Object>() {
                    {
                        put("productID", product.getProductId());
                    }
                }, getContext()));
             Utils.hideKeyboard(getActivity());
             Bundle b = new Bundle();
             b.putSerializable("Product", product);
                Fragment fragment = new ProductDetailFragment();
                // Opens ProductDetailFragment in the shared container with the product passed as a
                // serializable argument, on the back stack so Back returns here.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                fragmentTransaction.addToBackStack("ProductDetailFragment");
                fragment.setArguments(b);
                fragmentTransaction.replace(R.id.talletorReuseLayout, fragment, "ProductDetailFragment");
                fragmentTransaction.commit();
        }
    });}

    /**
     * Does nothing without a network connection, so no response arrives and the screen keeps its
     * current state.
     */
    public void callApi(boolean requestMore, double minValue, double maxValue) {

        if (Utils.isNetworkConnected(getActivity())) {

            // Follow-up pages advance startIndex by one each time, while the first call reuses its
            // current value.
            if (requestMore) {
                isAllitemLoaded = false;
                startIndex++;
            }

            // Anonymous TypeToken subclass keeps the full generic type at run time, so the
            // response can be parsed into the nested model.
            Type responseType = new TypeToken<CommonJsonObjectModel<BaseResponseModel<Products>>>() {
            }.getType();

            // A new request model is built each call; the filter tap reads its featured flag,
            // which is always false here.
            productRequestModel = new ProductRequestModel();
            productRequestModel.setCount(count);
            productRequestModel.setFeatured(false);
            productRequestModel.setMaxPoint(maxValue);
            productRequestModel.setMinPoint(minValue);
            productRequestModel.setStartIndex(startIndex);

            commonRequest = new CommonRequest<>(new ProductRequestModel());
            commonRequest.setData(productRequestModel);

            // Result goes to onResponse or onErrorResponse on this fragment.
            CommonAPIRequestHelper.callPostRequest(CommonAPI.MERCHANDISE_GET_FEATURED_PRODUCT,
                    responseType,
                    commonRequest.getObject(),
                    this, getContext());

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(CommonJsonObjectModel<BaseResponseModel<Products>> commonAccountList) {

        // Every step below, including installing the view-toggle listener, runs only on a
        // successful response.
        if (commonAccountList.getSucceeded() == 1) {
            products = commonAccountList.getData().getList();
            // Sorted ascending first, so the loop below ends with min at the first item and max at
            // the last item's points.
            Collections.sort(products, new Products().new OrderByPrice());
            // Each pass resets min to element 0 and max to element i, so only the final pass
            // matters; for points 100, 250 and 400 it ends with min 100 and max 400. An empty page
            // leaves both at their previous values.
            for (int i = 0; i < products.size(); i++) {
                min = products.get(0).getPoints();
                max = products.get(i).getPoints();
            }
            // The header is hidden when every product has the same points, such as a single-item
            // page, and shown when the range has any spread.
            if (min != null && max != null) {
                int retval = min.compareTo(max);
                if (retval == 0) {
                    txtCategoryName.setVisibility(View.GONE);
                } else {
                    txtCategoryName.setVisibility(View.VISIBLE);
                }
            }
            // With count 30, a page of 30 or fewer items marks loading as finished; only a longer
            // page keeps loading open.
            if (products.size() <= count) {
                isAllitemLoaded = true;

            } else {
                isAllitemLoaded = false;
            }

            // Appending rather than replacing builds up the full searchable set across pages.
            searchproducts.addAll(products);
            // Once a filter has been applied, the screen shows filteredArray instead of the new
            // page.
            if(isFilteredClicked){
                if(toGridView.isChecked()){

                    toListView.setBackgroundResource(R.drawable.list_view_icon);
                    toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                    showGridList(filteredArray, isAllitemLoaded);
                }
            else {
                    toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                    toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                    showList(filteredArray, isAllitemLoaded);
                }

            }else{
                if(toGridView.isChecked()){

                    toListView.setBackgroundResource(R.drawable.list_view_icon);
                    toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                    showGridList(products, isAllitemLoaded);
                }
                else {
                    toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                    toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                    showList(products, isAllitemLoaded);
                }
            }

        // Installed again on each successful response; it redraws from filteredArray or products
        // in the newly checked mode.
        rgListThumbChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                    if (isFilteredClicked) {
                        if (group.getCheckedRadioButtonId() == R.id.toGridView) {
                            toListView.setBackgroundResource(R.drawable.list_view_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                            showGridList(filteredArray, isAllitemLoaded);
                        } else {
                            toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                            showList(filteredArray, isAllitemLoaded);
                        }
                    } else {
                        if (group.getCheckedRadioButtonId() == R.id.toGridView) {
                            toListView.setBackgroundResource(R.drawable.list_view_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                            showGridList(products, isAllitemLoaded);
                        } else {
                            toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                            showList(products, isAllitemLoaded);
                        }
                    }
            }
        });
    }
    }

    /**
     * Rebuilds filteredArray from the current page, keeping products whose getRPI_Points lies
     * within the selected range, inclusive at both ends.
     */
    public void filterList(){
            filteredArray = new ArrayList<Products>();
            for(int i=0;i<products.size();i++){
                Double filteredValue = products.get(i).getRPI_Points();
                // For a range of 500 to 1000, items with 500 or 1000 points are kept and 1001 is
                // dropped.
                if (filteredValue >= apiMinValue && filteredValue <= apiMaxValue) {
                    filteredArray.add(products.get(i));
                }
            }
        // The result is shown in whichever mode is checked, through the same page-aware display
        // path.
        if(toGridView.isChecked())
            showGridList(filteredArray, isAllitemLoaded);
        else
            showList(filteredArray, isAllitemLoaded);

    }

    /**
     * List-mode counterpart of showGridList: it shows the list, hides the grid, and creates or
     * appends to the adapter depending on offerPageNo.
     */
    public void showList(ArrayList<Products> products, boolean isItemLoaded){
        final boolean isItemLoad = isItemLoaded;
        sale_list.setVisibility(View.VISIBLE);
        productGridList.setVisibility(View.GONE);
        if (offerPageNo == 1) {
            showHideNodataTextForList(products);
            if (products.size() > 0) {
                tv_notResultFind.setVisibility(View.GONE);
                txtnosearchfound.setVisibility(View.GONE);
                merchandiseFeaturedAdapter = new MerchandiseFeaturedAdapter(getActivity(), this, products);
                sale_list.setAdapter(merchandiseFeaturedAdapter);

                // Same paging rule as the grid: only a call whose page was not the last enables
                // loading more.
                sale_list.setOnScrollListener(new LazyLoader() {

                    @Override
                    public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (!isItemLoad)
                            callApi(true, apiMinValue, apiMaxValue);
                    }

                    @Override
                    public void showLoader(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });

            } else {
                if(isPriceRangeSelect)
                    tv_notResultFind.setVisibility(View.VISIBLE);
                else
                txtnosearchfound.setVisibility(View.VISIBLE);
            }

        } else {

            // Later pages extend the existing list adapter instead of replacing it.
            merchandiseFeaturedAdapter.addAll(products);
            merchandiseFeaturedAdapter.notifyDataSetChanged();
        }

        if (!isItemLoad)
            offerPageNo = offerPageNo + 1;


        // Uses the list adapter's item at the tapped position, so it matches the filtered rows
        // while searching.
        sale_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                final Products product = merchandiseFeaturedAdapter.getItem(position);
                UsageTracker.trackEvent(getContext(), "Click_DTH", EventHelper.getHashMap(new HashMap<String, Object>() {
                        {
                        put("productID", product.getProductId());
                    }
                }, getContext()));
                Util.hideKeyboard(getActivity());
                Bundle b = new Bundle();
                b.putSerializable("Product", product);
                Fragment fragment = new ProductDetailFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                fragmentTransaction.addToBackStack("ProductDetailFragment");
                fragment.setArguments(b);
                fragmentTransaction.replace(R.id.talletorReuseLayout, fragment, "ProductDetailFragment");
                fragmentTransaction.commit();

            }
        });
    }

    /**
     * Turns scroll events into a loadMore call when the last row becomes visible, allowing one
     * call per data growth.
     */
    public abstract class LazyLoader implements AbsListView.OnScrollListener {
        /**
         * Starts true so no load fires until the first data has been counted.
         */
        private boolean loading = true;
        /**
         * Item total seen when loading last finished; growth past it means the previous request
         * has filled in.
         */
        private int previousTotal = 0;
        private int threshold = 10;
        /**
         * Last bottom position that triggered a load, which stops repeated scroll events at the
         * same bottom from calling again.
         */
        Integer preLast = 0;

        @Override
        public void onScrollStateChanged(AbsListView view,
                                         int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Loading clears only when the total grows, for example from 0 to 30 on the first
            // layout, then from 30 to 60 after a page is appended.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            // With 22 as the first visible row, 8 visible rows and 30 items, lastItem is 30, which
            // equals the total, so the bottom has been reached.
            final int lastItem = firstVisibleItem + visibleItemCount;
            if (lastItem == totalItemCount) {
                // Sets loading before calling loadMore, so another load waits until the total
                // grows again.
                if (isScrollEnabled && !loading && preLast != lastItem) { //to avoid multiple calls for last item
                    loading = true;
                    loadMore(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    preLast = lastItem;
                }
            }

        }

        public abstract void showLoader(AbsListView view, int firstVisibleItem,
                                        int visibleItemCount, int totalItemCount);

        public abstract void loadMore(AbsListView view, int firstVisibleItem,
                                      int visibleItemCount, int totalItemCount);
    }

    /**
     * Search watcher that forwards every change in the search bar to the visible adapter's filter.
     */
    class TextChange implements  TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs on each edit, including the clearing done by cancel, and sends an analytics event
         * with the full query every time.
         */
        @Override
        public void afterTextChanged(Editable s) {
            final String str = searchBar.getText().toString();
            UsageTracker.trackEvent(getContext(), "Track_Search_Keywords", EventHelper.getHashMap(new HashMap<String, Object>() {
                {
                    put("SearchQuery", str);
                }
            }, getContext()));
            // Only the adapter for the checked mode is filtered, and only if it exists.
            if(toGridView.isChecked()) {
                if (productGridListAdapter != null) {
                    productGridListAdapter.filterData(str);
                }
            }
            else{
                if(merchandiseFeaturedAdapter != null)
                    merchandiseFeaturedAdapter.filterData(str);
            }
        }
    }

    /**
     * Builds the listener that applies the price dialog's range when the back stack changes and
     * the gate flag is set.
     */
    private FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result;
        result = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                FragmentManager manager = getFragmentManager();

                // The manager check skips changes that arrive after the fragment has been
                // detached.
                if (manager != null && doPriceFilterStart) {
                    filter.setImageResource(R.drawable.filter_selected_icon);
                    // Reads the range before filterList uses it.
                    setMinMaxValue();
                    // Set before filtering so an empty result shows the range-specific message.
                    isPriceRangeSelect = true;
                    filterList();

                }
            }
        };
        return result;
    }

    /**
     * Static because the state it writes is static; it copies the dialog's selected maximum and
     * minimum into the range fields.
     */
    public static void setMinMaxValue() {
        PriceFilterFragment price = (PriceFilterFragment) newFragment;
        // Before any dialog has been shown, the previous range stays unchanged.
        if (price != null) {
            apiMaxValue = price.getSelMaxValue();
            apiMinValue = price.getSelMinValue();
        }
    }

}
