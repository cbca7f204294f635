/*
 * Drives the DTH recharge form: the user picks an operator from a list read from the database
 * helper, enters a subscriber ID, a mobile number and an amount, and proceeds to a receipt screen.
 * Choosing an operator loads that operator's rules (subscriber ID prefixes and lengths, minimum
 * and maximum amount). These rules decide the subscriber ID length filter and whether the amount
 * is typed freely or taken from a plan list. Plan lists come back through the RechargeRequest
 * callbacks, open a plan screen with request code 3, and the chosen amount returns through
 * onActivityResult. onActivityCreated must run first, because it sets up the host activity, the
 * request helper and the views that every other method uses.
 */
package com.talletor.recharge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.talletor.user.fragments.SignInFragment;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonPreference;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONArray;

/**
 * Passes itself to RechargeRequest, so plan results and network errors arrive here through
 * onDthPlanResponse and onErrorResponse.
 */
public class DthRecharge extends RechargeCommon implements RechargeRequest.DthRechargeFormRequestListner {

    /**
     * One shared instance is reused across getInstance calls, so the selected operator and plan
     * stay in its fields until a fresh instance is forced.
     */
    public static DthRecharge instance = null;
    /**
     * -1 means the recharge type id has not been read from resources yet; initConstants fills it
     * once, and because it is static every later instance keeps that value.
     */
    public static Integer RECHARGEID = -1;
    /**
     * The host activity, cast in onActivityCreated, which supplies the database helper,
     * preferences and error display; it is null before that.
     */
    TalletorMainFragment.RewardActivityListner activity;
    EditText dthOperator;
    EditText txtSubsNo;
    EditText txtDthMobile;
    EditText txtAmount;
    EditText fixedAmount, txtDthAmount;
    ArrayAdapter<String> amountAdapter;
    TextView err_rel_SubscriberNo;
    TextView err_txtDthMobile;
    TextView err_txtDthAmount;
    ImageView imgContacts, imageViewClear, imageViewClearMobi;
    String dthCode;
    private RechargeRequest rechargeRequest = null;
    private List<RechargeOperatorModel> dthOperatorList;
    /**
     * The amount limits of the selected operator; when they are equal the operator is treated as
     * pack-oriented.
     */
    int subscriberMaxAmount;
    int subscriberMinAmount;
    /**
     * The last entry of the operator's length list, which is also used as the maximum input length
     * of the subscriber field.
     */
    private static int subscriberLength = 0;
    /**
     * The selected operator; it stays null until onOperatorItemSelect runs, and both
     * validateSubscriberID and onFixeAmountSelect read from it.
     */
    RechargeOperatorModel dth;
    ListPopupWindow dthPopup;
    ListPopupWindow dthAmountPopup;
    int dthOperatorId;
    int dthOperatorSelectedIndex = -1;
    int dthAmountSelectedIndex = -1;
    boolean fixedAmountVisible = false;
    /**
     * True when the operator's minimum and maximum amount are equal; this switches the form to the
     * plan-driven fixed amount field and skips the range check.
     */
    boolean isPackOriented = false;
    CommonPreference generalPrefs;
    private TextView btnDthViewAllPlans;
    /**
     * The amount of the plan last returned by the plan screen, 0.0 until then; onProceedClick
     * compares it with the final amount to decide whether the plan name still applies.
     */
    Double rechargeSelPlanAmount = 0.0;
    /**
     * The plan name returned by the plan screen; it is sent on to the receipt only while the
     * amount still matches.
     */
    String rechargeplan;


    /**
     * Creates the instance only on the first call and marks its data as not loaded; every call
     * sets the reset flag, including calls that reuse the existing instance.
     */
    public static DthRecharge getInstance() {
        if (instance == null) {
            instance = new DthRecharge();
            instance.setDataLoaded(false);
        }
        instance.setResetFlag(true);
        return instance;
    }

