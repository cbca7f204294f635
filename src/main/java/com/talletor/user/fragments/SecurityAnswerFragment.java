/*
 * Forgot-password step by security question. onActivityCreated reads a
 * ForgotUserIDAndPasswordModel from the MEMBER_DATA argument and shows its question when one is
 * present. On submit, the trimmed answer is checked for emptiness. If it is not empty, a
 * ResetPasswordRequestModel is built with the member ID, its encrypted form and the answer, and
 * passed as MEMBER_DATA to ChangePassword. No network call is made from this class.
 */
package com.talletor.user.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.account.fragment.ChangePassword;
import com.talletor.user.model.ForgotUserIDAndPasswordModel;
import com.talletor.user.model.ResetPasswordRequestModel;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.Util;

/**
 * Forgot password by security question: shows the member's question, takes the answer and opens
 * the new-password screen. The answer stands in for the OTP of the reset request, so the server
 * checks it when the new password is set.
 */
public class SecurityAnswerFragment extends Fragment implements View.OnClickListener {

    private BaseActivity activity;
    private ForgotUserIDAndPasswordModel forgotPasswordModel;
    private EditText etAnswer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_answer, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // The arguments must be present here, or getArguments returns null and this line throws.
        // The model they hold may be null, in which case the question label keeps its layout text.
        forgotPasswordModel = (ForgotUserIDAndPasswordModel) getArguments().getSerializable(UserConstant.MEMBER_DATA);
        TextView tvQuestion = getView().findViewById(R.id.text_security_question);
        etAnswer = getView().findViewById(R.id.edit_security_answer);
        Button btnSubmit = getView().findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        if (forgotPasswordModel != null && forgotPasswordModel.getSecurityQuesion() != null) {
            tvQuestion.setText(forgotPasswordModel.getSecurityQuesion());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                activity.hide_keyboard();
                String answer = etAnswer.getText().toString().trim();
                // An answer made only of spaces is empty after trimming and is treated as missing.
                if (Util.isEmpty(answer)) {
                    activity.showErrorTextInputLayout(etAnswer, getString(R.string.security_answer_empty));
                } else {
                    openChangePasswordFragment(answer);
                }
                break;
        }
    }

    private void openChangePasswordFragment(String answer) {
        ChangePassword changePassword = new ChangePassword();
        ResetPasswordRequestModel resetPassword = new ResetPasswordRequestModel();
        // The member ID and its encrypted form are copied as they are from the model read in
        // onActivityCreated.
        resetPassword.setMemberID(forgotPasswordModel.getMemberID());
        resetPassword.setMemberID_Encrypted(forgotPasswordModel.getMemberID_Encrypted());
        resetPassword.setOTP(answer);
        Bundle bundle = new Bundle();
        bundle.putSerializable(UserConstant.MEMBER_DATA, resetPassword);
        changePassword.setArguments(bundle);
        // The container is this fragment's parent view, so ChangePassword is loaded into the same
        // container whichever layout hosted this screen.
        int containerId = ((View) getView().getParent()).getId();
        activity.loadFragment(changePassword, containerId);
    }
}
