/*
 * Starts HomeView.searchOrNavigate when the soft keyboard's Done action fires in the URL field.
 */
package com.torneno.videograbber.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class HomeEditorActionListener implements TextView.OnEditorActionListener {
    final HomeView home;

    HomeEditorActionListener(HomeView homeView) {
        this.home = homeView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            home.searchOrNavigate();
        }
        // Returning false leaves the action unconsumed, so the platform's default handling of the
        // editor action still runs.
        return false;
    }
}
