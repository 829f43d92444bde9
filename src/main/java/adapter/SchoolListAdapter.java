/*
 * Lists SchoolSetting entries, showing each one's district and name. The first occurrence of a
 * search keyword inside the name is highlighted in color. The row layout id comes from the caller
 * and must contain both text view ids used in getView. setKeyword changes the highlight, which
 * applies from the next bind.
 */
package adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.resource.ViewIds;

import school2.SchoolSetting;

import java.util.ArrayList;
import java.util.List;

public class SchoolListAdapter extends BaseAdapter {

	protected List items = new ArrayList();
	protected int layoutResId;
	protected LayoutInflater inflater;
	protected Context context;
	private String keyword;

	public SchoolListAdapter( Context context, int layoutResId){
		this.context = context;
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void add(SchoolSetting setting){
		items.add(setting);
	}
	
	public void clear(){
		items.clear();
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
		SchoolSetting setting = (SchoolSetting)items.get(position);

		// No view holder is used, so both text views are looked up on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId , null);
		}
		if (setting != null){
			TextView tv = (TextView)convertView.findViewById(ViewIds.tv_item_schoollist_district);
	    	tv.setText(setting.getDistrict());
	    	TextView tv1 = (TextView)convertView.findViewById(ViewIds.tv_item_schoollist_schoolname);
	    	if (TextUtils.isEmpty(keyword)){  
	    		tv1.setText(setting.getName());
	    	}else{
    			// indexOf is case-sensitive and finds only the first match. For the name "Seoul
    			// High" and keyword "High", startString is 6 and keywordLength 4. The name is
    			// rebuilt as "Seoul ", then the colored "High", then the empty remainder from
    			// index 10.
    			int startString = setting.getName().indexOf(keyword);
    			int keywordLength = keyword.length();
    			// With no match the plain name is shown and the method returns at once.
    			if (startString < 0){
    				tv1.setText(setting.getName());
    				return convertView;
    			}
	    		// highlight the matched keyword inside the school name
	    		String temp = "";
	    		temp += setting.getName().substring(0, startString);
	    		temp += "<font color='#FF6C13'>" + keyword + "</font>";
	    		temp += setting.getName().substring(startString+keywordLength);
	    		tv1.setText(Html.fromHtml(temp));
	    	}
			
		}
		
		return convertView;
	}
	
	/**
	 * Surrounding spaces are trimmed. A whitespace-only keyword becomes empty and turns
	 * highlighting off through TextUtils.isEmpty. The argument must not be null.
	 */
	public void setKeyword(String keyword){
		this.keyword = keyword.trim();
	}
}
