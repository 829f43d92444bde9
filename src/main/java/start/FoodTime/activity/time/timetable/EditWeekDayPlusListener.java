/*
 * Adds one more period button to a weekday row when its plus button is tapped. The button is
 * preset to the next free period from findFreePeriod, and the mPeriod slot with the same index
 * records it. The weekday is 1-based here, so every access to the activity's day-indexed arrays
 * subtracts one.
 */
package start.FoodTime.activity.time.timetable;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.resource.DimenRes;
import app.resource.DrawableIds;

class EditWeekDayPlusListener implements View.OnClickListener {

  final AddSubjectActivity activity;
  final LinearLayout layout;
  final int weekDay;
  final ImageButton minusButton;

  EditWeekDayPlusListener(AddSubjectActivity activity, LinearLayout layout, int weekDay,
                          ImageButton minusButton) {
    this.activity = activity;
    this.layout = layout;
    this.weekDay = weekDay;
    this.minusButton = minusButton;
  }

  @Override public void onClick(View v) {
    // Four buttons fill all four mPeriod slots of a weekday, so further taps do nothing.
    if (layout.getChildCount() >= 4) {
      return;
    }
    int p = activity.findFreePeriod(weekDay - 1);
    // With no free period left, only a toast is shown and no button is added.
    if (p == -1) {
      Toast.makeText(activity, activity.weekDayName(weekDay) + "의 과목을 추가할 교시가 없습니다.",
          Toast.LENGTH_SHORT)
          .show();
      return;
    }

    Button button = new Button(activity);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    button.setText(p + "교시");
    button.setBackgroundResource(DrawableIds.schedule_entry_btn_bg);
    button.setTextColor(Color.parseColor("#ffffff"));
    Resources r = activity.getResources();
    int width = (int) r.getDimension(DimenRes.schedule_add_btn_width);
    int height = (int) r.getDimension(DimenRes.schedule_add_btn_height);
    params.width = width;
    params.height = height;
    params.leftMargin = 20;
    params.rightMargin = 20;
    button.setLayoutParams(params);
    // The tag is the child count before adding, which is this button's index and slot.
    // EditPeriodClickListener passes it to the picker; with two buttons already present it is 2.
    button.setTag(layout.getChildCount());
    button.setOnClickListener(new EditPeriodClickListener(this));

    layout.addView(button);
    // After addView the count is one higher, so count - 1 is the same slot as the tag.
    activity.mPeriod[weekDay - 1][layout.getChildCount() - 1] = p;
    // The minus button shows once a second button exists, so the first button cannot be removed.
    if (layout.getChildCount() >= 2) {
      minusButton.setVisibility(View.VISIBLE);
    } else {
      minusButton.setVisibility(View.INVISIBLE);
    }
  }
}
