/*
 * Lets a member set a new password in one of two modes picked from the fragment arguments: a
 * logged-in change that asks for the current password, or a reset driven by a
 * ResetPasswordRequestModel that carries an encrypted member ID and an OTP. Once the activity
 * exists, initialize finds the views, reads the policy settings and attaches text watchers that
 * strip spaces and, for some program IDs, non-alphanumeric characters as the user types. The
 * submit button builds a ChangeRequestModel and routes to callChangePasswordAPI or
 * callChangeForgotPassword; each runs validate and then posts with a ChangePasswordResponse
 * listener. A successful reply sets passWordSuccess and opens HomeActivity, while onDetach logs
 * the session out if a password-expiry visit ends without success.
 */
package com.talletor.account.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.account.models.ChangePasswordResponseModel;
import com.talletor.account.models.ChangeRequestModel;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.customviews.CustomActionBar;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonController;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.user.AuthFragment;
import com.talletor.user.model.ResetPasswordRequestModel;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.AeSimpleSHA;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonAPI;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONObject;

/**
 * Fragment that acts as its own click listener, though only the submit button is routed through
 * onClick.
 */
public class ChangePassword extends BaseFragment implements View.OnClickListener {

	EditText etNewPassword, etConfirmPassword, etPassword, etPasswordStrength;
	Button btnSubmit;
	private TextView tvPasswordPolicy;
	/**
	 * Read from the "goTOPasswordExpiry" argument; getInt returns 0 when the key is absent, so
	 * plain visits keep 0 and never trigger the forced logout in onDetach.
	 */
	int goTOPasswordExpiry = 0;
	/**
	 * Set true only in ChangePasswordResponse.onResponse when both the succeeded and flag values
	 * equal 1.
	 */
	boolean passWordSuccess = false;
	@Override
	public void onDetach() {
		// Runs before super.onDetach, while getActivity still returns the host, so forceLogout
		// gets a live activity. A visit opened with a nonzero goTOPasswordExpiry that leaves
		// without a successful change ends the session.
		if(goTOPasswordExpiry !=0 && !passWordSuccess){
			SessionManager.forceLogout(getActivity());
		} super.onDetach();
	}

