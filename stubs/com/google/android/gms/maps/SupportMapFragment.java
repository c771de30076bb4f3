// Stand-in for the Maps SupportMapFragment: a grey placeholder view instead of a map;
// a long press on it reports the camera target to the map's long-click listener.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xffd0d0d0);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnLongClickListener(new LongPress());
        return view;
    }

    // The map is made once and handed to the callback straight away.
    public void getMapAsync(OnMapReadyCallback callback) {
        // The callback runs during this call, even before onCreateView; the library calls it only
        // once the map is ready.
        callback.onMapReady(map());
    }

    private GoogleMap map() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }

    private class LongPress implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            map().longPress();
            return true;
        }
    }
}
