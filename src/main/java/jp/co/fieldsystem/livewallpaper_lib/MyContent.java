/*
 * Builds a scene as a tree of nodes, each with bitmap frames, animation legs and named children,
 * and moves and paints that tree once per frame. The caller adds legs with addAnim and fills them
 * through getAnim, then startAnim snapshots the current now* values as the starting point. Each
 * frame, update(now) must run before draw: update eases the now* values leg by leg from that
 * snapshot and picks the image frame from elapsed time, and draw paints the node and then its
 * children. Bitmaps decoded from resources are cached in one static map, so every node showing a
 * resource id gets the same Bitmap.
 */
package jp.co.fieldsystem.livewallpaper_lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of the scene: its images (frames), its animation legs and its child contents, which
 * are drawn after it and placed relative to it.
 */
public class MyContent {

	/** One leg of an animation: a duration and the targets it moves to. */
	public static class Anim {
		/**
		 * Length of this leg in ms; a leg of 0 ms jumps straight to its targets.
		 */
		final int ms;
		/**
		 * Boxed so that null means the leg leaves that property as it is.
		 */
		Float x, y, scaleX, scaleY, alpha;

		Anim(int ms) {
			this.ms = ms;
		}

		public void toMove(float x, float y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * Stored as a float so alpha can ease through fractional steps; update rounds it back to
		 * an int.
		 */
		public void toAlpha(int alpha) {
			this.alpha = (float) alpha;
		}

		public void toScale(float scaleX, float scaleY) {
			this.scaleX = scaleX;
			this.scaleY = scaleY;
		}
	}

	// Resources are decoded once, at their own pixel size, and shared by every content.
	private static final Map<Integer, Bitmap> sResImages = new HashMap<Integer, Bitmap>();

	/**
	 * Written by update while an animation runs and read by draw; callers may also set them
	 * directly.
	 */
	public float nowX, nowY, nowDegrees;
	public float nowScaleX = 1, nowScaleY = 1;
	public int nowAlpha = 255;
	public boolean visible = true;
	/**
	 * Set by startAnim, and cleared by stopAnim or by update once a non-looping animation has
	 * passed its total length.
	 */
	public boolean animStartFlag = false;

	/**
	 * Insertion-ordered, so children are updated and drawn in the order they were set, and later
	 * ones paint over earlier ones.
	 */
	final Map<String, MyContent> children = new LinkedHashMap<String, MyContent>();
	/**
	 * The wallpaper engine shifts each top-level child left by its scroll shift times this factor.
	 */
	float moveTypeX = 1;
	private final Resources mRes;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private final List<Bitmap> mImages = new ArrayList<Bitmap>();
	private final List<Integer> mImageMs = new ArrayList<Integer>();
	private int mImageIndex;
	/**
	 * -1 until startImage runs; until then update never changes the frame index.
	 */
	private long mImageStart = -1;
	private boolean mImageLoop;

	private final List<Anim> mAnims = new ArrayList<Anim>();
	private boolean mAnimLoop;
	private long mAnimStart;
	/**
	 * Snapshot taken by startAnim; each update eases from these values rather than from the last
	 * frame.
	 */
	private float mStartX, mStartY, mStartScaleX, mStartScaleY, mStartAlpha;

	MyContent(Resources res) {
		mRes = res;
	}

	public void set(String name) {
		// Setting an existing name replaces that child with a new empty content.
		children.put(name, new MyContent(mRes));
	}

	public MyContent get(String name) {
		return children.get(name);
	}

	public void setMoveTypeX(float moveType) {
		moveTypeX = moveType;
	}

	public void setColorFilter(int rgb) {
		// Multiplies each colour channel of the drawn bitmap by the matching channel of rgb and
		// adds nothing.
		mPaint.setColorFilter(new LightingColorFilter(rgb, 0));
	}

	// ----- images -----

	public void addImage(int resId) {
		addImage(resId, 0);
	}

	public void addImage(int resId, int ms) {
		Bitmap b = sResImages.get(resId);
		if (b == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Without this, the decoder would scale the image to the screen density instead of
			// keeping its own pixel size.
			opts.inScaled = false;
			b = BitmapFactory.decodeResource(mRes, resId, opts);
			sResImages.put(resId, b);
		}
		mImages.add(b);
		mImageMs.add(ms);
	}

	/** Adds a copy of the bitmap, which uid names, so that the caller may recycle its own. */
	public void addImage(Bitmap bitmap, int uid) {
		mImages.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
		mImageMs.add(0);
	}

	public void removeAllImage() {
		mImages.clear();
		mImageMs.clear();
		// Resetting the index keeps getWidth, getHeight and draw within the list.
		mImageIndex = 0;
	}

