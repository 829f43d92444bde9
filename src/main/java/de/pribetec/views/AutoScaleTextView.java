/*
 * A TextView that shrinks its text size one pixel at a time until the wrapped lines fit the view's
 * height. Width changes and text changes both call the shrink routine. That routine compares line
 * count times line height with the current height, then re-lays the text with StaticLayout at each
 * smaller size.
 */
package de.pribetec.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import start.FoodTime.R;
import start.FoodTime.AttributeIds;

public class AutoScaleTextView extends TextView {

    private float minTextSize;
    private float defaultTextSize;
    private Paint textPaint;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new Paint();

        // Reads the first entry of the AttributeIds.AutoScaleTextView array with the given default
        // style, falling back to 10 pixels when that attribute is absent; the array is recycled
        // straight after.
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.AutoScaleTextView, defStyle, 0);
        minTextSize = a.getDimension(0, 10);
        a.recycle();

        // Captures whatever size the style or XML gave the view at construction time.
        defaultTextSize = getTextSize();
    }

    /**
     * Each pass applies the current size, re-measures the line height, wraps the text at the
     * content width (width minus both compound paddings) to count lines, then lowers size by one.
     * For example, with height 400, line height 50 and 10 lines, 500 > 400, so shrinking goes on
     * until lines fit or the size check below ends it.
     */
    private void shrinkTextToFit(final String text, final int width) {
        if (width <= 0 || text == null || text.length() == 0)
            return;

        // Nothing to do when the current layout already fits the height.
        if(getLineCount() * getLineHeight() <= getHeight())
            return;

        int size = (int) getTextSize();
        int lines = getLineHeight();
        final int height = getHeight();
        int lineCount = getLineCount();
        while (lines * lineCount > height) {
            minTextSize = size;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            // Stops once the applied size drops below an eighth of the view height, e.g. below 50
            // px in a 400 px tall view.
            if(size < height/8)
                return;

            lines = getLineHeight();
            lineCount = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(),
                    Math.max(0, width - getCompoundPaddingLeft() - getCompoundPaddingRight())).build().getLineCount();
            size--;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a change of width triggers refitting; a height-only change keeps the current size.
        if(w != oldw)
            shrinkTextToFit(getText().toString(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        shrinkTextToFit(text.toString(), getWidth());
    }

    @SuppressWarnings("unused")
    public void setMinTextSize(final float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
