/*
 * Robolectric tests of the Contact Us screen against the seeded backend stub that BackendTest
 * starts before each test. Each test reaches the screen from the home drawer, either signed in
 * through signIn or as a guest through home. It then types, taps and waits through the UserScreens
 * helpers. Answers that come from the server, such as the type list and confirmation dialogs, are
 * awaited by polling with TestBackend.waitFor rather than assumed to be there already.
 */
package com.talletor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.pick;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.tapOk;
import static com.talletor.user.UserScreens.tapRow;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contact Us from the drawer: a member's request of a type the server lists, a guest's feedback
 * with its field checks, and the guest's call and mail shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest extends BackendTest {

    /**
     * The drawer lives on HomeActivity; open then gives the LeftSliderActivity that home started.
     */
    private static LeftSliderActivity contactUs(HomeActivity home) throws Exception {
        tapRow((ListView) home.findViewById(R.id.recipe_list_view), "Contact Us");
        return open(home, LeftSliderActivity.class);
    }

    /** The message under the field, or null. */
    private static String error(LeftSliderActivity screen, int fieldId) {
        // The message sits on the TextInputLayout around the field, not on the EditText, so the
        // parent layout is looked up first.
        TextInputLayout layout = Util.getParentLayout((EditText) screen.findViewById(fieldId));
        return layout.getError() == null ? null : layout.getError().toString();
    }

    /** Taps Submit and checks the message that appears under the field. */
    private static void submitShows(LeftSliderActivity screen, int fieldId, String message) {
        // submitButtonOnLoogedOut is the guest form's button; the member form uses
        // button_submitContactUs.
        screen.findViewById(R.id.submitButtonOnLoogedOut).performClick();
        assertEquals(message, error(screen, fieldId));
    }

    /** Taps the view and returns the next started intent with this action. */
    private static Intent tapStarts(LeftSliderActivity screen, int viewId, String action) throws Exception {
        screen.findViewById(viewId).performClick();
        return started(screen, action);
    }

    private static Intent started(LeftSliderActivity screen, String action) throws Exception {
        // Each pass drains started intents until one with the action appears; any other intent
        // taken on the way is dropped, and a null result leaves waitFor waiting.
        return TestBackend.waitFor(() -> {
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (action.equals(next.getAction())) {
                    return next;
                }
            }
            return null;
        });
    }

    /** Taps the type field until the server's types have come and their list shows (not the loader). */
    private static void openTypes(LeftSliderActivity screen) throws Exception {
        TestBackend.waitFor(() -> {
            // The first taps can come before the server's types arrive; the loader dialog has no
            // list view, so only a dialog with one counts.
            screen.findViewById(R.id.textDropDownType).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && dialog.getListView() != null;
        });
    }

    private static void assertMailTo(Intent chooser, String address) {
        // The mail is wrapped in a chooser; the inner ACTION_SEND must carry exactly this one
        // address in EXTRA_EMAIL.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{address}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void memberSendsARequestOfAServerListedType() throws Exception {
        // signIn returns the home screen with the seeded member signed in.
        LeftSliderActivity screen = contactUs(signIn());
        assertEquals("Contact Us", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        openTypes(screen);
        pick("Points not credited");
        type(screen, R.id.et_commentForSignedIn, "My March points are missing.");
        screen.findViewById(R.id.button_submitContactUs).performClick();
        // The name and reference in this text come from the backend seed, and "Points not
        // credited" is the type picked above; OK on the dialog finishes the screen.
        tapOk(awaitDialog("Dear Ravi, your request \"Points not credited\" has been registered under reference SR1001."));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void memberMustPickATypeAndWriteAComment() throws Exception {
        LeftSliderActivity screen = contactUs(signIn());
        // Without a type, the type check fails first and its message goes under the type field.
        screen.findViewById(R.id.button_submitContactUs).performClick();
        assertEquals("Please select a type", error(screen, R.id.textDropDownType));

        openTypes(screen);
        pick("Other");
        // Picking a type clears its message at once, before the next submit.
        assertNull(error(screen, R.id.textDropDownType));
        screen.findViewById(R.id.button_submitContactUs).performClick();
        // The missing comment is reported by toast, not under a field, and the screen stays open.
        awaitToast("Please enter your comments");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void guestSendsFeedback() throws Exception {
        // home() gives the home screen with no one signed in, which shows the guest form.
        LeftSliderActivity screen = contactUs(home());
        type(screen, R.id.et_name, "Asha");
        type(screen, R.id.et_mobileNo, "9876543210");
        type(screen, R.id.et_email, "asha@example.com");
        type(screen, R.id.et_comment, "How do I redeem for a movie?");
        screen.findViewById(R.id.submitButtonOnLoogedOut).performClick();
        tapOk(awaitDialog("Thank you, Asha. Your feedback has been received under reference FB1001."));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestFieldsAreCheckedInTurnAndEachMessageGoesOnceFixed() throws Exception {
        LeftSliderActivity screen = contactUs(home());
        // Fields are checked in the order name, mobile, e-mail, comment; each submit reports only
        // the first failing one.
        submitShows(screen, R.id.et_name, "Please enter your name");
        type(screen, R.id.et_name, "Asha");
        assertNull(error(screen, R.id.et_name));
        submitShows(screen, R.id.et_mobileNo, "Please enter your mobile number");
        // Five digits fail the validity check; ten digits pass.
        type(screen, R.id.et_mobileNo, "12345");
        submitShows(screen, R.id.et_mobileNo, "Please enter a valid mobile number.");
        type(screen, R.id.et_mobileNo, "9876543210");
        submitShows(screen, R.id.et_email, "Please enter your e-mail ID.");
        // An address without a dot in its domain is rejected; with ".com" it passes.
        type(screen, R.id.et_email, "asha@example");
        submitShows(screen, R.id.et_email, "Please enter a valid e-mail ID.");
        type(screen, R.id.et_email, "asha@example.com");
        submitShows(screen, R.id.et_comment, "Please enter your comments");
        // Earlier messages are gone once their fields hold valid values, even though the form
        // still fails on the comment.
        assertNull(error(screen, R.id.et_mobileNo));
        assertNull(error(screen, R.id.et_email));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void guestCallsOnceAllowedAndWritesToUsOrTheGrievanceOfficer() throws Exception {
        LeftSliderActivity screen = contactUs(home());

        screen.findViewById(R.id.ll_callus).performClick();
        // The first tap only asks for CALL_PHONE with request code 101; the test grants it and
        // feeds the result back by hand, since Robolectric shows no prompt.
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:+911800123456", started(screen, Intent.ACTION_CALL).getDataString());

        // Once allowed, Call us dials at once.
        assertEquals("tel:+911800123456", tapStarts(screen, R.id.ll_callus, Intent.ACTION_CALL).getDataString());
        // Write us and grievance redressal each open a mail chooser to their own address.
        assertMailTo(tapStarts(screen, R.id.ll_writeUs, Intent.ACTION_CHOOSER), "support@rewards.example.com");
        assertMailTo(tapStarts(screen, R.id.ll_grievanceRedressal, Intent.ACTION_CHOOSER), "grievance@rewards.example.com");
    }
}
