/*
 * Drives Action's engine through WallpaperSystem, then checks pixels of its screen bitmap and the
 * now* fields of its MyContent nodes. square uses a 1024 x 1024 surface and waits 60 ms, so at
 * least one 30 ms frame has been drawn. assertScene samples fixed points for one scene's colours
 * and checks whether a bird shows. launched counts fireworks that have left their resting place.
 * The tests cover scene choice, the clock-driven scene, night effects, touches, automatic
 * fireworks, scrolling and first-start preference handling.
 */
package uistore.fieldsystem.castleandsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import jp.co.fieldsystem.livewallpaper_lib.MyContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class WallpaperTest {
	// The placeholders' colours: sky, castle and ground for day, evening and night.
	static final int[] SKY = { 0xff6eb4f0, 0xfff08c3c, 0xff101838 };
	static final int[] CASTLE = { 0xffe8dcc0, 0xffb06a50, 0xff404860 };
	static final int[] GROUND = { 0xff4c9a3c, 0xff7a5a2a, 0xff1c2a1c };
	/**
	 * The placeholders' colours for cloud and bird.
	 */
	static final int CLOUD = 0xffffffff, BIRD = 0xff202020;

	/** On a 1024 x 1024 surface a pixel is a scene unit. */
	static WallpaperSystem square(String timeScene, int fireInterval) throws Exception {
		WallpaperSystem w = new WallpaperSystem(1024, 1024, false, timeScene, fireInterval);
		w.run(60);
		return w;
	}

	static void assertScene(int scene, WallpaperSystem w) {
		assertEquals(SKY[scene], w.screen.getPixel(50, 150));
		assertEquals(CASTLE[scene], w.screen.getPixel(512, 600));
		// This point beside the castle must still be sky; a castle image enlarged for the xhdpi
		// density would cover it.
		assertEquals("images keep their size", SKY[scene], w.screen.getPixel(640, 600));
		assertEquals(GROUND[scene], w.screen.getPixel(100, 850));
		MyContent bird = w.engine.myBird2;
		// Samples a point 20 right of and 12 below the bird's top-left corner; it must be
		// bird-coloured only in scene 1.
		int birdPixel = w.screen.getPixel((int) bird.nowX + 20, (int) bird.nowY + 12);
		assertEquals("birds fly in the evening alone", scene == 1, birdPixel == BIRD);
	}

	/** Fireworks that have left their place off the top-left corner. */
	static int launched(WallpaperSystem w) {
		int launched = 0;
		for (MyContent fire : w.engine.myFire) {
			// A firework at rest sits at y ≤ -height, entirely above the scene, so any lower
			// position counts as launched.
			launched += fire.nowY > -fire.getHeight() ? 1 : 0;
		}
		return launched;
	}

	@Test
	public void sceneIsDrawnAndCloudsMove() throws Exception {
		WallpaperSystem w = square("0", 0);
		assertScene(0, w);
		MyContent cloud = w.engine.myCloud_m2;
		// A point inside the cloud's image, which must be white at first.
		int x = (int) cloud.nowX + 10, y = (int) cloud.nowY + 35;
		assertEquals(CLOUD, w.screen.getPixel(x, y));
		w.run(5000);
		// The cloud must drift right at 1364 units per 232000 ms: 5000 ms gives about 29.4 units,
		// within 1.
		assertEquals(x - 10 + 5000 * 1364 / 232000f, cloud.nowX, 1);
		// Once the cloud has moved on, the same pixel shows sky.
		assertEquals(SKY[0], w.screen.getPixel(x, y));
	}

	@Test
	public void timeSceneChoosesDayEveningOrNight() throws Exception {
		for (int scene = 0; scene <= 2; scene++) {
			assertScene(scene, square("" + scene, 0));
		}
	}

	@Test
	public void timeScene99FollowsTheClock() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		int[][] hourToScene = { { 5, 2 }, { 6, 0 }, { 15, 0 }, { 16, 1 }, { 19, 1 }, { 20, 2 } };
		try {
			for (int[] hs : hourToScene) {
				int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
				// Chooses a shift in -11..12 so that local time lands on the wanted hour. For
				// example, at UTC hour 10 with a wanted hour of 5: floorMod(6, 24) - 11 = -5,
				// giving GMT-05:00.
				int shift = Math.floorMod(hs[0] - utcHour + 11, 24) - 11;
				TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", shift)));
				assertScene(hs[1], square("99", 0));
			}
		} finally {
			// Restores the default zone so later tests see the real clock.
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void starsTwinkleAndDustStreaksAtNightOnly() throws Exception {
		WallpaperSystem w = square("2", 0);
		MyContent star = w.engine.myStar[0], dust = w.engine.myStarDust[0];
		float dustX = dust.nowX, dustY = dust.nowY;
		Set<Integer> starAlphas = new HashSet<Integer>();
		int dustAlpha = 0;
		// Twenty frames of 30 ms each, sampling the star's alpha and the dust's largest alpha.
		for (int i = 0; i < 20; i++) {
			w.run(30);
			starAlphas.add(star.nowAlpha);
			dustAlpha = Math.max(dustAlpha, dust.nowAlpha);
		}
		assertTrue(star.visible);
		// More than three distinct alphas shows that the star is twinkling rather than fixed.
		assertTrue(starAlphas.size() > 3);
		assertTrue(dust.getWidth() > 0 && dustAlpha > 0);
		// The dust streak must have moved left and down.
		assertTrue(dust.nowX < dustX && dust.nowY > dustY);

		w = square("0", 0);
		assertFalse(w.engine.myStar[0].visible);
		// A width of 0 means the dust has no image outside the night scene.
		assertEquals(0, w.engine.myStarDust[0].getWidth());
	}

	@Test
	public void touchAtNightLaunchesAFireworkThere() throws Exception {
		WallpaperSystem w = square("2", 0);
		w.touch(512, 300);
		MyContent fire = w.engine.myFire[0];
		assertTrue(fire.visible && fire.animStartFlag);
		w.run(1200);
		// After 1200 ms, the firework's centre must sit on the touched point.
		assertEquals(512, fire.nowX + fire.getWidth() / 2f, 1);
		assertEquals(300, fire.nowY + fire.getHeight() / 2f, 1);
		w.run(500);
		// By 1700 ms, the burst has grown to about full scale.
		assertEquals(1.0f, fire.nowScaleX, 0.05f);
		int burst = w.screen.getPixel(512, 300);
		assertNotEquals(SKY[2], burst);
		// The burst differs from white, which shows a colour filter tinted it.
		assertNotEquals("tinted", CLOUD, burst);
		w.run(900);
		assertFalse(fire.animStartFlag);
		assertEquals(SKY[2], w.screen.getPixel(512, 300));

		w.touch(512, 700);
		// A touch below y 600 starts no firework.
		assertFalse("none below y 600", fire.animStartFlag);
		for (String scene : new String[] { "0", "1" }) {
			w = square(scene, 0);
			w.touch(512, 300);
			w.run(60);
			assertFalse(w.engine.myFire[0].animStartFlag);
		}
	}

	@Test
	public void fireworksGoUpByThemselvesAtNight() throws Exception {
		// Pairs of stored FireInterval and the number of fireworks expected to launch in 4000 ms.
		int[][] intervalToCount = { { 3, 4 }, { 1, 1 }, { 0, 0 } };
		for (int[] ic : intervalToCount) {
			WallpaperSystem w = square("2", ic[0]);
			w.run(4000);
			assertEquals("FireInterval " + ic[0], ic[1], launched(w));
		}
	}

	@Test
	public void xOffsetEasesTheLayerAndPreviewCentresIt() throws Exception {
		// 720 x 1280: 1.25 pixels a unit, 576 units shown of 1024, 448 to scroll.
		WallpaperSystem w = new WallpaperSystem(720, 1280, false, "2", 0);
		w.run(60);
		// At offset 0, the layer is not shifted at all.
		assertEquals(0, w.engine.myLw.nowX, 0);
		w.offset(1);
		w.run(30);
		// One frame after the offset changes, the layer is only part of the way there, so it eases
		// rather than jumps.
		assertTrue(w.engine.myLw.nowX < 0 && w.engine.myLw.nowX > -448);
		w.run(3000);
		// Settles at offset 1 times the 448 units of scroll.
		assertEquals(-448, w.engine.myLw.nowX, 0.01);
		w.touch(360, 300);
		MyContent fire = w.engine.myFire[0];
		// Screen x 360 is 360 / 1.25 = 288 units, plus the 448-unit shift, which places the
		// firework's centre at scene x 736.
		assertEquals(288 + 448, fire.nowX + fire.getWidth() / 2f, 1);

		w = new WallpaperSystem(720, 1280, true, "2", 0);
		w.offset(1);
		w.run(3000);
		// In preview, the scroll follows the preview x rather than the offset, and the layer
		// settles at -224, half of 448.
		assertEquals(-224, w.engine.myLw.nowX, 0.01);
	}

	@Test
	public void firstStartResetsThePreferencesOnce() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(Action.SHARED_PREFS_NAME, 0);
		prefs.edit().putString("stale", "x").commit();
		// A null timeScene stores nothing, so only the wallpaper's own first-start reset acts on
		// the preferences.
		new WallpaperSystem(1024, 1024, false, null, 0);
		assertFalse(prefs.contains("stale"));
		assertEquals("99", prefs.getString("TimeScene", null));
		assertEquals(3, prefs.getInt("FireInterval", -1));

		// Values stored after the first start must survive the next start unchanged.
		prefs.edit().putString("TimeScene", "2").putInt("FireInterval", 0).commit();
		WallpaperSystem w = new WallpaperSystem(1024, 1024, false, null, 0);
		assertEquals("2", prefs.getString("TimeScene", null));
		assertEquals(0, prefs.getInt("FireInterval", -1));
		w.run(4000);
		assertEquals("the stored FireInterval holds after a restart", 0, launched(w));
	}
}
