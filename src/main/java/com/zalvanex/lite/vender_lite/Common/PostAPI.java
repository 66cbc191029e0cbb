/*
 * Sends the vendor app's requests to the web services with Volley and hands the replies to the
 * screens. Every public method shows a blocking dialog in the shared static progressDialog field,
 * builds a StringRequest, queues it on a fresh RequestQueue and returns at once. The reply arrives
 * later on the main thread, where the listener dismisses the dialog, parses the JSON and then
 * fills a fragment, shows a toast or opens MainActivity. total_of depends on attemptVenderLogin
 * having run, because it reads the vendor email from the "user_detail" preferences that login
 * fills.
 */
package com.zalvanex.lite.vender_lite.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalvanex.lite.vender_lite.Activities.MainActivity;
import com.zalvanex.lite.vender_lite.ModelClasses.ModelBookingData;
import com.zalvanex.lite.vender_lite.Utils.Config;
import com.zalvanex.lite.vender_lite.fragments.Home_fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostAPI {
    /**
     * Shared by every method, and each call replaces it, so a callback dismisses whichever dialog
     * was shown last; overlapping calls can leave an earlier dialog on screen.
     */
    public static ProgressDialog progressDialog;

    // the web services' address; the system property "vendor.api.url" points it elsewhere
    public static String BASE_URL = System.getProperty("vendor.api.url", "https://vendor-api.example/webservices/");

    /**
     * Written by the login reply and kept across calls, so they hold the last login's result until
     * the next reply overwrites them.
     */
    private static String message = "", resultCode = "";
    static String userType ="Vender",user,pass;
    /**
     * Posts the email and subcategory id as form fields to submit_offer_days.php and only closes
     * the dialog when the reply or an error comes back.
     */
    public static void Login(final Context contex, String email, String subcategoryId){

        // Indeterminate and not cancelable, so the user cannot close it with Back; only the
        // response or error listener dismisses it.
        progressDialog = ProgressDialog.show(contex, "", "Updating...", true, false);

        StringRequest request = new StringRequest(Request.Method.POST, BASE_URL + "submit_offer_days.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before parsing, so the dialog closes even when the body is not
                        // valid JSON.
                        progressDialog.dismiss();
                        try
                        {
                            JSONObject object = new JSONObject(response);

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body and form-encodes the map; the
                // values come from the captured method arguments.
                Map<String, String> params = new HashMap<String, String>();

                params.put("vender_email", email);
                params.put("subcategory_ID", subcategoryId);

                return params;
            }

        };


        // A 5000 ms first timeout with the library's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created per call, and nothing here keeps a reference to it after the
        // request is added.
        com.android.volley.RequestQueue myRequestQueue = Volley.newRequestQueue(contex);
        myRequestQueue.add(request);

    }




    /**
     * Logs a vendor in. The email and FCM token travel in the query string and the password in the
     * POST body. On an approved success it stores the profile in the "user_detail" preferences and
     * opens MainActivity; otherwise it shows a toast or does nothing.
     */
    public static void attemptVenderLogin(final String email, final String password,
                                          final boolean isChecked, final Context contex, String userType) {
        progressDialog = ProgressDialog.show(contex, "", "Please wait...", true, false);

        // Read from the FCM preferences; unlike the email, it is appended to the URL without
        // Uri.encode.
        String   fcm_token = Config.getFCMSharedPreferences(contex, "fcm_token", "");

        String login_url = BASE_URL + "vender_Login_lite.php?vender_email=" + Uri.encode(email)
                + "&user_type=Vender"+"&fcm_token="+fcm_token;
        // the password goes in the request body (getParams), not in the URL
        Log.e("responseof","login"+BASE_URL + "vender_Login_lite.php");
        // Logged before the request is sent, so this shows the code from the previous login reply,
        // or the initial value on the first call.
        Log.e("responsecodeof","login"+resultCode);
        StringRequest strRequest = new StringRequest(Request.Method.POST, login_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {
                            // The reply must be a JSON array. A bare object or an error page
                            // throws here, and the catch only logs it.
                            JSONArray mainobj = new JSONArray(response);
                            progressDialog.dismiss();
                            Log.e("responsecodeof", "login" + response);
                            // Only the first element is read; any further entries are ignored.
                            JSONObject getrecords = mainobj.getJSONObject(0);
                            resultCode = getrecords.getString("ResultCode");
                            message = getrecords.getString("Message");
                            // "1" means the credentials matched. "5" shows the server's message.
                            // Any other code closes the dialog with no feedback.
                            if (resultCode.equals("1")) {

                                String approval = getrecords.getString("approval");
                                // An account that matched but has approval "0" gets a toast only;
                                // nothing is stored and the screen stays open.
                                if (approval.equals("0")){

                                    Toast.makeText(contex, "Contact support for approval", Toast.LENGTH_SHORT).show();
                                }else{

                                    // All six fields are read before anything is saved, so one
                                    // missing key throws JSONException and the method stores none
                                    // of them.
                                    String name=getrecords.getString("vender_name");
                                    String id = getrecords.getString("vender_ID");
                                    String phone = getrecords.getString("vender_contact");
                                    String shopname= getrecords.getString("company_name");
                                    String zalvanex_n = getrecords.getString("vendor_approval_number");
                                    String zalvanex_m = getrecords.getString("approval_email");


                                    // The login email is stored under the key "name"; total_of
                                    // later reads this entry back as the vendor email for the
                                    // earnings request.
                                    Config.putSharedPreferences(contex, "user_detail", "name", email);
                                    Config.putSharedPreferences(contex, "user_detail", "password", password);
                                    Config.putSharedPreferences(contex, "user_detail", "phone", phone);
                                    Config.putSharedPreferences(contex, "user_detail", "shop_name", shopname);
                                    Config.putSharedPreferences(contex, "user_detail", "zalvanex_n", zalvanex_n);
                                    Config.putSharedPreferences(contex, "user_detail", "zalvanex_mail", zalvanex_m);

                                    // Runs only after the preferences are written, so MainActivity
                                    // can already read them.
                                    Config.finishAllOpenNewActivity(contex,new MainActivity());

                                }


                            }
                            else if (resultCode.equals("5")) {
                                Toast.makeText(contex, "" + message, Toast.LENGTH_SHORT).show();


                            }

                        } catch (JSONException e) {

                            progressDialog.dismiss();
                            Log.e("reporting", "error" + e);
                            e.printStackTrace();
                        }


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // handle error response
                        Toast.makeText(contex, "try again Later", Toast.LENGTH_SHORT).show();
                        // Network errors and timeouts reach this listener, including a timeout
                        // after the retries run out.
                        progressDialog.dismiss();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                // The password is the only body field; the other login values are already in the
                // URL.
                Map<String, String> params = new HashMap<String, String>();
                params.put("vender_password", password);
                return params;
            }
        };
        // The same 5000 ms timeout and default retry settings as Login.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(contex);
        requestQueue.add(strRequest);

    }

    /**
     * Loads the vendor's orders into the caller's list and pushes it to the fragment. The reply is
     * an array of orders. Each order is itself an array whose last object holds the order summary
     * and whose earlier objects are its line items.
     */
    public static void  venderdata(final Home_fragment home_fragment, final ArrayList<ModelBookingData> bookings, String venderEmail ) {
       // Needs the fragment to be attached; getActivity() returns null once it is detached, and
       // the dialog and the queue both use that activity.
       progressDialog = ProgressDialog.show(home_fragment.getActivity(), "", "Please wait...", true, false);
        FragmentActivity activity = home_fragment.getActivity();


        // Sent as POST, but the email goes in the query string; this request adds no body
        // parameters.
        String url =BASE_URL + "notification_vender_list_lite.php?vender_email="+Uri.encode(venderEmail);

        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {

                            JSONArray ordersarray = new JSONArray(response);

                            // Cleared only after the outer array has parsed, so a reply that is
                            // not an array leaves the previous bookings in place.
                            bookings.clear();
                            progressDialog.dismiss();
                              for (int i=0;i<ordersarray.length();i++){
                                  StringBuilder SbSubcatName=new StringBuilder();
                                  // Each element must itself be an array. An empty one makes
                                  // length() - 1 equal -1, the reads below then throw, and parsing
                                  // stops with only the earlier orders added.
                                  JSONArray jsonread=ordersarray.getJSONArray(i);
                                  // the last entry of each order holds the order summary, the others its items
                                  final String orderNo = jsonread.getJSONObject(jsonread.length() - 1).getString("orderno");
                                  final String orderstatus = jsonread.getJSONObject(jsonread.length() - 1).getString("status");
                                  String GrandTotal = jsonread.getJSONObject(jsonread.length() - 1).getString("GrandTotal");
                                  String payment_method = jsonread.getJSONObject(jsonread.length() - 1).getString("payment_method");
                                  String mobileNo = jsonread.getJSONObject(jsonread.length() - 1).getString("mobileNo");
                                  String delivery_date = jsonread.getJSONObject(jsonread.length() - 1).getString("delivery_date");
                                  String delivery_time = jsonread.getJSONObject(jsonread.length() - 1).getString("delivery_time");
                                  String UserName = jsonread.getJSONObject(jsonread.length() - 1).getString("User_name");
                                  String showDeliver = jsonread.getJSONObject(jsonread.length() - 1).getString("showDeliverBtn");
                                  String total_pay = jsonread.getJSONObject(jsonread.length() - 1).getString("total_price");
                                  // Date and time are joined with one space, for example
                                  // "2024-05-01" and "10:30" give "2024-05-01 10:30".
                                  String total_time=delivery_date+" "+ delivery_time;
                                  // Walks every element except the summary. For an order array of
                                  // three objects, j takes 0 and 1 and could build "Rice,Oil,",
                                  // always with a trailing comma.
                                  for (int j = 0; j < jsonread.length() - 1; j++) {
                                     
                                      String subcatName = jsonread.getJSONObject(j).getString("subcategory_name");

                                      SbSubcatName.append(subcatName+ ",");
                                  }
                                  // The argument order must match ModelBookingData's constructor.
                                  // Here it is order number, item names, status, payment method,
                                  // date-time, mobile, grand total, user name, total price and the
                                  // deliver flag.
                                  bookings.add(new ModelBookingData(orderNo, SbSubcatName.toString(),orderstatus,payment_method, total_time,mobileNo,GrandTotal,UserName,total_pay,showDeliver));
                                  Log.e("DELIVER",showDeliver);
                                  // Called once per order with the growing list, so the fragment
                                  // is refreshed after every added order, not just once at the
                                  // end.
                                  home_fragment.setrecycler(bookings);
                                  SbSubcatName.setLength(0);



                              }
                        } catch (JSONException e) {
                            // A malformed order ends the loop, but any orders added before it stay
                            // in the list and have already been shown.
                            progressDialog.dismiss();

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();

                    }
                }
        );
        // No retry policy is set here, so this request uses Volley's default timeout and retries.
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(strRequest);
    }


    /**
     * Asks the server to cancel one order, sending orderno as a form field to Api_Urls.CANCEL_URL.
     * On any parsed reply it shows a toast and opens MainActivity.
     */
    public static void cancelOrder(final String orderno, final Context context) {
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true, false);

        StringRequest strRequest = new StringRequest(Request.Method.POST, Api_Urls.CANCEL_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws if "success" is missing or is not a boolean, and
                            // the reply then falls through to the catch with no toast.
                            Boolean success = jsonObject.getBoolean("success");

                            // Both branches open MainActivity; only the toast text differs between
                            // success and failure.
                            if (success){
                                Toast.makeText(context, "your order"+orderno+"is successfuly canceled", Toast.LENGTH_SHORT).show();
                                Config.openActivity(context,new MainActivity());

                            } else {
                                Toast.makeText(context, "order not cancelled", Toast.LENGTH_SHORT).show();
                                Config.openActivity(context,new MainActivity());

                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                        }

                        // Placed after the try/catch, so the dialog closes whether or not the
                        // reply parsed.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(context, ""+error, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderno", orderno);
                return params;
            }

        };

        // A 10000 ms first timeout, double that of login and earnings, with the default retry
        // count and backoff.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(strRequest);
    }



    /**
     * Marks one order delivered at Api_Urls.DELIVER_URL. It follows the same request, reply and
     * dialog handling as cancelOrder.
     */
    public static void deliverOrder(final String orderno, final Context context) {
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true, false);

        StringRequest strRequest = new StringRequest(Request.Method.POST, Api_Urls.DELIVER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Boolean success = jsonObject.getBoolean("success");

                            if (success){
                                Toast.makeText(context, "order no."+orderno+"is successfuly delivered", Toast.LENGTH_SHORT).show();
                                Config.openActivity(context,new MainActivity());
                            } else {
                                Toast.makeText(context, "Order not delivered!", Toast.LENGTH_SHORT).show();
                                Config.openActivity(context,new MainActivity());
                            }
                        } catch (JSONException e){
                            // Unlike cancelOrder and acceptOrder, a parse failure here is also
                            // shown to the user as a toast.
                            Toast.makeText(context, ""+e, Toast.LENGTH_SHORT).show();
                            Log.e("message","cancelednot"+e);
                            e.printStackTrace();
                        }

                        // Runs on both the success path and the parse-failure path, so the dialog
                        // never stays open after a reply.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(context, ""+error, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderno", orderno);
                return params;
            }

        };

        strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(strRequest);
    }



    /**
     * Marks one order accepted at Api_Urls.ACCEPT_URL. Its flow is the same as cancelOrder, with
     * only the toast texts differing.
     */
    public static void acceptOrder(final String orderno, final Context context) {
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true, false);

        StringRequest strRequest = new StringRequest(Request.Method.POST, Api_Urls.ACCEPT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            Boolean success = jsonObject.getBoolean("success");

                            if (success){
                                Toast.makeText(context, "order no."+orderno+"status updated to accepted", Toast.LENGTH_SHORT).show();
                                Config.openActivity(context,new MainActivity());

                            } else {
                                Toast.makeText(context, "order not accepted", Toast.LENGTH_SHORT).show();
                                Config.openActivity(context,new MainActivity());

                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                        // Reached after either branch or a parse failure, so the dialog always
                        // closes on a reply.
                        progressDialog.dismiss();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(context, ""+error, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderno", orderno);
                return params;
            }

        };

        strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(strRequest);

    }public static void total_of(final String userEmail, final Context context,final Home_fragment home_fragment) {
        // Fetches the vendor's booking count and earning totals and passes them to the fragment.
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true, false);

        // The email is read from the "name" entry of "user_detail", which attemptVenderLogin sets
        // to the login email.
        String url =BASE_URL + "lite-vendor-earning.php?vender_email="+ Uri.encode(Config.getSharedPreferences(context, "user_detail", "name", ""));

        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a bad reply closes the dialog without
                        // calling settotal.
                        progressDialog.dismiss();
                        try {
                            JSONObject objResponce = new JSONObject(response);
                            // All four keys must be present; getString throws on any missing one,
                            // and no value reaches the fragment.
                            String Totalbooking = objResponce.getString("TotalBookings");
                            String TotalEarn= objResponce.getString("TotalVenderEarning");
                            String vendorcollect= objResponce.getString("venderCollected");
                            String zalvanexToSend= objResponce.getString("ZalvanexWillSend");


                            // Passed in the order bookings, vendor earning, vendor collected, then
                            // the amount to be sent, which must match settotal's parameter order.
                            home_fragment.settotal(Totalbooking,TotalEarn,vendorcollect,zalvanexToSend);




                        } catch (JSONException e) {
                                // The fragment keeps its previous totals because settotal is never
                                // reached.
                                e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();


                    }
                }
        );
        // A 5000 ms first timeout with the library's default retry count and backoff.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(strRequest);
    }









}