    /**
     * Passing true discards the current instance and builds a new one; passing false returns the
     * existing one, with the reset flag set either way.
     */
    public static DthRecharge getInstance(boolean refreshinstance) {
        if (refreshinstance) {
            instance = new DthRecharge();
            instance.setDataLoaded(false);
        }
        instance.setResetFlag(true);
        return instance;
    }

    public DthRecharge() {
        // Required empty public constructor
    }

    /**
     * Reads views from getView(), so it can only run once the layout is inflated, which is why
     * onActivityCreated calls it.
     */
    public void initializeElementDTH() {
        dthOperator = (EditText) getView().findViewById(R.id.dthOperator);
        txtSubsNo = (EditText) getView().findViewById(R.id.txtSubscriberNo);
        txtDthMobile = (EditText) getView().findViewById(R.id.txtDthMobile);
        fixedAmount = (EditText) getView().findViewById(R.id.fixedAmount);
        err_rel_SubscriberNo = (TextView) getView().findViewById(R.id.err_rel_SubscriberNo);
        err_txtDthMobile = (TextView) getView().findViewById(R.id.err_txtDthMobile);
        err_txtDthAmount = (TextView) getView().findViewById(R.id.err_txtDthAmount);
        txtSubsNo.setLongClickable(false);
        txtDthAmount = (EditText) getView().findViewById(R.id.txtDthAmount);
        btnDthViewAllPlans = (TextView) getView().findViewById(R.id.btn_dth_view_all_plans);
        imageViewClear = (ImageView) getView().findViewById(R.id.imageViewClear);
        imageViewClear.setVisibility(android.view.View.GONE);
        imageViewClearMobi = (ImageView) getView().findViewById(R.id.imageViewClearMobi);
        imageViewClearMobi.setVisibility(android.view.View.GONE);
        btnDthViewAllPlans.setText(Html
                .fromHtml(getString(R.string.default_viewall_plan_text)));
        Utils.bindResetTextListener(txtSubsNo, imageViewClear);
        Utils.bindResetTextListener(txtDthMobile, imageViewClearMobi);

        dthOperator.setHint(getString(R.string.operator_hint));

        // At this point the operator field is normally empty, so this leaves the plan link hidden
        // until an operator is chosen.
        showViewPlanDth();

        // Tapping the operator field clears the subscriber, mobile and amount values and restores
        // the free amount field, so values entered for one operator do not carry over to another.
        // Exceptions here are swallowed so that the operator list still opens.
        dthOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    dthOperator.setText("");
                    txtSubsNo.setText("");
                    txtDthMobile.setText("");
                    txtDthAmount.setText("");
                    fixedAmount.setVisibility(android.view.View.GONE);
                    Util.getParentLayout(fixedAmount).setVisibility(android.view.View.GONE);
                    txtDthAmount.setVisibility(android.view.View.VISIBLE);
                    Util.getParentLayout(txtDthAmount).setVisibility(android.view.View.VISIBLE);
                    btnDthViewAllPlans.setVisibility(android.view.View.GONE);
                    fixedAmount.setText("");
                    Utils.hideKeyboard((FragmentActivity) activity);
                } catch (Exception ex) {

                }
                retainDthOperator();
            }
        });

        // Asks for the plans of the selected operator. The link stays disabled until
        // onDthPlanResponse or onErrorResponse enables it again, which blocks duplicate requests.
        btnDthViewAllPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDthViewAllPlans.setEnabled(false);
                CommonRequest<RechargePlanRequestModel> request = new CommonRequest<>(new RechargePlanRequestModel());
                request.getData().setRechargeTypeId(RECHARGEID);
                request.getData().setOperatorId(dthOperatorId);
                request.getData().setRegionId(null);
                rechargeRequest.GetPlandth(request.getObject());
            }
        });

    }

    /**
     * Used for pack-oriented operators: it shows the fixed amount field, and tapping that field
     * loads the plan list instead of taking typed input. Both the field and the plan link stay
     * disabled until a response arrives.
     */
    public void setOnClickListner() {
        Util.getParentLayout(fixedAmount).setVisibility(android.view.View.VISIBLE);
        Util.getParentLayout(txtDthAmount).setVisibility(android.view.View.GONE);
        fixedAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixedAmount.setEnabled(false);
                btnDthViewAllPlans.setEnabled(false);
                CommonRequest<RechargePlanRequestModel> request = new CommonRequest<>(new RechargePlanRequestModel());
                request.getData().setRechargeTypeId(RECHARGEID);
                request.getData().setOperatorId(dthOperatorId);
                request.getData().setRegionId(null);
                rechargeRequest.GetPlandth(request.getObject());
            }
        });
    }

    /**
     * Only swaps the visibility back to the free amount field; the click listener set by
     * setOnClickListner stays on the fixed field.
     */
    public void removeListner() {
        Util.getParentLayout(fixedAmount).setVisibility(android.view.View.GONE);
        Util.getParentLayout(txtDthAmount).setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Loads the operator list from the database the first time it is needed. The list order fixes
     * the positions that DropDownListener later hands to onOperatorItemSelect under the operator
     * field's id.
     */
    private void retainDthOperator() {
        if (dthOperatorList == null || dthOperatorList.size() <= 0) {
            dthOperatorList = activity.getDatabaseHelper().getDthOperatorsList();
        }
        Util.showCustomDialogListExtend((Context) activity, new DropDownListener(), dthOperator.getId(), Util.converToStringArray(dthOperatorList));
    }


    /**
     * The operator's fixed amounts are a comma-separated string. For example, "199,299" with
     * position 1 puts "299" in the field, and the position must fall inside that list.
     */
    public void onFixeAmountSelect(int position) {
        String[] strAmount = dth.getFixedAmount().split(",");

        fixedAmount.setText(strAmount[position]);
        dthAmountSelectedIndex = position;
        fixedAmountVisible = true;

        double d = Double.parseDouble(fixedAmount.getText().toString()) * 4;

        try {
            dthAmountPopup.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Selecting an operator tracks the choice, prefills saved values, and applies the operator's
     * length and amount rules to the form.
     */
    public void onOperatorItemSelect(int position) {
        dth = dthOperatorList.get(position);
        dthCode = dth.getOperatorCode();
        dthOperator.setText(dth.getOperatorName());
        UsageTracker.trackEvent(getContext(), "Click_Select_Operator", EventHelper.getHashMap(new HashMap<String, Object>() {
            {
                put("Operator", dth.getOperatorName());

            }
        }, getContext()));
        showViewPlanDth();
        try {
            // For a signed-in user, saved entries in the "dthData" JSON array whose OperatorId
            // matches fill the form, and a later match overwrites an earlier one. An Amount of
            // "250.00" is split on the dot, so the free field gets "250" while the fixed field
            // gets the full text. Any parse error is only logged.
            if (isUserLogin()) {
                String jsondthData = generalPrefs.getString("dthData");
                if (jsondthData != null && jsondthData.length() > 0) {
                    JSONArray dthData = new JSONArray(generalPrefs.getString("dthData"));

                    for (int i = 0; i < dthData.length(); i++) {
                        if (Integer.toString(dth.getOperatorId()).equalsIgnoreCase(dthData.getJSONObject(i).getString("OperatorId"))) {

                            String[] a = dthData.getJSONObject(i).get("Amount").toString().split("[.]");
                            if (a.length > 0) {
                                txtDthAmount.setText(a[0]);
                            }

                            txtSubsNo.setText(dthData.getJSONObject(i).get("SubscriberNo").toString());

                            txtDthMobile.setText(dthData.getJSONObject(i).get("MobileNo").toString());

                            fixedAmount.setText(dthData.getJSONObject(i).get("Amount").toString());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The operator id and index are stored after the prefill, and the plan request and the
        // recharge request both use that id.
        dthOperatorId = dth.getOperatorId();
        dthOperatorSelectedIndex = position;
        String[] dthLength = null;
        if (dth.getLength() != null) {
            dthLength = dth.getLength().split(",");
        }
        subscriberMaxAmount = dth.getMaxAmount();
        subscriberMinAmount = dth.getMinAmount();

        isPackOriented = false;
        removeListner();
        // Equal limits, for example 500 and 500, mark the operator as pack-oriented, which moves
        // input to the plan-driven fixed field.
        if (subscriberMaxAmount == subscriberMinAmount) {
            isPackOriented = true;
            setOnClickListner();
        }
        // A length list such as "10,11" sets the input limit to 11. With no length list the limit
        // stays 0, and a LengthFilter of 0 accepts no characters.
        int lenth = 0;
        if (dthLength != null) {
            lenth = Integer.parseInt(dthLength[dthLength.length - 1]);
            subscriberLength = lenth;
        }
        txtSubsNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lenth)});
        String fixedAmountPrmissable = null;
        if (dth.getFixedAmount() != null) {
            fixedAmountPrmissable = dth.getFixedAmount();
            String[] strAmount = dth.getFixedAmount().split(",");
        }

        // For pack-oriented operators the fixed amount text is cleared here, which also drops any
        // amount prefilled above.
        if (isPackOriented) {
            fixedAmount.setHint(getString(R.string.amount_hint));
            fixedAmount.setText("");
            txtDthAmount.setVisibility(View.GONE);
            Util.getParentLayout(txtDthAmount).setVisibility(android.view.View.GONE);
            txtDthAmount.setVisibility(android.view.View.GONE);
            fixedAmount.setVisibility(android.view.View.VISIBLE);
            Util.getParentLayout(fixedAmount).setVisibility(android.view.View.VISIBLE);
        } else {
            fixedAmount.setVisibility(android.view.View.GONE);
            txtDthAmount.setVisibility(android.view.View.VISIBLE);
            Util.getParentLayout(txtDthAmount).setVisibility(android.view.View.VISIBLE);
            Util.getParentLayout(fixedAmount).setVisibility(android.view.View.GONE);

            // In free mode no fixed amount is treated as chosen.
            fixedAmountVisible = false;
        }
    }


    private void showViewPlanDth() {
        btnDthViewAllPlans.setVisibility(android.view.View.GONE);
        // The plan link only makes sense once an operator is chosen. Showing it also shows the
        // amount field of the operator's kind: fixed for a pack-oriented one, free otherwise.
        if (dthOperator.getText().length() > 0) {
            btnDthViewAllPlans.setVisibility(android.view.View.VISIBLE);
            txtDthAmount.setVisibility(isPackOriented ? View.GONE : View.VISIBLE);
            Util.getParentLayout(txtDthAmount).setVisibility(isPackOriented ? View.GONE : View.VISIBLE);
            fixedAmount.setVisibility(isPackOriented ? View.VISIBLE : View.GONE);
            Util.getParentLayout(fixedAmount).setVisibility(isPackOriented ? View.VISIBLE : View.GONE);

            // The underline span covers the whole link text, from 0 to its length.
            String textplain = getString(R.string.viewplantext_dth);
            SpannableString mySpannableString =
                    new SpannableString(textplain);
            mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
            btnDthViewAllPlans.setText(mySpannableString);
        } else {
            btnDthViewAllPlans.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * The resource is read only while the static id is still -1, so later instances skip it. It
     * needs the activity, so it must run after the cast in onActivityCreated.
     */
    public void initConstants() {
        if (RECHARGEID == -1) {
            RECHARGEID = Utils.getIntResource(R.integer.dth_recharge, (FragmentActivity) activity);
        }
    }


    /**
     * Inflating with a null parent means the root layout's parameters from the XML are not applied
     * against a container.
     */
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dth_recharge_form, null);
    }


    @Override
    public String getTitle() {
        return "DTH";
    }

    /**
     * The order matters: the activity is needed by initConstants, the request helper must exist
     * before the listeners set in initializeElementDTH can fire, and the preferences are read
     * later, when an operator is selected.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TalletorMainFragment.RewardActivityListner) getActivity();
        initConstants();
        rechargeRequest = new RechargeRequest(this);
        initializeElementDTH();

        generalPrefs = activity.getGeneralPrefs();
    }

    /**
     * The pager can call this before the view exists, so the plan link is refreshed only once
     * there is a view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            hideshowPlan();
        }
    }

    @Override
    public void hideshowPlan() {
        showViewPlanDth();
    }


    /** Api response for view all plan**/
    @Override
    public void onDthPlanResponse(CommonJsonObjectModel<BaseResponseModel<RechargePlans>> res) {
        // Both controls are enabled again whatever the outcome. On success the plans open in the
        // plan screen under request code 3, which onActivityResult matches.
        btnDthViewAllPlans.setEnabled(true);
        fixedAmount.setEnabled(true);
        if (res.getSucceeded() == 1) {
            try {
                ArrayList<RechargePlans> rechargePlanData = res.getData().getList();
                Intent intent = new Intent((FragmentActivity)activity, RechargePlanActiity.class);
                intent.putExtra("rechargePlanData", rechargePlanData);
                intent.putExtra("operator",dthOperator.getText().toString());
                startActivityForResult(intent, 3);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // On failure the message from the server is shown instead.
            Toast.makeText(getActivity(), res.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    if (data != null && data.hasExtra("rechargeAmount")) {
                        // A returned amount such as "249.00" is cut to "249" and written to both
                        // amount fields, so the one that is visible and the one that validateDTH
                        // reads both hold the plan value.
                        String[] a = data.getStringExtra("rechargeAmount").split("[.]");
                        if (a.length > 0) {
                            txtDthAmount.setText(a[0]);
                            fixedAmount.setText(a[0]);
                            rechargeSelPlanAmount =   Utils.getRechargeAmount(a[0]);
                        }

                        // This is null when the plan screen sends no plan name.
                        String res = data.getStringExtra("rechargeplan");
                        rechargeplan = res;
                        UsageTracker.trackEvent(getContext(), "Recharge_Select_Plans", EventHelper.getHashMap(new HashMap<String, Object>() {
                            {
                                put("Amount", txtDthAmount.getText().toString());
                                put("plan", rechargeplan);

                            }
                        }, getContext()));
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public Activity getRechargeActivity() {
        return (Activity) activity;
    }

    /**
     * A network failure enables the plan controls again so the user can retry.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        btnDthViewAllPlans.setEnabled(true);
        fixedAmount.setEnabled(true);
        Toast.makeText(getActivity(), R.string.error_text_plans, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Integer getRechargeType() {
        return RECHARGEID;
    }


    /**
     * The form is checked first. Only on success are the receipt fragment and its arguments built,
     * and the receipt is reached through the sign-in fragment when no user is logged in.
     */
    @Override
    public void onProceedClick() {
        super.onProceedClick();
        Utils.hideKeyboard(getActivity());
        if (validateDTH()) {
            Fragment _nFragment = new Recharge_receiptDetail();
            AddressCommonFragment.bundleData = null;
            ((BaseFragment) _nFragment).setReuseLayout(getReuseLayout());
            CommonRequest<ProceedToRechargeRequestModel> request = getRechargeRequest();
            // The amount comes from the request that getRechargeRequest just built, so it reflects
            // whichever amount field is visible.
            double amount = Double.parseDouble(request.getData().getAmount().toString());
            // A plan chosen from the list no longer applies once the amount was changed
            if(rechargeSelPlanAmount != amount){
                // For example, a plan of 249 followed by a typed amount of 299 clears the plan
                // name. The Double field is unboxed, so the comparison is numeric.
                rechargeplan="";
            }
            Bundle bundle = new Bundle();

            bundle.putSerializable("rechargeRequest", getRechargeRequest());
            bundle.putInt("rechargeType", RECHARGEID);
            bundle.putString("rechargeplan", rechargeplan);
            bundle.putBoolean("isDthRedemption", true);
            bundle.putDouble("rechargeAmount", amount);
            bundle.putString("operator", dthOperator.getText().toString());
            bundle.putString("mobile", txtDthMobile.getText().toString());
            bundle.putString("subscriber", txtSubsNo.getText().toString());

            _nFragment.setArguments(bundle);
            if (!isUserLogin()) {
                // The sign-in fragment receives the prepared receipt fragment together with the
                // reuse layout id.
                Fragment newFragment = SignInFragment.getInstance(_nFragment, getReuseLayout().intValue());
                callNextFragmentWithActivity(newFragment, (Activity) activity);
            } else {
                callNextFragmentWithActivity(_nFragment, (Activity) activity);
            }

        }
    }

    /**
     * Sends the recharge directly with the current form values, without running validateDTH.
     */
    public void CallDTHRechargeApi() {
        CommonRequest<ProceedToRechargeRequestModel> request = getRechargeRequest();
        rechargeRequest.proceedRecharge(request.getObject());
    }


    /**
     * The amount is taken from the fixed field when it is visible (pack-oriented operators) and
     * from the free field otherwise, so the visibility set during operator selection decides which
     * value is sent.
     */
    public CommonRequest<ProceedToRechargeRequestModel> getRechargeRequest() {
        CommonRequest<ProceedToRechargeRequestModel> request = new CommonRequest<>(new ProceedToRechargeRequestModel());

        if (fixedAmount.getVisibility() == android.view.View.VISIBLE) {
            request.getData().setAmount(Utils.getRechargeAmount(fixedAmount.getText().toString()));
        } else {
            request.getData().setAmount(Utils.getRechargeAmount(txtDthAmount.getText().toString()));
        }
        request.getData().setMobileNo(txtDthMobile.getText().toString());
        request.getData().setOperatorId(dthOperatorId);
        request.getData().setAccountNo(txtSubsNo.getText().toString());
        request.getData().setRechargeTypeId(RECHARGEID);
        return request;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing only that error:
     * operator, subscriber ID, mobile number, then amount. The amount value is always read from
     * txtDthAmount, which the prefill and the plan results also fill.
     */
    private boolean validateDTH() {
        boolean flag = false;
        Double subDth = 0.0;
        Double amtDth = 0.0;
        if (Utils.validateNotBlank(txtDthAmount.getText().toString())) {
            amtDth = Double.parseDouble(txtDthAmount.getText().toString());
        }
        if (Utils.validateNotBlank(txtSubsNo.getText().toString())) {
            subDth = Double.parseDouble(txtSubsNo.getText().toString());
        }
        if (!Utils.validateNotBlank(dthOperator.getText().toString())) {
            activity.showErrorTextInputLayout(dthOperator,getString(R.string.val_mg_blank_operator));
        } else if (!Utils.validateNotBlank(txtSubsNo.getText().toString())) {
            activity.showCustomErrorTextInputLayout(txtSubsNo,getString(R.string.val_mg_blank_subscriberId),err_rel_SubscriberNo);
        } else if (subDth <= 0) {
            activity.showCustomErrorTextInputLayout(txtSubsNo,getString(R.string.val_mg_invalid_subscriberId),err_rel_SubscriberNo);
        } else if (validateSubscriberID(txtSubsNo.getText().toString())) {
            if (!Utils.validateNotBlank(txtDthMobile.getText().toString())) {
                activity.showCustomErrorTextInputLayout(txtDthMobile,getString(R.string.val_mg_blank_mobile),err_txtDthMobile);
            } else if (!Utils.validateIsMobile(txtDthMobile.getText().toString())) {
                UsageTracker.trackEvent(getContext(), "Error_Invalid_DTHNumber", EventHelper.getHashMap(new HashMap<String, Object>() {
                    {
                        put("Number", txtDthMobile.getText().toString());

                    }
                }, getContext()));
                activity.showCustomErrorTextInputLayout(txtDthMobile,getString(R.string.val_mg_invalid_mobile),err_txtDthMobile);
            } else if (amtDth <= 0) {
                txtDthAmount.setText("");
                activity.showCustomErrorTextInputLayout(txtDthAmount,getString(R.string.val_mg_blank_amount),err_txtDthAmount);
            } else if (!isPackOriented && (amtDth > subscriberMaxAmount
                    || amtDth < subscriberMinAmount)) {

                String error = getString(R.string.val_mg_invalid_amount_dth);
                error = String.format(error, subscriberMinAmount, subscriberMaxAmount);
                txtDthAmount.setText("");
                activity.showCustomErrorTextInputLayout(txtDthAmount,error,err_txtDthAmount);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Passes when the ID starts with any of the operator's prefixes and its length equals any of
     * its listed lengths. A rule whose list is missing is not enforced here, because the prefix
     * error needs a prefix list and the length flag is only reported when it fails.
     */
    public boolean validateSubscriberID(String data) {
        boolean flag = true;
        boolean lenFlag = false;
        boolean startDigit = false;
        StringBuffer strBuf = new StringBuffer();
        StringBuffer strLen = new StringBuffer();
        String[] startDigits = null;
        if (dth.getDigit() != null) {
            startDigits = dth.getDigit().split(",");
        }
        String[] dthLength = null;
        if (dth.getLength() != null) {
            dthLength = dth.getLength().split(",");
        }

        if (startDigits != null && startDigits.length == 0) {
            startDigit = true;
        }
        if (dth.getLength() != null && dth.getLength().split(",").length == 0) {
            lenFlag = true;
        }
        if (startDigits != null) {
            // Collects the prefixes tried before a match for the error text. With prefixes "1,3",
            // an ID starting with "5" gives "1 or 3", while one starting with "3" matches at the
            // second prefix.
            for (int i = 0; i < startDigits.length; i++) {
                String str = startDigits[i];
                if (data.startsWith(str)) {
                    startDigit = true;
                    break;
                } else {
                    if (i > 0) {
                        strBuf.append(" or " + startDigits[i]);
                    } else if (i == 0) {
                        strBuf.append(startDigits[i]);
                    }
                }
            }
        }
        if (dthLength != null) {
            // Every listed length is compared and also added to the message, so "10,11" gives "10
            // or 11 digits".
            for (int j = 0; j < dthLength.length; j++) {
                if (data.length() == Integer.parseInt(dthLength[j])) {
                    lenFlag = true;
                }
                strLen.append(dthLength[j]);
                if ((dthLength.length - 1) > j) {
                    strLen.append("  or ");
                }
            }
        }
        // A prefix failure is reported before a length failure, so only one of the two messages
        // appears.
        if (!lenFlag || !startDigit) {
            if (!startDigit && startDigits != null) {
                String erro = "Subscriber ID should start with " + strBuf.toString();
                activity.showCustomErrorTextInputLayout(txtSubsNo,erro,err_rel_SubscriberNo);
                flag = false;
            } else if (!lenFlag) {
                String erro = "Subscriber ID length should be " + strLen.toString() + " digits.";

                activity.showCustomErrorTextInputLayout(txtSubsNo,erro,err_rel_SubscriberNo);
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Routes dialog selections by the id of the view that opened the dialog: the operator field
     * leads to operator selection, and the fixed amount field leads to amount selection.
     */
    class DropDownListener implements CommonSpinnerInterface {

        @Override
        public void onCustomSpinnerClick(Integer ID,Integer position) {
            if (dthOperator.getId() == ID){
                onOperatorItemSelect(position);
            }else  if (fixedAmount.getId() == ID){
                onFixeAmountSelect(position);
            }

        }
    }
}
