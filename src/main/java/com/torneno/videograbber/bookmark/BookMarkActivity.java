/*
 * Shows the bookmark list screen. A single BookMarkView page sits in a ViewPager, with a normal
 * title bar, an edit title bar and a drop-down menu under the selection count. onClick turns each
 * button press into a dialog for adding a folder or bookmark, editing the one selected item or
 * deleting the selected items, and each dialog gets a listener built around this activity. The
 * view calls back through PositionListener: onModeChanged animates the edit title, and
 * onCheckedCountChanged updates the count text and the edit button. onResume reloads the view, so
 * the list matches the stored data each time the screen returns.
 */
package com.torneno.videograbber.bookmark;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 즐겨찾기 메뉴 주 Activity 입니다.
 * </p>
 * 
 */
public class BookMarkActivity extends Activity implements View.OnClickListener,
		PositionListener {

	private ViewPager pager;
	/**
	 * Created once in onCreate with this activity as its PositionListener, and used as the pager's
	 * only page.
	 */
	public BookMarkView bookMarkView;

	private ImageView returnButton;
	private RelativeLayout normalTitle;
	/**
	 * Shown and animated in onModeChanged. Package access lets the listener classes built here
	 * reach it.
	 */
	RelativeLayout editTitle;
	private ImageView addFolderButton;
	private ImageView addMarkButton;
	private ImageView configSelectButton;
	private TextView selectCountText;
	RelativeLayout selectCountLayout;
	private ImageView editButton;
	private ImageView deleteButton;
	/**
	 * Drop-down shown under the selection count text. Its item listener and dismiss listener are
	 * both set in onCreate.
	 */
	private PulldownMenu menuHelper;

	private ImageView historyReturnButton;
	private ImageView historyDelButton;

	// 즐겨찾기 뷰 타이틀 화면을 선택/해제 모드에 따라서 교체해  줍니다.
	Animation titleInAnimation;
	/**
	 * Both title animations share one listener, which is set at the end of onCreate.
	 */
	Animation titleOutAnimation;
	private Animation.AnimationListener animationListener;
	// 페이지 전환 관리 핸들러 (ViewPager pager에 핸들러로 등록)
	private OnPageChangeListener pageChangeListener = new BookMarkPageListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bookmark);
		pager = (ViewPager) findViewById(R.id.bookmark_vPager);

		returnButton = (ImageView) findViewById(R.id.bookmark_return);
		normalTitle = (RelativeLayout) findViewById(R.id.bookmark_title_normal);
		editTitle = (RelativeLayout) findViewById(R.id.bookmark_title_edit);
		addFolderButton = (ImageView) findViewById(R.id.bookmark_add_folder);
		addMarkButton = (ImageView) findViewById(R.id.bookmark_add_mark);
		configSelectButton = (ImageView) findViewById(R.id.bookmark_config_select);
		selectCountText = (TextView) findViewById(R.id.bookmark_select_count);
		selectCountLayout = (RelativeLayout) findViewById(R.id.bookmark_select_count_layout);
		editButton = (ImageView) findViewById(R.id.bookmark_edit_btn);
		deleteButton = (ImageView) findViewById(R.id.bookmark_delete_btn);

		historyReturnButton = (ImageView) findViewById(R.id.history_return);
		historyDelButton = (ImageView) findViewById(R.id.history_del);
		menuHelper = new PulldownMenu(this, 0);
		// 상태 교체에 따른 에니메이션 적용
		titleInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bookmark_title_change_in);
		titleOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bookmark_title_change_out);
		animationListener = new BookMarkAnimationListener(this);
		// ViewPager 는 즐겨찾기 뷰 하나를 페이지로 가집니다.
		List<View> lists = new ArrayList<View>();
		// The view is built in code rather than inflated, so it gets null attributes.
		if (bookMarkView == null) {
			bookMarkView = new BookMarkView(this, null);
			bookMarkView.setListener(this);
		}
		lists.add(bookMarkView);

		// The adapter pages over a one-element list, so position 0 is the only valid page.
		pager.setAdapter(new ViewPagerAdapter(lists));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(pageChangeListener);

		// Every clickable control below is routed to the single onClick switch, keyed by view id.
		returnButton.setOnClickListener(this);
		addFolderButton.setOnClickListener(this);
		addMarkButton.setOnClickListener(this);
		configSelectButton.setOnClickListener(this);
		selectCountLayout.setOnClickListener(this);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		historyReturnButton.setOnClickListener(this);
		historyDelButton.setOnClickListener(this);

		menuHelper.setListener(new BookMarkMenuSelectListener(this));
		menuHelper.setDismissListener(new BookMarkSelectedStateListener(this));

		titleInAnimation.setAnimationListener(animationListener);
		titleOutAnimation.setAnimationListener(animationListener);
	}

	/**
	 * 편집 모드 진입 시 편집 타이틀을 보여 주고, 그 외에는 편집 타이틀을 숨기는 에니메이션을 시작합니다.
	 */
	@Override
	public final void onModeChanged(int mode) {
		// The edit title is made visible before its in animation starts, so the animation is seen.
		// The out branch only starts the animation and leaves visibility unchanged here.
		if (mode == BookMarkView.MODE_EDIT) {
			editTitle.setVisibility(View.VISIBLE);
			editTitle.startAnimation(titleInAnimation);
		} else {
			editTitle.startAnimation(titleOutAnimation);
		}
	}

	/**
	 * @param size
	 *            선택된 아이템 갯수입니다. 0 이면 편집을 종료하고, 갯수에 따라 편집 버튼과 타이틀 값을 갱신합니다.
	 */
	@Override
	public final void onCheckedCountChanged(int size) {
		// A count of 0 leaves edit mode, but the label below is still updated, ending in 0.
		if (size == 0) {
			exitEditMode();
		}

		else if (size <= 1) {
			// Since 0 is handled above, this branch covers a single selected item. For example, 1
			// shows the edit button and 3 hides it, because editing works on one item.
			editButton.setVisibility(View.VISIBLE);
		}

		else {
			editButton.setVisibility(View.INVISIBLE);
		}

		// The label string is followed by the count, so 2 selected items give that string plus
		// "2".
		selectCountText.setText(getResources().getString(
				R.string.book_mark_selected)
				+ size);
	}

	/**
	 * 편집모드의 아이템 선택초기화 하고, 편집을 종료한다.
	 */
	final void exitEditMode() {
		// The edit title is animated out first, then every check is cleared. switchList(true) then
		// notifies both adapters so the cleared checks redraw, shows the normal list and restores
		// any saved scroll position.
		onModeChanged(BookMarkView.MODE_NORMAL);

		bookMarkView.clearSelection();
		bookMarkView.switchList(true);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds folders, bookmarks and both adapters from the database.
		if (bookMarkView != null) {
			bookMarkView.reload();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Builds a folder name that does not clash, ignoring case, with any current folder name,
		// then opens the edit dialog prefilled with it.
		case R.id.bookmark_add_folder: {

			// The names are copied from the view's folder list by index.
			String[] folders = new String[bookMarkView.folders.size()];

			for (int i = 0; i < folders.length; i++) {
				folders[i] = ((BookMarkFolder) bookMarkView.folders.get(i)).getName();
			}

			BookMarkNameListener listener = new BookMarkNameListener(this);

			/*
			 * 현재 리스트와 비교하여 중복되지 않는 디폴트네이밍값을 확정하고 이름정보를 넘깁니다.
			 */
			String title = getResources().getString(
					R.string.book_mark_add_dialog_folder_title);
			String defaultName = getResources().getString(
					R.string.bookmark_fole_add_default);
			// Suffix counter. With default name D and existing folders D and D(1), one pass turns
			// D into D(1) and then D(2), and the next pass finds no match.
			int sumeOfFoldersDefault = 1;
			String folderName = defaultName;

			boolean isAreadyExist = true;
			// The scan repeats until a whole pass finds no match, because a renamed candidate can
			// clash with a folder already passed over.
			while (isAreadyExist) {
				isAreadyExist = false;
				for (int i = 0; i < folders.length; i++) {
					if (folderName.equalsIgnoreCase(folders[i])) {
						folderName = defaultName + "("
								+ sumeOfFoldersDefault++ + ")";
						isAreadyExist = true;
					}
				}
			}

			String left = getResources().getString(R.string.cancel);
			String right = getResources().getString(R.string.config);
			// The callback gets the name listener that acts on the confirmed name.
			AddFolderCallback addFolderCallback = new AddFolderCallback(this,
					listener);
			DialogHelper.showEditDialog(this, title, folderName, left, right,
					addFolderCallback);

		}
			break;
		case R.id.bookmark_add_mark:
			BookMarkDialogs.showAddBookMarkDialog(this,
					new BookMarkSaveListener(this));
			break;
		// The confirm button on the edit title simply leaves edit mode.
		case R.id.bookmark_config_select:
			exitEditMode();
			break;
		case R.id.bookmark_select_count_layout:
			// The layout background is switched to its selected look while the menu is open.
			menuHelper.showAsDropDown(selectCountText);
			selectCountLayout.setBackgroundResource(R.drawable.menu_selected);
			break;
		// Both return buttons close the screen through the overridden finish.
		case R.id.bookmark_return:
		case R.id.history_return:
			finish();
			break;
		case R.id.bookmark_edit_btn:
			// Returns the first checked item in adapter order, a folder or a bookmark, or null
			// when none is checked.
			Object obj = bookMarkView.getSelectedItem();

			if (obj != null) {
				if (obj instanceof BookMark) {
					BookMarkDialogs.showEditBookMarkDialog(this, (BookMark) obj,
							new BookMarkSaveAndCloseListener(this));
				}

				else if (obj instanceof BookMarkFolder) {
					BookMarkFolder folder = (BookMarkFolder) obj;

					BookMarkNameConfirmListener listener = new BookMarkNameConfirmListener(
							this);

					if (folder != null) {
						String title = getResources().getString(
								R.string.book_mark_edit_dialog_folder_title);
						String name = folder.getName();

						String left = getResources()
								.getString(R.string.cancel);
						String right = getResources().getString(
								R.string.config);
						EditFolderCallback callback = new EditFolderCallback(
								folder, this, listener);
						DialogHelper.showEditDialog(this, title, name, left,
								right, callback);
					}
				}
			}

			break;
		case R.id.bookmark_delete_btn:
			// The dialog is given the view so it can act on the view's current checks.
			BookMarkDialogs.showDeleteBookMarkDialog(this, bookMarkView,
					new BookMarkActionListener(this));
			break;

		default:
			break;
		}

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_fade_in, R.anim.slide_bottom);
	}

}
