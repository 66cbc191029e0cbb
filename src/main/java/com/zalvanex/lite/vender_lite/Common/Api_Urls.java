/*
 * Joins PostAPI's base address with each order-action endpoint once, at class load, so later
 * changes to the base don't reach these addresses.
 */
package com.zalvanex.lite.vender_lite.Common;

public class Api_Urls {

    public static String BASE_URL = PostAPI.BASE_URL;
    public static String DELIVER_URL=BASE_URL+"deliver_customer.php";
    public static String CANCEL_URL=BASE_URL+"cancel_by_vendor.php";
    public static String ACCEPT_URL=BASE_URL+"accept_customer.php";
}
