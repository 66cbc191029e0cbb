/*
 * Binds a list of ModelBookingData orders to booking cards in a RecyclerView. onBindViewHolder
 * fills the text fields and styles the payment label. It then uses the order status to decide
 * whether the action button reads Accept or Deliver and whether it can be pressed, and attaches
 * click handlers. Each handler opens a confirmation through Config.alertBox with an action name
 * and the order number, so the follow-up work happens there. Holders are recycled, so every bind
 * sets the button state and listener in each branch instead of relying on earlier values.
 */
package com.zalvanex.lite.vender_lite.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvanex.lite.vender_lite.ModelClasses.ModelBookingData;
import com.zalvanex.lite.vender_lite.R;
import com.zalvanex.lite.vender_lite.Utils.Config;

import java.util.ArrayList;

public class Booking_Data_Adapter extends RecyclerView.Adapter<Booking_Data_Adapter.MyViewholder> {
    ArrayList<ModelBookingData> arrayList;
    Context context;

    /**
     * Keeps the caller's list reference, so changes the caller makes to that list appear here once
     * the adapter is notified.
     */
    public Booking_Data_Adapter(FragmentActivity activity, ArrayList<ModelBookingData> arrayList) {
        this.arrayList = arrayList;
        this.context = activity ;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_recycler_data,parent,false);
        return new MyViewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewholder holder, int position) {
       ModelBookingData model = arrayList.get(position);

           holder.Service_name.setText(model.getService());
           holder.Order_no.setText(model.getOrderno());
        // Any method other than exactly "COD" is shown as "PAID" in red on a padded background.
        // "COD" is shown as-is in green.
        if(!model.getPayment_method().equals("COD")){
            holder.payment_mode.setTextColor(Color.parseColor("#74030a"));
            holder.payment_mode.setBackgroundResource(R.drawable.cancel_button);
            holder.payment_mode.setPadding(5, 5, 5, 5);
            holder.payment_mode.setText("PAID");

        }else{
            holder.payment_mode.setTextColor(Color.parseColor("#046304"));
            holder.payment_mode.setText(model.getPayment_method());
        }
            // The mobile number gets a "+91-" prefix and both totals get a rupee sign. All other
            // model values are shown unchanged.
            holder.mobile_no.setText("+91-" + model.getMobile_no());
            holder.Grand_total.setText("\u20B9"+model.getGrand_total());
            holder.delivery_date.setText(model.getDate());
            holder.status.setText(model.getStatus());
            holder.customer_name.setText(model.getUser_name());
            holder.Total_price.setText("\u20B9" + model.getTotal_price());


        // The order number is read back from the bound TextView and held in a final local, so the
        // click handlers below can capture it.
        final String order = holder.Order_no.getText().toString() ;

        String action = "";

            // A "Pending" status maps to the Accept action and "Accepted" maps to Deliver. Any
            // other status leaves action empty: the button gets no text and no listener.
            if(holder.status.getText().toString().equals("Pending")){
                action = "Accept";
                holder.accept.setText(R.string.accept);
            }else if(holder.status.getText().toString().equals("Accepted")){
                action = "Deliver";
                holder.accept.setText(R.string.deliver);
            }else{
                holder.accept.setText("");
            }

            // A ShowDeliverBtn value of "0" disables the button only while its displayed text
            // equals "Deliver". Any other value, or any other text, leaves it fully enabled.
            // Example: an Accepted order with "0" shows a dimmed Deliver button at alpha 0.5 that
            // cannot be pressed, while a Pending order with "0" can still be pressed.
            if(model.getShowDeliverBtn().equals("0")){

                if (holder.accept.getText().toString().equals("Deliver")) {
                    holder.accept.setAlpha(.5f);
                    holder.accept.setClickable(false);
                    holder.accept.setEnabled(false);
                }else{
                    holder.accept.setAlpha(1f);
                    holder.accept.setClickable(true);
                    holder.accept.setEnabled(true);
                }

            }else{
                holder.accept.setAlpha(1f);
                holder.accept.setClickable(true);
                holder.accept.setEnabled(true);
            }

        if(action.equals("Accept")) {
            holder.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Config.alertBox("Are you sure to Accept this Order", context, "Accept", order);
                }
            });
        }else if(action.equals("Deliver")){
            holder.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Config.alertBox("Are you sure to Deliver the Order", context, "Deliver", order);
                }
            });
        }else{
            // Clearing the listener stops a recycled holder from keeping the Accept or Deliver
            // handler of the order it showed before.
            holder.accept.setOnClickListener(null);
        }

        // Cancel is offered for every order whatever its status, using the lowercase "cancel"
        // action name.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.alertBox("Are you sure to Cancel the Order",context,"cancel",order);
            }
        });

    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the card's views once per holder, so each bind only sets their contents.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {
        TextView Service_name,Order_no,customer_name,Grand_total,mobile_no,payment_mode,delivery_date,Total_price ;
        Button accept,cancel;
        TextView status;
        CardView cardView;


        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            Service_name = itemView.findViewById(R.id.service_name);
            Order_no = itemView.findViewById(R.id.order_no);
            customer_name = itemView.findViewById(R.id.customer_name);
            Grand_total = itemView.findViewById(R.id.grand_total);
            payment_mode = itemView.findViewById(R.id.payment_method);
            delivery_date = itemView.findViewById(R.id.date_time);
            mobile_no = itemView.findViewById(R.id.customer_mobile);
            status = itemView.findViewById(R.id.status);
            accept = itemView.findViewById(R.id.accept_btn);
            cancel = itemView.findViewById(R.id.cancel_btn);
            Total_price = itemView.findViewById(R.id.total_price);


        }
    }
}
