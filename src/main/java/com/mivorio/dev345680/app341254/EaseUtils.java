/*
 * Cubic ease-out change·((time/total−1)³+1); e.g. time 5, change 100, total 10 gives
 * 100·(−0.125+1) = 87.5.
 */
package com.mivorio.dev345680.app341254;

public final class EaseUtils {
	public static float easeOutCubic(float time, float change, float total) {
		float time2 = time / total - 1;
        return change * (time2 * time2 * time2 + 1);
	}
}
