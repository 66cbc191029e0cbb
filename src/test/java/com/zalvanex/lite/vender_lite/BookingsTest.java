/*
 * Robolectric tests that drive MainActivity against a local VendorServer stub, checking the home
 * totals, the booking cards, the Accept, Deliver and Cancel flows and the offer-days request. Each
 * test stores a vendor name the way a login does, opens the screen, and waits until PostAPI's
 * progress dialog is gone before asserting. Order actions go through the confirm dialog, a toast
 * and a reopened MainActivity, and server.status shows what the stub recorded. Network loss is
 * simulated by clearing the active network on the shadow ConnectivityManager.
 */
package com.zalvanex.lite.vender_lite;

import static com.zalvanex.lite.vender_lite.TestSupport.card;
import static com.zalvanex.lite.vender_lite.TestSupport.dialogMessage;
import static com.zalvanex.lite.vender_lite.TestSupport.list;
import static com.zalvanex.lite.vender_lite.TestSupport.nextScreen;
import static com.zalvanex.lite.vender_lite.TestSupport.open;
import static com.zalvanex.lite.vender_lite.TestSupport.snackbar;
import static com.zalvanex.lite.vender_lite.TestSupport.swipe;
import static com.zalvanex.lite.vender_lite.TestSupport.text;
import static com.zalvanex.lite.vender_lite.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvanex.lite.vender_lite.Activities.Login;
import com.zalvanex.lite.vender_lite.Activities.MainActivity;
import com.zalvanex.lite.vender_lite.Common.PostAPI;
import com.zalvanex.lite.vender_lite.Utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubs.VendorServer;

