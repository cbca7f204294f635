/*
 * Collects and edits a member's personal details during activation, then passes them on to the
 * security-question step. Once the activity exists, the fragment binds the form views, reads the
 * OTP data and member ID from its arguments, and in onStart marks visible fields as required. When
 * the isOtp flag is set, it fetches the member's profile, fills the form, and then loads the
 * state/city list so the saved state can be matched to a list position. State, city and category
 * pickers report back through onCustomSpinnerClick. Submitting validates the visible fields in
 * order, copies the form into the profile model and loads SecurityQuestionFragment with it.
 */
package com.talletor.user.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.account.models.PreferedCategoryModel;
import com.talletor.account.models.ProfileDetailModel;
import com.talletor.common.helper.FormFeildSettingManager;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.common.model.StateCityResponseModel;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonController;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.model.ActivateMemberRequestModel;
import com.talletor.user.model.SendOTPModal;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonDatePickerListner;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class PersonalInfoFragment extends Fragment implements View.OnClickListener, CommonDatePickerListner, CommonSpinnerInterface {
    /**
     * Static, so it is shared by every instance and keeps the last value given to getInstance; it
     * is the container ID passed to loadFragment when the next step is opened.
     */
    private static int reuseLayoutID;
    ArrayList<String> titles;
    int selectedCity = -1;
    int selectedState = -1;
    EditText etCity;
    EditText etState;
    private Bundle bundle;
    private Bundle isOtp;
    private Button btnSubmit;
    private EditText etPrefix;
    private EditText etFirstName;
    private EditText etMiddleName;
    private EditText etName;
    private EditText etLastName;
    private EditText etEmail;
    private EditText etMobile;
    private EditText etPinCode;
    private EditText etAddress;
    private EditText etDateOfBirth;
    private EditText etHomeNumber;
    private EditText etCountry;
    private RadioGroup rgGender;
    private ProfileDetailModel memberDetails;
    private FormFeildSettingManager formManager;
    private UserActivity activity;
    private long memberId;
    /**
     * Display names for the state and city pickers, kept index-aligned with StateCityList and with
     * the selected state's city list.
     */
    private ArrayList<String> Statelist;
    private ArrayList<String> Citylist;
    private ArrayList<StateCityResponseModel> StateCityList;
    /**
     * A value of -1 means no state, city or category has been resolved yet; validateField rejects
     * a state or city while its ID is still -1.
     */
    private Integer StatePosition = -1;
    private Integer StateID = -1;
    private Integer CityPosition = -1;
    private Integer CityID = -1;
    private ActivateMemberRequestModel memberRequestModel;
    /**
     * Copied from the "isOtp" argument and never reset in this class, so each onStart that sees it
     * true fetches the member again.
     */
    boolean isOtpValid = false;
    private EditText etPreferredCategory;
    /**
     * Holds the category's ID, not its list position, e.g. 6 for LIFESTYLE.
     */
    private Integer PreferedCategoryId = -1;

    /**
     * Stores the layout ID statically before creating the fragment, so the ID outlives the call
     * and is reused by openActivateMemberFragment.
     */
    public static Fragment getInstance(int layoutID) {
        reuseLayoutID = layoutID;
        return new PersonalInfoFragment();
    }

    /**
     * Only inflates the layout; views are looked up later in initView, once getView() is non-null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_info, null);
    }

    /**
     * initView must run here, before onStart, because onStart uses formManager. The arguments must
     * carry a SendOTPModal under OTP_DATA with a numeric member ID, or the lookups and
     * Long.parseLong throw.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (UserActivity) getActivity();
        initView();

        bundle = getArguments();
        SendOTPModal modal = (SendOTPModal) bundle.getSerializable(UserConstant.OTP_DATA);
        // A missing "isOtp" key reads as false, so no profile is fetched.
        isOtpValid = bundle.getBoolean("isOtp");
        memberId = Long.parseLong(modal.getMemberID());
    }

    @Override
    public void onStart() {
        super.onStart();
        hideDisplayRequireMarkHint();
        if (isOtpValid) {
            callGetMemberInfoAPI();
            // Clears the flag in the shared arguments bundle, so a later onActivityCreated that
            // rereads it will not refetch. The isOtpValid field itself stays true.
            bundle.putBoolean("isOtp", false);
        }
    }

    /**
     * Binds every form view and wires the click listeners; it needs the inflated view, so it
     * cannot run before onCreateView.
     */
    private void initView() {
        etName = getView().findViewById(R.id.edit_name);
        etFirstName = getView().findViewById(R.id.edit_first_name);
        etMiddleName = getView().findViewById(R.id.edit_middle_name);
        etLastName = getView().findViewById(R.id.edit_last_name);
        etEmail = getView().findViewById(R.id.edit_email);
        etMobile = getView().findViewById(R.id.edit_mobile);
        etPinCode = getView().findViewById(R.id.edit_pin_code);
        etAddress = getView().findViewById(R.id.edit_addrss);
        etState = getView().findViewById(R.id.edit_state);
        etCity = getView().findViewById(R.id.edit_city);
        etDateOfBirth = getView().findViewById(R.id.edit_date_of_birth);
        etCountry = getView().findViewById(R.id.edit_country);
        etHomeNumber = getView().findViewById(R.id.edit_phone);
        etPrefix = getView().findViewById(R.id.edit_prefix);
        etPreferredCategory = getView().findViewById(R.id.etPreferredCategory);
        rgGender = getView().findViewById(R.id.radio_gender);
        btnSubmit = getView().findViewById(R.id.btnSubmit);
        Statelist = new ArrayList<>();
        StateCityList = new ArrayList<>();
        Citylist = new ArrayList<>();

        memberRequestModel = UserConstant.getMemberRequestModel();

        // The "member_info" settings decide which fields count as visible; getVisibleItems drives
        // both the required-mark hints and validation.
        formManager = new FormFeildSettingManager(activity, "member_info");
        formManager.initializeFormSetting(getView());

        String[] salutations = getResources().getStringArray(R.array.salutations);
        // Salutations from resources back the PrefixSpnrDialog choices, indexed by the dialog's
        // "which" position.
        titles = new ArrayList<String>(Arrays.asList(salutations));

        btnSubmit.setOnClickListener(this);
        etPrefix.setOnClickListener(this);
        etState.setOnClickListener(this);
        etCity.setOnClickListener(this);
        etDateOfBirth.setOnClickListener(this);
        // The preferred-category field is shown and clickable only for the BOI program with
        // activation type 2. Otherwise it is hidden, and submitForm skips the category check
        // because it tests this visibility.
        if (CommonController.PROGRAM_ID == CommonController.BOI && memberRequestModel.getActivationType() == 2) {
            etPreferredCategory.setVisibility(View.VISIBLE);
            etPreferredCategory.setOnClickListener(this);
        } else
            etPreferredCategory.setVisibility(View.GONE);
    }

    /**
     * Appends a single asterisk unless one is already present, so repeated onStart calls keep
     * "City*" as "City*" and never produce "City**".
     */
    public String setHintTextEdit(String textStr) {
        if (!textStr.contains("*"))
            return textStr + "*";
        else
            return textStr;
    }

    /**
     * For each ID in the form's visible list, adds the required mark to the hint of that field's
     * parent layout. IDs without a case here, such as the gender group, are skipped.
     */
    public void hideDisplayRequireMarkHint() {
        ArrayList<Integer> viewList = formManager.getVisibleItems();

        for (int i = 0; i < viewList.size(); i++) {
            int viewId = viewList.get(i);
            switch (viewId) {
                case R.id.edit_prefix:
                    Util.getParentLayout(etPrefix).setHint(setHintTextEdit(getString(R.string.hint_prefix)));
                    break;
                case R.id.edit_country:
                    Util.getParentLayout(etCountry).setHint(setHintTextEdit(getString(R.string.hint_country)));
                    break;
                case R.id.etPreferredCategory:
                    Util.getParentLayout(etPreferredCategory).setHint(setHintTextEdit(getString(R.string.hint_preffered_category)));
                    break;
                case R.id.edit_first_name:
                    Util.getParentLayout(etFirstName).setHint(setHintTextEdit(getString(R.string.hint_first_name)));
                    break;
                case R.id.edit_middle_name:
                    Util.getParentLayout(etMiddleName).setHint(setHintTextEdit(getString(R.string.hint_middle_name)));
                    break;
                case R.id.edit_last_name:
                    Util.getParentLayout(etLastName).setHint(setHintTextEdit(getString(R.string.hint_last_name)));
                    break;
                case R.id.edit_email:
                    Util.getParentLayout(etEmail).setHint(setHintTextEdit(getString(R.string.hint_email)));
                    break;
                case R.id.edit_mobile:
                    Util.getParentLayout(etMobile).setHint(setHintTextEdit(getString(R.string.hint_mobile)));
                    break;
                case R.id.edit_date_of_birth:
                    Util.getParentLayout(etDateOfBirth).setHint(setHintTextEdit(getString(R.string.hint_date_of_birth)));
                    break;
                case R.id.edit_name:
                    Util.getParentLayout(etName).setHint(setHintTextEdit(getString(R.string.hint_name)));
                    break;
                case R.id.edit_phone:
                    Util.getParentLayout(etHomeNumber).setHint(setHintTextEdit(getString(R.string.hint_home_phone)));
                    break;
                case R.id.edit_addrss:
                    Util.getParentLayout(etAddress).setHint(setHintTextEdit(getString(R.string.hint_address)));
                    break;
                case R.id.edit_state:
                    Util.getParentLayout(etState).setHint(setHintTextEdit(getString(R.string.hint_state)));
                    break;
                case R.id.edit_city:
                    Util.getParentLayout(etCity).setHint(setHintTextEdit(getString(R.string.hint_city)));
                    break;
                case R.id.edit_pin_code:
                    Util.getParentLayout(etPinCode).setHint(setHintTextEdit(getString(R.string.hint_pin)));
                    break;
            }
        }
    }

    /**
     * Posts {"MemberId": memberId} and routes the response and errors to GetMemberDetails. The
     * TypeToken keeps the generic response type at runtime for parsing. A failure while building
     * the request shows the generic error toast.
     */
    private void callGetMemberInfoAPI() {
        try {
            JSONObject request = new JSONObject();
            request.put("MemberId", memberId);
            Type responseModelType = new TypeToken<CommonJsonObjectModel<ProfileDetailModel>>() {
            }.getType();
            GetMemberDetails getMemberDetails = new GetMemberDetails();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_MEMBER_DETAILS_BY_MEMBER_ID, responseModelType,
                    request, getMemberDetails, activity);
        } catch (Exception e) {
            activity.showToast(getString(R.string.error_text));
        }
    }

    /**
     * Posts an empty JSON body; the reply is handled by GetStateListResponse, which fills
     * StateCityList and Statelist.
     */
    private void callStateListAPI() {
        new CommonRequest<ProfileDetailModel>(new ProfileDetailModel());
        Type type = new TypeToken<CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>>>() {
        }.getType();
        PersonalInfoFragment.GetStateListResponse getStateListResponse =
                new PersonalInfoFragment.GetStateListResponse();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.COMMON_GET_STATE_CITY_LIST, type, new JSONObject(), getStateListResponse,
                getActivity());
    }

    /**
     * ID is the position picked in the list the dialog showed, so it must index the same list that
     * onClick passed for that view.
     */
    @Override
    public void onCustomSpinnerClick(Integer viewId, Integer ID) {
        switch (viewId) {
            case R.id.etPreferredCategory:
                ArrayList<PreferedCategoryModel> preferedCategoryModels = this.getPreferedCategory();
                // Rebuilds the fixed category list and maps position to category ID. For example,
                // position 1 gives "FOOD & BEVERAGE" with ID 3.
                etPreferredCategory.setText(preferedCategoryModels.get(ID).getType());
                PreferedCategoryId = preferedCategoryModels.get(ID).getID();
                break;
            case R.id.edit_state:
                etState.setText(Statelist.get(ID));
                Citylist.clear();
                StatePosition = ID;
                // A new state invalidates the chosen city; CityID goes back to -1 so validation
                // fails until a city from the new state is picked.
                CityID = -1;
                StateID = StateCityList.get(ID).getState().getID();
                // Refills Citylist with the chosen state's city names in the same order as its
                // city models, so later city positions line up.
                for (int i = 0; StateCityList.get(ID).getCity().size() > i; i++) {
                    Citylist.add(StateCityList.get(ID).getCity().get(i).getName());
                }
                break;
            case R.id.edit_city:
                // Relies on StatePosition being set by a state pick or by the state-list match;
                // the city dialog is only opened when it is not -1.
                CityID = StateCityList.get(StatePosition).getCity().get(ID).getID();
                CityPosition = ID;
                etCity.setText("" + Citylist.get(ID));
                break;
        }
    }

    /**
     * Serves as both success and error listener for the profile fetch. On success it fills the
     * form first and only then requests the state list, because matching the list to the saved
     * state needs StateID, which setMemberDetails sets.
     */
    class GetMemberDetails implements Response.Listener<CommonJsonObjectModel<ProfileDetailModel>>,
            Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ProfileDetailModel> response) {
            try {
                if (response.getSucceeded() == 1) {
                    memberDetails = response.getData();
                    setMemberDetails();
                    callStateListAPI();

                } else
                    activity.showToast(response.getMessage());

            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        }
    }

    /**
     * Overloads Fragment.getString(int): calls with a String go here and turn null into "" and
     * trim, while calls with resource IDs still read strings.
     */
    private String getString(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Copies the fetched profile into the form; most text fields are cleared when their value is
     * blank.
     */
    private void setMemberDetails() {

        if (Util.isNotblank(memberDetails.getName()))
            etName.setText(getString(memberDetails.getName()));
        else
            etName.setText("");


        if (Util.isNotblank(memberDetails.getPrefix()))
            etPrefix.setText(getString(memberDetails.getPrefix()));
        else
            etPrefix.setText("");


        if (Util.isNotblank(memberDetails.getFirstName()))
            etFirstName.setText(getString(memberDetails.getFirstName()));
        else
            etFirstName.setText("");


        if (Util.isNotblank(memberDetails.getMiddleName()))
            etMiddleName.setText(getString(memberDetails.getMiddleName()));
        else
            etMiddleName.setText("");

        if (Util.isNotblank(memberDetails.getLastName()))
            etLastName.setText(getString(memberDetails.getLastName()));
        else
            etLastName.setText("");


        // A non-blank email that fails validation leaves the field untouched rather than cleared.
        if (Util.isNotblank(memberDetails.getEmailID())) {
            if (Utils.validateIsEmail(memberDetails.getEmailID()))
                etEmail.setText(getString(memberDetails.getEmailID()));
        } else
            etEmail.setText("");


        String mobile = Util.getMobileTenDigit(memberDetails.getMobile());
        if (mobile.length() > 0)
            etMobile.setText(mobile);
        else
            etMobile.setText("");


        // An empty PIN leaves the field as it was; a non-empty one is shown only if it passes
        // validateIsPincode, otherwise it is cleared.
        if (!TextUtils.isEmpty(memberDetails.getPinCode())) {
            if (Utils.validateIsPincode(memberDetails.getPinCode()))
                etPinCode.setText(getString(memberDetails.getPinCode()));
            else
                etPinCode.setText("");
        }


        etAddress.setText(getString(memberDetails.getAddress()));
        // Any gender other than exactly "Male" after trimming, including null or empty, checks the
        // female button.
        if ("Male".equals(getString(memberDetails.getGender())))
            rgGender.check(R.id.radio_male);
        else
            rgGender.check(R.id.radio_female);

        // StateID and CityID are set only alongside a non-blank name. They stay -1 otherwise,
        // which later fails state or city validation.
        if (Util.isNotblank(getString(memberDetails.getState()))) {
            etState.setText(getString(memberDetails.getState()));
            if (Util.isNotblank("" + memberDetails.getStateID())) {
                StateID = memberDetails.getStateID();
            }
        }

        if (Util.isNotblank(memberDetails.getCity())) {
            etCity.setText(memberDetails.getCity());
            if (Util.isNotblank("" + memberDetails.getCityID())) {
                CityID = memberDetails.getCityID();
            }
        }

        // Shows the stored birth date in dd-MM-yyyy, the same pattern the date picker uses and
        // setPersonalData parses back.
        if (Util.isNotblank(memberDetails.getDateOfBirth()))
            etDateOfBirth.setText(Util.getDate("dd-MM-yyyy", memberDetails.getDateOfBirth()));


        // Country is always set to India, whatever the profile holds.
        etCountry.setText("India");
    }


    /**
     * Handles clicks for the submit button and the picker fields. Each picker passes its own view
     * ID, which comes back as viewId in onCustomSpinnerClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                Utils.hideKeyboard(getActivity());
                submitForm();
                break;
            case R.id.etPreferredCategory:
                Util.showCustomDialogList(getContext(), this,
                        etPreferredCategory.getId(), getPreferedCategory());
                break;
            case R.id.edit_date_of_birth:
                Util.showCalender(activity, this, R.id.edit_date_of_birth, "dd-MM-yyyy", 0);
                break;
            case R.id.edit_state:
                Util.showCustomDialogList(getContext(), this,
                        etState.getId(), StateCityList);
                // The city text and CityPosition are cleared as the state list is opened; CityID
                // is reset only when a state is actually chosen.
                etCity.setText("");
                CityPosition = -1;
                break;
            case R.id.edit_city:
                // Without a resolved state there is no city list to show, so the click does
                // nothing.
                if (StatePosition != -1)
                    Util.showCustomDialogList(getContext(), this,
                            etCity.getId(), StateCityList.get(StatePosition).getCity());
                break;
        }
    }

    /**
     * Builds one category entry from a display label and its ID.
     */
    public PreferedCategoryModel getProfileModel(String Type, int id) {
        PreferedCategoryModel preferedCategoryModel = new PreferedCategoryModel();
        preferedCategoryModel.setID(id);
        preferedCategoryModel.setType(Type);
        return preferedCategoryModel;
    }

    /**
     * Fixed choices whose IDs are not contiguous (1, 3, 6, 7, 9), so a list position must always
     * be mapped through getID.
     */
    public ArrayList<PreferedCategoryModel> getPreferedCategory() {
        ArrayList<PreferedCategoryModel> preferedCategoryModels = new ArrayList<>();
        preferedCategoryModels.add(getProfileModel("APPAREL", 1));
        preferedCategoryModels.add(getProfileModel("FOOD & BEVERAGE", 3));
        preferedCategoryModels.add(getProfileModel("LIFESTYLE", 6));
        preferedCategoryModels.add(getProfileModel("RETAIL", 7));
        preferedCategoryModels.add(getProfileModel("TRAVEL", 9));
        return preferedCategoryModels;
    }

    /**
     * Errors are ignored. The lists then stay empty, StatePosition stays -1, and the city picker
     * does nothing.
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
                // Statelist is filled from the same list just stored, keeping display names
                // index-aligned with StateCityList.
                for (int i = 0; profileDetails.getData().getList().size() > i; i++) {
                    Statelist.add(profileDetails.getData().getList().get(i).getState().getName());
                }
                // Finds the entry whose state ID equals the profile's StateID. For example, if
                // StateID is 12 and that state sits at index 4, StatePosition becomes 4 and
                // Citylist gets that state's cities. With no match, both stay unchanged.
                for (int i = 0; i < StateCityList.size(); i++) {
                    int k = StateCityList.get(i).getState().getID();
                    if (k == StateID) {
                        StatePosition = i;
                        Citylist.clear();
                        for (int j = 0; StateCityList.get(i).getCity().size() > j; j++) {
                            Citylist.add(StateCityList.get(i).getCity().get(j).getName());
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stops if any visible field fails. The category check applies only while the category field
     * is visible, and the category is written to memberDetails before the form is copied.
     */
    private void submitForm() {
        if (validateForm(formManager.getVisibleItems())) {
            if (etPreferredCategory.getVisibility() == View.VISIBLE) {
                if (Utils.validateNotBlank(etPreferredCategory.getText().toString())) {
                    // Stores the category ID as text, e.g. "6" for LIFESTYLE, not its label.
                    memberDetails.setPreferredCategory("" + PreferedCategoryId);
                    setPersonalData();
                } else {
                    Utils.showToast(getString(R.string.val_mg_blank_prefCategory), getActivity());
                }
            } else
                setPersonalData();
        }
    }

    /**
     * Copies trimmed form values into the profile model, creating one if the fetch never filled
     * it, and then moves on to the next step.
     */
    public void setPersonalData() {
        if (memberDetails == null)
            memberDetails = new ProfileDetailModel();

        memberDetails.setName(etName.getText().toString().trim());
        memberDetails.setPrefix(etPrefix.getText().toString().trim());
        memberDetails.setFirstName(etFirstName.getText().toString().trim());
        memberDetails.setMiddleName(etMiddleName.getText().toString().trim());
        memberDetails.setLastName(etLastName.getText().toString().trim());
        memberDetails.setEmailID(etEmail.getText().toString().trim());
        memberDetails.setMobile(etMobile.getText().toString().trim());
        // Converts the displayed dd-MM-yyyy text to Util.APP_DATE_FORMAT before it is stored.
        memberDetails.setDateOfBirth(Util.formatDate(Util.APP_DATE_FORMAT, etDateOfBirth.getText().toString().trim()));

        // Anything other than the male button, including no selection, is saved as Female.
        if (rgGender.getCheckedRadioButtonId() == R.id.radio_male)
            memberDetails.setGender("Male");
        else
            memberDetails.setGender("Female");

        memberDetails.setAddress(etAddress.getText().toString().trim());

        memberDetails.setState(etState.getText().toString().trim());
        // IDs come from the picker or profile state, not from the text fields, so edited state or
        // city text does not change them.
        memberDetails.setStateID(StateID);
        memberDetails.setCity(etCity.getText().toString().trim());
        memberDetails.setCityID(CityID);
        memberDetails.setPinCode(etPinCode.getText().toString().trim());
        openActivateMemberFragment();
    }

    private void openActivateMemberFragment() {
        Fragment activateMemberFragment = SecurityQuestionFragment.getInstance(reuseLayoutID);
        // The same arguments bundle, still holding OTP_DATA and the cleared isOtp flag, is
        // extended with the profile and handed to the next fragment.
        bundle.putSerializable(UserConstant.MEMBER_DATA, memberDetails);
        activateMemberFragment.setArguments(bundle);
        activity.loadFragment(activateMemberFragment, reuseLayoutID);
    }

    /**
     * Checks fields in the order of the visible list and stops at the first failure, so only one
     * error is shown per submit. An empty list passes.
     */
    private boolean validateForm(ArrayList<Integer> viewList) {

        boolean isSuccess = true;
        if (viewList.size() > 0) {

            for (int i = 0; i < viewList.size(); i++) {
                int viewID = viewList.get(i);
                if (!validateField(viewID)) {
                    isSuccess = false;
                    break;
                }
            }

            return isSuccess;

        } else {
            return isSuccess;
        }
    }

    /**
     * Validates one field by view ID and shows a toast or inline error on failure. Middle name,
     * address, gender and unknown IDs always pass.
     */
    private boolean validateField(int viewID) {
        boolean isSuccess;
        switch (viewID) {
            case R.id.edit_prefix:
                if (Util.isEmpty(etPrefix.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showToast(getString(R.string.val_mg_blank_salutation));
                } else {
                    isSuccess = true;
                }
                break;

            case R.id.radio_gender:
                isSuccess = true;
                break;

            case R.id.edit_first_name:
                if (Util.isEmpty(etFirstName.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showErrorTextInputLayout(etFirstName, getString(R.string.val_mg_blank_firstname));
                } else {
                    isSuccess = true;
                }
                break;

            case R.id.edit_middle_name:
                isSuccess = true;
                break;

            case R.id.edit_last_name:
                if (Util.isEmpty(etLastName.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showErrorTextInputLayout(etLastName, getString(R.string.val_mg_blank_lastname));
                } else {
                    isSuccess = true;
                }
                break;

            case R.id.edit_email:
                if (Util.isEmpty(etEmail.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showErrorTextInputLayout(etEmail, getString(R.string.val_mg_blank_email));
                } else if (!Util.validateIsEmail(etEmail.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showErrorTextInputLayout(etEmail, getString(R.string.val_mg_invalid_email));
                } else {
                    isSuccess = true;
                }
                break;

            case R.id.edit_mobile:
                if (Util.isEmpty(etMobile.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showErrorTextInputLayout(etMobile, getString(R.string.val_mg_blank_mobile));
                } else if (!Util.validateIsMobile(etMobile.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showErrorTextInputLayout(etMobile, getString(R.string.val_mg_invalid_mobile));
                } else {
                    isSuccess = true;
                }
                break;

            case R.id.edit_date_of_birth:
                if (Util.isEmpty(etDateOfBirth.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showToast(getString(R.string.date_of_birth_empty));
                } else
                    isSuccess = true;
                break;

            case R.id.edit_name:
                if (Util.isEmpty(etName.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showErrorTextInputLayout(etName, getString(R.string.val_mg_blank_name));
                } else {
                    isSuccess = true;
                }
                break;

            case R.id.edit_addrss:
                isSuccess = true;
                break;

            case R.id.edit_state:
                // State and city are judged by their IDs, so typed text without a pick still
                // fails.
                if (StateID == -1) {
                    isSuccess = false;
                    activity.showToast(getString(R.string.state_empty));
                } else {
                    isSuccess = true;
                }
                break;

            case R.id.edit_city:
                if (CityID == -1) {
                    isSuccess = false;
                    activity.showToast(getString(R.string.city_empty));
                } else {
                    isSuccess = true;
                }
                break;

            case R.id.edit_pin_code:
                if (Util.isEmpty(etPinCode.getText().toString().trim())) {
                    isSuccess = false;
                    activity.showErrorTextInputLayout(etPinCode, getString(R.string.pin_code_empty));
                } else if (etPinCode.getText().toString().trim().length() != 6) {
                    isSuccess = false;
                    activity.showErrorTextInputLayout(etPinCode, getString(R.string.pin_code_invalid));
                } else {
                    try {
                        if (Integer.parseInt(etPinCode.getText().toString().trim()) == 0) {
                            isSuccess = false;
                            activity.showErrorTextInputLayout(etPinCode, getString(R.string.pin_code_invalid));
                        } else {
                            isSuccess = true;
                        }
                    } catch (NumberFormatException e) {
                        isSuccess = false;
                        activity.showErrorTextInputLayout(etPinCode, getString(R.string.pin_code_invalid));
                    }
                }
                break;

            default:
                isSuccess = true;
                break;
        }

        return isSuccess;
    }

    /**
     * Writes the salutation at the chosen index of titles into the prefix field.
     */
    class PrefixSpnrDialog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            etPrefix.setText(titles.get(which));
        }
    }

    /**
     * The second argument is written into the birth-date field as is; the view ID is not checked.
     */
    @Override
    public void onsetDateClick(Integer id, String format) {
        etDateOfBirth.setText(format);
    }
}
