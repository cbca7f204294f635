package com.talletor.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.user.activity.UserActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's own screens as a person does: opens home, taps its buttons, types into fields
 * and signs a member in through SignInFragment. Later parts' tests sign in through signIn.
 */
public final class UserScreens {

    public static final String USER_ID = "ravi.kumar";
    public static final String PASSWORD = "Reward@123";

    /** The sign-up screen open now: its tab fragments are single instances, so only one may live. */
    private static ActivityController<UserActivity> signUp;

    /** The toast that awaitToast found last; toasts are reset for each test, so it is then no longer listed. */
    private static Toast awaited;

    private UserScreens() {
    }

    /** Home as the launcher leaves it for a guest. */
    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps a view of the activity and builds the activity that the tap started. */
    public static <T extends Activity> T tapAndOpen(Activity from, int viewId, Class<T> type) throws Exception {
        from.findViewById(viewId).performClick();
        return open(from, type);
    }

    /** Builds the activity of this class that the given one started, once it has been started. */
    public static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent next = startedScreen(from, type);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits until the activity has started the screen of this class (other starts passed over); its intent. */
    public static Intent startedScreen(Activity from, Class<? extends Activity> screen) throws Exception {
        return TestBackend.waitFor(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            return null;
        });
    }

    /** The next screen of the app that the activity started (system requests passed over), or null. */
    public static Intent nextScreen(Activity from) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.talletor")) {
                return next;
            }
        }
        return null;
    }

    public static void type(Activity activity, int fieldId, String text) {
        ((TextView) activity.findViewById(fieldId)).setText(text);
    }

    /** Taps Sign Up on home and builds the sign-up screen, ending the one open before. */
    public static UserActivity signUp(Activity home) throws Exception {
        home.findViewById(R.id.sign_up).performClick();
        Intent next = TestBackend.waitFor(() -> nextScreen(home));
        endSignUp();
        signUp = Robolectric.buildActivity(UserActivity.class, next).setup();
        return signUp.get();
    }

    /** Ends the open sign-up screen; a test that opens one calls this when it ends. */
    public static void endSignUp() {
        if (signUp != null) {
            signUp.pause().stop().destroy();
            signUp = null;
        }
    }

    /** Fills in the sign-in screen shown in the activity and taps Sign In. */
    public static void submitSignIn(Activity activity, String userId, String password) {
        type(activity, R.id.edit_login_id, userId);
        type(activity, R.id.edit_password, password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Signs the member in from home's Sign In button; returns the home screen that follows, once it has loaded the member. */
    public static HomeActivity signIn(String userId, String password) throws Exception {
        UserActivity user = tapAndOpen(home(), R.id.sign_in, UserActivity.class);
        submitSignIn(user, userId, password);
        HomeActivity home = open(user, HomeActivity.class);
        TestBackend.waitForAnswers();
        return home;
    }

    /** The seeded member, signed in. */
    public static HomeActivity signIn() throws Exception {
        return signIn(USER_ID, PASSWORD);
    }

    /** Waits for a toast with this text among those shown after the one that the last call found. */
    public static void awaitToast(String text) throws Exception {
        awaited = TestBackend.waitFor(() -> {
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (Toast toast : toasts.subList(toasts.indexOf(awaited) + 1, toasts.size())) {
                if (text.equals(ReflectionHelpers.getField(shadowOf(toast), "text"))) {
                    return toast;
                }
            }
            return null;
        });
    }

    /** Waits for a message dialog (InfoDialog) that shows this text, whatever opened after it; returns the newest. */
    public static Dialog awaitDialog(String text) throws Exception {
        return TestBackend.waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                Dialog dialog = dialogs.get(i);
                TextView message = dialog.findViewById(R.id.alert_text);
                if (dialog.isShowing() && message != null && message.getText().toString().contains(text)) {
                    return dialog;
                }
            }
            return null;
        });
    }

    /** Taps the OK (or Sign In) button of a message dialog. */
    public static void tapOk(Dialog dialog) {
        dialog.findViewById(R.id.alert_ok).performClick();
    }

    /** Taps the row of the list that shows this label (a drawer row, a list dialog's entry). */
    public static void tapRow(ListView list, String label) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, label)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The titles of the drawer's rows on home, top to bottom. */
    public static List<String> drawerRows(Activity home) {
        ListView list = home.findViewById(R.id.recipe_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }

    /** Picks the entry with this label in the list dialog on top. */
    public static void pick(String label) {
        tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), label);
    }

    /** Whether the view or one inside it shows this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The fragment shown in TalletorActivity's container once it has resumed, or null. */
    public static Fragment shown(TalletorActivity talletor) {
        Fragment fragment = talletor.getSupportFragmentManager().findFragmentById(R.id.talletorReuseLayout);
        return fragment != null && fragment.isResumed() ? fragment : null;
    }

    /** Taps home's Recharge tile, fills in the Mobile tab (9876543210, Airtel, Mumbai, the amount) and taps Proceed. */
    public static TalletorActivity proceedWithMobileRecharge(Activity home, String amount) throws Exception {
        TalletorActivity talletor = tapAndOpen(home, R.id.rlRecharge, TalletorActivity.class);
        TestBackend.waitFor(() -> talletor.findViewById(R.id.txtMobile));
        type(talletor, R.id.txtMobile, "9876543210");
        talletor.findViewById(R.id.rechargeOperator).performClick();
        pick("Airtel");
        talletor.findViewById(R.id.rechargeCircle).performClick();
        pick("Mumbai");
        type(talletor, R.id.txtAmount, amount);
        talletor.findViewById(R.id.btnProceed).performClick();
        return talletor;
    }
}
