/*
 * Runs an animated live wallpaper of a castle under drifting clouds, birds, stars and fireworks,
 * built on the library's MyWallpaperService and MyEngine. startAction builds one parent layer "lw"
 * holding every sprite, and reStartAction re-rolls the stars and reads the saved scene. Each
 * frame, roopAction eases the layer toward the home-screen offset, works out the day, evening or
 * night scene, and swaps images through mfSettings when the scene changes. Night fireworks come
 * from a timer or a touch, through mfFireSet. Preference changes only set fields and the
 * mSettting_flag flag, and the next frame applies them.
 */
package uistore.fieldsystem.castleandsky;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import java.util.Calendar;
import java.util.Random;

import jp.co.fieldsystem.livewallpaper_lib.MyContent;
import jp.co.fieldsystem.livewallpaper_lib.MyWallpaperService;

public class Action extends MyWallpaperService {

	/**
	 * Preference file name, handed to the library through prefName().
	 */
	public static String SHARED_PREFS_NAME = "uistore.fieldsystem.castleandsky";

	@Override
	public Engine onCreateEngine() {
		return new ActionEngine(this.getApplicationContext());
	}

	/**
	 * Holds every sprite as a field and keeps the scene, timer and firework-slot state between the
	 * library's callbacks.
	 */
	class ActionEngine extends MyEngine {

		private int mWidth = 1000;
		private int mHeight = 1000;
		private static final float half = 0.5f;
		private static final float none = 0.0f;
		private static final float one = 1.0f;
		private static final float quart = 0.25f;
		private static final int dispWidth = 1024;
		private static final int dispHeight = 1024;
		/**
		 * 99 is a sentinel: unless getOrientation() returns 99, the next mfEasing call snaps the
		 * layer to its target instead of easing it.
		 */
		private int mOrient = 99;
		/**
		 * When true, the next roopAction calls mfSettings to reload images for the current scene;
		 * mfSettings clears it again.
		 */
		private boolean mSettting_flag = true;

		Random rand = new Random();

		// レイヤー
		MyContent myLw;
		private float mXOffset;

		// 各コンテンツ
		MyContent myBg, myBg_b, myBg_light;
		MyContent myCastle;
		MyContent myCloud_b0, myCloud_b1;
		MyContent myCloud_m0, myCloud_m1, myCloud_m2;
		MyContent myCloud_t0, myCloud_t1;
		MyContent myCloud_s0, myCloud_s1;
		MyContent myBird0, myBird1, myBird2, myBird3;

		/**
		 * Running id passed with each star bitmap in mfStar, so each star gets a different value.
		 */
		private int uid = 0;

		/**
		 * Each star's resting alpha (100 to 199), chosen in reStartAction; the array length sets
		 * the star count.
		 */
		private int[] mStar_a = new int[21];
		MyContent[] myStar = new MyContent[mStar_a.length];
		private int[] mStarDust_a = new int[1];
		MyContent[] myStarDust = new MyContent[mStarDust_a.length];

		private int[] mFire_a = new int[15];
		MyContent[] myFire = new MyContent[mFire_a.length];
		/**
		 * Index of the next fire slot to reuse; it wraps modulo 15, so the 16th launch reuses slot
		 * 0.
		 */
		private int mFire_cnt = 0;
		/**
		 * Milliseconds gathered toward the next automatic firework at night.
		 */
		private int mFireAuto_cnt = 0;
		private int[] mFireUp_a = new int[15];
		MyContent[] myFireUp = new MyContent[mFireUp_a.length];

		/**
		 * Scene forced from preferences: 0 day, 1 evening, 2 night, and 99 follows the clock.
		 */
		private int mTimeScene = 99;
		private int mFireInterval = 3;
		private int mHour = 99;
		private int mHourScene = 2;

		SharedPreferences mPref;

