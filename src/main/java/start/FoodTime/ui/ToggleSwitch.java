/*
 * Checkable toggle built from a single image: the checked state is stored as the ImageView's
 * selected state, and the view shows the common_toggle_selector drawable.
 */
package start.FoodTime.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resource.DrawableIds;

public class ToggleSwitch extends FrameLayout implements Checkable {
    private Context context;
    private ImageView imageView;

    public ToggleSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView() {
        // Wrap-content size with left gravity keeps the image at its own size on the left edge of
        // the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT);

        // Created in both constructors, so isChecked, setChecked and toggle can always read or
        // write its selected flag.
        imageView = new ImageView(context);
        imageView.setImageResource(DrawableIds.common_toggle_selector);
        imageView.setLayoutParams(layoutParams);

        addView(imageView);
    }

    @Override
    public boolean isChecked() {
        return imageView.isSelected();
    }

    @Override
    public void setChecked(boolean checked) {
        imageView.setSelected(checked);
    }

    @Override
    public void toggle() {
        // Reads the current flag and writes its inverse through setChecked, so an override of
        // setChecked also sees toggles.
        setChecked(!imageView.isSelected());
    }
}
