/*
 * Robolectric tests that log in through the real Login screen against the VendorServer stub, then
 * use MainActivity's bottom navigation to reach the settings tab. They check which fragment fills
 * frame_main, the stored business details shown in settings, that logout clears the stored name
 * and restarts at Login, and that choosing a language saves it with Paper and restarts
 * MainActivity in it.
 */
package com.zalvanex.lite.vender_lite;

import static com.zalvanex.lite.vender_lite.TestSupport.logIn;
import static com.zalvanex.lite.vender_lite.TestSupport.nextScreen;
import static com.zalvanex.lite.vender_lite.TestSupport.open;
import static com.zalvanex.lite.vender_lite.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvanex.lite.vender_lite.Activities.Login;
import com.zalvanex.lite.vender_lite.Activities.MainActivity;
import com.zalvanex.lite.vender_lite.Utils.Config;
import com.zalvanex.lite.vender_lite.fragments.Home_fragment;
import com.zalvanex.lite.vender_lite.fragments.notification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;
import stubs.VendorServer;

/** Jobs 4 and 8 to 10: the main screen's tabs, settings, log out and language. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void logInAsShop() throws Exception {
        // Every test logs in again, so the details on the settings tab come from the stub's login
        // reply.
        VendorServer.start();
        main = logIn("shop@vendor.test", "secret1");
    }

    private Fragment showTab(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomnav)).setSelectedItemId(item);
        // The fragment swap is only committed once the main looper runs, so it is idled before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_main);
    }

    @Test
    public void menuItemsSwapFragments() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof Home_fragment);
        assertTrue(showTab(main, R.id.noti) instanceof notification);
        assertTrue(showTab(main, R.id.home) instanceof Home_fragment);
    }

    @Test
    public void settingsShowTheStoredLogin() {
        showTab(main, R.id.noti);
        assertEquals("Asha Home Services", text(main.getWindow().getDecorView(), R.id.business_name));
        assertEquals("9876543210", text(main.getWindow().getDecorView(), R.id.business_no));
        // The contact number is shown with "91-" in front of the stored 8000000001.
        assertEquals("91-8000000001", text(main.getWindow().getDecorView(), R.id.zalvanex_contact));
        assertEquals("support@vendor.test", text(main.getWindow().getDecorView(), R.id.zalvanex_mail));
    }

    @Test
    public void logoutForgetsVendorAndOpensLogin() throws Exception {
        showTab(main, R.id.noti);
        main.findViewById(R.id.logout).performClick();
        Intent next = nextScreen(main);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Exactly new-task plus clear-task, so Login starts alone in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The name is cleared to "" rather than removed, since the default "x" is not returned;
        // Splash then routes to Login.
        assertEquals("", Config.getSharedPreferences(main, "user_detail", "name", "x"));
        assertEquals(Login.class.getName(), TestSupport.splashOpens().getComponent().getClassName());
    }

    @Test
    public void languageChoiceRestartsMainInThatLanguage() throws Exception {
        showTab(main, R.id.noti);
        ((RadioButton) main.findViewById(R.id.hindi)).setChecked(true);
        main.findViewById(R.id.language_change).performClick();
        // The choice is saved as the code hi in Paper's default book under "language".
        assertEquals("hi", Paper.book().read("language"));
        MainActivity hindi = open(MainActivity.class, nextScreen(main));
        BottomNavigationView nav = hindi.findViewById(R.id.bottomnav);
        // The reopened MainActivity uses Hindi resources, as the home tab's title shows, and the
        // settings radio group shows the saved choice.
        assertEquals("होम", nav.getMenu().findItem(R.id.home).getTitle().toString());
        showTab(hindi, R.id.noti);
        assertTrue(((RadioButton) hindi.findViewById(R.id.hindi)).isChecked());

        ((RadioGroup) hindi.findViewById(R.id.Language_group)).clearCheck();
        // With no radio button checked, the button shows the default toast but leaves the saved
        // language as hi.
        hindi.findViewById(R.id.language_change).performClick();
        assertEquals("Language Set to Default", ShadowToast.getTextOfLatestToast());
        assertEquals("hi", Paper.book().read("language"));
    }
}
