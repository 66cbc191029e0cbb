/*
 * Static helpers that every test uses to open screens, type a login, read text, find dialogs and
 * snackbars, and wait for asynchronous results. waitFor is the shared loop: nextScreen, logIn and
 * the tests' settle all poll a condition while idling the main looper, so replies queued there get
 * delivered.
 */
package com.zalvanex.lite.vender_lite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvanex.lite.vender_lite.Activities.Login;
import com.zalvanex.lite.vender_lite.Activities.MainActivity;
import com.zalvanex.lite.vender_lite.Activities.Splash;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Drives the app as a user would: Volley's answers come through the main looper, idled here. */
class TestSupport {

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10000 ms. Each pass checks the condition, fails once the deadline has
        // passed, then idles the looper and sleeps 10 ms so background threads can post.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the app from Splash, which finishes, and gives the screen it opens. */
    static Intent splashOpens() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash must finish during setup; this returns the intent it started, or null if it
        // started none.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    static Login typeLogin(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSubmit).performClick();
        return login;
    }

    /** The screen that the activity opens next, once it does. */
    static Intent nextScreen(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in a one-element array that
        // the lambda fills and that is returned after the wait.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity up to resume, and visible() also shows its window, which the
        // decor-view lookups read.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Logs in through Login and opens the MainActivity it starts, once its bookings have arrived. */
    static MainActivity logIn(String user, String password) throws Exception {
        MainActivity main = open(MainActivity.class, nextScreen(typeLogin(user, password)));
        // A non-null adapter means the bookings reply has been handled.
        waitFor(() -> list(main).getAdapter() != null);
        return main;
    }

    static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recyclerdata);
    }

    /** The card of booking i, bound by the app's own adapter. */
    @SuppressWarnings("unchecked")
    static View card(Activity main, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list(main).getAdapter();
        // Creates a new holder on every call, so the returned view is separate from any card on
        // screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(main), 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String snackbar(Activity activity) {
        // Idles the looper first so that a snackbar just requested is shown before the lookup;
        // fails with "no snackbar" if there is none.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull("no snackbar", text);
        return text.getText().toString();
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Pulls the booking list down, as a swipe does. */
    static void swipe(Activity main) throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        // The refresh listener field is private, so it is read by reflection and called as a pull
        // would call it; this relies on the field still being named mListener.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
