/*
 * Shows the member's shopping cart and lets them check out or go back to shopping. Once the
 * activity exists, onActivityCreated calls initStates, which finds the views, hides the activity's
 * cart control and posts the cart-details request. GetCartAPIClass receives the parsed reply. It
 * fills the list through CartListAdapter or switches to the empty-cart layout. The checkout button
 * and callCheckOut both push ShippingDetailFragment onto the back stack. The two shopping buttons
 * call redirectToHome, which unwinds the back stack. setTotalValue writes the formatted totals
 * into the list footer and, like the reply handler, toggles between the cart and empty-cart
 * layouts.
 */
package com.talletor.merchandise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.customviews.InfoDialog;
import com.talletor.merchandise.adapter.CartListAdapter;
import com.talletor.merchandise.models.CartProductInfo;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONObject;

public class ShoppingCartFragment extends TalletorMainFragment {
    /**
     * Stored during onActivityCreated and later handed to the adapter and to toasts, so it is null
     * until then.
     */
    Activity activity;
    ListView cartList;
    public CartListAdapter cartListAdapter;
    TextView addItem, txtTotalPoints, txtTotalAmount, txt_tnc;
    ViewGroup header, footer;
    LinearLayout completeView, layout_btn, nocartView;
    Button btnCheckout, btnShopmore, btnContinueShop;
    InfoDialog dialog;

