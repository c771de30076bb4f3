/*
 * Extends the Google Maps support fragment so that touches on the map are reported to a listener.
 * onCreateView lays a transparent, full-size MapTouchLayout over the map's own view. That layer
 * calls the listener on each press and release, then passes every event on unchanged.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Listener that can catch when a map is touched, can be used in a scroll view for example
 */

public class ExtendMapSupport extends SupportMapFragment {
    /**
     * This must be set through setTouchListener before the first press or release reaches the map,
     * because dispatchTouchEvent calls it without a null check.
     */
    private TouchListener touchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        FrameLayout touchView = new MapTouchLayout(getActivity());
        touchView.setBackgroundColor(
                ContextCompat.getColor(getContext(), android.R.color.transparent));

        ((ViewGroup) view).addView(touchView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public interface TouchListener {
        void onMapTouched();
    }

    public class MapTouchLayout extends FrameLayout {

        public MapTouchLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    touchListener.onMapTouched();
                    break;
            }
            // Handing the event on to the parent's dispatch keeps the map's own gestures working.
            return super.dispatchTouchEvent(event);
        }
    }
}
