package math;

import kotlin.math.MathKt;

/**
 * Static pass-throughs to Kotlin's MathKt. PI and E copy java.lang.Math, so callers need only this
 * one class.
 */
public abstract class MathUtil {

	public static final double PI = Math.PI;
	public static final double E = Math.E;

	public static int getSign(int value) {
		return MathKt.getSign(value);
	}

	public static int getSign(long value) {
		return MathKt.getSign(value);
	}

	public static int roundToInt(double value) {
		return MathKt.roundToInt(value);
	}

	public static long roundToLong(double value) {
		return MathKt.roundToLong(value);
	}
}
