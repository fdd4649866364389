/*
 * Drives the menu tab and the dialogs it opens (help, about, update, activation, trial, app page,
 * contact and quit) in the running program. It works against the local HTTP server that
 * SearchJobsTest starts and stops once for the whole class. Several tests stop that server midway
 * to force network failures, and they always restart it in a finally block so later tests find it
 * running. Before each test the download manager's static instance and active count are cleared,
 * and the program is started afresh. The quit test installs a SecurityManager that turns
 * System.exit into an exception, so the exit can be asserted without ending the JVM.
 */
package com.torneno.videograbber.ui;

import static com.torneno.videograbber.ui.SearchJobsTest.dialogWith;
import static com.torneno.videograbber.ui.SearchJobsTest.row;
import static com.torneno.videograbber.ui.SearchJobsTest.search;
import static com.torneno.videograbber.ui.SearchJobsTest.text;
import static com.torneno.videograbber.ui.SearchJobsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.torneno.videograbber.StartProgram;
import com.torneno.videograbber.activity.AboutActivity;
import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.activity.HelpActivity;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.download.UpdateChecker;
import com.torneno.videograbber.util.LicenseManager;
import com.torneno.videograbber.util.UsageStore;
import com.torneno.videograbber.util.VideoUrls;
import com.torneno.videograbber.util.VideoUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apt.free.video.download.R;

