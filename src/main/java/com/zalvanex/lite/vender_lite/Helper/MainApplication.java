/*
 * Passes the base context through LocalHelper.onAttach with "en" as the default language before
 * the application is attached.
 */
package com.zalvanex.lite.vender_lite.Helper;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {

    @Override
    protected  void attachBaseContext(Context base){
        super.attachBaseContext(LocalHelper.onAttach(base,"en"));
    }
}