	/**
	 * Error label handed to showCustomErrorTextInputLayout when the new-password field is empty.
	 */
	private TextView err_etNewPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);

		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Must be assigned before initialize, because the watchers, validate and the response
		// listener all call the toast and dialog helpers on this BaseActivity.
		activity = (BaseActivity) getActivity();
		initialize();

	}

	/**
	 * Filled only in logged-in mode, from the session's application data.
	 */
	long MemberId;
	/**
	 * Comes from the reset model in reset mode and from the session otherwise;
	 * callChangeForgotPassword sends it to the server.
	 */
	String MemberID_Encrypted;
	private ResetPasswordRequestModel resetPassword;
	/**
	 * True only when the arguments carry a ResetPasswordRequestModel; it hides the
	 * current-password field, skips its checks in validate and picks the reset endpoint in submit.
	 */
	private boolean IsForgetPassword;
	private int passwordLength;
	private int passwordPolicy;
	private String passwordPolicyMsg;

	/**
	 * Uses getView, so it can only run after onCreateView has returned the inflated layout, which
	 * is why onActivityCreated calls it.
	 */
	private void initialize()
	{
		SessionManager sessionManager = SessionManager.getInstance(getContext());
		actionBar = getActivity().findViewById(R.id.action_bar);
		actionBar.setTitle("Change Password");
		applicationModel = sessionManager.getApplicationData();
		etPassword = getView().findViewById(R.id.etPassword);
		etPassword.setTypeface(Typeface.DEFAULT);
		etNewPassword = getView().findViewById(R.id.etNewPassword);
		etNewPassword.setTypeface(Typeface.DEFAULT);
		etConfirmPassword = getView().findViewById(R.id.etConfirmPassword);
		etConfirmPassword.setTypeface(Typeface.DEFAULT);
		tvPasswordPolicy = getView().findViewById(R.id.tvPasswordPolicy);
		btnSubmit = getView().findViewById(R.id.btnSubmit);
		etPasswordStrength = getView().findViewById(R.id.text_password_strength);
		err_etNewPassword = getView().findViewById(R.id.err_etNewPassword);
		btnSubmit.setOnClickListener(this);

		applicationModel = SessionManager.getInstance(getContext()).getApplicationData();
		Bundle extras = getArguments();
		// If arguments exist but hold no reset model, the fragment stays in current-password mode,
		// but MemberId and the current-password watcher are not set up, since both happen only in
		// the else branch.
		if (extras != null) {
			extras.getString("IsForgetPassword");
			goTOPasswordExpiry = extras.getInt("goTOPasswordExpiry");
			resetPassword = (ResetPasswordRequestModel) extras.getSerializable(UserConstant.MEMBER_DATA);
			if(resetPassword != null) {
				MemberID_Encrypted = resetPassword.getMemberID_Encrypted();
				IsForgetPassword = true;
				// In reset mode the old password is not needed, so the field is hidden and
				// validate ignores it.
				etPassword.setVisibility(View.GONE);
			}
		}
		else {

			MemberId = applicationModel.getMemberID();
			MemberID_Encrypted = applicationModel.getMemberID_Encrypted();
			IsForgetPassword = false;
			etPassword.setVisibility(View.VISIBLE);

			etPassword.addTextChangedListener(new TextWatcher() {
				// Holds the text this watcher last saw or wrote. Comparing against it means
				// setText runs only when stripping really changed the text. Typing "ab c" gives
				// res "abc", which differs from str, so the field is set to "abc". That setText
				// fires the watcher again with "abc", which has nothing to strip, so the loop
				// stops.
				String str = "";

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					//FOR ALL APPLICATIONS
					String res = s.toString();
					str = s.toString();
					if (etPassword.getText().toString().length() > 0
							&& etPassword.getText().toString().equals(" ")
							&& etPassword.getText().toString().equals("^[@.#$%^&*_&\\\\\\\\]+$")) {
						etPassword.setText("");
					} else {
						// Character stripping only applies to text that Utils.validateNotBlank
						// accepts.
						if (Utils.validateNotBlank(etPassword.getText().toString())) {
							// b is true only when the whole text is letters and digits. For
							// example, "ab1" gives true and "ab#1" gives false. It is computed on
							// the text before the space pass below.
							Pattern p = Pattern.compile("[A-Za-z0-9]+");
							Matcher m = p.matcher(res);
							boolean b = m.matches();
							//For CBOI && For YES bank && IOB
							if (CommonController.PROGRAM_ID == CommonController.CBOI_CC || CommonController.PROGRAM_ID == CommonController.CBOI_DC ||
									CommonController.PROGRAM_ID == CommonController.YES || CommonController.PROGRAM_ID == CommonController.IOB) {

								boolean SpecialCharacter = false;
								boolean isSpaces = false;
								String editTextString = etPassword.getText().toString();
								//CHECK FOR SPACE -----
								if (editTextString.contains(" ")) {
									res = etPassword.getText().toString().replaceAll(" ", "");
									if(!str.equals(res)){
										str = res;
										isSpaces = true;
										// setText fires this watcher again, so the nested call
										// sees the stripped text. setSelection then puts the
										// cursor at the end, because setText would otherwise leave
										// it at the start.
										etPassword.setText(res);
										etPassword.setSelection(res.length());
									}
								}
								if (!b) {
									// Re-reads the field, since the space pass may already have
									// rewritten it, so res builds on the latest text rather than
									// the original.
									res = etPassword.getText().toString().replaceAll("[^a-zA-Z0-9]+", "");
									if(!str.equals(res)) {
										SpecialCharacter = true;
										str = res;
										etPassword.setText(res);
										etPassword.setSelection(res.length());
									}
								}
								// Picks a single toast from whichever passes actually changed the
								// text, so one edit never shows two messages here.
								if (isSpaces && SpecialCharacter) {
									Util.showToast("Special Characters and Spaces not allowed in password field", activity);
								} else if (SpecialCharacter) {
									Util.showToast("Special Characters not allowed in password field", activity);
								} else if (isSpaces) {
									Util.showToast("Spaces not allowed in password field", activity);
								}
							}
						}
						// The pattern matches exactly one character that is neither '-' nor
						// whitespace. Any text that contains a space therefore gives b false, and
						// the block below removes spaces for every program, not only the listed
						// ones.
						String ex1 = "[^-\\s]";
						Pattern p = Pattern.compile(ex1);
						Matcher m = p.matcher(res);
						boolean b = m.matches();

						if (etPassword.getText().toString().contains(" ")) {
							if (!b) {
								//FOR ALL APPLICATIONS
								res = res.replaceAll(" ", "");
								Util.showToast("Spaces not allowed in password field", activity);
								if(!str.equals(res)){
									str = res;
									etPassword.setText(res);
									etPassword.setSelection(res.length());
								}
							}
						}
						// The strength label is shared by all three watchers, so emptying this
						// field clears it as well.
						if (res.length() <= 0) {
							if (!str.equals(res)) {
								str = res;
								etPasswordStrength.setText("");
							}
						}
					}
				}
			});


		}


		// Both values are parsed from string resources, so parseInt throws NumberFormatException
		// if a resource does not hold an integer. passwordLength is the minimum length checked in
		// validate.
		passwordLength = Integer.parseInt(activity.getStringFromResource(R.string.min_password_length));
		passwordPolicy = Integer.parseInt(activity.getStringFromResource(R.string.password_policy));
		// Caps new and confirm input at 16 characters; the current-password field gets no length
		// filter.
		etNewPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		etConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		// Policies 1 and 3 share the alphanumeric note and policy 2 adds special characters.
		// getPasswordMsg maps the same numbers for the dialog text.
		if(1 == passwordPolicy)
			passwordPolicyMsg = getString(R.string.alpha_numeric_password_msg);
		else if(2 == passwordPolicy)
			passwordPolicyMsg = getString(R.string.alpha_numeric_special_char_password_msg);
		else if(3 == passwordPolicy)
			passwordPolicyMsg = getString(R.string.alpha_numeric_password_msg);
		tvPasswordPolicy.setText("Note:" + passwordPolicyMsg);

		//FOR ALL APPLICATIONS
		etNewPassword.addTextChangedListener(new TextWatcher() {
			// Same role as in the current-password watcher: it holds the last seen or written
			// text, so setText runs only on a real change.
			String str = "";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String res = s.toString();
				str = s.toString();
				if (etNewPassword.getText().toString().length() > 0
						&& etNewPassword.getText().toString().equals(" ")
						&& etNewPassword.getText().toString().equals("^[@.#$%^&*_&\\\\\\\\]+$")) {
					etNewPassword.setText("");
				} else {
					if (Utils.validateNotBlank(etNewPassword.getText().toString())) {
						Pattern p = Pattern.compile("[A-Za-z0-9]+");
						Matcher m = p.matcher(res);
						boolean b = m.matches();
						//For CBOI && For YES bank && IOB
						if (CommonController.PROGRAM_ID == CommonController.CBOI_CC || CommonController.PROGRAM_ID == CommonController.CBOI_DC ||
								CommonController.PROGRAM_ID == CommonController.YES || CommonController.PROGRAM_ID == CommonController.IOB) {

							boolean SpecialCharacter = false;
							boolean isSpaces = false;
							String editTextString = etNewPassword.getText().toString();
							//CHECK FOR SPACE -----
							if (editTextString.contains(" ")) {
								res = etNewPassword.getText().toString().replaceAll(" ", "");
								if(!str.equals(res)){
									str = res;
									isSpaces = true;
									etNewPassword.setText(res);
									etNewPassword.setSelection(res.length());
								}
							}
							if (!b) {
								res = etNewPassword.getText().toString().replaceAll("[^a-zA-Z0-9]+", "");
								if(!str.equals(res)) {
									SpecialCharacter = true;
									str = res;
									etNewPassword.setText(res);
									etNewPassword.setSelection(res.length());
								}
							}
							if (isSpaces && SpecialCharacter) {
								Util.showToast("Special Characters and Spaces not allowed in password field", activity);
							} else if (SpecialCharacter) {
								Util.showToast("Special Characters not allowed in password field", activity);
							} else if (isSpaces) {
								Util.showToast("Spaces not allowed in password field", activity);
							}
						}
					}
					String ex1 = "[^-\\s]";
					Pattern p = Pattern.compile(ex1);
					Matcher m = p.matcher(res);
					boolean b = m.matches();

					if (etNewPassword.getText().toString().contains(" ")) {
						if (!b) {
							//FOR ALL APPLICATIONS
							res = res.replaceAll(" ", "");
							Util.showToast("Spaces not allowed in password field", activity);
							if(!str.equals(res)){
								str = res;
								etNewPassword.setText(res);
								etNewPassword.setSelection(res.length());
							}
						}
					}
					// Unlike the other two watchers, this one rates every non-empty edit and maps
					// the result through setPasswordStrengthMsg, so the label follows the new
					// password as it is typed.
					if (res.length() > 0) {
						setPasswordStrengthMsg(Util.getPasswordStrength(res));

					} else {
						if (!str.equals(res)) {
							str = res;
							etPasswordStrength.setText("");
						}
					}
				}

			}
		});

		// Same stripping steps as the new-password watcher, but it never rates strength. It only
		// clears the shared label when the field ends up empty.
		etConfirmPassword.addTextChangedListener(new TextWatcher() {
			String str = "";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String res = s.toString();
				str = s.toString();
				if (etConfirmPassword.getText().toString().length() > 0
						&& etConfirmPassword.getText().toString().equals(" ")
						&& etConfirmPassword.getText().toString().equals("^[@.#$%^&*_&\\\\\\\\]+$")) {
					etConfirmPassword.setText("");
				} else {
					if (Utils.validateNotBlank(etConfirmPassword.getText().toString())) {
						Pattern p = Pattern.compile("[A-Za-z0-9]+");
						Matcher m = p.matcher(res);
						boolean b = m.matches();
						//For CBOI && For YES bank && IOB
						if (CommonController.PROGRAM_ID == CommonController.CBOI_CC || CommonController.PROGRAM_ID == CommonController.CBOI_DC ||
								CommonController.PROGRAM_ID == CommonController.YES || CommonController.PROGRAM_ID == CommonController.IOB) {

							boolean SpecialCharacter = false;
							boolean isSpaces = false;
							String editTextString = etConfirmPassword.getText().toString();
							//CHECK FOR SPACE -----
							if (editTextString.contains(" ")) {
								res = etConfirmPassword.getText().toString().replaceAll(" ", "");
								if(!str.equals(res)){
									str = res;
									isSpaces = true;
									etConfirmPassword.setText(res);
									etConfirmPassword.setSelection(res.length());
								}
							}
							if (!b) {
								res = etConfirmPassword.getText().toString().replaceAll("[^a-zA-Z0-9]+", "");
								if(!str.equals(res)) {
									SpecialCharacter = true;
									str = res;
									etConfirmPassword.setText(res);
									etConfirmPassword.setSelection(res.length());
								}
							}
							if (isSpaces && SpecialCharacter) {
								Util.showToast("Special Characters and Spaces not allowed in password field", activity);
							} else if (SpecialCharacter) {
								Util.showToast("Special Characters not allowed in password field", activity);
							} else if (isSpaces) {
								Util.showToast("Spaces not allowed in password field", activity);
							}
						}
					}
					// This pattern has no brackets: it is a '-' followed by one whitespace
					// character, so b is true only for a two-character text such as "- ". Any
					// other text that contains a space has its spaces removed.
					String ex1 = "^-\\s";
					Pattern p = Pattern.compile(ex1);
					Matcher m = p.matcher(res);
					boolean b = m.matches();

					if (etConfirmPassword.getText().toString().contains(" ")) {
						if (!b) {
							//FOR ALL APPLICATIONS
							res = res.replaceAll(" ", "");
							Util.showToast("Spaces not allowed in password field", activity);
							if(!str.equals(res)){
								str = res;
								etConfirmPassword.setText(res);
								etConfirmPassword.setSelection(res.length());
							}
						}
					}
					if (res.length() <= 0) {
						if (!str.equals(res)) {
							str = res;
							etPasswordStrength.setText("");
						}
					}
				}

			}
		});
	}

	/**
	 * Built in submit and read by callChangePasswordAPI, so that method depends on submit running
	 * first in the same click.
	 */
	CommonRequest<ChangeRequestModel> commonChangeRequestModel;
	ChangeRequestModel changeRequestModel;


	/**
	 * Hides the keyboard before validating, so any error dialog or label is not covered by it.
	 * Nothing is sent unless every check in validate passes.
	 */
	private void callChangePasswordAPI() {
		Util.hideKeyboard(getActivity());
		if (validate()) {
			// The anonymous TypeToken subclass keeps the generic type, so the response parses into
			// CommonJsonObjectModel of ChangePasswordResponseModel.
			Type type = new TypeToken<CommonJsonObjectModel<ChangePasswordResponseModel>>() {
			}.getType();
			CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_CHANGE_PASSWORD, type, commonChangeRequestModel.getObject(), new ChangePasswordResponse(), getActivity());
		}

	}


	/**
	 * Expected return values of Util.getPasswordStrength; any other value leaves the label text
	 * and colour as they were.
	 */
	private final int WEAK = 1;
	private final int MEDIUM = 2;
	private final int STRONG = 3;

	private void setPasswordStrengthMsg(int value) {
		switch (value) {
			case WEAK:
				etPasswordStrength.setText("Weak");
				etPasswordStrength.setTextColor(activity.getColorFromResource(R.color.red));
				break;
			case MEDIUM:
				etPasswordStrength.setText("Medium");
				etPasswordStrength.setTextColor(activity.getColorFromResource(R.color.yellow));
				break;
			case STRONG:
				etPasswordStrength.setText("Strong");
				etPasswordStrength.setTextColor(activity.getColorFromResource(R.color.green));
				break;
		}
	}






