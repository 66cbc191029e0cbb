/*
 * Fragment that only inflates fragment_profile_fragment and returns it as its view; it binds no
 * views, reads no stored data and sets no listeners.
 */
package com.zalvanex.lite.vender_lite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvanex.lite.vender_lite.R;

public class profile_fragment extends Fragment {


    public profile_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_fragment, container, false);
    }
}
