/*
 * Opens the period picker for the slot in the tapped button's tag. The owner's weekday is already
 * the 0-based day index, so it is passed unchanged.
 */
package start.FoodTime.activity.time.timetable;

import android.view.View;

class NewPeriodClickListener implements View.OnClickListener {

  final NewWeekDayPlusListener owner;

  NewPeriodClickListener(NewWeekDayPlusListener owner) {
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    int castId = (int) v.getTag();
    owner.activity.openPeriodPickerFor((owner.weekDay), castId);
  }
}
