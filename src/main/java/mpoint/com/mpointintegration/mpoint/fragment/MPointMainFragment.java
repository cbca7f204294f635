/*
 * Entry screen for paying with MPoints: the user types a rupee amount, the screen shows the points
 * it converts to, and Submit hands those points to the next screen through the shared
 * MPointUtils.nextIntentz. The min, max, description and fee limits come from a config request
 * whose result is cached in static MPointConstants fields, so other screens reuse them and later
 * visits skip the loading indicator. onActivityCreated wires the views, requests the config and
 * then attaches the text watcher. Guests who submit are sent to a sign-in or sign-up dialog, with
 * their amount kept in MPointActivity.guestEnterDetailMpoint so it can be filled in again later.
 */
package mpoint.com.mpointintegration.mpoint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.common.DialogMpointConfirmation;
import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.InfoDialog;
import mpoint.com.mpointintegration.common.MPointBaseFragment;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.mpoint.activity.WhatIsMPointActivity;
import mpoint.com.mpointintegration.mpoint.model.MPointConfigurationModel;
import mpoint.com.mpointintegration.networking.CommonJsonObjectModel;
import mpoint.com.mpointintegration.networking.MPointAPIRequestHelper;
import mpoint.com.mpointintegration.networking.SessionManager;
import mpoint.com.mpointintegration.networking.model.ApplicationDataModel;

import org.json.JSONObject;

public class MPointMainFragment extends MPointBaseFragment
{

	private EditText etMPointAmount;
	private TextView tvPointsRedeemed;
	private TextView tvBalanceAmount;
	private Button btnSubmit;
	private Button btnWhatisMPoint;
	private ImageButton btnBack;
	/**
	 * Holds points, not rupees: the watcher and Submit both store the result of
	 * MPointUtils.getPointForAmount here, and this is the value sent as "RequiredPoint".
	 */
	private Double totalPointsTobeRedeemed;
	private MPointActivity activity;
	/**
	 * Copied once from the static MPointUtils.availableAmountz in initialize; validate compares
	 * entered amounts against this copy, not the live value.
	 */
	private double dblAvailableBalanceAmount;
	private TextView tvZeroValueText;
	private TextView tvMaxMinValueText;
	/**
	 * Set when a config request is sent and cleared only when a response reports failure, so the
	 * text watcher sends at most one retry while a request is pending.
	 */
	private boolean isConfigCalled = false;
	private TextView tv_showCharges;

	private InfoDialog dialog;

