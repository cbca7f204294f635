/*
 * Shows the shipping summary step of a merchandise checkout: it loads the cart, totals the rupee
 * amount and points, lists each product, and fills the address, mobile and email from either the
 * cached member profile or an edited ShippingDetailsModel. When no profile is cached and the user
 * is logged in, the profile is fetched first and the address is filled only after that response is
 * stored in the session. Pressing proceed checks the point balance, validates the chosen address,
 * posts it as the order's shipping details, and on success passes the returned booking ID and
 * required points to the payment flow. Each Volley response listener writes its result back into
 * this fragment's fields and views.
 */
package com.talletor.merchandise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.account.models.ProfileDetailModel;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.fragment.TnCFragment;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.common.model.OrderDetails;
import com.talletor.common.model.ShippingDetailsModel;
import com.talletor.customviews.InfoDialog;
import com.talletor.merchandise.models.CartProductInfo;
import com.talletor.merchandise.models.CommonMerchandiseModel;
import com.talletor.merchandise.models.SaveMerchandiseModel;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.payment.helper.PaymentConstants;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonConstants;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingDetailFragment extends BaseFragment {

    /**
     * Set to false whenever this fragment opens the address editor.
     */
    boolean isLaunch = true;
    /**
     * Host activity cast to the listener type in onActivityCreated; the click and response
     * handlers cast it again to Activity, BaseActivity or FragmentActivity.
     */
    TalletorMainFragment.RewardActivityListner activity;
    ApplicationDataModel applicationDataModel;
    ProfileDetailModel profileDetailModel;
    /**
     * The four totals are filled by totalValue from the cart response and stay null until a
     * non-empty cart has loaded.
     */
    Double totalAmountBalance;
    Double totalPointBalance;
    Double totalAmountRequired;
    Double totalPointRequired;
    InfoDialog dialog;
    CommonRequest<ProfileDetailModel> commonRequest;
    ArrayList<CartProductInfo> mainList;
    TextView txt_amount, txt_point, txt_shipping_address, txt_mobile, txt_email, txt_tnc;
    LinearLayout txt_product_list;
    ImageView edit_address;
    Button btn_proceed;
    ShippingDetailsModel shippingDetailsModel;
    /**
     * Booking ID returned by the save call, forwarded to payment.
     */
    int BookingID;
    /**
     * The address that proceed validates and submits; setAddressValue replaces it with the
     * displayed model, so it is the same object as the profile or the edit singleton, not a copy.
     */
    ProfileDetailModel finalModel;

    /**
     * initialize runs here, not in onCreateView, because it looks up views through getView, which
     * only returns the layout after onCreateView has returned it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts as an empty model so proceed always has a non-null model; with no address loaded,
        // the validation in callSaveProductApi fails and sends the user to the address editor.
        finalModel = new ProfileDetailModel();
        initialize();
        applicationDataModel = SessionManager.getInstance(getActivity()).getApplicationData();
        profileDetailModel = applicationDataModel.getMemberInformation();
        // When no profile is cached and the user is logged out, the address fields stay blank.
        if (profileDetailModel == null) {
            if (SessionManager.getInstance(getActivity()).getApplicationData().isLogedin()) {
                callGetMemberInfoAPI("" + SessionManager.getInstance(getActivity()).getApplicationData().getMemberID());
            }
        } else {
            setShippingDetails();
        }

        // Assigned last; only the click and response handlers read it, and they run after this
        // method has finished.
        activity = (TalletorMainFragment.RewardActivityListner) getActivity();
    }

    /**
     * Reads application data again because GetMemberDetails calls this right after storing a new
     * profile in the session. The shared ShippingDetailsModel edit flag decides the source: the
     * profile when unset, the edited address when set.
     */
    public void setShippingDetails() {
        applicationDataModel = SessionManager.getInstance(getActivity()).getApplicationData();
        profileDetailModel = applicationDataModel.getMemberInformation();
        shippingDetailsModel = ShippingDetailsModel.getInstance();
        if (!shippingDetailsModel.isEdit()) {
            setAddressValue(profileDetailModel);
        } else {
            setAddressValue(shippingDetailsModel);
        }
    }

    public void setAddressValue(ProfileDetailModel model) {
        String strAddress = "";
        if (model != null) {
            String strAddr1 = model.getAddressLine1();
            String strAddr2 = model.getAddressLine2();
            if (strAddr1 != null) {
                if (strAddr2 != null) {
                    strAddress = strAddr1 + strAddr2;
                } else {
                    strAddress = strAddr1;
                }
            }
            String mobile = Util.getMobileTenDigit(model.getMobile());
            // Displays as "address,city,state-pincode".
            txt_shipping_address.setText(strAddress + "," + model.getCity() + "," + model.getState() + "-" + model.getPinCode());
            // The mobile is reduced to ten digits and prefixed with the +91 country code.
            txt_mobile.setText("+91" + mobile);
            txt_email.setText(model.getEmailID());
            finalModel = model;
        }
    }

    /**
     * Only inflates the layout; the views are looked up later in initialize.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shipping_detail_fragment, container, false);
        return rootView;
    }

    /**
     * Binds the views, makes the terms text clickable, hides the cart, starts the cart request and
     * wires the proceed and edit-address buttons.
     */
    public void initialize() {
        txt_amount = (TextView) getView().findViewById(R.id.total_amount);
        txt_point = (TextView) getView().findViewById(R.id.total_points_text);
        txt_product_list = (LinearLayout) getView().findViewById(R.id.txt_multiple_product);
        txt_shipping_address = (TextView) getView().findViewById(R.id.txt_shipping_address);
        txt_mobile = (TextView) getView().findViewById(R.id.txt_mobile);
        txt_email = (TextView) getView().findViewById(R.id.txt_email);
        edit_address = (ImageView) getView().findViewById(R.id.edit_address);
        btn_proceed = (Button) getView().findViewById(R.id.gift_shipping_button);
        txt_tnc = (TextView) getView().findViewById(R.id.txtTerms);
        String tnc_txt = getString(R.string.cart_terms_condition);
        // The terms string must be at least 20 characters long, or the setSpan call below is given
        // a negative start and throws.
        SpannableString ss = new SpannableString(tnc_txt);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                    // Opens the terms as a dialog fragment, passing the file name built from the
                    // prefix and the merchandise terms resource.
                    TnCFragment tnc = new TnCFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("htmlFileName", getString(R.string.tnc_url_prefix)+ getString(R.string.merchandise_tnc_url));
                    tnc.setArguments(b1);

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // show commits the transaction, which is on the back stack, so Back closes the
                    // terms dialog.
                    ft.addToBackStack(null);
                    tnc.show(ft, "point_filter");
            }
        };
        // The last 20 characters of the text form the terms link
        ss.setSpan(clickableSpan, tnc_txt.length() - 20, tnc_txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_tnc.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        txt_tnc.setMovementMethod(LinkMovementMethod.getInstance());
        ((TalletorActivity) getActivity()).hideCart();
        if (Utils.isNetworkConnected(getActivity())) {
            callCartDetailApi();
        } else {
            // With no network the dialog's button dismisses it and leaves this screen through
            // listnerFailedProceed.
            dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), getString(R.string.no_internet_connection), listnerFailedProceed);
        }
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkConnected(getActivity())) {
                    Util.hideKeyboard((Activity) activity);
                    // Compares required points with the balance; PAYMENT_SCREENAVOID means the
                    // balance is too low, so the insufficient-points popup is shown instead of
                    // saving the address.
                    int Screen = Utils.goToPaymentScreenType(totalPointRequired, totalPointBalance, (Activity) activity, false);
                    if (Screen != PaymentConstants.PAYMENT_SCREENAVOID) {
                        callSaveProductApi();
                    } else {
                        ((BaseActivity) activity).showInSufficientPointBalancePopUp("Merchandise", totalPointBalance, totalPointRequired);

                    }
                } else {
                    dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), getString(R.string.no_internet_connection), listnerFailedProceed);
                }
            }
        });
        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an edit-address event with a fixed AddressID of 1.
                UsageTracker.trackEvent(getContext(),"Edit_Shipping_Address", EventHelper.getHashMap(new HashMap<String, Object>()
                {{ put("AddressID", 1); }}, getContext()));


                isLaunch = false;
                // Replaces this screen with the address editor on the back stack, passing
                // BookingType 3; callSaveProductApi uses the same transaction when validation
                // fails.
                Fragment fragment = new AddressDetailFragment();
                FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
                fragmentTransaction1.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                Bundle b = new Bundle();
                b.putInt("BookingType", 3);
                fragmentTransaction1.addToBackStack(null);
                fragment.setArguments(b);
                fragmentTransaction1.replace(R.id.talletorReuseLayout, fragment, "AddressDetailFragment");
                fragmentTransaction1.commit();
            }
        });
    }

    /**
     * Posts an empty JSON body; GetCartAPIClass handles both the success and the error result.
     */
    public void callCartDetailApi() {
        Type responseType = new TypeToken<CommonJsonObjectModel<BaseResponseModel<CartProductInfo>>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_CART_DETAILS, responseType, new JSONObject(), new GetCartAPIClass(), getContext());
    }

    /**
     * Either redirects to the address editor when a required shipping field is missing, or copies
     * finalModel's profile fields into its order fields and posts it as the order's shipping
     * details.
     */
    public void callSaveProductApi() {
        Type responseType = new TypeToken<CommonJsonObjectModel<SaveMerchandiseModel>>() {
        }.getType();
        try {
            if (TextUtils.isEmpty(finalModel.getCity()) ||
                    finalModel.getCityID() <= 0 ||
                    TextUtils.isEmpty(finalModel.getState()) ||
                    finalModel.getStateID() <= 0 ||
                    TextUtils.isEmpty(finalModel.getMobile()) ||
                    TextUtils.isEmpty(finalModel.getEmailID()) ||
                    TextUtils.isEmpty(finalModel.getAddressLine1()) ||
                    TextUtils.isEmpty(finalModel.getFirstName() + finalModel.getLastName())) {
                // Shows the error and opens the address editor, exactly as the edit icon does, so
                // no request is sent.
                showToast(getString(R.string.error_shipping_details));
                isLaunch = false;
                Fragment fragment = new AddressDetailFragment();
                FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
                fragmentTransaction1.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                Bundle b = new Bundle();
                b.putInt("BookingType", 3);
                fragmentTransaction1.addToBackStack(null);
                fragment.setArguments(b);
                fragmentTransaction1.replace(R.id.talletorReuseLayout, fragment, "AddressDetailFragment");
                fragmentTransaction1.commit();
            } else {
                // Copies profile-style fields into the request-side names: Phone from Mobile, Zip
                // from PinCode, Email from EmailID, Title from Prefix; the country ID is fixed at
                // 1.
                finalModel.setPhone(finalModel.getMobile());
                finalModel.setCountryID(1);
                // The ship-to name joins first and last name with no space, e.g. "Ann" and "Lee"
                // give "AnnLee".
                finalModel.setShiptoName(finalModel.getFirstName() + finalModel.getLastName());
                finalModel.setZip(finalModel.getPinCode());
                finalModel.setAddrLine1(finalModel.getAddressLine1());
                finalModel.setAddrLine2(finalModel.getAddressLine2());
                finalModel.setEmail(finalModel.getEmailID());
                finalModel.setTitle(finalModel.getPrefix());
                // The request wrapper gets finalModel as its data; getObject produces the JSON
                // body, and SaveProductDetails handles the result.
                commonRequest = new CommonRequest<>(new ProfileDetailModel());
                commonRequest.setData(finalModel);
                CommonAPIRequestHelper.callPostRequest(CommonAPI.SAVEPRODUCTORDERDETAIL, responseType, commonRequest.getObject(), new SaveProductDetails(), getContext());
            }
        } catch (Exception e) {
            // Any exception while building the request is only printed, so nothing is sent and the
            // screen stays as it is.
            e.printStackTrace();
        }

    }

    /**
     * Shared by both no-network dialogs; it dismisses whichever dialog was last stored in the
     * dialog field and then backs out of this screen.
     */
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ((BaseActivity) getActivity()).onBackPressed();
        }
    };

    /**
     * Totals the cart by quantity: the amount is the sum of quantity times RPI, and the points are
     * the sum of quantity times points used. For example, 2 items at RPI 150 and 300 points plus 1
     * item at RPI 100 and 200 points give an amount of 400 and 800 points.
     */
    public void totalValue() {
        double totalAmount = 0;
        double totalPoint = 0;
        for (int i = 0; i < mainList.size(); i++) {
            double rpi = mainList.get(i).getRPI();
            totalAmount = totalAmount + mainList.get(i).getQuantity() * rpi;
        }
        for (int i = 0; i < mainList.size(); i++) {
            double Pointrpi = mainList.get(i).getPointsUsed();
            totalPoint = totalPoint + mainList.get(i).getQuantity() * Pointrpi;
        }
        totalPointRequired = totalPoint;
        // The balance is the member's available points; the amount balance converts it with
        // CommonConstants.pointRate.
        totalPointBalance = applicationDataModel.getAvailablePoints();
        totalAmountRequired = totalAmount;
        totalAmountBalance = totalPointBalance * CommonConstants.pointRate;
        txt_amount.setText("\u20B9 " + Util.formatPrice(totalAmount));
        txt_point.setText(Util.formatPrice(totalPoint) + " Pts");
    }

    /**
     * Clears the shared edit flag so the next visit shows the profile address again instead of the
     * edited one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ShippingDetailsModel.getInstance().setEdit(false);
    }

    /**
     * Handles the cart response: a successful, non-empty list replaces mainList and drives
     * totalValue and appendProductText; an empty list leaves the totals null and the product list
     * blank.
     */
    private class GetCartAPIClass implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<CartProductInfo>>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failure only shows a toast; totals stay unset.
            Util.showToast("Fail to reload", getContext());
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<CartProductInfo>> response) {
            if (response.getSucceeded() == 1) {
                mainList = new ArrayList<>();
                mainList = response.getData().getList();
                if (mainList.size() > 0) {
                    totalValue();
                    appendProductText();
                }

            }
        }
    }

    /**
     * Handles the shipping-details save: success goes to payment, and a failed result only reacts
     * when its data carries flag 2.
     */
    private class SaveProductDetails implements Response.Listener<CommonJsonObjectModel<SaveMerchandiseModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            showToast("Something went Wrong");
        }

        @Override
        public void onResponse(CommonJsonObjectModel<SaveMerchandiseModel> profileDetails) {
            if (profileDetails.getSucceeded() == 1) {
                try {
                    // Clears the edit flag once the order has been saved.
                    shippingDetailsModel.setEdit(false);
                    Type responseType = new TypeToken<CommonJsonObjectModel<BaseResponseModel<CommonMerchandiseModel>>>() {
                    }.getType();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("BookingID", profileDetails.getData().getBookingId());
                    BookingID = profileDetails.getData().getBookingId();
                    Bundle bundle = new Bundle();
                    JSONObject obj = new JSONObject();
                    try {
                        // The payment bundle carries an empty OrderDetails vector, the booking ID
                        // as JSON and as an int, the "Merchandise" type and the required points;
                        // gotoPayment shows the payment step in the talletorReuseLayout container.
                        Vector<OrderDetails> info = new Vector<OrderDetails>();
                        bundle.putSerializable("vector", info);
                        obj.put("BookingId", BookingID);
                        bundle.putString("json", obj.toString());
                        bundle.putString("BookingType", "Merchandise");
                        bundle.putInt("BookingId", BookingID);
                        bundle.putDouble("RequiredPoint", totalPointRequired);
                        Utils.gotoPayment(totalPointRequired, (FragmentActivity) activity, bundle, R.id.talletorReuseLayout, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Only flag 2 shows the server message, in a dialog whose button just dismisses
                // it; other failures show nothing here.
                if (profileDetails.getData().getFlag() == 2) {
                    dialog = ((TalletorActivity) getActivity()).showInfoDialog(getActivity(), profileDetails.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        }
    }

    /**
     * Adds one row per cart item as "-name | quantity | pointsPts.", with 10-pixel margins on
     * every side and left alignment. Rows are appended to whatever the container already holds.
     */
    private void appendProductText() {
        for (int i = 0; i < mainList.size(); i++) {
            TextView text = new TextView(getActivity());
            text.setText("-" + mainList.get(i).getProductName() + " | " + mainList.get(i).getQuantity() + " | " + mainList.get(i).getPointsUsed() + "Pts.");
            text.setTextColor(getResources().getColor(R.color.black));
            txt_product_list.addView(text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            params.gravity = Gravity.LEFT;

            text.setLayoutParams(params);
        }
    }

    /**
     * Uses the no-loader request with an empty JSON body; GetMemberDetails handles the result. A
     * failure while building the request shows a generic error.
     */
    private void callGetMemberInfoAPI(String memberId) {
        try {
            JSONObject request = new JSONObject();
            Type responseModelType = new TypeToken<CommonJsonObjectModel<ProfileDetailModel>>() {
            }.getType();
            GetMemberDetails getMemberDetails = new GetMemberDetails();
            CommonAPIRequestHelper.callPostRequestWithoutLoader(CommonAPI.MEMBER_GET_PROFILE_DETAILS, responseModelType, request,
                    getMemberDetails, getActivity());
        } catch (Exception e) {
            showToast(getString(R.string.error_text));
        }
    }

    /**
     * On success, stores the returned profile in the session, then fills the address through
     * setShippingDetails, which reads that profile back. A null profile shows the server-down
     * message, a failed result shows the server's message, and any exception shows the generic
     * error.
     */
    class GetMemberDetails implements Response.Listener<CommonJsonObjectModel<ProfileDetailModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ProfileDetailModel> response) {
            try {
                if (response.getSucceeded() == 1) {
                    ProfileDetailModel profModel = response.getData();
                    ApplicationDataModel applicationData = SessionManager.getInstance(getActivity()).getApplicationData();
                    if (profModel != null) {
                        // Keeps the session's auth key on the profile when the response has none,
                        // so saving this profile does not drop the stored key.
                        if ((profModel.getAuthKey() == null) && applicationData.isLogedin()) {
                            profModel.setAuthKey(applicationData.getAuthkey());
                        }
                        applicationData.setMemberInformation(profModel);
                        SessionManager.getInstance(getActivity()).setApplicationData(applicationData);
                        setShippingDetails();
                    } else {
                        showToast(getStringFromResource(R.string.generic_server_down));
                    }
                } else {
                    showToast(response.getMessage());
                }
            } catch (Exception e) {
                showToast(getString(R.string.error_text));
            }
        }
    }
}
