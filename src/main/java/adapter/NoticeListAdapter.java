/*
 * Shows Notice objects as rows with a title, a formatted date, a pinned icon and a new marker.
 * Callers fill the list with add and clear. The adapter never calls notifyDataSetChanged itself,
 * so callers must refresh the list after changing it. setNewYN marks one notice as no longer new,
 * and the next bind hides its marker.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.util.AppUtils;

import school2.Notice;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter{
	
	protected List items = new ArrayList();
	
 	protected LayoutInflater inflater;
	
	public NoticeListAdapter(Context context) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(Notice notice){
		items.add(notice);
	}
	
	public void clear(){
		items.clear();
	}
	
	public int getCount(){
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

		String dateText = null;
		NoticeViewHolder holder = null;

		
		if (convertView == null) {
			
				convertView = inflater.inflate(LayoutIds.item_noticelist, null);
						
				holder = new NoticeViewHolder();
				holder.topIcon = (ImageView)convertView.findViewById(ViewIds.tv_item_notice_list_img);
				holder.titleView = (TextView)convertView.findViewById(ViewIds.tv_item_notice_list_title);
				holder.dateView = (TextView)convertView.findViewById(ViewIds.tv_item_notice_list_date);
				holder.newIcon = (ImageView)convertView.findViewById(ViewIds.iv_item_notice_list_new);
				
				convertView.setTag(holder);
		}
		else{
				holder = (NoticeViewHolder)convertView.getTag();
		}	
		
		
		Notice notice = (Notice)items.get(position);
				
		String str = notice.getTitle();
		if (str != null && str.length() > 0){
			// The title is passed through AppUtils.replaceString before display.
			str = AppUtils.replaceString(str);
			holder.titleView.setText(str);
		}
		
		String dateStr = notice.getDate();
		if (dateStr != null && dateStr.length() > 0){
			try {
				// If parsing throws, dateText stays null, and setText(null) leaves the date view
				// empty.
				dateText = AppUtils.getDateTimeString(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.dateView.setText(dateText);
		}
		// Any nonzero top key shows the icon. INVISIBLE hides it but keeps its space in the
		// layout.
		if (notice.getTopKey() != 0){
			holder.topIcon.setVisibility(View.VISIBLE);
		}
		else{
			holder.topIcon.setVisibility(View.INVISIBLE);
		}

		
		// Only the exact string "Y" shows the marker. Null or any other value hides it with GONE.
		if ("Y".equals(notice.getNew_yn())){
			holder.newIcon.setVisibility(View.VISIBLE);
		}
		else{
			holder.newIcon.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Linear scan by idx that stops at the first match, so if idx values repeat only the earliest
	 * notice is changed. No refresh is triggered here.
	 */
	public void setNewYN(int idx){
		for(int i=0; i<items.size(); i++){
			if(((Notice)items.get(i)).getIdx() == idx){
				((Notice)items.get(i)).setNew_yn("N");
				break;
			}
		}
	}
	
	static class NoticeViewHolder{
		ImageView topIcon;
		TextView titleView;
		TextView dateView;
		ImageView newIcon;
	}
}
