/*
 * Shows Inquiry items as rows with a decoded title, a short date and a reply indicator. Items are
 * appended with add and removed with clear. Rows are reused through a SuggestViewHolder.
 */
package adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import school2.Inquiry;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.util.AppUtils;

import java.net.URLDecoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SuggestListAdapter extends BaseAdapter{

	protected List items = new ArrayList();
 	protected LayoutInflater inflater;

	public SuggestListAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(Inquiry inq){
		items.add(inq);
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

		String dateText = null;
		SuggestViewHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.item_suggestlist, null);
			holder = new SuggestViewHolder();
			holder.titleView = (TextView)convertView.findViewById(ViewIds.tv_item_suggestlist_title);
			holder.dateView = (TextView)convertView.findViewById(ViewIds.tv_item_suggestlist_date);
			holder.replyIcon = (ImageView)convertView.findViewById(ViewIds.img_item_suggestlist_reply);
			convertView.setTag(holder);
		}
		else{
			holder = (SuggestViewHolder)convertView.getTag();
		}
		
		Inquiry inq = (Inquiry)items.get(position);
		
		String str = inq.getTitle();
		if (!TextUtils.isEmpty(str)){
			try{
				// The title is URL-decoded as UTF-8, which also turns "+" into a space. Angle
				// brackets are then escaped and newlines become <br>, so Html.fromHtml renders the
				// line breaks and shows brackets literally. For example, "a%0Ab" becomes "a\nb",
				// then "a<br>b".
				str = URLDecoder.decode(str, "UTF-8");
				str = str.replace("<", "&lt;");
				str = str.replace(">", "&gt;");
				str = str.replace("\n", "<br>");
				holder.titleView.setText(Html.fromHtml(str));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		str = inq.getDate();
		if (!TextUtils.isEmpty(str)){
			try {
				// If parsing throws, dateText stays null and the date view is cleared.
				dateText = AppUtils.getShortDatTeimString(str);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.dateView.setText(dateText);
		}
		int reply = inq.getReply();
		// 0 shows the unanswered image and 1 the answered image. Any other value keeps the row's
		// previous image.
		if (reply == 0){
			holder.replyIcon.setImageResource(DrawableIds.setting_btn_answer_n);
		}
		else if (reply == 1){
			holder.replyIcon.setImageResource(DrawableIds.setting_btn_answer_p);
		}

		return convertView;
	}

	static class SuggestViewHolder{
		TextView titleView;
		TextView dateView;
		ImageView replyIcon;
	}
}
