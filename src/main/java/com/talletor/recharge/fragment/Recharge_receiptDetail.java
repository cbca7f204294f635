/*
 * Fragment for the recharge receipt step: it shows the chosen recharge and the user's contact
 * details, then saves the recharge and hands the booking to payment. onActivityCreated drives the
 * flow. It reads the argument bundle, works out the point cost, sends the stored proceed request,
 * fills the views and wires the redeem and edit buttons. Proceed callbacks write the returned
 * request number into the arguments under "expiredList", and getMobileRechargeRequest later reads
 * it back for the save call. Contact details come from the static AddressCommonFragment.bundleData
 * when it is set, otherwise from the session profile. The save response clears that static and, on
 * success, calls Utils.gotoPayment with an order summary.
 */
package com.talletor.recharge.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.AddressCommonFragment;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.fragment.TnCFragment;
import com.talletor.common.helper.FormFeildSettingManager;
import com.talletor.common.helper.Utils;
import com.talletor.common.interfaces.CustomDropDownListView;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.BookingIdModel;
import com.talletor.common.model.OrderDetails;
import com.talletor.customviews.Dropdown;
import com.talletor.customviews.InfoDialog;
import com.talletor.customviews.ListPopupWindow;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.payment.fragment.OrderConfirmWithPoint;
import com.talletor.recharge.RechargeRequest;
import com.talletor.recharge.helper.RechargeAddressListner;
import com.talletor.recharge.model.GetMemberAvailablePointsResponse;
import com.talletor.recharge.model.ProceedRechargeResponse;
import com.talletor.recharge.model.ProceedToRechargeRequestModel;
import com.talletor.recharge.model.SaveRechargeRequest;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonPreference;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.util.Vector;

import mpoint.com.mpointintegration.mpoint.model.GeneralRequestModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for RechargeRequest network callbacks and as the payment-summary view
 * provider for OrderConfirmWithPoint.
 */
public class Recharge_receiptDetail extends BaseFragment implements RechargeRequest.RechargeReceiptListner, OrderConfirmWithPoint.PaymentSummaryViewListner {

	String[] salutationList;
    Dropdown salutation;
	private LinearLayout back;
	private ImageView iv_back;
	private ImageView iv_menu;
	Button redeem;
	CommonRequest<ProceedToRechargeRequestModel> requestRecharge;
	EditText firstname;
	EditText middlename;
	EditText lastname;
	EditText phone;
	EditText email;
	FormFeildSettingManager formb;
	private String smobile;
	private String semail;
	PreferenceGet preferenceGet;
	InfoDialog dialog;
	TextView rec_mobile_num;
	TextView rec_email_txt;
	TextView txt_tnc;
	ImageView operatorImage;
	TextView RupeeToRedeem;
	TextView PointsToRedeem;
	ImageView editView;
	ImageView rechargeIconReceipt;
	LinearLayout deviceOperator;
	TextView contanctName;
	TextView mobileNumToRecharge;
	TextView operatorName;
	TextView circleName;
	TextView subscribeId;
	TextView planDetails;
	/**
	 * Created in onActivityCreated with this fragment as its listener, so every proceed and save
	 * response returns to the callbacks below.
	 */
	private RechargeRequest rechargeRequest = null;
	int rechargeType = 0;
	/**
	 * Point balance and its amount value; the point fields are refreshed from a successful points
	 * response and stored back to the session.
	 */
	public double currentPoints = 0d;
	public double currentAmounts = 0d;
	public double PointRate = 0.25;
	boolean isDialogAlreadyShown = false;
	/**
	 * Recharge amount from the arguments and its point cost. Both are set in onActivityCreated and
	 * later reused for the receipt text and the payment summary.
	 */
	double TotalAmount = 0;
	double TotalPoints = 0;
	/**
	 * The fragment's own argument bundle, not a copy, so keys put here ("rechargePoint",
	 * "expiredList") stay on the arguments.
	 */
	Bundle bundleArg = null;

	/*Recharge Summary Objects*/
	TextView tv_mobilenum;
	TextView tv_region;
	TextView tv_operator;
	TextView tv_rechargeamount;
	TextView tv_subscriberID;