/** Jobs 5 to 7 and 12: today's totals, the booking cards, order actions and offer days. */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {
    /**
     * Kept so that assertions can read the order statuses and vendor fields the stub recorded.
     */
    private VendorServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void startServer() throws Exception {
        // Each test starts the stub itself and relies on the bookings it serves from the start.
        server = VendorServer.start();
    }

    /** Opens the main screen of a vendor stored as a login stores it, once its requests are answered. */
    private MainActivity mainOf(String vendor) throws Exception {
        // Stores only the name and makes no login request, so the screen loads bookings for this
        // name alone.
        Config.putSharedPreferences(app, "user_detail", "name", vendor);
        MainActivity main = open(MainActivity.class, null);
        settle();
        return main;
    }

    private static void settle() throws Exception {
        // A null or hidden PostAPI.progressDialog counts as done, so this returns at once if no
        // request ever showed one.
        waitFor(() -> PostAPI.progressDialog == null || !PostAPI.progressDialog.isShowing());
    }

    @Test
    public void totalsAndBreakdownAfterOfflineRetry() throws Exception {
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is what Config.isOnline reads as offline; the snackbar and the
        // empty total confirm that nothing was loaded.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = mainOf("shop@vendor.test");
        assertEquals("No Internet Connection!", snackbar(main));
        assertEquals("", text(main.getWindow().getDecorView(), R.id.total_order));

        shadowOf(network).setActiveNetworkInfo(online);
        // The snackbar's action retries the load now that the network is back.
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> list(main).getAdapter() != null);
        View home = main.getWindow().getDecorView();
        assertEquals("3", text(home, R.id.total_order));
        // Three orders totalling 1800 are split in the breakdown dialog as 1300 COD plus 500
        // online, so the two parts add up to the total.
        assertEquals("₹1800", text(home, R.id.total_earning));
        main.findViewById(R.id.total_break).performClick();
        AlertDialog breakdown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("₹1300", ((TextView) breakdown.findViewById(R.id.cod)).getText().toString());
        assertEquals("₹500", ((TextView) breakdown.findViewById(R.id.online)).getText().toString());
    }

    @Test
    public void cardsShowEachBookingAndItsAction() throws Exception {
        MainActivity main = mainOf("shop@vendor.test");
        // Five bookings are shown, and while there are any, the empty-state layout lay_text stays
        // hidden.
        assertEquals(5, list(main).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.lay_text).getVisibility());
        View pending = card(main, 0);
        // Each service name is followed by a comma, so two services give "A,B," with a trailing
        // comma.
        assertEquals("Sofa cleaning,Carpet cleaning,", text(pending, R.id.service_name));
        assertEquals("1001", text(pending, R.id.order_no));
        assertEquals("Meera", text(pending, R.id.customer_name));
        assertEquals("+91-9000000001", text(pending, R.id.customer_mobile));
        assertEquals("₹1180", text(pending, R.id.grand_total));
        assertEquals("₹1000", text(pending, R.id.total_price));
        // The cell shows the booking date followed by its time slot; the stub dates this booking
        // today.
        assertEquals(LocalDate.now() + " 10:00 AM - 12:00 PM", text(pending, R.id.date_time));
        assertEquals("COD", text(pending, R.id.payment_method));
        // COD is drawn in #046304; parseColor turns that into the int that getCurrentTextColor
        // returns.
        assertEquals(Color.parseColor("#046304"), ((TextView) pending.findViewById(R.id.payment_method)).getCurrentTextColor());
        assertEquals("Accept", text(pending, R.id.accept_btn));
        View paid = card(main, 1);
        assertEquals("PAID", text(paid, R.id.payment_method));
        assertEquals("Deliver", text(paid, R.id.accept_btn));
        assertTrue(paid.findViewById(R.id.accept_btn).isEnabled());
        // Card 2 shows Deliver but with the button disabled and at half alpha, so an order can
        // appear ready for delivery while its button is held back.
        View held = card(main, 2);
        assertEquals("Deliver", text(held, R.id.accept_btn));
        assertFalse(held.findViewById(R.id.accept_btn).isEnabled());
        assertEquals(.5f, held.findViewById(R.id.accept_btn).getAlpha(), 0);

        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list(main).getAdapter();
        // Binds one holder to position 0 and then to 3, as RecyclerView reuse does, to check what
        // the second binding leaves behind.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list(main), 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 3);
        Dialog before = ShadowDialog.getLatestDialog();
        recycled.itemView.findViewById(R.id.accept_btn).performClick();
        // After rebinding to booking 3 the button's text is empty and clicking it opens no new
        // prompt.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals("", text(recycled.itemView, R.id.accept_btn));
    }

    @Test
    public void swipeRefetchesAndOfflineOffersTryAgain() throws Exception {
        MainActivity main = mainOf("shop@vendor.test");
        swipe(main);
        settle();
        assertEquals(5, list(main).getAdapter().getItemCount());

        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        swipe(main);
        // Going offline on a swipe empties the list to zero items and shows the shorter "No
        // Internet" snackbar instead of the first load's message.
        assertEquals("No Internet", snackbar(main));
        assertEquals(0, list(main).getAdapter().getItemCount());
        shadowOf(network).setActiveNetworkInfo(online);
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        settle();
        assertEquals(5, list(main).getAdapter().getItemCount());
    }

    @Test
    public void noBookingsShowsTheEmptyState() throws Exception {
        MainActivity main = mainOf("nobody@vendor.test");
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.total_order));
        assertNull(list(main).getAdapter());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_text).getVisibility());
    }

    /** Taps a card's button, answers the prompt, and opens the main screen that the answer reopens. */
    private MainActivity act(MainActivity main, int card, int button, String prompt, String toast) throws Exception {
        // Yes sends the action through Config.alertBox; the app then shows a toast and starts
        // MainActivity, and that new screen is opened so later card indexes refer to the reloaded
        // list.
        card(main, card).findViewById(button).performClick();
        assertEquals(prompt, dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing toast into "null", so the comparison never throws before
        // a toast exists.
        waitFor(() -> toast.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        MainActivity next = open(MainActivity.class, nextScreen(main));
        settle();
        return next;
    }

    @Test
    public void orderActionsChangeTheOrderOnlyWhenConfirmed() throws Exception {
        MainActivity main = mainOf("shop@vendor.test");
        // Accepting 1001 makes the stub record Accepted, and after the reload its button reads
        // Deliver.
        main = act(main, 0, R.id.accept_btn, "Are you sure to Accept this Order", "order no.1001status updated to accepted");
        assertEquals("Accepted", server.status("1001"));
        assertEquals("Deliver", text(card(main, 0), R.id.accept_btn));
        main = act(main, 1, R.id.accept_btn, "Are you sure to Deliver the Order", "order no.1002is successfuly delivered");
        assertEquals("Delivered", text(card(main, 1), R.id.status));
        main = act(main, 2, R.id.cancel_btn, "Are you sure to Cancel the Order", "your order1003is successfuly canceled");
        assertEquals("Cancelled", server.status("1003"));
        // Cancelling 1004, which is already delivered, is refused with "order not cancelled", and
        // its status stays Delivered.
        main = act(main, 3, R.id.cancel_btn, "Are you sure to Cancel the Order", "order not cancelled");
        assertEquals("Delivered", server.status("1004"));

        card(main, 0).findViewById(R.id.cancel_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pauses before settle so that any request started by No would show in the checks below;
        // none is expected, and no screen is started.
        Thread.sleep(200);
        settle();
        assertEquals("Accepted", server.status("1001"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offerDaysAreSubmitted() throws Exception {
        Activity screen = Robolectric.buildActivity(Login.class).setup().get();
        // Calls PostAPI.Login directly with 7 as the offer days; the progress dialog shows at
        // once, and afterwards the stub holds 7 in offer_subcategory_ID.
        PostAPI.Login(screen, "shop@vendor.test", "7");
        assertTrue(PostAPI.progressDialog.isShowing());
        settle();
        assertEquals("7", server.vendorField("shop@vendor.test", "offer_subcategory_ID"));
    }
}
