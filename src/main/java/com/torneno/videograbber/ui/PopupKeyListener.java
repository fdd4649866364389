/*
 * Dismisses the popup when the back key goes down on the view it listens to.
 */
package com.torneno.videograbber.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torneno.videograbber.bookmark.UUPopupWindow;

final class PopupKeyListener implements View.OnKeyListener {
    private final UUPopupWindow popup;
    
    PopupKeyListener(UUPopupWindow popup) {
        this.popup = popup;
    }
    
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            this.popup.dismiss();
        }
        
        // Not consuming the event lets the view and activity still handle the back key.
        return false;
    }
}
