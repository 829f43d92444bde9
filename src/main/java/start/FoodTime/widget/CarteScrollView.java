/*
 * A ScrollView that sets a public flag once its content has scrolled, for other code to read.
 */
package start.FoodTime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CarteScrollView extends ScrollView {
    public boolean isScroll = false;
    public CarteScrollView(Context context) {
        this(context, null);
    }

    public CarteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Set on any scroll change and never reset in this class, so it stays true after the first
        // scroll.
        isScroll = true;
    }

}
