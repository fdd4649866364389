/*
 * When a drag ends, shows the fixed text "RemoveListener" in the shared toast, using the view's
 * context.
 */
package com.torneno.videograbber.bookmark;

final class BookMarkRemoveListener
  implements DragEndListener
{
  final BookMarkView view;

  BookMarkRemoveListener(BookMarkView view)
  {
    this.view = view;
  }

  public final void onDragEnd()
  {
    CustomToast.showMessage(this.view.getContext(), "RemoveListener");
  }
}
