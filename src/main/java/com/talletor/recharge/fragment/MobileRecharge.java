/*
 * Collects the inputs for a mobile recharge and hands them on to the receipt screen: mobile
 * number, operator, circle and amount. startAllView runs once the host activity exists. It binds
 * the views, and clicks on the operator and circle fields open dropdowns built from lists in the
 * activity's database helper. DropDownListener routes each pick into operatorId or regionId. Those
 * ids drive the plan request, whose response opens the plan screen with request code 2; the
 * contact picker uses request code 1, and onActivityResult writes either result back into the
 * form. onProceedClick validates, builds the request through getPageRequest and navigates to
 * Recharge_receiptDetail, putting a sign-in step first when no user is logged in.
 */
package com.talletor.recharge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talletor.R;
import com.talletor.common.fragment.AddressCommonFragment;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.customviews.ListPopupWindow;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.recharge.RechargeRequest;
import com.talletor.recharge.activity.RechargePlanActiity;
import com.talletor.recharge.model.ProceedToRechargeRequestModel;
import com.talletor.recharge.model.RechargeOperatorModel;
import com.talletor.recharge.model.RechargePlanRequestModel;
import com.talletor.recharge.model.RechargePlans;
import com.talletor.recharge.model.RechargeRegionModel;
import com.talletor.user.fragments.SignInFragment;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

public class MobileRecharge extends RechargeCommon implements RechargeRequest.MobileRechargeFormRequestListner{

     /**
      * Static, so every instance shares it; -1 means not yet read, and initConstants replaces it
      * once from the mobile_recharge integer resource.
      */
     public static Integer RECHARGEID=-1;
    Button btnMobile;
    /**
     * Ids of the last picked operator and circle; both start at 0 and feed the plan and recharge
     * requests, and the select methods compare against them to ignore re-picking the same entry.
     */
    int operatorId;
    int regionId;
    ImageView imgContacts;
    EditText txtAmount;
    /**
     * Plan text returned by the plan screen; onProceedClick blanks it when the amount no longer
     * matches the picked plan.
     */
    String rechargeplan;

    private TextView err_mobile_num;
    private TextView err_amount;
    private TextView btnMobileViewAllPlans;

    private AutoCompleteTextView txtMobileNumber;

    TextInputEditText operator;
    TextInputEditText circle;
    ImageView imageViewClear;
    ImageView imageViewClearMobi;
    LinearLayout planmobile;

    /**
     * Host activity seen through the listener interface; set in startAllView and used for the
     * database helper, integer resources and error display.
     */
    TalletorMainFragment.RewardActivityListner activity;
    private RechargeRequest rechargeRequest = null;


    /**
     * Loaded lazily on the first dropdown open; dropdown positions index straight into these
     * lists, so a list must not change between showing the dialog and handling the pick.
     */
    private List<RechargeOperatorModel> mobileOperatorList;
    private List<RechargeRegionModel> regionList=new ArrayList<>();
    ListPopupWindow listPopupWindow;
    int operatorSelectedIndex = -1;
    int circleSelectedIndex = -1;
    /**
     * Shared fragment reused by getInstance so the form keeps its object across visits.
     */
    public static MobileRecharge instance = null;

    /**
     * Creates the fragment only on the first call, then reuses it; every call sets the reset flag
     * so the next initializeElementMobile empties the form.
     */
    public static MobileRecharge getInstance()
    {
        if (instance == null)
        {
            instance = new MobileRecharge();
            instance.setDataLoaded(false);
        }
        instance.setResetFlag(true);

        return instance;
    }