		// /////////////////////////////////////////////////
		// 初期化
		// /////////////////////////////////////////////////
		public ActionEngine(Context context) {
			super(context);
		}

		@Override
		public void startAction() {
			unsetAll();

			// 設定のリセット機能
			if (!readBooleanData("reset")) {
				allDeletePrefData();
				saveBooleanData("reset", true);

				/** ↓ここより下にリセットしたい項目を記述 ↓ **/
				saveStringData("TimeScene", "99");
				saveIntData("FireInterval", 3);
			}

			// プレビュー位置＆サイズ
			setPreviewX(half);
			setViewSize(dispWidth, dispHeight, half);
			setBgColor(Color.BLACK);

			// コンテンツ設定
			setContent();
		}

		// コンテンツ設定
		public void setContent() {
			// 親レイヤの作成
			set("lw");
			myLw = get("lw");
			myLw.setMoveTypeX(none);

			myLw.set("bg");
			myBg = myLw.get("bg");
			myBg.addImage(R.drawable.bg0);

			myLw.set("cloud_b0");
			myCloud_b0 = myLw.get("cloud_b0");
			myCloud_b0.addImage(R.drawable.cloud0_b);
			myCloud_b0.addAnim(320000);

			myLw.set("cloud_b1");
			myCloud_b1 = myLw.get("cloud_b1");
			myCloud_b1.addImage(R.drawable.cloud0_b);
			myCloud_b1.addAnim(320000);

			myLw.set("cloud_m0");
			myCloud_m0 = myLw.get("cloud_m0");
			myCloud_m0.addImage(R.drawable.cloud0_m0);
			myCloud_m0.addAnim(224000);

			myLw.set("cloud_m1");
			myCloud_m1 = myLw.get("cloud_m1");
			myCloud_m1.addImage(R.drawable.cloud0_m1);
			myCloud_m1.addAnim(208000);

			myLw.set("cloud_m2");
			myCloud_m2 = myLw.get("cloud_m2");
			myCloud_m2.addImage(R.drawable.cloud0_m2);
			myCloud_m2.addAnim(232000);

			// Stars get no image here; mfStar builds one shared bitmap and adds it to each of
			// them.
			for (int i = 0; i < myStar.length; i++) {
				myLw.set("star" + i);
				myStar[i] = myLw.get("star" + i);
			}
			mfStar();

			for (int i = 0; i < myStarDust.length; i++) {
				myLw.set("stardust" + i);
				myStarDust[i] = myLw.get("stardust" + i);
				myStarDust[i].addImage(R.drawable.stardust);
				myStarDust[i].nowDegrees = -40;
			}

			for (int i = 0; i < myFire.length; i++) {
				myLw.set("fire" + i);
				myFire[i] = myLw.get("fire" + i);
				// i % 3 picks one of three 3-frame fire sets, e.g. fire4 uses fire1_*; slots start
				// hidden just off the top-left corner.
				if (i % 3 == 0) {
					myFire[i].addImage(R.drawable.fire0_0, 60);
					myFire[i].addImage(R.drawable.fire0_1, 60);
					myFire[i].addImage(R.drawable.fire0_2, 60);
				} else if (i % 3 == 1) {
					myFire[i].addImage(R.drawable.fire1_0, 60);
					myFire[i].addImage(R.drawable.fire1_1, 60);
					myFire[i].addImage(R.drawable.fire1_2, 60);
				} else {
					myFire[i].addImage(R.drawable.fire2_0, 60);
					myFire[i].addImage(R.drawable.fire2_1, 60);
					myFire[i].addImage(R.drawable.fire2_2, 60);
				}
				myFire[i].visible = false;
				myFire[i].nowX = -myFire[i].getWidth();
				myFire[i].nowY = -myFire[i].getHeight();
				myFire[i].startImage(true);
			}

			for (int i = 0; i < myFireUp.length; i++) {
				myLw.set("fireup" + i);
				myFireUp[i] = myLw.get("fireup" + i);
				myFireUp[i].addImage(R.drawable.fireup);
				myFireUp[i].visible = false;
				myFireUp[i].nowX = -myFireUp[i].getWidth();
				myFireUp[i].nowY = -myFireUp[i].getHeight();
			}

			myLw.set("bg_b");
			myBg_b = myLw.get("bg_b");
			myBg_b.addImage(R.drawable.bg_bottom0);

			myLw.set("castle");
			myCastle = myLw.get("castle");
			myCastle.addImage(R.drawable.castle0);

			myLw.set("bg_light");
			myBg_light = myLw.get("bg_light");
			myBg_light.addImage(R.drawable.bg_light);

			myLw.set("bird0");
			myBird0 = myLw.get("bird0");
			for (int i = 0; i <= 7; i++) {
				myBird0.addImage(
						myCommon.getClassMember(R.drawable.class, "bird" + i),
						80);
			}
			myBird0.startImage(true);
			myBird0.addAnim(30000);

			myLw.set("bird1");
			myBird1 = myLw.get("bird1");
			for (int i = 0; i <= 7; i++) {
				myBird1.addImage(
						myCommon.getClassMember(R.drawable.class, "bird" + i),
						80);
			}
			myBird1.startImage(true);
			myBird1.addAnim(25000);

			myLw.set("bird2");
			myBird2 = myLw.get("bird2");
			for (int i = 0; i <= 7; i++) {
				myBird2.addImage(
						myCommon.getClassMember(R.drawable.class, "bird" + i),
						80);
			}
			myBird2.startImage(true);
			myBird2.addAnim(18000);

			myLw.set("bird3");
			myBird3 = myLw.get("bird3");
			for (int i = 0; i <= 7; i++) {
				myBird3.addImage(
						myCommon.getClassMember(R.drawable.class, "bird" + i),
						80);
			}
			myBird3.startImage(true);
			myBird3.addAnim(22000);

			myLw.set("cloud_t0");
			myCloud_t0 = myLw.get("cloud_t0");
			myCloud_t0.addImage(R.drawable.cloud0_t0);
			myCloud_t0.addAnim(120000);

			myLw.set("cloud_t1");
			myCloud_t1 = myLw.get("cloud_t1");
			myCloud_t1.addImage(R.drawable.cloud0_t1);
			myCloud_t1.addAnim(112000);

			myLw.set("cloud_s0");
			myCloud_s0 = myLw.get("cloud_s0");
			myCloud_s0.addImage(R.drawable.cloud0_s0);
			myCloud_s0.addAnim(120000);

			myLw.set("cloud_s1");
			myCloud_s1 = myLw.get("cloud_s1");
			myCloud_s1.addImage(R.drawable.cloud0_s1);
			myCloud_s1.addAnim(112000);
			// The start times passed below are this uptime minus a fixed amount, so each sprite
			// starts with a different offset.
			long nowTime = SystemClock.uptimeMillis();

			myCloud_b0.nowX = 0;
			myCloud_b0.nowY = 666;
			myCloud_b0.getAnim(0).toMove(dispWidth, myCloud_b0.nowY);
			myCloud_b0.startAnim(true);

			// cloud_b0 runs from 0 to dispWidth while cloud_b1, with the same image and duration,
			// runs from -width to 0.
			myCloud_b1.nowX = -myCloud_b1.getWidth();
			myCloud_b1.nowY = 666;
			myCloud_b1.getAnim(0).toMove(0, myCloud_b1.nowY);
			myCloud_b1.startAnim(true);

			myCloud_m0.nowX = -myCloud_m0.getWidth();
			myCloud_m0.nowY = 460;
			myCloud_m0.getAnim(0).toMove(dispWidth, myCloud_m0.nowY);
			myCloud_m0.startAnim(true, nowTime - 96000);

			myCloud_m1.nowX = -myCloud_m1.getWidth();
			myCloud_m1.nowY = 400;
			myCloud_m1.getAnim(0).toMove(dispWidth, myCloud_m1.nowY);
			myCloud_m1.startAnim(true);

			myCloud_m2.nowX = -myCloud_m2.getWidth();
			myCloud_m2.nowY = 520;
			myCloud_m2.getAnim(0).toMove(dispWidth, myCloud_m2.nowY);
			myCloud_m2.startAnim(true, nowTime - 200000);

			myCloud_t0.nowX = -myCloud_t0.getWidth();
			myCloud_t0.nowY = 0;
			myCloud_t0.getAnim(0).toMove(dispWidth, myCloud_t0.nowY);
			myCloud_t0.startAnim(true, nowTime - 80000);

			myCloud_t1.nowX = -myCloud_t1.getWidth();
			myCloud_t1.nowY = 0;
			myCloud_t1.getAnim(0).toMove(dispWidth, myCloud_t1.nowY);
			myCloud_t1.startAnim(true);

			myCloud_s0.nowX = myCloud_t0.nowX;
			// The s clouds sit on the bottom edge: y = 1024 - height; s0 takes t0's x and s1 sits
			// 20 left of t1.
			myCloud_s0.nowY = (dispHeight) - myCloud_s0.getHeight();
			myCloud_s0.getAnim(0).toMove(dispWidth, myCloud_s0.nowY);
			myCloud_s0.startAnim(true, nowTime - 80000);

			myCloud_s1.nowX = myCloud_t1.nowX - 20;
			myCloud_s1.nowY = (dispHeight) - myCloud_s1.getHeight();
			myCloud_s1.getAnim(0).toMove(dispWidth, myCloud_s1.nowY);
			myCloud_s1.startAnim(true);

			myBg_b.nowY = 722;
			myBg_light.nowX = 441;
			myBg_light.nowY = 757;
			myCastle.nowX = 397;
			myCastle.nowY = 380;

			myBird0.nowX = -myBird0.getWidth();
			myBird0.nowY = 260;
			myBird0.nowScaleX = 0.6f;
			myBird0.nowScaleY = 0.6f;
			myBird0.getAnim(0).toMove(dispWidth, myBird0.nowY);
			myBird0.startAnim(true, nowTime - 2000);

			myBird1.nowX = -myBird1.getWidth();
			myBird1.nowY = 340;
			myBird1.nowScaleX = 0.8f;
			myBird1.nowScaleY = 0.8f;
			myBird1.getAnim(0).toMove(dispWidth, myBird1.nowY);
			myBird1.startAnim(true, nowTime - 6000);

			myBird2.nowX = -myBird2.getWidth();
			myBird2.nowY = 440;
			myBird2.getAnim(0).toMove(dispWidth, myBird2.nowY);
			myBird2.startAnim(true, nowTime - 12000);

			myBird3.nowX = dispWidth;
			myBird3.nowY = 300;
			// A negative scaleX mirrors bird3, which then flies from dispWidth leftward to -width,
			// opposite to the other birds.
			myBird3.nowScaleX = -0.7f;
			myBird3.nowScaleY = 0.7f;
			myBird3.getAnim(0).toMove(-myBird3.getWidth(), myBird3.nowY);
			myBird3.startAnim(true, nowTime - 2000);
		}

