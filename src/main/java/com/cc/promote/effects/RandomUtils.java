/*
 * Shared static Random helpers: randomIntUpTo(max) returns 0..max-1 and throws for max <= 0, and
 * randomFloatInRange accepts its bounds in either order.
 */
package com.cc.promote.effects;

import java.util.Random;

public final class RandomUtils {

	private static final Random random;
	static {
		random = new Random();
	}

	public static float randomFloatUpTo(float max) {
		return random.nextFloat() * max;
	}

	public static float randomFloatInRange(float min, float max) {
		float lower = Math.min(min, max);
		float diff = Math.max(min, max) - lower;
		return lower + randomFloatUpTo(diff);
	}

    public static int randomIntUpTo(int max) {
		return random.nextInt(max);
	}

}
