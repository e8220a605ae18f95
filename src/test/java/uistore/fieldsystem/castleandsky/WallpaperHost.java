package uistore.fieldsystem.castleandsky;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Example, the stand-in for Android's wallpaper system and picker: runs the wallpaper through
 * WallpaperSystem, then opens its settings screen, and writes what each shows to target/.
 * mvn -q test -Dtest=WallpaperHost [-DtimeScene=2] [-DfireInterval=3] [-Doffset=0.5]
 * [-Dtouches=360,300;200,400] [-Dseconds=3] [-Dpreview=true] [-Dsize=720x1280]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperHost {
	/** Touches go in this long before the picture, so that their fireworks have risen and burst. */
	static final long TOUCH_MS = 1600;

	@Test
	public void run() throws Exception {
		String[] size = System.getProperty("size", "720x1280").split("x");
		String timeScene = System.getProperty("timeScene", "99");
		int fireInterval = Integer.getInteger("fireInterval", 3);
		float offset = Float.parseFloat(System.getProperty("offset", "0.5"));
		String touches = System.getProperty("touches", "");
		long ms = (long) (1000 * Double.parseDouble(System.getProperty("seconds", "3")));
		boolean preview = Boolean.getBoolean("preview");

		WallpaperSystem w = new WallpaperSystem(Integer.parseInt(size[0]),
				Integer.parseInt(size[1]), preview, timeScene, fireInterval);
		w.offset(offset);
		w.run(Math.max(0, ms - TOUCH_MS));
		for (String touch : touches.split(";")) {
			if (!touch.isEmpty()) {
				String[] xy = touch.split(",");
				w.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
		}
		w.run(Math.min(ms, TOUCH_MS));
		write(w.screen, "target/wallpaper.png");
		System.out.printf("Wallpaper %sx%s%s, TimeScene %s, FireInterval %d, x offset %s, touches [%s],"
				+ " %d ms: target/wallpaper.png%n", size[0], size[1], preview ? " in preview" : "",
				timeScene, fireInterval, offset, touches, ms);

		View screen = Robolectric.buildActivity(Setting.class).setup().get().getWindow()
				.getDecorView();
		Bitmap settings = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(settings));
		write(settings, "target/settings.png");
		System.out.println("Settings screen: target/settings.png");
	}

	static void write(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
