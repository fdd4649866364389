package com.torneno.videograbber.ui;

import apt.free.video.download.R;

import com.torneno.videograbber.bookmark.BookMarkDialogs;
import com.torneno.videograbber.bookmark.CustomToast;
import com.torneno.videograbber.bookmark.BookMarkInputListener;
import com.torneno.videograbber.database.BookMarkDao;
import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;

final class HomeBookmarkListener implements BookMarkInputListener {
    final HomeView home;

    HomeBookmarkListener(HomeView homeView) {
        this.home = homeView;
    }

    @Override
    public final void onCancel(String curUrl, String curTitle, int folderIndex) {
        // do nothing
    }

    @Override
    public final void onConfirm(String name, String value, int folderIndex) {
        boolean success;

        // The name is checked first, so when both fields are empty only the empty-name message
        // appears.
        if (name == null || name.equals("")) {
            CustomToast.showMessage(home.activity, R.string.bookmark_add_name_empty);
        } else if (value == null || value.equals("")) {
            CustomToast.showMessage(home.activity, R.string.bookmark_add_url_empty);
        } else {
            // start add book mark
            BookMark bookmark = new BookMark();
            bookmark.setName(name);
            // check url add http protocol
            success = BookMarkDialogs.isHttpUrl(value);
            if (success) {
                bookmark.setUrl(value);
            } else {
                bookmark.setUrl("http://" + value);
            }
            // add to selected folder
            bookmark.setFolderId(folderIndex == 0 ? -1
                    : ((BookMarkFolder) BookMarkDao.getFolders(home.activity).get(folderIndex - 1)).getId());
            // For the folder id set above, index 0 means no folder (-1). Any other index n takes
            // entry n-1 of BookMarkDao.getFolders, so index 2 selects the second folder in that
            // list.
            BookMarkDao.addBookMark(bookmark, home.activity);

            CustomToast.showMessage(home.activity, R.string.bookmark_add_success);
            // change book mark icon
            home.setFavoriteIcon(true);
        }
    }
}
