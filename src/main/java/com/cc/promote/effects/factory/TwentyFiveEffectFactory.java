/*
 * Creates a batch of twenty-five drifting sprites that share one frame source and one bounds
 * rectangle. Each sprite is given the caller's application context rather than the context passed
 * in.
 */
package com.cc.promote.effects.factory;

import android.content.Context;
import android.graphics.Rect;

import com.cc.promote.effects.BitmapFrames;
import com.cc.promote.effects.sprite.DriftEffect;
import com.cc.promote.effects.sprite.Effect;

public final class TwentyFiveEffectFactory implements com.cc.promote.effects.factory.EffectFactory
{
	private BitmapFrames source;
	private Context appContext;

	public TwentyFiveEffectFactory(Context context, BitmapFrames source)
	{
		this.source = source;
		this.appContext = context.getApplicationContext();
	}

	@Override
	public Effect[] create(Rect bounds)
	{
		// All twenty-five slots are filled in order, each by a separate DriftEffect.create call
		// with its own random start.
		Effect[] effects = new Effect[25];
		for (int count = 0; count < 25; count++)
		{
			effects[count] = DriftEffect.create(source, bounds, appContext);
		}
		return effects;
	}

}
