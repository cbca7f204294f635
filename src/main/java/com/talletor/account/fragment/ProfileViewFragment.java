/*
 * Shows the signed-in member's profile, loads it from the server, lets the user edit the fields
 * the per-field configuration allows, and posts the edited profile back. After startup binds the
 * views and applies each field's visibility, editability and colour from resource arrays, the
 * profile request's response fills the form and starts the state/city, country and
 * security-question lookups. Picker dialogs report back through onCustomSpinnerClick,
 * onsetDateClick and the small dialog listeners, and those store the chosen IDs in shared fields.
 * On submit, the visible field values are copied into the one shared profileDetails model, checked
 * in a fixed order, and saved; the save response then closes the screen.
 */
package com.talletor.account.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.account.activity.AccountBaseFragment;
import com.talletor.account.models.PreferedCategoryModel;
import com.talletor.account.models.ProfileDetailModel;
import com.talletor.account.models.ProfileResponseModel;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.common.model.CountryDataModel;
import com.talletor.common.model.StateCityResponseModel;
import com.talletor.customviews.CustomActionBar;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonController;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.user.adapter.AdapterSecurityQuestionListSpinner;
import com.talletor.user.model.ActivateMemberRequestModel;
import com.talletor.user.model.SecurityQuestionsListModel;
import com.talletor.user.model.SecurityQuestionsModel;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonDatePickerListner;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Serves as the listener for several things at once: the profile-load response and its error, taps
 * on the picker-style fields and the submit button, custom list picks and calendar picks. Each
 * callback tells its source apart by view ID.
 */
