/*
 * Inflates the fragment_container layout as an empty frame for other tabs' content. It keeps no
 * state and lets the framework attach the view.
 */
package com.calvevel.messagescheduler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevel.messagescheduler.premium.R;

/**
 * Frame container for other tabs
 */
public class FragmentContainer extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_container,container,false);

       return view;
    }

}
