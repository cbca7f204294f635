/*
 * Shows one product taken from the PRODUCT argument, and handles adding it to the cart and going
 * to checkout. When logged in, Add to Cart posts to ADD_TO_CART, and this fragment receives the
 * reply. When logged out, it opens sign-in with a new copy of this fragment whose arguments carry
 * the pending request under CartData; onActivityCreated of that copy sends the request once. A
 * successful add triggers a cart-count request handled by the inner GetCount, which stores the
 * count in MerchandiseConstant.CART_COUNT and updates the badge. Add to Cart stays unclickable
 * while a request is in flight.
 */
package com.talletor.merchandise.fragment;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.customviews.CustomActionBar;
import com.talletor.customviews.InfoDialog;
import com.talletor.merchandise.models.CommonMerchandiseModel;
import com.talletor.merchandise.models.Products;
import com.talletor.merchandise.utility.MerchandiseConstant;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.user.fragments.SignInFragment;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonAPI;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.networking.CommonApplication;

import org.json.JSONObject;

public class ProductDetailFragment extends BaseFragment implements Response.Listener<CommonJsonObjectModel<CommonMerchandiseModel>>, Response.ErrorListener {
    CustomActionBar actionBar;
    Button btnAddToCart, btnCheckOut;
    TextView txtCategoryName, txtProductName, rupees, fullText, txtPts;
    Products product;
    ArrayList<String> lstSize, sizes;
    RadioGroup sizeGroup;
    CommonMerchandiseModel commonMerchandiseModel;
    ImageLoader imageLoader;
    NetworkImageView imgProduct;
    Bundle bundle;
    ApplicationDataModel applicationDataModel;
    protected boolean isLogin = false;
    String addSize = "";
    InfoDialog dialog;
    /**
     * Static, so it is shared by every instance; each getInstance call overwrites it, and later
     * transactions use the id passed last.
     */
    private static int layoutID = R.id.talletorReuseLayout;
    int count = 0;
    boolean isProcessedLogin = false;

    public static Fragment getInstance(int id) {
        layoutID = id;
        return new ProductDetailFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This argument is present only on the copy built by the sign-in path in addProductToCart.
        CommonRequest<CommonMerchandiseModel> commonRequest = (CommonRequest<CommonMerchandiseModel>) getArguments().getSerializable(MerchandiseConstant.CartData);
        // The flag and the key removal together keep the pending request from being sent again if
        // onActivityCreated runs once more, for example on return from the back stack.
        if (commonRequest != null && !isProcessedLogin) {
            callAddtoCartApi(commonRequest);
            isProcessedLogin = true;
            getArguments().remove(MerchandiseConstant.CartData);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        btnAddToCart = (Button) view.findViewById(R.id.btnAddToCart);
        btnCheckOut = (Button) view.findViewById(R.id.btnCheckout);
        actionBar = (CustomActionBar) getActivity().findViewById(R.id.action_bar);
        txtCategoryName = (TextView) view.findViewById(R.id.txtCategory);
        txtProductName = (TextView) view.findViewById(R.id.txtProductName);
        imgProduct = (NetworkImageView) view.findViewById(R.id.imgProduct);
        rupees = (TextView) view.findViewById(R.id.txtRupees);
        txtPts = (TextView) view.findViewById(R.id.txtPoints);
        fullText = (TextView) view.findViewById(R.id.fullText);
        sizeGroup = (RadioGroup) view.findViewById(R.id.sizeGroup);

        bundle = getArguments();
        // The PRODUCT argument must be present; every field shown below is read from it.
        product = (Products) bundle.getSerializable(MerchandiseConstant.PRODUCT);
        fullText.setText(Html.fromHtml(product.getFullDescription()));
        rupees.setText("\u20B9 " + String.valueOf(product.getRPI()));
        txtPts.setText(String.valueOf(product.getRPI_Points()) + " Pts");
        actionBar = (CustomActionBar) getActivity().findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.merchandise_head));

        sizes = new ArrayList<>();
        lstSize = new ArrayList<>();
        if (product.getSize() != null) {
            // The first token is skipped. For example, "#S#M#L" splits to "", "S", "M", "L", which
            // yields the sizes S, M and L.
            String str[] = product.getSize().split("#");
            if (str.length > 1) {
                for (int i = 1; i < str.length; i++) {
                    sizes.add(str[i]);
                }
            }
        }

