/*
 * Runs the one-time-code screen that sits between member validation and the next step, for several
 * flows chosen by the login type in the member data passed as arguments. The code can be typed, or
 * filled in from SMS text through setOTP while the screen is started. Resend and verify both post
 * JSON through CommonAPIRequestHelper, and the inner listener classes handle the replies. After a
 * successful verify, the flow type decides whether the screen opens account creation or password
 * change, or shows a dialog that leads to login or home. Arguments must be set before the view is
 * built, because initView reads them there.
 */
package com.talletor.user.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.account.fragment.ChangePassword;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.IncomingSMS;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.model.ResetPasswordRequestModel;
import com.talletor.user.model.SendOTPModal;
import com.talletor.user.model.ValidateMemberModal;
import com.talletor.user.model.VerifyOTPModal;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.CommonAPI;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONObject;

public class OTPFragment extends Fragment implements View.OnClickListener {
	private EditText etOTP;
	private Bundle bundle;
	/**
	 * Static, so the most recent getInstance call sets the container ID used by every instance
	 * when it loads the next screen.
	 */
	private static int resuseLayoutID;
	private ValidateMemberModal memberModal;
	private TextView tvResendOTP;
	private Button btnVerifyOTP;
	private BaseActivity activity;
	private long memberId;
	/**
	 * Created with the fragment and registered only between onStart and onStop.
	 */
	private IncomingSMS incomingSMSBroadcastReceiver = new IncomingSMS();
	/**
	 * Login type from the member data; selects the branch in resendOTP, callVerifyOTPAPI and
	 * VerifyOTPResponse.
	 */
	private int flowType;

