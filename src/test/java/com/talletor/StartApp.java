/*
 * Starts the backend replacement when its port is free, builds the splash screen and waits for the
 * intent it starts. It then builds the activity that intent names. For both screens it prints the
 * activity's class and the text of every visible, non-empty TextView.
 */
package com.talletor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.file.Paths;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the app from its launcher
 * activity against the backend replacement (started here unless one already runs) and prints
 * what each screen shows: the activity and the texts of its visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only a server started here is stopped at the end; one already listening on the port is
        // left running.
        BackendServer backend = portFree() ? new BackendServer(BackendServer.DEFAULT_PORT, Paths.get("stubs/members.json")) : null;
        if (backend != null) {
            backend.start();
        }
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        print(splash);
        Intent next = TestBackend.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        // The class is taken from the started intent, so whichever screen the splash starts is the
        // one built.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs the main looper's pending tasks once so answers already posted reach the views
        // before printing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        print(home);
        if (backend != null) {
            backend.stop();
        }
    }

    private static boolean portFree() {
        // Binds the port and closes it at once; any exception, such as the port being taken,
        // counts as not free.
        try (ServerSocket socket = new ServerSocket(BackendServer.DEFAULT_PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints only texts with at least one character, then walks a ViewGroup's children in
        // order, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
