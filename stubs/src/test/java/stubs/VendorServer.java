// Stand-in for the vendor's web services, which can't be had here: a small HTTP server on a free
// port of 127.0.0.1 that holds vendors and orders, seeded from stubs/vendors.json, and answers the
// app's calls from them. start() also points the app at it (the system property vendor.api.url).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VendorServer {
    /**
     * Answers the app's calls from JSON held in memory. Every read and change of vendors, orders
     * and asked runs inside a synchronized method or block on this instance, because requests are
     * handled on the server's own thread while tests read the state from theirs.
     */
    private static VendorServer running;
    private final HttpServer http;
    /**
     * Both arrays are replaced by each seed(). Handlers change their objects in place (status,
     * fcm_token, offer_subcategory_ID), so those changes last until the next seed.
     */
    private JSONArray vendors, orders;
    /**
     * Request URIs in arrival order since the last seed, returned as a copy by asked().
     */
    private final List<String> asked = new ArrayList<>();

    /** Starts the server once, or seeds the running one anew, and points the app at it. */
    public static synchronized VendorServer start() throws Exception {
        if (running == null) running = new VendorServer();
        running.seed();
        System.setProperty("vendor.api.url", "http://127.0.0.1:" + running.http.getAddress().getPort() + "/webservices/");
        return running;
    }

    private VendorServer() throws IOException {
        // Port 0 lets the system choose a free port. No executor is set, so requests run one at a
        // time on the thread that start() creates.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/webservices/", this::handle);
        http.start();
    }

    private synchronized void seed() throws Exception {
        // The path is relative to the working directory. A missing file or malformed JSON throws
        // out of start().
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "vendors.json")), StandardCharsets.UTF_8));
        vendors = seed.getJSONArray("vendors");
        orders = seed.getJSONArray("orders");
        asked.clear();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            // "day" is an offset from today, so day 0 is today and day -1 is yesterday, in
            // yyyy-MM-dd form; earning counts only day 0 orders.
            order.put("delivery_date", LocalDate.now().plusDays(order.getInt("day")).toString());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        synchronized (this) {
            // Recorded before parsing, so calls that end in a 404 still show in asked().
            asked.add(exchange.getRequestURI().toString());
        }
        try {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            // Query and form body go into one map; a body key replaces the same key from the
            // query.
            params.putAll(params(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            // The rest of the path picks the call, e.g. /webservices/accept_customer.php gives
            // accept_customer.php.
            answer = answer(exchange.getRequestURI().getPath().substring("/webservices/".length()), params);
        } catch (JSONException e) {
            // A JSONException, such as a seeded record lacking a field an answer reads, gives a
            // 404 with no body, like an unknown call.
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Length -1 means no body. Every 200 carries non-empty JSON, so only a 404 goes without
        // one.
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(String call, Map<String, String> p) throws JSONException {
        switch (call) {
            // A missing parameter is null and matches no vendor or order: login then fails with
            // ResultCode 5, earning gives zeros, bookings an empty list, and the rest success
            // false.
            case "vender_Login_lite.php": return login(p.get("vender_email"), p.get("vender_password"), p.get("fcm_token"));
            case "lite-vendor-earning.php": return earning(vendor(p.get("vender_email")));
            case "notification_vender_list_lite.php": return bookings(vendor(p.get("vender_email")));
            // Accept works only from Pending, deliver only from Accepted, cancel from either. Any
            // other state leaves the order as it is.
            case "accept_customer.php": return step(p.get("orderno"), "Accepted", "Pending");
            case "deliver_customer.php": return step(p.get("orderno"), "Delivered", "Accepted");
            case "cancel_by_vendor.php": return step(p.get("orderno"), "Cancelled", "Pending", "Accepted");
            case "submit_offer_days.php": return offerDays(vendor(p.get("vender_email")), p.get("subcategory_ID"));
            default: return null;
        }
    }

    private String login(String user, String password, String fcmToken) throws JSONException {
        JSONObject vendor = vendor(user);
        JSONObject result = new JSONObject();
        if (vendor == null || !vendor.getString("vender_password").equals(password)) {
            // An unknown user and a wrong password get the same one-element array with ResultCode
            // "5".
            return new JSONArray().put(result.put("ResultCode", "5").put("Message", "Wrong user name or password")).toString();
        }
        // Stored until the next seed and readable through vendorField; a null token removes the
        // field, as org.json's put does with a null value.
        vendor.put("fcm_token", fcmToken);
        for (String key : new String[]{"approval", "vender_name", "vender_ID", "vender_contact", "company_name",
                "vendor_approval_number", "approval_email"}) {
            // A seeded vendor lacking any of these keys throws, which handle turns into a 404.
            result.put(key, vendor.getString(key));
        }
        return new JSONArray().put(result.put("ResultCode", "1").put("Message", "Login successful")).toString();
    }

    /** Today's orders of the vendor that are not cancelled: their count, and their total price in all, in cash and paid online. */
    private String earning(JSONObject vendor) throws JSONException {
        // Example: today's orders of 100 by COD and 250 online, plus a cancelled one, give 2
        // bookings, 350 in all, 100 collected and 250 to send. Any method but COD counts as
        // online.
        int count = 0, cash = 0, online = 0;
        for (JSONObject order : ordersOf(vendor)) {
            if (order.getInt("day") != 0 || order.getString("status").equals("Cancelled")) continue;
            count++;
            if (order.getString("payment_method").equals("COD")) cash += order.getInt("total_price");
            else online += order.getInt("total_price");
        }
        return new JSONObject().put("TotalBookings", String.valueOf(count)).put("TotalVenderEarning", String.valueOf(cash + online))
                .put("venderCollected", String.valueOf(cash)).put("ZalvanexWillSend", String.valueOf(online)).toString();
    }

    /** Each order: one object a service, then its summary. */
    private String bookings(JSONObject vendor) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject order : ordersOf(vendor)) {
            JSONArray entry = new JSONArray();
            JSONArray items = order.getJSONArray("items");
            // Items ["A","B"] make [{A},{B}], and the summary object is appended last.
            for (int i = 0; i < items.length(); i++) entry.put(new JSONObject().put("subcategory_name", items.getString(i)));
            JSONObject summary = new JSONObject();
            for (String key : new String[]{"orderno", "status", "GrandTotal", "payment_method", "mobileNo", "delivery_date",
                    "delivery_time", "User_name", "showDeliverBtn", "total_price"}) {
                summary.put(key, order.getString(key));
            }
            list.put(entry.put(summary));
        }
        return list.toString();
    }

    private String step(String orderno, String to, String... from) throws JSONException {
        JSONObject order = order(orderno);
        boolean allowed = false;
        // An unknown orderno leaves allowed false, so the answer is success false rather than an
        // exception.
        for (String status : from) allowed |= order != null && order.getString("status").equals(status);
        if (allowed) order.put("status", to);
        return new JSONObject().put("success", allowed).toString();
    }

    private String offerDays(JSONObject vendor, String subcategoryId) throws JSONException {
        // The chosen subcategory is kept on the vendor record for vendorField to read.
        if (vendor != null) vendor.put("offer_subcategory_ID", subcategoryId);
        return new JSONObject().put("success", vendor != null).toString();
    }

    /** The vendor whose email or contact number this is, or null. */
    private JSONObject vendor(String user) throws JSONException {
        for (int i = 0; i < vendors.length(); i++) {
            JSONObject vendor = vendors.getJSONObject(i);
            // The first vendor in seed order matching by email or contact wins. Orders, though,
            // are tied to vendors by email only (ordersOf).
            if (vendor.getString("vender_email").equals(user) || vendor.getString("vender_contact").equals(user)) return vendor;
        }
        return null;
    }

    private List<JSONObject> ordersOf(JSONObject vendor) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        // A null vendor stops the loop at once, giving an empty list.
        for (int i = 0; vendor != null && i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("vendor").equals(vendor.getString("vender_email"))) list.add(orders.getJSONObject(i));
        }
        return list;
    }

    private JSONObject order(String orderno) throws JSONException {
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("orderno").equals(orderno)) return orders.getJSONObject(i);
        }
        return null;
    }

    /** What the server holds now: an order's status. */
    public synchronized String status(String orderno) throws JSONException {
        // An unknown order number makes order() return null, so this throws NullPointerException.
        return order(orderno).getString("status");
    }

    /** A vendor's field as the server holds it now (fcm_token, offer_subcategory_ID ...), or null. */
    public synchronized String vendorField(String user, String key) throws JSONException {
        // An unknown user throws NullPointerException; a missing key gives null through
        // optString's default.
        return vendor(user).optString(key, null);
    }

    /** The address of each request had since the last seeding, its query included. */
    public synchronized List<String> asked() {
        return new ArrayList<>(asked);
    }

    private static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' are skipped. A later duplicate key replaces an earlier one, and
            // URLDecoder turns '+' into a space.
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read gives -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
