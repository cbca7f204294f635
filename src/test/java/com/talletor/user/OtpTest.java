/*
 * Each test reads the OTP the app should expect straight from backend.users.otp, keyed by a member
 * number and a second number, and enters it, or a wrong value, through verify. resend() fires the
 * link's span, and the tests then wait for the new OTP or its toast. Toasts are cleared before
 * each tap so that awaitToast matches the message of the current step. One test stops the backend
 * and starts it again in a finally block, and smsDeliverPdu builds the raw message that
 * IncomingSMS is handed.
 */
package com.talletor.user;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.TestBackend;
import com.talletor.user.activity.UserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.nextScreen;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.submitSignIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.tapOk;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The OTP screen in its four flows: sign-in check, sign-up (resend, SMS), forgot password, forgot user ID. */
@RunWith(RobolectricTestRunner.class)
public class OtpTest extends BackendTest {

    /**
     * Runs after every test, including those that never open sign-up.
     */
    @After
    public void endSignUpScreen() {
        UserScreens.endSignUp();
    }

    @Test
    public void unverifiedMemberSignsInAfterTheOtpAndAWrongOtpKeepsTheScreen() throws Exception {
        UserActivity user = tapAndOpen(home(), R.id.sign_in, UserActivity.class);
        submitSignIn(user, "9845012345", "Welcome@123");
        awaitOtpScreen(user);

        String otp = backend.users.otp(100202, 4);
        // A wrong OTP that surely differs from the real one: 000000, or 111111 when 000000 is the
        // real one.
        verify(user, otp.equals("000000") ? "111111" : "000000");
        awaitToast("The OTP you entered is incorrect.");
        // No next screen opened, so the wrong OTP left the member on the OTP screen.
        assertNull(nextScreen(user));

        verify(user, otp);
        tapOk(awaitDialog("Your account has been verified."));
        HomeActivity home = open(user, HomeActivity.class);
        // Home shows the member's 1200 points once the profile has loaded after verification.
        TestBackend.waitFor(() -> ((TextView) home.findViewById(R.id.textUserPoints)).getText().toString().contains("1200"));
    }

    @Test
    public void signUpResendsTheStoredRequestAndAnSmsFillsTheOtp() throws Exception {
        UserActivity user = UserScreens.signUp(home());
        type(user, R.id.edtCardNumber, "5123450000000001");
        user.findViewById(R.id.button_submit).performClick();
        ListView mobiles = TestBackend.waitFor(() -> user.findViewById(R.id.list_mobile_number));
        TestBackend.waitFor(() -> mobiles.getChildCount() == 2);
        // Index 1 ticks the second of the two listed mobiles.
        mobiles.getChildAt(1).findViewById(R.id.checkbox_mobile).performClick();
        user.findViewById(R.id.btn_send_otp).performClick();
        awaitOtpScreen(user);

        // The resend goes where the first OTP went: the second mobile, not the member's first.
        String old = backend.users.otp(100301, 1);
        // The resend makes a new OTP for the same member and empties the OTP field; its toast
        // names the same masked mobile and e-mail as the first send.
        resend(user);
        awaitToast("The OTP has been sent to 98XXXXXX71 and nexxxxxxxxx@example.com.");
        String otp = backend.users.otp(100301, 1);
        assertNotEquals(old, otp);
        assertEquals("", ((TextView) user.findViewById(R.id.edtOTP)).getText().toString());

        // The raw PDUs go under pdus with the 3gpp format, the extras of Android's SMS_RECEIVED
        // broadcast; the receiver is then called directly instead of through a broadcast.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new byte[][]{smsDeliverPdu("Your OTP is " + otp)}).putExtra("format", "3gpp");
        new IncomingSMS().onReceive(user, sms);
        // IncomingSMS takes the OTP out of the message text into the field, with no typing.
        assertEquals(otp, ((TextView) user.findViewById(R.id.edtOTP)).getText().toString());
        user.findViewById(R.id.btn_verify_otp).performClick();
        // Verifying moves on to the User ID choice, whose rbUserName row is awaited.
        TestBackend.waitFor(() -> user.findViewById(R.id.rbUserName));
    }