	DialogMpointConfirmation.CustomMpointDialogListner customMpointDialogListner;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_mpoint_main, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initialize must bind the views before callConfiguration's response can
		// update tv_showCharges and btnWhatisMPoint, and the watcher is attached last so any
		// auto-fill text set in initialize does not trigger it.
		initialize();
		callConfiguration();
		trigger();
	}

	private void trigger()
	{
		etMPointAmount.addTextChangedListener(new TextWatcher()
		{
			// Belongs to this single watcher instance and stays set across keystrokes until a
			// value within the limit is typed.
			boolean isMaxExceed = false;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				if (charSequence.length() > 0)
				{


					SessionManager sessionManager = SessionManager.getInstance(activity.getApplicationContext());
					ApplicationDataModel applicationDataModel = sessionManager.getApplicationData();

					tvZeroValueText.setVisibility(View.GONE);
					tvMaxMinValueText.setVisibility(View.GONE);

					// The configured limits are used only once both are cached and the session has
					// member point info; until then the fixed cap below is applied.
					if (MPointConstants.MAX_AMOUNT != null && MPointConstants.MIN_AMOUNT != null && applicationDataModel.getMemberPointInfo() != null)
					{
						Double PointRatio = Double.valueOf(applicationDataModel.getMemberPointInfo().getPointRate());
						// The text is parsed as a double with no format check, so the field is
						// expected to accept only digits.
						if (Double.parseDouble(charSequence.toString()) <= MPointConstants.MAX_AMOUNT)
						{
							totalPointsTobeRedeemed = Double.parseDouble("" + charSequence);
							if (totalPointsTobeRedeemed > 0)
							{
								totalPointsTobeRedeemed = MPointUtils.getPointForAmount(totalPointsTobeRedeemed,getActivity());
								tvPointsRedeemed.setText(Html.fromHtml("Points to be redeemed " + MPointUtils.setColorForText(R.color.max_red, "Pts. " + String.valueOf(totalPointsTobeRedeemed), getContext())));
							}
							else
								tvPointsRedeemed.setText(Html.fromHtml("Points to be redeemed " + MPointUtils.setColorForText(R.color.max_red, "Pts. " + MPointUtils.RoundTo2Decimals(0.0), getContext())));

							isMaxExceed = false;
						}
						else
						{
							// setText re-enters this watcher synchronously. For example, typing
							// MAX+1 sets the flag, writes MAX, and the nested call (MAX is within
							// the limit) hides the message, shows the points for MAX and clears
							// the flag; control then returns here to move the cursor to the end
							// and show the message again.
							if (!isMaxExceed)
							{
								isMaxExceed = true;
								etMPointAmount.setText("" + MPointConstants.MAX_AMOUNT.intValue());
								etMPointAmount.setSelection(etMPointAmount.getText().toString().length());
								tvMaxMinValueText.setVisibility(View.VISIBLE);

							}
						}
					}
					else
					{
						// Without config, each keystroke asks for it again unless a request is
						// already pending.
						if (!isConfigCalled)
						{
							callConfiguration();
						}
						// The fixed cap is used only while the configured limits are unavailable,
						// and the field is rewritten to that value.
						if (Double.parseDouble(charSequence.toString()) > 9973)
						{
							if (!isMaxExceed || Double.parseDouble(charSequence.toString()) > 9973)
							{
								isMaxExceed = true;
								etMPointAmount.setText("" + 9973);
								etMPointAmount.setSelection(etMPointAmount.getText().toString().length());
								tvMaxMinValueText.setVisibility(View.VISIBLE);
							}
						}
					}


					// These checks read the field after any clamping above. A lone "0" empties the
					// field, which re-enters the watcher on its empty branch and resets the points
					// to 0.0.
					if (etMPointAmount.getText().toString().equalsIgnoreCase("0"))
					{
						setAmount("");
					}
					else if (etMPointAmount.getText().toString().startsWith("0"))
					{
						// A leading zero is stripped through setAmount, for example "05" becomes
						// "5", which also re-enters this watcher.
						setAmount(etMPointAmount.getText().toString());
					}

				}
				else
				{
					// An empty field counts as zero points, so Submit after clearing the field
					// fails in validate rather than sending stale points.
					tvPointsRedeemed.setText(Html.fromHtml("Points to be redeemed " + MPointUtils.setColorForText(R.color.max_red, "Pts. 0.0", getContext())));
					totalPointsTobeRedeemed = 0.0;
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
			}
		});
	}

	public void initialize()
	{
		activity = (MPointActivity) getActivity();
		btnSubmit = (Button) getView().findViewById(R.id.btnSubmit);
		btnWhatisMPoint = (Button) getView().findViewById(R.id.btnWhatisMPoint);
		etMPointAmount = (EditText) getView().findViewById(R.id.etMPointAmount);
		tvPointsRedeemed = (TextView) getView().findViewById(R.id.tvPointsRedeemed);
		tvBalanceAmount = (TextView) getView().findViewById(R.id.tvBalanceAmount);
		tvMaxMinValueText = (TextView) getView().findViewById(R.id.maxamount_text);
		tvZeroValueText = (TextView) getView().findViewById(R.id.zeroamount_text);
		tv_showCharges = (TextView) getView().findViewById(R.id.tv_showCharges);
		btnBack = (ImageButton) getActivity().findViewById(R.id.btnBack);

		dblAvailableBalanceAmount = MPointUtils.availableAmountz;

		tvBalanceAmount.setText(Html.fromHtml("Balance amount " + MPointUtils.setColorForText(R.color.max_red, "₹ " + MPointUtils.formatDecimal(dblAvailableBalanceAmount, "##.##"), getContext())));
		tvPointsRedeemed.setText(Html.fromHtml("Points to be redeemed " + MPointUtils.setColorForText(R.color.max_red, "Pts.0.0", getContext())));


		// Each choice sets a static flag on MPointActivity and finishes the host, so that
		// activity's caller must read the flag to decide whether to open sign-in or sign-up.
		customMpointDialogListner=new DialogMpointConfirmation.CustomMpointDialogListner()
		{
			@Override
			public void onSignInClick()
			{
				MPointActivity.isForSignInMPoint = true;
				MPointMainFragment.this.getActivity().finish();
			}

			@Override
			public void onSignUpClick()
			{
				MPointActivity.isForSignUpMPoint = true;
				MPointMainFragment.this.getActivity().finish();
			}
		};

		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The tap is logged with the raw field text before any network or validation
				// check, so taps that fail validation are tracked too.
				UsageTracker.trackEvent(getContext(), "EnterAmount_Click", EventHelper.getHashMap(new HashMap<String, Object>()
				{
					{
						put("Amount", etMPointAmount.getText().toString());
					}
				}, getContext()));

				if (!MPointUtils.isNetworkConnected(getContext()))
				{
					MPointUtils.showToast(getString(R.string.no_internet_connection), activity);
				}
				else if (validate())
				{
					// The field text is converted to points again at submit time, not taken from
					// the watcher's last value, so it matches exactly what passed validate.
					totalPointsTobeRedeemed = MPointUtils.getPointForAmount(Double.parseDouble(etMPointAmount.getText().toString()), getActivity());
					callPaymentScreenViaTalletorActivity();
				}

			}
		});
		btnWhatisMPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clickability is turned off before the launch so repeated taps do not start
				// several description screens.
				btnWhatisMPoint.setClickable(false);
				if(!TextUtils.isEmpty(MPointConstants.DESCRIPTION)) {
					Intent intent = new Intent(getActivity(), WhatIsMPointActivity.class);
					intent.putExtra("Description", MPointConstants.DESCRIPTION);
					startActivity(intent);
					btnWhatisMPoint.setClickable(true);
				}
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});


		// Guests see no balance, because balance checks in validate apply only to logged-in users.
		if(!SessionManager.getInstance(getContext()).getApplicationData().isLogedin())
		{
			tvBalanceAmount.setVisibility(View.GONE);
		}


		// After a guest signs in and returns, a saved positive amount is filled in and, if it
		// validates, the screen goes straight to payment without a tap. The auto-fill flag is
		// cleared only on that success path.
		if (MPointActivity.guestEnterDetailMpoint.isAutoFillAmount() && SessionManager.getInstance(getContext()).getApplicationData().isLogedin())
		{
			if (MPointActivity.guestEnterDetailMpoint.getAmount() > 0)
			{
				etMPointAmount.setText(""+MPointActivity.guestEnterDetailMpoint.getAmount());
				if (validate())
				{
					totalPointsTobeRedeemed = MPointUtils.getPointForAmount(Double.parseDouble(""+MPointActivity.guestEnterDetailMpoint.getAmount()),getActivity());
					MPointActivity.guestEnterDetailMpoint.setAutoFillAmount(false);
					callPaymentScreenViaTalletorActivity();
				}
			}
			else
				etMPointAmount.setText("");

		}
	}

	public boolean validate()
	{
		boolean isValid;
		boolean isLoggedin = SessionManager.getInstance(getContext()).getApplicationData().isLogedin();
		// Uses the base-class isFullPointPayment result; the balance check below applies only when
		// this is true.
		boolean isPartialPayment = isFullPointPayment();
		String editTextVal = "" + etMPointAmount.getText();
		if (editTextVal.length() < 1)
		{
			tvZeroValueText.setVisibility(View.VISIBLE);
			tvMaxMinValueText.setVisibility(View.GONE);
			isValid = false;
		}
		else
		{

			double enterAmount = Double.parseDouble(editTextVal);
			// point is computed here but never read in this method.
			double point = enterAmount * MPointConstants.POINT_RATIO;
			// Amounts below the minimum return false without showing any message here.
			if (MPointConstants.MIN_AMOUNT != null && MPointConstants.MIN_AMOUNT > enterAmount)
			{
				isValid = false;
			}
			else if (MPointConstants.MAX_AMOUNT != null && MPointConstants.MAX_AMOUNT < enterAmount)
			{
				tvMaxMinValueText.setText(getResources().getString(R.string.error_less_than_max_amount));
				tvMaxMinValueText.setVisibility(View.VISIBLE);
				isValid = false;
			}
			else if (isLoggedin && isPartialPayment && enterAmount > dblAvailableBalanceAmount)
			{
				tvMaxMinValueText.setText(getResources().getString(R.string.error_less_than_available_balance, dblAvailableBalanceAmount));
				tvMaxMinValueText.setVisibility(View.VISIBLE);
				isValid = false;
			}
			else if (!isLoggedin)
			{
				((MPointActivity) getActivity()).showSignInSignUpDialog("SignIn/SignUp", getString(R.string.error_not_sing_in),customMpointDialogListner);

				// Only a positive amount is saved for the guest, so a value such as 0 leaves any
				// earlier saved amount as it was; validate still returns false and the dialog
				// decides what happens next.
				if (etMPointAmount.getText().length() == 0)
					MPointActivity.guestEnterDetailMpoint.setAmount("");
				else
				{
					Double amountD = Double.parseDouble(etMPointAmount.getText().toString().trim());
					if (amountD > 0.0)
					{
						MPointActivity.guestEnterDetailMpoint.setAmount("" + etMPointAmount.getText());
					}
				}
				isValid = false;
			}
			else
				isValid = true;
		}
		return isValid;
	}

	/*
	* call general configuration api configuration.
	* */
	private void callConfiguration()
	{

		Type type = new TypeToken<CommonJsonObjectModel<MPointConfigurationModel>>()
		{
		}.getType();

		// The first request, made while no config is cached, shows the loader; later refreshes run
		// without it.
		if (MPointConstants.MIN_AMOUNT == null)
		{
			MPointAPIRequestHelper.callPostRequest("/MPoint/GetMPointConfig", type, new JSONObject(), new GetGeneralConfiguration(), getContext());
		}
		else
		{
			MPointAPIRequestHelper.callPostRequestWithoutLoader("/MPoint/GetMPointConfig", type, new JSONObject(), new GetGeneralConfiguration(), getContext());
		}
		// Set as soon as the request is queued, not when it succeeds; onResponse clears it on
		// failure so the watcher can retry.
		isConfigCalled = true;
	}

	public void callPaymentScreenViaTalletorActivity()
	{
		Bundle bundle = new Bundle();

		// The next screen reads "BookingType" and "RequiredPoint" from the "Data" bundle. The
		// shared nextIntentz keeps these extras after this call, and the host is finished so Back
		// does not return here.
		bundle.putString("BookingType", "MPointBooking");
		bundle.putDouble("RequiredPoint", totalPointsTobeRedeemed);
		MPointUtils.nextIntentz.putExtra("Data", bundle);
		MPointUtils.nextIntentz.putExtra("MPoint", true);
		startActivity(MPointUtils.nextIntentz);
		getActivity().finish();
	}

	/*
	*  it is used to set amout to edittext.
	*  @param amount which amount you want to set.
	* */
	public void setAmount(String amount)
	{
		// Parsing as an int drops leading zeros ("007" becomes "7"); the input must be all digits
		// and fit in an int.
		if (amount.length() > 0)
		{
			etMPointAmount.setText("" + Integer.parseInt(amount));
		}
		else
		{
			etMPointAmount.setText("");
		}
	}

	public class GetGeneralConfiguration implements Response.Listener<CommonJsonObjectModel<MPointConfigurationModel>>, Response.ErrorListener
	{

		@Override
		public void onErrorResponse(VolleyError volleyError)
		{
			// The callback may arrive after the fragment has detached, when getActivity is null;
			// in that case the error is ignored, otherwise a toast is shown and the host is
			// closed.
			if (getActivity() != null)
			{
				Toast.makeText(getActivity(), R.string.generic_mpoint_error, Toast.LENGTH_SHORT)
						.show();
				getActivity().finish();
			}
		}


		@Override
		public void onResponse(CommonJsonObjectModel<MPointConfigurationModel> configurationModelCommonJsonObjectModel)
		{
			// Any succeeded value other than 1 keeps the previously cached config and lets the
			// amount watcher ask again.
			if (configurationModelCommonJsonObjectModel.getSucceeded() == 1)
			{

				// These static fields are shared app-wide, so a successful response here also
				// updates the limits and fees that the payment screen reads.
				MPointConstants.MIN_AMOUNT = configurationModelCommonJsonObjectModel.getData().getMinAmount();
				MPointConstants.MAX_AMOUNT = configurationModelCommonJsonObjectModel.getData().getMaxAmount();
				MPointConstants.DESCRIPTION = configurationModelCommonJsonObjectModel.getData().getMpointDescription();
				MPointConstants.MEMBER_POINT_SERVICE_CHARGE = configurationModelCommonJsonObjectModel.getData().getStaticMemberPtsFee();
				MPointConstants.MEMBER_CASH_SERVICE_CHARGE = configurationModelCommonJsonObjectModel.getData().getStaticMemberCashFee();
				MPointConstants.FEE_MESSAGE = configurationModelCommonJsonObjectModel.getData().getFeeMessage();

				// The fee text is built from the cached point charge on every successful response.
				tv_showCharges.setText("Convenience fee of ₹ "+MPointConstants.MEMBER_POINT_SERVICE_CHARGE+" will be applicable if paid by points.");

				if (!TextUtils.isEmpty(MPointConstants.DESCRIPTION))
				{
					btnWhatisMPoint.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Clearing the flag lets the next keystroke that lacks limits send a new request.
				isConfigCalled = false;
			}
		}
	}
}
