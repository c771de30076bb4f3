package com.calvevel.messagescheduler;

/**
 * Stops the parent scroll view from intercepting touch events when the map reports a touch.
 */
class TouchInterceptListener implements ExtendMapSupport.TouchListener {
    final AddEventLocationFragment owner;

    TouchInterceptListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    /**
     * Runs on every map touch; the request lasts only for the gesture in progress.
     */
    @Override
    public void onMapTouched() {
        owner.scrollView.requestDisallowInterceptTouchEvent(true);
    }
}
