/*
 * Shows ShareInfo entries as a ranking with a rank, a nickname and a share count. The rank comes
 * from the list position, not from the data, so entries must be added in rank order. Rows are
 * reused through a TimetableViewHolder.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import school2.ShareInfo;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TimetableListAdapter extends BaseAdapter{
	
	protected List items = new ArrayList();
 	protected LayoutInflater inflater;
	
	public TimetableListAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(ShareInfo myBest){
		items.add(myBest);
	}
	
	public void clear(){
		items.clear();
	}
	
	@Override
	public int getCount() {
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
		
		TimetableViewHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.item_timetable_list, null);
			holder = new TimetableViewHolder();
			holder.rankView = (TextView)convertView.findViewById(ViewIds.tv_item_timetable_list_rank);
			holder.friendNameView = (TextView)convertView.findViewById(ViewIds.tv_item_timetable_list_friendname);
			holder.useCountView = (TextView)convertView.findViewById(ViewIds.tv_item_timetable_list_usecount);
			convertView.setTag(holder);
		}
		else{
			holder = (TimetableViewHolder)convertView.getTag();
		}
		
		ShareInfo friendRank = (ShareInfo)items.get(position);
		
		// The position is zero-based, so position 0 shows "1위".
		holder.rankView.setText((position+1) + "위");
		
		String friendName = friendRank.getNickName();
		if (friendName != null && friendName.length() > 0){
			// A null or empty nickname skips setText. Otherwise the nickname passes through
			// AppUtils.replaceString.
			holder.friendNameView.setText(AppUtils.replaceString(friendName));
		}
		
		int usecount = friendRank.getShareCount();
		
		// Concatenating with "" passes a String. Passing the int itself would make setText treat
		// it as a string resource id.
		holder.useCountView.setText(usecount + "");
		
		return convertView;
	}
	
	static class TimetableViewHolder{
		TextView rankView;
		TextView friendNameView;
		TextView useCountView;
	}
}
