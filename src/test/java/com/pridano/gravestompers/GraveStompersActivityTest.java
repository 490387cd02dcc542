/*
 * Checks under Robolectric that starting GraveStompersActivity unpacks a data archive into the app
 * directory without overwriting existing files, and that banners handed over through TapjoyConnect
 * are added, scaled and removed. makeAppDir creates the directory before each test and
 * removeAppDir deletes it afterwards, so no files carry over between tests. show sends a banner
 * through the handler the activity registered, then runs the queued message.
 */
package com.pridano.gravestompers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraveStompersActivityTest
{
	// Made by the installer on a phone, before the first start.
	private static final File APP_DIR = new File("/data/data/com.pridano.gravestompers");

	@Before
	public void makeAppDir()
	{
		// mkdirs returns false if the directory already exists, so a directory left behind by an
		// earlier run fails the test here.
		assertTrue(APP_DIR.mkdirs());
	}

	@After
	public void removeAppDir() throws Exception
	{
		// Reverse order puts children before their parents, so each directory is empty by the time
		// it is deleted; delete failures are ignored.
		Files.walk(APP_DIR.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
	}

	private static String read(String name) throws Exception
	{
		// Decodes with the platform default charset; the expected strings are plain ASCII.
		return new String(Files.readAllBytes(new File(APP_DIR, name).toPath()));
	}

	private static GraveStompersActivity start()
	{
		// setup runs create, start and resume, so unpacking and handler registration are done on
		// return.
		return Robolectric.buildActivity(GraveStompersActivity.class).setup().get();
	}

	private static View banner(GraveStompersActivity activity, int width, int height)
	{
		View banner = new View(activity);
		banner.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return banner;
	}

	// Tapjoy hands over the banner and calls the handler that the activity registered.
	private static void show(View banner)
	{
		TapjoyConnect.showBannerAd(banner, 10, 20);
		// The handler message is only queued, so idling the main looper delivers it before the
		// test inspects the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startUnpacksEveryEntryOfTheDataArchive() throws Exception
	{
		start();
		assertTrue(new File(APP_DIR, "placeholder").isDirectory());
		assertEquals("Placeholder for the game data.\n", read("placeholder/level.txt"));
		assertEquals("Placeholder for a sound.\n", read("placeholder/sounds/sound.txt"));
		assertEquals("placeholder 1\n", read("version.txt"));
	}

	@Test
	public void startLeavesAnExistingFileAsItIs() throws Exception
	{
		Files.write(new File(APP_DIR, "version.txt").toPath(), "old".getBytes());
		start();
		assertEquals("old", read("version.txt"));
	}

	@Test
	public void showScalesAWideBannerToTheScreenAndPlacesItAtTapjoysOffsets()
	{
		GraveStompersActivity activity = start();
		View banner = banner(activity, 480, 72);
		show(banner);
		ViewGroup layout = (ViewGroup) banner.getParent();
		assertSame(activity.findViewById(android.R.id.content), layout.getParent());
		// The 480x72 banner scaled to width 320 gets height 72*320/480 = 48, which keeps its
		// aspect ratio.
		assertEquals(320, banner.getLayoutParams().width);
		assertEquals(48, banner.getLayoutParams().height);
		// Tapjoy's x and y offsets become padding on the wrapping layout, not margins on the
		// banner.
		assertEquals(10, layout.getPaddingLeft());
		assertEquals(20, layout.getPaddingTop());
	}

	@Test
	public void removeTakesTheBannerOut()
	{
		View banner = banner(start(), 480, 72);
		show(banner);
		TapjoyConnect.removeBannerAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(banner.getParent());
	}

	@Test
	public void showKeepsAFittingBannerAndAddsNothingWithoutOne()
	{
		GraveStompersActivity activity = start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		View fitting = banner(activity, 200, 50);
		show(fitting);
		assertEquals(200, fitting.getLayoutParams().width);
		assertEquals(50, fitting.getLayoutParams().height);
		int shown = content.getChildCount();
		// A null banner must add no child, and the earlier banner must stay where it is.
		show(null);
		assertEquals(shown, content.getChildCount());
		assertSame(content, fitting.getParent().getParent());
	}
}
