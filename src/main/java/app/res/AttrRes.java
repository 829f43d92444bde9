/*
 * Holds attribute resource IDs as public static ints in an abstract class used only through its
 * fields, listed in rising value order from 0x7f04002e for alpha to 0x7f0403c8 for ttcIndex.
 */
package app.res;

public abstract class AttrRes {
    /**
     * Fields are not final, so readers see whatever value is currently assigned.
     */
    public static int alpha=0x7f04002e;

    public static int font=0x7f040187;

    public static int fontProviderAuthority=0x7f040189;

    public static int fontProviderCerts=0x7f04018a;

    public static int fontProviderFetchStrategy=0x7f04018b;

    public static int fontProviderFetchTimeout=0x7f04018c;

    public static int fontProviderPackage=0x7f04018d;

    public static int fontProviderQuery=0x7f04018e;

    public static int fontProviderSystemFontFamily=0x7f04018f;

    public static int fontStyle=0x7f040190;

    public static int fontVariationSettings=0x7f040191;

    public static int fontWeight=0x7f040192;

    public static int lStar=0x7f0401df;

    public static int nestedScrollViewStyle=0x7f040298;

    public static int queryPatterns=0x7f0402d5;

    public static int shortcutMatchRequired=0x7f040309;

    public static int ttcIndex=0x7f0403c8;
}