		/**
		 * Draws a 4x4 ARGB bitmap holding a blurred white dot of radius 1 at (2,2), gives it to
		 * every star with its own uid, and adds three animation steps per star: 100, 100 and 500
		 * to 1499.
		 */
		public void mfStar() {
			Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(b);
			Paint paint = new Paint();
			paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
			paint.setColor(Color.WHITE);
			cv.drawCircle(2, 2, 1, paint);
			for (int i = 0; i < myStar.length; i++) {
				// Clears old images first, so a repeat call leaves one image per star.
				myStar[i].removeAllImage();
				myStar[i].addImage(b, uid);
				uid++;
				myStar[i].addAnim(100);
				myStar[i].addAnim(100);
				myStar[i].addAnim(500 + rand.nextInt(1000));
			}
			b.recycle();
		}

		// /////////////////////////////////////////////////
		// 開始時
		// /////////////////////////////////////////////////
		@Override
		public void reStartAction(int aWidth, int aHeight) {
			// Resetting the sentinel makes the next frame snap the layer and reload the scene
			// images.
			mOrient = 99;
			mSettting_flag = true;

			String timeScene = readStringData("TimeScene");
			// Any saved value other than "99", "0" or "1" falls through to night (2).
			if (timeScene.equals("99")) {
				mTimeScene = 99;
			} else if (timeScene.equals("0")) {
				mTimeScene = 0;
			} else if (timeScene.equals("1")) {
				mTimeScene = 1;
			} else {
				mTimeScene = 2;
			}

			// Each star is placed at x in [0,1524) and y in [0,720) with scale 0.7 to 1.2; step 0
			// brightens it to 255 and step 1 dims it back to its own resting alpha.
			for (int i = 0; i < myStar.length; i++) {
				myStar[i].stopAnim();
				myStar[i].nowX = rand.nextInt(1524);
				myStar[i].nowY = rand.nextInt(720);
				mStar_a[i] = 100 + rand.nextInt(100);
				myStar[i].nowAlpha = mStar_a[i];
				myStar[i].nowScaleX = 0.7f + half * rand.nextFloat();
				myStar[i].nowScaleY = myStar[i].nowScaleX;
				myStar[i].getAnim(0).toAlpha(255);
				myStar[i].getAnim(1).toAlpha(mStar_a[i]);
				myStar[i].startAnim(true);
			}

			mfStarDustSet();

			mWidth = aWidth;
			mHeight = aHeight;
		}

