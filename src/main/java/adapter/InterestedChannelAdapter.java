/*
 * Supplies list rows for channels from three parallel string arrays (names, descriptions and
 * selections), all read by the same position. The count comes from names alone, so the other two
 * arrays must be at least as long. getView inflates a row once and caches its views, together with
 * the layout's original colors and image, in a ChannelViewHolder. Each bind then restyles the row
 * as selected or unselected and records that state as a keyed tag on the row view.
 */
package adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.ArrayRes;
import app.resource.ColorRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

public class InterestedChannelAdapter extends BaseAdapter {

	private Context context;
	private String[] names;
	private String[] descriptions;
	private LayoutInflater inflater = null;
	/**
	 * A null entry marks that channel unselected. Any non-null value, whatever it holds, marks it
	 * selected.
	 */
	private String[] selections = null;
	
	public InterestedChannelAdapter(Context c, String[] names, String[] descriptions, String[] selections){
		this.context = c;
		this.names = names;
		this.descriptions = descriptions;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selections = selections;
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(LayoutIds.item_select_interested_channel, null);
			holder = new ChannelViewHolder();
			holder.tvChannelName = (TextView)convertView.findViewById(ViewIds.tv_item_select_interested_channel);
			holder.tvChannelDesc = (TextView)convertView.findViewById(ViewIds.tv_item_select_interested_channel_desc);
			holder.imgChannel = (ImageView)convertView.findViewById(ViewIds.img_item_select_interested_channel);
			holder.imgChannelSelect = (ImageView)convertView.findViewById(ViewIds.img_item_select_interested_channel_select);
			// The layout's own text colors and image are captured before any restyling, so a row
			// greyed out for one position can be restored for a selected one.
			holder.nameColors = holder.tvChannelName.getTextColors();
			holder.descColors = holder.tvChannelDesc.getTextColors();
			holder.channelImage = holder.imgChannel.getDrawable();
			convertView.setTag(holder);
			// A keyed tag stored beside the holder tag; it is overwritten with 0 or 1 on every
			// bind below.
			convertView.setTag(ArrayRes.channel_list, 1);
		}
		else{
			holder = (ChannelViewHolder)convertView.getTag();
		}
		
		// Null or empty names and descriptions skip setText, so the row keeps whatever text it
		// already shows.
		String channel = names[position];
		if (channel != null && channel.length() > 0)
			holder.tvChannelName.setText(channel);
		
		String desc = descriptions[position];
		if (desc != null && desc.length() > 0)
			holder.tvChannelDesc.setText(desc);
		
		// Unselected: keyed tag 0, both texts dark gray, the unchecked image, and the selection
		// mark removed from the layout with GONE.
		if (selections[position] == null){
			convertView.setTag(ArrayRes.channel_list, 0);
			holder.tvChannelName.setTextColor(context.getResources().getColor(ColorRes.foodtimeTextDarkGray));
			holder.tvChannelDesc.setTextColor(context.getResources().getColor(ColorRes.foodtimeTextDarkGray));
			holder.imgChannel.setImageResource(DrawableIds.setting_channel_check_n);
			holder.imgChannelSelect.setVisibility(View.GONE);
		}
		else{
			// Selected: keyed tag 1 and the colors and image cached at inflation time are put
			// back.
			convertView.setTag(ArrayRes.channel_list, 1);
			holder.tvChannelName.setTextColor(holder.nameColors);
			holder.tvChannelDesc.setTextColor(holder.descColors);
			holder.imgChannel.setImageDrawable(holder.channelImage);
			holder.imgChannelSelect.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	public static class ChannelViewHolder{
		public TextView tvChannelName;
		public TextView tvChannelDesc;
		public ImageView imgChannel;
		public ImageView imgChannelSelect;
		public ColorStateList nameColors;
		public ColorStateList descColors;
		public Drawable channelImage;
	}

}
