/*
 * Lets the user pick which masked mobile number and e-mail ID receive the sign-up OTP, then sends
 * the OTP. The member model from the MEMBER_DATA argument yields one row per mobile profile ID and
 * one row per e-mail profile ID. A kind with no rows has its heading and list hidden. When the
 * send button is pressed, the checked row of each shown list is read back from the row views, and
 * that position indexes both the row texts and the matching profile-ID list. The picks are written
 * to the member model, to the shared activation request model and to a JSON request kept in
 * UserConstant.sendOTPRequest. SendOTPAPI then receives that request together with an OTPFragment
 * that carries the member model.
 */
package com.talletor.user.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.user.SendOTPAPI;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.adapter.AdapterMobileNumberList;
import com.talletor.user.model.ActivateMemberRequestModel;
import com.talletor.user.model.ValidateMemberModal;
import com.talletor.user.utility.UserConstant;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown in sign up when the member has several mobile numbers or e-mail IDs on file: the user
 * picks the (masked) mobile number and e-mail ID that receive the OTP, then the OTP is sent and the
 * OTP screen opens. The n-th masked entry belongs to the n-th ETL profile ID of the same kind.
 */
public class SelectMobileNumberForOTPFragment extends Fragment implements View.OnClickListener {

    private BaseActivity activity;
    private ValidateMemberModal memberModal;
    private ListView listMobile, listEmail;
    /**
     * Row texts built by fillList. Index i is the row for profile ID i of the same kind, so one
     * checked position indexes both lists.
     */
    private ArrayList<String> mobileNumbers = new ArrayList<>();
    private ArrayList<String> emailIds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_mobile_number, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // Requires arguments holding a ValidateMemberModal under MEMBER_DATA; without them,
        // initView fails with a NullPointerException.
        memberModal = (ValidateMemberModal) getArguments().getSerializable(UserConstant.MEMBER_DATA);
        // Runs after onCreateView, so getView() inside initView returns the inflated layout.
        initView();
    }

    private void initView() {
        View view = getView();
        listMobile = view.findViewById(R.id.list_mobile_number);
        listEmail = view.findViewById(R.id.list_email_id);
        TextView tvMobile = view.findViewById(R.id.text_select_mobile);
        TextView tvEmail = view.findViewById(R.id.text_select_email);
        Button btnSendOTP = view.findViewById(R.id.btn_send_otp);
        btnSendOTP.setOnClickListener(this);

        fillList(mobileNumbers, memberModal.getMaskedMobileNo(), memberModal.getETL_ProfileIDForMobile());
        fillList(emailIds, memberModal.getMaskedEmailID(), memberModal.getETL_ProfileIDForEmail());

        // Empty when the profile-ID list is null or empty. The hidden list then needs no pick in
        // sendOTP.
        if (mobileNumbers.isEmpty()) {
            tvMobile.setVisibility(View.GONE);
            listMobile.setVisibility(View.GONE);
        } else {
            listMobile.setAdapter(new AdapterMobileNumberList(activity, mobileNumbers));
        }
        if (emailIds.isEmpty()) {
            tvEmail.setVisibility(View.GONE);
            listEmail.setVisibility(View.GONE);
        } else {
            listEmail.setAdapter(new AdapterMobileNumberList(activity, emailIds));
        }
    }

    /**
     * One row per profile ID; a profile without a masked text is shown by its position.
     */
    private void fillList(ArrayList<String> rows, List<String> masked, List<Integer> profileIds) {
        // The row lists are fields that outlive the view, so without this clear, coming back to
        // this screen would append duplicate rows.
        rows.clear();
        if (profileIds == null) {
            return;
        }
        // The row count follows the profile IDs, not the masked texts. For example, IDs [11, 12,
        // 13] with masked ["**12", null] give rows "**12", "2", "3"; a null ID list gives no rows
        // at all.
        for (int i = 0; i < profileIds.size(); i++) {
            if (masked != null && i < masked.size() && masked.get(i) != null) {
                rows.add(masked.get(i));
            } else {
                rows.add(String.valueOf(i + 1));
            }
        }
    }

    /**
     * Position of the checked row, read from the row views (the adapter keeps one checked box).
     * -1 when no row is checked.
     */
    private int getCheckedPosition(ListView listView) {
        // Only the row views attached right now are scanned, and the first checked one found wins.
        // Its list position is the first visible position plus the child index: first visible 4
        // and checked child 1 give 5.
        for (int i = 0; i < listView.getChildCount(); i++) {
            Object tag = listView.getChildAt(i).getTag();
            // Children whose tag is not the adapter's ViewHolder are skipped.
            if (tag instanceof AdapterMobileNumberList.ViewHolder
                    && ((AdapterMobileNumberList.ViewHolder) tag).getCbMobileNumber().isChecked()) {
                return listView.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the send button is handled; any other id does nothing.
            case R.id.btn_send_otp:
                sendOTP();
                break;
        }
    }

    private void sendOTP() {
        // A list with no rows is hidden, so its views are not read and -1 stands for no pick.
        int mobilePosition = mobileNumbers.isEmpty() ? -1 : getCheckedPosition(listMobile);
        int emailPosition = emailIds.isEmpty() ? -1 : getCheckedPosition(listEmail);
        // Each shown list needs a checked row. If both lists are empty, the request goes on with
        // profile IDs 0 and empty masked texts.
        if ((!mobileNumbers.isEmpty() && mobilePosition < 0) || (!emailIds.isEmpty() && emailPosition < 0)) {
            activity.showToast(getString(R.string.select_otp_destination));
            return;
        }
        // Any failure below ends in the generic error toast instead of a crash, for example a JSON
        // put failing, an index beyond a profile list, or a null ID being unboxed.
        try {
            // The position indexes the profile list directly because fillList made one row per ID,
            // in order. 0 is sent when that kind has no list.
            int mobileProfileId = mobilePosition < 0 ? 0 : memberModal.getETL_ProfileIDForMobile().get(mobilePosition);
            int emailProfileId = emailPosition < 0 ? 0 : memberModal.getETL_ProfileIDForEmail().get(emailPosition);
            // The text sent is the row text, which can be a 1-based position when no masked text
            // existed.
            String maskedMobile = mobilePosition < 0 ? "" : mobileNumbers.get(mobilePosition);
            String maskedEmail = emailPosition < 0 ? "" : emailIds.get(emailPosition);

            // Stored on the member model so the picks travel with the model handed to the OTP
            // screen.
            memberModal.setSelectedMaskedMobileNumber(maskedMobile);
            memberModal.setSelectedMaskedEmailID(maskedEmail);

            // The same lazily created instance is shared across the sign-up screens, so these IDs
            // stay set for later steps.
            ActivateMemberRequestModel model = UserConstant.getMemberRequestModel();
            model.setETL_ProfileIDForMobile(mobileProfileId);
            model.setETL_ProfileIDForEmail(emailProfileId);

            // The profile IDs and masked texts here are the picks made above; MemberID_Encrypted
            // comes from the validated member.
            JSONObject request = new JSONObject();
            request.put("EMailProfileID", emailProfileId);
            request.put("MessageType", 0);
            request.put("MemberID_Encrypted", memberModal.getMemberID_Encrypted());
            request.put("MobileProfileID", mobileProfileId);
            request.put("Type", 1);
            request.put("ValidityMinutes", 0);
            request.put("maskedMobile", maskedMobile);
            request.put("maskedEmail", maskedEmail);
            UserConstant.sendOTPRequest = request;

            // The OTP screen is given the member model before SendOTPAPI receives it along with
            // the same container id.
            Fragment otpFragment = OTPFragment.getInstance(R.id.container_user_fragment);
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserConstant.MEMBER_DATA, memberModal);
            otpFragment.setArguments(bundle);
            new SendOTPAPI(activity, otpFragment, R.id.container_user_fragment).callSendOTPAPI(request, 1);
        } catch (Exception e) {
            // The screen stays open, so the user can press the button again.
            activity.showToast(getString(R.string.error_text));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof UserActivity) {
            ((UserActivity) getActivity()).setTitle(getString(R.string.verify_acc));
        }
        // Set on every resume, so the value is 3 again after coming back from a later screen.
        UserActivity.currentFragmentName = 3;
    }
}
