/*
 * Checks the copy of game assets into the files dir when the game starts, keyed on Version.txt,
 * which holds the version code as one byte (11). Each test starts FeedDog again to run the check
 * once more. An equal code skips the copy, while an older code or an empty file causes a fresh
 * copy and a rewrite of the current code.
 */
package org.cocos2dx.ralbenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbenor.feeddog.FeedDog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RalbeNorActivityTest {

	private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
	private final File version = new File(dir, "Version.txt");
	private final File mainLua = new File(dir, "scripts/main.lua");

	private void startGame() {
		Robolectric.buildActivity(FeedDog.class).setup();
	}

	@Test
	public void firstStartCopiesAssetsAndWritesVersionCode() throws Exception {
		startGame();
		// The copied main.lua must match the asset's contents exactly.
		assertEquals("print(\"main\")\n", new String(Files.readAllBytes(mainLua.toPath())));
		assertTrue(new File(dir, "scripts/app/config.lua").isFile());
		assertArrayEquals(new byte[] {11}, Files.readAllBytes(version.toPath()));
	}

	@Test
	public void sameVersionCodeCopiesNothing() throws Exception {
		startGame();
		// Deleting main.lua makes a skipped copy visible, because the file then stays missing.
		assertTrue(mainLua.delete());
		startGame();
		assertFalse(mainLua.exists());
		assertArrayEquals(new byte[] {11}, Files.readAllBytes(version.toPath()));
	}

	@Test
	public void olderOrEmptyVersionCopiesAgainAndWritesCurrentCode() throws Exception {
		// Both an older code (10) and a zero-length file count as out of date.
		for (byte[] stored : new byte[][] {{10}, {}}) {
			startGame();
			assertTrue(mainLua.delete());
			Files.write(version.toPath(), stored);
			startGame();
			assertTrue(mainLua.isFile());
			assertArrayEquals(new byte[] {11}, Files.readAllBytes(version.toPath()));
		}
	}
}
