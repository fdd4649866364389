/*
 * Handles the OK button of an input dialog by passing the field's current text to the name
 * listener, then dismissing the dialog.
 */
package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class InputDialogOkListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  private final EditText input;
  private final NameEnteredListener listener;

  InputDialogOkListener(NameEnteredListener listener, EditText input, Dialog dialog)
  {
    this.listener = listener;
    this.input = input;
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    // The listener runs before the dismiss; an empty field passes an empty string.
    this.listener.onNameEntered(this.input.getText().toString());
    this.dialog.dismiss();
  }
}