/** The menu tab and its dialogs, with the update and licence stand-ins (stubs/server) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	/**
	 * The activity under test. The quit test replaces it with a new one after the first has
	 * exited.
	 */
	private MainActivity main;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is started once for the class rather than per test, using SearchJobsTest's
		// shared process handle.
		SearchJobsTest.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		SearchJobsTest.stopServer();
	}

	@Before
	public void startProgram() {
		// A new process: no download manager yet, so no download running.
		ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
		// Both fields are static, so without this they would carry over from earlier tests in the
		// same JVM.
		DownloadManager.activeCount = 0;
		main = StartProgram.start();
	}

	/** This test's own call: what a start outside local mode does, with no licence stored. */
	private void unlicensed() {
		// Clearing licensed and giving the manager this app's context before initLicense leaves
		// the program unlicensed, which the trial and activation tests rely on.
		LicenseManager.licensed = false;
		LicenseManager.appContext = main.getApplicationContext();
		LicenseManager.initLicense();
	}

	private static void back(MainActivity activity) {
		// Calls onKeyDown directly with a back key-down event rather than dispatching the key
		// through the window.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private Intent nextStarted() {
		// Pops the next activity intent recorded by the shadow, or null if none was started.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void helpShowsTheHelpPageAndItsLinksOpenInTheBrowser() {
		main.findViewById(R.id.lin_menu_help).performClick();
		Intent open = nextStarted();
		// Robolectric records activity starts without running them, so the help activity is built
		// from the intent the menu tap recorded.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();
		WebView page = help.findViewById(R.id.main_webview);
		assertEquals(VideoUrls.getHelpPageUrl(main), shadowOf(page).getLastLoadedUrl());
		String link = "http://m.clips.example/android/faq.php";
		// A link followed inside the help page is expected to load in the main activity's web view
		// and to finish the help activity.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		assertEquals(link, shadowOf((WebView) main.findViewById(R.id.main_webview)).getLastLoadedUrl());
		assertTrue(help.isFinishing());

		// A second help activity is built from the same intent to check that the return button
		// finishes it too.
		help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();
		help.findViewById(R.id.help_return).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutShowsTheVersion() {
		main.findViewById(R.id.lin_menu_about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
		// The about screen shows the app's version name, 1.0.
		assertEquals("Version 1.0", text(about.getWindow().getDecorView(), R.id.about_app_version));
		about.findViewById(R.id.bookmark_return).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void updateOffersTheNewerReleaseAndInstallsItsApk() throws Exception {
		// The configured update address must keep its expected prefix, even though the checks
		// below are answered by the local server.
		assertTrue(VideoUrls.getUpdateUrl(main).startsWith("https://support.vendor.example/"));
		// Silently at start: the stand-in's release 1.1 is newer than the app's 1.0.
		Dialog update = dialogWith(R.id.bt_update);
		// The update dialog, raised by the check at start, shows release 1.1 from the server's
		// answer.
		assertEquals("Video Grabber 1.1", text(update.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("1.1", text(update.getWindow().getDecorView(), R.id.tv_version));
		update.dismiss();

		// A manual check shows a progress dialog, which must close once the same update dialog
		// appears.
		main.findViewById(R.id.lin_menu_check_update).performClick();
		ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		update = dialogWith(R.id.bt_update);
		assertFalse(spinner.isShowing());
		// Storage is marked mounted before install, since the APK is written under
		// App.getApkDir().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		update.findViewById(R.id.bt_update).performClick();
		// The install path ends with the app killing its own process. After that, the saved APK
		// must match the served file byte for byte.
		waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/videograbber-1.1.apk")),
				Files.readAllBytes(new File(App.getApkDir(), "videograbber.apk").toPath()));
		// Notification 0 carries the download and must be auto-cancel. The install intent must
		// point at the saved file with the package-archive type.
		Notification progress = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals(Notification.FLAG_AUTO_CANCEL, progress.flags);
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(new File(App.getApkDir(), "videograbber.apk")).toString(), install.getData().toString());
	}

	@Test
	public void updateWhoseApkAddressAnswersWithARedirectFailsAndInstallsNothing() throws Exception {
		// Port 0 lets the OS pick a free port. Every path answers with a 302 redirect to another
		// host.
		HttpServer moved = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		moved.createContext("/", ex -> {
			ex.getResponseHeaders().set("Location", "http://support.vendor.example/update/videograbber-1.1.apk");
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		moved.start();
		try {
			HashMap<String, String> release = new HashMap<String, String>();
			release.put("version", "1.1");
			release.put("url", "http://127.0.0.1:" + moved.getAddress().getPort() + "/old.apk");
			UpdateChecker checker = new UpdateChecker(main);
			// updateInfo is set by reflection to a release whose url is the redirecting server.
			// onUpdateChecked then shows the update dialog as a real check would.
			ReflectionHelpers.setField(checker, "updateInfo", release);
			checker.onUpdateChecked();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// Any earlier APK is removed, so the final assertion shows that this attempt wrote
			// nothing.
			new File(App.getApkDir(), "videograbber.apk").delete();
			ShadowDialog.getLatestDialog().findViewById(R.id.bt_update).performClick();
			// A redirect must count as a failure: an error toast, no process kill and no APK file.
			waitFor(() -> main.getString(R.string.update_error).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowProcess.wasKilled(Process.myPid()));
			assertFalse(new File(App.getApkDir(), "videograbber.apk").exists());
		} finally {
			// stop(0) closes the server at once, even when an assertion failed.
			moved.stop(0);
		}
	}

	@Test
	public void updateCheckWithoutANewerReleaseSaysSoAndTheSpinnerGoesInEveryOutcome() throws Exception {
		// parseVersionCode must rank 1.1 above 1.0, so it is the installed version name, not the
		// parser, that decides the outcome below.
		assertTrue(VideoUtils.parseVersionCode("1.1") > VideoUtils.parseVersionCode("1.0"));
		// Raising the installed versionName to 1.1 means the server's 1.1 is not newer, so the
		// check ends with the latest-version toast.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
		main.findViewById(R.id.lin_menu_check_update).performClick();
		ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> !spinner.isShowing());
		assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());

		// With the server stopped the check fails, and its spinner must still close.
		SearchJobsTest.stopServer();
		try {
			main.findViewById(R.id.lin_menu_check_update).performClick();
			ProgressDialog failing = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(failing.isShowing());
			waitFor(() -> !failing.isShowing());
		} finally {
			SearchJobsTest.startServer();
		}
	}

	@Test
	public void activationIsRefusedOnlineAndByTheRegistrationCheck() throws Exception {
		// A device id is set on the telephony shadow before the licence manager is put in the
		// unlicensed state.
		shadowOf(main.getApplicationContext().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		unlicensed();
		// Starting a download while unlicensed shows the trial dialog, and its activate button
		// begins an online activation.
		main.findViewById(R.id.main_home_download).performClick();
		dialogWith(R.id.bt_continue_trial).findViewById(R.id.bt_active).performClick();
		// Each try, however fast the answer, ends with the spinner gone.
		for (int i = 0; i < 3; i++) {
			// Every try after the first is started through checkActivation. Each must toast the
			// failure and leave no progress dialog showing.
			if (i > 0) main.settingsPanel.checkActivation();
			waitFor(() -> "Activation failed".equals(ShadowToast.getTextOfLatestToast()));
			// Clearing the toast record makes the next try's toast the only one that can match.
			ShadowToast.reset();
			for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}
		assertFalse(LicenseManager.licensed);

		// No answer from the licence server: the registration dialog asks for e-mail and code.
		SearchJobsTest.stopServer();
		try {
			// With the server down, activation falls back to the registration dialog asking for
			// e-mail and code.
			main.settingsPanel.checkActivation();
			Dialog register = dialogWith(R.id.et_active_code);
			((EditText) register.findViewById(R.id.et_active_email)).setText("buyer@example.org");
			((EditText) register.findViewById(R.id.et_active_code)).setText("1234567890");
			// The entered code is refused: a failure toast, the dialog closed and the app still
			// unlicensed.
			register.findViewById(R.id.bt_active).performClick();
			assertEquals("Activation failed", ShadowToast.getTextOfLatestToast());
			assertFalse(register.isShowing());
			assertFalse(LicenseManager.licensed);
		} finally {
			SearchJobsTest.startServer();
		}
	}

	@Test
	public void trialCountsDownDownloadsThenExpiresAndBuyOpensTheStore() throws Exception {
		unlicensed();
		View results = search(main, "cat");
		// The stand-in stops, so the queued video can't be had and stays in the list.
		SearchJobsTest.stopServer();
		try {
			row(results, 0).findViewById(R.id.search_download_bt).performClick();
			Dialog trial = dialogWith(R.id.bt_continue_trial);
			// A fresh trial shows 10 downloads left. Continuing uses one, leaving 9, and queues
			// one item.
			assertEquals("Trial downloads left: 10", text(trial.getWindow().getDecorView(), R.id.dialog_remain_count));
			trial.findViewById(R.id.bt_continue_trial).performClick();
			waitFor(() -> UsageStore.getRemainCount(main) == 9);
			assertEquals(1, DownloadManager.items.size());

			// With the count forced to 0 the dialog says the trial has expired. Continuing still
			// ends in the could-not-get toast, and the queue stays at one item.
			UsageStore.saveRemainCount(main, 0);
			row(results, 1).findViewById(R.id.search_download_bt).performClick();
			trial = dialogWith(R.id.bt_continue_trial);
			assertEquals("The trial has expired", text(trial.getWindow().getDecorView(), R.id.dialog_remain_count));
			trial.findViewById(R.id.bt_continue_trial).performClick();
			waitFor(() -> "Could not get the video".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, DownloadManager.items.size());

			row(results, 1).findViewById(R.id.search_download_bt).performClick();
			// The buy button opens the address from VideoUrls.getStoreUrl.
			dialogWith(R.id.bt_buy).findViewById(R.id.bt_buy).performClick();
			assertEquals(VideoUrls.getStoreUrl(main), nextStarted().getData().toString());
		} finally {
			SearchJobsTest.startServer();
		}
	}

	@Test
	public void appPageAndContactOpenTheirIntents() {
		main.findViewById(R.id.lin_menu_app).performClick();
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(VideoUrls.getHomePageUrl(main), page.getData().toString());
		// Contact starts a SENDTO intent to the support mail address.
		main.findViewById(R.id.lin_menu_contact_us).performClick();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@vendor.example", mail.getData().toString());
		// With no mail app the tap opens nothing and the menu stays.
		shadowOf(main.getApplication()).checkActivities(true);
		main.findViewById(R.id.lin_menu_contact_us).performClick();
		assertNull(nextStarted());
		assertFalse(main.isFinishing());
	}

	@Test
	public void quitAsksWhileDownloadsRunAndBackTwiceExits() throws Exception {
		SecurityManager none = System.getSecurityManager();
		// Every permission is allowed except exit, which throws with its status, so System.exit(0)
		// becomes a catchable SecurityException.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// On the menu tab with no download, the first back only toasts and the second back
			// exits with status 0.
			main.findViewById(R.id.main_bottome_menu_item).performClick();
			back(main);
			assertEquals("Press back again to return", ShadowToast.getTextOfLatestToast());
			try {
				back(main);
				fail();
			} catch (SecurityException exit) {
				assertEquals("exit 0", exit.getMessage());
			}
			assertTrue(main.isFinishing());

			// A new activity with one queued download. Back on the menu tab now asks before
			// quitting.
			main = StartProgram.start();
			View results = search(main, "cat");
			// The stand-in stops, so the queued video can't be had and stays in the list.
			SearchJobsTest.stopServer();
			try {
				row(results, 0).findViewById(R.id.search_download_bt).performClick();
				main.findViewById(R.id.main_bottome_menu_item).performClick();
				back(main);
				Dialog quit = dialogWith(R.id.bt_commit);
				assertEquals(main.getString(R.string.main_alertdialog_title_message),
						text(quit.getWindow().getDecorView(), R.id.tv_title));
				// Confirming in the quit dialog starts a HOME intent and leaves the activity
				// running.
				quit.findViewById(R.id.bt_commit).performClick();
				assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
				assertFalse(main.isFinishing());

				// From the quit menu entry, the dialog's bt_cancel button is the one that exits,
				// with status 0, even with a download queued.
				main.findViewById(R.id.lin_menu_quit).performClick();
				try {
					dialogWith(R.id.bt_cancel).findViewById(R.id.bt_cancel).performClick();
					fail();
				} catch (SecurityException exit) {
					assertEquals("exit 0", exit.getMessage());
				}
				assertTrue(main.isFinishing());
			} finally {
				SearchJobsTest.startServer();
			}
		} finally {
			// The previous security manager is restored even when an assertion fails.
			System.setSecurityManager(none);
		}
	}
}
