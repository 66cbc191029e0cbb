/*
 * Home screen for a vendor, showing today's order count and earnings above a list of bookings.
 * onCreateView settles the stored language, binds the views and asks PostAPI.total_of for totals,
 * handing it this fragment. settotal fills in the totals, keeps the cash and online amounts for
 * the break-up dialog, and then calls getvenderdata. getvenderdata sends the shared arrayList to
 * PostAPI.venderdata, and setrecycler shows a list in the RecyclerView. The view fields are
 * static, so every instance shares whichever views the most recent onCreateView bound.
 */
package com.zalvanex.lite.vender_lite.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvanex.lite.vender_lite.Adapter.Booking_Data_Adapter;
import com.zalvanex.lite.vender_lite.Common.PostAPI;
import com.zalvanex.lite.vender_lite.Helper.LocalHelper;
import com.zalvanex.lite.vender_lite.ModelClasses.ModelBookingData;
import com.zalvanex.lite.vender_lite.R;
import com.zalvanex.lite.vender_lite.Utils.Config;

import io.paperdb.Paper;

import java.util.ArrayList;

public class Home_fragment extends Fragment {
    /**
     * The same list object is passed to PostAPI.venderdata on every fetch; clear empties it in
     * place instead of replacing it.
     */
    ArrayList<ModelBookingData> arrayList=new ArrayList<>();
    Context context;
    View view;
    /**
     * Set only by settotal; the break-up dialog reads them, so they stay null until totals have
     * arrived.
     */
    String cods,onlines;
    RecyclerView.LayoutManager layoutManager;
    static RecyclerView recyclerView;
    static LinearLayout linear;
    static Booking_Data_Adapter booking_data_adapter;
    static TextView earning,order;
    static SwipeRefreshLayout swipeRefreshLayout;
    static LinearLayout linearbreak;

    public Home_fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context=getActivity();
        Paper.init(getActivity());
        // The first run stores "en", so later reads of "language" in this screen and in
        // notification never return null.
        if(Paper.book().read("language") == null) {
            Paper.book().write("language", "en");
            updateView(Paper.book().read("language"));
        }else {
            updateView(Paper.book().read("language"));
        }
        view=inflater.inflate(R.layout.fragment_home_fragment, container, false);
        recyclerView=view.findViewById(R.id.recyclerdata);
        linear=view.findViewById(R.id.lay_text);
        linearbreak=view.findViewById(R.id.total_break);
        earning=view.findViewById(R.id.total_earning);
        linearbreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Shows whatever amounts the last settotal call stored.
alert(cods,onlines);
            }
        });
        order=view.findViewById(R.id.total_order);
        swipeRefreshLayout=view.findViewById(R.id.swipe);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old rows are dropped before refetching, and the spinner is stopped as soon
                // as getvenderdata returns.
                clear();
                getvenderdata(view);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Only totals are requested here; the booking list is requested later, from settotal.
        getTotal(view);
        return view;
    }

    /**
     * When offline, shows an indefinite snackbar whose "try again" action calls this method again,
     * so it keeps retrying until a check finds the device online.
     */
    private void getTotal(final View view) {
        if (Config.isOnline(context)){
            PostAPI.total_of("",context,Home_fragment.this);
        }
        else {
            final Snackbar snackBar = Snackbar.make(view.findViewById(R.id.root_frame_home), "No Internet Connection!", Snackbar.LENGTH_INDEFINITE);
            snackBar.setAction("try again", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackBar.dismiss();
                    getTotal(view);
                }
            });
            snackBar.show();
        }
    }

    private void updateView(String lang){
        LocalHelper.setLocale(getActivity(),lang);
    }

    public void getvenderdata(final View view){
        // Reads the "name" key of the "user_detail" preferences with "" as the default; logout in
        // notification blanks this same key.
        String venderEmail=Config.getSharedPreferences(context,"user_detail","name","");
        if (Config.isOnline(getContext())) {
            PostAPI.venderdata(Home_fragment.this, arrayList, venderEmail);
        } else {
            final Snackbar snackBar = Snackbar.make(view.findViewById(R.id.root_frame_home), "No Internet", Snackbar.LENGTH_INDEFINITE);
            snackBar.setAction("try again", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackBar.dismiss();
                    getvenderdata(view);
                }
            });
            snackBar.show();
        }
    }
    public void clear(){
        // Removes index 0 once per original element, so a list of size 3 takes three removals and
        // ends empty.
        int size=arrayList.size();
        if (size>0) {
            for (int i = 0; i < size; i++) {
                arrayList.remove(0);
            }
        }
    }
    public void setrecycler(ArrayList<ModelBookingData> list){
        // Builds a new adapter on each call; the context must be the hosting FragmentActivity for
        // the cast to succeed.
        booking_data_adapter=new Booking_Data_Adapter((FragmentActivity) context,list);
        recyclerView.setAdapter(booking_data_adapter);
        // The empty-message layout is shown only for a null list; an empty non-null list still
        // hides it.
        if (list!=null){
            linear.setVisibility(View.GONE);
        }
        else {
            linear.setVisibility(View.VISIBLE);
        }
    }
    public void settotal(String totalOrders,String totalEarning,String cods,String onlines){
        order.setText(totalOrders);
        // Only earnings get the rupee prefix; the order count is shown exactly as received.
        earning.setText("₹"+totalEarning);
        this.cods=cods;
        this.onlines=onlines;
        // Uses the view stored by onCreateView, so it must run after the fragment's view has been
        // created.
        getvenderdata(view);
    }
    public void alert(String cod, String online){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, because the dialog builder takes the view through setView.
        View alertLayout = getLayoutInflater().inflate(R.layout.payment_break_dialogue, null);
        TextView codView=alertLayout.findViewById(R.id.cod);
        TextView onlineView=alertLayout.findViewById(R.id.online);
        codView.setText("₹"+cod);
        onlineView.setText("₹"+online);
        builder.setView(alertLayout).setTitle("Today's transactions").setPositiveButton("Got it", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