		/**
		 * Re-arms only dust whose animStartFlag is false; roopAction calls this each night frame,
		 * so a new streak is set up whenever the last one has ended.
		 */
		public void mfStarDustSet() {
			for (int i = 0; i < myStarDust.length; i++) {
				if (myStarDust[i].animStartFlag == false) {
					myStarDust[i].stopAnim();
					myStarDust[i].removeAnim();
					// A total of 750 to 1249 is split over two steps; e.g. atime 1000 gives 500 to
					// fade in to alpha 140 while moving left 250 and to y 200, then 500 to fade
					// out at x-500, y 400.
					int atime = 750 + rand.nextInt(500);
					myStarDust[i].addAnim(atime / 2);
					myStarDust[i].addAnim(atime / 2);
					myStarDust[i].addAnim(2000);
					myStarDust[i].nowX = rand.nextInt(1524);
					myStarDust[i].nowY = 0;
					myStarDust[i].nowAlpha = 0;
					myStarDust[i].nowScaleX = 1.6f + half * rand.nextFloat();
					myStarDust[i].nowScaleY = myStarDust[i].nowScaleX;

					myStarDust[i].getAnim(0).toMove(
							myStarDust[i].nowX - 250, 200);
					myStarDust[i].getAnim(0).toAlpha(140);
					myStarDust[i].getAnim(1).toMove(
							myStarDust[i].nowX - 500, 400);
					myStarDust[i].getAnim(1).toAlpha(0);
					myStarDust[i].startAnim(false);
				}
			}
		}

