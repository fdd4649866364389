/*
 * Closes a popup when the back key goes down while the listened view has focus.
 */
package com.torneno.videograbber.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torneno.videograbber.bookmark.UUPopupWindow;

final class BackKeyDismissListener implements View.OnKeyListener {
    private final UUPopupWindow popup;
    
    BackKeyDismissListener(UUPopupWindow popup) {
        this.popup = popup;
    }
    
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            this.popup.dismiss();
        }
        
        // Returning false leaves the event unconsumed, so other handlers still receive the back
        // key.
        return false;
    }
}
