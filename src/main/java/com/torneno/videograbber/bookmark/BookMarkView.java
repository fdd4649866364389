package com.torneno.videograbber.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;

import com.torneno.videograbber.database.BookMarkDao;
import com.torneno.videograbber.database.BookMarkDbHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shows folders and bookmarks in a normal list and a draggable edit list, only one visible at a
 * time. Both adapters share the same lists, folders first: a combined position below
 * folders.size() is a folder, any other is bookmark (position - folders.size()).
 */
public class BookMarkView extends RelativeLayout implements Animation.AnimationListener {

	// The long-pressed row, checked when edit mode opens.
	public static int selectedPosition = -1;

	// The row a dragged bookmark is over; -1 when no drag is going on.
	public static int dropPosition = -1;
	// 편집 모드와 일반 모드를 대표하는 값을 상수로 지정한다.
	public static int MODE_EDIT = 100;
	public static int MODE_NORMAL = 101;

	Activity activity;

	public List folders;
	List bookMarks;

	// 일반 목록과 편집 목록, 두개의 리스트를 정의 합니다.
	ListView normalList;
	DraggableListView editList;

	BookMarkNormalAdapter normalAdapter;
	BookMarkAdapter editAdapter;

	// 즐겨찾기 내용이 없을때 리스트들을 무시하고 표시합니다.
	private View emptyView;

	PositionListener listener;

	Animation fadeIn;
	Animation fadeOut;

	private DropListener dropListener = new BookMarkDropListener(this);
	private DragEndListener dragEndListener = new BookMarkRemoveListener(this);

	BookMark selectedItem = null;

	// 편집모드로 진입 할때, 선택 해제시마다 리스트뷰 영역의 리스트 아이템 영역 위치를 보정하기 위해 필요한 영역값.
	int savedFirstPosition = -1000;
	/**
	 * -1000 marks that no scroll position is saved; switchList restores it and then resets both
	 * values.
	 */
	int savedTop = -1000;

	private ItemMoveListener moveListener = new BookMarkItemMoveListener(this);
	boolean normalMode = true;

