/*
 * Screen for recovering a user ID. It shows one tab for each identification method enabled through
 * integer string resources, plus a submit button. On submit, getValidateMemberRequest asks the
 * fragment of the visible tab for its request, and a null request means nothing is sent. Otherwise
 * the request is posted and the inner listener handles the reply: flag 1 shows a dialog that pops
 * the back stack, flag 3 opens OTPFragment in the container whose id getInstance stored
 * statically, and other flags toast the message. initTabs must run after initView because
 * setPagerAdapter uses the pager and tab views.
 */
package com.talletor.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.customviews.InfoDialogSignIn;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonController;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.adapter.RegistrationPagerTabAdapter;
import com.talletor.user.fragments.AccountNumberTabFragmentForgot;
import com.talletor.user.fragments.CreditCardTabFragmentForgot;
import com.talletor.user.fragments.CustomerIdTabFragmentForgot;
import com.talletor.user.fragments.DebitCardTabFragmentForgot;
import com.talletor.user.fragments.OTPFragment;
import com.talletor.user.model.ForgotUserIDAndPasswordModel;
import com.talletor.user.model.RegistrationTabPagerFragmentModal;
import com.talletor.user.model.ValidateMemberModal;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.CommonAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ForgotUserIDFragment extends Fragment implements View.OnClickListener {

    private BaseActivity activity;
    private TabLayout tabLayout;
    private ViewPager pager;
    private RegistrationPagerTabAdapter pagerTabAdapter;
    private ArrayList<RegistrationTabPagerFragmentModal> tabFragmentList;
    /**
     * The field is static and set by getInstance before the fragment is created, so it holds the
     * value from the latest getInstance call for every instance.
     */
    private static int resuseLayoutID;
    /**
     * Tab switches are read from string resources and count as on only when they parse to 1.
     */
    private final int ENABLE = 1;
    private Button btnSubmit;


    public static Fragment getInstance(int layoutID) {
        resuseLayoutID = layoutID;
        return new ForgotUserIDFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_forgot_user_id, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity is assigned before initView and initTabs because both use it.
        activity = (BaseActivity) getActivity();
        initView();
        initTabs();
    }

    private void initView() {
        pager = (ViewPager) getView().findViewById(R.id.pager);
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        btnSubmit = (Button) getView().findViewById(R.id.button_submit);
        btnSubmit.setOnClickListener(this);

        // The title is set only when the host is one of these two activity types; any other host
        // keeps its own title.
        if (getActivity() instanceof UserActivity)
            ((UserActivity) getActivity()).setActionBarTitle(getString(R.string.forgot_user_id));
        else if (getActivity() instanceof TalletorActivity)
            ((TalletorActivity) getActivity()).setActionBarTitle(getString(R.string.forgot_user_id));
    }

    private void initTabs() {
        tabFragmentList = new ArrayList<>();
        // Tabs are added in a fixed order of debit card, credit card, customer ID and account
        // number, so pager positions follow this order.
        if (getIntValue(R.string.debit_card_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(new DebitCardTabFragmentForgot());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.debit_card));
            tabFragmentList.add(tabModal);
        }

        if (getIntValue(R.string.credit_card_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(new CreditCardTabFragmentForgot());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.credit_card));
            tabFragmentList.add(tabModal);
        }

        if (getIntValue(R.string.customer_id_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(new CustomerIdTabFragmentForgot());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.cust_id));
            tabFragmentList.add(tabModal);
        }

        // The account number tab needs its resource switch and also a PROGRAM_ID other than SIB.
        if (getIntValue(R.string.account_number_tab) == ENABLE &&
                CommonController.PROGRAM_ID!=CommonController.SIB) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(new AccountNumberTabFragmentForgot());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.account_numb));
            tabFragmentList.add(tabModal);
        }
        setPagerAdapter();
    }

    private void setPagerAdapter() {
        // With no enabled tab, no adapter is set and the pager stays empty.
        if (tabFragmentList != null && tabFragmentList.size() > 0) {
            pagerTabAdapter = new RegistrationPagerTabAdapter(getChildFragmentManager(), tabFragmentList);
            pager.setAdapter(pagerTabAdapter);
            // ViewPager keeps this many pages alive on each side, and there are at most four tabs,
            // so every tab fragment and its entered values stay created while the user switches
            // tabs.
            pager.setOffscreenPageLimit(4);
            tabLayout.setupWithViewPager(pager);
            // With a single method the tab strip is hidden, and the lone page is shown alone.
            if (tabFragmentList.size() == 1)
                tabLayout.setVisibility(View.GONE);
        }
    }

    private void callVaildateForgotUserIDAPI() {
        JSONObject request = getValidateMemberRequest();
        // A null request from the tab fragment stops submission here with no request and no
        // message.
        if (request != null) {
            Type responseModelType = new TypeToken<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>() {
            }.getType();
            ValidateForgotUserID validateForgotUserID = new ValidateForgotUserID();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.VALIDATE_FORGOT_USER_ID, responseModelType, request, validateForgotUserID, activity);
        }
    }

    class ValidateForgotUserID implements Response.Listener<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>, Response.ErrorListener {

        /**
         * These are the reply flag codes that choose the branch: 1 shows the result dialog and 3
         * starts OTP verification.
         */
        private int UpdateSuccess = 1,ValidateOTP=3;
        InfoDialogSignIn dialog;

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ForgotUserIDAndPasswordModel> response) {
            try {

                if (response.getSucceeded() == 1) {
                    if (response.getData().getFlag() == UpdateSuccess) {
                        showDialog(response.getData().getMessage(), response.getData());
                    } else  if (response.getData().getFlag() == ValidateOTP){
                        openOTPFragment(response.getData());
                    }else {
                        activity.showToast(response.getData().getMessage());
                    }
                } else {
                    activity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        }

        /**
         * The dialog is stored in a field so its own OK listener can dismiss it. Popping the back
         * stack then removes this screen.
         */
        private void showDialog(String msg, ForgotUserIDAndPasswordModel forgotUserIDAndPasswordModel) {
            dialog = new InfoDialogSignIn(activity, msg,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            activity.getSupportFragmentManager().popBackStack();
                        }
                    });
            dialog.show();
        }
    }

    private JSONObject getValidateMemberRequest() {
        JSONObject request = null;
        // The pager's current index matches the list index because the adapter was built from this
        // same list.
        RegistrationTabPagerFragmentModal tabModal = tabFragmentList.get(pager.getCurrentItem());
        Fragment fragment = tabModal.getFragment();


        // The shared static flag is set to false before any tab builds its request, marking this
        // flow as not registration.
        UserConstant.isRegistration = false;
        if (fragment instanceof DebitCardTabFragmentForgot) {
            request = ((DebitCardTabFragmentForgot) fragment).getDebitCardRequest();
        } else if (fragment instanceof CreditCardTabFragmentForgot) {
            request = ((CreditCardTabFragmentForgot) fragment).getCreditCardRequest();
        } else if (fragment instanceof CustomerIdTabFragmentForgot) {
            request = ((CustomerIdTabFragmentForgot) fragment).getCustIDRequest();
        } else if (fragment instanceof AccountNumberTabFragmentForgot) {
            request = ((AccountNumberTabFragmentForgot) fragment).getAccountNumberRequest();
        }
        return request;
    }

    private int getIntValue(int resourceId) {
        // A resource value that is not an integer throws NumberFormatException while the tabs are
        // being built.
        return Integer.parseInt(getResources().getString(resourceId));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_submit:
                callVaildateForgotUserIDAPI();
                break;
            default:
                break;
        }
    }

    private void openOTPFragment(ForgotUserIDAndPasswordModel forgotPasswordModel) {
        // The OTP fragment is loaded into the same container this screen uses, taken from the
        // static layout id.
        Fragment otpFragment=OTPFragment.getInstance(resuseLayoutID);
        ValidateMemberModal memberModal=new ValidateMemberModal();
        // The member ID arrives as a string and is parsed to an int. A non-numeric value throws,
        // and onResponse's catch turns that into the generic error toast.
        memberModal.setMemberID(Integer.parseInt(forgotPasswordModel.getMemberID()));
        // Login type 3 is set on the member data handed to OTPFragment, which carries the member
        // into the OTP step.
        memberModal.setLoginType(3);
        memberModal.setMemberID_Encrypted(forgotPasswordModel.getMemberID_Encrypted());

        Bundle bundle=new Bundle();
        bundle.putSerializable(UserConstant.MEMBER_DATA,memberModal);
        otpFragment.setArguments(bundle);

        activity.loadFragment(otpFragment, resuseLayoutID);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