public class ProfileViewFragment extends AccountBaseFragment implements Response.Listener<CommonJsonObjectModel<ProfileDetailModel>>,
        Response.ErrorListener, View.OnClickListener, CommonSpinnerInterface, CommonDatePickerListner {

    /**
     * Each box is bound by ID in initialize. On submit a value is read only when that box reports
     * VISIBLE.
     */
    private EditText etName, etEmail, etMobile, etPhone, etCompany, etAddress1, etAddress2, etState, etCountry, etCity, etPin,
            etDOB, etDesignation, etSpouseName, etAnniversary, etPrefix, etAddress, etFirstName, etlastName, etAddress3, etAddress4,
            etMiddleName, etGender, etHomePhone, etUserID, etPreferredCategory, etSelectSecurityQuest, etSecurityAns;
    /**
     * Wrappers around the text boxes. Most visibility changes target these so that the floating
     * label hides together with its box.
     */
    private TextInputLayout tiName, tiEmail, tiMobile, tiPhone, tiCompny, tiAddress, tiAddress1, tiAddress2, tiState,
            tiCity, tiPin, tiDOB, tiDesignation, tiSpouseName, tiAnnvrsry, tiPrefix, tiFirstName, tiLastName,
            tiAddess3, tiAddess4, tiMiddleName, tiHomePhone, tiUserID, tiPrefferedCategory, tiSeacurityAns, tiCountry,
            tiSecurityQuest;
    /**
     * Session-wide data read in initialize. It supplies the user name for the user ID box, because
     * the profile response is not used for that field.
     */
    private ApplicationDataModel applicationDataModel;
    private Button btnSubmit;
    /**
     * Starts as an empty model in initialize, is replaced by the server copy on a successful load,
     * is filled from the visible boxes on submit, and is then sent as-is to the save call.
     */
    private ProfileDetailModel profileDetails;
    private RadioGroup rgGender;

    /**
     * Loaded from the same resource array that the gender picker shows, so a picked position
     * indexes straight into it.
     */
    private String[] genderArray;
    private String strGender;
    private CustomActionBar actionBar;
    private BaseActivity activity;
    private ActivateMemberRequestModel memberRequestModel;
    /**
     * Each entry pairs one state with its list of cities. StatePosition selects the entry whose
     * cities the city picker shows.
     */
    private ArrayList<StateCityResponseModel> StateCityList;
    private ArrayList<CountryDataModel> CountryList;
    /**
     * The value -1 marks "nothing chosen". The loaded profile or a picker choice overwrites it,
     * and -1 is what gets validated or sent when neither has happened.
     */
    private Integer StateID = -1, CountryID = -1, PreferedCategoryId = -1;
    /**
     * These stay null until a list response matches the loaded value or the user picks an entry. A
     * tap on the city box does nothing while StatePosition is null.
     */
    private Integer CountryPosition, StatePosition;
    private Integer CityID = -1;
    /**
     * The salutation choices for the prefix dialog. PrefixSpnrDialog indexes this same list with
     * the tapped position.
     */
    ArrayList<String> titles;
    /**
     * The question list, its adapter and the dialog are built together once the list arrives
     * non-empty. A tap on the question box shows the dialog only after the adapter exists.
     */
    private ArrayList<SecurityQuestionsModel> questionList;
    private AdapterSecurityQuestionListSpinner spnrAdapter;
    private AlertDialog securityAlertDialog;
    /**
     * Holds -1 until the loaded profile's question is found in the list or the user picks one.
     * validateSecurityQuestion checks this value.
     */
    private int securityQuestID = -1;
    /**
     * Holds the gender radio buttons. Its visibility decides whether the checked button is copied
     * into the model on submit.
     */
    private LinearLayout ll_gender;

    /**
     * Inflating with a null parent means the layout root's own layout_* attributes are not applied
     * against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_profile, null);
    }


    /**
     * The order of calls matters. initialize binds every view that the later steps dereference.
     * setProfileVisibility also finds rgGender, which setProfileEditing then loops over. The
     * profile request is asynchronous, so its response fills boxes whose visibility and
     * editability are already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setProfileVisibility();
        setProfileEditing();
        callProfileDetails();
        setTextColor();
        // Only first name, pin and mobile get their hint adjusted here: an asterisk when the field
        // is mandatory, and no asterisk otherwise.
        if (getMandatory(R.array.FirstName)) {
            Util.getParentLayout(etFirstName).setHint( setHintTextEdit(getString(R.string.hint_first_name)));
        } else {
            Util.getParentLayout(etFirstName).setHint( removeHintTextEdit(getString(R.string.hint_first_name)));
        }

        if (getMandatory(R.array.Pin)) {
            Util.getParentLayout(etPin).setHint( setHintTextEdit(getString(R.string.hint_pin)));
        } else {
            Util.getParentLayout(etPin).setHint( removeHintTextEdit(getString(R.string.hint_pin)));
        }

        if (getMandatory(R.array.MobileNo)) {
            Util.getParentLayout(etMobile).setHint( setHintTextEdit(getString(R.string.hint_mobile_no)));
        } else {
            Util.getParentLayout(etMobile).setHint( removeHintTextEdit(getString(R.string.hint_mobile_no)));
        }
    }

    /**
     * Appends one asterisk unless the text already has one anywhere. For example, "Pin" becomes
     * "Pin*", while "Pin*" comes back unchanged, so repeated calls never stack markers.
     */
    public String setHintTextEdit(String textStr) {
        if (!textStr.contains("*")) {
            return textStr + "*";
        }
        return textStr;
    }

    /**
     * Strips every asterisk, not just a trailing one. For example, "Mobile*" becomes "Mobile", and
     * text without an asterisk comes back as the same string.
     */
    public String removeHintTextEdit(String textStr) {
        if (textStr.contains("*")) {
            String convertedString = textStr.replace("*", "");
            return convertedString;
        }
        return textStr;
    }

    /**
     * Applies each field's configured visibility. Most calls target the wrapper layout, but name
     * and gender are also set on their boxes, and gender additionally on the radio container. The
     * security answer wrapper follows the same securityQuestion entry as the question box. The
     * preferred category box is not handled here; onResponse decides it from the loaded data.
     */
    private void setProfileVisibility() {
        tiUserID.setVisibility(getApplicableVisibilty(R.array.UserID));

        etName.setVisibility(getApplicableVisibilty(R.array.Name));
        tiEmail.setVisibility(getApplicableVisibilty(R.array.Email));
        tiMobile.setVisibility(getApplicableVisibilty(R.array.MobileNo));
        tiAddress.setVisibility(getApplicableVisibilty(R.array.Address));
        tiAddress1.setVisibility(getApplicableVisibilty(R.array.AddressLine1));
        tiAddress2.setVisibility(getApplicableVisibilty(R.array.AddressLine2));
        tiAddess3.setVisibility(getApplicableVisibilty(R.array.AddressLine3));
        tiAddess4.setVisibility(getApplicableVisibilty(R.array.AddressLine4));
        tiState.setVisibility(getApplicableVisibilty(R.array.State));
        tiCity.setVisibility(getApplicableVisibilty(R.array.City));
        tiPrefix.setVisibility(getApplicableVisibilty(R.array.Title));
        tiCountry.setVisibility(getApplicableVisibilty(R.array.Country));
        tiPin.setVisibility(getApplicableVisibilty(R.array.Pin));
        tiDOB.setVisibility(getApplicableVisibilty(R.array.DOB));
        tiDesignation.setVisibility(getApplicableVisibilty(R.array.Designation));
        tiSpouseName.setVisibility(getApplicableVisibilty(R.array.SpouceName));
        tiAnnvrsry.setVisibility(getApplicableVisibilty(R.array.AnniversayDate));

        tiFirstName.setVisibility(getApplicableVisibilty(R.array.FirstName));
        tiName.setVisibility(getApplicableVisibilty(R.array.Name));
        tiLastName.setVisibility(getApplicableVisibilty(R.array.LastName));
        tiMiddleName.setVisibility(getApplicableVisibilty(R.array.MiddleName));
        etGender.setVisibility(getApplicableVisibilty(R.array.Gender));
        ll_gender.setVisibility(getApplicableVisibilty(R.array.Gender));
        tiPhone.setVisibility(getApplicableVisibilty(R.array.WorkPhoneNo));
        tiCompny.setVisibility(getApplicableVisibilty(R.array.Company));

        tiHomePhone.setVisibility(getApplicableVisibilty(R.array.HomePhoneNo));

        // Bound here rather than in initialize. setProfileEditing reads rgGender, so it must run
        // after this method.
        rgGender = getView().findViewById(R.id.radio_gender);
        etSelectSecurityQuest.setVisibility(getApplicableVisibilty(R.array.securityQuestion));
        tiSeacurityAns.setVisibility(getApplicableVisibilty(R.array.securityQuestion));
    }

    /**
     * Colours each box by its configuration entry. The prefix and the two security boxes keep
     * their layout colours.
     */
    private void setTextColor() {
        etUserID.setTextColor(getTextColor(R.array.UserID));

        etName.setTextColor(getTextColor(R.array.Name));
        etEmail.setTextColor(getTextColor(R.array.Email));
        etMobile.setTextColor(getTextColor(R.array.MobileNo));
        etPhone.setTextColor(getTextColor(R.array.WorkPhoneNo));
        etCompany.setTextColor(getTextColor(R.array.Company));
        etAddress1.setTextColor(getTextColor(R.array.AddressLine1));
        etAddress2.setTextColor(getTextColor(R.array.AddressLine2));
        etState.setTextColor(getTextColor(R.array.State));
        etCountry.setTextColor(getTextColor(R.array.Country));
        etCity.setTextColor(getTextColor(R.array.City));
        etPin.setTextColor(getTextColor(R.array.Pin));
        etDOB.setTextColor(getTextColor(R.array.DOB));
        etDesignation.setTextColor(getTextColor(R.array.Designation));
        etSpouseName.setTextColor(getTextColor(R.array.SpouceName));
        etAnniversary.setTextColor(getTextColor(R.array.AnniversayDate));

        etAddress.setTextColor(getTextColor(R.array.Address));

        etFirstName.setTextColor(getTextColor(R.array.FirstName));

        etlastName.setTextColor(getTextColor(R.array.LastName));



        etAddress3.setTextColor(getTextColor(R.array.AddressLine3));
        etAddress4.setTextColor(getTextColor(R.array.AddressLine4));

        etMiddleName.setTextColor(getTextColor(R.array.MiddleName));
        etGender.setTextColor(getTextColor(R.array.Gender));

        etHomePhone.setTextColor(getTextColor(R.array.HomePhoneNo));
        etPreferredCategory.setTextColor(getTextColor(R.array.PrefferedCategory));
    }

    /**
     * A first pass sets focusability per field, and the blocks after it override that for fields
     * driven by pickers. Date, gender and category boxes stay non-focusable even when editable, so
     * a tap opens their dialog through onClick instead of the keyboard; when not editable they are
     * also disabled. Because later calls win, change the block for a field rather than the first
     * pass.
     */
    private void setProfileEditing() {
        etUserID.setFocusable(getEditability(R.array.UserID));
        etName.setFocusable(getEditability(R.array.Name));
        etEmail.setFocusable(getEditability(R.array.Email));
        etMobile.setFocusable(getEditability(R.array.MobileNo));
        // Mobile is the only field in the first pass that is also disabled, not just made
        // non-focusable, when its entry says it is not editable.
        etMobile.setEnabled(getEditability(R.array.MobileNo));
        etPhone.setFocusable(getEditability(R.array.WorkPhoneNo));
        etCompany.setFocusable(getEditability(R.array.Company));
        etAddress1.setFocusable(getEditability(R.array.AddressLine1));
        etAddress2.setFocusable(getEditability(R.array.AddressLine2));
        etState.setFocusable(getEditability(R.array.State));
        etCity.setFocusable(getEditability(R.array.City));
        etCountry.setFocusable(getEditability(R.array.Country));
        etPin.setFocusable(getEditability(R.array.Pin));
        etDOB.setFocusable(getEditability(R.array.DOB));
        etDesignation.setFocusable(getEditability(R.array.Designation));
        etSpouseName.setFocusable(getEditability(R.array.SpouceName));
        etAnniversary.setFocusable(getEditability(R.array.AnniversayDate));
        etAddress.setFocusable(getEditability(R.array.Address));
        etFirstName.setFocusable(getEditability(R.array.FirstName));
        etlastName.setFocusable(getEditability(R.array.LastName));
        etAddress3.setFocusable(getEditability(R.array.AddressLine3));
        etAddress4.setFocusable(getEditability(R.array.AddressLine4));
        etPrefix.setFocusable(getEditability(R.array.Title));
        etMiddleName.setFocusable(getEditability(R.array.MiddleName));
        etHomePhone.setFocusable(getEditability(R.array.HomePhoneNo));

        if (!getEditability(R.array.AnniversayDate)) {
            etAnniversary.setClickable(false);
            etAnniversary.setFocusable(false);
            etAnniversary.setEnabled(false);
        } else {
            etAnniversary.setClickable(true);
            etAnniversary.setFocusable(false);
        }

        if (!getEditability(R.array.DOB)) {
            etDOB.setClickable(false);
            etDOB.setFocusable(false);
            etDOB.setEnabled(false);
        } else {
            etDOB.setFocusable(false);
            etDOB.setClickable(true);
        }

        // When gender is locked, every radio button is disabled. When it is editable, the buttons
        // are not re-enabled here and keep whatever enabled state the layout gave them.
        if (!getEditability(R.array.Gender)) {
            etGender.setFocusable(false);
            etGender.setClickable(false);
            etGender.setEnabled(false);
            for (int i = 0; i < rgGender.getChildCount(); i++) {
                rgGender.getChildAt(i).setEnabled(false);
            }
        } else {
            etGender.setFocusable(false);
            etGender.setClickable(true);
            rgGender.setClickable(true);
            rgGender.setFocusable(true);

        }

        if (!getEditability(R.array.securityQuestion)) {
            etSelectSecurityQuest.setClickable(false);
            etSelectSecurityQuest.setFocusable(false);
            etSelectSecurityQuest.setEnabled(false);
            etSecurityAns.setClickable(false);
            etSecurityAns.setFocusable(false);
            etSecurityAns.setEnabled(false);
        } else {
            etSelectSecurityQuest.setClickable(true);
            etSelectSecurityQuest.setFocusable(true);
            etSecurityAns.setClickable(true);
            etSecurityAns.setFocusable(true);
        }

        if (!getEditability(R.array.PrefferedCategory)) {
            etPreferredCategory.setClickable(false);
            etPreferredCategory.setFocusable(false);
            etPreferredCategory.setEnabled(false);
        } else {
            etPreferredCategory.setFocusable(false);
            etPreferredCategory.setClickable(true);
        }
        // The city box's enabled, clickable and focusable state follows the State entry,
        // overriding the City-based focusability set in the first pass.
        if (!getEditability(R.array.State)) {
            etCity.setClickable(false);
            etCity.setFocusable(false);
            etCity.setEnabled(false);
        } else {
            etCity.setClickable(true);
            etCity.setFocusable(true);
            etCity.setEnabled(true);
        }
        // Country and title are fully enabled or disabled as a unit, so when editable they accept
        // both typing and the tap that opens their picker.
        if (!getEditability(R.array.Country)) {
            etCountry.setClickable(false);
            etCountry.setFocusable(false);
            etCountry.setEnabled(false);
        } else {
            etCountry.setClickable(true);
            etCountry.setFocusable(true);
            etCountry.setEnabled(true);
        }

        if (!getEditability(R.array.Title)) {
            etPrefix.setClickable(false);
            etPrefix.setFocusable(false);
            etPrefix.setEnabled(false);
        } else {
            etPrefix.setClickable(true);
            etPrefix.setFocusable(true);
            etPrefix.setEnabled(true);
        }
    }


    /**
     * Posts an empty JSON body to the state/city list endpoint, and GetStateListResponse handles
     * the reply. An exception while building the request is printed and swallowed, which leaves
     * StateCityList as the empty list from initialize.
     */
    private void callGetStateAPI() {
        try {
            CommonRequest<ProfileDetailModel> commonRequest = new CommonRequest<>(new ProfileDetailModel());
            // The anonymous TypeToken subclass keeps the full nested generic type, so the request
            // helper can parse the reply into the wrapper, list and item types.
            Type stateResponse = new TypeToken<CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>>>() {
            }.getType();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.COMMON_GET_STATE_CITY_LIST,
                    stateResponse, new JSONObject(),
                    new GetStateListResponse(), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as the state request. GetCountryListResponse replaces CountryList and tries to
     * match the loaded country.
     */
    private void callGetCountryAPI() {
        try {
            Type countryResponse = new TypeToken<CommonJsonObjectModel<BaseResponseModel<CountryDataModel>>>() {
            }.getType();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.COMMON_GET_Country_LIST,
                    countryResponse, new JSONObject(),
                    new GetCountryListResponse(), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSecurityQuestionList() {
        // fetch the security questions only when the security question field is shown
        if (getApplicableVisibilty(R.array.securityQuestion) != View.GONE) {
            Type securityQuestionListModel = new TypeToken<CommonJsonObjectModel<SecurityQuestionsListModel>>() {
            }.getType();
            // The listener also reads the loaded profile, so this runs only after onResponse has
            // stored that profile.
            GetSecurityQuestionList getSecurityQuestionList = new GetSecurityQuestionList();

            JSONObject obj = new JSONObject();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_SECURITY_QUESTION,
                    securityQuestionListModel, obj, getSecurityQuestionList, activity);
        }
    }

    /**
     * The body is a CommonRequest wrapping a fresh empty model. The fragment itself is passed as
     * the callback, so onResponse receives the parsed profile.
     */
    private void callProfileDetails() {
        CommonRequest<ProfileDetailModel> commonRequest = new CommonRequest<>(new ProfileDetailModel());
        Type responseType = new TypeToken<CommonJsonObjectModel<ProfileDetailModel>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_GET_PROFILE_DETAILS,
                responseType, commonRequest.getObject(),
                this, getActivity());
    }

    /**
     * Binds the wrapper layouts. It is called from initialize before any visibility call uses
     * them.
     */
    private void initTextInput() {
        tiName = getView().findViewById(R.id.text_input_name);
        tiFirstName = getView().findViewById(R.id.text_input_firstname);
        tiMiddleName = getView().findViewById(R.id.text_input_middle_name);
        tiLastName = getView().findViewById(R.id.text_input_last_name);
        tiUserID = getView().findViewById(R.id.text_input_user_id);
        tiPrefix = getView().findViewById(R.id.text_input_prefix);

        tiEmail = getView().findViewById(R.id.text_input_email);
        tiMobile = getView().findViewById(R.id.text_input_mobile);

        tiAddress = getView().findViewById(R.id.text_input_address);
        tiAddress1 = getView().findViewById(R.id.text_input_address1);
        tiAddress2 = getView().findViewById(R.id.text_input_address2);
        tiAddess3 = getView().findViewById(R.id.text_input_address3);
        tiAddess4 = getView().findViewById(R.id.text_input_address4);

        tiState = getView().findViewById(R.id.text_input_state);
        tiCity = getView().findViewById(R.id.text_input_city);
        tiCountry = getView().findViewById(R.id.text_input_country);
        tiPin = getView().findViewById(R.id.text_input_pin);

        tiDOB = getView().findViewById(R.id.text_input_dob);
        tiDesignation = getView().findViewById(R.id.text_input_designation);
        tiPrefferedCategory = getView().findViewById(R.id.text_input_preffered_catgory);
        tiSeacurityAns = getView().findViewById(R.id.text_input_answer);
        tiAnnvrsry = getView().findViewById(R.id.text_input_annvrssry);
        tiSpouseName = getView().findViewById(R.id.text_input_spouse);
        tiCompny = getView().findViewById(R.id.text_input_compny);
        tiHomePhone = getView().findViewById(R.id.text_input_home_phone);
        tiPhone = getView().findViewById(R.id.text_input_phone);
    }

    /**
     * Must run first: it caches the host activity, sets the title, reads session data, binds every
     * view, seeds empty lists and an empty model, and routes taps on the picker-style boxes and
     * the submit button to onClick.
     */
    private void initialize() {
        activity = (BaseActivity) getActivity();
        // The action bar is looked up in the host activity's layout, not in this fragment's view.
        actionBar = getActivity().findViewById(R.id.action_bar);
        actionBar.setTitle("My Profile");
        applicationDataModel = SessionManager.getInstance(getActivity()).getApplicationData();

        memberRequestModel = UserConstant.getMemberRequestModel();
        genderArray = activity.getStringArrayResource(R.array.gender_array);
        initTextInput();

        etEmail = getView().findViewById(R.id.etEmail);
        etMobile = getView().findViewById(R.id.etMobile);
        etPhone = getView().findViewById(R.id.etPhone);
        etCompany = getView().findViewById(R.id.etCompany);

        etAddress1 = getView().findViewById(R.id.etAddress1);
        etAddress2 = getView().findViewById(R.id.etAddress2);
        etState = getView().findViewById(R.id.etState);
        etCity = getView().findViewById(R.id.etCity);
        etPin = getView().findViewById(R.id.etPin);
        ll_gender = getView().findViewById(R.id.ll_gender);

        etDOB = getView().findViewById(R.id.etDOB);
        etDesignation = getView().findViewById(R.id.etDesignation);
        etSpouseName = getView().findViewById(R.id.etSpouseName);
        etAnniversary = getView().findViewById(R.id.etAnniversary);
        btnSubmit = getView().findViewById(R.id.btnSubmit);

        etPrefix = getView().findViewById(R.id.edit_prefix);
        etAddress = getView().findViewById(R.id.etAddress);
        etFirstName = getView().findViewById(R.id.etFirstName);
        etlastName = getView().findViewById(R.id.etLastName);

        etAddress3 = getView().findViewById(R.id.etAddress3);
        etAddress4 = getView().findViewById(R.id.etAddress4);

        etName = getView().findViewById(R.id.etName);
        etMiddleName = getView().findViewById(R.id.etMiddleName);
        etGender = getView().findViewById(R.id.etGender);
        etHomePhone = getView().findViewById(R.id.etHomePhone);
        etUserID = getView().findViewById(R.id.etUserID);
        etPreferredCategory = getView().findViewById(R.id.etPreferredCategory);
        etSelectSecurityQuest = getView().findViewById(R.id.edit_security_question);
        etSecurityAns = getView().findViewById(R.id.edit_security_ans);
        etCountry = getView().findViewById(R.id.edit_country);

        // Empty lists let the state and country pickers open with no entries before their
        // responses arrive, instead of dereferencing null.
        StateCityList = new ArrayList<>();
        CountryList = new ArrayList<>();

        String[] str = getResources().getStringArray(R.array.salutations);
        titles = new ArrayList<>(Arrays.asList(str));

        etCountry.setOnClickListener(this);
        etState.setOnClickListener(this);
        etCity.setOnClickListener(this);
        etDOB.setOnClickListener(this);
        etAnniversary.setOnClickListener(this);
        etGender.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        etPrefix.setOnClickListener(this);
        etSelectSecurityQuest.setOnClickListener(this);
        etPreferredCategory.setOnClickListener(this);
        // Gives getProfileDetails an object to write into even when the profile load never
        // succeeds.
        profileDetails = new ProfileDetailModel();
    }

    /**
     * Runs when the profile load fails. Hiding submit prevents saving the empty model. The toast
     * is guarded by isAdded because getString needs the fragment attached to its activity.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println("" + error);
        btnSubmit.setVisibility(View.GONE);
        if (isAdded())
            showToast(getString(R.string.error_text));
    }

    /**
     * The parameter shadows the field, so this.profileDetails is the stored copy. Only a success
     * value of 1 is handled; any other value leaves the form empty without feedback. The preferred
     * category box is shown only for a non-blank value other than "0".
     */
    @Override
    public void onResponse(CommonJsonObjectModel<ProfileDetailModel> profileDetails) {
        if (profileDetails.getSucceeded() == 1) {
            if (Utils.validateNotBlank(profileDetails.getData().getPreferredCategory()) &&
                    !profileDetails.getData().getPreferredCategory().equalsIgnoreCase("0"))
                etPreferredCategory.setVisibility(View.VISIBLE);
            else etPreferredCategory.setVisibility(View.GONE);

            // The profile is stored before the security-question request because that request's
            // listener reads the saved question ID and answer from this field.
            this.profileDetails = profileDetails.getData();
            setProfileDetails(profileDetails.getData());
            getSecurityQuestionList();
        }
    }


    /**
     * Copies the loaded profile into the boxes. Concatenating with "" turns each value into text,
     * so numbers display as digits and a null value becomes the four letters null.
     */
    private void setProfileDetails(ProfileDetailModel profileDetails) {


        // The mobile number goes through a Util helper first, and an empty result clears the box.
        String mobile= Util.getMobileTenDigit(profileDetails.getMobile());
        if(mobile.length()>0)
        {
            etMobile.setText(mobile);
        }
        else
        {
            etMobile.setText("");
        }
        etUserID.setText(applicationDataModel.getUserName());

        // Email is written only when the server value is non-empty. A value that fails the email
        // check clears the box, and an empty value leaves the box as it was.
        if (!TextUtils.isEmpty(profileDetails.getEmailID())) {
            if (Utils.validateIsEmail(profileDetails.getEmailID())) {
                etEmail.setText("" + profileDetails.getEmailID());
            } else
                etEmail.setText("");
        }
        etPrefix.setText(profileDetails.getPrefix());
        etMiddleName.setText(profileDetails.getMiddleName());
        etPhone.setText("" + profileDetails.getWorkPhone());

        etCompany.setText("" + profileDetails.getCompany());
        etCountry.setText("" + profileDetails.getCountry());
        etState.setText("" + profileDetails.getState());
        etCity.setText("" + profileDetails.getCity());

        // Pin follows the same rule as email: it is written when it passes the pin check, cleared
        // when it fails, and left untouched when empty.
        if (!TextUtils.isEmpty(profileDetails.getPinCode())) {
            if (Utils.validateIsPincode(profileDetails.getPinCode())) {
                etPin.setText("" + profileDetails.getPinCode());
            } else
                etPin.setText("");
        }

        // Dates are shown with the pattern dd-MM-yyyy. The calendar picker and Util.formatDate on
        // submit use the same pattern, so a date survives the round trip.
        etDOB.setText("" + Util.getDate("dd-MM-yyyy", profileDetails.getDateOfBirth()));

        etDesignation.setText("" + profileDetails.getDesignation());
        etSpouseName.setText("" + profileDetails.getSpousename());
        etAnniversary.setText("" + Util.getDate("dd-MM-yyyy", profileDetails.getAnniversarydate()));


        etFirstName.setText("" + profileDetails.getFirstName());
        etlastName.setText("" + profileDetails.getLastName());

        // The IDs are captured even when the lookup lists never arrive, so the city check and the
        // save still have the loaded values.
        StateID = profileDetails.getStateID();
        CityID = profileDetails.getCityID();
        CountryID = profileDetails.getCountryID();

        String address = "";

        if (Util.isNotblank(profileDetails.getAddressLine1())) {
            address = address + profileDetails.getAddressLine1();
        }
        if (Util.isNotblank(profileDetails.getAddressLine2())) {
            address = address + " " + profileDetails.getAddrLine2();
        }
        if (Util.isNotblank(profileDetails.getAddressLine3())) {
            address = address + " " + profileDetails.getAddressLine3();
        }
        if (Util.isNotblank(profileDetails.getAddressLine4())) {
            address = address + " " + profileDetails.getAddressLine4();
        }

        String name = "";
        if (Utils.validateNotBlank(profileDetails.getFirstName())) {
            name = name + profileDetails.getFirstName();
        }
        if (Utils.validateNotBlank(profileDetails.getMiddleName())) {
            name = name + " " + profileDetails.getMiddleName();
        }
        if (Utils.validateNotBlank(profileDetails.getLastName())) {
            name = name + " " + profileDetails.getLastName();
        }

        etAddress.setText(profileDetails.getAddress());

        etAddress1.setText(profileDetails.getAddress());
        etAddress2.setText("");
        etAddress3.setText("");
        etAddress4.setText("");

        etName.setText(profileDetails.getName());

        etMiddleName.setText("" + profileDetails.getMiddleName());
        etGender.setText("" + profileDetails.getGender());
        etHomePhone.setText("" + profileDetails.getHomeNumber());

        // The server value is parsed as an integer and compared with each category ID, stopping at
        // the first match. For example, with IDs 1, 2 and 3 and a value of "2", the box shows
        // entry 2's type and PreferedCategoryId becomes 2. A non-numeric value would throw
        // NumberFormatException out of this method.
        ArrayList<PreferedCategoryModel> preferedCategoryModelArrayList = Util.getPreferedCategory();
        for (int i = 0; i < preferedCategoryModelArrayList.size(); i++) {
            if (profileDetails.getPreferredCategory() != null && !profileDetails.getPreferredCategory().isEmpty()) {
                if (preferedCategoryModelArrayList.get(i).getID() == Integer.parseInt(profileDetails.getPreferredCategory())) {
                    etPreferredCategory.setText("" + preferedCategoryModelArrayList.get(i).getType());
                    PreferedCategoryId = preferedCategoryModelArrayList.get(i).getID();
                    break;
                }
            }
        }

        // The state/city list is requested only when both boxes' own visibility flags are VISIBLE.
        // The country list is handled the same way on its own box's flag.
        if (etState.getVisibility() == View.VISIBLE && etCity.getVisibility() == View.VISIBLE) {
            StateID = profileDetails.getStateID();
            CityID = profileDetails.getCityID();
            callGetStateAPI();

        }
        if (etCountry.getVisibility() == View.VISIBLE) {
            CountryID = profileDetails.getCountryID();
            callGetCountryAPI();

        }
        // For the TMB and YES program IDs the submit button is hidden, so these screens cannot
        // save. Every other program gets the button shown.
        if (CommonController.PROGRAM_ID == CommonController.TMB
                || CommonController.PROGRAM_ID == CommonController.YES)
            btnSubmit.setVisibility(View.GONE);
        else
            btnSubmit.setVisibility(View.VISIBLE);

        // A case-insensitive "Female", after trimming, checks the female button; any other
        // non-blank value checks male. For example, "female " gives Female and "M" gives Male. A
        // null or blank value leaves the group unchecked.
        if (profileDetails.getGender() != null &&
                !profileDetails.getGender().trim().equalsIgnoreCase("")) {
            if ("Female".equalsIgnoreCase(profileDetails.getGender().trim())) {
                rgGender.check(R.id.radio_female);
                strGender = "Female";
            } else {
                strGender = "Male";
                rgGender.check(R.id.radio_male);
            }
        }
    }

    /**
     * Writes into the shared profileDetails and returns that same object, so onClick validates and
     * saves one instance. A field's value is taken only when its box is VISIBLE; otherwise the
     * loaded value passes through unchanged.
     */
    private ProfileDetailModel getProfileDetails() {

        if (etEmail.getVisibility() == View.VISIBLE) {
            profileDetails.setEmailID("" + etEmail.getText().toString().trim());
        }

        if (etMobile.getVisibility() == View.VISIBLE) {
            profileDetails.setMobile("" + etMobile.getText().toString().trim());
        }

        if (etPhone.getVisibility() == View.VISIBLE) {
            profileDetails.setWorkPhone("" + etPhone.getText().toString().trim());
        }
        if (etCompany.getVisibility() == View.VISIBLE) {
            profileDetails.setCompany("" + etCompany.getText().toString().trim());
        }

        if (etAddress.getVisibility() == View.VISIBLE) {
            profileDetails.setAddress("" + etAddress.getText().toString().trim());
        }

        profileDetails.setAddressLine1("" + etAddress.getText().toString().trim());
        profileDetails.setAddressLine2("");
        profileDetails.setAddressLine3("");
        profileDetails.setAddressLine4("");
        // The state text and StateID are sent together. The ID comes from the loaded profile or
        // the last state pick, not from the text.
        if (etState.getVisibility() == View.VISIBLE) {
            profileDetails.setState("" + etState.getText().toString().trim());
            profileDetails.setStateID(StateID);

        }
        if (etCountry.getVisibility() == View.VISIBLE) {
            profileDetails.setCountry("" + etCountry.getText().toString().trim());
            profileDetails.setCountryID(CountryID);

        }
        if (etCity.getVisibility() == View.VISIBLE) {
            profileDetails.setCity("" + etCity.getText().toString().trim());
            profileDetails.setCityID(CityID);

        }
        if (etPin.getVisibility() == View.VISIBLE) {
            profileDetails.setPinCode("" + etPin.getText().toString().trim());
        }

        // Converts the displayed dd-MM-yyyy text back into the model's date form with
        // Util.formatDate.
        if (etDOB.getVisibility() == View.VISIBLE) {
            profileDetails.setDateOfBirth(Util.formatDate("dd-MM-yyyy", etDOB.getText().toString().trim()));
        }

        if (etDesignation.getVisibility() == View.VISIBLE) {
            profileDetails.setDesignation("" + etDesignation.getText().toString().trim());
        }

        if (etSpouseName.getVisibility() == View.VISIBLE) {
            profileDetails.setSpousename("" + etSpouseName.getText().toString().trim());
        }

        if (etAnniversary.getVisibility() == View.VISIBLE) {
            profileDetails.setAnniversarydate(Util.formatDate("dd-MM-yyyy", etAnniversary.getText().toString().trim()));
        }

        if (etFirstName.getVisibility() == View.VISIBLE) {
            profileDetails.setFirstName("" + etFirstName.getText().toString().trim());
        }

        if (etlastName.getVisibility() == View.VISIBLE) {
            profileDetails.setLastName("" + etlastName.getText().toString().trim());
        }

        if (etName.getVisibility() == View.VISIBLE) {
            profileDetails.setName("" + etName.getText().toString().trim());
        }

        if (etMiddleName.getVisibility() == View.VISIBLE) {
            profileDetails.setMiddleName("" + etMiddleName.getText().toString().trim());
        }

        if (etName.getVisibility() == View.VISIBLE) {
            profileDetails.setName("" + etName.getText().toString().trim());
        }

        // The prefix box feeds both the title and the prefix properties of the model.
        if (etPrefix.getVisibility() == View.VISIBLE) {
            profileDetails.setTitle("" + etPrefix.getText().toString().trim());
            profileDetails.setPrefix("" + etPrefix.getText().toString().trim());
        }

        if (etHomePhone.getVisibility() == View.VISIBLE) {
            profileDetails.setHomeNumber("" + etHomePhone.getText().toString().trim());
        }

        // The category is sent as its ID in text form: for example, ID 3 becomes "3", and no
        // choice sends "-1".
        if (etPreferredCategory.getVisibility() == View.VISIBLE) {
            profileDetails.setPreferredCategory("" + PreferedCategoryId);
        }

        // Sends -1 when no question was matched or picked.
        if (etSelectSecurityQuest.getVisibility() == View.VISIBLE) {
            profileDetails.setSecurityQuestionID(securityQuestID);
        }

        if (etSecurityAns.getVisibility() == View.VISIBLE) {
            profileDetails.setSecurityAnswer(etSecurityAns.getText().toString());
        }

        // With no button checked, getCheckedRadioButtonId returns -1 and the loaded gender is
        // kept.
        if (ll_gender.getVisibility() == View.VISIBLE) {
            if (rgGender.getCheckedRadioButtonId() == R.id.radio_male) {
                profileDetails.setGender("Male");
            } else if (rgGender.getCheckedRadioButtonId() == R.id.radio_female) {
                profileDetails.setGender("Female");
            }
        }

        return profileDetails;
    }

    /**
     * Wraps the model in a CommonRequest and posts it to the save endpoint. SaveProfileDetails
     * handles the outcome.
     */
    private void saveProfileDetails(ProfileDetailModel profileDetailModel) {
        CommonRequest<ProfileDetailModel> commonRequest = new CommonRequest<>(new ProfileDetailModel());
        commonRequest.setData(profileDetailModel);

        Type responseType = new TypeToken<CommonJsonObjectModel<ProfileResponseModel>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_SAVE_PROFILE_DETAILS,
                responseType, commonRequest.getObject(),
                new SaveProfileDetails(), getActivity());
    }

    /**
     * Dispatches by view ID. For submit, the CANARA program just closes the activity without
     * saving; other programs copy the boxes into the model first, so validation sees the current
     * edits, and save only when validation returns true.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnSubmit:
                Util.hideKeyboard(getContext());
                if (CommonController.PROGRAM_ID == CommonController.CANARA) {
                    activity.finish();
                    break;
                }
                if (validateProfileDetails(getProfileDetails()))
                    saveProfileDetails(profileDetails);
                break;

            case R.id.edit_prefix:
                // Passes the current prefix text so the dialog can mark the matching title.
                Util.showSpinnerDialogForSelectedItem(etPrefix.getText().toString().trim(), activity, titles, new PrefixSpnrDialog());
                break;

            case R.id.etGender:

                Util.showCustomDialogArray(getContext(), this, etGender.getId(),
                        activity.getStringArrayResource(R.array.gender_array));
                break;

            case R.id.edit_country:
                Util.showCustomDialogList(getContext(), this, etCountry.getId(), CountryList);
                break;

            case R.id.etState:
                Util.showCustomDialogList(getContext(), this, etState.getId(), StateCityList);
                break;

            // The city list comes from the selected state's entry, found either by matching the
            // loaded state or by a pick. For example, StatePosition 4 shows the cities of entry 4;
            // with no position the tap does nothing.
            case R.id.etCity:
                if (CityID != null && StateCityList != null) {
                    if (StatePosition != null)
                        Util.showCustomDialogList(getContext(), this, etCity.getId(), StateCityList.get(StatePosition).getCity());
                }
                break;
            case R.id.etAnniversary:
                Util.showCalender(getContext(), this, etAnniversary.getId(), "dd-MM-yyyy", 0);
                break;
            case R.id.etDOB:
                Util.showCalender(getContext(), this, etDOB.getId(), "dd-MM-yyyy", 0);
                break;
            case R.id.etPreferredCategory:
                Util.showCustomDialogList(getContext(), this, etPreferredCategory.getId(), Util.getPreferedCategory());
                break;
            // The dialog exists only after a non-empty question list has loaded, so before then
            // the tap is ignored.
            case R.id.edit_security_question:
                if (spnrAdapter != null)
                    securityAlertDialog.show();
                break;
        }
    }


    /**
     * Builds a category model from a type text and an ID without looking anything up.
     */
    public PreferedCategoryModel getProfileModel(String Type, int id) {

        PreferedCategoryModel preferedCategoryModel = new PreferedCategoryModel();
        preferedCategoryModel.setID(id);
        preferedCategoryModel.setType(Type);
        return preferedCategoryModel;
    }

    /**
     * Here v is the ID of the box that opened the picker and position is the tapped row. Each case
     * indexes the same list that was shown, so the two must stay in the same order.
     */
    @Override
    public void onCustomSpinnerClick(Integer v, Integer position) {
        switch (v) {
            case R.id.etGender:
                etGender.setText(genderArray[position]);
                break;
            case R.id.edit_country:
                // Stores the position, ID and name together so the save sends an ID that matches
                // the text.
                CountryPosition = position;
                CountryID = CountryList.get(CountryPosition).getID();
                etCountry.setText("" + CountryList.get(CountryPosition).getName());
                break;
            // Picking a state clears the city and resets CityID to -1, so a city from the previous
            // state is never kept. validateCity then sees -1 until a new city is chosen.
            case R.id.etState:
                etState.setText(StateCityList.get(position).getState().getName());
                StatePosition = position;
                StateID = StateCityList.get(position).getState().getID();
                etCity.setText("");
                CityID = -1;
                break;
            case R.id.etCity:
                // Indexes into the cities of the state at StatePosition, which is the same list
                // the city picker displayed.
                CityID = StateCityList.get(StatePosition).getCity().get(position).getID();
                etCity.setText("" + StateCityList.get(StatePosition).getCity().get(position).getName());
                break;

            case R.id.etPreferredCategory:
                // Fetches the category list again and relies on it matching the order shown in the
                // picker.
                ArrayList<PreferedCategoryModel> preferedCategoryModels = Util.getPreferedCategory();
                etPreferredCategory.setText(preferedCategoryModels.get(position).getType());
                PreferedCategoryId = preferedCategoryModels.get(position).getID();
                break;

        }
    }

    /**
     * The date text arrives already formatted with the dd-MM-yyyy pattern that onClick passed to
     * the calendar.
     */
    @Override
    public void onsetDateClick(Integer id, String date) {
        switch (id) {
            case R.id.etAnniversary:
                etAnniversary.setText("" + date);
                break;
            case R.id.etDOB:
                etDOB.setText("" + date);
                break;
        }
    }


    /**
     * Builds the adapter and a list dialog over questionList once per successful load. The dialog
     * is only shown later, when the question box is tapped.
     */
    private void setSecurityQuestAdapter() {
        spnrAdapter = new AdapterSecurityQuestionListSpinner(activity, questionList);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setAdapter(spnrAdapter, new SecurityQuestSpnrDialog());
        securityAlertDialog = builder.create();
    }


    /**
     * Here which indexes questionList, the same list the adapter shows. The question text is
     * displayed and its ID stored for validation and saving.
     */
    class SecurityQuestSpnrDialog implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            etSelectSecurityQuest.setText(questionList.get(which).getQuestion());
            securityQuestID = questionList.get(which).getQuestionID();
        }
    }


    /**
     * Runs the checks in a fixed order and stops at the first failure, marking that field's box
     * with its message. Returns true only when every check passes. Each helper gets the value and
     * the field's mandatory flag and returns true to signal a failure.
     */
    public boolean validateProfileDetails(ProfileDetailModel profileDetailModel) {
        boolean error = false;

        if (validateBlank("" + profileDetailModel.getPrefix(), getMandatory(R.array.Title)))
            activity.showErrorTextInputLayout(etPrefix, getString(R.string.error_enter_prefix));
        else if (validateBlank("" + profileDetailModel.getName(), getMandatory(R.array.Name)))
            activity.showErrorTextInputLayout(etName, getString(R.string.error_enter_name));
        else if (validateBlank("" + profileDetailModel.getFirstName(), getMandatory(R.array.FirstName)))
            activity.showErrorTextInputLayout(etFirstName, getString(R.string.error_enter_first_name));
        else if (validateBlank("" + profileDetailModel.getLastName(), getMandatory(R.array.LastName)))
            activity.showErrorTextInputLayout(etlastName, getString(R.string.error_enter_last_name));
        else if (validateBlank("" + profileDetailModel.getMiddleName(), getMandatory(R.array.MiddleName)))
            activity.showErrorTextInputLayout(etMiddleName, getString(R.string.error_enter_middle_name));
        else if (validateBlank("" + profileDetailModel.getGender(), getMandatory(R.array.Gender)))
            activity.showErrorTextInputLayout(etGender, getString(R.string.error_enter_gender));
        else if (validateBlank("" + profileDetailModel.getEmailID(), getMandatory(R.array.Email)))
            activity.showErrorTextInputLayout(etEmail, getString(R.string.error_enter_email));
        else if (validateEmail(etEmail.getText().toString().trim(), getMandatory(R.array.Email))) {
            activity.showErrorTextInputLayout(etEmail, getString(R.string.error_enter_email));
        } else if (validateMobile("" + profileDetailModel.getMobile(), getMandatory(R.array.MobileNo)))
            activity.showErrorTextInputLayout(etMobile, getString(R.string.error_enter_mobile));
        else if (validatePhone("" + profileDetailModel.getWorkPhone(), getMandatory(R.array.WorkPhoneNo)))
            activity.showErrorTextInputLayout(etPhone, getString(R.string.error_enter_phone));
        else if (validatePhone("" + profileDetailModel.getHomeNumber(), getMandatory(R.array.HomePhoneNo)))
            activity.showErrorTextInputLayout(etHomePhone, getString(R.string.error_enter_phone));
        else if (validateBlank("" + profileDetailModel.getAddressLine1(), getMandatory(R.array.Address)))
            activity.showErrorTextInputLayout(etAddress, getString(R.string.error_enter_address));
        else if (validateBlank("" + profileDetailModel.getAddressLine2(), getMandatory(R.array.AddressLine2)))
            activity.showErrorTextInputLayout(etAddress2, getString(R.string.error_enter_addressline2));
        else if (validateBlank("" + profileDetailModel.getAddressLine3(), getMandatory(R.array.AddressLine3)))
            activity.showErrorTextInputLayout(etAddress3, getString(R.string.error_enter_addressline3));
        else if (validateBlank("" + profileDetailModel.getAddressLine4(), getMandatory(R.array.AddressLine4)))
            activity.showErrorTextInputLayout(etAddress4, getString(R.string.error_enter_addressline4));
        else if (validateBlank("" + profileDetailModel.getState(), getMandatory(R.array.State)))
            activity.showErrorTextInputLayout(etState, getString(R.string.error_enter_state));
        else if (validateCity(getMandatory(R.array.City), StateID, CityID))
            activity.showErrorTextInputLayout(etCity, getString(R.string.error_enter_city));
        else if (validatePin("" + profileDetailModel.getPinCode(), getMandatory(R.array.Pin)))
            activity.showErrorTextInputLayout(etPin, getString(R.string.error_enter_pincode));
        else if (validateBlank("" + profileDetailModel.getDesignation(), getMandatory(R.array.Designation)))
            activity.showErrorTextInputLayout(etDesignation, getString(R.string.error_enter_designation));
        else if (validateBlank("" + profileDetailModel.getSpousename(), getMandatory(R.array.SpouceName)))
            activity.showErrorTextInputLayout(etSpouseName, getString(R.string.error_enter_spoucename));
        else if (validateBlank("" + profileDetailModel.getAnniversarydate(), getMandatory(R.array.AnniversayDate)))
            activity.showErrorTextInputLayout(etAnniversary, getString(R.string.error_enter_anniversarydate));
        else if (validateBlank("" + profileDetailModel.getCompany(), getMandatory(R.array.Company)))
            activity.showErrorTextInputLayout(etCompany, getString(R.string.error_enter_company));
        else if (validateBlank("" + profileDetailModel.getDateOfBirth(), getMandatory(R.array.DOB)))
            activity.showErrorTextInputLayout(etDOB, getString(R.string.error_enter_dob));
        else if (validateSecurityQuestion(securityQuestID, getMandatory(R.array.securityQuestion)))
            activity.showToast(getString(R.string.error_select_security_question));
        else if (validateSecurityAnswer(etSecurityAns.getText().toString(), getMandatory(R.array.securityQuestion)))
            activity.showErrorTextInputLayout(etSecurityAns, getString(R.string.error_enter_security_answer));
        else error = true;

        return error;
    }

    /**
     * Errors are ignored, which leaves the previous list in place. On success the list is replaced
     * and each state is compared with the box text (case-insensitive) or with StateID. Without a
     * break, the last match sets StatePosition, which the city picker needs.
     */
    private class GetStateListResponse implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>>>,
            Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>> profileDetails) {
            if (profileDetails.getSucceeded() == 1) {
                StateCityList = profileDetails.getData().getList();

                for (int i = 0; StateCityList.size() > i; i++) {

                    if (etState.getText().toString().equalsIgnoreCase(StateCityList.get(i).getState().getName())
                            || StateID == StateCityList.get(i).getState().getID()) {
                        StatePosition = i;
                        etState.setText(StateCityList.get(i).getState().getName());

                    }
                }
            }
        }
    }

    /**
     * Matches the loaded country by name (case-insensitive) or by ID, guarding against a null
     * CountryID. The last matching entry sets CountryPosition and rewrites the box with the list's
     * spelling.
     */
    private class GetCountryListResponse implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<CountryDataModel>>>,
            Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<CountryDataModel>> countryDetails) {
            if (countryDetails.getSucceeded() == 1) {
                CountryList = countryDetails.getData().getList();

                for (int i = 0; CountryList.size() > i; i++) {

                    if (etCountry.getText().toString().equalsIgnoreCase(CountryList.get(i).getName())
                            || (CountryID != null && CountryID == CountryList.get(i).getID())) {
                        CountryPosition = i;
                        etCountry.setText(CountryList.get(i).getName());
                    }
                }
            }
        }
    }


    /**
     * On success it keeps the list, builds the picker if the list is non-empty, shows the loaded
     * answer and selects the question whose ID matches the profile. A non-success reply shows the
     * server's message. Any exception raised while doing this is caught and printed.
     */
    class GetSecurityQuestionList implements Response.Listener<CommonJsonObjectModel<SecurityQuestionsListModel>>,
            Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel<SecurityQuestionsListModel> response) {
            try {
                if (response.getSucceeded() == 1) {
                    questionList = response.getData().getList();

                    if (questionList != null && questionList.size() > 0) {
                        setSecurityQuestAdapter();
                    }
                    etSecurityAns.setText("" + profileDetails.getSecurityAnswer());
                    for (int i = 0; i < questionList.size(); i++) {
                        if (questionList.get(i).getQuestionID() == profileDetails.getSecurityQuestionID()) {
                            etSelectSecurityQuest.setText("" + questionList.get(i).getQuestion());
                            securityQuestID = profileDetails.getSecurityQuestionID();
                            break;
                        }
                    }
                } else {
                    activity.showToast(response.getMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A network error shows the generic error toast. On success, flag 1 shows the message and
     * closes the screen, and flag 2 shows an info dialog whose OK closes it. Other flags, or an
     * unsuccessful reply, give no feedback.
     */
    private class SaveProfileDetails implements Response.Listener<CommonJsonObjectModel<ProfileResponseModel>>,
            Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ProfileResponseModel> profileDetails) {
            if (profileDetails.getSucceeded() == 1) {
                if (profileDetails.getData().getFlag() == 1) {
                    showToast("" + profileDetails.getData().getMessage());
                    getActivity().finish();
                } else if (profileDetails.getData().getFlag() == 2) {
                    dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), profileDetails.getData().getMessage(),
                            listnerOkButton);
                }
            }
        }
    }

    /**
     * Set when the flag-2 dialog is shown, before its OK button can be pressed, so the listener
     * below can dismiss it.
     */
    InfoDialog dialog;

    /**
     * Dismisses the info dialog and then closes the host activity, ending the profile screen after
     * a flag-2 save.
     */
    View.OnClickListener listnerOkButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            getActivity().finish();
        }
    };

    /**
     * Here which indexes titles, the list handed to the prefix dialog. The dialog is dismissed
     * before the chosen title is written into the box.
     */
    class PrefixSpnrDialog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            etPrefix.setText(titles.get(which));
        }
    }
}
