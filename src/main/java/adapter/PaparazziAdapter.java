/*
 * Feeds a ListView of photo posts held as JSON objects in a single JSONArray. getView reuses an
 * inflated row when one is given, looks up its views again on every call and fills them from the
 * object at that position, loading the thumbnail with Glide. setPaparazziList loads or appends
 * pages of objects, and setItem patches the counters of one object in place. setPaparazziList does
 * not notify, so the caller must call notifyDataSetChanged after it.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaparazziAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private JSONArray paparazziList = new JSONArray();

    public PaparazziAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return paparazziList.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the position is out of range or the entry is not
        // an object.
        try {
            return (Object) paparazziList.getJSONObject(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.item_paparazzilist, parent, false);
        }
        ImageView thumb = (ImageView) convertView.findViewById(ViewIds.iv_item_thumb);
        ImageView like = (ImageView) convertView.findViewById(ViewIds.iv_item_like);
        TextView view = (TextView) convertView.findViewById(ViewIds.tv_item_view);
        TextView comment = (TextView) convertView.findViewById(ViewIds.tv_item_comment);
        TextView likeCount = (TextView) convertView.findViewById(ViewIds.tv_item_like);
        TextView school = (TextView) convertView.findViewById(ViewIds.tv_item_school);
        TextView mealtime = (TextView) convertView.findViewById(ViewIds.tv_item_mealtime);
        TextView nickname = (TextView) convertView.findViewById(ViewIds.tv_item_nickname);
        TextView date = (TextView) convertView.findViewById(ViewIds.tv_item_date);

        // Every key is read with a throwing getter, so the first missing or mistyped key logs the
        // error and stops the binding. Views after that point keep the values from the row's
        // previous use.
        try {
            JSONObject obj = paparazziList.getJSONObject(position);
            String imageUrl = obj.getString("imageUrl");
            Glide.with(context).load(imageUrl).into(thumb);
            view.setText(obj.getString("viewcount"));
            comment.setText(obj.getString("replycount"));
            likeCount.setText(obj.getString("likecount"));
            // Flag 0 shows the empty like icon, and any other number shows the filled one.
            int likeFlag = obj.getInt("myLikeFlag");
            if (likeFlag == 0) {
                like.setImageResource(DrawableIds.icon_paparazzi_like_off);
            } else {
                like.setImageResource(DrawableIds.icon_paparazzi_like_on);
            }
            school.setText(obj.getString("schoolName"));
            mealtime.setText(obj.getString("foodType"));
            String nick = AppUtils.replaceString(obj.getString("nickname"));
            nickname.setText(nick);
            String dateStr = obj.getString("date");
            // The date must begin with four, two and two digits separated by single characters.
            // Characters 2–3, 5–6 and 8–9 give a two-digit year, month and day joined by dots. A
            // shorter string throws and is logged.
            dateStr = dateStr.substring(2, 4) + "." + dateStr.substring(5, 7) + "." + dateStr.substring(8, 10);
            date.setText(dateStr);
        } catch (Exception e) {
            Log.e("PaparazziAdapter", "e = " + e.toString());
        }
        return convertView;
    }

    /**
     * Copies the four counters from data into the stored object, so its other fields are kept. If
     * a key is missing, the puts made before it stay applied, and the list is redrawn even on
     * failure.
     */
    public void setItem(int position, JSONObject data) {
        try {
            JSONObject obj = paparazziList.getJSONObject(position);
            obj.put("viewcount", data.getInt("viewcount"));
            obj.put("replycount", data.getInt("replycount"));
            obj.put("likecount", data.getInt("likecount"));
            obj.put("myLikeFlag", data.getInt("myLikeFlag"));
        } catch (Exception e) {
            Log.e("PaparazziAdapter", "setItem e = " + e.toString());
        }
        notifyDataSetChanged();
    }

    public void setPaparazziList(boolean append, JSONArray arr) {
        try {
            if (append) {
                for (int i = 0; i < arr.length(); i++) {
                    paparazziList.put(arr.get(i));
                }
            } else {
                // Replacing keeps a reference to the caller's array, so later changes to it show
                // in this list. Appending copies each element into the current array instead.
                paparazziList = arr;
            }
        } catch (Exception e) {
            Log.e("PaparazziAdapter", "setPaparazziList e = " + e.toString());
        }
    }
}
