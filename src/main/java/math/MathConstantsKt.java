/*
 * Empty static methods only carry SinceKotlin 1.2 annotations for PI and E.
 */
package math;

import kotlin.SinceKotlin;

class MathConstantsKt {

	public MathConstantsKt() {
	}

	@SinceKotlin(version = "1.2")
	public static void getPI$annotations() {
	}

	@SinceKotlin(version = "1.2")
	public static void getE$annotations() {
	}
}
