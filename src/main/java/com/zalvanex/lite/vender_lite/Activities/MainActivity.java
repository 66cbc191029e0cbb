/*
 * Hosts a bottom navigation bar that swaps fragments into the frame_main container. initview
 * creates one home fragment and one notification fragment. onCreate shows the home fragment and
 * then wires the navigation listener. The same instances are passed in again on every switch
 * rather than built anew.
 */
package com.zalvanex.lite.vender_lite.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.zalvanex.lite.vender_lite.Helper.LocalHelper;
import com.zalvanex.lite.vender_lite.R;
import com.zalvanex.lite.vender_lite.fragments.Home_fragment;
import com.zalvanex.lite.vender_lite.fragments.notification;
import com.zalvanex.lite.vender_lite.fragments.profile_fragment;

public class MainActivity extends AppCompatActivity {
    FrameLayout frameLayout ;
    notification notify ;profile_fragment profile;
    Home_fragment homefragment;
    Toolbar toolbar;
    BottomNavigationView bottomNavigationView;
    BottomNavigationItemView homes,notif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initview();
        // Must come after initview, since homefragment stays null until initview creates it.
        setFragment(homefragment);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.home:
                        setFragment(homefragment);
                        return true;
                    case R.id.noti:
                        setFragment(notify);
                        return true;
                }
                // Returning false for any other item id tells the navigation view not to mark that
                // item as selected.
                return false;
            }
        });

    }
    /**
     * Creates the fragment instances and looks up the layout views. The toolbar, frame and item
     * views are only stored here.
     */
    public void initview(){
        notify = new notification();
        homefragment = new Home_fragment();
        profile = new profile_fragment();
        bottomNavigationView = findViewById(R.id.bottomnav);
        homes = findViewById(R.id.home);
        notif = findViewById(R.id.noti);
        toolbar = findViewById(R.id.tool_bar);
        frameLayout = findViewById(R.id.frame_main);

    }
    /**
     * replace removes any fragment already in frame_main and adds the given one. commit schedules
     * the change instead of running it at once.
     */
    public void setFragment(Fragment fragment){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction() ;
        fragmentTransaction.replace(R.id.frame_main,fragment);
        fragmentTransaction.commit();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language is applied when the context is attached; "en" until one is saved.
        newBase = LocalHelper.onAttach(newBase,"en");
        super.attachBaseContext(newBase);
    }
}
