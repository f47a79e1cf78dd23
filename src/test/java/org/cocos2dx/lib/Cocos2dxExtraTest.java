/*
 * Tests the engine's extra helpers on one FeedDog built per test: the intents for a URL and a
 * package, manifest version and meta-data lookups with their null fallbacks, and downloads from a
 * local HTTP server. Downloads report to Lua later, not during the call. So awaitRelease keeps
 * draining the main looper and polling the Lua bridge's log lines until that function id is
 * released. The tests check the order of those "call" and "release" lines.
 */
package org.cocos2dx.lib;

import static org.cocos2dx.lib.Logged.LUA;
import static org.cocos2dx.lib.Logged.messages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ralbenor.feeddog.FeedDog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxExtraTest {

	/**
	 * A field initializer, so each test method gets a fresh activity; saved lies in its cache dir
	 * and serves as both the download target and the install path.
	 */
	private final FeedDog game = Robolectric.buildActivity(FeedDog.class).setup().get();
	private final File saved = new File(game.getCacheDir(), "update.apk");

	@Test
	public void openUrlAndInstallPackageStartTheirIntents() {
		Cocos2dxExtra.openURL("https://example.org/feeddog");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.org/feeddog"), view.getData());

		// No download is needed here; the intent must carry the path as a file URI plus the
		// package-archive MIME type.
		Cocos2dxExtra.installPackage(saved.getPath());
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void versionAndMetaDataComeFromTheManifest() {
		assertEquals(11, Cocos2dxExtra.getVersionCode());
		assertEquals("2.2.6", Cocos2dxExtra.getVersionName());
		assertEquals("2.2.6", Cocos2dxExtra.getVersionName(game));
		assertEquals("official", Cocos2dxExtra.getChannelName());
		assertEquals("official", Cocos2dxExtra.getMetaValue("channel_name"));
		assertEquals("official", Cocos2dxExtra.getMetaValue(game, "channel_name"));
		assertNull(Cocos2dxExtra.getMetaValue("absent"));
		// A null context or null key gives null from getMetaValue and 0 from getMetaValueByInt
		// instead of throwing.
		assertNull(Cocos2dxExtra.getMetaValue(null, "channel_name"));
		assertNull(Cocos2dxExtra.getMetaValue(game, null));
		assertEquals(0, Cocos2dxExtra.getMetaValueByInt(game, "absent"));
		assertEquals(0, Cocos2dxExtra.getMetaValueByInt(null, "channel_name"));
		assertEquals(0, Cocos2dxExtra.getMetaValueByInt(game, null));
	}

	/** Runs the main looper until the Lua function is released, for at most 20 s; returns all calls to Lua. */
	private static List<String> awaitRelease(int luaFunc) throws InterruptedException {
		// Waits in real time, sleeping 20 ms each round, so that work outside the main looper can
		// move on between idles.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			List<String> calls = messages(LUA);
			if (calls.contains("release " + luaFunc)) return calls;
			Thread.sleep(20);
		}
		// fail throws an AssertionError, so null is never actually returned.
		fail("no call reached Lua: " + messages(LUA));
		return null;
	}

	@Test
	public void downloadReportsProgressThenCompletes() throws Exception {
		// A 2 MiB body seeded with 1, so its bytes are the same on every run; 2 * 1024 * 1024
		// bytes is the 2048 reported as dltotal, so sizes are expected in KiB.
		byte[] body = new byte[2 * 1024 * 1024];
		new Random(1).nextBytes(body);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update.apk", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.createContext("/chunked.apk", exchange -> {
			// A length of 0 makes the JDK server send a chunked reply with no Content-Length; only
			// 3000 bytes are written.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body, 0, 3000);
			}
		});
		server.start();
		try {
			Cocos2dxExtra.dowLoadPackage("http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk", saved.getPath(), 5);
			List<String> calls = awaitRelease(5);
			// The first report must be inprogress, with the total already known; dlnow is left
			// open.
			assertTrue(calls.get(0), calls.get(0).startsWith("call 5 return {name='inprogress', dltotal=2048, dlnow="));
			assertEquals(List.of("call 5 return {name='completed', dltotal=2048, dlnow=2048}", "release 5"),
					calls.subList(calls.size() - 2, calls.size()));
			assertArrayEquals(body, Files.readAllBytes(saved.toPath()));

			Cocos2dxExtra.dowLoadPackage("http://127.0.0.1:" + server.getAddress().getPort() + "/chunked.apk", saved.getPath(), 6);
			// With no length, dltotal is 0, and the 3000 bytes count as 3000 / 1024 = 2 whole KiB.
			// subList starts at calls.size() because the log still holds the first download's
			// lines.
			assertEquals(List.of("call 6 return {name='completed', dltotal=0, dlnow=2}", "release 6"),
					awaitRelease(6).subList(calls.size(), calls.size() + 2));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void malformedUrlOrRefusedConnectionFails() throws Exception {
		// A string that is not a URL must give failed and then release, with no progress report.
		Cocos2dxExtra.dowLoadPackage("not a url", saved.getPath(), 5);
		assertEquals(List.of("call 5 return {name='failed'}", "release 5"), awaitRelease(5));

		int closedPort;
		// Binding port 0 and closing the socket yields a port that should refuse the connection
		// below.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Cocos2dxExtra.dowLoadPackage("http://127.0.0.1:" + closedPort + "/update.apk", saved.getPath(), 6);
		// Entries 0 and 1 are the malformed URL's pair, still in the log.
		assertEquals(List.of("call 6 return {name='failed'}", "release 6"), awaitRelease(6).subList(2, 4));
	}
}
