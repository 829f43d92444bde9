/*
 * Renders PointInfo entries as rows with a short date, a title and a signed, colored point amount.
 * Entries are appended with add and dropped with clear. Rows are reused through a PointViewHolder.
 * The amount's sign and color depend only on the entry's use type.
 */
package adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.resource.ColorRes;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.util.AppUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import start.FoodTime.object.PointInfo;

public class PointListAdapter extends BaseAdapter{
	
	/**
	 * Kept so getView can resolve the point colors from resources.
	 */
	private Context context = null;
	private List points = new ArrayList();
	protected LayoutInflater inflater;
	
	public PointListAdapter(Context c) {
		this.context = c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void add(PointInfo point){
		points.add(point);
	}

	public void clear(){
		points.clear();
	}
	
	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointViewHolder holder;
		
		if (convertView == null){
			convertView = inflater.inflate(LayoutIds.item_pointlist, null);
			
			holder = new PointViewHolder();
			holder.dateView = (TextView)convertView.findViewById(ViewIds.tv_item_point_list_date);
			holder.titleView = (TextView)convertView.findViewById(ViewIds.tv_item_point_list_title);
			holder.pointView = (TextView)convertView.findViewById(ViewIds.tv_item_point_list_point);

			convertView.setTag(holder);
		}
		else{
			holder = (PointViewHolder)convertView.getTag();
		}
		
		PointInfo point = (PointInfo)points.get(position);
		
		String dateStr = point.getDate();
		if (dateStr != null && dateStr.length() > 0){
		    try{
		    	// On ParseException the date view is left untouched, so it may still show a date
		    	// from a reused row.
		    	dateStr = AppUtils.getShortDateString(dateStr);
		    	holder.dateView.setText(dateStr);
		    }catch(ParseException p){
		    }
		}
		
		String title =point.getTitle();
		// The angle brackets are escaped so that Html.fromHtml shows them as literal text rather
		// than parsing them as tags. Other entities such as &amp; are still interpreted. The title
		// must be non-null, because replace is called on it directly.
		title = title.replace("<", "&lt;");
		title = title.replace(">", "&gt;");
		holder.titleView.setText(Html.fromHtml(title));

		int p = point.getPoint();
		
		PointInfo.UseType type = point.getUseType();
		// ACCUMULATE gets "+ " and its own color. DEDUCTION and EXPIRE both get "- ", each with
		// its own color. For 1500 accumulated, the text is "+ " followed by
		// AppUtils.numberFormat(1500). A null type throws here. Any other type leaves the view's
		// previous text and color.
		if (type.equals(PointInfo.UseType.ACCUMULATE)){
			holder.pointView.setTextColor(context.getResources().getColor(ColorRes.point_accumulate));
			holder.pointView.setText("+ " + AppUtils.numberFormat(p));
		}
		else if (type.equals(PointInfo.UseType.DEDUCTION)){
			holder.pointView.setTextColor(context.getResources().getColor(ColorRes.point_deduction));
			holder.pointView.setText("- " + AppUtils.numberFormat(p));
		}
		else if (type.equals(PointInfo.UseType.EXPIRE)){
			holder.pointView.setTextColor(context.getResources().getColor(ColorRes.point_expire));
			holder.pointView.setText("- " + AppUtils.numberFormat(p));
		}
		
		return convertView;
	}

	static class PointViewHolder{
		TextView dateView;
		TextView titleView;
		TextView pointView;
	}
}