        imageLoader = CommonApplication.getInstance().getImageLoader();
        // A null or empty path falls back to the stub image instead of a network load.
        if (product.getImagePath() != null && product.getImagePath().length() > 0) {
            imgProduct.setImageUrl(product.getImagePath(), imageLoader);
        } else
            imgProduct.setDefaultImageResId(R.drawable.merchandise_stub_image);

        txtProductName.setText(product.getProductName());
        applicationDataModel = SessionManager.getInstance(getContext()).getApplicationData();
        // Login state is read once here and cached in isLogin, which the click handlers and
        // addProductToCart rely on.
        isLogin = applicationDataModel.isLogedin();

        if (!isLogin) {
            ((TalletorActivity) getActivity()).hideCart();
        } else {
            ((TalletorActivity) getActivity()).showCart(MerchandiseConstant.CART_COUNT);
            ((BaseActivity) getActivity()).showPointOnActionBar(actionBar);
        }
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a network, an info dialog is shown instead, and its button only
                // dismisses it.
                if (Utils.isNetworkConnected(getActivity()))
                    addProductToCart();
                else
                    dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), getString(R.string.no_internet_connection), listnerFailedProceed);

            }
        });
        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkConnected(getActivity()))
                    callCheckOut();
                else
                    dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), getString(R.string.no_internet_connection), listnerFailedProceed);
            }
        });
        sizes = null;
        if (sizes != null) {
            sizeGroup.setVisibility(View.VISIBLE);
            sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked id works as an index into lstSize, because setradioGroup gives
                    // each button its position as its id.
                    addSize = lstSize.get(checkedId);
                }
            });
            lstSize = sizes;
            setradioGroup();
        }

        return view;
    }

    /**
     * The TypeToken lets the reply be parsed as CommonJsonObjectModel of CommonMerchandiseModel.
     * This fragment serves as both the success and the error listener.
     */
    public void callAddtoCartApi(CommonRequest<CommonMerchandiseModel> commonRequest) {
        TypeToken typeToken = new TypeToken<CommonJsonObjectModel<CommonMerchandiseModel>>() {
        };
        Type reposeType = typeToken.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.ADD_TO_CART, reposeType, commonRequest.getObject(), this, getContext());
    }

    private void addProductToCart() {

        // Only the product id is set; the CommonRequest then wraps this model through setData.
        commonMerchandiseModel = new CommonMerchandiseModel();
        commonMerchandiseModel.setProductId(product.getProductId());
        CommonRequest<CommonMerchandiseModel> commonRequest = new CommonRequest(new CommonMerchandiseModel());
        commonRequest.setData(commonMerchandiseModel);
        // Records a click event with the product id before the login check, so it is tracked both
        // logged in and logged out.
        UsageTracker.trackEvent(getContext(), "Click_AddtoCart", EventHelper.getHashMap(new HashMap<String, Object>() {
            {
                put("productID", product.getProductId());

            }

        }, getContext()));
        if (isLogin) {
            // This blocks repeat taps while the request is in flight. The answer or an error
            // makes the button clickable again.
            btnAddToCart.setClickable(false);
            callAddtoCartApi(commonRequest);

            ((TalletorActivity) getActivity()).showCart(MerchandiseConstant.CART_COUNT);
            ((BaseActivity) getActivity()).showPointOnActionBar(actionBar);

        } else {
            // Sign in first, then come back to this product with the pending cart request
            Fragment productFragment = ProductDetailFragment.getInstance(layoutID);
            // The new copy gets both the pending request and the product, so it can render the
            // product and also send the request after sign-in.
            bundle = new Bundle();
            bundle.putSerializable(MerchandiseConstant.CartData, commonRequest);
            bundle.putSerializable(MerchandiseConstant.PRODUCT, product);
            productFragment.setArguments(bundle);
            Fragment signInFragment = SignInFragment.getInstance(productFragment, layoutID);
            loadFragment(signInFragment, layoutID);
            ((TalletorActivity) getActivity()).hideCart();
        }
    }

    public void loadFragment(Fragment signInFragment, int id) {

        // Replace plus addToBackStack lets back return to this screen.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragmentTransaction.replace(id, signInFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void setradioGroup() {
        // Each size gets a radio button whose id is its index, followed by a 2-pixel divider view.
        // Three sizes therefore add six children, and the first button starts checked.
        for (int i = 0; i < lstSize.size(); i++) {
            RadioButton r = new RadioButton(getActivity());
            r.setId(i);

            r.setBackgroundResource(R.drawable.null_selector);

            // Zero width with weight 1 makes the buttons share the group's width equally in a
            // horizontal group.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            r.setText(lstSize.get(i));
            r.setGravity(Gravity.CENTER);
            r.setPadding(10, 10, 10, 10);

            // An empty StateListDrawable removes the radio circle, so only the text and background
            // show.
            r.setButtonDrawable(new StateListDrawable());
            sizeGroup.addView(r, params);

            View v = new View(getActivity());
            ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(params1);

            r.setTextColor(getResources().getColorStateList(R.color.shirt_text_color));
            sizeGroup.addView(v);
            if (i == 0) {
                r.setChecked(true);
            }

        }
    }


    public void setColors(RadioButton r) {
    }

    public void callCheckOut() {

        // Does nothing when not logged in.
        if (isLogin) {
            Fragment shoppingCartFragment = new ShoppingCartFragment();
            FragmentTransaction fragmentTransactionShoppingCart = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransactionShoppingCart.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
            fragmentTransactionShoppingCart.addToBackStack(null);
            fragmentTransactionShoppingCart.replace(R.id.talletorReuseLayout, shoppingCartFragment, "ShoppingCartFragment");
            fragmentTransactionShoppingCart.commit();
        }
    }

    public void onBackPressed() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.popBackStack();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any error, with or without a network response, makes Add to Cart clickable again.
        btnAddToCart.setClickable(true);
        if (error.networkResponse != null)
            if (error.networkResponse.statusCode == 401) {
            }


    }

    @Override
    public void onResponse(CommonJsonObjectModel<CommonMerchandiseModel> response) {
        // A success value of 1 refreshes the cart badge. The dialog's click handler then
        // re-enables Add to Cart. A reply that comes after the user has left is dropped.
        if (getActivity() == null)
            return;
        // Only a success value of 1 counts as added.
        if (response.getSucceeded() == 1) {
            getCartCount();
            dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), response.getMessage(), listnerAddToCart);
        } else {
            btnAddToCart.setClickable(true);
            Util.showToast(response.getMessage(), getContext());
        }
    }

    View.OnClickListener listnerAddToCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onAddToCartClickSuccess();
        }
    };
    /**
     * Dismisses whichever dialog the dialog field holds, which is the one shown most recently.
     */
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    public void onAddToCartClickSuccess() {
        // Re-enabling happens only here on the success path, after the user closes the success
        // dialog.
        btnAddToCart.setClickable(true);
        dialog.dismiss();
    }

    public void getCartCount() {
        TypeToken typeToken = new TypeToken<CommonJsonObjectModel<CommonMerchandiseModel>>() {
        };
        Type reposeType = typeToken.getType();
        // Posts an empty JSON body; the reply goes to a new GetCount, not to this fragment's own
        // listener.
        CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_CART_COUNT, reposeType, new JSONObject(), new GetCount(), getContext());
    }

    class GetCount implements Response.Listener<CommonJsonObjectModel<CommonMerchandiseModel>>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(CommonJsonObjectModel<CommonMerchandiseModel> response) {
            // A failed reply resets the count to 0.
            if (response.getSucceeded() == 1) {
                count = response.getData().getCount();
            } else {
                count = 0;
            }

            // Stored in the static constant, which is what
            // showCart(MerchandiseConstant.CART_COUNT) reads in onCreateView and addProductToCart.
            MerchandiseConstant.CART_COUNT = count;
            // Skips the badge update if the fragment has been detached before the reply arrives.
            if (getActivity() != null)
                ((TalletorActivity) getActivity()).showCart(count);

        }
    }

}
