package start.FoodTime;

/**
 * Styleable arrays of the custom views, as aapt generates them in R.
 */
public abstract class AttributeIds {
    public static final int[] AutoScaleTextView = R.styleable.AutoScaleTextView;
}
