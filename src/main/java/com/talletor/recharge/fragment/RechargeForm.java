/*
 * Runs a recharge form with two panels, one for mobile and one for DTH, and the field rechargeType
 * decides which panel is shown, validated and submitted. onActivityCreated gets the activity
 * listener, reads the two type ids from resources, binds both panels and wires the proceed button,
 * so every other method relies on that call having run first. Each dropdown popup is built from an
 * operator or region list that is loaded from the activity's database helper on first use. Its
 * click callback stores the chosen id and list index in fields, and retainState reads those fields
 * later to put the selections back. Proceed validates the active panel, then submits through
 * rechargeRequest or opens AuthFragment, and the response handlers pass a Bundle on to
 * Recharge_receiptDetail. Plan lookups and the contact picker start activities whose results come
 * back through onActivityResult and fill the amount or number fields.
 */
package com.talletor.recharge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.Utils;
import com.talletor.common.interfaces.CustomDropDownListView;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.customviews.Dropdown;
import com.talletor.customviews.ListPopupWindow;
import com.talletor.networking.CommonJsonArrayModel;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.networking.VolleyErrorHelper;
import com.talletor.recharge.RechargeRequest;
import com.talletor.recharge.activity.RechargePlanActiity;
import com.talletor.recharge.model.MobileRechargeAutoCompleteModelClass;
import com.talletor.recharge.model.ProceedToRechargeRequestModel;
import com.talletor.recharge.model.RechargeOperatorModel;
import com.talletor.recharge.model.RechargePlanRequestModel;
import com.talletor.recharge.model.RechargePlans;
import com.talletor.recharge.model.RechargeRegionModel;
import com.talletor.user.AuthFragment;
import com.talletor.util.CommonPreference;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;

public class RechargeForm extends TalletorMainFragment {

    //activity listener
    private TalletorMainFragment.RewardActivityListner activity;
    private LinearLayout back;
    private TextView tv_recharge;
    TextView tv_recharegeMobile;
    LinearLayout ll_dth, ll_mobile;
    private TextView btnMobileViewAllPlans;
    private TextView btnDthViewAllPlans;
    TextView txtPoints, txtDthPoints;
    Button btnProceed;
    /**
     * Taken from the "AvailablePoints" preference once, in onActivityCreated.
     */
    double balancePoints;
    private Animation animZoomIn;
    private AutoCompleteTextView txtMobileNumber;
    EditText txtAmount, txtSubsNo, txtDthMobile, txtDthAmount;
    Dropdown operator, circle, fixedAmount, dthOperator;
    ArrayAdapter<RechargeOperatorModel> operatorAdapter, dthAdapter;
    ArrayAdapter<RechargeRegionModel> regionAdapter;
    private ArrayAdapter<String> adapter;
    ArrayAdapter<String> amountAdapter;
    ListPopupWindow listPopupWindow, dthPopup, dthAmountPopup;
    ListPopupWindow regionPopup;
    ImageView imgContacts, imageViewClear, imageViewClearMobi;
    /**
     * operatorId, regionId and dthOperatorId are written by the dropdown click callbacks and
     * copied into plan and recharge requests. rechargeType holds either mobileRechargeId or
     * dthRechargeId and picks the panel.
     */
    int operatorId, regionId, dthOperatorId, rechargeType;
    private JSONArray arrayNumberDemo;
    JSONArray jsonArrayDTHRecharge = new JSONArray();
    Vector<String> numberList = new Vector<>();
    boolean isSelectFromContactList = false;

    /**
     * Boxed ids filled by initConstants. isMobileRecharge and isDthRecharge unbox them, so those
     * checks need initConstants to have run first.
     */
    Integer mobileRechargeId, dthRechargeId;
    String dthCode;
    String selectedPoints = "0";
    /**
     * Model of the DTH operator picked last, set only in OperatorDthDropDown.onItemClick. The
     * amount limits, subscriber rules and fixed amount lists are all read from it.
     */
    RechargeOperatorModel dth;
    private boolean flagUrlCall = false;
    /**
     * fixedAmountVisible becomes true once a fixed DTH amount is picked and false when the chosen
     * operator has no fixed amounts. retainState uses it to choose between the dropdown and the
     * free-text amount. islogin is read once, in onActivityCreated.
     */
    boolean fixedAmountVisible = false, islogin;
    private List<RechargeRegionModel> regionList;
    private List<RechargeOperatorModel> mobileOperatorList, dthOperatorList;
    private boolean retainDth = false;
    /**
     * Positions in mobileOperatorList, regionList, dthOperatorList and the fixed amount array. A
     * value of -1 means nothing has been picked, and retainState restores only the entries that
     * are not -1.
     */
    int operatorSelectedIndex = -1, circleSelectedIndex = -1, dthOperatorSelectedIndex = -1, dthAmountSelectedIndex = -1;
    /**
     * Each proceed call replaces this with a new request, so fields set for one recharge type
     * never carry over into the next one.
     */
    private CommonRequest<ProceedToRechargeRequestModel> request
            = new CommonRequest<>(new ProceedToRechargeRequestModel());
    CommonPreference generalPrefs;
    /**
     * Keeps the full generic type CommonJsonObjectModel<String>, which a plain class literal would
     * lose to erasure, in a form Gson can use.
     */
    private Type type = new TypeToken<CommonJsonObjectModel<String>>() {}.getType();

