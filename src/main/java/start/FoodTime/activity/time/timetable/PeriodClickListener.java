/*
 * Opens the period picker for the slot in the tapped button's tag, turning the owner's 1-based
 * weekday into a 0-based day index.
 */
package start.FoodTime.activity.time.timetable;

import android.view.View;

class PeriodClickListener implements View.OnClickListener {

  final WeekDayPlusListener owner;

  PeriodClickListener(WeekDayPlusListener owner) {
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    int castId = (int) v.getTag();
    owner.activity.openPeriodPickerFor((owner.weekDay - 1), castId);
  }
}
