/*
 * Shows a contact form whose layout and behaviour depend on whether the session reports the user
 * as logged in. onCreateView picks the signed-in or guest layout, and onActivityCreated repeats
 * the same check to wire that layout's views, so both must see the same session state. Signed-in
 * users choose a subcategory from a list fetched by a POST request and send a comment tied to
 * their member id. Guests enter their details and a comment, or start a phone call or an email.
 * Both submit paths validate first, then POST a JSON body and report the server's reply through
 * the hosting LeftSliderActivity.
 */
package com.talletor.sliders;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.LeftSliderActivity;
import com.talletor.R;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.customviews.CustomActionBar;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.sliders.model.FeedbackModel;
import com.talletor.sliders.model.GetSubCategoryModel;
import com.talletor.sliders.model.SubCategoryModel;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ContactUsFragment extends BaseFragment
{
    private EditText et_comment;
    private EditText et_commentForSignedIn;
    private EditText et_email;
    private EditText et_mobileNo;
    private EditText et_name;
    private LinearLayout ll_callus;
    private LinearLayout ll_grievanceRedressal;
    private LinearLayout ll_writeUs;
    private Button submitButtonOnLoogedOut;
    private Button buttonSubmit;
    private LeftSliderActivity leftSliderActivity;
    private TextInputEditText textDropDownType;
    /**
     * Set only by OnResponseTypeAPI on a successful reply, and null until then. The dropdown click
     * checks it before opening the picker.
     */
    private ArrayList<SubCategoryModel> subCategoryModels;
    /**
     * Position in subCategoryModels of the chosen type. It defaults to 0 and is written by
     * DropDownListener and onOperatorItemSelect. callFeedbackAPISignedIn reads it to pick the
     * SubCategoryId.
     */
    private int selectedIndex;
    private CustomActionBar actionBar;
    private TextView tv_executive_name, tv_executive_mail;
    private TextView tv_contactUsNumber,tv_contactUsEmail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The title is set on a view owned by the hosting activity, so that activity's layout must
        // contain an action_bar view of type CustomActionBar.
        actionBar=getActivity().findViewById(R.id.action_bar);
        actionBar.setTitle("Contact Us");

        ApplicationDataModel applicationDataModel = SessionManager.getInstance(getContext()).getApplicationData();
        boolean isLoggedIn = applicationDataModel.isLogedin();

        View rootView;
        // The root is inflated with a null parent, so the container's layout params are not
        // applied to it.
        if(isLoggedIn)
            rootView=inflater.inflate(R.layout.fragment_contact_us_signed_in,null);
        else
            rootView=inflater.inflate(R.layout.fragment_contact_us,null);


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be a LeftSliderActivity. The click handlers and both
        // response listeners call it for hiding the keyboard, toasts and the info dialog.
        leftSliderActivity=(LeftSliderActivity)getActivity();
        ApplicationDataModel applicationDataModel = SessionManager.getInstance(getContext()).getApplicationData();
        boolean isLoggedIn = applicationDataModel.isLogedin();

        // This repeats the login check from onCreateView so the ids looked up next belong to the
        // layout that was actually inflated.
        if(isLoggedIn)
        {
            initContactUsForLoggedIn();
        }
        else
        {
            initContactUsForGuest();

        }
    }



    /**
     * Returns true only when a type has been chosen and the signed-in comment is non-empty. The
     * first failing check shows its own message and the later ones are skipped, so only one error
     * appears per tap.
     */
    boolean validateContactUsForLoggedIn()
    {

        if(Util.isEmpty(textDropDownType.getText().toString()))
        {
            showErrorTextInputLayout(textDropDownType,getString(R.string.contact_us_blank_type));
        }
        else if(Util.isEmpty(et_commentForSignedIn.getText().toString()))
        {
            Util.showToast(getString(R.string.contact_us_blank_comment),getContext());
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * The subcategory request starts before the views are wired, so the list may arrive while the
     * user is still on the form. Until it does, taps on the type field only hide the keyboard.
     */
    private void initContactUsForLoggedIn()
    {
        View view=getView();
        getSubCtegoryAPI();

        et_commentForSignedIn =view.findViewById(R.id.et_commentForSignedIn);

        buttonSubmit =view.findViewById(R.id.button_submitContactUs);
        buttonSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                leftSliderActivity.hide_keyboard();

                if(validateContactUsForLoggedIn())
                {
                    callFeedbackAPISignedIn();
                }
            }
        });

        textDropDownType = view.findViewById(R.id.textDropDownType);
        textDropDownType.setHint("Select Type");
        textDropDownType.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Util.hideKeyboard(getContext());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The picker opens only after a successful, non-empty subcategory reply. A null or
                // empty list leaves the tap with no visible effect.
                if(subCategoryModels!=null && subCategoryModels.size()>0)
                {
                    initilize();
                }
            }
        });
    }

    /**
     * Wires the guest layout. Submit validates and then posts feedback, and the three rows start a
     * phone call, a general email or a grievance email.
     */
    private void initContactUsForGuest()
    {
        View view=getView();

        et_email =view.findViewById(R.id.et_email);
        et_mobileNo =view.findViewById(R.id.et_mobileNo);
        et_name =view.findViewById(R.id.et_name);
        et_comment =view.findViewById(R.id.et_comment);
        ll_callus=view.findViewById(R.id.ll_callus);
        ll_writeUs=(LinearLayout)view.findViewById(R.id.ll_writeUs);
        ll_grievanceRedressal=view.findViewById(R.id.ll_grievanceRedressal);
        submitButtonOnLoogedOut=view.findViewById(R.id.submitButtonOnLoogedOut);

        submitButtonOnLoogedOut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                leftSliderActivity.hide_keyboard();

                if(validate())
                {
                    callFeedBackAPISignedOut();
                }
            }
        });

        ll_callus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int permissionCheck= ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.CALL_PHONE);
                // Any result other than PERMISSION_GRANTED requests CALL_PHONE with request
                // code 101. In that case the call is placed from onRequestPermissionsResult.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            101);
                }
                else
                    makeCALL();
            }
        });

        ll_writeUs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        ll_grievanceRedressal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                sendGrievanceMail();
            }
        });
    }

    /**
     * ACTION_CALL dials the contact_us_number string directly and needs the CALL_PHONE permission.
     * The click handler and onRequestPermissionsResult both reach it. Any failure, such as a
     * SecurityException or no activity to handle the intent, is caught and only logged.
     */
    private void makeCALL()
    {
        try
        {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + getActivity().getResources().getString(R.string.contact_us_number)));
            startActivity(callIntent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    /**
     * Posts an empty JSON body. The TypeToken tells the helper to parse the reply as
     * CommonJsonObjectModel<GetSubCategoryModel>, and OnResponseTypeAPI handles the result. An
     * exception while building the request is caught and dropped, so no list arrives and the
     * dropdown stays inert.
     */
    public void getSubCtegoryAPI()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();

            Type loginType = new TypeToken<CommonJsonObjectModel<GetSubCategoryModel>>() {}.getType();
            OnResponseTypeAPI onResponseMovieList = new OnResponseTypeAPI();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.COMMON_GetSubCategory, loginType, jsonObject, onResponseMovieList, getContext());
        }
        catch (Exception e)
        {



        }
    }

    /**
     * Shows a list dialog of the subcategories converted to strings. It passes the type field's
     * view id so DropDownListener can match the selection to that field.
     */
    public void initilize()
    {
        Util.showCustomDialogListExtend(getActivity(),new DropDownListener(),
                textDropDownType.getId(), Util.converToStringArray(subCategoryModels)
        );

    }

    /**
     * Opens a chooser addressed to the executive_mail string, with an empty subject and a
     * one-space body. Intent.setType clears the mailto data set before it, so receiving apps are
     * matched by the message/rfc822 type alone. If no app can handle it, the toast is shown
     * instead.
     */
    private void sendGrievanceMail()
    {
        try
        {
            String[] TO = { getActivity().getResources().getString(R.string.executive_mail) };
            String[] CC = { " " };
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, " ");
            emailIntent.setType("message/rfc822");

            startActivity(Intent.createChooser(emailIntent, "Send mail..."));

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(),
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as sendGrievanceMail, but addressed to the contact_us_mail string.
     */
    protected void sendEmail() {
        try
        {
            String[] TO = { getActivity().getResources().getString(R.string.contact_us_mail) };
            String[] CC = { " " };
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, " ");
            emailIntent.setType("message/rfc822");

            startActivity(Intent.createChooser(emailIntent, "Send mail..."));

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(),
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first grant result is checked, which fits the single CALL_PHONE request made with
     * code 101. requestCode is not compared, so any result delivered here places the call when the
     * first entry is granted. An empty result array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {   // permission was granted
            makeCALL();
        }
        else
        {
            // permission denied
            Toast.makeText(getActivity(),"Permission denied to make phone call",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the chosen subcategory's name into the type field, which is what
     * validateContactUsForLoggedIn tests, then records the index. An out-of-range position throws
     * from get before either step runs.
     */
    public void onOperatorItemSelect(int position)
    {
        SubCategoryModel subCategoryModel=subCategoryModels.get(position);
        try
        {
            textDropDownType.setText(subCategoryModel.getSubCategoryName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        selectedIndex = position;
    }

    /**
     * Checks run in this order: name present, mobile present, mobile valid, email present, email
     * valid, comment present. Only the first failure is shown. For example, a filled name with an
     * empty mobile falls to the final else and reports a blank mobile, without looking at email or
     * comment.
     */
    public boolean validate()
    {
        if(Util.isEmpty(et_name.getText().toString()))
        {
            showErrorTextInputLayout(et_name,getString(R.string.contact_us_blank_name));
        }
        else if(Util.isNotblank(et_mobileNo.getText().toString()))
        {
            // Check for a valid mobile number.
            if (!Util.validateIsMobile(et_mobileNo.getText().toString()))
            {
                showErrorTextInputLayout(et_mobileNo,getString(R.string.val_mg_invalid_mobile));
            }

            else if(!Util.isNotblank(et_email.getText().toString()))
            {
                showErrorTextInputLayout(et_email,getString(R.string.val_mg_blank_email));
            }
            else if (!Util.validateIsEmail(et_email.getText().toString()))
            {
                showErrorTextInputLayout(et_email,getString(R.string.val_mg_invalid_email));
            }
            else if(!Util.isNotblank(et_comment.getText().toString()))
            {
                showErrorTextInputLayout(et_comment,getString(R.string.contact_us_blank_comment));
            }
            else
            {
                return true;
            }
        }

        else
        {
            showErrorTextInputLayout(et_mobileNo,getString(R.string.contact_us_blank_mobile));
        }
        return false;
    }

    /**
     * Mobile is sent as a number through Long.parseLong, so validate must pass first. A value that
     * still fails to parse or overflows a long throws NumberFormatException. That exception is
     * only logged and no request is sent. Channel is sent as the string "101", not a number.
     */
    void callFeedBackAPISignedOut()
    {
        try
        {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("Comments",et_comment.getText().toString());
            jsonObject.put("Email",et_email.getText().toString());
            jsonObject.put("Mobile", Long.parseLong(et_mobileNo.getText().toString()));
            jsonObject.put("Name",et_name.getText().toString());
            jsonObject.put("Channel","101");

            Type typeResend = new TypeToken<CommonJsonObjectModel<FeedbackModel>>() {}.getType();
            OnResponseFeedback onResponseResend = new OnResponseFeedback();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.Member_Feedback, typeResend, jsonObject, onResponseResend, getActivity());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts the member id from the session, the comment and the id of the subcategory at
     * selectedIndex to Member_NewMemberRequest. A missing list or bad index throws inside the try,
     * so nothing is sent.
     */
    void callFeedbackAPISignedIn()
    {
        try
        {
            ApplicationDataModel applicationDataModel = SessionManager.getInstance(getContext()).getApplicationData();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("MemberId",applicationDataModel.getMemberID());
            jsonObject.put("Comments",et_commentForSignedIn.getText().toString());
            jsonObject.put("SubCategoryId", subCategoryModels.get(selectedIndex).getSubCategoryID());

            Type typeResend = new TypeToken<CommonJsonObjectModel<FeedbackModel>>() {}.getType();
            OnResponseFeedback onResponseResend = new OnResponseFeedback();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.Member_NewMemberRequest, typeResend, jsonObject, onResponseResend, getActivity());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both submit paths. A succeeded value of 1 shows the server's message in an info
     * dialog whose click finishes the hosting activity. Any other value toasts the response
     * message. A network error, or an exception such as null data, toasts the generic error
     * string.
     */
    class OnResponseFeedback implements Response.Listener<CommonJsonObjectModel<FeedbackModel>>, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            leftSliderActivity.showToast(getString(R.string.error));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<FeedbackModel> response)
        {
            try
            {


                if (response.getSucceeded() == 1)
                {
                    FeedbackModel feedbackModel = response.getData();
                    leftSliderActivity.showInfoDialog(leftSliderActivity,feedbackModel.getMessage(), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            leftSliderActivity.finish();
                        }
                    });
                }
                else
                    leftSliderActivity.showToast(response.getMessage());

            }
            catch (Exception e)
            {
                leftSliderActivity.showToast(getString(R.string.error));
            }

        }
    }

    /**
     * A successful reply replaces subCategoryModels with the returned list, and an empty list also
     * shows a retry toast. A failed reply toasts the server message. Network errors do nothing, so
     * the list keeps its previous value, or stays null, and the dropdown cannot open.
     */
    class OnResponseTypeAPI implements Response.Listener<CommonJsonObjectModel<GetSubCategoryModel>>, Response.ErrorListener
    {

        @Override
        public void onErrorResponse(VolleyError error)
        {

        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetSubCategoryModel> response)
        {
            try
            {
                if (response.getSucceeded() == 1)
                {
                    GetSubCategoryModel getMovieListResponse = response.getData();
                    subCategoryModels = getMovieListResponse.getList();

                    if (subCategoryModels.size() == 0)
                        showToast("Some error ocurred.Try again.");
                }
                else
                {
                    showToast(response.getMessage());
                }
            }
            catch (Exception e)
            {
                leftSliderActivity.showToast(getString(R.string.error));
            }
        }
    }
    /**
     * Reacts only when the clicked dialog belongs to the type field's id. It sets selectedIndex,
     * and onOperatorItemSelect then writes the same position again after updating the text.
     */
    class DropDownListener implements CommonSpinnerInterface
    {
        @Override
        public void onCustomSpinnerClick(Integer id, Integer position)
        {
            if (textDropDownType.getId() == id)
            {
                selectedIndex = position;
                onOperatorItemSelect(position);
            }
        }
    }
}
