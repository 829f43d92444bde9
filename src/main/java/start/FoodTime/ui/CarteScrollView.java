/*
 * ScrollView that raises a public flag once its content has scrolled.
 */
package start.FoodTime.ui;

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

    public CarteScrollView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Set on every scroll change and never cleared here, so it stays true until other code
        // resets it.
        isScroll = true;
    }
}
