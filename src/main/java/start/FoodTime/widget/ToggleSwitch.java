/*
 * A Checkable on/off switch. Its state is the selected state of one ImageView, whose selector
 * drawable shows the matching image. Only the constructors that take attributes exist, so it is
 * built from layout XML.
 */
package start.FoodTime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import start.FoodTime.R;

public class ToggleSwitch extends FrameLayout implements Checkable {
    private Context context;
    private ImageView imageView;

    public ToggleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        setupImageView();
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setupImageView();
    }

    private void setupImageView() {
        // The image keeps its own size and is pinned to the left of the frame.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.common_toggle_selector);
        imageView.setLayoutParams(params);

        addView(imageView);
    }

    @Override
    public boolean isChecked() {
        // No separate field holds the state: the ImageView's selected flag is the single place it
        // lives.
        return imageView.isSelected();
    }

    @Override
    public void setChecked(boolean checked) {
        imageView.setSelected(checked);
    }

    @Override
    public void toggle() {
        // Flips the current selected state through setChecked, so the image and isChecked always
        // agree.
        setChecked(!imageView.isSelected());
    }
}
