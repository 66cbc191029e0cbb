/*
 * Collects a user name and password, checks them on the device and passes valid input to
 * PostAPI.attemptVenderLogin with the "AppLogin" tag. onCreate starts Paper storage, binds the
 * views, saves the current Firebase instance token in the "fcm" shared preferences and sets the
 * language to "en" when none is stored. The submit button runs login_net. That method checks
 * connectivity first and only then runs validateField; when the device is offline it shows a retry
 * snackbar instead.
 */
package com.zalvanex.lite.vender_lite.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalvanex.lite.vender_lite.Common.PostAPI;
import com.zalvanex.lite.vender_lite.Helper.LocalHelper;
import com.zalvanex.lite.vender_lite.R;
import com.zalvanex.lite.vender_lite.Utils.Config;

import io.paperdb.Paper;

public class Login extends AppCompatActivity {
    String username , password;
    private TextView tvPass;
    private TextView tvuser;
    Context context;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paper.init(getApplicationContext());
        setContentView(R.layout.activity_login);
        // initview must run before the token is stored, because it sets context, which
        // putSharedPreferences receives.
        initview();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
         Config.putSharedPreferences(context,"fcm","fcm_token",refreshedToken);
        // Only when no language is stored yet does this write "en" and apply it to this activity;
        // a stored choice is left untouched here.
        if (Paper.book().read("language") == null) {
            Paper.book().write("language", "en");
            updateView(Paper.book().read("language"));
        }
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login_net();
                }
            });
    }

    private void updateView(String lang) {
        LocalHelper.setLocale(this, lang);
    }
    public void initview(){
        context = this;
        tvPass = findViewById(R.id.etPassword);
        tvuser =  findViewById(R.id.etUsername);
        btnSubmit = findViewById(R.id.btnSubmit);
    }
    private void validateField(){
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Config.putSharedPreferences(context,"fcm","value",refreshedToken);
        username = tvuser.getText().toString();
        password = tvPass.getText().toString();
        if(username.compareTo("")!= 0 ){
            if(TextUtils.isDigitsOnly(username)){
                if(username.length() == 10){
                      // The password is only tested for being non-empty; no length or content rule
                      // applies.
                      if(password.compareTo("") != 0){
                          PostAPI.attemptVenderLogin(username,password,true,context,"AppLogin");
                      }else{
                          Config.alertBox("Please enter password !!",context);
                      }}
                else{
                    Config.alertBox("Please type valid Mobile no. !!",context);
                }
            }else{
                String regex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
                if(username.matches(regex)){
                    if(password.compareTo("") != 0){
                        PostAPI.attemptVenderLogin(username,password,true,context,"AppLogin");
                    }else{
                        Config.alertBox("Please enter password !!",context);
                    }
                }else{
                    Config.alertBox("Please type valid Email id !!",context);
                }
            }
        }else{
            Config.alertBox("Please enter User name !!",context);
        }
    }

    public void login_net(){
        if(Config.isOnline(getApplicationContext())){
            validateField();
            Config.getFCMSharedPreferences(context,"fcm_token","") ;

        }else {
            // The snackbar stays until the user acts. "try again" runs login_net again, which
            // either goes on to validation or shows a new snackbar, and then dismisses this one.
            final Snackbar snackBar = Snackbar.make(findViewById(R.id.login_root), "No Internet Connection!", Snackbar.LENGTH_INDEFINITE);
            snackBar.setAction("try again", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login_net();
                    snackBar.dismiss();
                }
            });snackBar.show(); }
    }

}
