package com.calvevel.messagescheduler;

import android.view.ViewTreeObserver;

/**
 * One-shot layout listener on the banner layout; animates the panel immediately if it is open.
 */
class GlobalLayoutKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AddEventLocationFragment owner;

    GlobalLayoutKeyboardListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first, so later layout passes never call it; nothing happens when
        // panelOpen is false.
        owner.bannerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (owner.panelOpen) {
            owner.animatePanel(0);
        }
    }
}
