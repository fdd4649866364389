/*
 * Builds the main settings menu from a layout and routes each row's click to a screen, a web page,
 * a mail app, an update check or the license check, hiding the activation and store rows once
 * licensed. The constructor inflates the view and wires every row to this one listener, and
 * onClick picks the action by view id. checkActivation opens a progress dialog that the worker
 * thread later dismisses, and the worker's posted runnables call back into hideRestrictedItems and
 * showActivationSuccess.
 */
package com.torneno.videograbber.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.AboutActivity;
import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.activity.HelpActivity;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.bookmark.BookMarkActivity;
import com.torneno.videograbber.download.UpdateChecker;
import com.torneno.videograbber.util.LicenseManager;
import com.torneno.videograbber.util.VideoUrls;

public final class MainMenu implements View.OnClickListener {
    /**
     * Root of the inflated menu layout; every row below is looked up inside it.
     */
    public RelativeLayout menuView = null;
    /**
     * Set by checkActivation and read, then dismissed, by the activation check thread; null until
     * the first check.
     */
    ProgressDialog progressDialog;
    private RelativeLayout helpLayout = null;
    private RelativeLayout appLayout = null;
    private RelativeLayout cartLayout = null;
    private RelativeLayout favLayout = null;
    private RelativeLayout quitLayout = null;
    private RelativeLayout aboutLayout = null;
    private RelativeLayout checkUpdateLayout = null;
    private RelativeLayout activeLayout = null;
    private RelativeLayout contactUsLayout = null;
    private ImageView helpIcon = null;
    private ImageView appIcon = null;
    private ImageView cartIcon = null;
    private ImageView favIcon = null;
    private ImageView quitIcon = null;
    /**
     * Owning activity: context for dialogs and intents, and the source of the handler that result
     * runnables are posted to.
     */
    MainActivity activity;

    /**
     * Inflating with a null parent means the caller must attach menuView itself. Every
     * findViewById result is used without a null check, so the layout must contain each of these
     * ids.
     */
    public MainMenu(MainActivity activity) {
        this.activity = activity;
        menuView = (RelativeLayout) LayoutInflater.from(this.activity)
                .inflate(R.layout.activity_main_menu, null);

        helpLayout = (RelativeLayout) menuView
                .findViewById(R.id.lin_menu_help);
        helpIcon = (ImageView) menuView
                .findViewById(R.id.img_menu_help);
        helpLayout.setOnClickListener(this);

        appLayout = (RelativeLayout) menuView
                .findViewById(R.id.lin_menu_app);
        appIcon = (ImageView) menuView
                .findViewById(R.id.img_menu_app);
        appLayout.setOnClickListener(this);

        cartLayout = (RelativeLayout) menuView
                .findViewById(R.id.lin_menu_cart);
        cartIcon = (ImageView) menuView
                .findViewById(R.id.img_menu_cart);
        cartLayout.setOnClickListener(this);

        favLayout = (RelativeLayout) menuView
                .findViewById(R.id.lin_menu_fav);
        favIcon = (ImageView) menuView
                .findViewById(R.id.img_menu_fav);
        favLayout.setOnClickListener(this);

        quitLayout = (RelativeLayout) menuView
                .findViewById(R.id.lin_menu_quit);
        quitIcon = (ImageView) menuView
                .findViewById(R.id.img_menu_quit);
        quitLayout.setOnClickListener(this);

        aboutLayout = (RelativeLayout) menuView
                .findViewById(R.id.lin_menu_about);
        aboutLayout.setOnClickListener(this);

        checkUpdateLayout = (RelativeLayout) menuView
                .findViewById(R.id.lin_menu_check_update);
        checkUpdateLayout.setOnClickListener(this);

        activeLayout = (RelativeLayout) menuView
                .findViewById(R.id.lin_menu_active);
        activeLayout.setOnClickListener(this);

        contactUsLayout = (RelativeLayout) menuView
                .findViewById(R.id.lin_menu_contact_us);
        contactUsLayout.setOnClickListener(this);

        // Applied at construction so an already licensed app never shows the activation or store
        // rows.
        this.hideRestrictedItems();
    }

