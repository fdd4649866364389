/*
 * Applies a drag-reorder to the view's bookmark list and records the drop row in the static
 * dropPosition for later saving.
 */
package com.torneno.videograbber.bookmark;

import com.torneno.videograbber.model.BookMark;

final class BookMarkItemMoveListener
  implements ItemMoveListener
{
  final BookMarkView view;

  BookMarkItemMoveListener(BookMarkView view)
  {
    this.view = view;
  }

  /**
   * Moves the dragged bookmark from row fromPosition to row toPosition of the combined list.
   */
  public final void onItemMoved(int fromPosition, int toPosition)
  {
    int i = 0;
    // A drop past the last row is clamped to the last row; for example, 2 folders and 5 bookmarks
    // with toPosition 9 give dropPosition 6.
    if (toPosition >= this.view.bookMarks.size() + this.view.folders.size())
      BookMarkView.dropPosition = -1 + (this.view.bookMarks.size() + this.view.folders.size());
    else
      BookMarkView.dropPosition = toPosition;
    // folders come first in the list, bookmarks follow them
    if (fromPosition >= this.view.folders.size())
    {
      // Converts the row to a bookmark index and clamps it into 0..size-1; for example, 2 folders,
      // 4 bookmarks and fromPosition 7 give 5, clamped to 3.
      int k = fromPosition - this.view.folders.size();
      if (k >= -1 + this.view.bookMarks.size())
        k = -1 + this.view.bookMarks.size();
      if (k < 0)
        k = i;
      this.view.selectedItem = ((BookMark)this.view.bookMarks.get(k));
      this.view.bookMarks.remove(k);
    }
    // The item is inserted only on a bookmark row; after a drop on a folder row it stays out of
    // the list and is held in selectedItem.
    if ((toPosition >= this.view.folders.size()) && (this.view.selectedItem != null))
    {
      // j is capped at size, so add may append at the end; a negative j leaves i at 0.
      int j = toPosition - this.view.folders.size();
      if (j >= this.view.bookMarks.size())
        j = this.view.bookMarks.size();
      if (j >= 0)
        i = j;
      this.view.bookMarks.add(i, this.view.selectedItem);
    }
    this.view.editAdapter.notifyDataSetChanged();
  }
}