    @Test
    public void forgotPasswordResendsTheOtpAndSetsTheNewPassword() throws Exception {
        UserActivity user = openForgotPassword();
        user.findViewById(R.id.btn_submit).performClick();
        awaitOtpScreen(user);

        String old = backend.users.otp(100201, 2);
        resend(user);
        // No toast is awaited here, so the test waits for the stored OTP to change, which shows
        // the resend reached the backend before the new OTP is typed.
        TestBackend.waitFor(() -> !old.equals(backend.users.otp(100201, 2)));
        verify(user, backend.users.otp(100201, 2));

        TestBackend.waitFor(() -> user.findViewById(R.id.etNewPassword));
        // The form after the OTP asks only for the new password and its confirmation; the
        // current-password field is GONE.
        assertEquals(View.GONE, user.findViewById(R.id.etPassword).getVisibility());
        type(user, R.id.etNewPassword, "Newpass@123");
        type(user, R.id.etConfirmPassword, "Newpass@123");
        user.findViewById(R.id.btnSubmit).performClick();
        tapOk(awaitDialog("Your password has been changed."));
        HomeActivity home = open(user, HomeActivity.class);
        // Resetting the password does not sign the member in, so home shows the logged-out layout.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutProfileViewLoggedOut).getVisibility());

        // The old password is now refused and the new one signs in.
        UserActivity signIn = tapAndOpen(home(), R.id.sign_in, UserActivity.class);
        submitSignIn(signIn, UserScreens.USER_ID, UserScreens.PASSWORD);
        awaitToast("Invalid User ID or Password.");
        UserScreens.signIn(UserScreens.USER_ID, "Newpass@123");
    }

    @Test
    public void aForgotPasswordRequestThatFailsAfterTheMemberWentBackIsDropped() throws Exception {
        UserActivity user = openForgotPassword();
        // With the backend stopped the submit fails; Back is pressed before that failure arrives,
        // and waitForAnswers lets it be handled.
        backend.stop();
        try {
            user.findViewById(R.id.btn_submit).performClick();
            user.onBackPressed();
            TestBackend.waitForAnswers();
        } finally {
            // Started again in finally, so the backend field holds a running server for the last
            // check and for what follows, even when a step throws.
            backend = TestBackend.start("1.0");
        }
        // The late failure is dropped and the sign-in screen, shown again by Back, stays.
        TestBackend.waitFor(() -> user.findViewById(R.id.btn_login));
    }

    @Test
    public void forgotUserIdByDebitCardShowsItAfterTheOtp() throws Exception {
        UserActivity user = openForgotUserId();
        type(user, R.id.edit_debit_card, "4111111111111111");
        user.findViewById(R.id.button_submit).performClick();
        awaitOtpScreen(user);

        // A right OTP shows the User ID in a dialog; OK opens the sign-in screen as a new
        // UserActivity.
        verify(user, backend.users.otp(100201, 3));
        tapOk(awaitDialog("Your User ID is ravi.kumar"));
        UserActivity signIn = open(user, UserActivity.class);
        TestBackend.waitFor(() -> signIn.findViewById(R.id.btn_login));
    }

    @Test
    public void forgotUserIdOfAMobileLoginIsAMessageAndAnUnknownIdAToast() throws Exception {
        UserActivity user = openForgotUserId();
        ((TabLayout) user.findViewById(R.id.tabs)).getTabAt(2).select();
        type(user, R.id.edit_customer_id, "CUST999999");
        user.findViewById(R.id.button_submit).performClick();
        // An unknown ID gets a toast and leaves the form for another try.
        awaitToast("We could not find a member with these details.");

        type(user, R.id.edit_customer_id, "CUST100202");
        user.findViewById(R.id.button_submit).performClick();
        // A member who signs in with a mobile number gets the masked number in a dialog with no
        // OTP step, and the same activity goes on to show sign-in instead of opening a new screen.
        tapOk(awaitDialog("Your User ID is your registered mobile number 98XXXXXX45"));
        TestBackend.waitFor(() -> user.findViewById(R.id.btn_login));
        assertNull(nextScreen(user));
    }