    /**
     * Does nothing while unlicensed, and it never makes rows visible again, so repeated calls have
     * no further effect once the rows are hidden.
     */
    final void hideRestrictedItems() {
        if (LicenseManager.licensed) {
            activeLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created and shown before the thread starts, so it already exists when the
     * thread checks and dismisses it.
     */
    public final void checkActivation() {
        final ActivationCheckThread checker = new ActivationCheckThread(this);
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(this.activity.getResources().getString(
                R.string.check_active));
        progressDialog.show();
        checker.start();
    }

    /**
     * Not cancelable, so the back key does nothing; only the commit button, through
     * CloseDialogListener, closes the dialog.
     */
    public final void showActivationSuccess() {
        final AlertDialog dialogSuc = new AlertDialog.Builder(
                this.activity).create();
        dialogSuc.show();
        // The success text is a format string with the app name substituted into it.
        final String str = String.format(this.activity.getResources()
                .getString(R.string.active_success),
                this.activity.getResources().getString(R.string.app_name));
        dialogSuc.setCancelable(false);
        // The window's content is replaced by the custom layout after show, and tv_title and
        // bt_commit are looked up in that layout.
        dialogSuc.getWindow().setContentView(R.layout.alertdialog_active_success);

        TextView tv = (TextView) dialogSuc.getWindow()
                .findViewById(R.id.tv_title);
        tv.setText(str);

        View commit = dialogSuc.getWindow().findViewById(
                R.id.bt_commit);
        commit.setOnClickListener(new CloseDialogListener(this, dialogSuc));
    }

    /**
     * Each case matches one row registered in the constructor; an id with no case does nothing.
     */
    public final void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
        case R.id.lin_menu_help:
            intent = new Intent(this.activity, HelpActivity.class);
            this.activity.startActivity(intent);
            // Help, bookmarks and about share the same slide-in transition, applied right after
            // starting the activity.
            this.activity.overridePendingTransition(R.anim.slide_top,
                    R.anim.slide_fade_in);
            break;
        case R.id.lin_menu_fav:
            intent = new Intent(this.activity, BookMarkActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_top,
                    R.anim.slide_fade_in);
            break;
        case R.id.lin_menu_cart:
            // Any failure while building the store URL or starting a viewer is swallowed, so the
            // click can end with nothing happening.
            try {
                final Uri uri = Uri.parse(VideoUrls.getStoreUrl(this.activity));
                intent = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(intent);
            } catch (final Exception localException) {
            }
            break;
        case R.id.lin_menu_active:
            this.checkActivation();
            break;
        // Progress is shown before the update check starts.
        case R.id.lin_menu_check_update:
            final UpdateChecker updater = new UpdateChecker(
                    this.activity);
            updater.showProgress();
            updater.checkForUpdate();
            break;
        case R.id.lin_menu_about:
            intent = new Intent(this.activity, AboutActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_top,
                    R.anim.slide_fade_in);
            break;
        case R.id.lin_menu_contact_us:
            intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            // A mailto URI with ACTION_SENDTO limits the receiving apps to those that handle mail.
            intent.setData(Uri.parse("mailto:support@vendor.example"));
            // With no mail app to take the intent, the click does nothing.
            try {
                this.activity.startActivity(intent);
            } catch (final ActivityNotFoundException localException) {
            }
            break;
        // Opens the home page URL from VideoUrls in whatever app handles VIEW for it.
        case R.id.lin_menu_app:
            final Uri uri = Uri.parse(VideoUrls.getHomePageUrl(this.activity));
            intent = new Intent("android.intent.action.VIEW", uri);
            this.activity.startActivity(intent);
            break;
        // Quit has no break; as the last case it simply ends the switch.
        case R.id.lin_menu_quit:
            App.showQuitDialog();
        }
    }
}
