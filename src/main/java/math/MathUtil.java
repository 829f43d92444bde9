package math;

/**
 * Static pass-throughs to MathFunctions. PI and E copy java.lang.Math, so callers need only this
 * one class.
 */
public abstract class MathUtil extends MathFunctions {

	public static final double PI = Math.PI;
	public static final double E = Math.E;

	public static int getSign(int value) {
		return MathFunctions.getSign(value);
	}

	public static int getSign(long value) {
		return MathFunctions.getSign(value);
	}

	public static int roundToInt(double value) {
		return MathFunctions.roundToInt(value);
	}

	public static long roundToLong(double value) {
		return MathFunctions.roundToLong(value);
	}
}
