/*
 * Base class for the sprites: callers advance the state with update, then render through the final
 * draw method, which forwards to onDraw.
 */
package com.cc.promote.effects.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Effect
{
	public abstract void update();

	protected abstract void onDraw(Canvas canvas, Paint paint);

	public final void draw(Canvas canvas, Paint paint)
	{
		onDraw(canvas, paint);
	}

}
