/*
 * Settings screen that shows the shop's name and phone and the support contact, all read from the
 * "user_detail" preferences. It also checks the radio button for the language stored in Paper.
 * Logout blanks the stored "name" and hands Login to Config.finishAllOpenNewActivity. The language
 * button first stores the chosen code through setLanguage and then starts MainActivity.
 */
package com.zalvanex.lite.vender_lite.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvanex.lite.vender_lite.Activities.Login;
import com.zalvanex.lite.vender_lite.Activities.MainActivity;
import com.zalvanex.lite.vender_lite.Helper.LocalHelper;
import com.zalvanex.lite.vender_lite.R;
import com.zalvanex.lite.vender_lite.Utils.Config;

import io.paperdb.Paper;

public class notification extends Fragment {
TextView shopname,shopnumber,zalvanex_number,Zalvanex_mail;
Button logout,language_change;
Context context;
RadioButton english,kannada,hindi;
RadioGroup languages;
String language_check="";
    notification notifications;
    Fragment notification;
public notification() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Paper must be initialised before book() is read; a missing language is stored as "en"
        // before LocalHelper.setLocale is applied.
        Paper.init(getActivity());
        if(Paper.book().read("language") == null) {
            Paper.book().write("language", "en");
            updateView(Paper.book().read("language"));
        }else {
            updateView(Paper.book().read("language"));
        }
        // context is assigned only after updateView, which uses getActivity directly and so does
        // not need it.
        context=getActivity();
     // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_notification, container, false);
        String phone=Config.getSharedPreferences(context,"user_detail","phone","");
        String shopName=Config.getSharedPreferences(context,"user_detail","shop_name","");
        String supportNumber=Config.getSharedPreferences(context,"user_detail","zalvanex_n","");
        String supportMail=Config.getSharedPreferences(context,"user_detail","zalvanex_mail","");
        shopname=v.findViewById(R.id.business_name);
        shopnumber=v.findViewById(R.id.business_no);
        shopname.setText(shopName);
        shopnumber.setText(phone);
        zalvanex_number=v.findViewById(R.id.zalvanex_contact);
        Zalvanex_mail=v.findViewById(R.id.zalvanex_mail);
        // The support number is shown with a "91-" prefix added to the stored value.
        zalvanex_number.setText("91-"+supportNumber);
        Zalvanex_mail.setText(supportMail);
        logout=v.findViewById(R.id.logout);
        language_change=v.findViewById(R.id.language_change);
        english=v.findViewById(R.id.english);
        hindi=v.findViewById(R.id.hindi);
        kannada=v.findViewById(R.id.kannad);
        languages=v.findViewById(R.id.Language_group);
        // Never null here, because a default was written above; a stored code other than "en",
        // "hi" or "kn" leaves every button as the layout set it.
        language_check=Paper.book().read("language");
        if (language_check.equals("en")){
            english.setChecked(true);
            hindi.setChecked(false);
            kannada.setChecked(false);
        }
        else if (language_check.equals("hi")){
            hindi.setChecked(true);
            english.setChecked(false);
            kannada.setChecked(false);
        }
        else if (language_check.equals("kn")){
            kannada.setChecked(true);
            english.setChecked(false);
            hindi.setChecked(false);
        }
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blanking "name" leaves the other "user_detail" values stored.
                Config.putSharedPreferences(context,"user_detail","name","");
                Config.finishAllOpenNewActivity(context,new Login());
            }
        });
        language_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setLanguage must run before MainActivity starts so that the new code is already
                // stored in Paper.
                setLanguage();
                Intent intent=new Intent(getActivity(),MainActivity.class);
                startActivity(intent);


            }
        });
       return v;
    }
    /**
     * The buttons are checked in the order English, Hindi, Kannada; each branch writes its code,
     * then reads it back and applies it through updateView.
     */
    public void setLanguage(){
        // NO_ID means no radio button is checked; the stored language is left unchanged.
        if (languages.getCheckedRadioButtonId()==View.NO_ID){
            Toast.makeText(context,"Language Set to Default",Toast.LENGTH_SHORT).show();
        }
        else if (english.isChecked()){
            Paper.book().write("language","en");
            updateView(Paper.book().read("language"));

        }
        else if (hindi.isChecked()){
            Paper.book().write("language","hi");
            updateView(Paper.book().read("language"));
        }
        else if (kannada.isChecked()){
            Paper.book().write("language","kn");
            updateView(Paper.book().read("language"));
        }
    }
    private void updateView(String lang){
        LocalHelper.setLocale(getActivity(),lang);
    }

    /**
     * Starts MainActivity the same way the language button does, but without storing a language
     * first.
     */
    public void refreshit(){
        Intent intent=new Intent(getActivity(),MainActivity.class);
        startActivity(intent);
    }

}