    ArrayList<MobileRechargeAutoCompleteModelClass> ListForRecharge = new ArrayList<>();
    boolean check = false;
    JSONArray arrayNumber = new JSONArray();
    private boolean urlCall = false;
    /**
     * Static, so the value outlives this fragment instance. It holds the last entry of the chosen
     * operator's length list, and onResume applies it again as the subscriber field's maximum
     * length.
     */
    private static int subscriberLength = 0;

    /**
     * Plan lookups (GetPlanMobile, GetPlandth) and recharge submissions (proceedRecharge) all go
     * through this object.
     */
    private RechargeRequest rechargeRequest = null;

    @Override
    public void onResume() {
        // onResume runs after onActivityCreated, so the views used below are already bound.
        super.onResume();
        // Puts the subscriber length cap back, since the stored static value is the only record of
        // the cap once the view has been rebuilt.
        txtSubsNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(subscriberLength)});
        // Compares the chosen DTH operator name with a string resource. For that operator the
        // fixed amount dropdown is forced visible and retainState restores the amount. For any
        // other operator, showViewPlanDth sets the plan link and amount field from the operator
        // text.
        if (!dthOperator.getText().equalsIgnoreCase(getString(R.string.suntv_text))) {
            showViewPlanDth();
        } else {
            fixedAmount.setVisibility(View.VISIBLE);
            btnDthViewAllPlans.setVisibility(View.GONE);
            txtDthAmount.setVisibility(View.GONE);
            retainState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. The views are looked up later through getView(), which returns
        // this layout only after this method has returned.
        return inflater.inflate(R.layout.fragment_recharge_form, container, false);
    }

    /**
     * Binds the mobile panel, sets the plan link from whatever text the dropdowns hold, and wires
     * the click handlers. getView() must not be null here, which is why onActivityCreated calls
     * it.
     */
    public void initializeElementMobile() {
        btnProceed = (Button) getView().findViewById(R.id.btnProceed);
        btnMobile = (Button) getView().findViewById(R.id.btnMobile);
        txtMobileNumber = (AutoCompleteTextView) getView().findViewById(R.id.txtMobile);
        imgContacts = (ImageView) getView().findViewById(R.id.imgPhone);
        operator = (Dropdown) getView().findViewById(R.id.rechargeOperator);
        circle = (Dropdown) getView().findViewById(R.id.rechargeCircle);
        txtAmount = (EditText) getView().findViewById(R.id.txtAmount);
        btnMobileViewAllPlans = (TextView) getView().findViewById(R.id.btn_mobile_view_all_plans);
        // Html.fromHtml lets the default link text resource carry markup.
        btnMobileViewAllPlans.setText(Html.fromHtml(getString(R.string.default_viewall_plan_text)));
        circle.setHint(getString(R.string.circle_hint));
        operator.setHint(getString(R.string.operator_hint));

        showViewPlan();

        operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The cast or the keyboard call may throw. The exception is only printed, so
                    // the popup still opens.
                    Utils.hideKeyboard((FragmentActivity) activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Builds the popup again on every click, so it always wraps a list that has been
                // loaded.
                retainOperatorList();
                listPopupWindow.show();
            }
        });

        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Utils.hideKeyboard((FragmentActivity) activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same pattern for the circle (region) dropdown: load the list if needed, build
                // the popup, show it.
                retainMobileRegion();
                regionPopup.show();
            }
        });

        btnMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMobile();
            }
        });


        btnMobileViewAllPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Disabled so repeated taps don't send duplicate plan requests.
                    // onMobilePlanResponse enables it again.
                    btnMobileViewAllPlans.setEnabled(false);
                    CommonRequest<RechargePlanRequestModel> request;
                    request = new CommonRequest<>(new RechargePlanRequestModel());
                    // The plan request carries the mobile type id plus the operator and region ids
                    // stored by the dropdown callbacks.
                    request.getData().setRechargeTypeId(RechargeForm.this.mobileRechargeId);
                    request.getData().setOperatorId(RechargeForm.this.operatorId);
                    request.getData().setRegionId(RechargeForm.this.regionId);
                    rechargeRequest.GetPlanMobile(request.getObject());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imgContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the contact picker limited to phone entries, with request code 1, which
                // onActivityResult turns into the mobile number.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1);
            }
        });

        Utils.setOnClickListenerTextView(txtMobileNumber);
    }


    /**
     * Setting rechargeType here changes which validation and request proceed will use, not only
     * which panel is visible. ll_dth and ll_mobile must already be bound by initializeOther.
     */
    public void showMobile() {
        rechargeType = mobileRechargeId;
        ll_dth.setVisibility(View.GONE);
        ll_mobile.setVisibility(View.VISIBLE);
    }

    public void showDth() {
        rechargeType = dthRechargeId;
        ll_dth.setVisibility(View.VISIBLE);
        ll_mobile.setVisibility(View.GONE);
    }

    /**
     * Binds the DTH panel. The two clear icons start hidden and are paired with their text fields
     * through Utils.bindResetTextListener.
     */
    public void initializeElementDTH() {

        btnDth = (Button) getView().findViewById(R.id.btnDth);
        dthOperator = (Dropdown) getView().findViewById(R.id.dthOperator);
        txtSubsNo = (EditText) getView().findViewById(R.id.txtSubscriberNo);
        txtDthMobile = (EditText) getView().findViewById(R.id.txtDthMobile);
        fixedAmount = (Dropdown) getView().findViewById(R.id.fixedAmount);
        txtDthAmount = (EditText) getView().findViewById(R.id.txtDthAmount);
        btnDthViewAllPlans = (TextView) getView().findViewById(R.id.btn_dth_view_all_plans);

        imageViewClear = (ImageView) getView().findViewById(R.id.imageViewClear);
        imageViewClear.setVisibility(View.GONE);
        imageViewClearMobi = (ImageView) getView().findViewById(R.id.imageViewClearMobi);
        imageViewClearMobi.setVisibility(View.GONE);

        btnDthViewAllPlans.setText(Html.fromHtml(getString(R.string.default_viewall_plan_text)));

        Utils.bindResetTextListener(txtSubsNo, imageViewClear);
        Utils.bindResetTextListener(txtDthMobile, imageViewClearMobi);

        dthOperator.setHint(getString(R.string.operator_hint));

        // Hides the DTH plan link until an operator name is present.
        showViewPlanDth();

        dthOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Clears every DTH input and resets the amount UI to the free-text field
                    // before the list opens, so values from the last operator don't stay with the
                    // next one. OperatorDthDropDown switches to the fixed amount dropdown if the
                    // new operator has one.
                    dthOperator.setText("");
                    txtSubsNo.setText("");
                    txtDthMobile.setText("");
                    txtDthAmount.setText("");

                    fixedAmount.setVisibility(View.GONE);
                    txtDthAmount.setVisibility(View.VISIBLE);
                    btnDthViewAllPlans.setVisibility(View.GONE);
                    fixedAmount.setText("");
                    Utils.hideKeyboard((FragmentActivity) activity);
                } catch (Exception e) {
                }
                retainDthOperator();
                dthPopup.show();
            }
        });

        btnDth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDth();
            }
        });

        btnDthViewAllPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until onDthPlanResponse enables it again, which blocks duplicate
                // requests.
                btnDthViewAllPlans.setEnabled(false);

                CommonRequest<RechargePlanRequestModel> request;
                request = new CommonRequest<>(new RechargePlanRequestModel());
                request.getData().setRechargeTypeId(RechargeForm.this.dthRechargeId);
                request.getData().setOperatorId(RechargeForm.this.dthOperatorId);
                // DTH plan requests send region 0 along with the DTH type id and the chosen
                // dthOperatorId.
                request.getData().setRegionId(0);
                rechargeRequest.GetPlandth(request.getObject());

            }
        });
    }

    private RelativeLayout rel_SubscriberNo;
    Button btnDth;
    Button btnMobile;

    /**
     * Binds the two panel containers that showMobile and showDth toggle.
     */
    public void initializeOther() {
        ll_mobile = (LinearLayout) getView().findViewById(R.id.mobile_recharge_screen);
        ll_dth = (LinearLayout) getView().findViewById(R.id.dth_recharge_screen);
    }

    /**
     * Reads the two type ids from integer resources. The listener must be an Activity for the cast
     * to work, so activity has to be set first.
     */
    public void initConstants() {
        mobileRechargeId = Utils.getIntResource(R.integer.mobile_recharge, (FragmentActivity) activity);
        dthRechargeId = Utils.getIntResource(R.integer.dth_recharge, (FragmentActivity) activity);
    }

    /**
     * Works from the field rechargeType. The parameter is not read. If the field matches neither
     * id, neither panel's visibility is changed.
     */
    public void showHideRedemptionScreen(Integer rechargeType) {

        if (isMobileRecharge())
            showMobile();
        if (isDthRecharge())
            showDth();
    }

    /**
     * Compares the int field with the unboxed Integer id, so a null id would throw
     * NullPointerException.
     */
    public boolean isMobileRecharge() {
        return rechargeType == mobileRechargeId;
    }

    public boolean isDthRecharge() {
        return rechargeType == dthRechargeId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come first, because initConstants and every later step use the listener.
        activity = (TalletorMainFragment.RewardActivityListner) getActivity();
        initConstants();

        // The activity chooses the starting panel. This has to come after initConstants so the
        // comparisons in showHideRedemptionScreen have ids to match against.
        rechargeType = activity.getRechargeType();
        initializeElementMobile();
        initializeElementDTH();
        initializeOther();
        showHideRedemptionScreen(rechargeType);
        generalPrefs = activity.getGeneralPrefs();
        // The login flag is read only here, so a login that happens while this view exists is not
        // seen until onActivityCreated runs again.
        SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
        ApplicationDataModel applicationDataModel = sessionManager.getApplicationData();
        islogin = applicationDataModel.isLogedin();

        balancePoints = generalPrefs.getDouble("AvailablePoints");

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getActivity());

                // Short-circuiting means only the active panel is validated. For example, with the
                // mobile type, validateDTH never runs.
                if ((isMobileRecharge() && validateMobile()) || (isDthRecharge() && validateDTH())) {
                    if (islogin) {
                        try {
                            if (isMobileRecharge()) {
                                CallMobileRechargeApi();
                            } else if ((validateAmount(txtDthAmount.getText().toString()) && validateSubscriberID(txtSubsNo.getText().toString())))
                                CallDTHRechargeApi();
                        } catch (Exception e) {
                            // A parse failure or other exception from the checks or the request
                            // ends up here and is only logged.
                            Log.d("Exception KK", "onClick: " + e.toString());
                        }
                    } else {
                        // A valid form from a user who is not logged in goes to the login screen
                        // instead of being submitted.
                        callAuthFragment();

                    }
                }
            }


        });
        // When this instance gets a new view while its fields still hold selections, the dropdown
        // text and panel are put back.
        if (operatorSelectedIndex != -1 || dthOperatorSelectedIndex != -1) {
            retainState();
        }
    }

    /**
     * Replaces the shared container with AuthFragment, tagged "authfragment". Because the
     * transaction is added to the back stack, going back returns to this form.
     */
    public void callAuthFragment() {
        Fragment _nFragment = this;
        Fragment newFragment = AuthFragment.newInstance(getActivity(), _nFragment, getReuseLayout());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(getReuseLayout(), newFragment, "authfragment");
        transaction.commit();
    }

    public void CallMobileRechargeApi() {
        request = new CommonRequest<>(new ProceedToRechargeRequestModel());
        // Utils.getRechargeAmount converts the typed amount text. The other fields come from the
        // stored ids and the typed number.
        request.getData().setAmount(Utils.getRechargeAmount(txtAmount.getText().toString()));
        request.getData().setMobileNo(txtMobileNumber.getText().toString());
        request.getData().setOperatorId(operatorId);
        request.getData().setRegionId(regionId);
        request.getData().setRechargeTypeId(mobileRechargeId);

        rechargeRequest.proceedRecharge(request.getObject());
    }

    public void CallDTHRechargeApi() {
        request = new CommonRequest<>(new ProceedToRechargeRequestModel());
        // The amount comes from whichever amount widget is visible: the fixed amount dropdown or
        // the free-text field.
        if (fixedAmount.getVisibility() == View.VISIBLE) {
            request.getData().setAmount(Utils.getRechargeAmount(fixedAmount.getText().toString()));
        } else {
            request.getData().setAmount(Utils.getRechargeAmount(txtDthAmount.getText().toString()));
        }
        request.getData().setMobileNo(txtDthMobile.getText().toString());
        request.getData().setOperatorId(dthOperatorId);
        // Only DTH requests carry an account number, which is the subscriber id.
        request.getData().setAccountNo(txtSubsNo.getText().toString());
        request.getData().setRechargeTypeId(dthRechargeId);

        rechargeRequest.proceedRecharge(request.getObject());
    }

    private void showViewPlan() {
        // The link appears only when both an operator and a circle are set. Its text is the
        // formatted resource with both names, underlined along its whole length so it looks like a
        // link.
        if (operator.getText().length() > 0 && circle.getText().length() > 0) {
            String textplain = String.format(getString(R.string.viewplantext_mobile), operator.getText(), circle.getText());
            SpannableString mySpannableString = new SpannableString(
                    textplain);
            mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
            btnMobileViewAllPlans.setText(mySpannableString);
            btnMobileViewAllPlans.setVisibility(View.VISIBLE);
        } else {
            btnMobileViewAllPlans.setVisibility(View.GONE);
        }
    }

    private void showViewPlanDth() {
        // Starts hidden and shows only when an operator name is set. Because it also forces the
        // free-text amount on, code that wants the fixed amount dropdown has to change visibility
        // after calling this, as OperatorDthDropDown does.
        btnDthViewAllPlans.setVisibility(View.GONE);
        if (dthOperator.getText().length() > 0) {
            btnDthViewAllPlans.setVisibility(View.VISIBLE);
            txtDthAmount.setVisibility(View.VISIBLE);
            fixedAmount.setVisibility(View.GONE);
            String textplain = String.format(getString(R.string.viewplantext_dth), dthOperator.getText());
            SpannableString mySpannableString = new SpannableString(
                    textplain);
            mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
            btnDthViewAllPlans.setText(mySpannableString);
        } else {
            btnDthViewAllPlans.setVisibility(View.GONE);
        }
    }

    private void retainOperatorList() {
        // Loads the list only when it is null or empty, so an empty result is fetched again on the
        // next click.
        if (mobileOperatorList == null || mobileOperatorList.size() <= 0) {
            mobileOperatorList = activity.getDatabaseHelper().getMobileOperatorsList();
        }
        listPopupWindow = Utils.getListViewWindow(new OperatorDropDown((Activity) activity, operator, mobileOperatorList));
    }

    private void retainMobileRegion() {
        if (regionList == null || regionList.size() <= 0) {
            regionList = activity.getDatabaseHelper().getRechargeRegionList();
        }
        // The popup is built fresh each time, with its own RegionDropDown over the cached list.
        regionPopup = Utils.getListViewWindow(new RegionDropDown((Activity) activity, circle, regionList));
    }

    private void retainDthOperator() {
        if (dthOperatorList == null || dthOperatorList.size() <= 0) {
            dthOperatorList = activity.getDatabaseHelper().getDthOperatorsList();
        }
        dthPopup = Utils.getListViewWindow(new OperatorDthDropDown((Activity) activity, dthOperator, dthOperatorList));
    }

    private void retainState() {
        // All three popups and lists are rebuilt first so the list lookups below have data to
        // index.
        retainOperatorList();
        retainMobileRegion();
        retainDthOperator();

        if (operatorSelectedIndex != -1) {
            try {
                ll_dth.setVisibility(View.GONE);
                ll_mobile.setVisibility(View.VISIBLE);
                operator.setText(mobileOperatorList.get(operatorSelectedIndex).getOperatorName());
                // If a circle was never picked, circleSelectedIndex is -1 and get throws. The
                // catch then leaves the operator text set and skips the plan link.
                circle.setText(regionList.get(circleSelectedIndex).getName());
                showViewPlan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after the mobile restore, so when both indexes are set, the DTH panel ends up
        // visible.
        if (dthOperatorSelectedIndex != -1 ) {
            ll_dth.setVisibility(View.VISIBLE);
            ll_mobile.setVisibility(View.GONE);
            dthOperator.setText(dthOperatorList.get(dthOperatorSelectedIndex).getOperatorName());

            if (fixedAmountVisible) {
                fixedAmount.setVisibility(View.VISIBLE);
                txtDthAmount.setVisibility(View.GONE);
                // The shown amount comes from the adapter built in the operator callback. A new
                // adapter then replaces that one.
                fixedAmount.setText(amountAdapter.getItem(dthAmountSelectedIndex));
                String[] dthFixedAmount = null;
                if (dth.getFixedAmount() != null) {
                    // The operator's fixed amounts are a comma list, for example "100,200,500",
                    // which becomes three popup rows.
                    dthFixedAmount = dth.getFixedAmount().split(",");
                }
                amountAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_row, dthFixedAmount);
                dthAmountPopup = new ListPopupWindow(getActivity());
                dthAmountPopup.setAdapter(amountAdapter);
                dthAmountPopup.setAnchorView(fixedAmount);
                dthAmountPopup.setModal(true);
                dthAmountPopup.setVerticalOffset(5);

                dthAmountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        String[] strAmount = null;
                        if (dth.getFixedAmount() != null) {
                            strAmount = dth.getFixedAmount().split(",");
                        }

                        if (strAmount != null) {
                            fixedAmount.setText(strAmount[position]);
                        }
                        dthAmountSelectedIndex = position;
                        fixedAmountVisible = true;


                        // Points are the amount times 4. For example, "250" gives 1000.0.
                        double points = (Double.parseDouble(fixedAmount.getText().toString()) * 4);
                        txtDthPoints.setText("" + points);

                        try {
                            dthAmountPopup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                fixedAmount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dthAmountPopup.show();
                    }
                });
            } else {
                fixedAmount.setVisibility(View.GONE);
                txtDthAmount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Blank text shows the blank-amount error. The range check runs only when both the minimum and
     * the maximum are nonzero. For example, with min 100 and max 5000, "50" fails and the message
     * shows both limits. Text that is not a whole number makes Integer.parseInt throw, and the
     * proceed handler's catch logs that.
     */
    public boolean validateAmount(String data) {
        if (data.length() != 0) {

            int value = Integer.parseInt(data);
            if (dth.getMinAmount() != 0 && dth.getMaxAmount() != 0) {
                if (value < dth.getMinAmount() || value > dth.getMaxAmount()) {
                    String textplain = String.format(getString(R.string.val_mg_invalid_amount_dth), dth.getMinAmount(), dth.getMaxAmount());
                    activity.showErrorTextInputLayout(txtDthAmount, textplain);
                    return false;
                }
            }
        } else {
            activity.showErrorTextInputLayout(txtDthAmount, getString(R.string.val_mg_blank_amount));
            return false;
        }
        return true;
    }

    public boolean validateSubscriberID(String data) {
        // Checks the subscriber id against the operator's comma-separated start digits and allowed
        // lengths, collecting each list as readable text for the error message.
        boolean lenFlag = false, startDigit = false;
        StringBuffer strBuf = new StringBuffer();
        StringBuffer strLen = new StringBuffer();
        String[] startDigits = null;
        String[] dthLength = null;
        if (dth.getDigit() != null) {
            startDigits = dth.getDigit().split(",");
        }
        if (dth.getLength() != null) {
            dthLength = dth.getLength().split(",");
        }
        // A list that splits into no entries, such as one made only of commas, counts as passed.
        if (startDigits != null && startDigits.length == 0) {
            startDigit = true;
        }
        if (dth.getLength() != null && dth.getLength().split(",").length == 0) {
            lenFlag = true;
        }
        if (startDigits != null) {
            // Stops at the first prefix that matches. Each failed prefix before it is added to the
            // message. For example, with digits "1,3" and the id "5123", the message lists "1 Or
            // 3". With the id "3123", the match on "3" ends the loop.
            for (int i = 0; i < startDigits.length; i++) {
                String str = startDigits[i];
                startDigit = data.startsWith(str);
                if (startDigit) {
                    break;
                } else {
                    if (i > 0) {
                        strBuf.append(" Or " + startDigits[i]);
                    } else if (i == 0) {
                        strBuf.append(startDigits[i]);
                    }
                }
            }
        }
        if (dthLength != null) {
            for (int i = 0; i < dthLength.length; i++) {

                // Any one listed length is enough. Every length is still added to the message, for
                // example "10  or 11" for the list "10,11".
                if (data.length() == Integer.parseInt(dthLength[i])) {
                    lenFlag = true;
                }

                strLen.append(dthLength[i]);
                if (dthLength.length - 1 > i) {
                    strLen.append("  or ");
                }
            }
        }

        // Only one message is shown at a time. A prefix failure is reported only when a digit list
        // exists, and the length error only when the prefix passed.
        if (!lenFlag || !startDigit) {
            if (!startDigit) {
                if (startDigits != null) {
                    String textplain = String.format(getString(R.string.val_mg_invalid_subscriberId_startwith), strBuf.toString());
                    activity.showErrorTextInputLayout(txtSubsNo, textplain);
                    return false;
                }
            } else if (!lenFlag) {
                String textplain = String.format(getString(R.string.val_mg_invalid_subscriberId_length), strLen.toString());
                activity.showErrorTextInputLayout(txtSubsNo, textplain);
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the stored operator and region ids back into list positions, taking the first match.
     * If an id is not found, the old index stays. Both lists must already be loaded.
     */
    public void setSelectedIndex() {
        for (int i = 0; i < mobileOperatorList.size(); i++) {
            if (mobileOperatorList.get(i).getOperatorId() == operatorId) {
                RechargeForm.this.operatorSelectedIndex = i;
                break;
            }
        }
        for (int j = 0; j < regionList.size(); j++) {
            if (regionList.get(j).getRegion_id() == regionId) {
                Log.e("KK", j + "sel " + regionList.get(j).getName());

                RechargeForm.this.circleSelectedIndex = j;
                break;
            }
        }
    }

    private boolean validateDTH() {
        // Stops at the first failing check and shows one message. A missing operator gets an alert
        // dialog, while the field errors show inline on their inputs.
        if (!Utils.validateNotBlank(dthOperator.getText().toString())) {
            Utils.showErrorAlert(getString(R.string.val_mg_blank_operator), getActivity(), "Error");
        } else if (!Utils.validateNotBlank(txtSubsNo.getText().toString())) {
            activity.showErrorTextInputLayout(txtSubsNo, getString(R.string.val_mg_blank_subscriberId));
        } else if (!Utils.validateNotBlank(txtDthMobile.getText().toString())) {
            activity.showErrorTextInputLayout(txtDthMobile, getString(R.string.val_mg_blank_mobile));
        } else if (!Utils.validateIsMobile(txtDthMobile.getText().toString())) {
            activity.showErrorTextInputLayout(txtDthMobile, getString(R.string.val_mg_invalid_mobile));
        } else {
            return true;
        }
        return false;
    }


    public void onErrorResponse(VolleyError error) {
        // Network errors become a toast through VolleyErrorHelper.
        VolleyErrorHelper.callErrorToast(error, getActivity());
    }

    public Integer getRechargeType() {
        return null;
    }


    public void onMobilePlanResponse(CommonJsonArrayModel<RechargePlans> res) {
        // Enabled again first, so the button works again on every path, including a failure.
        btnMobileViewAllPlans.setEnabled(true);
        if (res.getSucceeded() == 1) {
            try {
                ArrayList<RechargePlans> rechargePlanData = (ArrayList<RechargePlans>) res.getData();
                // A non-empty list opens the plan screen with the region and operator names under
                // request code 2. An empty list shows an alert for that region and operator
                // instead.
                if (rechargePlanData.size() > 0) {
                    Intent intent = new Intent((FragmentActivity) activity, RechargePlanActiity.class);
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
        } else {
            Toast.makeText(getActivity(), R.string.error_text_plans, Toast.LENGTH_SHORT).show();
        }
    }

    public void onDthPlanResponse(CommonJsonArrayModel<RechargePlans> res) {
        // Unlike the mobile handler, this one opens the plan screen even when the list is empty,
        // using request code 3. On failure it shows the server message as a toast.
        btnDthViewAllPlans.setEnabled(true);
        if (res.getSucceeded() == 1) {
            try {
                ArrayList<RechargePlans> rechargePlanData = (ArrayList<RechargePlans>) res.getData();
                Intent intent = new Intent((FragmentActivity) activity, RechargePlanActiity.class);
                intent.putExtra("rechargePlanData", rechargePlanData);
                intent.putExtra("operator", dthOperator.getText().toString());
                startActivityForResult(intent, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), res.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean validateMobile() {
        // Checks run in the order of the form, and the first failure reports its message. The
        // amount is parsed as a double and compared with the minimum from an integer resource, so
        // "9.5" below a minimum of 10 fails.
        if (!Utils.validateNotBlank(txtMobileNumber.getText().toString())) {
            activity.showErrorTextInputLayout(txtMobileNumber, getString(R.string.val_mg_blank_mobile));
        } else if (!Utils.validateIsMobile(txtMobileNumber.getText().toString())) {
            activity.showErrorTextInputLayout(txtMobileNumber, getString(R.string.val_mg_invalid_mobile));
        } else if (!Utils.validateNotBlank(operator.getText().toString())) {
            Utils.showErrorAlert(getString(R.string.val_mg_blank_operator), getActivity(), "Error");
        } else if (!Utils.validateNotBlank(circle.getText().toString())) {
            Utils.showErrorAlert(getString(R.string.val_mg_blank_circle), getActivity(), "Error");
        } else if (!Utils.validateNotBlank(txtAmount.getText().toString())) {
            activity.showErrorTextInputLayout(txtAmount, getString(R.string.val_mg_blank_amount));
        } else if (Double.parseDouble(txtAmount.getText().toString()) < activity.getIntegerResource(R.integer.min_mobile_recharge_amount)) {
            Utils.showErrorAlert(getString(R.string.val_mg_invalid_amount), getActivity(), "Error");
        } else {
            return true;
        }
        return false;
    }

    // request codes: 1 = contact pick, 2 = mobile plans, 3 = DTH plans
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick leaves every field as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // Utils.retrieveMobileNumberFromIntent reads the number from the picked
                        // contact's URI.
                        String mobileNumber = Utils.retrieveMobileNumberFromIntent(data.getData(), (Activity) activity);
                        txtMobileNumber.setText(mobileNumber);
                    }
                    break;
                case 2:
                    if (data != null && data.hasExtra("rechargeAmount")) {

                        // Keeps only the whole part of a plan amount, for example "199.00" becomes
                        // "199". The brackets make the dot literal. A bare "." regex would match
                        // every character, which leaves an empty array, so the guard below would
                        // skip it.
                        String[] a = data.getStringExtra("rechargeAmount").split("[.]");
                        if (a.length > 0) {
                            txtAmount.setText(a[0]);
                        }
                    }
                    break;
                case 3:
                    if (data != null && data.hasExtra("rechargeAmount")) {
                        String[] a = data.getStringExtra("rechargeAmount").split("[.]");
                        if (a.length > 0) {
                            txtDthAmount.setText(a[0]);
                        }
                    }
                    break;
                default:
            }
        }
    }


    public void onProceedDthRechargeResponse(CommonJsonObjectModel<String> res) {
        if (res.getSucceeded() == 1) {
            // Clears the mobile selection so that coming back to this form restores only the DTH
            // panel.
            operatorSelectedIndex = -1;
            // The amount is read from the free-text field and the points are 4 times it. For
            // example, 300 becomes "300.0" and "1200.0" through string concatenation.
            double amount = Double.parseDouble(txtDthAmount.getText().toString());
            double points = (amount * 4);
            String data = res.getData();
            Bundle b = new Bundle();
            // The response data goes to the receipt screen under the key "expiredList", together
            // with the details of this recharge.
            b.putString("expiredList", data);
            b.putInt("rechargeType", dthRechargeId);
            b.putBoolean("isDthRedemption", true);
            b.putString("rechargeAmount", "" + amount);
            b.putString("rechargePoint", "" + points);
            b.putString("operator", dthOperator.getText().toString());
            b.putString("mobile", txtDthMobile.getText().toString());
            b.putString("subscriber", txtSubsNo.getText().toString());
            Fragment _nFragment = new Recharge_receiptDetail();
            _nFragment.setArguments(b);

            // A user who is not logged in gets AuthFragment, which is handed the receipt fragment.
            // A logged-in user goes straight to the receipt.
            if (!islogin) {
                Fragment newFragment = AuthFragment.newInstance(getActivity(), _nFragment, getReuseLayout());
                callNextFragment(newFragment);

            } else {
                callNextFragment(_nFragment);
            }
        } else {
            Utils.showToast(res.getMessage(), getActivity());
        }
    }

    public void onProceedMobileRechargeResponse(CommonJsonObjectModel<String> res) {
        if (res.getSucceeded() == 1) {
            try {
                // Clears the DTH selection so that coming back restores only the mobile panel.
                dthOperatorSelectedIndex = -1;
                double amount = Double.parseDouble(txtAmount.getText().toString());
                double points = (amount * 4);
                String data = res.getData();
                Bundle b = new Bundle();
                b.putString("expiredList", data);
                b.putString("rechargeAmount", "" + amount);
                b.putString("rechargePoint", "" + points);
                b.putInt("rechargeType", mobileRechargeId);
                b.putBoolean("isMobileRecharge", true);
                b.putString("operator", operator.getText().toString());
                b.putString("mobile", txtMobileNumber.getText().toString());
                b.putString("circle", circle.getText().toString());
                Fragment _nFragment = new Recharge_receiptDetail();
                _nFragment.setArguments(b);

                if (!islogin) {
                    Fragment newFragment = AuthFragment.newInstance(getActivity(), _nFragment, getReuseLayout());
                    callNextFragment(newFragment);
                } else {
                    callNextFragment(_nFragment);
                }

            } catch (Exception e) {}
        } else {
            Utils.showToast(res.getMessage(), getActivity());
        }
    }

    @Override
    public void callNextFragment(Fragment fragment) {
        // Replaces the shared container with the given fragment, using a slide animation. It goes
        // on the back stack so going back shows this form again.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        transaction.addToBackStack(null);
        transaction.replace(getReuseLayout(), fragment);
        transaction.commit();

    }

    /**
     * Dropdown source for mobile operators: an adapter over the list, the anchor view, and a click
     * handler that stores the choice in the outer fragment's fields.
     */
    class OperatorDropDown implements CustomDropDownListView<RechargeOperatorModel> {

        List<RechargeOperatorModel> listItems;
        Activity activity;
        Dropdown dropdown;

        public OperatorDropDown(Activity activity, Dropdown dropdownView, List<RechargeOperatorModel> list) {
            listItems = list;
            this.activity = activity;
            this.dropdown = dropdownView;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public ArrayAdapter<RechargeOperatorModel> getAdapter() {
            // A new adapter is built on each call, always over the list given to the constructor.
            ArrayAdapter<RechargeOperatorModel> operatorAdapter = new ArrayAdapter<>(activity, R.layout.custom_row, listItems);
            return operatorAdapter;
        }

        @Override
        public Dropdown getDropDownView() {
            return dropdown;

        }

        @Override
        public void onItemClick(int position, ListPopupWindow listPopupWindow) {
            RechargeOperatorModel data = listItems.get(position);
            // Stores the id for later requests and shows the name. The plan link then updates once
            // a circle is also set.
            operatorId = data.getOperatorId();
            operator.setText(data.getOperatorName());

            try {
                listPopupWindow.dismiss();
                showViewPlan();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set after the try block, so the index is recorded even if dismiss or showViewPlan
            // throws.
            operatorSelectedIndex = position;
        }

    }

    /**
     * Dropdown source for circles. Its click handler works on the outer regionList and regionPopup
     * fields, which retainMobileRegion sets when it builds this object.
     */
    class RegionDropDown implements CustomDropDownListView<RechargeRegionModel> {

        List<RechargeRegionModel> listItems;
        Activity activity;
        Dropdown dropdown;

        public RegionDropDown(Activity activity, Dropdown dropdownView, List<RechargeRegionModel> list) {
            listItems = list;
            this.activity = activity;
            this.dropdown = dropdownView;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public ArrayAdapter<RechargeRegionModel> getAdapter() {
            ArrayAdapter<RechargeRegionModel> operatorAdapter = new ArrayAdapter<>(activity, R.layout.custom_row, listItems);
            return operatorAdapter;
        }

        @Override
        public Dropdown getDropDownView() {
            return dropdown;

        }

        @Override
        public void onItemClick(int position, ListPopupWindow listPopupWindow) {
            RechargeRegionModel data = regionList.get(position);
            // The region id goes into plan and recharge requests, and the name into the circle
            // dropdown.
            regionId = data.getRegion_id();

            circle.setText(data.getName());

            try {
                regionPopup.dismiss();
                showViewPlan();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recorded for retainState, which uses it to look up the circle name again.
            circleSelectedIndex = position;

        }

    }

    /**
     * Dropdown source for DTH operators. Picking one sets the current operator model, prefills
     * saved data, caps the subscriber length and chooses between fixed and free-text amounts.
     */
    class OperatorDthDropDown implements CustomDropDownListView<RechargeOperatorModel> {

        List<RechargeOperatorModel> listItems;
        Activity activity;
        Dropdown dropdown;

        public OperatorDthDropDown(Activity activity, Dropdown dropdownView, List<RechargeOperatorModel> list) {
            listItems = list;
            this.activity = activity;
            this.dropdown = dropdownView;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public ArrayAdapter<RechargeOperatorModel> getAdapter() {
            ArrayAdapter<RechargeOperatorModel> operatorAdapter = new ArrayAdapter<>(activity, R.layout.custom_row, listItems);
            return operatorAdapter;
        }

        @Override
        public Dropdown getDropDownView() {
            return dropdown;

        }

        @Override
        public void onItemClick(int position, ListPopupWindow listPopupWindow) {
            // The outer dth field is read later by validation and by the fixed amount popups, so
            // it has to be set before anything else here.
            dth = dthOperatorList.get(position);
            dthCode = dth.getOperatorCode();
            dthOperator.setText(dth.getOperatorName());
            // Called before the fixed amount branch below, because it forces the free-text amount
            // on and that branch may switch it off again.
            showViewPlanDth();

            // prefill the form from saved DTH data of this operator
            try {
                if (islogin) {
                    // For a logged-in user, the "dthData" preference holds a JSON array. Each
                    // entry whose OperatorId string equals this operator's id fills the amount,
                    // subscriber and mobile fields. The loop doesn't break, so the last matching
                    // entry wins.
                    JSONArray dthData = new JSONArray(generalPrefs.getString("dthData"));
                    for (int i = 0; i < dthData.length(); i++) {
                        if (Integer.toString(dth.getOperatorId()).equalsIgnoreCase(dthData.getJSONObject(i).getString("OperatorId"))) {

                            // The free-text amount keeps only the whole part, for example "150.00"
                            // becomes "150", while fixedAmount gets the full stored text.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            dthOperatorId = dth.getOperatorId();

            dthOperatorSelectedIndex = position;

            String[] dthLength = null;
            if (dth.getLength() != null) {
                dthLength = dth.getLength().split(",");
            }
            int lenth = 0;
            if (dthLength != null) {
                // The cap is the last entry of the length list. For example, "8,10" allows up to
                // 10 characters. It is stored in the static field so onResume can apply it again,
                // and it stays 0 when the operator has no length list.
                lenth = Integer.parseInt(dthLength[dthLength.length - 1]);
                subscriberLength = lenth;
            }
            txtSubsNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lenth)});

            String[] dthFixedAmount = null;
            if (dth.getFixedAmount() != null) {
                dthFixedAmount = dth.getFixedAmount().split(",");
            }
            // An operator with fixed amounts gets a dropdown of those values and no plan link.
            // Otherwise the free-text amount is shown and fixedAmountVisible is cleared.
            if (dthFixedAmount != null && dthFixedAmount.length != 0) {
                btnDthViewAllPlans.setVisibility(View.GONE);
                fixedAmount.setHint(getString(R.string.amount_hint));
                amountAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_row, dthFixedAmount);

                dthAmountPopup = new ListPopupWindow(getActivity());
                dthAmountPopup.setAdapter(amountAdapter);
                dthAmountPopup.setAnchorView(fixedAmount);
                dthAmountPopup.setModal(true);
                dthAmountPopup.setVerticalOffset(5);


                dthAmountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                        // The amount list is split again on each click, and the chosen position is
                        // stored so retainState can show the same amount.
                        String[] strAmount = dth.getFixedAmount().split(",");
                        fixedAmount.setText(strAmount[position]);
                        dthAmountSelectedIndex = position;
                        fixedAmountVisible = true;


                        double points = (Double.parseDouble(fixedAmount.getText().toString()) * 4);

                        try {
                            dthAmountPopup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                fixedAmount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        try {
                            Utils.hideKeyboard((FragmentActivity) activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dthAmountPopup.show();
                    }
                });

                txtDthAmount.setVisibility(View.GONE);
                // The parent layout of the free-text amount is hidden too, not just the field, so
                // nothing of that row stays visible.
                Util.getParentLayout(txtDthAmount).setVisibility(View.GONE);
                fixedAmount.setVisibility(View.VISIBLE);
            } else {
                fixedAmount.setVisibility(View.GONE);
                txtDthAmount.setVisibility(View.VISIBLE);
                Util.getParentLayout(txtDthAmount).setVisibility(View.VISIBLE);
                fixedAmountVisible = false;
            }

            try {
                // Closes the operator list last, after all fields and amount widgets are set.
                dthPopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public Activity getRechargeActivity() {
        // Returns the stored listener cast back to an Activity.
        return (Activity) activity;
    }

}
