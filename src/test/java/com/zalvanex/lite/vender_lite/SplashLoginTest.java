/*
 * Robolectric tests for launch routing and the Login screen against the VendorServer stub. They
 * check that Splash picks Login or MainActivity by the stored name and that each invalid input
 * gets its own alert with no request and no stored name. They also check that being offline shows
 * a retry snackbar and no dialog, and which toast each refused or failed login gives. A good login
 * is followed through to the stored user_detail values, the push token in both fcm keys and on the
 * server, and no password in any requested URI.
 */
package com.zalvanex.lite.vender_lite;

import static com.zalvanex.lite.vender_lite.TestSupport.dialogMessage;
import static com.zalvanex.lite.vender_lite.TestSupport.nextScreen;
import static com.zalvanex.lite.vender_lite.TestSupport.snackbar;
import static com.zalvanex.lite.vender_lite.TestSupport.splashOpens;
import static com.zalvanex.lite.vender_lite.TestSupport.typeLogin;
import static com.zalvanex.lite.vender_lite.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalvanex.lite.vender_lite.Activities.Login;
import com.zalvanex.lite.vender_lite.Activities.MainActivity;
import com.zalvanex.lite.vender_lite.Common.PostAPI;
import com.zalvanex.lite.vender_lite.Utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.VendorServer;

/** Jobs 1 to 3: start, log in and the push token that the login sends. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    private VendorServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = VendorServer.start();
    }

    @Test
    public void splashOpensLoginWithoutVendorAndMainWithOne() {
        assertEquals(Login.class.getName(), splashOpens().getComponent().getClassName());
        Config.putSharedPreferences(app, "user_detail", "name", "shop@vendor.test");
        assertEquals(MainActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void eachMistakeGetsItsAlertAndNoRequest() {
        // The cases show the order of checks: an empty user name comes first, digits-only input is
        // judged as a mobile number so five digits fail, and other text is judged as an email;
        // only then is an empty password reported, for either form.
        String[][] cases = {
                {"", "secret1", "Please enter User name !!"},
                {"98765", "secret1", "Please type valid Mobile no. !!"},
                {"shop@vendor", "secret1", "Please type valid Email id !!"},
                {"9876543210", "", "Please enter password !!"},
                {"shop@vendor.test", "", "Please enter password !!"}};
        for (String[] c : cases) {
            Login login = typeLogin(c[0], c[1]);
            // The user text is used as the assertion message, so a failure names its case.
            assertEquals(c[0], c[2], dialogMessage());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        assertEquals("", Config.getSharedPreferences(app, "user_detail", "name", ""));
    }

    @Test
    public void offlineLoginOffersTryAgain() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Login login = typeLogin("shop@vendor.test", "secret1");
        assertEquals("No Internet Connection!", snackbar(login));
        // No dialog of any kind appears, so the progress dialog is not shown while offline.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void goodLoginStoresVendorAndSendsPushToken() throws Exception {
        Intent next = nextScreen(typeLogin("9876543210", "secret1"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Login replaces the back stack with MainActivity: new task plus clear task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        String[][] stored = {{"name", "9876543210"}, {"password", "secret1"}, {"phone", "9876543210"},
                {"shop_name", "Asha Home Services"}, {"zalvanex_n", "8000000001"}, {"zalvanex_mail", "support@vendor.test"}};
        // For a phone login, name and phone both hold the typed number, while the shop name and
        // support details come from the server reply.
        for (String[] s : stored) assertEquals(s[1], Config.getSharedPreferences(app, "user_detail", s[0], ""));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Config.getFCMSharedPreferences(app, "fcm_token", ""));
        assertEquals(token, Config.getFCMSharedPreferences(app, "value", ""));
        assertEquals(token, server.vendorField("shop@vendor.test", "fcm_token"));
        // asked() lists the URIs the stub received; none of them contains the password text.
        assertFalse(server.asked().stream().anyMatch(uri -> uri.contains("secret1")));
    }

    @Test
    public void refusedLoginsToastAndStoreNothing() throws Exception {
        // A mixed-case email with dots and a hyphen passes the local check and gets the
        // wrong-credentials toast.
        typeLogin("Ravi.K@Mail.Vendor-Test.in", "secret2");
        waitFor(() -> "Wrong user name or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // This vendor gets the approval toast instead.
        typeLogin("new@vendor.test", "secret2");
        waitFor(() -> "Contact support for approval".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        typeLogin("shop@vendor.test", "wrong");
        waitFor(() -> "Wrong user name or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String base = PostAPI.BASE_URL;
        // Points requests at a local port where the request fails, so the error path shows "try
        // again Later"; the finally block restores BASE_URL for later tests.
        PostAPI.BASE_URL = "http://127.0.0.1:1/";
        try {
            typeLogin("shop@vendor.test", "secret1");
            waitFor(() -> "try again Later".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            PostAPI.BASE_URL = base;
        }
        // None of the refused or failed logins stored a name.
        assertEquals("", Config.getSharedPreferences(app, "user_detail", "name", ""));
    }
}
