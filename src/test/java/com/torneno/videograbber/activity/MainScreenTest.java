/*
 * Walks the bottom tabs of the started main screen, checking after each click that only that tab's
 * panel is visible. It then presses back on the info tab, which shows no panel, and expects the
 * press-again toast instead of finishing.
 */
package com.torneno.videograbber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import apt.free.video.download.R;

import com.torneno.videograbber.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void welcomeOpensMainScreenWhoseTabsEachShowTheirPanel() {
		MainActivity main = StartProgram.start();
		// isShown also requires every ancestor to be visible, so the home panel is really on
		// screen after start.
		assertTrue(main.contentManager.getHomeLayout().isShown());
		assertNotNull(main.findViewById(R.id.main_webview));
		View home = main.contentManager.getHomeLayout();
		View downloads = main.downloadPanel.getRoot();
		View library = main.libraryLayout.getRoot();
		View menu = main.settingsPanel.menuView;
		int[] tabs = { R.id.main_bottome_download_item, R.id.main_bottome_libary_item,
				R.id.main_bottome_info_item, R.id.main_bottome_menu_item, R.id.main_bottome_home_item };
		// Indexed in step with tabs. null for the info tab means all four panels must be GONE, not
		// merely INVISIBLE.
		View[] panels = { downloads, library, null, menu, home };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			for (View panel : new View[] { home, downloads, library, menu }) {
				// Checked after every click, so each tab must also hide the previous tab's panel.
				// The loop ends on home.
				assertEquals("tab " + i, panel == panels[i] ? View.VISIBLE : View.GONE, panel.getVisibility());
			}
		}
		// Back on the info tab, which shows no panel, is handled as on the other tabs.
		main.findViewById(R.id.main_bottome_info_item).performClick();
		// Both down and up are sent, because a back press may be handled on either.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A first back press only shows the toast and keeps the activity alive.
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.press_again_to_return), ShadowToast.getTextOfLatestToast());
	}
}
