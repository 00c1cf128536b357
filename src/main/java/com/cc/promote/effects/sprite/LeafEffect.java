/*
 * A sprite that is launched upward from the bottom edge, drifts left and arcs back down under a
 * growing quadratic pull, turning one degree per update. create places it at the bottom, somewhere
 * in the middle 60% of the width. update applies the motion and respawns it at the same height
 * with a new frame and time zero once it leaves the bounds. update then rebuilds the matrix that
 * onDraw uses.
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

public final class LeafEffect extends Effect
{
	private final RandomUtils random;
	private BitmapFrames source;
	private final Point position;
	private float angle, speed, time = 0;
	/**
	 * This is the spawn height, bounds.height() at creation. It is reused on every respawn even if
	 * the bounds later change size.
	 */
	private int startY;
	private Rect bounds;
	private Bitmap bitmap;
	private Matrix matrix;
	private int rotation = 0;

	private LeafEffect(RandomUtils random, BitmapFrames source, Point startPosition, float startAngle, float speed, Rect bounds)
	{
		this.random = random;
		this.position = startPosition;
		this.angle = startAngle;
		this.speed = speed;
		this.startY = startPosition.y;
		this.source = source;
		this.bounds = bounds;
		initBitmap();
	}

	public static LeafEffect create(BitmapFrames source, Rect bounds, Context context)
	{
		RandomUtils rand = new RandomUtils();
		// x is 0.2·width plus 0.6 of a random value up to width. For a width of 1000 this gives
		// 200 to 800. The start y equals the height, which counts as out of bounds, but update
		// moves the sprite up before it checks.
		return new LeafEffect(rand, source, new Point((int) ((bounds.width() * 0.2) + RandomUtils.randomIntUpTo(bounds.width()) * 0.6), bounds.height()), RandomUtils.randomFloatUpTo(25f) / 25f * 0.1f + (float) (Math.PI / 2) - 0.05f, DensityUtils.dpToPx(context, RandomUtils.randomFloatInRange(2, 4)) / 2, bounds);
	}

	private void initBitmap()
	{
		int index = (int) RandomUtils.randomFloatInRange(0, source.getFrameCount());
		matrix = new Matrix();
		bitmap = source.getFrame(index);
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
		// The sprite moves left by 0.6·speed each step. For a speed of 3 that is 1.8, and
		// truncation rounds the position down to a whole pixel.
		int newX = (int) (position.x - speed * 0.6);
		// The upward step is 1.5·(speed·sin(angle) − 1.5·time²). For a speed of 3, the step
		// reaches zero when time is about 1.41, which is roughly 71 updates at 0.02 each. After
		// that the sprite falls back.
		int newY = (int) (position.y - (speed * Math.sin(angle) - time * 1.5 * time) * 1.5);
		angle += RandomUtils.randomFloatInRange(-25, 25) / 10000f;
		position.set(newX, newY);
		time += 0.02f;
		// 检查出界
		int width = bounds.width();
		int height = bounds.height();
		int x = position.x;
		int y = position.y;
		boolean outOfBounds = x < -1 || x > width || y < -1 || y >= height;
		if (outOfBounds)
		{
			int width2 = bounds.width();
			position.x = (int) ((width2 * 0.2) + RandomUtils.randomIntUpTo(width2) * 0.6);
			// Resetting time to zero restarts the arc, and initBitmap picks a new frame and a
			// fresh matrix.
			position.y = startY;
			time = 0;
			initBitmap();
			angle = RandomUtils.randomFloatUpTo(25f) / 25f * 0.1f + (float) (Math.PI / 2) - 0.05f;
		}

		// Now do the matrix transforms.
		matrix.reset();
		// The rotation is decremented before use, so the angle falls by one degree per update.
		matrix.postRotate(--rotation);
		matrix.postTranslate(position.x, position.y);

	}

}
