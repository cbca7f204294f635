/*
 * Starts the backend replacement with a chosen lowest accepted version and checks what the splash
 * screen does. With "1.0" it starts home and finishes, and home comes up logged out. With "2.0" it
 * shows the update dialog and starts nothing.
 */
package com.talletor;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Set by each test before the splash is built; stopBackend calls stop on it after every test.
     */
    private BackendServer backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void acceptedVersionGoesOnToHomeLoggedOut() throws Exception {
        backend = TestBackend.start("1.0");
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // waitFor runs the main looper until the splash has started an intent, giving it back.
        Intent next = TestBackend.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The logged-out header is visible and the member header gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutProfileViewLoggedOut).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutProfileView).getVisibility());
    }

    @Test
    public void versionNoLongerAcceptedShowsUpdateDialog() throws Exception {
        backend = TestBackend.start("2.0");
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // The fragment tag is the sign the version answer was handled; null keeps waitFor looping.
        TestBackend.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("UpdateSelection"));
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("UpdateSelection") instanceof UpdateDialogFragment);
        // No screen is started while the update dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