		// /////////////////////////////////////////////////
		// 定期処理
		// /////////////////////////////////////////////////
		@Override
		public void roopAction(long aNowTime, long aElapsedTime, float aXOffset,
				float aYOffset) {
			// Eases the layer by 10% of the gap each frame toward the page offset.
			mfEasing(myLw, aXOffset, 0.1f);

			// 時間処理
			Calendar myCal = Calendar.getInstance();
			int hour = myCal.get(Calendar.HOUR_OF_DAY);
			// The scene before this frame, so a change caused by either the clock or a forced
			// scene can be detected below.
			int lastScene = mHourScene;
			if (hour != mHour) {
				// Hours 6-15 are day (0), 16-19 evening (1), and all others night (2).
				if (6 <= hour && hour <= 15) {
					// 昼（夜明け＆日中）
					mHourScene = 0;
				} else if (16 <= hour && hour <= 19) {
					// 夕方
					mHourScene = 1;
				} else {
					// 夜
					mHourScene = 2;
				}
			}

			// A forced scene from preferences overrides the clock result.
			if (mTimeScene != 99) {
				mHourScene = mTimeScene;
			}
			// A scene that the clock has moved on reloads its images.
			if (mHourScene != lastScene) {
				mSettting_flag = true;
			}

			if (mSettting_flag) {
				mfSettings();
			}

			if (mHourScene == 2) {
				mfStarDustSet();
				// An interval of 0 turns auto fireworks off and also avoids dividing by zero
				// below.
				if (mFireInterval != 0) {
					mFireAuto_cnt += aElapsedTime;
					// The period is 2500 / interval ms, e.g. interval 3 gives 833 ms; the counter
					// is wrapped back into that range afterwards.
					if (mFireAuto_cnt > 2500 / mFireInterval) {
						mfFireSet(rand.nextInt(dispWidth), rand.nextInt(600));
					}
					mFireAuto_cnt %= 2500 / mFireInterval;
				}
			}

			mXOffset = aXOffset;
		}

