/*
 * Collects the shipping contact details for a booking and writes them into the shared
 * ShippingDetailsModel before returning to the previous screen. The "BookingType" argument picks
 * the form: 3 shows the full merchandise address form and fetches a state/city list, while any
 * other value shows only email and mobile. Fields are prefilled from the shared model if it was
 * edited before, otherwise from the session's application data. The title, state and city fields
 * open list dialogs, and the choices come back through onCustomSpinnerClick, which keeps the
 * picked positions and IDs in step. onActivityCreated must run after onCreateView, since every
 * lookup goes through getView().
 */
package com.talletor.merchandise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.account.models.ProfileDetailModel;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.common.model.ShippingDetailsModel;
import com.talletor.common.model.StateCityResponseModel;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class AddressDetailFragment extends BaseFragment implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>>>, Response.ErrorListener, View.OnClickListener, CommonSpinnerInterface {

    
    /**
     * Host activity cast to the listener interface and used to show per-field errors; a host that
     * does not implement it fails with ClassCastException in onActivityCreated.
     */
    TalletorMainFragment.RewardActivityListner activity;
    Button btn_shipping_button;
    ApplicationDataModel applicationDataModel;
    long Memberid;
    /**
     * In non-merchandise mode only edit_email and edit_mobile are bound; the rest stay null, so
     * every later use of them is guarded by bookingType == 3.
     */
    EditText edit_first_name,edit_middle_name,edit_last_name,edit_address1,edit_address2,
             edit_pincode,edit_mobile,edit_email,edit_city,edit_State,edit_title;
    ScrollView svMerchandise;
    LinearLayout llOtherModule;
    private int bookingType;
    private String[] Titlelist; // to store list of titles
    /**
     * Statelist is filled in the same order as StateCityList, so one dialog position indexes both
     * lists.
     */
    private ArrayList<String> Statelist ; // to store list of state
    private ArrayList<StateCityResponseModel> StateCityList ; // to store list of states with their cities
    private ArrayList<String> Citylist ; // to store list of city
    /**
     * -1 means no state is resolved yet; the city picker does nothing until this changes, and it
     * is set either by matching the saved StateID or by a state pick.
     */
    private Integer StatePosition =-1;
    private Integer CityPosition =-1;
    /**
     * IDs come from the prefill source or from a later pick, and are copied into the shipping
     * model on submit.
     */
    private Integer  CityID;
    private Integer StateID;
    /**
     * Kept so listnerFailedProceed can dismiss the same dialog it was attached to.
     */
    InfoDialog dialog;
    /**
     * The caller must attach an arguments Bundle holding "BookingType", because onActivityCreated
     * reads getArguments() without a null check.
     */
    public static AddressDetailFragment getInstance() {
        return new AddressDetailFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity        = (TalletorMainFragment.RewardActivityListner) getActivity();
        svMerchandise   = getView().findViewById(R.id.merchandise_fields);
        llOtherModule   = getView().findViewById(R.id.other_details);

        // getInt returns 0 when the key is absent, which takes the email/mobile-only path.
        bookingType     = getArguments().getInt("BookingType");

        // booking type 3 is merchandise, which needs the full shipping address
        if (bookingType == 3) {
            initMerchandise();
        } else {
            initOtherModuleDetails();
        }

        // One button serves both modes; the bookingType check inside the handler decides which
        // fields are copied.
        btn_shipping_button = (Button) getView().findViewById(R.id.gift_shipping_button);
        btn_shipping_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validation()) {

                    Utils.hide_keyboard((Activity) activity);
                    // The model is a process-wide singleton; setEdit(true) makes the next opening
                    // of this form prefill from it instead of from the profile.
                    ShippingDetailsModel shippingDetailsModel = ShippingDetailsModel.getInstance();
                    shippingDetailsModel.setEdit(true);
                    if (bookingType == 3) {
                        // Any exception while copying is only logged, so the model can keep a
                        // partial update and the back stack is still popped.
                        try {
                            shippingDetailsModel.setAddressLine1(edit_address1.getText().toString().trim());
                            shippingDetailsModel.setAddressLine2(edit_address2.getText().toString().trim());
                            shippingDetailsModel.setCityID(CityID);
                            shippingDetailsModel.setCity(edit_city.getText().toString().trim());
                            // Country ID is always set to 1, and no country is chosen on this
                            // form.
                            shippingDetailsModel.setCountryID(1);
                            shippingDetailsModel.setEmailID(edit_email.getText().toString().trim());
                            shippingDetailsModel.setMobile(edit_mobile.getText().toString().trim());
                            shippingDetailsModel.setFirstName(edit_first_name.getText().toString().trim());
                            shippingDetailsModel.setLastName(edit_last_name.getText().toString().trim());
                            shippingDetailsModel.setPinCode(edit_pincode.getText().toString().trim());
                            // The ship-to name is first name, a space, then last name; for example
                            // "A" and "B" give "A B", and the middle name is left out.
                            shippingDetailsModel.setShipToName(edit_first_name.getText().toString().trim()
                                    + " " + edit_last_name.getText().toString().trim());
                            shippingDetailsModel.setPrefix(edit_title.getText().toString().trim());
                            shippingDetailsModel.setStateID(StateID);
                            shippingDetailsModel.setState(edit_State.getText().toString().trim());
                            shippingDetailsModel.setMiddleName(edit_middle_name.getText().toString().trim());
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else {
                        // In this mode only email and mobile are overwritten; any address already
                        // in the model stays as it was.
                        shippingDetailsModel.setEmailID(edit_email.getText().toString().trim());
                        shippingDetailsModel.setMobile(edit_mobile.getText().toString().trim());

                    }


                    // Returns to the previous fragment, which can then read the updated singleton.
                    getFragmentManager().popBackStack();
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.address_detail_fragment, container, false);
        return rootView;
    }

    /**
     * Shows the short email/mobile layout and hides the address scroll view.
     */
    private void initOtherModuleDetails() {
        svMerchandise.setVisibility(View.GONE);
        llOtherModule.setVisibility(View.VISIBLE);

        edit_email      = getView().findViewById(R.id.gift_ship_email_other);
        edit_mobile     = getView().findViewById(R.id.gift_ship_mobile_other);

        applicationDataModel = SessionManager.getInstance(getActivity()).getApplicationData();

        ShippingDetailsModel shippingDetailsModel = ShippingDetailsModel.getInstance();

        // The edit flag decides the source: the earlier submitted values win over the session
        // profile.
        if (shippingDetailsModel.isEdit()) {
            // The stored mobile passes through Util.getMobileTenDigit before display, the same as
            // in the other prefill paths.
            String mobileNo = Util.getMobileTenDigit(shippingDetailsModel.getMobile());

            edit_email.setText(shippingDetailsModel.getEmailID());
            edit_mobile.setText(mobileNo);
        }
        else {
            String mobileNo = Util.getMobileTenDigit(applicationDataModel.getMobile());

            edit_email.setText(applicationDataModel.getEmailID());
            edit_mobile.setText(mobileNo);
        }
    }



    /**
     * Binds all address fields, prefills them, starts the state/city fetch and wires the picker
     * fields.
     */
    private void initMerchandise()
    {
        svMerchandise.setVisibility(View.VISIBLE);
        llOtherModule.setVisibility(View.GONE);

        edit_first_name         = getView().findViewById(R.id.gift_ship_first_name);
        edit_middle_name        = getView().findViewById(R.id.gift_ship_middle_name);
        edit_last_name          = getView().findViewById(R.id.gift_ship_last_name);
        edit_address1           = getView().findViewById(R.id.gift_ship_address_line1);
        edit_address2           = getView().findViewById(R.id.gift_ship_address_line2);
        edit_pincode            = getView().findViewById(R.id.gift_ship_pincode);
        edit_mobile             = getView().findViewById(R.id.gift_ship_mobile);
        edit_email              = getView().findViewById(R.id.gift_ship_email);
        edit_city               = getView().findViewById(R.id.gift_ship_city);
        edit_State              = getView().findViewById(R.id.gift_ship_state);
        edit_title              = getView().findViewById(R.id.gift_ship_title);


        // The hint is set in code on the pin code's parent layout, with the asterisk marking the
        // field as required.
        Util.getParentLayout(edit_pincode).setHint("Pin Code*");

        // The lists are created fresh each time this form is set up, so the response listener
        // always appends to empty lists.
        Statelist = new ArrayList<>();
        StateCityList = new ArrayList<>();
        Citylist = new ArrayList<>();

        Titlelist = getResources().getStringArray(R.array.salutations);

        ShippingDetailsModel shippingDetailsModel = ShippingDetailsModel.getInstance();

        applicationDataModel = SessionManager.getInstance(getActivity()).getApplicationData();
        // Member profile used as the prefill source when the shipping model has not been edited.
        ProfileDetailModel profileDetailModel = applicationDataModel.getMemberInformation();

        if (shippingDetailsModel.isEdit()) {
            setShippingDetails(shippingDetailsModel);
        } else {
            setShippingDetails(profileDetailModel);
        }


        // The list is fetched only when the device is connected; otherwise a dialog is shown whose
        // button dismisses it and goes back, so the form cannot be used without state data.
        if (Utils.isNetworkConnected(getActivity())){
            callGetStateAPI();
        }else {
            dialog=    ((BaseActivity) getActivity()).showInfoDialog(getActivity(),getString(R.string.no_internet_connection),listnerFailedProceed);

        }


        // All three picker fields route to onClick, which opens the matching list dialog.
        edit_State.setOnClickListener(this);
        edit_city.setOnClickListener(this);
        edit_title.setOnClickListener(this);

        ((TalletorActivity)getActivity()).hideCart();
    }

    /**
     * Handler for the no-connection dialog: it dismisses the dialog, then triggers the activity's
     * back action.
     */
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            ((BaseActivity) getActivity()).onBackPressed();
        }
    };

    /**
     * sets Profile details in Edittext
     * @param profileDetailModel member profile Details
     */
    private void setShippingDetails(ProfileDetailModel profileDetailModel) {

        edit_first_name.setText(profileDetailModel.getFirstName());
        edit_middle_name.setText(profileDetailModel.getMiddleName());
        edit_last_name.setText(profileDetailModel.getLastName());
        edit_pincode.setText(profileDetailModel.getPinCode());
        edit_email.setText(profileDetailModel.getEmailID());

        String mobileNo = Util.getMobileTenDigit(profileDetailModel.getMobile());
        edit_mobile.setText(mobileNo);

        edit_title.setText(profileDetailModel.getPrefix());
        edit_State.setText(profileDetailModel.getState());
        edit_city.setText(profileDetailModel.getCity());


        edit_address1.setText(profileDetailModel.getAddressLine1());
        edit_address2.setText(profileDetailModel.getAddressLine2());
        edit_pincode.setText(profileDetailModel.getPinCode());
        // These saved IDs let GetStateListResponse find the matching state entry and fill the city
        // names once the list arrives.
        StateID=profileDetailModel.getStateID();
        CityID=profileDetailModel.getCityID();

    }


   @Override
    public void onResponse(CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>> response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing one message for
     * that field only; for example, a blank first name returns false before email is looked at.
     */
    public boolean Validation() {
        if (bookingType == 3) {

            // A missing title is reported as a toast, while every other field error goes through
            // activity.showErrorTextInputLayout on the field itself.
            if (!Utils.validateNotBlank(edit_title.getText().toString())) {
                ((BaseActivity) getActivity()).showToast(getString(R.string.val_mg_blank_salutation));
                return false;
            }

            else if (!Utils.validateNotBlank(edit_first_name.getText().toString())) {
                activity.showErrorTextInputLayout(edit_first_name,getString(R.string.val_mg_blank_firstname));
                return false;
            }
            else if (!Utils.validateIsNAME(edit_first_name.getText().toString())) {
                activity.showErrorTextInputLayout(edit_first_name,getString(R.string.val_mg_invalid_firstname));
                return false;
            }
            else if (!Utils.validateNotBlank(edit_last_name.getText().toString())) {
                activity.showErrorTextInputLayout(edit_last_name,getString(R.string.val_mg_blank_lastname));
                return false;
            }
            else if (!Utils.validateIsNAME(edit_last_name.getText().toString())) {
                activity.showErrorTextInputLayout(edit_last_name,getString(R.string.val_mg_invalid_lastname));
                return false;
            }
            else if (!Utils.validateNotBlank(edit_email.getText().toString())) {
                activity.showErrorTextInputLayout(edit_email,getString(R.string.val_mg_blank_email));
                return false;
            }
            else if (!Utils.validateIsEmail(edit_email.getText().toString())) {
                activity.showErrorTextInputLayout(edit_email,getString(R.string.val_mg_invalid_email));

                return false;
            }
            else if (!Utils.validateNotBlank(edit_mobile.getText().toString())) {
                activity.showErrorTextInputLayout(edit_mobile,getString(R.string.val_mg_blank_mobile));
                return false;
            }
            else if (!Utils.validateIsMobile(edit_mobile.getText().toString())) {
                activity.showErrorTextInputLayout(edit_mobile,getString(R.string.val_mg_invalid_mobile));
                return false;
            }
            else if (TextUtils.isEmpty(edit_address1.getText().toString())) {
                activity.showErrorTextInputLayout(edit_address1,getString(R.string.address_empty));
                return false;
            }
            else if (TextUtils.isEmpty(edit_State.getText().toString())) {
                activity.showErrorTextInputLayout(edit_State,getString(R.string.state_empty));
                return false;
            } else if (TextUtils.isEmpty(edit_city.getText().toString())) {
                activity.showErrorTextInputLayout(edit_city,getString(R.string.city_empty));

                return false;
            }
            else if (!Utils.validateNotBlank(edit_city.getText().toString())) {
                activity.showErrorTextInputLayout(edit_city,getString(R.string.city_empty));
                return false;
            }
            else if (!Utils.validateNotBlank(edit_pincode.getText().toString())) {
                activity.showErrorTextInputLayout(edit_pincode,getString(R.string.pin_code_empty));
                return false;
            }
            else if (!Utils.validateIsPincode(edit_pincode.getText().toString())) {
                activity.showErrorTextInputLayout(edit_pincode,getString(R.string.pin_code_empty));

                return false;
            } else {
                return true;
            }
        } else {
            // The short form requires only a non-blank, valid email and mobile.
            if (!Utils.validateNotBlank(edit_email.getText().toString())) {
                activity.showErrorTextInputLayout(edit_email,getString(R.string.val_mg_blank_email));

                return false;
            }
            else if (!Utils.validateIsEmail(edit_email.getText().toString())) {
                activity.showErrorTextInputLayout(edit_email,getString(R.string.val_mg_invalid_email));
                return false;
            }
            else if (!Utils.validateNotBlank(edit_mobile.getText().toString())) {
                activity.showErrorTextInputLayout(edit_mobile,getString(R.string.val_mg_blank_mobile));

                return false;
            }
            else if (!Utils.validateIsMobile(edit_mobile.getText().toString())) {
                activity.showErrorTextInputLayout(edit_mobile,getString(R.string.val_mg_invalid_mobile));
                return false;
            }
            else {
                return true;
            }
        }
    }



    /**
     * This is the listener actually passed to the state/city request; the fragment's own
     * onResponse and onErrorResponse are not used by callGetStateAPI.
     */
    private class GetStateListResponse implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>>>,
            Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>> profileDetails) {

            // On a non-success response the lists stay empty, so the state picker has nothing to
            // show and StatePosition stays -1.
            if (profileDetails.getSucceeded() != 1)
            {
                return;
            }

            // Names are appended in response order, matching StateCityList index for index.
            StateCityList= profileDetails.getData().getList();

            for (int i=0;profileDetails.getData().getList().size()>i;i++) {
                Statelist.add(profileDetails.getData().getList().get(i).getState().getName());
            }

            //set selected state and its city list depending upon saved state ID
            for (int i=0;i<StateCityList.size();i++) {

                // Looks for the saved StateID; for example, if it equals the ID of entry 2,
                // StatePosition becomes 2 and Citylist gets entry 2's city names. With no match,
                // StatePosition stays -1 until the user picks a state.
                int Sid=StateCityList.get(i).getState().getID();

                // Comparing the int Sid with the Integer StateID unboxes StateID.
                if (Sid==StateID)
                {
                    StatePosition=i;
                    Citylist.clear();
                    for (int j=0;StateCityList.get(i).getCity().size()>j;j++) {
                        Citylist.add(StateCityList.get(i).getCity().get(j).getName());
                    }

                    break;
                }
            }



        }
    }

    /**
     * Posts an empty JSON body to the state/city endpoint, with GetStateListResponse handling both
     * success and error.
     */
    private void callGetStateAPI() {


        try {

            ProfileDetailModel profileDetailModel = new ProfileDetailModel();

            CommonRequest<ProfileDetailModel> commonMemberIdRequest = new CommonRequest<>(profileDetailModel);

            // The TypeToken keeps the full generic response type, which the helper needs to parse
            // nested generics that erasure would otherwise lose.
            Type type = new TypeToken<CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>>>() {
            }.getType();

            CommonAPIRequestHelper.callPostRequest(CommonAPI.COMMON_GET_STATE_CITY_LIST,
                    type,
                    new JSONObject(),
                    new GetStateListResponse(),
                    getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_ship_title:
                // The dialog reports back through onCustomSpinnerClick with the field's view ID
                // and the chosen position.
                Util.showCustomDialogListExtend(getContext(),this,edit_title.getId(),Titlelist);
                break;
            case R.id.gift_ship_state:
                // The city text and CityPosition are cleared as soon as the state list opens, so a
                // city has to be picked again afterwards.
                Util.showCustomDialogList(getContext(),this,edit_State.getId(),StateCityList);
                edit_city.setText("");
                CityPosition=-1;
                break;
            case R.id.gift_ship_city:
                // The city list can only open once a state position is known, from the saved ID or
                // from a pick.
                if (StatePosition!=-1)
                {
                    Util.showCustomDialogList(getContext(),this,edit_city.getId(),StateCityList.get(StatePosition).getCity());
                }
                break;

        }
    }

    /**
     * Callback from the list dialogs: ID is the view ID of the field that opened the dialog, and
     * Position indexes the list that dialog was given.
     */
    @Override
    public void onCustomSpinnerClick(Integer ID, Integer Position) {
        switch (ID){
            case R.id.gift_ship_title:
                edit_title.setText(""+Titlelist[Position]);
                break;
            case R.id.gift_ship_state:
                // The same Position indexes Statelist for the name and StateCityList for the ID
                // and cities, because both were filled in one order.
                edit_State.setText(Statelist.get(Position));
                Citylist.clear();
                StatePosition= Position;
                StateID=StateCityList.get(Position).getState().getID();

                // The new state's city names are rebuilt so that Citylist lines up with
                // StateCityList.get(StatePosition).getCity().
                for (int i=0;StateCityList.get(Position).getCity().size()>i;i++)
                {
                    Citylist.add(StateCityList.get(Position).getCity().get(i).getName());
                }
                break;
            case R.id.gift_ship_city:
                // The ID comes from the currently resolved state's city entry and the text from
                // Citylist at the same position, so the two stay aligned only while StatePosition
                // matches the list last used to fill Citylist.
                CityID =StateCityList.get(StatePosition).getCity().get(Position).getID();
                CityPosition= Position;
                edit_city.setText(""+Citylist.get(Position));
                break;
        }
    }
}
