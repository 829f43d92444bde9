package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.resource.ArrayRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

/**
 * Allergy grid backed by allergy_list. selected holds the chosen indices (or null); each row
 * carries the holder as its tag and, keyed by ArrayRes.allergy_list, 1 when selected, else 0.
 */
public class AllergyAdapter extends BaseAdapter {

	private Context context;
	private String[] names;
	private boolean[] selections;
	private LayoutInflater inflater = null;

	public AllergyAdapter(Context c, int[] selected) {
		this.context = c;
		this.names = c.getResources().getStringArray(ArrayRes.allergy_list);
		this.selections = new boolean[names.length];
		if (selected != null) {
			for (int index : selected) {
				if (index >= 0 && index < names.length)
					selections[index] = true;
			}
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		AllergyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.item_allergylist, null);
			holder = new AllergyViewHolder();
			holder.tvAllergyName = (TextView) convertView.findViewById(ViewIds.tv_item_allergylist);
			convertView.setTag(holder);
		} else {
			holder = (AllergyViewHolder) convertView.getTag();
		}

		holder.tvAllergyName.setText(names[position]);
		if (selections[position]) {
			holder.tvAllergyName.setBackgroundResource(DrawableIds.member_input_gender_select);
			convertView.setTag(ArrayRes.allergy_list, 1);
		} else {
			holder.tvAllergyName.setBackgroundDrawable(null);
			convertView.setTag(ArrayRes.allergy_list, 0);
		}

		return convertView;
	}

	public static class AllergyViewHolder {
		public TextView tvAllergyName;
	}
}
