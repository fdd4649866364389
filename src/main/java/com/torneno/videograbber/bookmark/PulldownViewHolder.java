/*
 * Caches a pulldown row's icon and label views, so a recycled row needs no view lookups.
 */
package com.torneno.videograbber.bookmark;

import android.widget.ImageView;
import android.widget.TextView;

final class PulldownViewHolder
{
  ImageView icon;
  TextView label;
  final PulldownAdapter adapter;

  PulldownViewHolder(PulldownAdapter adapter)
  {
    this.adapter = adapter;
  }
}