/**
 * Reset path: it sends only the new password, the encrypted member ID and the OTP from the reset
 * model, with no old or confirm value. Any exception, such as a JSON or hashing failure, shows the
 * generic error toast and sends nothing.
 */
private void callChangeForgotPassword() {
		try {
			if (validate()) {
				JSONObject request = new JSONObject();
				Type type = new TypeToken<CommonJsonObjectModel<ChangePasswordResponseModel>>() {
				}.getType();
				// When the password_encrypt resource is 1, the server gets the SHA1 of the trimmed
				// password followed by the salt resource, so "abc123" becomes SHA1("abc123" +
				// salt). Any other value sends the trimmed text as is.
				if(Integer.parseInt(getString(R.string.password_encrypt)) == 1)
					request.put("NewPassword", AeSimpleSHA.SHA1(etNewPassword.getText().toString().trim()+ getString(R.string.salt)));
				else
					request.put("NewPassword", etNewPassword.getText().toString().trim());
				request.put("MemberID_Encrypted", MemberID_Encrypted);
				request.put("OTP", resetPassword.getOTP());

				CommonAPIRequestHelper.callPostRequest(CommonAPI.RESET_PASSWORD, type, request, new ChangePasswordResponse(), getActivity());
			}
		} catch (Exception e) {
			activity.showToast(getString(R.string.error_text));
		}
	}

	/**
	 * Checks run in a fixed order, and only the first failure is reported. For example, with
	 * passwordLength 8, a new password "abc12" triggers the policy alert before the confirm field
	 * is even looked at. The length check uses the untrimmed text, while the other checks use
	 * trimmed text.
	 */
	private boolean validate() {
		boolean validate = false;
		if (!IsForgetPassword && Util.isEmpty(etPassword.getText().toString().trim()))
			activity.showErrorTextInputLayout(etPassword, getString(R.string.error_enter_current_password));
		else if (Util.isEmpty(etNewPassword.getText().toString().trim()))
			activity.showCustomErrorTextInputLayout(etNewPassword, getString(R.string.error_enter_new_password),err_etNewPassword);
		else if (etNewPassword.getText().length()< passwordLength)
			activity.showAlertDialog(getPasswordMsg(passwordPolicy), "");
		else if(!Util.validatePassword(etNewPassword.getText().toString().trim(), passwordPolicy))
			activity.showAlertDialog(getPasswordMsg(passwordPolicy), "");
		else if (Util.isEmpty(etConfirmPassword.getText().toString().trim()))
			activity.showErrorTextInputLayout(etConfirmPassword, getString(R.string.error_enter_confirm_password));
		else if (!IsForgetPassword && etPassword.getText().toString().trim().equals(etNewPassword.getText().toString().trim())) {
			// Compares trimmed old and new text; this check comes before the confirm-match check,
			// so reusing the old password is reported first.
			activity.showErrorTextInputLayout(etConfirmPassword, getString(R.string.error_matches_old_password_new_password));
		} else if (!etConfirmPassword.getText().toString().trim().equals(etNewPassword.getText().toString().trim())) {
			activity.showErrorTextInputLayout(etConfirmPassword, getString(R.string.password_not_match));
		} else {
			validate = true;
		}
		return validate;
	}

	/**
	 * Policies 1 and 3 map to the alphanumeric rule text and 2 to the special-character rule text;
	 * any other value yields an empty message.
	 */
	private String getPasswordMsg(int policy) {
		String msg = "";
		switch (policy) {
			case 1:
				msg = getString(R.string.alpha_numeric_password_policy);
				break;
			case 2:
				msg = getString(R.string.alpha_numeric_special_char_password_policy);
				break;
			case 3:
				msg = getString(R.string.alpha_numeric_password_policy);
				break;
		}
		return msg;
	}


	/**
	 * One object handles both the Volley success and error callbacks for the change and reset
	 * requests.
	 */
	public class ChangePasswordResponse implements Response.Listener<CommonJsonObjectModel<ChangePasswordResponseModel>>, Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Transport or server errors all show the same generic error toast.
			activity.showToast(getString(R.string.error_text));
		}

		@Override
		public void onResponse(CommonJsonObjectModel<ChangePasswordResponseModel> response) {
			Log.e("changePassword", response.getMessage());
			// A change counts as done only when the wrapper succeeded value is 1 and the data flag
			// is 1. A flag other than 1 is shown on the current-password field with the wrapper's
			// message, and focus moves there.
			if (response.getSucceeded() == 1) {
				final ChangePasswordResponseModel responseModel = response.getData();
				if (responseModel.getFlag() == 1) {
					passWordSuccess = true;
					// Reset mode logs a usage event, then opens home only after the user taps the
					// info dialog. Logged-in mode opens home at once, shows the message and
					// finishes the host activity.
					if (IsForgetPassword) {
						UsageTracker.trackEvent(getContext(), "PasswordChange_Successful", EventHelper.getHashMap(new HashMap<String, Object>() {{
							put("changepassword", responseModel);
						}}, getContext()));
						activity.showInfoDialog(activity, responseModel.getMessage(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openHomeActivity();
							}
						});
					}
					else {
						openHomeActivity();
						showToast(responseModel.getMessage());
						getActivity().finish();
					}

				} else {
					activity.showErrorTextInputLayout(etPassword, response.getMessage());
					etPassword.requestFocus();
				}
			} else {
				showToast(""+response.getMessage());
			}
		}
	}

	private void openHomeActivity() {
		Intent loginIntent = new Intent(getActivity(), HomeActivity.class);
		// NEW_TASK plus CLEAR_TASK drops the existing task, so Back cannot return to this screen
		// after a successful change.
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(loginIntent);
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	private LinearLayout back;
	private ImageView refresh;
	private ImageView action_bar_menu;
	private ImageView action_bar_back;
	private CustomActionBar actionBar;
	private static Fragment _fragment;
	private static int _reuseLayoutId;

	public void removeYourFragment(){
		Fragment f = new AuthFragment();
		FragmentTransaction ft=  getActivity().getSupportFragmentManager().beginTransaction();
		if(f!=null) {
			ft.remove(f);
			ft.commit();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		}
	}
	/**
	 * popBackStackImmediate returns false once nothing is left to pop, so the loop empties the
	 * whole back stack synchronously.
	 */
	public void clearFragments(FragmentManager manager){
		while(manager.popBackStackImmediate()){

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:
				submit();
				break;
		}
	}

	/**
	 * Builds the request model before validation runs inside the called methods. When
	 * password_encrypt is 1, all three fields are salted and SHA1-hashed. If hashing throws, the
	 * stack trace is printed and no request is sent, with no message to the user.
	 */
	private void submit() {
		Util.hideKeyboard(getActivity());
		try {
			changeRequestModel = new ChangeRequestModel();
			if(Integer.parseInt(getString(R.string.password_encrypt)) == 1) {
				changeRequestModel.setNewPassword(AeSimpleSHA.SHA1(etNewPassword.getText().toString().trim() + getString(R.string.salt)));
				changeRequestModel.setOldPassword(AeSimpleSHA.SHA1(etPassword.getText().toString().trim() + getString(R.string.salt)));
				changeRequestModel.setConfirmPassword(AeSimpleSHA.SHA1(etConfirmPassword.getText().toString().trim()+ getString(R.string.salt)));
			}
			else {
				changeRequestModel.setNewPassword(etNewPassword.getText().toString().trim());
				changeRequestModel.setOldPassword(etPassword.getText().toString().trim());
				changeRequestModel.setConfirmPassword(etConfirmPassword.getText().toString().trim());
			}
			// The member ID always comes from the session data, even in reset mode, where the
			// request instead identifies the member by MemberID_Encrypted.
			changeRequestModel.setMemberId(applicationModel.getMemberID());
			// Wraps the model in the CommonRequest whose getObject supplies the body for the
			// logged-in change call.
			commonChangeRequestModel = new CommonRequest<>(new ChangeRequestModel());
			commonChangeRequestModel.setData(changeRequestModel);
			if (IsForgetPassword) {
				callChangeForgotPassword();
			} else {
				callChangePasswordAPI();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	private BaseActivity activity;
	private ApplicationDataModel applicationModel;
	private SessionManager sessionManager;

}
