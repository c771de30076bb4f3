package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click listener that animates the panel and zooms the map.
 */
class MapZoomClickListener implements View.OnClickListener {
    final AddEventLocationFragment owner;

    MapZoomClickListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The panel animation starts before the zoom; it passes 500 and a zoom argument of 2.
        AddEventLocationFragment.animatePanel(owner, 500);
        AddEventLocationFragment.zoomMap(owner, 2);
    }
}
