/*
 * Selects all of the URL field's text each time the field gains focus, so typing replaces the
 * shown address.
 */
package com.torneno.videograbber.ui;

import android.view.View;

final class HomeFocusListener implements View.OnFocusChangeListener {
    final HomeView home;

    HomeFocusListener(HomeView homeView) {
        this.home = homeView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            home.urlEditText.selectAll();
        }
    }
}