    /** Opens Forgot Password from the sign-in screen, with the seeded member's User ID typed in. */
    private static UserActivity openForgotPassword() throws Exception {
        UserActivity user = tapAndOpen(home(), R.id.sign_in, UserActivity.class);
        user.findViewById(R.id.text_forgot_password).performClick();
        // The Forgot Password form counts as ready once its btn_submit exists.
        TestBackend.waitFor(() -> user.findViewById(R.id.btn_submit));
        type(user, R.id.edit_login_id, UserScreens.USER_ID);
        return user;
    }

    private static UserActivity openForgotUserId() throws Exception {
        UserActivity user = tapAndOpen(home(), R.id.sign_in, UserActivity.class);
        user.findViewById(R.id.text_forgot_user_id).performClick();
        // Returns the same activity once the debit card field of the Forgot User ID form exists,
        // so callers can type into it at once.
        return TestBackend.waitFor(() -> user.findViewById(R.id.edit_debit_card) != null ? user : null);
    }

    private static void awaitOtpScreen(UserActivity user) throws Exception {
        TestBackend.waitFor(() -> user.findViewById(R.id.edtOTP));
    }

    private static void verify(UserActivity user, String otp) {
        // Clearing the recorded toasts first means a later awaitToast cannot be met by a toast
        // from an earlier step.
        ShadowToast.reset();
        type(user, R.id.edtOTP, otp);
        user.findViewById(R.id.btn_verify_otp).performClick();
    }

    /** Fires the "Resend OTP" link of the OTP screen. */
    private static void resend(UserActivity user) {
        ShadowToast.reset();
        // The link is a ClickableSpan inside the text, which performClick on the TextView does not
        // reach, so the first span's onClick is called directly.
        TextView link = user.findViewById(R.id.tvResendOtp);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
    }

    /** A GSM 7-bit SMS-DELIVER PDU with no SMSC, from 12345, carrying the text. */
    private static byte[] smsDeliverPdu(String text) {
        // The final header byte is the text's length in characters, which tells the reader how
        // many 7-bit values follow.
        byte[] head = {0x00, 0x04, 0x05, (byte) 0x81, 0x21, 0x43, (byte) 0xF5, 0x00, 0x00,
                0x52, 0x10, 0x71, 0x21, 0x43, 0x65, 0x00, (byte) text.length()};
        // The packed text needs the ceiling of 7n/8 bytes, written as (7n + 7) / 8; a 20-character
        // text gives (140 + 7) / 8 = 18 bytes. copyOf fills the added bytes with zeros, which the
        // ORs below build on.
        byte[] pdu = java.util.Arrays.copyOf(head, head.length + (text.length() * 7 + 7) / 8);
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit 7i of the packed area; for example, i = 3 gives bit 21,
            // which is byte 2 at shift 5.
            int bit = i * 7, at = head.length + bit / 8, shift = bit % 8;
            // The low 8 - shift bits of the character land in the current byte; the cast drops the
            // higher bits, and OR keeps the bits earlier characters already put there.
            pdu[at] |= (byte) (text.charAt(i) << shift);
            // At shift 0 or 1 all seven bits fit in the current byte; from shift 2 up they spill,
            // and at shift 5 three bits fit while char >> 3 sends the other four to the next byte.
            if (shift > 1) {
                pdu[at + 1] |= (byte) (text.charAt(i) >> (8 - shift));
            }
        }
        return pdu;
    }
}
