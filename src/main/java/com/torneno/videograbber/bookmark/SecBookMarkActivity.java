/*
 * Shows the bookmarks of one folder, whose id and name arrive as intent extras, and switches its
 * title bar between a normal and an edit layout. BookMarkView reports mode and selection-count
 * changes through the PositionListener methods, which animate the edit bar and adjust the edit
 * button. Clicks are routed in onClick by comparing the clicked view with each field, and the add,
 * edit and delete actions open BookMarkDialogs with listeners bound to this activity.
 */
package com.torneno.videograbber.bookmark;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.util.DisplayUtils;

public class SecBookMarkActivity extends Activity implements View.OnClickListener, PositionListener {
    private ImageView backButton;
    private ImageView addMarkButton;
    private TextView titleView;
    private ImageView addFolderButton;
    private ImageView configSelectButton;
    private TextView selectCountView;
    private ImageView editButton;
    private ImageView deleteButton;
    BookMarkView bookMarkView;
    RelativeLayout normalTitleLayout;
    RelativeLayout editTitleLayout;
    private String folderName;
    int folderId;
    private PulldownMenu presenter;
    Animation showAnimation;
    Animation hideAnimation;
    private Animation.AnimationListener animationListener;

    private RelativeLayout rootView;

    /**
     * Holds the latest mode passed to onModeChanged; it starts as normal mode.
     */
    private int mode = BookMarkView.MODE_NORMAL;

    /**
     * Leaves edit mode in three steps: animate the edit bar out, clear the view's selection, then
     * call switchList(true).
     */
    final void resetMode() {
        onModeChanged(BookMarkView.MODE_NORMAL);
        bookMarkView.clearSelection();
        bookMarkView.switchList(true);
    }

    @Override
    public final void onModeChanged(int selectMode) {
        mode = selectMode;
        // Edit mode makes the edit bar visible before its show animation starts so the animation
        // is drawn; leaving edit mode only starts the hide animation and does not change
        // visibility here.
        if (selectMode == BookMarkView.MODE_EDIT) {
            editTitleLayout.setVisibility(View.VISIBLE);
            editTitleLayout.startAnimation(showAnimation);
        } else {
            editTitleLayout.startAnimation(hideAnimation);
        }
    }

    @Override
    public final void onCheckedCountChanged(int selectedCount) {
        // Zero selected items ends edit mode; exactly one shows the edit button, since editing
        // works on a single selected item; two or more hide it.
        if (selectedCount == 0) {
            resetMode();
        } else if (selectedCount <= 1) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.INVISIBLE);
        }

        // The label is the selected-count string with the number appended, for example that string
        // followed by 3.
        selectCountView.setText(new StringBuilder(String.valueOf(this.getResources().getString(R.string.book_mark_selected))).append(selectedCount).toString());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
            return;
        }

        if (v == configSelectButton) {
            resetMode();
            return;
        }

        if (v == selectCountView) {
            // Opens the pull-down menu at the count view's left edge and 16 dp below the edit
            // bar's bottom; at density 2.0 that is 32 pixels below.
            int w = selectCountView.getLeft();
            int h = editTitleLayout.getBottom();

            h += (int) (16 * DisplayUtils.getDensity(this));
            presenter.showAtLocation(w, h);
            return;
        }

        if (v == addMarkButton) {
            // Each dialog gets a listener built with this activity.
            BookMarkDialogs.showAddBookMarkDialog(this, new SecSyncStartListener(this));
            return;
        } else if (v == editButton) {
            Object item = bookMarkView.getSelectedItem();
            // Only a selected BookMark can be edited; a folder or no selection does nothing.
            if (null != item && (item instanceof BookMark)) {
                BookMarkDialogs.showEditBookMarkDialog(this, (BookMark) item,
                        new SecSyncDoneListener(this));
            }
            return;
        } else if (v == deleteButton) {
            BookMarkDialogs.showDeleteBookMarkDialog(this, bookMarkView, new SecActionListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_sec_bookmark);
        folderName = getIntent().getStringExtra("folder_name");
        // A missing folder_id extra gives -1, which is passed to reloadFolder as is.
        folderId = getIntent().getIntExtra("folder_id", -1);
        rootView = (RelativeLayout) findViewById(R.id.rootview);
        backButton = (ImageView) findViewById(R.id.bookmark_return);
        titleView = (TextView) findViewById(R.id.bookmark_title);
        addMarkButton = (ImageView) findViewById(R.id.bookmark_add_mark);

        titleView = (TextView) findViewById(R.id.bookmark_title);
        normalTitleLayout = (RelativeLayout) findViewById(R.id.bookmark_title_normal);
        editTitleLayout = (RelativeLayout) findViewById(R.id.bookmark_title_edit);
        addFolderButton = (ImageView) findViewById(R.id.bookmark_add_folder);
        addMarkButton = (ImageView) findViewById(R.id.bookmark_add_mark);
        configSelectButton = (ImageView) findViewById(R.id.bookmark_config_select);
        selectCountView = (TextView) findViewById(R.id.bookmark_select_count);
        editButton = (ImageView) findViewById(R.id.bookmark_edit_btn);
        deleteButton = (ImageView) findViewById(R.id.bookmark_delete_btn);
        bookMarkView = (BookMarkView) findViewById(R.id.sec_bookmark_View);
        // The add-folder button is hidden here, and onClick has no branch for it.
        addFolderButton.setVisibility(View.GONE);

        titleView.setText(folderName);
        bookMarkView.reloadFolder(folderId);
        bookMarkView.setListener(this);
        presenter = new PulldownMenu(this, 0);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.bookmark_title_change_in);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.bookmark_title_change_out);
        // One listener serves both the show and the hide animation.
        animationListener = new EditModeAnimationListener(this);

        backButton.setOnClickListener(this);
        addMarkButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addFolderButton.setOnClickListener(this);
        addMarkButton.setOnClickListener(this);
        configSelectButton.setOnClickListener(this);
        selectCountView.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        presenter.setListener(new SecSelectListener(this));
        showAnimation.setAnimationListener(animationListener);
        hideAnimation.setAnimationListener(animationListener);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