	/**
	 * Host activity, cast in several places to FragmentActivity, BaseActivity, TalletorActivity
	 * and Activity, so the host must be all of these.
	 */
	private TalletorMainFragment.RewardActivityListner activity;
	boolean isMobileRecharge = false;
	/**
	 * Handed to AddressCommonFragment whenever the user is sent to edit contact details.
	 */
	AddressCommonFragment.AddressCommonListner addressCommonListner = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recharge_receipt_detail, container, false);
		return rootView;
	}



	/**
	 * Used by every failure dialog here, so dismissing any of them also leaves this screen.
	 */
	View.OnClickListener listnerFailedProceed=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onProceedRechargeFailDialogClose();
		}
	};

	/**
	 * Dismisses whichever dialog was last stored in the dialog field, then pops this fragment off
	 * the host's back stack.
	 */
	public void onProceedRechargeFailDialogClose(){
		dialog.dismiss();
		((BaseActivity)activity).getSupportFragmentManager().popBackStack();
	}

	/**
	 * On success, copies points, their amount value and the point rate into fields and saves
	 * points and rate to the session. Any other result shows the server message in a dialog that
	 * closes this screen.
	 */
	@Override
	public void onGetCurrentPointResponse(CommonJsonObjectModel<GetMemberAvailablePointsResponse> res) {
		if(res.getSucceeded()==1){
			currentPoints=res.getData().getPoints();
			currentAmounts=res.getData().getPointsValueInAmount();
			PointRate=res.getData().getPointRate();
			preferenceGet.setPointInAccount(currentPoints);
			preferenceGet.setPointRate(PointRate);
		}else {
			dialog = ((BaseActivity)activity).showInfoDialog(getActivity(), res.getMessage(), listnerFailedProceed);
		}
	}

	/**
	 * Inflates the recharge summary layout, fills it from the arguments and appends it to the
	 * given view. That view must be a LinearLayout for the cast to succeed.
	 */
	@Override
	public void drawSummaryLayout(View view, Bundle bundle) {
			View mySummaryView  = LayoutInflater.from((Activity) activity).inflate(R.layout.order_summary_recharge,null);
			displaySummary(mySummaryView);
			((LinearLayout)view).addView(mySummaryView);
	}


	/**
	 * Binds the receipt views and fills them. It reads bundleArg and TotalPoints, so it must run
	 * after onActivityCreated has set them.
	 */
	public void initVariables() {
		String tempString = null;
		// Resource id for a mobile recharge; any other rechargeType value is treated as DTH in the
		// branches below.
		final Integer mobileRechargeId = Utils.getIntResource(R.integer.mobile_recharge, (FragmentActivity) activity);
		Utils.getIntResource(R.integer.dth_recharge, (FragmentActivity) activity);

	deviceOperator = (LinearLayout) getView().findViewById(R.id.deviceOperator);
	rechargeIconReceipt = (ImageView) getView().findViewById(R.id.rechargeIconReceipt);
    operatorImage = (ImageView) getView().findViewById(R.id.operatorImage);
       PointsToRedeem = (TextView) getView().findViewById(R.id.PointsToRedeem);
       RupeeToRedeem = (TextView) getView().findViewById(R.id.RupeeToRedeem);
       contanctName = (TextView) getView().findViewById(R.id.contanctName);
       mobileNumToRecharge = (TextView) getView().findViewById(R.id.mobileNumToRecharge);
		operatorName = (TextView) getView().findViewById(R.id.operatorName);
		circleName = (TextView) getView().findViewById(R.id.circleName);
		subscribeId = (TextView) getView().findViewById(R.id.subscribeId);
       planDetails = (TextView) getView().findViewById(R.id.planDetails);
		rec_mobile_num=(TextView)getView().findViewById(R.id.rec_mobile_num);
		rec_email_txt=(TextView)getView().findViewById(R.id.rec_email_txt);
		txt_tnc=(TextView)getView().findViewById(R.id.txtTerms);

		final String tnc_txt = getString(R.string.cart_terms_condition);
		// The terms string must be at least 20 characters long, since the span starts 20
		// characters before its end; a shorter string makes setSpan throw.
		SpannableString ss = new SpannableString(tnc_txt);

		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View textView) {
				TnCFragment tnc=new TnCFragment();
				Bundle b1=new Bundle();
				// The terms dialog receives the HTML file name built from the prefix string
				// followed by the recharge terms string.
				b1.putString("htmlFileName",getString(R.string.tnc_url_prefix)+getString(R.string.recharge_tnc_url));
				tnc.setArguments(b1);

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				// DialogFragment.show commits this transaction. Because it is on the back stack,
				// pressing back removes the dialog.
				ft.addToBackStack(null);

				tnc.show(ft, "point_filter");
			}
		};
		// The last 20 characters of the terms text open the terms dialog
		ss.setSpan(clickableSpan, tnc_txt.length()-20,tnc_txt.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_tnc.setText(ss);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
		txt_tnc.setMovementMethod(LinkMovementMethod.getInstance());

    /*Edit contact detail button*/
	editView = (ImageView) getView().findViewById(R.id.editContactDetail);

       // The amount comes straight from the arguments, while the points use TotalPoints computed
       // from that amount in onActivityCreated.
       RupeeToRedeem.setText(String.format(getString(R.string.amount_rs), bundleArg.getDouble("rechargeAmount")));
       PointsToRedeem.setText(String.format(getString(R.string.point_dis_only), TotalPoints));
       mobileNumToRecharge.setText(bundleArg.getString("mobile"));
	   operatorName.setText(bundleArg.getString("operator"));
	   operatorName.setVisibility(View.VISIBLE);
	   circleName.setText(bundleArg.getString("circle"));
	   subscribeId.setText(bundleArg.getString("subscriber"));

	   tempString = bundleArg.getString("contactName");

	   // Mobile recharges hide only the subscriber id. DTH hides the circle, the mobile number and
	   // the operator row, leaving the subscriber id.
	   if(bundleArg.getInt("rechargeType") == (int) mobileRechargeId){
		 	subscribeId.setVisibility(View.GONE);
	   }else{
			circleName.setVisibility(View.GONE);
			mobileNumToRecharge.setVisibility(View.GONE);
			deviceOperator.setVisibility(View.GONE);
	   }
	   // The contact name row is hidden when the name is null or empty.
	   if(tempString!=null && !tempString.isEmpty()){
		   contanctName.setText(bundleArg.getString("contactName"));
	   }else{
		   contanctName.setVisibility(View.GONE);
	   }

	   tempString = bundleArg.getString("rechargeplan");

	   // A plan string of the form "description|validity" is shown on two lines. For example
	   // "Talktime 100|28 days" becomes "Talktime 100", a line break, then "Validity: 28 days".
	   // Text after a second pipe is dropped. A trailing pipe leaves one part after split, so the
	   // whole string is shown as HTML unchanged.
	   if (tempString != null && tempString != "" && tempString.length()>0){
		   Log.d("rechargePlanStr", "initVariables: "+tempString);
		   String[] splits = tempString.split("\\|");
		   if(splits.length>1){
			   planDetails.setText(Html.fromHtml(splits[0]+"<br/> Validity: " + splits[1]));
		   }
		   else{
			   planDetails.setText(Html.fromHtml(tempString));
		   }
	   }

	   // Picks the receipt icon with the same mobile-versus-other test used above.
	   if(bundleArg.getInt("rechargeType") == (int) mobileRechargeId){
	       rechargeIconReceipt.setImageDrawable(getResources().getDrawable(R.drawable.mobile_reciept_screen_icon));
       }
	   else{
		   rechargeIconReceipt.setImageDrawable(getResources().getDrawable(R.drawable.dth_icon));
	   }
        }


	/**
	 * Fills the payment summary from the arguments. For a mobile recharge it hides the row around
	 * the subscriber id; otherwise it hides the row around the region. Both row parents must be
	 * LinearLayouts.
	 */
	public void displaySummary(View view){
		final Integer mobileRechargeId = Utils.getIntResource(R.integer.mobile_recharge, (FragmentActivity) activity);
		Utils.getIntResource(R.integer.dth_recharge, (FragmentActivity) activity);
		tv_mobilenum = (TextView) view.findViewById(R.id.tv_mobilenum);
		tv_region = (TextView) view.findViewById(R.id.tv_region);
		tv_operator = (TextView) view.findViewById(R.id.tv_operator);
		tv_rechargeamount = (TextView) view.findViewById(R.id.tv_rechargeamount);
		tv_subscriberID = (TextView) view.findViewById(R.id.tv_subscriberID);

		tv_mobilenum.setText(bundleArg.getString("mobile"));
		tv_subscriberID.setText(bundleArg.getString("subscriber"));
		tv_region.setText(bundleArg.getString("circle"));
		tv_operator.setText(bundleArg.getString("operator"));
		tv_rechargeamount.setText(bundleArg.getDouble("rechargeAmount") + "");

		if (bundleArg.getInt("rechargeType") == (int) mobileRechargeId) {
			((LinearLayout)tv_subscriberID.getParent()).setVisibility(View.GONE);
		}
		else {
			((LinearLayout)tv_region.getParent()).setVisibility(View.GONE);
		}


	}

	/**
	 * Builds the save request from the current contact bundle and the request number stored under
	 * "expiredList". If no proceed response has stored one yet, the request number is null.
	 */
	public CommonRequest<SaveRechargeRequest> getMobileRechargeRequest(){

		SessionManager sessionManager=SessionManager.getInstance(((FragmentActivity)activity).getApplicationContext());
		final ApplicationDataModel applicationDataModel=sessionManager.getApplicationData();
		sessionManager.setApplicationData(applicationDataModel);
		CommonRequest<SaveRechargeRequest> request=new CommonRequest<>(new SaveRechargeRequest());

		Bundle bundle = getBundleForContactDetail();

		request.getData().setContactMobileNumber(bundle.getString("phone"));
		// The email is trimmed, so a null email here throws; the redeem handler only calls this
		// after validateFields passes.
		request.getData().setEmail( bundle.getString("email").trim() + "");
		request.getData().setFirstname(bundle.getString("firstname"));
		request.getData().setLastName(bundle.getString("lastname"));
		request.getData().setPhone(bundle.getString("phone"));


		// A null or empty salutation falls back to the literal title "Mr.".
		if (bundle.getString("salutation") != null && !bundle.getString("salutation").isEmpty()) {
			request.getData().setTitle("" + bundle.getString("salutation"));
		}
		else{
			request.getData().setTitle("Mr."); //Default Value
		}

		request.getData().setRequestNo(bundleArg.getString("expiredList"));
		// The member id comes from the session snapshot held by preferenceGet.
		request.getData().setMemberId(preferenceGet.getMemberId());

	return request;
	}

	/**
	 * <h1>showInSufficientPointBalancePopUp</h1>
	 * This method is responsible for showing up a pop up when user has insufficient
	 * point balance i.e.One can not redeem.
	 *
	 */
	public void showInSufficientPointBalancePopUp() {
		// Closing this dialog pops the fragment, as the failure dialogs do.
		dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), getString(R.string.plan_recharge_insuff_point_error), listnerFailedProceed);
	}


	/**
	 * Loads the salutation array only when the field is tapped. The chosen position comes back
	 * through DropDownListener.
	 */
	public void initializeSalutation(){

		salutation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				salutationList = getResources().getStringArray(R.array.salutations);
				Util.showCustomDialogListExtend((Context) activity, new DropDownListener(), salutation.getId(),salutationList);
			}
		});
	}


	/**
	 * The position indexes salutationList, which the click handler in initializeSalutation fills
	 * before the list is shown.
	 */
	public void onSalutationItemSelect(int position){
		salutation.setText(salutationList[position].toString());
	}

	/**
	 * Pops the back stack immediately rather than scheduling the pop.
	 */
	@Override
	public void onBackPress() {
		((TalletorActivity)activity).getSupportFragmentManager().popBackStackImmediate();
	}

	/**
	 * Spinner callbacks are routed by view id, so only a click reported for the salutation field
	 * changes it.
	 */
	class DropDownListener implements CommonSpinnerInterface {
		@Override
		public void onCustomSpinnerClick(Integer ID, Integer position) {
			if( salutation.getId()==ID)onSalutationItemSelect(position);
		}
	}

	/**
	 * Dropdown adapter over a fixed string list using the custom_row layout. A click writes the
	 * picked item into the dropdown and closes the popup.
	 */
	class SalutationSpinner implements CustomDropDownListView<String>{
		Activity activity;
		String[] listItems;
		Dropdown dropdown;

		public SalutationSpinner(Activity activity, Dropdown dropdownView, String[] list) {
			this.listItems = list;
			this.activity = activity;
			this.dropdown = dropdownView;
		}

		@Override
		public Activity getActivity() {
			return activity;
		}

		@Override
		public ArrayAdapter<String> getAdapter() {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.custom_row, listItems);
			return adapter;
		}

		@Override
		public Dropdown getDropDownView() {
			return dropdown;
		}

		@Override
		public void onItemClick(int position, ListPopupWindow listPopupWindow) {
			dropdown.setText(listItems[position].toString());
			listPopupWindow.dismiss();
		}
	}

	/**
	 * Order matters here. activity is set first because PreferenceGet's constructor and the Utils
	 * calls use it. preferenceGet exists before any contact bundle is built. bundleArg and
	 * TotalPoints are set before initVariables reads them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must implement RewardActivityListner, otherwise this cast throws.
		activity = (TalletorMainFragment.RewardActivityListner) getActivity();
		activity.setPageTitle(getString(R.string.recharge_action_bar_title));
		rechargeRequest = new RechargeRequest(this);
		if(getActivity()!=null) {
			Utils.refreshPoints((FragmentActivity) activity);
		}
		// Constructed after activity is assigned, because its constructor reads the outer activity
		// field.
		preferenceGet=new PreferenceGet(activity.getGeneralPrefs());
		((BaseActivity)activity).showPointOnActionBar(activity.getCustomActionBar());
		redeem = (Button) getView().findViewById(R.id.summ_redeem);
		// The fragment must have been given arguments; every later read assumes bundleArg is not
		// null.
		bundleArg = getArguments();
		TotalAmount = bundleArg.getDouble("rechargeAmount");
		// Stores the point cost of the amount, from Utils.getPointForAmount, under "rechargePoint"
		// in the arguments.
		bundleArg.putDouble("rechargePoint",Utils.getPointForAmount(TotalAmount, (Activity) activity));
		TotalPoints=Utils.getPointForAmount(TotalAmount, (Activity) activity);
		// The serialized proceed request must be present under "rechargeRequest", since
		// proceedRecharge below dereferences it.
		requestRecharge =(CommonRequest<ProceedToRechargeRequestModel>) bundleArg.getSerializable("rechargeRequest");
		isMobileRecharge = bundleArg.getBoolean("isMobileRecharge",false);

		// Recomputes the point cost from the same amount and overwrites TotalPoints with it.
		Double rechargeAmount = bundleArg.getDouble("rechargeAmount");
		Double rechargePoint =Utils.getPointForAmount(rechargeAmount, (BaseActivity)activity);
		int type = bundleArg.getInt("rechargeType");
		rechargeType = type;
		TotalPoints = rechargePoint;
		// Starts from the session's stored balance, which a later points response may update.
		currentPoints=preferenceGet.getPointInAccount();
		redeem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(getActivity());

				// Valid contact details lead straight to the save call. Invalid ones open
				// AddressCommonFragment with the current contact bundle so the user can correct
				// them.
				if (validateFields() ) {

					final CommonRequest<SaveRechargeRequest> request= getMobileRechargeRequest();
					rechargeRequest.saveRecharge(request.getObject());
				}
			else{
						addressCommonListner = new RechargeAddressListner();
						Bundle bundle = getBundleForContactDetail();
						AddressCommonFragment addressCommonFragment = new AddressCommonFragment();
						addressCommonFragment.setArguments(bundle);
						addressCommonFragment.setAddressCommonListner(addressCommonListner);
						callNextFragmentWithActivity(addressCommonFragment, (Activity) activity);
				}

			}
		});

		// Sent before initVariables, and its response stores the request number that the save
		// request needs.
		rechargeRequest.proceedRecharge(requestRecharge.getObject());
		initVariables();

		// Opens the same contact editor as the invalid-redeem path, whatever the current values
		// are.
		editView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					addressCommonListner = new RechargeAddressListner();
					Bundle bundle = getBundleForContactDetail();
					AddressCommonFragment addressCommonFragment = new AddressCommonFragment();
					addressCommonFragment.setArguments(bundle);
					addressCommonFragment.setAddressCommonListner(addressCommonListner);
					callNextFragmentWithActivity(addressCommonFragment, (Activity) activity);
			}
		});

		loadContactDetails();

	}


	/**
	 * Checks, in order: email not blank, email format, phone not blank, phone format. Only the
	 * first failure is reported, and the result is true only when all four pass.
	 */
	public boolean validateFields(){
		boolean isValidate=false;

		final Bundle bundle = getBundleForContactDetail();

		if(!Utils.validateNotBlank(bundle.getString("email"))){
			Utils.showErrorAlert(getString(R.string.val_mg_blank_email),getActivity(),"Error");
		}
		else if(!Utils.validateIsEmail(bundle.getString("email"))){

			Utils.showErrorAlert(getString(R.string.val_mg_invalid_email),getActivity(),"Error");
		}
		else if(!Utils.validateNotBlank(bundle.getString("phone"))){
			Utils.showErrorAlert(getString(R.string.val_mg_blank_mobile),getActivity(),"Error");
		}
		else if(!Utils.validateIsMobile(bundle.getString("phone"))){
			Utils.showErrorAlert(getString(R.string.val_mg_invalid_mobile),getActivity(),"Error");
		}
		else {
			isValidate = true;
		}

		return isValidate;
	}

	/**
	 * Shows the contact phone, reduced by Util.getMobileTenDigit and prefixed with "+91", and the
	 * contact email.
	 */
	public void loadContactDetails(){

		Bundle bundle = getBundleForContactDetail();
		if (AddressCommonFragment.bundleData != null) {
			bundle = AddressCommonFragment.bundleData;
		}

		String mobile = Util.getMobileTenDigit(bundle.getString("phone"));

		rec_mobile_num.setText("+91" + mobile);
		rec_email_txt.setText(bundle.getString("email"));
	}

	/**
	 * Edited details held in the static AddressCommonFragment.bundleData win. That same bundle
	 * object is returned, so changes to the result change the shared static. Otherwise a new
	 * bundle is built from the session profile under the keys email, phone, firstname, middlename,
	 * lastname and salutation.
	 */
	public Bundle getBundleForContactDetail(){

		Bundle bundle = null;

		if(AddressCommonFragment.bundleData!=null){
			bundle= AddressCommonFragment.bundleData;
		}
		else{
			bundle=new Bundle();
			bundle.putString("email",preferenceGet.getEmail());
			bundle.putString("phone",preferenceGet.getMobile());
			bundle.putString("firstname",preferenceGet.getFirstName());
			bundle.putString("middlename",preferenceGet.getMiddleName());
			bundle.putString("lastname",preferenceGet.getLastName());
			bundle.putString("salutation",preferenceGet.getSalutation());
		}

		return bundle;

	}


	/**
	 * On success, keeps the request number under "expiredList" only when it is non-empty. An empty
	 * number or a failed result shows the server message in a dialog that closes the screen.
	 */
	@Override
	public void onProceedMobileRechargeResponse(CommonJsonObjectModel<ProceedRechargeResponse> res) {
		if (res.getSucceeded() == 1) {
			String RequestNo=res.getData().getRequestNo();
			if(RequestNo!=null&&!RequestNo.isEmpty()) {

				bundleArg.putString("expiredList",RequestNo);

			}else{
				dialog = ((BaseActivity)activity).showInfoDialog(getActivity(), res.getMessage(), listnerFailedProceed);
			}
		}else {
			dialog = ((BaseActivity)activity).showInfoDialog(getActivity(), res.getMessage(), listnerFailedProceed);

		}
	}

	/**
	 * Unlike the mobile callback, this stores whatever request number came back, without checking
	 * for null or empty.
	 */
	@Override
	public void onProceedDthRechargeResponse(CommonJsonObjectModel<ProceedRechargeResponse> res) {
		if (res.getSucceeded() == 1) {
			String data=res.getData().getRequestNo();
			new CommonRequest<>(new GeneralRequestModel());
			bundleArg.putString("expiredList",data);

		}else {
			dialog = ((BaseActivity)activity).showInfoDialog(getActivity(), res.getMessage(), listnerFailedProceed);

		}
	}



	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Lets RechargeRequest reach the host activity.
	 */
	@Override
	public Activity getRechargeActivity() {
		return (Activity) activity;
	}

	/**
	 * Shows one generic toast for any network error. It needs the fragment to still be attached,
	 * because getActivity is dereferenced.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		Utils.showToast(getActivity().getResources().getString(R.string.err_occured_req_process),getActivity());
	}

	/**
	 * Reports the recharge type from the arguments, so it needs bundleArg, which is set in
	 * onActivityCreated.
	 */
	@Override
	public Integer getRechargeType() {
		return bundleArg.getInt("rechargeType");
	}

	/**
	 * Clears the shared edited contact details first, on success and failure alike, so a later
	 * screen falls back to session data.
	 */
	@Override
	public void onSaveRechargeResponse(CommonJsonObjectModel<BookingIdModel> res) {
		AddressCommonFragment.bundleData = null;
		if (res.getSucceeded() == 1) {
				int bookingId=res.getData().getBookingId();
				// Widened to long before being put into the JSON object as "BookingId".
				long temp=bookingId;
				JSONObject obj = new JSONObject();
				try {
					obj.put("BookingId", temp);
					Vector<OrderDetails> info=new Vector<OrderDetails>();

					String serviceType;

					// The mobile flag from the arguments picks the service title and whether the
					// circle or the subscriber id goes into the summary.
					if(isMobileRecharge==true){
						serviceType = getString(R.string.order_summary_rechg_mob_title);
					}
					else{
						serviceType = getString(R.string.order_summary_rechg_dth_title);
					}

					info.add(new OrderDetails(getString(R.string.order_summary_service_type_title),serviceType));
					info.add(new OrderDetails(getString(R.string.order_summary_operator_title), bundleArg.getString("operator")));
					info.add(new OrderDetails(getString(R.string.order_summary_mobile_title), bundleArg.getString("mobile")));
					if(isMobileRecharge == false)
						info.add(new OrderDetails(getString(R.string.order_summary_subscriber_title), bundleArg.getString("subscriber")));
					else
						info.add(new OrderDetails(getString(R.string.order_summary_circle_title), bundleArg.getString("circle")));

					// Totals are formatted to two decimals, so an amount of 149 appears as
					// "149.00".
					info.add(new OrderDetails(getString(R.string.order_summary_totamount_title), String.format("%.2f",TotalAmount)));
					info.add(new OrderDetails(getString(R.string.order_summary_totpoint_title), String.format("%.2f",TotalPoints)));

					Bundle bundle=new Bundle();
					bundle.putString("json",obj.toString());
					bundle.putSerializable("vector",info);
					bundle.putString("BookingType",res.getData().getBookingType());
					bundle.putInt("BookingId",res.getData().getBookingId());
					// The required points are recomputed from TotalAmount, while the value passed
					// to gotoPayment is TotalPoints after Utils.RoundTo2Decimals.
					bundle.putDouble("RequiredPoint",Utils.getPointForAmount(TotalAmount, (Activity) activity));
					double reqpoint=Utils.RoundTo2Decimals(TotalPoints);
					Utils.RoundTo2Decimals(preferenceGet.getPointInAccount());
					Utils.gotoPayment(reqpoint,(FragmentActivity)activity,bundle, getReuseLayout(),null);


				} catch (JSONException e) {
					// Only JSONObject.put can throw here. The error is printed and payment is not
					// opened.
					e.printStackTrace();
				}

		}else {
			dialog = ((BaseActivity)activity).showInfoDialog(getActivity(), res.getMessage(), listnerFailedProceed);

		}
	}
	/**
	 * Holds the session's ApplicationDataModel fetched when it is constructed. Getters read that
	 * held object, and the setters change it and save it back through SessionManager.
	 */
	class PreferenceGet{
		ApplicationDataModel applicationDataModel;
		public PreferenceGet(CommonPreference commonPreference) {


			SessionManager sessionManager=SessionManager.getInstance(((FragmentActivity)activity).getApplicationContext());
			applicationDataModel=sessionManager.getApplicationData();

		}



		public  String getEmail() {

			return applicationDataModel.getEmailID();
		}

		public  String getMobile() {

			return applicationDataModel.getMobile();
		}
		public  String getFirstName() {

			return applicationDataModel.getFirstName();
		}

		public  String getLastName() {
			return applicationDataModel.getLastName();
		}

		public  String getMiddleName() {

			return applicationDataModel.getMiddleName();
		}
		public  String getSalutation() {

			return applicationDataModel.getSalutation();
		}




		public  long getMemberId() {

			return applicationDataModel.getMemberID();
		}


		/**
		 * Saves the whole held model, so any other field changed on it is saved too.
		 */
		public void setPointInAccount(Double points){
			SessionManager sessionManager=SessionManager.getInstance(((FragmentActivity)activity).getApplicationContext());
			applicationDataModel.setAvailablePoints(points);
			sessionManager.setApplicationData(applicationDataModel);

		}

		public void setPointRate(Double pointrate){
			SessionManager sessionManager=SessionManager.getInstance(((FragmentActivity)activity).getApplicationContext());
			applicationDataModel.setPointRate(pointrate);
			sessionManager.setApplicationData(applicationDataModel);
		}


		/**
		 * Read into currentPoints, a primitive double, in onActivityCreated, so the stored balance
		 * must not be null.
		 */
		public Double getPointInAccount(){
			return applicationDataModel.getAvailablePoints();
		}



	}




}
