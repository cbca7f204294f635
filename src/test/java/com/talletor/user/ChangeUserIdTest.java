/*
 * Robolectric tests of the Change User ID screen, opened from the home drawer of a signed-in
 * member. They cover picking a User ID type, saving it, and what sign-in accepts afterwards.
 * changeUserIdScreen taps the drawer row and opens the screen as a LeftSliderActivity; the tests
 * then drive its type picker, its field and its button, and read the outcome through toasts and
 * dialogs.
 */
package com.talletor.user;

import android.widget.ListView;
import android.widget.TextView;

import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.LeftSliderActivity;
import com.talletor.R;
import com.talletor.TestBackend;
import com.talletor.user.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talletor.user.UserScreens.PASSWORD;
import static com.talletor.user.UserScreens.USER_ID;
import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.pick;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.submitSignIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.tapOk;
import static com.talletor.user.UserScreens.tapRow;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeUserIdTest extends BackendTest {

    private static void tapDrawerRow(HomeActivity home, String row) {
        // Taps, in the home activity's recipe_list_view list, the row whose text matches.
        tapRow((ListView) home.findViewById(R.id.recipe_list_view), row);
    }

    private static LeftSliderActivity changeUserIdScreen(HomeActivity home) throws Exception {
        tapDrawerRow(home, "Change User ID");
        return open(home, LeftSliderActivity.class);
    }

    @Test
    public void customUserIdReplacesTheOldOneAtSignIn() throws Exception {
        HomeActivity home = signIn();
        LeftSliderActivity screen = changeUserIdScreen(home);

        screen.findViewById(R.id.edit_select_user_id).performClick();
        pick("Custom User ID");
        type(screen, R.id.edit_cust_user_id, "ravi2024");
        screen.findViewById(R.id.btn_change_user_id).performClick();
        // The change is confirmed by a dialog naming the new ID; after OK the screen finishes
        // itself.
        tapOk(awaitDialog("Your User ID has been changed to ravi2024."));
        assertTrue(screen.isFinishing());

        // After signing out, the old User ID with the same password is refused and the new one
        // opens home, so the new ID replaced the old one rather than joining it.
        tapDrawerRow(home, "Sign Out");
        TestBackend.waitFor(() -> home.findViewById(R.id.layoutProfileViewLoggedOut).isShown());
        UserActivity user = tapAndOpen(home, R.id.sign_in, UserActivity.class);
        submitSignIn(user, USER_ID, PASSWORD);
        awaitToast("Invalid User ID or Password.");
        submitSignIn(user, "ravi2024", PASSWORD);
        open(user, HomeActivity.class);
    }

    @Test
    public void aTypeMustBeChosenAndATakenIdIsRefused() throws Exception {
        LeftSliderActivity screen = changeUserIdScreen(signIn());
        TextView userId = screen.findViewById(R.id.edit_cust_user_id);

        // Tapping Change before any type is picked is refused with the user_id_empty toast.
        screen.findViewById(R.id.btn_change_user_id).performClick();
        awaitToast(screen.getString(R.string.user_id_empty));

        screen.findViewById(R.id.edit_select_user_id).performClick();
        // Mobile Number fills the field with the member's registered mobile and disables it;
        // switching back to Custom User ID empties and enables it, so the mobile number is not
        // carried over as a custom ID.
        pick("Mobile Number");
        assertEquals("9876543210", userId.getText().toString());
        assertFalse(userId.isEnabled());
        screen.findViewById(R.id.edit_select_user_id).performClick();
        pick("Custom User ID");
        assertEquals("", userId.getText().toString());
        assertTrue(userId.isEnabled());

        // 9845012345 is the ID another member signs in with in OtpTest, so it is refused and the
        // screen stays open.
        type(screen, R.id.edit_cust_user_id, "9845012345");
        screen.findViewById(R.id.btn_change_user_id).performClick();
        awaitToast("This User ID is already taken. Please choose another User ID.");
        assertFalse(screen.isFinishing());
    }
}