	public BookMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context must be an Activity; any other context fails this cast.
		activity = (Activity) context;
		// Data is loaded before the adapters are built because they are given these lists.
		loadData();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.book_mark_view, null);
		addView(view);

		// 초기화
		normalList = (ListView) findViewById(R.id.bookmark_normal_list);
		editList = (DraggableListView) findViewById(R.id.bookmark_edit_list);

		normalAdapter = new BookMarkNormalAdapter(getContext(), folders, bookMarks);
		editAdapter = new BookMarkAdapter(getContext(), folders, bookMarks);

		normalList.setAdapter(normalAdapter);
		editList.setAdapter(editAdapter);

		editList.setOnDropListener(dropListener);
		editList.setOnDragEndListener(dragEndListener);
		editList.setOnItemMoveListener(moveListener);

		editList.setVisibility(View.GONE);

		emptyView = (ImageView) findViewById(R.id.no_info);

		// Must follow the adapter and emptyView setup: it uses emptyView and, through switchList,
		// notifies both adapters.
		refreshEmptyState();

		fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.alpha0_1);
		fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.alpha1_0);

		fadeIn.setAnimationListener(this);
		fadeOut.setAnimationListener(this);

		/*
		 * 즐겨찾기 폴더 또는 즐겨찾기 아이템에 關한 listner 등록
		 */
		normalList.setOnItemLongClickListener(new BookMarkLongClickListener(
				this));

		normalList.setOnItemClickListener(new BookMarkItemClickListener(this));

		normalList.setOnScrollListener(new BookMarkScrollStateListener(this));

		editList.setOnScrollListener(new BookMarkScrollListener(this));
		editList.setOnItemClickListener(new BookMarkCheckListener(this));

	}

	/**
	 * 지정한 위치값으로 작업 스레드를 시작합니다.
	 */
	static void startUpdateThread(BookMarkView view, int position) {
		new BookMarkSaveThread(view, position).start();
	}

	/**
	 * 폴더의 이름과 id 를 넘겨 폴더 안의 즐겨찾기 화면을 엽니다.
	 */
	static void openFolder(BookMarkView view, BookMarkFolder folder) {
		Intent intent = new Intent(view.getContext(), SecBookMarkActivity.class);
		intent.putExtra("folder_name", folder.getName());
		intent.putExtra("folder_id", folder.getId());
		view.getContext().startActivity(intent);
		((Activity) view.getContext()).overridePendingTransition(R.anim.slide_top, R.anim.slide_fade_out);
	}

	/**
	 * 즐겨찾기 화면을 닫고 메인 화면에서 주소를 엽니다.
	 */
	static void openUrl(BookMarkView view, String url) {
		// This screen is finished first, then the URL is passed to the main screen's instance.
		view.activity.finish();
		// Also closes the list screen beneath a folder's screen, so that the browser shows.
		view.activity.startActivity(new Intent(view.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		MainActivity.getInstance().openUrl(url);
	}

	final int countChecked() {
		int count = 0;
		// Counts only keys whose value is true; keys reset to false are not counted.
		for (Integer i : editAdapter.checkedStates.keySet()) {
			if (editAdapter.checkedStates.get(i)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * <p>
	 * 폴더 목록과 최상위 즐겨찾기 목록을 불러옵니다.
	 * </p>
	 */

	private void loadData() {
		// bookMarks is kept and appended to, so a caller that reloads must clear it first; folders
		// is replaced by a new list on every call.
		if (bookMarks == null) {
			bookMarks = new LinkedList<BookMark>();
		}
		folders = BookMarkDao.getFolders(getContext());
		Map dataSources = BookMarkDao.getBookMarks(-1, getContext());
		// Bookmark order follows the map's key iteration order.
		for (Object key : dataSources.keySet()) {
			BookMark mark = (BookMark) dataSources.get(key);

			bookMarks.add(mark);
		}
	}

	/**
	 * 
	 * Clear the selection checks of all list items.
	 */
	public final void clearSelection() {
		for (Integer i : editAdapter.checkedStates.keySet()) {
			editAdapter.checkedStates.put(i, false);
		}
	}

	private void refreshEmptyState() {
		if ((folders.size() + bookMarks.size()) <= 0) {
			normalList.setVisibility(View.GONE);
			editList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {

			switchList(normalMode);
			emptyView.setVisibility(View.GONE);
		}
	}

	static void leaveNormalMode(BookMarkView view) {
		view.normalMode = false;
	}

	/**
	 * <p>
	 * 지정한 폴더의 즐겨찾기 목록으로 리스트를 다시 구성합니다.
	 * </p>
	 */

	public final void reloadFolder(int id) {
		// A fresh, empty folders list means every position in a folder is a bookmark.
		folders = new ArrayList<BookMarkFolder>();
		bookMarks = new LinkedList<BookMark>();

		Map dataSources = BookMarkDao.getBookMarks(id, getContext());
		for (Object key : dataSources.keySet()) {
			BookMark mark = (BookMark) dataSources.get(key);

			bookMarks.add(mark);
		}

		/*
		 * 각 리스트뷰들 의 아답터를 해당 정보로 신규 생성하고 재 적용한다.
		 */
		normalAdapter = new BookMarkNormalAdapter(getContext(), folders, bookMarks);
		normalList.setAdapter(normalAdapter);
		normalAdapter.notifyDataSetChanged();

		editAdapter = new BookMarkAdapter(getContext(), folders, bookMarks);
		editList.setAdapter(editAdapter);
		editAdapter.notifyDataSetChanged();

		refreshEmptyState();
	}

	public final void setListener(PositionListener listener) {
		this.listener = listener;
	}

	/*
	 * 선택모드 / 비선택모드 상태에 따라 리스트뷰를 교체합니다.
	 * 
	 * state 가 true 이면 일반 리스트를, false 이면 편집 리스트를 보여 줍니다.
	 * 
	 */
	public final void switchList(boolean state) {
		normalMode = state;

		editAdapter.notifyDataSetChanged();
		normalAdapter.notifyDataSetChanged();

		if (state) {
			normalList.setVisibility(View.VISIBLE);
			editList.setVisibility(View.GONE);
			// 리스트 영역 위치보정은 normal 시에만 진행 / 상태값 가지고 있는다.
			if (savedFirstPosition != -1000 && savedTop != -1000) {
				normalList.setSelectionFromTop(savedFirstPosition, savedTop);
				savedFirstPosition = -1000;
				savedTop = -1000;
			}
		}

		else {
			editList.setVisibility(View.VISIBLE);
			normalList.setVisibility(View.GONE);
		}

	}

	public final Object getSelectedItem() {
		int sequence = 0;

		// Relies on checkedStates iterating its keys in position order from 0 with no gaps, since
		// sequence counts keys rather than reading them. Returns the first checked item, or null
		// when none is checked.
		for (Integer i : editAdapter.checkedStates.keySet()) {
			if (editAdapter.checkedStates.get(i)) {
				if (sequence < folders.size()) {
					return folders.get(sequence);
				}

				else {
					return bookMarks.get(sequence - folders.size());
				}
			}
			sequence++;

		}
		return null;
	}

	public final void selectAll(boolean state) {

		// true clears every check and false checks every known key; the resulting count then goes
		// to the listener, where 0 ends edit mode.
		if (state) {

			clearSelection();
		}

		else {
			for (Integer i : editAdapter.checkedStates.keySet()) {
				editAdapter.checkedStates.put(i, true);
			}
		}

		// 선택된 아이템 갯수를 Activity interface를 통해 넘깁니다.

		if (listener != null) {
			/*
			 * size : number of selected items
			 */
			int count = countChecked();

			listener.onCheckedCountChanged(count);
		}

		editAdapter.notifyDataSetChanged();
	}

	public final void deleteSelected() {

		// Rows are deleted by id only; folders and bookMarks are not changed here, so positions
		// keep mapping to the same items through the loop.
		for (Integer i : editAdapter.checkedStates.keySet()) {
			int position = i;
			if (editAdapter.checkedStates.get(position)) {
				if (position < folders.size()) {
					Context context = getContext();
					int folderId = ((BookMarkFolder) folders.get(position)).getId();
					synchronized ("") {
						SQLiteDatabase db = new BookMarkDbHelper(context).getWritableDatabase();
						db.delete("book_mark_folder", "_id = ? ",
								new String[] { String.valueOf(folderId) });
						db.close();
					}
					continue;
				}
				Context context = getContext();
				int bookMarkId = ((BookMark) bookMarks.get(position - folders.size())).getId();
				synchronized ("") {
					SQLiteDatabase db = new BookMarkDbHelper(context).getWritableDatabase();
					db.delete("book_mark", "_id = ? ",
							new String[] { String.valueOf(bookMarkId) });
					db.close();
				}
			}
		}
		
		/*
		 * 리스트전체 인덱스를 초기화하기 위해,bookmark 리스트 전체를 업데이트
		 */
		SQLiteDatabase db = new BookMarkDbHelper(getContext()).getWritableDatabase();
		// Rewrites each bookmark's stored index to its position in bookMarks, 0 to size - 1, on
		// one connection closed after the loop.
		for(int i = 0; i < bookMarks.size(); i ++){ 
			BookMark bm = (BookMark) bookMarks.get(i);
			BookMarkDao.updateIndex(bm, db, i);
		}

		db.close();
		
	}

	/**
	 * <p>
	 * 즐겨찾기 목록을 다시 불러와 View 를 초기화합니다.
	 * </p>
	 */
	public final void reload() {

		folders.clear();
		bookMarks.clear();

		loadData();

		// Adapters are rebuilt because loadData replaced folders with a new list; the old adapters
		// still hold the previous one.
		editAdapter = new BookMarkAdapter(getContext(), folders, bookMarks);
		normalAdapter = new BookMarkNormalAdapter(getContext(), folders, bookMarks);
		editList.setAdapter(editAdapter);
		normalList.setAdapter(normalAdapter);

		refreshEmptyState();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs after either fade: shows the list for normalMode, switches the title to edit mode
		// when leaving normal mode, and clears the highlighted item.
		switchList(normalMode);
		if (!normalMode) {
			if (listener != null) {
				listener.onModeChanged(MODE_EDIT);

			}

		}
		editAdapter.selectItem(selectedPosition);
		editAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
