/*
 * Tests the card-type choice reached from the first drawer row's edit icon. That icon opens a
 * "Select your card type" dialog. A guest's choice is applied at once and home is rebuilt for it.
 * A signed-in member is first warned about being signed out. Each test starts in the credit card
 * program stored in the preferences, and CommonController.PROGRAM_ID is saved and put back so a
 * change made in one test does not reach the next.
 */
package com.talletor;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.talletor.networking.CommonController;
import com.talletor.user.UserScreens;
import com.talletor.util.CommonPreference;
import com.talletor.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.drawerRows;
import static com.talletor.user.UserScreens.nextScreen;
import static com.talletor.user.UserScreens.startedScreen;
import static com.talletor.user.UserScreens.tapOk;
import static com.talletor.user.UserScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgramChoiceTest extends BackendTest {

    private final Integer program = CommonController.PROGRAM_ID;

    @Before
    public void startInCreditCardProgram() {
        // Both tests then expect the drawer's first row to read "Credit Card Program".
        CommonPreference.getInstance(RuntimeEnvironment.getApplication()).putInt("program_id", CommonController.CBOI_CC);
    }

    @After
    public void restore() {
        // A static field outlives the test, so its saved value is written back after each one.
        CommonController.PROGRAM_ID = program;
    }

    /** Taps the program row's edit icon, picks the card in "Select your card type" and taps OK. */
    private static void chooseCard(HomeActivity home, String card) throws Exception {
        ListView drawer = home.findViewById(R.id.recipe_list_view);
        // getView(0, ...) builds the first row from the adapter directly, so its edit icon can be
        // clicked without the list laying it out.
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.additionalOptionImg).performClick();
        // The dialog exists only once the ProgramSelection fragment is shown, so waitFor runs the
        // looper until that fragment gives a dialog.
        AlertDialog dialog = (AlertDialog) TestBackend.waitFor(() ->
                ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ProgramSelection")).getDialog());
        assertTrue(UserScreens.shows(dialog.getWindow().getDecorView(), "Select your card type"));
        tapRow(dialog.getListView(), card);
        // OK applies the row picked in the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The home screen that replaced this one, which has finished. */
    private static HomeActivity rebuilt(HomeActivity home) throws Exception {
        // startedScreen gives the intent that started the next HomeActivity.
        Intent next = startedScreen(home, HomeActivity.class);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The old home must be finishing, so the new one replaces it instead of stacking on top.
        assertTrue(home.isFinishing());
        // setup takes the new home through create, start and resume with the started intent.
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    @Test
    public void guestChangesTheCardTypeAndHomeIsRebuiltForIt() throws Exception {
        HomeActivity home = UserScreens.home();
        assertEquals("Credit Card Program", drawerRows(home).get(0));

        chooseCard(home, "Debit Card");
        awaitToast("Card Type changed to Debit card");
        assertEquals(Arrays.asList("Debit Card Program", "Overview", "Rate Us", "Share", "About Us", "Contact Us"),
                drawerRows(rebuilt(home)));
        // The stored program_id now holds the debit card value.
        assertEquals(CommonController.CBOI_DC.intValue(), CommonPreference.getInstance(home).getInt("program_id"));
    }

    @Test
    public void signedInMemberKeepsTheCardTypeOnNoAndIsSignedOutOnYes() throws Exception {
        HomeActivity home = UserScreens.signIn();

        chooseCard(home, "Debit Card");
        // Cancel on the sign-out warning keeps the credit card program and the session, and no
        // screen is started.
        awaitDialog("Changing the card type will sign you out.").findViewById(R.id.alert_cancel).performClick();
        TestBackend.waitFor(() -> drawerRows(home).get(0).equals("Credit Card Program"));
        assertEquals(CommonController.CBOI_CC.intValue(), CommonPreference.getInstance(home).getInt("program_id"));
        assertTrue(SessionManager.getInstance(home).getApplicationData().isLogedin());
        assertNull(nextScreen(home));

        chooseCard(home, "Debit Card");
        // OK on the same warning signs the member out, and home is rebuilt as a guest in the debit
        // card program.
        tapOk(awaitDialog("Changing the card type will sign you out."));
        awaitToast("Card type changed successfully");
        HomeActivity next = rebuilt(home);
        assertFalse(SessionManager.getInstance(next).getApplicationData().isLogedin());
        assertEquals(Arrays.asList("Debit Card Program", "Overview", "Rate Us", "Share", "About Us", "Contact Us"), drawerRows(next));
    }
}
