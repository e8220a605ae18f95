package uistore.fieldsystem.castleandsky;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

/**
 * Does the part of Android's wallpaper system that Robolectric lacks: binds Action, attaches its
 * engine, hands it a surface that draws into a Bitmap, shows it, scrolls it, touches it and lets
 * the looper's time pass.
 */
class WallpaperSystem {
	final Action.ActionEngine engine;
	final Bitmap screen;

	/** Starts the wallpaper; a non-null timeScene is then stored with fireInterval, as Setting would. */
	WallpaperSystem(int width, int height, boolean preview, String timeScene, int fireInterval)
			throws Exception {
		engine = (Action.ActionEngine) Robolectric.setupService(Action.class).onCreateEngine();
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Object wrapper = ((Unsafe) unsafe.get(null)).allocateInstance(Class.forName(
				"android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(screen);
			}
		};
		engine.onCreate(holder);
		if (timeScene != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences(Action.SHARED_PREFS_NAME, 0)
					.edit().putString("TimeScene", timeScene).putInt("FireInterval", fireInterval)
					.commit();
		}
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	void offset(float x) {
		engine.onOffsetsChanged(x, 0, 0, 0, 0, 0);
	}

	/** A finger put down at (x, y) screen pixels. */
	void touch(float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
