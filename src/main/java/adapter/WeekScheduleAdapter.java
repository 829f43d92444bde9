/*
 * Shows a list of Schedule items given to the constructor. Each row gets a type icon, a date or
 * date range, and the content text. The adapter keeps a reference to that list rather than a copy,
 * so the caller's later changes to it appear once the list view is refreshed.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

import start.FoodTime.object.Schedule;

/**
 * 스케줄 목록, 주간일정으로 설정시 스케줄 목록
 *
 */
public class WeekScheduleAdapter extends BaseAdapter {

	protected List items = new ArrayList();
 	protected LayoutInflater inflater;

 	public WeekScheduleAdapter(Context context, List<Schedule> list){
 		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		// A null list is accepted, because getCount then returns 0.
 		items = list;
 	}
	
	@Override
	public int getCount() {
		if (items == null) return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WeekScheduleViewHolder holder = null;
		
		if (convertView == null){
			convertView = inflater.inflate(LayoutIds.item_weekview_schedulelist, null);
			holder = new WeekScheduleViewHolder();
			holder.contentView = (TextView)convertView.findViewById(ViewIds.tv_item_weekview_schedulelist_content);
			holder.dateView = (TextView)convertView.findViewById(ViewIds.tv_item_weekview_schedulelist_date);
			holder.typeIcon = (ImageView)convertView.findViewById(ViewIds.img_item_weekview_schedulelist_type);
			convertView.setTag(holder);
		}
		else{
			holder = (WeekScheduleViewHolder)convertView.getTag();
		}
		
		Schedule data = (Schedule)items.get(position);

		// getType() must not be null, because equals is called on it. A type outside these four
		// leaves the icon background as it was.
		if (data.getType().equals(Schedule.ScheduleType.SCHOOLSCHEDULE)){
			holder.typeIcon.setBackgroundResource(DrawableIds.schedule_icon_shcool);
		}
		else if (data.getType().equals(Schedule.ScheduleType.DDAY)){
			holder.typeIcon.setBackgroundResource(DrawableIds.schedule_icon_dday);
		}
		else if (data.getType().equals(Schedule.ScheduleType.PROMISE)){
			holder.typeIcon.setBackgroundResource(DrawableIds.schedule_icon_promise);
		}
		else if (data.getType().equals(Schedule.ScheduleType.HOMEWORK)){
			holder.typeIcon.setBackgroundResource(DrawableIds.schedule_icon_study);
		}
			
		String sDate = data.getStartDate();
		String eDate =data.getEndDate();
		// With both dates set, the start "A" and end "B" show as "A~B". With only an end date, it
		// shows alone. With no end date, the view is hidden even when a start date exists.
		if (eDate != null){
			holder.dateView.setVisibility(View.VISIBLE);
			if (sDate != null){
				sDate += "~" + eDate; 
				holder.dateView.setText(sDate);
			}
			else{
				holder.dateView.setText(eDate);
			}
		}
		else{
			holder.dateView.setVisibility(View.GONE);
		}
		
		String content = data.getContent();
		// Null or empty content clears the content view.
		if (content != null && content.length() > 0){
			holder.contentView.setText(content);
		} else holder.contentView.setText("");
		
		return convertView;
	}

	static class WeekScheduleViewHolder{
		TextView contentView;
		TextView dateView;
		ImageView typeIcon;
	}

}