    /**
     * With true, replaces the shared fragment with a new one; with false, it needs an instance to
     * exist already, because instance is dereferenced to set the reset flag.
     */
    public static MobileRecharge getInstance(boolean refreshinstance)
    {
        if (refreshinstance)
        {
            instance = new MobileRecharge();
            instance.setDataLoaded(false);
        }
        instance.setResetFlag(true);

        return instance;
    }
    public void setResetFlag()
    {
    }
    /**
     * Needs activity to be set first, which startAllView does before calling this.
     */
    public void initConstants(){
        if(RECHARGEID == -1) {
            RECHARGEID = Utils.getIntResource(R.integer.mobile_recharge, (FragmentActivity) activity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    ListPopupWindow regionPopup;

    /**
     * Lets the first initialization decide the view-plans link once; later visibility changes
     * refresh it through setUserVisibleHint.
     */
    boolean mAlreadyLoaded = false;

    /**
     * Needs getView() to be non-null, so it runs from onActivityCreated after onCreateView has
     * inflated the layout.
     */
    public void initializeElementMobile() {
        txtMobileNumber = (AutoCompleteTextView) getView().findViewById(R.id.txtMobile);
        imgContacts = (ImageView) getView().findViewById(R.id.imgPhone);
        operator = (TextInputEditText) getView().findViewById(R.id.rechargeOperator);
        circle = (TextInputEditText) getView().findViewById(R.id.rechargeCircle);
        txtAmount = (EditText) getView().findViewById(R.id.txtAmount);
        planmobile = (LinearLayout) getView().findViewById(R.id.planmobile);
        err_mobile_num= (TextView) getView().findViewById(R.id.err_mobile_num);
        err_amount= (TextView) getView().findViewById(R.id.err_amount);
        btnMobileViewAllPlans = (TextView) getView().findViewById(R.id.btn_mobile_view_all_plans);
        // Placeholder text; showViewPlan overwrites it with the underlined label once both
        // operator and circle are filled.
        btnMobileViewAllPlans.setText(Html.fromHtml(getString(R.string.default_viewall_plan_text)));

        circle.setHint(getString(R.string.circle_hint));
        operator.setHint(getString(R.string.operator_hint));
        if (!mAlreadyLoaded) {
            showViewPlan();
            mAlreadyLoaded = true;
        }

        operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure while hiding the keyboard is only logged, so the dropdown still opens.
                try {
                    Utils.hideKeyboard((FragmentActivity) activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                retainOperatorList();
            }
        });

        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utils.hideKeyboard(((FragmentActivity) activity));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                retainMobileRegion();
            }
        });

        planmobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickViewPlan();


            }
        });

        imgContacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled while the picker launches so a double tap does not start two pickers.
                imgContacts.setClickable(false);
                imgContacts.setFocusable(false);
                imgContacts.setEnabled(false);

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // Request code 1 is the contacts case in onActivityResult.
                startActivityForResult(intent, 1);

                // Only the enabled state comes back here; clickable and focusable stay off until
                // onActivityResult restores all three.
                imgContacts.setEnabled(true);
            }

        });

        Utils.setOnClickListenerTextView(txtMobileNumber);
        // The flag set by getInstance empties every input and hides the link, then is cleared so
        // later re-initializations keep what the user typed.
        if (getResetFlag())
        {
            txtMobileNumber.setText("");
            circle.setText("");
            operator.setText("");
            txtAmount.setText("");
            btnMobileViewAllPlans.setVisibility(View.GONE);

            setResetFlag(false);
        }
    }
    @Override
    public void hideshowPlan() {
        showViewPlan();

    }


    /**
     * The link stays disabled until onMobilePlanResponse re-enables it, so repeated taps do not
     * send duplicate plan requests; the request carries the ids stored by the last dropdown picks.
     */
    public void onClickViewPlan(){
        try {
            btnMobileViewAllPlans.setEnabled(false);
            CommonRequest<RechargePlanRequestModel> request = new CommonRequest<>(new RechargePlanRequestModel());
            request.getData().setRechargeTypeId(RECHARGEID);
            request.getData().setOperatorId(operatorId);
            request.getData().setRegionId(regionId);
            rechargeRequest.GetPlanMobile(request.getObject());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.mobile_recharge_form, null);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startAllView();
    }

    /**
     * The order matters: activity must be set before initConstants reads resources through it, and
     * rechargeRequest must exist before the plan link can be tapped.
     */
    public void startAllView() {
        activity = (TalletorMainFragment.RewardActivityListner) getActivity();
        initConstants();
        rechargeRequest = new RechargeRequest(this);
        initializeElementMobile();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Shows the link only when both fields hold text, so an operator with an empty circle keeps it
     * hidden.
     */
    private void showViewPlan() {
        String operatorText = operator.getText().toString();
        String circleText = circle.getText().toString();
        if (operatorText.length() > 0 && circleText.length() > 0) {

            String textplain=getString(R.string.viewplantext_mobile);
            SpannableString mySpannableString = new SpannableString(textplain);
            // Underlines the whole label, from 0 to its length.
            mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
            btnMobileViewAllPlans.setText(mySpannableString);
            btnMobileViewAllPlans.setVisibility(View.VISIBLE);

        } else {
            btnMobileViewAllPlans.setVisibility(View.GONE);
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the view exists, when the fields are still unbound.
        if (!(getView() == null)) {
            hideshowPlan();
        }

    }
    @Override
    public String getTitle() {
        return "Mobile";
    }
    /**
     * Reads from the database only when the cached list is null or empty; the operator field's
     * view id is passed as the dialog key so DropDownListener knows which field was picked.
     */
    private void retainOperatorList() {
        if(mobileOperatorList == null || mobileOperatorList.size() <= 0) {
            mobileOperatorList = activity.getDatabaseHelper().getMobileOperatorsList();
        }
        Util.showCustomDialogListExtend((Context) activity, new DropDownListener(), operator.getId(), Util.converToStringArray(mobileOperatorList));
    }

    private void retainMobileRegion() {
        if (regionList==null || regionList.size() <= 0) {
            regionList = activity.getDatabaseHelper().getRechargeRegionList();
        }
        Util.showCustomDialogListExtend((Context) activity, new DropDownListener(), circle.getId(), Util.converToStringArray(regionList));
    }

    /**
     * Re-enables the link first whatever the outcome. A succeeded value of 1 with a non-empty list
     * opens the plan screen with code 2. An empty list shows an error alert, and any other
     * succeeded value shows a toast.
     */
    @Override
    public  void onMobilePlanResponse(CommonJsonObjectModel<BaseResponseModel<RechargePlans>> res) {
        btnMobileViewAllPlans.setEnabled(true);
        if(res.getSucceeded() == 1) {
            try {


                ArrayList<RechargePlans> rechargePlanData = res.getData().getList();
                if (rechargePlanData.size() > 0) {
                    Intent intent = new Intent((FragmentActivity) activity, RechargePlanActiity.class);
                    // The plan list plus the current circle and operator names are passed as
                    // extras for the plan screen.
                    intent.putExtra("rechargePlanData", rechargePlanData);
                    intent.putExtra("region", circle.getText().toString());
                    intent.putExtra("operator", operator.getText().toString());
                    startActivityForResult(intent, 2);
                } else {
                    Utils.showErrorAlert(getString(R.string.plans_unavail_reg_opert), getActivity(), "Error");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getActivity(),R.string.error_text_plans,Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public Activity getRechargeActivity() {
        return (Activity) activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public Integer getRechargeType() {
        return RECHARGEID;
    }

    /**
     * The position indexes mobileOperatorList. Picking the operator already stored changes
     * nothing, and the amount stays. A different operator stores its id, shows its name, logs the
     * event, refreshes the link and clears the amount so a figure chosen for the old operator is
     * not carried over.
     */
    public void onOperatorItemSelect(final int position) {
        final RechargeOperatorModel data = mobileOperatorList.get(position);
        if (operatorId != data.getOperatorId()) {
            operatorId = data.getOperatorId();
            operator.setText(data.getOperatorName());
            // A double-brace anonymous HashMap builds the one-entry event map inline.
            UsageTracker.trackEvent(getContext(),"Click_Select_Operator", EventHelper.getHashMap(new HashMap<String, Object>(){{
                put("Operator", data.getOperatorName());
            }},getContext()));
            try {
                showViewPlan();
            } catch (Exception e) {
                e.printStackTrace();
            }

            txtAmount.setText("");
            operatorSelectedIndex = position;
        }
    }

    /**
     * Mirrors onOperatorItemSelect for regionList and regionId.
     */
    public void onCircleItemSelect(final int position) {
        final RechargeRegionModel data = regionList.get(position);
        if (regionId != data.getRegion_id()) {
            regionId = data.getRegion_id();
            circle.setText(data.getName());
            UsageTracker.trackEvent(getContext(), "Recharge_Region_Select", EventHelper.getHashMap(new HashMap<String, Object>() {{
                put("Region", data.getName());
            }}, getContext()));
            try {
                showViewPlan();
            } catch (Exception e) {
                e.printStackTrace();
            }

            txtAmount.setText("");
            circleSelectedIndex = position;
        }
    }

    /**
     * One listener serves both dropdowns; the ID is the view id given to
     * showCustomDialogListExtend, and an ID matching neither field is ignored.
     */
    class DropDownListener implements CommonSpinnerInterface {
        @Override
        public void onCustomSpinnerClick(Integer ID, Integer position) {
            if (operator.getId() == ID) {
                onOperatorItemSelect(position);
            } else if (circle.getId() == ID) {
                onCircleItemSelect(position);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The contact icon is restored before the result check, so a cancelled pick still makes it
        // usable again.
        imgContacts.setClickable(true);
        imgContacts.setFocusable(true);
        imgContacts.setEnabled(true);

        if (resultCode != Activity.RESULT_OK) { //if request result is not okay then nothing happens
            return;
        }

        switch (requestCode) {
            case 1:
                if (data != null) {
                    // The picked contact's URI is turned into a number by Utils and written into
                    // the field.
                    String mobileNumber = Utils.retrieveMobileNumberFromIntent(data.getData(), (Activity) activity);
                    txtMobileNumber.setText(mobileNumber);
                }
                break;

            case 2:

                if (data != null && data.hasExtra("rechargeAmount")) {
                    // The regex [.] splits on a literal dot, because a bare dot would match any
                    // character; "199.00" gives ["199", "00"], and only "199" is used.
                    String amountPart[] = data.getStringExtra("rechargeAmount").split("[.]");
                    // A value of only "." splits to an empty array, because trailing empty parts
                    // are dropped, so the amount is left untouched.
                    if (amountPart.length > 0) {
                        // Remembered so onProceedClick can tell whether the amount was edited
                        // after choosing the plan.
                        rechargeSelPlanAmount = Utils.getRechargeAmount(amountPart[0]);
                        txtAmount.setText(amountPart[0]);
                    }
                    rechargeplan = data.getStringExtra("rechargeplan");

                    UsageTracker.trackEvent(getContext(), "Recharge_Select_Plans", EventHelper.getHashMap(new HashMap<String, Object>() {
                        {
                            put("Amount", txtAmount.getText().toString());
                            put("plan", rechargeplan);
                        }
                    }, getContext()));

                }

                break;
        }

    }

    String testString = "";
    /**
     * Stays 0.0 until a plan is chosen.
     */
    Double rechargeSelPlanAmount = 0.0;

    /**
     * Nothing navigates unless validateMobile passes. The receipt fragment gets the request and
     * display values in its arguments. A user who is not logged in reaches it through
     * SignInFragment, which receives it as the next screen.
     */
    @Override
    public void onProceedClick() {
        super.onProceedClick();
        Utils.hideKeyboard(getActivity());
        if (validateMobile()) {
            Fragment _nFragment = new Recharge_receiptDetail();
            // Clears the static shared address data before starting a new receipt flow.
            AddressCommonFragment.bundleData = null;
            ((BaseFragment) _nFragment).setReuseLayout(getReuseLayout());
            CommonRequest<ProceedToRechargeRequestModel> request = getPageRequest();
            Bundle bundle = new Bundle();
            bundle.putSerializable("rechargeRequest", request);

            // Both amounts come from Utils.getRechargeAmount, one on the plan's integer part and
            // one on the field text, so they agree while the field still holds the text set from
            // the plan.
            double amount = request.getData().getAmount();
            // a manually edited amount no longer matches the selected plan
            if (rechargeSelPlanAmount != amount) {
                rechargeplan = "";
            }
            bundle.putDouble("rechargeAmount", amount);
            bundle.putString("rechargeplan", rechargeplan);
            bundle.putInt("rechargeType", request.getData().getRechargeTypeId());
            bundle.putBoolean("isMobileRecharge", true);
            bundle.putString("operator", operator.getText().toString());
            bundle.putString("mobile", txtMobileNumber.getText().toString());
            bundle.putString("circle", circle.getText().toString());
            _nFragment.setArguments(bundle);

            if (!isUserLogin()) {
                Fragment newFragment = SignInFragment.getInstance(_nFragment, getReuseLayout());
                callNextFragmentWithActivity(newFragment, (Activity) activity);
            } else {
                callNextFragmentWithActivity(_nFragment, (Activity) activity);
            }
        }
    }

    /**
     * Sends the recharge directly from the current fields; rechargeRequest exists only after
     * startAllView has run.
     */
    public void CallMobileRechargeApi() {
            CommonRequest<ProceedToRechargeRequestModel> request = getPageRequest();
            rechargeRequest.proceedRecharge(request.getObject());
    }
    /**
     * Reads the live field values and stored ids without checking them, so callers validate first,
     * as onProceedClick does.
     */
    public CommonRequest<ProceedToRechargeRequestModel> getPageRequest() {
        CommonRequest<ProceedToRechargeRequestModel> request = new CommonRequest<>(new ProceedToRechargeRequestModel());
        request.getData().setAmount(Utils.getRechargeAmount(txtAmount.getText().toString()));
        request.getData().setMobileNo(txtMobileNumber.getText().toString());
        request.getData().setOperatorId(operatorId);
        request.getData().setRegionId(regionId);
        request.getData().setRechargeTypeId(RECHARGEID);
        return request;
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: blank number, invalid
     * number, operator, circle, blank amount, then range. The amount is parsed only when not
     * blank, otherwise it stays 0.0. Both range bounds are inclusive: with a minimum of 10, 9.5
     * fails and 10 passes.
     */
    private boolean validateMobile() {

        boolean valid = false;
        Double amt=0.0;
        if(Utils.validateNotBlank(txtAmount.getText().toString()))
            amt = Double.parseDouble(txtAmount.getText().toString());
        if (!Utils.validateNotBlank(txtMobileNumber.getText().toString())) {
            // A blank number is logged with an empty value.
            String userId = "";
            UsageTracker.trackEvent(getContext(), "Error_Invalid_Number", EventHelper.getHashMap(new HashMap<String, Object>() {{
                put("Number", userId);
            }}, getContext()));
            activity.showCustomErrorTextInputLayout(txtMobileNumber, getString(R.string.val_mg_blank_mobile), err_mobile_num);
        }else if (!Utils.validateIsMobile(txtMobileNumber.getText().toString())) {
            UsageTracker.trackEvent(getContext(), "Error_Invalid_Number", EventHelper.getHashMap(new HashMap<String, Object>() {{
                put("Number", txtMobileNumber.getText().toString());
            }}, getContext()));
            activity.showCustomErrorTextInputLayout(txtMobileNumber, getString(R.string.val_mg_invalid_mobile), err_mobile_num);
        } else if (!Utils.validateNotBlank(operator.getText().toString()))
            activity.showErrorTextInputLayout(operator, getString(R.string.val_mg_blank_operator));
        else if (!Utils.validateNotBlank(circle.getText().toString()))
            activity.showErrorTextInputLayout(circle, getString(R.string.val_mg_blank_circle));
        else if (!Utils.validateNotBlank(txtAmount.getText().toString()))
            activity.showCustomErrorTextInputLayout(txtAmount, getString(R.string.val_mg_blank_amount),err_amount);
        else if (amt<activity.getIntegerResource(R.integer.min_mobile_recharge_amount)||amt>activity.getIntegerResource(R.integer.max_mobile_recharge_amount))
            activity.showCustomErrorTextInputLayout(txtAmount, getString(R.string.val_mg_invalid_amount),err_amount);
        else
            valid = true;

        return valid;
    }



}
