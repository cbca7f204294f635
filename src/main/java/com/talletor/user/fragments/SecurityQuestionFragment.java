/*
 * Sign-up step where the member chooses a security question and answers it. onActivityCreated
 * caches the profile, labels the button by whether the category step follows, and requests the
 * question list from the server with an empty JSON body. The response listener stores the list,
 * and tapping the question field opens a dialog over it, or asks the server again while the list
 * is still empty. Continue checks that a question was picked and that the answer is not empty,
 * writes both into the profile, and then either opens FavouriteCategoryFragment in the layout
 * given to getInstance or activates the member.
 */
package com.talletor.user.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.adapter.AdapterSecurityQuestionListSpinner;
import com.talletor.user.model.SecurityQuestionsListModel;
import com.talletor.user.model.SecurityQuestionsModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Sign-up step: the member picks a security question from the server's list and types the
 * answer; both go into the profile, then the favourite-category step follows or the member is
 * activated.
 */
public class SecurityQuestionFragment extends ActivationStepFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance: the most recent getInstance call decides which
     * layout the next step is loaded into.
     */
    private static int resuseLayoutID;
    private BaseActivity activity;
    private EditText etQuestion, etAnswer;
    private ArrayList<SecurityQuestionsModel> questionList = new ArrayList<>();
    /**
     * -1 means no question picked yet. onContinue rejects any negative value, so a question whose
     * server ID is negative would be treated as not picked.
     */
    private int securityQuestionID = -1;

    public static Fragment getInstance(int layoutID) {
        resuseLayoutID = layoutID;
        return new SecurityQuestionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_question, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        readProfile();
        etQuestion = getView().findViewById(R.id.edit_security_question);
        etAnswer = getView().findViewById(R.id.edit_security_answer);
        Button btnContinue = getView().findViewById(R.id.btnContinue);
        etQuestion.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        // Uses the same isFavouriteCategoryNext test as onContinue, so the label matches what
        // Continue will do.
        btnContinue.setText(isFavouriteCategoryNext() ? getString(R.string.continues) : getString(R.string.get_started));
        callSecurityQuestionAPI();
    }

    private void callSecurityQuestionAPI() {
        // The TypeToken keeps the generic argument, so Gson parses the response envelope together
        // with the list model inside it. A plain class literal would lose that type argument.
        Type responseType = new TypeToken<CommonJsonObjectModel<SecurityQuestionsListModel>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_SECURITY_QUESTION, responseType,
                new JSONObject(), new SecurityQuestionListResp(), activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_security_question:
                showQuestionDialog();
                break;
            case R.id.btnContinue:
                activity.hide_keyboard();
                onContinue();
                break;
        }
    }

    private void showQuestionDialog() {
        // While the list is still empty, because the request is pending or has failed, a tap sends
        // the request again and shows no dialog. The user has to tap again after the response
        // arrives.
        if (questionList.isEmpty()) {
            callSecurityQuestionAPI();
            return;
        }
        AdapterSecurityQuestionListSpinner adapter = new AdapterSecurityQuestionListSpinner(activity, questionList);
        new AlertDialog.Builder(activity)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position in an adapter built on questionList, so the
                        // same index gives both the question text and its ID. Clearing the error
                        // removes any missing-question error set earlier by onContinue.
                        etQuestion.setText(questionList.get(which).getQuestion());
                        etQuestion.setError(null);
                        securityQuestionID = questionList.get(which).getQuestionID();
                    }
                })
                .create()
                .show();
    }

    private void onContinue() {
        String answer = etAnswer.getText().toString().trim();
        // The question is checked before the answer, so when both are missing only the question
        // error is shown.
        if (securityQuestionID < 0) {
            etQuestion.setError(getString(R.string.security_question_empty));
            activity.showToast(getString(R.string.security_question_empty));
        } else if (Util.isEmpty(answer)) {
            etAnswer.requestFocus();
            etAnswer.setError(getString(R.string.security_answer_empty));
        } else {
            // The profile is changed only after both checks pass.
            profileDetailModel.setSecurityQuestionID(securityQuestionID);
            profileDetailModel.setSecurityAnswer(answer);
            if (isFavouriteCategoryNext()) {
                openFavouriteCategoryFragment(resuseLayoutID);
            } else {
                activateMember();
            }
        }
    }

    class SecurityQuestionListResp implements Response.Listener<CommonJsonObjectModel<SecurityQuestionsListModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The response can arrive after the fragment has left its activity. getString needs an
            // attached context, so both callbacks do nothing once isAdded is false.
            if (isAdded()) {
                activity.showToast(getString(R.string.error_text));
            }
        }

        @Override
        public void onResponse(CommonJsonObjectModel<SecurityQuestionsListModel> response) {
            if (!isAdded()) {
                return;
            }
            // The list is replaced only when succeeded is 1 and both data and its list are
            // non-null. Otherwise the old list stays, and the server's message, or a generic error
            // when there is none, is shown.
            if (response.getSucceeded() == 1 && response.getData() != null && response.getData().getList() != null) {
                questionList = response.getData().getList();
            } else {
                activity.showToast(response.getMessage() != null ? response.getMessage() : getString(R.string.error_text));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof UserActivity) {
            ((UserActivity) getActivity()).setTitle(getString(R.string.security_question_title));
        }
        // 8 identifies this screen in UserActivity.currentFragmentName; the favourite-category
        // step uses 7.
        UserActivity.currentFragmentName = 8;
    }
}
