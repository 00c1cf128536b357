/*
 * Creates a batch of eight leaf sprites that share one frame source and one bounds rectangle. The
 * caller's context is replaced by its application context before it reaches each sprite.
 */
package com.cc.promote.effects.factory;

import android.content.Context;
import android.graphics.Rect;

import com.cc.promote.effects.BitmapFrames;
import com.cc.promote.effects.sprite.Effect;
import com.cc.promote.effects.sprite.LeafEffect;

public final class EightEffectFactory implements com.cc.promote.effects.factory.EffectFactory
{
	private BitmapFrames source;
	private Context appContext;

	public EightEffectFactory(Context context, BitmapFrames source)
	{
		this.source = source;
		this.appContext = context.getApplicationContext();
	}

	@Override
	public Effect[] create(Rect bounds)
	{
		// Each LeafEffect.create call draws its own random start, speed and frame, so the eight
		// sprites differ.
		Effect[] effects = new Effect[8];
		for (int count = 0; count < 8; count++)
		{
			effects[count] = LeafEffect.create(source, bounds, appContext);
		}
		return effects;
	}

}
