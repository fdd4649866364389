/*
 * Runs VideoDownloadTask against a local HttpServer to check pausing and resuming. The server
 * sends half of a seeded random body, holds the rest until the test releases a latch, and records
 * each Range header. The main test pauses the first task mid-file and checks the byte count stored
 * in DownloadDao. It then reschedules through DownloadManager and expects the resume to ask for
 * that offset and the file to match the body exactly. Three variants rerun it with a response of
 * unknown length or with a server that ignores Range.
 */
package com.torneno.videograbber.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.model.DownloadEvents;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.util.context.ContextHolder;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTaskTest {
	private final byte[] body = new byte[200000];
	private final int half = body.length / 2;
	private final List<String> ranges = new ArrayList<String>();
	private final CountDownLatch release = new CountDownLatch(1);
	private HttpServer server;
	/**
	 * The 1-based number of the response sent without a length; 0 means every response carries
	 * one.
	 */
	private int chunked;
	private boolean rangeIgnored;

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Serves body with Range (or, rangeIgnored, whole with 200; response number chunked without its
	 * length); the first response stops after half until the test releases it.
	 */
	private String serve() throws Exception {
		new Random(1).nextBytes(body);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/v.mp4", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			// The start comes from the Range digits, so "bytes=120000-" gives 120000. Unless
			// rangeIgnored is set, every request must carry a Range header.
			int from = rangeIgnored ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// A length of 0 makes HttpServer send the body chunked, with no Content-Length.
			exchange.sendResponseHeaders(rangeIgnored ? 200 : 206, ranges.size() == chunked ? 0 : body.length - from);
			OutputStream out = exchange.getResponseBody();
			// The split depends on the start and not on the response count. In the rangeIgnored
			// run the resume also starts at 0, so it gets half, then the rest at once because the
			// latch is already open.
			int upTo = from == 0 ? half : body.length;
			out.write(body, from, upTo - from);
			out.flush();
			try {
				release.await();
				out.write(body, upTo, body.length - upTo);
			} catch (Exception e) {
				// the paused client has hung up
			}
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
	}

	/**
	 * get() waits for the background work. Idling the main looper then runs what was posted to the
	 * main thread, such as status changes and broadcasts.
	 */
	private static void finish(VideoDownloadTask task) throws Exception {
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pausedDownloadResumesFromTheStoredBytesToTheWholeFile() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ContextHolder.context = ctx;
		// Clears DownloadManager's static lists and count, which would otherwise carry over from
		// another test.
		DownloadManager.items = new ArrayList();
		DownloadManager.activeTasks = new ArrayList<VideoDownloadTask>();
		DownloadManager.activeCount = 0;
		File file = File.createTempFile("video", ".mp4");
		DownloadItem item = new DownloadItem();
		item.setVideoUrl("http://m.youtube.com/watch?v=7");
		item.setUrl(serve());
		item.setFilePath(file.getPath());
		assertTrue(DownloadDao.insertDownload(ctx, item));

		DownloadManager.addItem(item);
		VideoDownloadTask first = DownloadManager.activeTasks.get(0);
		while (item.getDownloaded() < half) {
			Thread.sleep(10);
		}
		first.pause();
		// Once released, the server writes on and the task may read part of it before stopping.
		// The stored count therefore falls anywhere from half up to just under the body length.
		release.countDown();
		finish(first);
		int stored = DownloadDao.getDownFileSize(ctx, item.getSourceUrl());
		assertTrue(stored >= half && stored < body.length);
		// The paused item carries status 3, and setting 1 lets scheduleDownloads pick it up again.
		assertEquals(3, item.getStatus());

		item.setStatus(1);
		DownloadManager.scheduleDownloads();
		finish(DownloadManager.activeTasks.get(0));
		assertEquals("bytes=" + stored + "-", ranges.get(1));
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		DownloadItem done = (DownloadItem) DownloadDao.queryByFinished(ctx, 1).get(0);
		assertEquals(body.length, done.getDownFileSize());
		assertEquals(body.length, done.getTotalSize());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(DownloadEvents.FINISH, last.getAction());
		assertEquals(item, last.getSerializableExtra("down"));
	}

	@Test
	public void resumeAfterAFirstAnswerWithoutLengthStoresTheWholeSize() throws Exception {
		chunked = 1;
		// Here the first response has no length, so the total size has to come from the resumed
		// response.
		pausedDownloadResumesFromTheStoredBytesToTheWholeFile();
	}

	@Test
	public void resumeAnsweredWithoutLengthGoesOnFromTheStoredBytes() throws Exception {
		chunked = 2;
		pausedDownloadResumesFromTheStoredBytesToTheWholeFile();
	}

	@Test
	public void resumeAnsweredWithTheWholeFileWritesItFromTheStart() throws Exception {
		rangeIgnored = true;
		pausedDownloadResumesFromTheStoredBytesToTheWholeFile();
	}

	@Test
	public void streamThatCannotBeOpenedEndsInErrorAndATaskStoppedBeforeItRunsFetchesNothing() throws Exception {
		ContextHolder.context = RuntimeEnvironment.getApplication();
		DownloadManager.items = new ArrayList();
		DownloadManager.activeTasks = new ArrayList<VideoDownloadTask>();
		DownloadManager.activeCount = 0;
		DownloadItem item = new DownloadItem();
		String url = serve();
		// With the rtsp scheme the task cannot open the stream, and no request reaches the server.
		item.setUrl(url.replace("http:", "rtsp:"));
		item.setFilePath(File.createTempFile("video", ".mp4").getPath());
		DownloadManager.addItem(item);
		VideoDownloadTask task = DownloadManager.activeTasks.get(0);
		finish(task);
		assertEquals(4, task.getState());
		assertEquals(-1, item.getStatus());

		DownloadManager.items.clear(); // the failed item is not scheduled again
		item.setUrl(url);
		// Released so that no server thread is left waiting on the latch.
		release.countDown();
		VideoDownloadTask stopped = new VideoDownloadTask(item);
		// Stopping before executeOnExecutor must end in state 3 without any request, so ranges
		// stays empty across both attempts.
		stopped.stopDownload();
		stopped.executeOnExecutor(DownloadManager.executor, "");
		finish(stopped);
		assertEquals(3, stopped.getState());
		assertTrue(ranges.isEmpty());
	}
}
