/*
 * Finishes the title editor's show and hide transitions for BookMarkActivity by setting the edit
 * title's visibility once the matching animation ends.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;
import android.view.animation.Animation;

final class BookMarkAnimationListener implements Animation.AnimationListener {
	final BookMarkActivity owner;

	BookMarkAnimationListener(BookMarkActivity activity) {
		this.owner = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Matches by identity against the owner's two animation fields; any other animation leaves
		// the visibility untouched.
		if (animation == this.owner.titleInAnimation) {
			this.owner.editTitle.setVisibility(View.VISIBLE);
		} else if (animation == this.owner.titleOutAnimation) {
			this.owner.editTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// nothing to do
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