    /**
     * initStates calls getView(), which is only non-null after onCreateView has returned, so the
     * setup runs here and not in onCreate.
     */
    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        initStates();
    }

    /**
     * Retaining the instance keeps the fields, including the footer and adapter, across
     * configuration changes instead of recreating the fragment.
     */
    public static ShoppingCartFragment getInstance(){
        ShoppingCartFragment frag= new ShoppingCartFragment();

        frag.setRetainInstance(true);
        return frag;
    }


    public ShoppingCartFragment(){

    }

    /**
     * The footer is inflated here, before initStates reads the total text views out of it. It is
     * attached to the list only once a non-empty cart arrives. cartList is still null at this
     * point, so both views are inflated without a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        header = (ViewGroup) inflater.inflate(R.layout.header_shopping_cart, cartList, false);
        footer = (ViewGroup) inflater.inflate(R.layout.footer_shopping_cart, cartList, false);


        return view;
    }

    /**
     * Each lookup runs against getView(), so this must run after onCreateView. footer must already
     * be inflated, or the two total lookups throw.
     */
    public void initStates() {
        cartList = (ListView) getView().findViewById(R.id.lstCartItems);
        addItem= (TextView) getView().findViewById(R.id.addItem);
        completeView=(LinearLayout) getView().findViewById(R.id.linearLayout);
        nocartView=(LinearLayout) getView().findViewById(R.id.layout_no_cart);
        layout_btn=(LinearLayout) getView().findViewById(R.id.layout_btn);
        btnCheckout= (Button) getView().findViewById(R.id.btnCheckout);
        btnShopmore= (Button) getView().findViewById(R.id.btnShopMore);
        btnContinueShop= (Button) getView().findViewById(R.id.btn_continue_shopping);
        txtTotalPoints = (TextView) footer.findViewById(R.id.txtPoints);
        txtTotalAmount = (TextView) footer.findViewById(R.id.txtAmount);
        ((TalletorActivity) getActivity()).hideCart();
        // The request runs asynchronously, so the list and layouts stay as inflated until
        // GetCartAPIClass is called back.
        callCartDetailApi();

        //clicking check out
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-brace HashMap is an anonymous subclass with no entries, so the event
                // carries only what EventHelper adds for the context.
                UsageTracker.trackEvent(getContext(),"Click_Checkout",EventHelper.getHashMap( new HashMap<String,Object>() {{
                }},getContext()));

                Fragment frag =  new ShippingDetailFragment();
                FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                fragTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                // Adding to the back stack lets Back return from shipping details to this cart
                // instead of leaving the screen.
                fragTransaction.addToBackStack(null);
                fragTransaction.replace(R.id.talletorReuseLayout,frag,"ShippingDetailFragment");
                fragTransaction.commit();
            }
        });

        btnShopmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            redirectToHome();
            }
        });

        btnContinueShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               redirectToHome();

            }
        });


    }

    /**
     * The TypeToken captures the full generic type so the JSON reply can be parsed into nested
     * CartProductInfo items. The body is an empty JSON object, and the one GetCartAPIClass
     * instance implements both the success and the error listener.
     */
    public void callCartDetailApi(){

        Type cartProductsInfoObject = new TypeToken<CommonJsonObjectModel<BaseResponseModel<CartProductInfo>>>() {}.getType();

        JSONObject object = new JSONObject();

        CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_CART_DETAILS,
                cartProductsInfoObject, object,
                new GetCartAPIClass(),
                getContext());

    }

    public void redirectToHome(){
        // The cart opened as the first screen (the cart link) has nothing under it to go back to.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
            return;
        }
        // One popBackStack is queued for each fragment the manager lists. For example, three
        // listed fragments queue three pops. Pops are asynchronous, and a pop with nothing left on
        // the stack does nothing, so extra pops are harmless.
        List<Fragment> Listfm = getActivity().getSupportFragmentManager().getFragments();
        if(Listfm!=null && Listfm.size()>0){
            for (int i = Listfm.size(); i > 0; i--) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
            }
        }

    }

    /**
     * Performs the same transaction as the checkout button's listener, for callers outside this
     * class.
     */
    public void callCheckOut(){
        Fragment frag =  new ShippingDetailFragment();
        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        fragTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragTransaction.addToBackStack(null);
        fragTransaction.replace(R.id.talletorReuseLayout,frag,"ShippingDetailFragment");
        fragTransaction.commit();

    }


    /**
     * The amount gets the rupee sign and the points get a " Pts" suffix, both through
     * Util.formatPrice. The test is an exact comparison with 0.0. For example, an amount of 0
     * hides the cart, shows the empty view and makes the buttons INVISIBLE, so they still take up
     * space. Any non-zero amount, even a negative one, shows the cart.
     */
    public void setTotalValue(double totalAmountValue, double totalPointValue) {
        txtTotalAmount.setText("\u20b9 " + Util.formatPrice(totalAmountValue));
        txtTotalPoints.setText(Util.formatPrice(totalPointValue)+" Pts");
        if (totalAmountValue==0){
            completeView.setVisibility(View.GONE);
            nocartView.setVisibility(View.VISIBLE);
            layout_btn.setVisibility(View.INVISIBLE);

        }
        else {
            nocartView.setVisibility(View.GONE);
            layout_btn.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Implements both the success and error listener interfaces of the cart request, and writes
     * straight into the fragment's view fields.
     */
    private class GetCartAPIClass implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<CartProductInfo>>>,Response.ErrorListener{



        /**
         * A network or parse failure shows the same empty-cart layout as an empty reply, plus a
         * toast.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            nocartView.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.GONE);
            layout_btn.setVisibility(View.INVISIBLE);
            Util.showToast("Unable to load your cart. Please try again.", activity);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<CartProductInfo>> response) {
            // A succeeded flag of 1 is treated as success. Any other value falls through to the
            // empty-cart layout.
            if(response.getSucceeded() ==1){
                ArrayList<CartProductInfo> mainList = new ArrayList<>();
                mainList = response.getData().getList();
                if(mainList.size() >0) {
                    nocartView.setVisibility(View.GONE);
                    completeView.setVisibility(View.VISIBLE);
                    layout_btn.setVisibility(View.VISIBLE);
                    // The footer is passed with a null data object and isSelectable false, so taps
                    // on the totals row are not treated as item clicks.
                    cartList.addFooterView(footer, null, false);
                    // The adapter gets this fragment as well as the list, so it can reach public
                    // methods such as setTotalValue and callCheckOut.
                    cartListAdapter = new CartListAdapter(activity, mainList, ShoppingCartFragment.this);
                    cartList.setAdapter(cartListAdapter);
                }
                else
                {
                    nocartView.setVisibility(View.VISIBLE);
                    completeView.setVisibility(View.GONE);
                    layout_btn.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                nocartView.setVisibility(View.VISIBLE);
                completeView.setVisibility(View.GONE);
                layout_btn.setVisibility(View.INVISIBLE);

            }


        }
    }

    /**
     * Closes the dialog first, then sends Back to the hosting activity.
     */
    View.OnClickListener listnerFailedProceed =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ((BaseActivity)getActivity()).onBackPressed();
        }
    };


}
