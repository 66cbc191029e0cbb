/*
 * Holds one booking's fields as plain strings: the constructor sets them all and only the getters
 * read them, with no parsing or checks.
 */
package com.zalvanex.lite.vender_lite.ModelClasses;

/**
 * One booking as PostAPI.venderdata reads it: its summary and the names of its services.
 */
public class ModelBookingData {
    /**
     * Amounts such as grand_total and total_price, and the showDeliverBtn flag, hold exactly the
     * text that was passed in.
     */
    private String orderno, service, status, payment_method, date, mobile_no, grand_total, user_name,
            total_price, showDeliverBtn;

    /**
     * All ten parameters are strings in a fixed order, so swapping two of them, for example
     * grand_total and total_price, still compiles and shows the wrong value.
     */
    public ModelBookingData(String orderno, String service, String status, String payment_method, String date,
                            String mobile_no, String grand_total, String user_name, String total_price,
                            String showDeliverBtn) {
        this.orderno = orderno;
        this.service = service;
        this.status = status;
        this.payment_method = payment_method;
        this.date = date;
        this.mobile_no = mobile_no;
        this.grand_total = grand_total;
        this.user_name = user_name;
        this.total_price = total_price;
        this.showDeliverBtn = showDeliverBtn;
    }

    public String getOrderno() { return orderno; }

    public String getService() { return service; }

    public String getStatus() { return status; }

    public String getPayment_method() { return payment_method; }

    public String getDate() { return date; }

    public String getMobile_no() { return mobile_no; }

    public String getGrand_total() { return grand_total; }

    public String getUser_name() { return user_name; }

    public String getTotal_price() { return total_price; }

    public String getShowDeliverBtn() { return showDeliverBtn; }
}