	/**
	 * Stores the layout ID before constructing, so the ID has to be set before the new fragment
	 * loads anything.
	 */
	public static Fragment getInstance(int layoutID) {
		resuseLayoutID = layoutID;
		return new OTPFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_user_otp, null);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (BaseActivity) getActivity();
		initView();
		// Tells the host activity which screen is now showing.
		UserActivity.currentFragmentName = 4;
	}

	private void initView() {
		etOTP = (EditText) getView().findViewById(R.id.edtOTP);
		tvResendOTP = (TextView) getView().findViewById(R.id.tvResendOtp);
		// The spans below use fixed character offsets into this combined text, so changing the
		// string resource moves which characters respond to taps.
		SpannableString ss = new SpannableString(Html.fromHtml(getString(R.string.service_provider) + "<font color=#CC000000>" + " Resend OTP</font>"));
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				resendOTP();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false); // set to false to remove underline
			}
		};
		// The clickable range, colour and underline all cover the same offsets 64 to 74, so the
		// tappable part and the styled part stay the same.
		ss.setSpan(clickableSpan, 64, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvResendOTP.setMovementMethod(LinkMovementMethod.getInstance());  // needed for the clickable span to receive clicks
		ForegroundColorSpan fcs = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black_alpha_80)); //specify the color here
		ss.setSpan(fcs, 64, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // Make resend OTP coloured
		ss.setSpan(new UnderlineSpan(), 64, 74, 0); //Make resend OTP underlined
		tvResendOTP.setText(ss);
		tvResendOTP.setHighlightColor(Color.TRANSPARENT); //remove click highlight

		btnVerifyOTP = (Button) getView().findViewById(R.id.btn_verify_otp);

		// getArguments must return a bundle here, or the next call throws.
		bundle = getArguments();
		memberModal = (ValidateMemberModal) bundle
				.getSerializable(UserConstant.MEMBER_DATA);
		// Without member data the click listeners are never attached, so verify does nothing.
		if (memberModal != null) {
			memberId = memberModal.getMemberID();
			flowType = memberModal.getLoginType();
			tvResendOTP.setOnClickListener(this);
			btnVerifyOTP.setOnClickListener(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with unregisterReceiver in onStop; registering in onStart keeps the two calls
		// balanced on every start and stop.
		getActivity().registerReceiver(incomingSMSBroadcastReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(incomingSMSBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		activity.hide_keyboard();
		switch (v.getId()) {
			case R.id.text_resend_otp:
				resendOTP();
				break;

			case R.id.btn_verify_otp:
				callVerifyOTPAPI();
				break;

			default:
				break;
		}
	}

	/**
	 * The response type token lets the helper parse the reply into a CommonJsonObjectModel that
	 * wraps a SendOTPModal. The same ResendOTPResponse object receives both success and error.
	 */
	public void callSendOTPAPI(JSONObject request) {
		Type responseModelType = new TypeToken<CommonJsonObjectModel<SendOTPModal>>() {
		}.getType();
		ResendOTPResponse resendOTPResponse = new ResendOTPResponse();
		CommonAPIRequestHelper.callPostRequest(CommonAPI.SEND_OTP, responseModelType, request, resendOTPResponse, activity);
	}

	private void resendOTP() {
		// Clears any earlier entry so the old code is not sent with the new one.
		etOTP.setText("");
		switch (flowType) {
			case 1:
				//OTP Resend Click Event
				EventHelper.addSignUpEvent(getContext(), "OTP_Resend_Click", EventHelper.getHashMapSignup(new HashMap<String, Object>() {
					{
						put("ProfileMobile", memberModal.getSelectedMaskedMobileNumber());
						put("ProfileEmail", memberModal.getSelectedMaskedEmailID());
					}
				}, getContext()));

				// For flow 1, a send request saved in UserConstant is reused when present.
				// Otherwise a new request with type 1 is built.
				if (UserConstant.sendOTPRequest == null)
					callSendOTPAPI(RequestOTP(1));
				else
					callSendOTPAPI(UserConstant.sendOTPRequest);
				break;

			case 2:
				callSendOTPAPI(RequestOTP(2));
				break;

			case 3:
				callSendOTPAPI(RequestOTP(3));
				break;

			// Flow 4 and any other value send nothing.
			default:
				break;
		}
	}

	/**
	 * Builds the send body from the encrypted ID, the numeric ID, the given type and a validity of
	 * 0. If a put throws, a toast shows and the partly filled object is still returned and sent.
	 */
	private JSONObject RequestOTP(int type) {
		JSONObject request = new JSONObject();
		try {
			request.put("MemberID_Encrypted", memberModal.getMemberID_Encrypted());
			request.put("MemberID", memberId);
			request.put("Type", type);
			request.put("ValidityMinutes", 0);
		} catch (Exception e) {
			activity.showToast(getString(R.string.error_text));
		}
		return request;
	}

	private void callVerifyOTPAPI() {
		activity.hide_keyboard();
		// The sign-up continue event is logged before validation, so it is recorded even when the
		// entry is rejected.
		if (flowType == 1) {
			//OTP Continue Click Event
			EventHelper.addSignUpEvent(getContext(), "OTP_Continue_Click", EventHelper.getHashMapSignup(new HashMap<String, Object>() {
				{
					put("ProfileMobile", memberModal.getSelectedMaskedMobileNumber());
					put("ProfileEmail", memberModal.getSelectedMaskedEmailID());
				}
			}, getContext()));
		}

		if (validate()) {
			JSONObject object = new JSONObject();
			try {
				object.put("MemberID_Encrypted", memberModal.getMemberID_Encrypted());
				object.put("OTP", etOTP.getText().toString().trim());
				// The verify call uses flowType as its Type, while resend maps the types itself.
				object.put("Type", flowType);
				object.put("ValidityMinutes", 0);

				Type responseModelType = new TypeToken<CommonJsonObjectModel<VerifyOTPModal>>() {
				}.getType();
				VerifyOTPResponse verifyOTPResponse = new VerifyOTPResponse();
				CommonAPIRequestHelper.callPostRequest(CommonAPI.VALIDATE_OTP, responseModelType, object, verifyOTPResponse, activity);

			} catch (Exception e) {
				activity.showToast(getString(R.string.error_text));
			}
		}
	}

	/**
	 * Returns true only for a non-blank entry whose untrimmed length is exactly 6. For example, "
	 * 123456" passes the blank check but fails the length check, because its length is 7. On
	 * failure the field gets focus and an error message.
	 */
	private boolean validate() {
		boolean valid = false;
		if ("".equals(etOTP.getText().toString().trim())) {
			etOTP.requestFocus();
			etOTP.setError(getString(R.string.otp_number_empty));
		}
		else if (etOTP.getText().length() != 6) {
			etOTP.requestFocus();
			etOTP.setError(getString(R.string.otp_number_invalid));
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * Public entry point for message text. It puts the first six-digit run found into the field
	 * and moves the cursor to the end. Any exception clears the field.
	 */
	public void setOTP(String message) {

		String otp = "";

		try {
			otp = extractDigits(message);

			etOTP.setText(otp);
			etOTP.setSelection(otp.length());

		} catch (Exception e) {
			etOTP.setText("");
		}

	}

	private String extractDigits(String text) {
		Pattern pSixDigitPattern;
		Matcher mSixDigitMatcher;

		// Matches the first six consecutive digits anywhere in the text. For example, "code
		// 1234567" yields "123456". With no match the result is empty, so the field is cleared.
		pSixDigitPattern = Pattern.compile("(\\d{6})");
		mSixDigitMatcher = pSixDigitPattern.matcher(text);
		String otp = "";
		if (mSixDigitMatcher.find())
			otp = mSixDigitMatcher.group(0);
		return otp;
	}

	private void openPersonalInfoFragment() {
		Fragment fragment = PersonalInfoFragment.getInstance(resuseLayoutID);
		bundle.putBoolean("isOtp", true);
		fragment.setArguments(bundle);
		activity.loadFragment(fragment, resuseLayoutID);
	}

	/**
	 * Reuses the incoming argument bundle, so every original extra is passed on together with the
	 * isOtp flag and the member data.
	 */
	private void openCreatUserFragment() {
		Fragment fragment = CreateUserFragment.getInstance(resuseLayoutID);
		bundle.putBoolean("isOtp", true);
		bundle.putSerializable(UserConstant.MEMBER_DATA, memberModal);
		fragment.setArguments(bundle);
		activity.loadFragment(fragment, resuseLayoutID);
	}

	/**
	 * Builds a new bundle rather than reusing the arguments. Under the MEMBER_DATA key it stores a
	 * ResetPasswordRequestModel holding the member IDs and the code just entered, not the member
	 * model.
	 */
	private void openChangePasswordFragment() {
		ChangePassword changePassword = new ChangePassword();
		ResetPasswordRequestModel resetPassword = new ResetPasswordRequestModel();
		// The model takes the ID as a string, so the long is concatenated with an empty string.
		resetPassword.setMemberID(memberId + "");
		resetPassword.setOTP(etOTP.getText().toString().trim());
		resetPassword.setMemberID_Encrypted(memberModal.getMemberID_Encrypted());
		Bundle bundle = new Bundle();
		bundle.putSerializable(UserConstant.MEMBER_DATA, resetPassword);
		changePassword.setArguments(bundle);
		activity.loadFragment(changePassword, resuseLayoutID);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof UserActivity) {
			((UserActivity) getActivity())
					.setTitle(getString(R.string.verify_acc));
		}
	}

	class ResendOTPResponse implements
			Response.Listener<CommonJsonObjectModel<SendOTPModal>>,
			Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			activity.showToast(getString(R.string.error_text));

		}

		@Override
		public void onResponse(CommonJsonObjectModel<SendOTPModal> response) {

			try {

				// Succeeded equal to 1 shows the message from the data. Any other value shows the
				// top-level message. A missing data object throws and falls back to the generic
				// error toast.
				if (response.getSucceeded() == 1) {
					activity.showToast(response.getData().getMessage());
				} else {
					activity.showToast(response.getMessage());
				}

			} catch (Exception e) {
				activity.showToast(activity
						.getStringFromResource(R.string.error_text));
			}
		}

	}

	class VerifyOTPResponse implements
			Response.Listener<CommonJsonObjectModel<VerifyOTPModal>>,
			Response.ErrorListener {
		/**
		 * Value of the data flag that means the code was accepted. Succeeded only says the request
		 * itself worked.
		 */
		private final int OTP_SUCCESS = 1;

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			activity.showToast(getString(R.string.error_text));

		}

		@Override
		public void onResponse(CommonJsonObjectModel<VerifyOTPModal> response) {
			try {
				// Success needs both checks: the request succeeded and the flag equals
				// OTP_SUCCESS. Any exception, such as missing data, ends in the generic error
				// toast.
				if (response.getSucceeded() == 1) {
					if (response.getData().getFlag() == OTP_SUCCESS) {
						switch (flowType) {
							case 1:
								//OTP Continue Status Event
								EventHelper.addSignUpEvent(getContext(), "OTP_Continue_Status", EventHelper.getHashMapSignup(new HashMap<String, Object>() {
									{
										put("ProfileMobile", memberModal.getSelectedMaskedMobileNumber());
										put("ProfileEmail", memberModal.getSelectedMaskedEmailID());
										put("Status", response.getSucceeded() == 1 ? "Success" : "Failure");
										put("Message", (response.getData() != null ? response.getData().getMessage() : response.getMessage()));
									}
								}, getContext()));

								// Flow 1 continues to account creation with the member data
								// attached.
								openCreatUserFragment();
								break;
							case 2:
								//Password OTP Verified Event
								UsageTracker.trackEvent(getContext(), "Password_OTP_Correct", EventHelper.getHashMap(new HashMap<String, Object>() {
								}, getContext()));

								openChangePasswordFragment();
								break;
							case 3:
								// Flow 3 shows the server message in a dialog. Its button,
								// relabelled to sign in, returns to the login screen.
								InfoDialog dialog = activity.showInfoDialog(getActivity(), response.getData().getMessage(), new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										OpenLoginActivity();
									}
								});
								dialog.setButtonText(getString(R.string.text_btn_sign_in));
								break;
							case 4:
								// Flow 4 shows the message, and its button goes to the home
								// screen.
								activity.showInfoDialog(getActivity(), response.getData().getMessage(), new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										openHomeActivity();
									}
								});
								break;
							default:
								break;
						}
					} else {
						// The code was rejected. The server's reason is shown, and the
						// incorrect-code event is tracked only for flow 1.
						activity.showToast(response.getData().getMessage());

						//Incorrect OTP Flagged Event
						if (flowType == 1)
							UsageTracker.trackEvent(getContext(), "OTP_Incorrect", EventHelper.getHashMap(new HashMap<String, Object>() {
							}, getContext()));
					}
				} else {
					// The request was refused, so the top-level message is shown instead of the
					// data message.
					activity.showToast(response.getMessage());
				}
			} catch (Exception e) {
				activity.showToast(getString(R.string.error_text));
			}
		}

		private void openHomeActivity() {
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			// NEW_TASK together with CLEAR_TASK removes the existing task's activities, so Back
			// cannot return to this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}

		public void OpenLoginActivity() {
			Intent intent = new Intent(getActivity(), UserActivity.class);
			// Extra value 1 tells UserActivity which screen to open first. The current activity is
			// then finished so it leaves the back stack.
			intent.putExtra(UserConstant.USER_ACTIVITY, 1);
			startActivity(intent);
			getActivity().finish();
		}
	}
}
