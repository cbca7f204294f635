/*
 * Checks password changes against the test backend, both from the drawer for a signed-in member
 * and at sign-in when a member's password has expired. Tests fill the three fields through submit,
 * then wait for the toast or read the error on a field's box. They then sign out and sign in again
 * to show which password the backend now accepts.
 */
package com.talletor.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.LeftSliderActivity;
import com.talletor.R;
import com.talletor.TestBackend;
import com.talletor.account.fragment.ChangePassword;
import com.talletor.user.activity.UserActivity;
import com.talletor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.talletor.user.UserScreens.PASSWORD;
import static com.talletor.user.UserScreens.USER_ID;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.nextScreen;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.submitSignIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.tapRow;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends BackendTest {

    /**
     * Used as both the new and the confirm value, so the mismatch check passes and only the policy
     * and the server decide the outcome.
     */
    private static final String NEW_PASSWORD = "Reward@456";

    private static LeftSliderActivity changePasswordScreen(HomeActivity home) throws Exception {
        // The drawer row is found by its label, so its position in the list does not matter.
        tapRow((ListView) home.findViewById(R.id.recipe_list_view), "Change Password");
        return open(home, LeftSliderActivity.class);
    }

    /** Fills in the change-password screen and taps Submit. */
    private static void submit(Activity screen, String current, String next, String confirm) {
        type(screen, R.id.etPassword, current);
        type(screen, R.id.etNewPassword, next);
        type(screen, R.id.etConfirmPassword, confirm);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    /** The error shown on the field's box. */
    private static String error(Activity screen, int field) {
        // The error sits on the field's parent layout, not on the EditText; String.valueOf turns a
        // missing error into "null".
        return String.valueOf(Util.getParentLayout((EditText) screen.findViewById(field)).getError());
    }

    /** Signs out through the drawer of the home the change led to, then offers its sign-in screen. */
    private static UserActivity signOutToSignIn(Activity changed) throws Exception {
        // The screen that finished after a change leads to a home screen, and that home is the one
        // signed out.
        HomeActivity home = open(changed, HomeActivity.class);
        tapRow((ListView) home.findViewById(R.id.recipe_list_view), "Sign Out");
        // Sign-out is taken as done only once the logged-out profile area shows, and only then is
        // the sign-in button tapped.
        TestBackend.waitFor(() -> home.findViewById(R.id.layoutProfileViewLoggedOut).isShown());
        return tapAndOpen(home, R.id.sign_in, UserActivity.class);
    }

    @Test
    public void newPasswordReplacesTheOldOneAtSignIn() throws Exception {
        LeftSliderActivity screen = changePasswordScreen(signIn());

        submit(screen, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        awaitToast("Your password has been changed.");
        // A successful change finishes the change-password screen.
        assertTrue(screen.isFinishing());

        UserActivity user = signOutToSignIn(screen);
        // The old password must now be refused and the new one accepted.
        submitSignIn(user, USER_ID, PASSWORD);
        awaitToast("Invalid User ID or Password.");
        submitSignIn(user, USER_ID, NEW_PASSWORD);
        open(user, HomeActivity.class);
    }

    @Test
    public void wrongCurrentPasswordMismatchAndPolicyAreRefused() throws Exception {
        LeftSliderActivity screen = changePasswordScreen(signIn());

        submit(screen, "Wrong@123", NEW_PASSWORD, NEW_PASSWORD);
        // The current password is checked by the server, so its error is waited for rather than
        // read at once.
        TestBackend.waitFor(() -> "Your current password is not correct.".equals(error(screen, R.id.etPassword)));

        submit(screen, PASSWORD, NEW_PASSWORD, "Reward@457");
        // A mismatched confirm is refused with a local message, read without waiting.
        assertEquals(screen.getString(R.string.password_not_match), error(screen, R.id.etConfirmPassword));

        String policy = screen.getString(R.string.alpha_numeric_special_char_password_policy);
        // Both weak passwords must bring the same policy alert, and each alert is dismissed before
        // the next submit.
        for (String weak : new String[]{"Rew@12", "Reward1234"}) {
            submit(screen, PASSWORD, weak, weak);
            Dialog alert = TestBackend.waitFor(ShadowDialog::getLatestDialog);
            assertEquals(policy, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
            alert.dismiss();
        }
        // None of the refused attempts may close the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anExpiredPasswordMustBeChangedAtSignIn() throws Exception {
        UserActivity user = tapAndOpen(home(), R.id.sign_in, UserActivity.class);
        // This seeded member's password has expired, so sign-in shows ChangePassword inside the
        // sign-in activity.
        submitSignIn(user, "arjun.mehta", "Expired@123");

        ChangePassword change = TestBackend.waitFor(() -> {
            Object shown = user.getSupportFragmentManager().findFragmentById(R.id.container_user_fragment);
            return shown instanceof ChangePassword ? (ChangePassword) shown : null;
        });
        // The argument marks the fragment as opened for an expired password, and no other screen
        // may have started.
        assertEquals(1, change.getArguments().getInt("goTOPasswordExpiry"));
        assertNull(nextScreen(user));

        submit(user, "Expired@123", "Renewed@789", "Renewed@789");
        awaitToast("Your password has been changed.");

        // After the change a home screen opens, and signOutToSignIn signs out from there to reach
        // sign-in again.
        UserActivity again = signOutToSignIn(user);
        submitSignIn(again, "arjun.mehta", "Renewed@789");
        open(again, HomeActivity.class);
    }
}
