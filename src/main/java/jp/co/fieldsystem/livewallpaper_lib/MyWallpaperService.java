package jp.co.fieldsystem.livewallpaper_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * A live wallpaper whose engine draws a scene of MyContent nodes, w x h units scaled to cover the
 * screen, about every 30 ms while it is visible.
 */
public abstract class MyWallpaperService extends WallpaperService {

	private static final int FRAME_MS = 30;

	public abstract class MyEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		public MyCommon myCommon = new MyCommon();

		private final Context mContext;
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private final MyContent mRoot;
		private SharedPreferences mPref;
		private SurfaceHolder mHolder;
		private int mSurfaceWidth, mSurfaceHeight;
		private float mViewWidth = 1, mViewHeight = 1, mAlign;
		private float mPreviewX, mXOffset, mYOffset;
		private int mBgColor;
		private boolean mVisible;
		private long mLastTime;

		private final Runnable mFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

		public MyEngine(Context context) {
			mContext = context;
			mRoot = new MyContent(context.getResources());
		}

		/** Builds the scene, once, when the engine is created. */
		public abstract void startAction();

		/** Called with the surface's size whenever it changes and whenever the engine shows again. */
		public abstract void reStartAction(int width, int height);

		/** Called each frame with the time now, the ms since the last frame and the offsets. */
		public abstract void roopAction(long now, long elapsed, float xOffset, float yOffset);

		/** A touch, with the event's action and the point in scene units. */
		public abstract void touchAction(int action, int x, int y);

		public abstract String prefName();

		public abstract void prefChangeAction(String key);

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			mPref = mContext.getSharedPreferences(prefName(), Context.MODE_PRIVATE);
			mPref.registerOnSharedPreferenceChangeListener(this);
			startAction();
			prefChangeAction(null);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mVisible = false;
			mHandler.removeCallbacks(mFrame);
			mPref.unregisterOnSharedPreferenceChangeListener(this);
		}

		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			prefChangeAction(key);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				reStartAction(mSurfaceWidth, mSurfaceHeight);
				mLastTime = SystemClock.uptimeMillis();
				drawFrame();
			} else {
				mHandler.removeCallbacks(mFrame);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mHolder = holder;
			mSurfaceWidth = width;
			mSurfaceHeight = height;
			reStartAction(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mHolder = null;
			mHandler.removeCallbacks(mFrame);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep,
				int xPixels, int yPixels) {
			mXOffset = xOffset;
			mYOffset = yOffset;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			float uiPer = getUiPer();
			float x = event.getX() / uiPer + shift();
			float y = (event.getY() - top()) / uiPer;
			touchAction(event.getAction(), (int) x, (int) y);
		}

		private void drawFrame() {
			mHandler.removeCallbacks(mFrame);
			if (!mVisible || mHolder == null) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			roopAction(now, now - mLastTime, mXOffset, mYOffset);
			mLastTime = now;
			mRoot.update(now);
			Canvas canvas = mHolder.lockCanvas();
			if (canvas != null) {
				try {
					// Images keep their own pixel size, whatever the screen's density.
					canvas.setDensity(Bitmap.DENSITY_NONE);
					canvas.drawColor(mBgColor);
					float uiPer = getUiPer();
					canvas.translate(0, top());
					canvas.scale(uiPer, uiPer);
					float shift = shift();
					for (MyContent c : mRoot.children.values()) {
						canvas.save();
						canvas.translate(-shift * c.moveTypeX, 0);
						c.draw(canvas);
						canvas.restore();
					}
				} finally {
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
			mHandler.postDelayed(mFrame, FRAME_MS);
		}

		/**
		 * How far the screen's window is scrolled into the scene, in units: the overflow (scene
		 * units wider than the screen) times the x offset (the preview's in preview).
		 */
		private float shift() {
			float overflow = mViewWidth - mSurfaceWidth / getUiPer();
			return overflow * (isPreview() ? mPreviewX : mXOffset);
		}

		/** The screen's top in pixels from the scene's top, where the scene is taller than it. */
		private float top() {
			return (mSurfaceHeight - mViewHeight * getUiPer()) * mAlign;
		}

		// ----- scene -----

		public void setViewSize(float width, float height, float align) {
			mViewWidth = width;
			mViewHeight = height;
			mAlign = align;
		}

		/** Pixels per scene unit: the scene covers the screen. */
		public float getUiPer() {
			return Math.max(mSurfaceWidth / mViewWidth, mSurfaceHeight / mViewHeight);
		}

		public void setPreviewX(float x) {
			mPreviewX = x;
		}

		public void setBgColor(int color) {
			mBgColor = color;
		}

		public int getOrientation() {
			return mContext.getResources().getConfiguration().orientation;
		}

		public void set(String name) {
			mRoot.set(name);
		}

		public MyContent get(String name) {
			return mRoot.get(name);
		}

		public void unsetAll() {
			mRoot.children.clear();
		}

		// ----- preferences -----

		public boolean readBooleanData(String key) {
			return mPref.getBoolean(key, false);
		}

		public void saveBooleanData(String key, boolean value) {
			mPref.edit().putBoolean(key, value).commit();
		}

		public String readStringData(String key) {
			return mPref.getString(key, "");
		}

		public void saveStringData(String key, String value) {
			mPref.edit().putString(key, value).commit();
		}

		public int readIntData(String key) {
			return mPref.getInt(key, 0);
		}

		public void saveIntData(String key, int value) {
			mPref.edit().putInt(key, value).commit();
		}

		public void allDeletePrefData() {
			mPref.edit().clear().commit();
		}
	}
}
