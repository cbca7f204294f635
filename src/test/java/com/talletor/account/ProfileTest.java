/*
 * Checks My Profile against the test backend: it shows the stored member, saved edits come back
 * when the profile is reopened, and each field check blocks saving with its own message. Every
 * test opens the profile through profile, which waits until the server's data has filled in. State
 * and city come from picker dialogs loaded from the server and are chosen through choose.
 * saveError taps Save and reads the message on a field's box.
 */
package com.talletor.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.LeftSliderActivity;
import com.talletor.R;
import com.talletor.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.pick;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.tapRow;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends BackendTest {

    /**
     * Security questions as they appear in the question picker; the seeded member starts with
     * BIRTH_CITY.
     */
    private static final String BIRTH_CITY = "In which city were you born?";
    private static final String FIRST_PET = "What was the name of your first pet?";

    /** Opens My Profile from the drawer and waits until the profile and its security question show. */
    private static LeftSliderActivity profile(HomeActivity home) throws Exception {
        tapRow((ListView) home.findViewById(R.id.recipe_list_view), "My Profile");
        LeftSliderActivity screen = open(home, LeftSliderActivity.class);
        // An empty security question means the profile answer has not arrived yet, so the screen
        // is returned only after it fills.
        TestBackend.waitFor(() -> !text(screen, R.id.edit_security_question).isEmpty());
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a picker field until its list (loaded from the server) has entries, then picks the label. */
    private static void choose(Activity screen, int field, String label) throws Exception {
        // Each round taps the field again, and a dialog that shows with no entries yet is
        // dismissed so the next tap opens a fresh one with the loaded list.
        TestBackend.waitFor(() -> {
            screen.findViewById(field).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            boolean loaded = dialog != null && dialog.isShowing() && dialog.getListView().getCount() > 0;
            if (!loaded && dialog != null) {
                dialog.dismiss();
            }
            return loaded;
        });
        // Reached only once a non-empty list shows, so the label can be found in it.
        pick(label);
    }

    /** Taps Save and returns the error shown on the field's box. */
    private static String saveError(Activity screen, int box) {
        screen.findViewById(R.id.btnSubmit).performClick();
        // Save with a bad field must keep the screen open, since finishing would mean the check
        // let the save through.
        assertFalse(screen.isFinishing());
        CharSequence error = ((TextInputLayout) screen.findViewById(box)).getError();
        // The box must be shown so the message is visible, and a missing error comes back as
        // "null".
        assertTrue(screen.findViewById(box).isShown());
        return String.valueOf(error);
    }

    @Test
    public void profileShowsTheServersDataAndKeepsTheEdits() throws Exception {
        HomeActivity home = signIn();
        LeftSliderActivity screen = profile(home);

        // City and country fill later than the other fields, so they are waited for before the
        // rest are read.
        TestBackend.waitFor(() -> "Mumbai".equals(text(screen, R.id.etCity)) && "India".equals(text(screen, R.id.edit_country)));
        assertEquals("ravi.kumar", text(screen, R.id.etUserID));
        assertEquals("Ravi", text(screen, R.id.etFirstName));
        assertEquals("Kumar", text(screen, R.id.etLastName));
        assertEquals("ravi.kumar@example.com", text(screen, R.id.etEmail));
        assertEquals("9876543210", text(screen, R.id.etMobile));
        assertEquals("12 MG Road", text(screen, R.id.etAddress));
        assertEquals("Maharashtra", text(screen, R.id.etState));
        assertEquals("400001", text(screen, R.id.etPin));
        assertEquals("12-04-1985", text(screen, R.id.etDOB));
        assertEquals(BIRTH_CITY, text(screen, R.id.edit_security_question));
        assertEquals("Mumbai", text(screen, R.id.edit_security_ans));
        assertEquals("FOOD & BEVERAGE", text(screen, R.id.etPreferredCategory));

        type(screen, R.id.etEmail, "ravi.k@example.in");
        type(screen, R.id.etAddress, "7 Brigade Road");
        choose(screen, R.id.etState, "Karnataka");
        // Choosing a new state clears the city, which must then be picked from the new state's
        // list.
        assertEquals("", text(screen, R.id.etCity));
        choose(screen, R.id.etCity, "Bengaluru");
        type(screen, R.id.etPin, "560001");
        screen.findViewById(R.id.edit_security_question).performClick();
        // The question picker is a support AlertDialog, found as the latest dialog, and its row is
        // tapped by label.
        tapRow(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), FIRST_PET);
        type(screen, R.id.edit_security_ans, "Tommy");
        screen.findViewById(R.id.btnSubmit).performClick();
        awaitToast("Your profile has been updated.");
        // A successful save closes the profile; reopening it below reads the stored values back
        // from the server.
        assertTrue(screen.isFinishing());

        LeftSliderActivity again = profile(home);
        TestBackend.waitFor(() -> "Bengaluru".equals(text(again, R.id.etCity)));
        assertEquals("ravi.k@example.in", text(again, R.id.etEmail));
        assertEquals("7 Brigade Road", text(again, R.id.etAddress));
        assertEquals("Karnataka", text(again, R.id.etState));
        assertEquals("560001", text(again, R.id.etPin));
        assertEquals(FIRST_PET, text(again, R.id.edit_security_question));
        assertEquals("Tommy", text(again, R.id.edit_security_ans));
    }

    @Test
    public void aMemberWithNoGenderOnRecordMustChooseOneToSave() throws Exception {
        // Removing Gender from the seeded profile leaves the gender field empty.
        TestBackend.data(backend).getAsJsonArray("Members").get(0).getAsJsonObject()
                .getAsJsonObject("Profile").remove("Gender");
        LeftSliderActivity screen = profile(signIn());
        screen.findViewById(R.id.btnSubmit).performClick();
        // This error is set on the EditText itself, unlike the others, which sit on their input
        // layouts.
        assertEquals(screen.getString(R.string.error_enter_gender), String.valueOf(((EditText) screen.findViewById(R.id.etGender)).getError()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void eachFieldCheckShowsItsMessageAndAnOptionalEmailMayBeBlank() throws Exception {
        LeftSliderActivity screen = profile(signIn());

        // Each check is tripped and then fixed right away, so only the field under test fails when
        // Save is tapped; for example "98765" for the mobile and "5600" for the pin are refused.
        type(screen, R.id.etEmail, "ravi.kumar@");
        assertEquals(screen.getString(R.string.error_enter_email), saveError(screen, R.id.text_input_email));
        type(screen, R.id.etEmail, "ravi.kumar@example.com");
        type(screen, R.id.etMobile, "98765");
        assertEquals(screen.getString(R.string.error_enter_mobile), saveError(screen, R.id.text_input_mobile));
        type(screen, R.id.etMobile, "9876543210");
        // A single space counts as an empty address.
        type(screen, R.id.etAddress, " ");
        assertEquals(screen.getString(R.string.error_enter_address), saveError(screen, R.id.text_input_address));
        type(screen, R.id.etAddress, "12 MG Road");
        // Changing the state leaves the city empty, which brings the next error.
        choose(screen, R.id.etState, "Karnataka");
        assertEquals(screen.getString(R.string.error_enter_city), saveError(screen, R.id.text_input_city));
        choose(screen, R.id.etCity, "Bengaluru");
        type(screen, R.id.etPin, "5600");
        assertEquals(screen.getString(R.string.error_enter_pincode), saveError(screen, R.id.text_input_pin));
        type(screen, R.id.etPin, "560001");
        type(screen, R.id.edit_security_ans, "");
        assertEquals(screen.getString(R.string.error_enter_security_answer), saveError(screen, R.id.text_input_answer));
        type(screen, R.id.edit_security_ans, "Mumbai");

        // With every other field valid, an empty email is allowed and the profile saves.
        type(screen, R.id.etEmail, "");
        screen.findViewById(R.id.btnSubmit).performClick();
        awaitToast("Your profile has been updated.");
        assertTrue(screen.isFinishing());
    }
}
