/*
 * Shows messages through one long-duration toast with a custom layout, kept in static fields. It
 * is built lazily on the first showMessage call.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import apt.free.video.download.R;

/**
 * One shared toast. The first call's application context builds the view, and later calls only
 * swap the text.
 */
public final class CustomToast extends Toast{



private static CustomToast instance;



private static LayoutInflater inflater;



private static Toast toast;



private static TextView messageView;



private CustomToast(Context context) {



// This instance only builds the parts; the separate Toast created below is the one actually shown.
super(context);



inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



View view = inflater.inflate(R.layout.toast, null);



messageView = (TextView) view.findViewById(R.id.toast_message);



// The initial text is always replaced by showMessage before the first show.
messageView.setText("Hello! This is a custom toast!");



toast = new Toast(context);



toast.setDuration(Toast.LENGTH_LONG);



toast.setView(view);



}



public static void showMessage(Context context, CharSequence message) {



if (instance == null) {



// The application context keeps the static toast from holding on to an activity.
instance = new CustomToast(context.getApplicationContext());



}



messageView.setText(message);



toast.show();



}



public static void showMessage(Context context, int message) {



// Resolves a string resource id to its text and delegates to the CharSequence overload.
showMessage(context, context.getResources().getText(message));



}

}