		// /////////////////////////////////////////////////
		// 処理中
		// /////////////////////////////////////////////////

		// タッチ時
		@Override
		public void touchAction(int aAction, int aX, int aY) {
			// Only action code 0 launches a firework at the touch point, and only in the night
			// scene.
			if (aAction == 0) {
				if (mHourScene == 2) { // 夜シーン
					mfFireSet(aX, aY);
				}
			}
		}

		/**
		 * Launches one firework in the next ring slot; y of 600 or more does nothing, and a higher
		 * burst point gets a larger scale, e.g. y 250 gives 1.2.
		 */
		public void mfFireSet(int x, int y) {
			float scale;
			if (y < 600) {
				if (y < 200) {
					scale = 1.4f;
				} else if (y < 300) {
					scale = 1.2f;
				} else if (y < 400) {
					scale = 1.0f;
				} else if (y < 500) {
					scale = 0.8f;
				} else {
					scale = 0.6f;
				}

				int is, ic;
				is = mFire_cnt;
				// A random value below 16777215 is shared by the shell and its trail, so both get
				// the same color filter.
				ic = rand.nextInt(16777215);
				myFire[is].stopAnim();
				myFire[is].removeAnim();
				myFire[is].nowX = x - myFire[is].getWidth() * half;
				// The start y works out to 800 - height/2 for any y, so every shell starts at the
				// same height and step 0 raises it to y - height/2; e.g. y 300 rises 500 px.
				myFire[is].nowY = y - myFire[is].getHeight() * half
						+ (800 - y);
				// The shell starts nearly invisible in size and only grows to the target scale in
				// step 1, after it has risen.
				myFire[is].nowScaleX = 0.01f;
				myFire[is].nowScaleY = 0.01f;
				myFire[is].setColorFilter(ic);
				myFire[is].nowAlpha = 255;
				myFire[is].visible = true;
				myFire[is].addAnim(1200);
				myFire[is].addAnim(500);
				myFire[is].addAnim(800);
				myFire[is].getAnim(0).toMove(myFire[is].nowX,
						myFire[is].nowY - (800 - y));
				myFire[is].getAnim(1).toScale(scale, scale);
				myFire[is].getAnim(2).toAlpha(0);
				// nowY still holds the start value here, so this target is y - height/2 + 60: the
				// burst sinks 60 px while fading out over 800.
				myFire[is].getAnim(2).toMove(myFire[is].nowX,
						myFire[is].nowY - (800 - y) + 60);
				myFire[is].startAnim(false);

				myFireUp[is].stopAnim();
				myFireUp[is].removeAnim();
				myFireUp[is].nowX = x - myFireUp[is].getWidth() * half;
				myFireUp[is].nowY = y - myFireUp[is].getHeight() * half
						+ (800 - y);
				// The trail starts at half the burst scale and rises to the same point as the
				// shell while fading to 0 in the same 1200.
				myFireUp[is].nowScaleX = scale * half;
				myFireUp[is].nowScaleY = scale * half;
				myFireUp[is].setColorFilter(ic);
				myFireUp[is].nowAlpha = 255;
				myFireUp[is].visible = true;
				myFireUp[is].addAnim(1200);
				myFireUp[is].getAnim(0).toMove(myFireUp[is].nowX,
						myFireUp[is].nowY - (800 - y));
				myFireUp[is].getAnim(0).toAlpha(0);
				myFireUp[is].startAnim(false);

				mFire_cnt++;
				mFire_cnt = mFire_cnt % myFire.length;
			}
		}

