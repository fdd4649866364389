/*
 * Pulldown menu that inflates a list into a UUPopupWindow and fills it from one of two string
 * arrays, chosen by type. It shows either below an anchor or at given coordinates, each time with
 * an enter animation. Row taps go to MenuItemClickListener, which closes the popup and forwards
 * the row. Key presses go to MenuKeyListener. The dismiss listener is handed to the popup only
 * inside the show methods, so it must be set before showing.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import apt.free.video.download.R;

public final class PulldownMenu
{
  /**
   * Package-visible so MenuItemClickListener can forward selections; it may be null.
   */
  MenuSelectListener listener;
  private DismissListener dismissListener;
  private Context context;
  private Animation enterAnimation;
  private Animation exitAnimation;
  private ListView listView;
  private LayoutInflater inflater;
  private View contentView;
  /**
   * The popup and adapter are package-visible because the click and key listeners use them
   * directly.
   */
  UUPopupWindow popupWindow;
  PulldownAdapter adapter;

  public PulldownMenu(Context context,int  type)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.contentView = this.inflater.inflate(R.layout.menu_pulldown, null);
    this.listView = ((ListView)this.contentView.findViewById(R.id.menu_pulldown_list1));
    this.popupWindow = new UUPopupWindow(this.contentView);
    this.enterAnimation = AnimationUtils.loadAnimation(this.context, R.anim.enter_menu_pulldown);
    this.exitAnimation = AnimationUtils.loadAnimation(this.context, R.anim.exit_menu_pulldown);
        // Type 0 uses the bookmark selection names and type 1 the video-more strings; any other
        // type leaves the adapter null.
        if (type == 0) {
            this.adapter = new PulldownAdapter(this.context, this.context.getResources().getStringArray(R.array.bookmark_select_names));
        }
        else if (1 == type) {
            this.adapter = new PulldownAdapter(this.context, this.context.getResources().getStringArray(R.array.video_get_more_string));
        }
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new MenuItemClickListener(this));
    // Lets the content take focus in touch mode, so MenuKeyListener receives key events.
    this.contentView.setFocusableInTouchMode(true);
    this.contentView.setOnKeyListener(new MenuKeyListener(this));
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    this.popupWindow.setExitAnimation(this.contentView, this.exitAnimation);
    // The popup is focusable so its content, rather than the window behind it, gets the Menu and
    // Back keys.
    this.popupWindow.setFocusable(true);
    this.popupWindow.update();
    this.popupWindow.setOutsideTouchable(false);
  }

  public final void setListener(MenuSelectListener listener)
  {
    this.listener = listener;
  }

  public final void showAsDropDown(View view)
  {
    // The dismiss listener is passed again on each show, so setting it later takes effect at the
    // next show.
    if (this.dismissListener != null)
      this.popupWindow.setOnDismissListener(this.dismissListener);
    
    // The offsets from the anchor come from dimension resources, cut to whole pixels by the int
    // cast.
    this.popupWindow.showAsDropDown(view,(int)this.context.getResources().getDimension(R.dimen.downloadmanger_title_menu_padding_left),(int)this.context.getResources().getDimension(R.dimen.downloadmanger_title_menu_padding));
    // The enter animation starts only after the popup is shown, on the content view.
    this.contentView.startAnimation(this.enterAnimation);
  }

  public final void showAtLocation(int x, int y)
  {
    if (this.dismissListener != null)
      this.popupWindow.setOnDismissListener(this.dismissListener);
    // With no gravity, x and y are used as given.
    this.popupWindow.showAtLocation(this.contentView, Gravity.NO_GRAVITY, x, y);
    this.contentView.startAnimation(this.enterAnimation);
  }

  /**
   * Takes effect at the next show call, not on a popup already showing.
   */
  public final void setDismissListener(DismissListener dismissListener)
  {
    this.dismissListener = dismissListener;
  }
}