	public void startImage(boolean loop) {
		mImageLoop = loop;
		mImageStart = SystemClock.uptimeMillis();
	}

	public int getWidth() {
		return mImages.isEmpty() ? 0 : mImages.get(mImageIndex).getWidth();
	}

	public int getHeight() {
		return mImages.isEmpty() ? 0 : mImages.get(mImageIndex).getHeight();
	}

	// ----- animation -----

	public void addAnim(int ms) {
		mAnims.add(new Anim(ms));
	}

	public Anim getAnim(int i) {
		return mAnims.get(i);
	}

	public void startAnim(boolean loop) {
		startAnim(loop, SystemClock.uptimeMillis());
	}

	/**
	 * The start time is a parameter so several contents can share one clock.
	 */
	public void startAnim(boolean loop, long startTime) {
		mAnimLoop = loop;
		mAnimStart = startTime;
		mStartX = nowX;
		mStartY = nowY;
		mStartScaleX = nowScaleX;
		mStartScaleY = nowScaleY;
		mStartAlpha = nowAlpha;
		animStartFlag = true;
	}

	public void stopAnim() {
		animStartFlag = false;
	}

	public void removeAnim() {
		mAnims.clear();
	}

	/** Moves the animation and the image frame of this content and its children to now. */
	void update(long now) {
		if (animStartFlag) {
			long total = 0;
			for (Anim a : mAnims) {
				total += a.ms;
			}
			long t = now - mAnimStart;
			// Computed before the modulo, so only a non-looping animation can end; the guard below
			// avoids a modulo by zero.
			boolean end = !mAnimLoop && t >= total;
			if (mAnimLoop && total > 0) {
				t %= total;
			}
			float x = mStartX, y = mStartY, sx = mStartScaleX, sy = mStartScaleY, alpha = mStartAlpha;
			for (Anim a : mAnims) {
				// Each leg starts where the previous one ended. For example, with legs of 1000 and
				// 500 ms at t = 1200, the first leg is done (f = 1), t drops to 200, and the
				// second leg moves 40% of the way from the first target to its own.
				float f = end || t >= a.ms ? 1 : (float) t / a.ms;
				if (a.x != null) {
					x += (a.x - x) * f;
					y += (a.y - y) * f;
				}
				if (a.scaleX != null) {
					sx += (a.scaleX - sx) * f;
					sy += (a.scaleY - sy) * f;
				}
				if (a.alpha != null) {
					alpha += (a.alpha - alpha) * f;
				}
				if (f < 1) {
					break;
				}
				t -= a.ms;
			}
			nowX = x;
			nowY = y;
			nowScaleX = sx;
			nowScaleY = sy;
			// Rounded because draw sets the paint's alpha as an int.
			nowAlpha = Math.round(alpha);
			animStartFlag = !end;
		}
		// Frames advance only after startImage and when there is more than one frame to choose
		// from.
		if (mImageStart >= 0 && mImages.size() > 1) {
			long total = 0;
			for (int ms : mImageMs) {
				total += ms;
			}
			long t = now - mImageStart;
			if (total > 0) {
				// A non-looping sequence is clamped to total - 1, so it stays on its last frame.
				// With frames of 100 and 200 ms at t = 250, the loop below skips the first frame
				// and stops at index 1.
				t = mImageLoop ? t % total : Math.min(t, total - 1);
			}
			int i = 0;
			// The last frame's ms is never checked here; it only adds to the total.
			while (i < mImages.size() - 1 && t >= mImageMs.get(i)) {
				t -= mImageMs.get(i++);
			}
			mImageIndex = i;
		}
		for (MyContent c : children.values()) {
			c.update(now);
		}
	}

	/** Draws this content at (nowX, nowY) and then its children relative to it. */
	void draw(Canvas canvas) {
		if (!visible) {
			return;
		}
		// The outer save/restore lets child offsets add up down the tree without leaking to
		// siblings.
		canvas.save();
		canvas.translate(nowX, nowY);
		if (!mImages.isEmpty()) {
			Bitmap b = mImages.get(mImageIndex);
			float cx = b.getWidth() / 2f, cy = b.getHeight() / 2f;
			// The inner save keeps the rotation and scale, taken about the bitmap's centre, off
			// the children, which are only translated.
			canvas.save();
			canvas.rotate(nowDegrees, cx, cy);
			canvas.scale(nowScaleX, nowScaleY, cx, cy);
			mPaint.setAlpha(nowAlpha);
			canvas.drawBitmap(b, 0, 0, mPaint);
			canvas.restore();
		}
		for (MyContent c : children.values()) {
			c.draw(canvas);
		}
		canvas.restore();
	}
}
