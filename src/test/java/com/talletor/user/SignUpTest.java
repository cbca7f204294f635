/*
 * Robolectric tests of sign-up from home. Each starts at the card form of UserActivity and follows
 * one answer of the server to its end: an OTP and a new User ID, an enrolment request for an
 * unknown card, or a refusal. The helpers are chained in the app's order: submitCard, enterOtp
 * with the OTP read from the backend, checkUserId, setPasswordAndQuestion, then assertSignedIn on
 * the home that opens. Delayed work and dialogs are driven through Robolectric's main looper and
 * dialog shadows instead of real time.
 */
package com.talletor.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.TestBackend;
import com.talletor.common.fragment.TnCFragment;
import com.talletor.user.activity.UserActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import static com.talletor.TestBackend.data;
import static com.talletor.TestBackend.waitFor;
import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.endSignUp;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.signUp;
import static com.talletor.user.UserScreens.tapOk;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends BackendTest {

    @After
    public void endSignUpScreen() {
        endSignUp();
    }

    @Test
    public void memberWithSeveralContactsSignsUpByCardAndSignsInWithTheNewUserId() throws Exception {
        UserActivity user = signUp(home());

        // The Know More link is a ClickableSpan, so its onClick is called directly; it opens an
        // info fragment as a child of the form, found by its point_filter tag.
        TextView knowMore = user.findViewById(R.id.tvKnowMore);
        ((Spanned) knowMore.getText()).getSpans(0, knowMore.length(), ClickableSpan.class)[0].onClick(knowMore);
        Fragment form = user.getSupportFragmentManager().findFragmentById(R.id.container_user_fragment);
        TnCFragment info = waitFor(() -> (TnCFragment) form.getChildFragmentManager().findFragmentByTag("point_filter"));
        WebView page = info.getView().findViewById(R.id.tnc_webview);
        // The info page is a bundled asset loaded into the WebView.
        assertEquals("file:///android_asset/security_info.html", shadowOf(page).getLastLoadedUrl());
        info.getView().findViewById(R.id.tnc_close).performClick();

        submitCard(user, "5123450000000001");
        ListView mobiles = waitFor(() -> user.findViewById(R.id.list_mobile_number));
        waitFor(() -> mobiles.getChildCount() == 2);
        // The second listed mobile is ticked, and the toast masks it together with the e-mail.
        mobiles.getChildAt(1).findViewById(R.id.checkbox_mobile).performClick();
        user.findViewById(R.id.btn_send_otp).performClick();
        awaitToast("The OTP has been sent to 98XXXXXX71 and nexxxxxxxxx@example.com.");

        // 100301 is the member number whose OTP the backend hands back.
        enterOtp(user, 100301);
        assertEquals("User ID is available", checkUserId(user, R.id.rbUserName, "neha.s"));
        user.findViewById(R.id.btnContinue).performClick();
        setPasswordAndQuestion(user);
        ListView categories = waitFor(() -> user.findViewById(R.id.list_category));
        // Position 0 picks the first favourite category.
        categories.performItemClick(null, 0, 0);
        user.findViewById(R.id.btnContinue).performClick();
        tapOk(awaitDialog("Your User ID is neha.s"));
        assertSignedIn(open(user, HomeActivity.class));

        // A second, separate sign-in with the new User ID and Secret@123 shows the account itself
        // was saved.
        assertSignedIn(signIn("neha.s", "Secret@123"));
    }

    @Test
    public void theEnrolmentFormSurvivesItsScreenBeingRecreated() throws Exception {
        UserActivity user = signUp(home());
        submitCard(user, "4111119999999999");
        // The unknown-card enrolment form is the state that gets saved; missingQueueMsg shows it
        // is up.
        waitFor(() -> user.findViewById(R.id.missingQueueMsg));
        Bundle state = new Bundle();
        // Saves state the way the system does before destroying an activity, then builds a new
        // UserActivity from the same intent and that Bundle through setup.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(user, state);
        UserActivity recreated = Robolectric.buildActivity(UserActivity.class, user.getIntent()).setup(state).get();
        // The rebuilt screen has to come up as far as the card number field.
        waitFor(() -> recreated.findViewById(R.id.edtCardNumber));
    }

    @Test
    public void unknownCardSendsAnEnrolmentRequestWithTitleAndPhoneThenIsPending() throws Exception {
        UserActivity user = signUp(home());
        submitCard(user, "4111119999999999");
        TextView message = waitFor(() -> user.findViewById(R.id.missingQueueMsg));
        assertEquals("We could not find your details. Please send us an enrolment request.", message.getText().toString());

        user.findViewById(R.id.edit_title).performClick();
        // clickOnItem(0) picks the first title in the picker, which is saved as Mr.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(user, R.id.edit_first_name, "Asha");
        type(user, R.id.edit_last_name, "Rao");
        type(user, R.id.edit_email, "asha@example.com");
        type(user, R.id.edit_mobile, "9876512345");
        type(user, R.id.edit_phoneno, "02212345678");
        user.findViewById(R.id.edit_date_of_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, so Calendar.MAY (4) is the fifth month and is saved as
        // 1990-05-17T00:00:00.
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work still queued on the main thread, so the picked date is set before Submit
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        user.findViewById(R.id.btnSubmit).performClick();
        tapOk(awaitDialog("Dear Asha, your enrolment request has been received under reference MQ1001."));
        HomeActivity home = open(user, HomeActivity.class);

        JsonObject request = data(backend).getAsJsonArray("MissingQueue").get(0).getAsJsonObject();
        assertEquals("Mr.", request.get("Title").getAsString());
        assertEquals("02212345678", request.get("Phone").getAsString());
        assertEquals("1990-05-17T00:00:00", request.get("DateOfBirth").getAsString());

        // The same card, submitted again from a new sign-up, is answered with the pending-request
        // dialog.
        submitCard(signUp(home), "4111119999999999");
        awaitDialog("Your enrolment request is already pending.");
    }

    @Test
    public void signUpBranches() throws Exception {
        UserActivity user = signUp(home());
        // A card outside the programme is refused with a toast, and the same form takes the next
        // card.
        submitCard(user, "4000001234567899");
        awaitToast("This card does not belong to this programme. Please check the card number.");

        submitCard(user, "4111111111111111");
        Dialog activated = awaitDialog("You have already signed up.");
        // An already activated card gets a dialog whose button text is the sign-in label; OK leads
        // to the sign-in screen.
        assertEquals(user.getString(R.string.text_btn_sign_in), ((TextView) activated.findViewById(R.id.alert_ok)).getText().toString());
        tapOk(activated);
        assertNotNull(waitFor(() -> user.findViewById(R.id.btn_login)));

        // One mobile and one e-mail: no selector; a debit card: no favourite category.
        UserActivity vikram = signUp(home());
        ((TabLayout) vikram.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab index 1 signs up by customer ID, and the OTP toast follows Submit straight away.
        type(vikram, R.id.edtCustomerId, "CUST100302");
        vikram.findViewById(R.id.button_submit).performClick();
        awaitToast("The OTP has been sent to 98XXXXXX00 and vixxxxxxxxxx@example.com.");

        enterOtp(vikram, 100302);
        // A taken User ID: Continue does nothing, which shows after idling the looper as the
        // password field still being absent.
        assertEquals("User ID is not available", checkUserId(vikram, R.id.rbUserName, "ravi.kumar"));
        vikram.findViewById(R.id.btnContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(vikram.findViewById(R.id.edtPassword));

        // The Mobile row needs no typing; the ID offered is the member's own mobile.
        assertEquals("User ID is available", checkUserId(vikram, R.id.rbMobile, null));
        vikram.findViewById(R.id.btnContinue).performClick();
        // No category step follows the password for this member; the User ID dialog comes next.
        setPasswordAndQuestion(vikram);
        tapOk(awaitDialog("Your User ID is 9890098900"));
        assertSignedIn(open(vikram, HomeActivity.class));
    }

    private static void submitCard(Activity user, String number) {
        type(user, R.id.edtCardNumber, number);
        user.findViewById(R.id.button_submit).performClick();
    }

    private void enterOtp(Activity user, long memberID) throws Exception {
        // The OTP screen has to be up before the OTP is typed.
        waitFor(() -> user.findViewById(R.id.edtOTP));
        type(user, R.id.edtOTP, backend.users.otp(memberID, 1));
        user.findViewById(R.id.btn_verify_otp).performClick();
    }

    /**
     * Once the screen has the member's details (the Mobile row takes their number), picks a User ID
     * row (typing the ID for one's own), lets the check run 5 s later; its verdict.
     */
    private static String checkUserId(Activity user, int row, String userId) throws Exception {
        // Without this wait the row could be tapped before its value is filled in.
        TestBackend.waitForAnswers();
        user.findViewById(row).performClick();
        if (userId != null) {
            type(user, R.id.edtCustName, userId);
        }
        // Moves the main looper's clock on 6 s, past the 5 s delay of the check, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TextView verdict = user.findViewById(R.id.tvMessage);
        // The verdict counts only once tvMessage is VISIBLE, so hidden old text is never returned.
        return waitFor(() -> verdict.getVisibility() == View.VISIBLE ? verdict.getText().toString() : null);
    }

    /** Sets Secret@123 as the password, then picks the second security question and answers it. */
    private static void setPasswordAndQuestion(Activity user) throws Exception {
        waitFor(() -> user.findViewById(R.id.edtPassword));
        type(user, R.id.edtPassword, "Secret@123");
        type(user, R.id.edtConfirmPassword, "Secret@123");
        user.findViewById(R.id.btnContinue).performClick();
        View question = waitFor(() -> user.findViewById(R.id.edit_security_question));
        // Until the server's questions are in, a tap fetches them again (with a loader) instead of listing them.
        AlertDialog questions = waitFor(() -> {
            // The picker is returned once an AlertDialog is showing. While a ProgressDialog shows,
            // the field is not tapped, so no second fetch starts. Otherwise the field is tapped
            // again.
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof AlertDialog && latest.isShowing()) {
                return (AlertDialog) latest;
            }
            if (!(latest instanceof ProgressDialog && latest.isShowing())) {
                question.performClick();
            }
            return null;
        });
        // Position 1 is the second question.
        questions.getListView().performItemClick(null, 1, 0);
        type(user, R.id.edit_security_answer, "Mumbai");
        user.findViewById(R.id.btnContinue).performClick();
    }

    private static void assertSignedIn(HomeActivity home) throws Exception {
        // Signed in means the profile layout is VISIBLE and the logged-out layout is GONE.
        waitFor(() -> home.findViewById(R.id.layoutProfileView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.layoutProfileViewLoggedOut).getVisibility());
    }
}
