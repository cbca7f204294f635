/*
 * Robolectric tests of signing in from home: a right sign-in fills home's profile header, a wrong
 * password shows the server's message as a toast and keeps the sign-in screen, and a blank User ID
 * is stopped by a field error.
 */
package com.talletor.user;

import android.view.View;
import android.widget.TextView;

import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.TestBackend;
import com.talletor.user.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.submitSignIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends BackendTest {

    @Test
    public void signInShowsTheMemberOnHome() throws Exception {
        HomeActivity home = signIn();

        // The points are waited for, then the name is read; it joins title, first name and last
        // name.
        TestBackend.waitFor(() -> ((TextView) home.findViewById(R.id.textUserPoints)).getText().toString().contains("2500"));
        assertEquals("Mr. Ravi Kumar", ((TextView) home.findViewById(R.id.textUsernName)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutProfileView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutProfileViewLoggedOut).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyUserIdItsFieldError() throws Exception {
        UserActivity user = tapAndOpen(home(), R.id.sign_in, UserActivity.class);

        submitSignIn(user, UserScreens.USER_ID, "Wrong@123");
        awaitToast("Invalid User ID or Password.");
        // No next screen opened after the refused sign-in.
        assertNull(UserScreens.nextScreen(user));

        // Two spaces count as an empty User ID, and the error shown in err_username is the
        // login_id_empty string.
        submitSignIn(user, "  ", UserScreens.PASSWORD);
        assertEquals(user.getString(R.string.login_id_empty), ((TextView) user.findViewById(R.id.err_username)).getText().toString());
    }
}
