/*
 * Shows a registration screen whose tabs let a user identify themselves by card, customer ID or
 * account number, then posts the visible tab's details to the validate-for-activation endpoint and
 * routes on the reply. Tabs are built from integer string resources once the host activity exists.
 * The submit button asks the current tab for a JSON request, logs an analytics event and sends the
 * POST, with ValidateMemberResp handling both the success and the error callback. Results are
 * passed on through static fields of UserConstant (registration type, BIN, shared member request
 * model, OTP request), which later screens read. The reply's Flag chooses between OTP entry,
 * contact selection, a missing-queue form or dialog, a sign-in redirect or a toast.
 */
package com.talletor.user.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.SendOTPAPI;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.adapter.RegistrationPagerTabAdapter;
import com.talletor.user.model.ActivateMemberRequestModel;
import com.talletor.user.model.RegistrationTabPagerFragmentModal;
import com.talletor.user.model.SendOTPModal;
import com.talletor.user.model.ValidateMemberModal;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a UserActivity, because onAttach casts the context to it and throws
 * ClassCastException for any other activity.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener {
    /**
     * Compared with the integer parsed from a tab's string resource, so a resource value of 1
     * shows that tab and any other number hides it.
     */
    private final int ENABLE = 1;
    private final int ACTIVATION = 1;
    private boolean isDebitCardVisible = false;
    private ViewPager pager;
    private Button btnSubmit;
    private TabLayout tabLayout;
    /**
     * Assigned in onAttach and used by every callback below for toasts, dialogs and fragment
     * loading.
     */
    UserActivity activity;
    private InfoDialog dialog;
    private RegistrationPagerTabAdapter pagerTabAdapter;
    private ArrayList<RegistrationTabPagerFragmentModal> tabFragmentList;
    /**
     * Filled by getValidateMemberRequest, copied into UserConstant and read by both analytics
     * events.
     */
    String regType = "", regBin = "";
    private static String resp = "{\n" +
            "  \"Code\": 100,\n" +
            "  \"Message\": \"Request Succeeded.\",\n" +
            "  \"Succeeded\": 1,\n" +
            "  \"Data\": {\n" +
            "    \"ETL_ProfileIDForEmail\": [\n" +
            "      24021,\n" +
            "      41678\n" +
            "    ],\n" +
            "    \"ETL_ProfileIDForMobile\": [\n" +
            "      41678,\n" +
            "      41678\n" +
            "    ],\n" +
            "    \"Flag\": 1,\n" +
            "    \"MaskedEmailID\": [\n" +
            "      \"usxxxx.xxxxxx@exxxxxx.example\",\n" +
            "      \"saxxx.x@exxxxxx.example\"\n" +
            "    ],\n" +
            "    \"MaskedMobileNo\": [\n" +
            "      \"90XXXXXX00\",\n" +
            "      \"90XXXXXX00\"\n" +
            "    ],\n" +
            "    \"MemberID\": 26701,\n" +
            "    \"MemberShipNo\": 0,\n" +
            "    \"Message\": \"Valid\",\n" +
            "    \"MissingQueueID\": null,\n" +
            "    \"UserName\": \"\"\n" +
            "  }\n" +
            "}";

    /**
     * Passing null as the parent means the layout root's own XML layout params are not applied.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_registration, null);
    }

    /**
     * Views are looked up through getView(), which is non-null only after onCreateView, so
     * initView must run before initTabs, which needs the pager and tab strip.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initTabs();
        UserActivity.currentFragmentName = 2;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (UserActivity) context;
    }

    /**
     * Runs from onActivityCreated, so getView() already returns the inflated layout.
     */
    private void initView() {
        pager = (ViewPager) getView().findViewById(R.id.pager);
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        btnSubmit = (Button) getView().findViewById(R.id.button_submit);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Tabs are added in a fixed order: card, customer ID, account number. One card tab covers both
     * debit and credit, so debit=0, credit=1, customer=1, account=0 gives two tabs, card then
     * customer ID.
     */
    private void initTabs() {
        tabFragmentList = new ArrayList<>();

        if (getIntValue(R.string.debit_card_tab) == ENABLE || getIntValue(R.string.credit_card_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(UserCardTabFragment.getInstance());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.card_number));
            tabFragmentList.add(tabModal);
        }
        if (getIntValue(R.string.customer_id_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(CustomerIdTabFragment.getInstance());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.cust_id));
            tabFragmentList.add(tabModal);
        }
        if (getIntValue(R.string.account_number_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(AccountNumberTabFragment.getInstance());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.account_numb));
            tabFragmentList.add(tabModal);
        }
        setPagerAdapter();


    }

    /**
     * With no enabled tabs no adapter is set and the pager stays empty. With exactly one tab the
     * strip is hidden and only that page shows.
     */
    private void setPagerAdapter() {
        if (tabFragmentList != null && tabFragmentList.size() > 0) {
            pagerTabAdapter = new RegistrationPagerTabAdapter(getChildFragmentManager(), tabFragmentList);
            pager.setAdapter(pagerTabAdapter);
            tabLayout.setupWithViewPager(pager);
            if (tabFragmentList.size() == 1) {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The resource must hold a decimal integer, or NumberFormatException escapes from initTabs
     * during onActivityCreated.
     */
    private int getIntValue(int resourceId) {
        return Integer.parseInt(getResources().getString(resourceId));
    }

    /**
     * A null request means the current tab produced no request (for the card and customer-ID tabs
     * getValidateMemberRequest returns early then), so no event is logged and nothing is sent. The
     * event reads UserConstant.REG_BIN, which getValidateMemberRequest has just set from regBin.
     */
    private void callValidateMemberAPI() {
        JSONObject request = getValidateMemberRequest();
        if (request != null) {
            EventHelper.addSignUpEvent(getContext(),  "Card_detail_continue_click", EventHelper.getHashMapSignup(new HashMap(){{put("Detail Name", regType);put("Card BIN", UserConstant.REG_BIN); }}, getActivity()));
        }

            if (request != null) {
            // TypeToken keeps the generic type at runtime so the response can be parsed into
            // CommonJsonObjectModel<ValidateMemberModal>.
            Type responseModelType = new TypeToken<CommonJsonObjectModel<ValidateMemberModal>>() {
            }.getType();
            ValidateMemberResp validateMemberResp = new ValidateMemberResp();
            CommonAPIRequestHelper.callPostRequest
                    (CommonAPI.VALIDATE_FOR_ACTIVATION, responseModelType, request, validateMemberResp, activity);
        }
    }

    /**
     * Picks the tab at the pager's current index; tabFragmentList is the list handed to the
     * adapter, so indexes match. For the card and customer-ID tabs a null request returns before
     * UserConstant.REG_TYPE and REG_BIN are updated, so those keep their previous values.
     */
    private JSONObject getValidateMemberRequest() {
        JSONObject request = null;

        RegistrationTabPagerFragmentModal tabModal = tabFragmentList.get(pager.getCurrentItem());
        Fragment fragment = tabModal.getFragment();
        UserConstant.isRegistration = true;
        if (fragment instanceof UserCardTabFragment) {
            isDebitCardVisible = true;
            request = ((UserCardTabFragment) fragment).getUserCardRequest();
            if (request == null) {
                return request;
            }
            regType = "Card Number";
            try {
                // BIN is read only on the card path. The other tabs clear regBin, since they
                // carry no card.
                regBin = request.get("BIN").toString();
            } catch (JSONException e) {
                // If the request has no BIN key, regBin keeps whatever it held before, initially
                // an empty string.
                e.printStackTrace();
            }
        } else if (fragment instanceof UserCardTabFragment) {
            regType = "Card Number";
            request = ((UserCardTabFragment) fragment).getUserCardRequest();
            if (request == null) {
                return request;
            }
            try {
                regBin = request.get("BIN").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (fragment instanceof CustomerIdTabFragment) {
            regType = "Cust ID";
            regBin = "";
            request = ((CustomerIdTabFragment) fragment).getCustIDRequest();
            if (request == null) {
                return request;
            }
        } else if (fragment instanceof AccountNumberTabFragment) {
            regType = "Account Number";
            regBin = "";
            request = ((AccountNumberTabFragment) fragment).getAccountNumberRequest();
        }
        // Stored statically so later registration screens can read the chosen type and BIN.
        UserConstant.REG_TYPE = regType;
        UserConstant.REG_BIN = regBin;
        return request;
    }

    /**
     * Only the submit button is handled; any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // The keyboard is hidden before the request is sent.
                Util.hideKeyboard(getActivity());
                callValidateMemberAPI();
                break;
        }

    }

    /**
     * Serves as both Volley listeners for the validate call. The constants map Data.Flag values to
     * branches in onResponse.
     */
    class ValidateMemberResp implements Response.Listener<CommonJsonObjectModel<ValidateMemberModal>>, Response.ErrorListener {
        private final int MISSING_QUEUE = 4;
        private final int MISSING_QUEUE_ALREADYEXIST = 5;
        private final int VALID = 1;
        private final int INVALID_BIN = 2;
        private final int ACTIVATED = 3;

        /**
         * isAdded() guards getString, which throws IllegalStateException once the fragment is
         * detached, as it can be by the time a network callback arrives.
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (isAdded()) {
                activity.showToast(getString(R.string.error_text));
            }
        }

        @Override
        public void onResponse(final CommonJsonObjectModel<ValidateMemberModal> response) {
            // Any exception raised while logging or routing, for example from a missing Data
            // object, ends in the generic error toast, shown only while attached.
            try {
                // The status event records Succeeded, plus Data's message and flag when Data
                // exists, or the top-level message otherwise.
                EventHelper.addSignUpEvent(getContext(), "Card_detail_continue_status",
                        EventHelper.getHashMapSignup(new HashMap() {{
                            put("Detail Name", regType);
                            put("Card BIN", UserConstant.REG_BIN);
                            put("Status", response.getSucceeded());
                        if (response.getData() != null) {
                            put("Message",response.getData().getMessage());
                            put("Flag", response.getData().getFlag());
                    }
                        else{
                            put("Message",response.getMessage()); } }},

                        getActivity()));


                // Data and its Flag are read only when Succeeded is 1; any other value shows the
                // top-level message.
                if (response.getSucceeded() == 1) {
                    if (response.getData().getFlag() == VALID) {
                        // The card type is copied into the shared request model before branching,
                        // so every later screen sees it.
                        UserConstant.getMemberRequestModel().setCardType(response.getData().getCardType());

                        // Both profile lists null leads to a toast and the OTP screen with no OTP
                        // sent. More than one id in either list opens contact selection, since &&
                        // binds tighter than ||. Anything else, including empty lists, sends an
                        // OTP: mobile [7] with email null gives 7 for mobile and 0 for email.
                        if (response.getData().getETL_ProfileIDForMobile() == null && response.getData().getETL_ProfileIDForEmail() == null) {
                            activity.showToast(response.getData().getMessage());
                            openOTPFragment(response.getData());
                        } else if (response.getData().getETL_ProfileIDForMobile() != null && response.getData().getETL_ProfileIDForMobile().size() > 1 || response.getData().getETL_ProfileIDForEmail() != null && response.getData().getETL_ProfileIDForEmail().size() > 1) {

                            // Several contacts on file: let the user pick where the OTP goes
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(UserConstant.MEMBER_DATA, response.getData());

                            SelectMobileNumberForOTPFragment fragment = new SelectMobileNumberForOTPFragment();
                            fragment.setArguments(bundle);
                            activity.loadFragment(fragment, true);
                        } else {
                            sendOTP(response.getData());

                        }
                    } else if (response.getData().getFlag() == MISSING_QUEUE) {
                        // A resource value of 1 loads the missing-queue form with the top-level
                        // message. Otherwise Data's message has its HTML markup stripped and is
                        // shown in a dialog that leads home.
                        if (Integer.parseInt(getString(R.string.show_missing_queue_form)) == 1) {
                            MissingQueueFormFragment missingQueueFormFragment = new MissingQueueFormFragment(response.getMessage());
                            activity.loadFragment(missingQueueFormFragment, R.id.container_user_fragment);
                        } else {
                            String htmlTextStr = Html.fromHtml(response.getData().getMessage()).toString();
                            activity.showInfoDialog(activity, htmlTextStr, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openHomeActivity();
                                }
                            });
                        }
                    } else if (response.getData().getFlag() == MISSING_QUEUE_ALREADYEXIST) {
                        // Already-queued members get Data's message in a dialog whose button opens
                        // the home screen.
                        activity.showInfoDialog(activity, response.getData().getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openHomeActivity();
                            }
                        });
                    } else if (response.getData().getFlag() == INVALID_BIN) {
                        activity.showToast(response.getData().getMessage());
                    } else if (response.getData().getFlag() == ACTIVATED) {
                        // The dialog is kept in a field so that openSignInFragment can dismiss it.
                        // Its button is relabelled to the sign-in text.
                        dialog = activity.showInfoDialog(activity, response.getData().getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openSignInFragment();
                            }
                        });
                        dialog.setButtonText(getString(R.string.text_btn_sign_in));

                    }else {
                        // Any flag outside 1 to 5 shows Data's message as a toast.
                        activity.showToast(response.getData().getMessage());
                    }
                } else {

                    activity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                if (isAdded()) {
                    activity.showToast(getString(R.string.error_text));
                }
            }
        }
    }

    /**
     * Depends on dialog having been set by the ACTIVATED branch; it is dismissed before the
     * sign-in screen replaces this one.
     */
    private void openSignInFragment() {
        dialog.dismiss();
        Fragment signInFragment = SignInFragment.getInstance(R.id.container_user_fragment);
        activity.loadFragment(signInFragment, R.id.container_user_fragment);
    }

    /**
     * NEW_TASK with CLEAR_TASK removes this activity's task, so Back cannot return to
     * registration.
     */
    private void openHomeActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Opens the OTP screen without sending an OTP. Both profile ids in the shared model are
     * zeroed, login type 1 is set on the member data, and that data is passed in the arguments
     * under MEMBER_DATA.
     */
    private void openOTPFragment(ValidateMemberModal memberModel) {
        Fragment otpFragment = OTPFragment.getInstance(R.id.container_user_fragment);
        SendOTPModal sendOTPModal = new SendOTPModal();
        sendOTPModal.setMessage(memberModel.getMessage());
        sendOTPModal.setType(1);
        sendOTPModal.setMemberID(memberModel.getMemberID() + "");
        ActivateMemberRequestModel model = UserConstant.getMemberRequestModel();
        model.setETL_ProfileIDForMobile(0);
        model.setETL_ProfileIDForEmail(0);
        memberModel.setLoginType(1);
        //sendOTPRequest will be null
        UserConstant.sendOTPRequest = null;
        Bundle bundle = new Bundle();
        bundle.putSerializable(UserConstant.MEMBER_DATA, memberModel);
        otpFragment.setArguments(bundle);
        activity.loadFragment(otpFragment, R.id.container_user_fragment);
    }

    /**
     * The OTP fragment and its arguments are built first and handed to SendOTPAPI, which receives
     * the container id to load it into. Each profile id is the first entry of its list, or 0 when
     * the list is null or empty: email [5] with mobile null sends EMailProfileID 5 and
     * MobileProfileID 0.
     */
    private void sendOTP(ValidateMemberModal memberModal) {
        try {
            Fragment otpFragment = OTPFragment.getInstance(R.id.container_user_fragment);
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserConstant.MEMBER_DATA, memberModal);
            otpFragment.setArguments(bundle);
            SendOTPAPI sendOTPAPI = new SendOTPAPI(activity, otpFragment, R.id.container_user_fragment);
            JSONObject request = new JSONObject();
            int emailProfileId = 0;
            int mobileProfileId = 0;
            if (memberModal.getETL_ProfileIDForEmail() != null && memberModal.getETL_ProfileIDForEmail().size() > 0)
                emailProfileId = memberModal.getETL_ProfileIDForEmail().get(0);
            if (memberModal.getETL_ProfileIDForMobile() != null && memberModal.getETL_ProfileIDForMobile().size() > 0)
                mobileProfileId = memberModal.getETL_ProfileIDForMobile().get(0);

            // The chosen ids also go into the shared request model, so later activation steps use
            // the same contacts.
            ActivateMemberRequestModel model = UserConstant.getMemberRequestModel();
            model.setETL_ProfileIDForMobile(mobileProfileId);
            model.setETL_ProfileIDForEmail(emailProfileId);

            request.put("EMailProfileID", emailProfileId);
            request.put("MessageType", 0);
            request.put("MemberID_Encrypted", memberModal.getMemberID_Encrypted());
            request.put("MobileProfileID", mobileProfileId);
            request.put("Type", 1);
            request.put("ValidityMinutes", 0);

            // Stored before the call so later screens can reuse the exact request.
            UserConstant.sendOTPRequest = request;
            sendOTPAPI.callSendOTPAPI(request, 1);
        } catch (Exception e) {
            // Any failure building or sending the request, such as a JSONException from put, ends
            // in the generic error toast.
            activity.showToast(getString(R.string.error_text));
        }

    }
}
