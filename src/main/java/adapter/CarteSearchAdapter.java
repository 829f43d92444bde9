package adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import start.FoodTime.object.Carte;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Menu search results: one row per Carte with its date, days to go, meal and the dish list (HTML
 * with the keyword and allergen marks).
 */
public class CarteSearchAdapter extends BaseAdapter {

	protected List<Carte> items = new ArrayList<>();

	protected LayoutInflater inflater;

	public CarteSearchAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(Carte carte) {
		items.add(carte);
	}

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
		if (convertView == null)
			convertView = inflater.inflate(LayoutIds.item_carte_search_list, parent, false);

		Carte carte = items.get(position);
		String date = carte.getDate().substring(0, 10);
		((TextView) convertView.findViewById(ViewIds.tv_item_carte_search_list_date)).setText(date);
		((TextView) convertView.findViewById(ViewIds.tv_item_carte_search_list_d_day)).setText("D-" + daysFromToday(date));

		String meal = "";
		if (carte.getMealType() == Carte.MealType.BREAKFAST)
			meal = "아침";
		else if (carte.getMealType() == Carte.MealType.LUNCH)
			meal = "점심";
		else if (carte.getMealType() == Carte.MealType.DINNER)
			meal = "저녁";
		((TextView) convertView.findViewById(ViewIds.tv_item_carte_search_list_meal)).setText(meal);
		((TextView) convertView.findViewById(ViewIds.tv_item_carte_search_list_title)).setText(Html.fromHtml(carte.getFoodListString()));

		return convertView;
	}

	private static long daysFromToday(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		try {
			long today = format.parse(format.format(new Date())).getTime();
			return (format.parse(date).getTime() - today) / (24L * 60 * 60 * 1000);
		} catch (Exception e) {
			return 0;
		}
	}
}