		// *********************************************
		// SETTING
		// 設定処理
		// *********************************************

		// 設定ファイル名
		@Override
		public String prefName() {
			return SHARED_PREFS_NAME;
		}

		// 設定変更時に実行
		@Override
		public void prefChangeAction(String aKey) {
			// Same parsing as reStartAction; the flag makes the next frame apply the new scene and
			// interval.
			String timeScene = readStringData("TimeScene");
			if (timeScene.equals("99")) {
				mTimeScene = 99;
			} else if (timeScene.equals("0")) {
				mTimeScene = 0;
			} else if (timeScene.equals("1")) {
				mTimeScene = 1;
			} else {
				mTimeScene = 2;
			}

			// Read with readIntData; the default of 3 is written in the startAction reset block.
			mFireInterval = readIntData("FireInterval");
			mSettting_flag = true;
		}

		/**
		 * 各種設定
		 **/
		public void mfSettings() {
			// リソースを付け変え
			myBg.removeAllImage();
			myBg_b.removeAllImage();
			myBg_light.removeAllImage();
			myCastle.removeAllImage();
			myCloud_b0.removeAllImage();
			myCloud_b1.removeAllImage();
			myCloud_m0.removeAllImage();
			myCloud_m1.removeAllImage();
			myCloud_m2.removeAllImage();
			myCloud_t0.removeAllImage();
			myCloud_t1.removeAllImage();
			myCloud_s0.removeAllImage();
			myCloud_s1.removeAllImage();
			myBird0.removeAllImage();
			myBird1.removeAllImage();
			myBird2.removeAllImage();
			myBird3.removeAllImage();

			// Stars stop and hide, dust loses its image and fires hide; only the night case
			// restores them.
			for (int i = 0; i < myStar.length; i++) {
				myStar[i].stopAnim();
				myStar[i].visible = false;
			}

			for (int i = 0; i < myStarDust.length; i++) {
				myStarDust[i].stopAnim();
				myStarDust[i].removeAllImage();
			}

			for (int i = 0; i < myFire.length; i++) {
				myFire[i].visible = false;
			}

			// Case 0 also gives the light and birds no images, and case 1 gives the s clouds none.
			switch (mHourScene) {
			case 0:
				// 昼
				myBg.addImage(R.drawable.bg0);
				myBg_b.addImage(R.drawable.bg_bottom0);
				myCastle.addImage(R.drawable.castle0);
				myCloud_b0.addImage(R.drawable.cloud0_b);
				myCloud_b1.addImage(R.drawable.cloud0_b);
				myCloud_m0.addImage(R.drawable.cloud0_m0);
				myCloud_m1.addImage(R.drawable.cloud0_m1);
				myCloud_m2.addImage(R.drawable.cloud0_m2);
				myCloud_t0.addImage(R.drawable.cloud0_t0);
				myCloud_t1.addImage(R.drawable.cloud0_t1);
				myCloud_s0.addImage(R.drawable.cloud0_s0);
				myCloud_s1.addImage(R.drawable.cloud0_s1);
				break;

			case 1:
				// 夕方
				myBg.addImage(R.drawable.bg1);
				myBg_b.addImage(R.drawable.bg_bottom1);
				myBg_light.addImage(R.drawable.bg_light);
				myCastle.addImage(R.drawable.castle1);
				myCloud_b0.addImage(R.drawable.cloud1_b);
				myCloud_b1.addImage(R.drawable.cloud1_b);
				myCloud_m0.addImage(R.drawable.cloud1_m0);
				myCloud_m1.addImage(R.drawable.cloud1_m1);
				myCloud_m2.addImage(R.drawable.cloud1_m2);
				myCloud_t0.addImage(R.drawable.cloud1_t0);
				myCloud_t1.addImage(R.drawable.cloud1_t1);
				for (int i = 0; i <= 7; i++) {
					myBird0.addImage(myCommon.getClassMember(R.drawable.class,
							"bird" + i), 80);
					myBird1.addImage(myCommon.getClassMember(R.drawable.class,
							"bird" + i), 80);
					myBird2.addImage(myCommon.getClassMember(R.drawable.class,
							"bird" + i), 80);
					myBird3.addImage(myCommon.getClassMember(R.drawable.class,
							"bird" + i), 80);
				}
				break;

			// Covers scene 2 and any other value, drawing only the sky, ground, light, castle,
			// stars, dust and fires.
			default:
				// 夜
				myBg.addImage(R.drawable.bg2);
				myBg_b.addImage(R.drawable.bg_bottom2);
				myBg_light.addImage(R.drawable.bg_light);
				myCastle.addImage(R.drawable.castle2);
				for (int i = 0; i < myStar.length; i++) {
					myStar[i].startAnim(true);
					myStar[i].visible = true;
				}
				for (int i = 0; i < myStarDust.length; i++) {
					myStarDust[i].startAnim(false);
					myStarDust[i].addImage(R.drawable.stardust);
				}
				for (int i = 0; i < myFire.length; i++) {
					myFire[i].visible = true;
				}
				break;
			}

			mSettting_flag = false;
		}

