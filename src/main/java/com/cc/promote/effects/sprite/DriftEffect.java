/*
 * A sprite that falls down through the bounds with a slight sideways sway and spins one degree per
 * update. create picks a random start point inside the bounds, a heading near straight down and a
 * step radius. update moves the point, nudges the heading, respawns the sprite at the top once it
 * leaves the bounds, and then rebuilds the matrix that onDraw uses. Until the first update, the
 * bitmap is drawn with an identity matrix at the canvas origin.
 */
package com.cc.promote.effects.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.cc.promote.effects.BitmapFrames;
import com.cc.promote.effects.RandomUtils;
import com.cc.promote.utils.DensityUtils;

public final class DriftEffect extends Effect
{
	private final RandomUtils random;
	private BitmapFrames source;
	private final Point position;
	private float angle, drift;
	private final float radius;
	private Context context;
	private Rect bounds;
	private Bitmap bitmap;
	private Matrix matrix;
	private int rotation = 0;

	private DriftEffect(RandomUtils random, BitmapFrames source, Point startPosition, float startAngle, float radius, Rect bounds, Context context)
	{
		this.random = random;
		this.position = startPosition;
		this.angle = startAngle;
		this.radius = radius;
		this.context = context;
		this.source = source;
		this.bounds = bounds;
		initBitmap();
	}

	public static DriftEffect create(BitmapFrames source, Rect bounds, Context context)
	{
		RandomUtils rand = new RandomUtils();
		// If randomFloatUpTo(25f) returns a value from 0 to 25, the heading lands within π/2 ±
		// 0.05 radians, which points almost straight down on a canvas. The radius is half of 2 to
		// 4 dp: for example, 3 dp at density 2 is 6 px, which gives a 3 px radius.
		return new DriftEffect(rand, source, new Point(RandomUtils.randomIntUpTo(bounds.width()), RandomUtils.randomIntUpTo(bounds.height())), RandomUtils.randomFloatUpTo(25f) / 25f * 0.1f + (float) (Math.PI / 2) - 0.05f, DensityUtils.dpToPx(context, RandomUtils.randomFloatInRange(2, 4)) / 2, bounds, context);
	}

	private void initBitmap()
	{
		// Truncating the random float gives the frame index.
		int index = (int) RandomUtils.randomFloatInRange(0, source.getFrameCount());
		matrix = new Matrix();
		bitmap = source.getFrame(index);
		// This is an extra rightward push of 0 to 1 px for each step, fixed per sprite.
		drift = RandomUtils.randomFloatInRange(0, 10) / 10f;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint)
	{
		if (bitmap == null)
		{
			initBitmap();
		}
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public void update()
	{
		// With the heading near π/2, cos is about 0 and sin is about 1. A 3 px radius therefore
		// moves the sprite about 6 px down per step, plus a sideways drift, and the casts truncate
		// to whole pixels.
		int newX = (int) (position.x + radius * Math.cos(angle) + drift);
		int newY = (int) (position.y + radius * 2 * Math.sin(angle));
		// The heading wanders by at most ±0.0025 radians per step, which produces the sway.
		angle += RandomUtils.randomFloatInRange(-25, 25) / 10000f;

		position.set(newX, newY);

		int width = bounds.width();
		int height = bounds.height();
		int x = position.x;
		int y = position.y;
		// The respawn row y = -1 passes this test, so a freshly respawned sprite is not reset
		// again on the next update.
		boolean outOfBounds = x < -1 || x > width || y < -1 || y >= height;
		if (outOfBounds)
		{
			int width2 = bounds.width();
			position.x = RandomUtils.randomIntUpTo(width2);
			position.y = -1;
			// The new heading uses the same formula as create, so every fall starts near straight
			// down.
			angle = RandomUtils.randomFloatUpTo(25f) / 25f * 0.1f + (float) (Math.PI / 2) - 0.05f;
		}
		// Rotate the bitmap.
		rotation++;
		matrix.reset();
		// The rotation is about the bitmap's top-left corner, because the translation is applied
		// after it.
		matrix.postRotate(rotation);
		matrix.postTranslate(position.x, position.y);
	}

}
