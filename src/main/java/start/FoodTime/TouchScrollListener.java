package start.FoodTime;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Reply's comment box: while it is touched, the scroll view around it leaves the touch to the box,
 * so a long comment scrolls inside it.
 */
public class TouchScrollListener implements View.OnTouchListener {
	private final ScrollView scrollView;

	public TouchScrollListener(Reply reply, ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scrollView.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
		return false;
	}
}