		/**
		 * Moves aMC.nowX toward chgx = (1024 - mWidth / getUiPer()) * -offset; in preview the
		 * offset is fixed at 0.5.
		 */
		public void mfEasing(MyContent aMC, float aOffset, float aKaiko) {
			float nowx, chgx;
			if (isPreview()) {
				aOffset = half;
			}
			chgx = (dispWidth - mWidth / getUiPer()) * (-aOffset);
			// An orientation change snaps straight to the target, so the first frame after a
			// rotate or restart does not glide.
			if (getOrientation() != mOrient) {
				aMC.nowX = chgx;
				mOrient = getOrientation();
			} else if (aMC.nowX < chgx) {
				// The step is aKaiko of the gap with a minimum of 1 px, clamped so it never passes
				// the target; e.g. gap 256 with 0.1 moves 25.6 px.
				nowx = (chgx - aMC.nowX) * (aKaiko);
				if (nowx < 1) {
					nowx = 1;
				}
				aMC.nowX = aMC.nowX + nowx;
				if (aMC.nowX > chgx) {
					aMC.nowX = chgx;
				}
			} else if (aMC.nowX > chgx) {
				nowx = (aMC.nowX - chgx) * (aKaiko);
				if (nowx < 1) {
					nowx = 1;
				}
				aMC.nowX = aMC.nowX - nowx;
				if (aMC.nowX < chgx) {
					aMC.nowX = chgx;
				}
			}
		}
	}
}
