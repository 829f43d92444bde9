/*
 * Shows ranked SchoolInfo2 entries with a rank label, the school name, a five-heart rating, the
 * average point and a liked menu. Entries are appended with add and removed with clear. Rows are
 * inflated once and reused through a RankingViewHolder. Every bind explicitly resets all five
 * hearts, the point text and the menu's text and visibility, so these fields never carry over
 * between items. The school name is the exception and is only set when non-empty.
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

import school2.SchoolInfo2;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends BaseAdapter{
	
	private Context context = null;
	private List items = new ArrayList();
	private LayoutInflater inflater = null;
	
    public RankingListAdapter(Context c) {
    	this.context = c;
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void add(SchoolInfo2 schoolInfo){
    	items.add(schoolInfo);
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
		RankingViewHolder holder = null;  
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.item_community_ranking_list, null);
			holder = new RankingViewHolder();
			holder.rankView = (TextView)convertView.findViewById(ViewIds.tv_item_community_ranking_list_rank);
			holder.schoolNameView = (TextView)convertView.findViewById(ViewIds.tv_item_community_ranking_list_schoolname);
			holder.like1View = (ImageView)convertView.findViewById(ViewIds.iv_item_comminity_ranking_list_like1);
			holder.like2View = (ImageView)convertView.findViewById(ViewIds.iv_item_comminity_ranking_list_like2);
			holder.like3View = (ImageView)convertView.findViewById(ViewIds.iv_item_comminity_ranking_list_like3);
			holder.like4View = (ImageView)convertView.findViewById(ViewIds.iv_item_comminity_ranking_list_like4); 
			holder.like5View = (ImageView)convertView.findViewById(ViewIds.iv_item_comminity_ranking_list_like5);
			holder.pointView = (TextView)convertView.findViewById(ViewIds.tv_item_community_ranking_point);
			holder.menuView = (TextView)convertView.findViewById(ViewIds.tv_item_community_ranking_menu);
			holder.bestRankingView = (ImageView)convertView.findViewById(ViewIds.best_ranking_img);
			convertView.setTag(holder);
		}
		else{
			holder = (RankingViewHolder)convertView.getTag();
		}

		SchoolInfo2 school = (SchoolInfo2)items.get(position);
		
		int rank = school.getRank();
		// The rank is followed by the suffix "위", so rank 3 shows "3위".
		holder.rankView.setText(rank + "위");
		
		String name = school.getSchoolName();
		if (name != null && name.length() > 0) holder.schoolNameView.setText(name);

		// The int cast truncates toward zero. An average of 3.7 gives 3 filled hearts, and 0.9
		// gives 0, which falls to the all-empty branch. Any value of 5 or more fills all five.
		int favor = (int)school.getAvgPoint();
		// Each branch sets all five images, filled up to favor and empty after, so a recycled row
		// always shows exactly this item's rating.
		if (favor == 1)	{
			holder.like1View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like2View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like3View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like4View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like5View.setImageResource(DrawableIds.community_ic_heart_n);
		}
		else if (favor == 2){
			holder.like1View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like2View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like3View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like4View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like5View.setImageResource(DrawableIds.community_ic_heart_n);
		}
		else if (favor == 3){
			holder.like1View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like2View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like3View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like4View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like5View.setImageResource(DrawableIds.community_ic_heart_n);
		}
		else if (favor == 4){
			holder.like1View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like2View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like3View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like4View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like5View.setImageResource(DrawableIds.community_ic_heart_n);
		}
		else if (favor >= 5){
			holder.like1View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like2View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like3View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like4View.setImageResource(DrawableIds.community_ic_heart_p);
			holder.like5View.setImageResource(DrawableIds.community_ic_heart_p);
		}
		else {
			holder.like1View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like2View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like3View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like4View.setImageResource(DrawableIds.community_ic_heart_n);
			holder.like5View.setImageResource(DrawableIds.community_ic_heart_n);
		}

		float point = school.getAvgPoint();
		// The float is turned into text by concatenation, so 3.5f shows "3.5" and 4f shows "4.0".
		// Zero or negative averages leave the view blank.
		holder.pointView.setText(point > 0 ? point+"" : "");
				
		String menu = school.getLikeMenu();
		// The literal string "null" is treated like a missing menu and clears the text.
		if (menu != null && menu.length() > 0 && !menu.equals("null")){
			holder.menuView.setText(menu);
		} else holder.menuView.setText("");
		
		// The "noMenu" value passes the check above and is set as text, but then both the menu
		// view and the best-ranking image are hidden. Any other value, including null, shows them
		// again.
		if("noMenu".equals(menu)){
			holder.bestRankingView.setVisibility(View.GONE);
			holder.menuView.setVisibility(View.GONE);
		}else{
		holder.bestRankingView.setVisibility(View.VISIBLE);
		holder.menuView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	static class RankingViewHolder{
		TextView rankView;
		TextView schoolNameView;
		ImageView like1View;
		ImageView like2View;
		ImageView like3View;
		ImageView like4View;
		ImageView like5View;
		TextView pointView;
		TextView menuView;
		ImageView bestRankingView;
	}
}
