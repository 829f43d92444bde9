/*
 * Builds a scrollable list of meal cards for the week around the date passed in as "dayText". It
 * uses one of two server paths, chosen by the member's school flag. getWeekData clears the list
 * and starts the load; loadWeekCarte, or the NEIS chain of loadNeisCarte then loadNeisServerCarte,
 * parses the JSON, and each meal with text becomes one card through addCarteView. A card may open
 * PictureActivity or MainPopupActivity for a result, and the tapped card's date and school upload
 * setting are kept in fields so onActivityResult can pass them to ImageUtilMenu, with the request
 * code as meal type. Because onResume calls getWeekData, the list is rebuilt every time the screen
 * returns to the front.
 */
package start.FoodTime.activity.carte;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.storage.AllergyDao;
import app.storage.SchoolDatabase;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.LoadingDialog;

import base.BaseActivity;

import school2.SchoolSetting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.activity.main.MainPopupActivity;
import start.FoodTime.activity.main.PictureActivity;
import start.FoodTime.object.Carte;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.util.CarteUtils;
import start.FoodTime.util.ImageUtilMenu;

/**
 * Call order matters: onCreate must fill school, the views, markLabels and dayText before onResume
 * starts the first load, since every load step reads them.
 */
public class CarteWeekActivity extends BaseActivity {
	private Context context;
	/**
	 * Shown once in foodInfoView through Html.fromHtml; the text explains the orange marking of
	 * menus that contain the member's allergy ingredients.
	 */
	private final String introHtml = "<font color='#FF6C13'>주황색</font>으로 보이는 식단메뉴는<br/>회원님이 설정한 알레르기 식재료가 포함된 메뉴입니다.<br/>※ 일부 학교는 알레르기 식재료 정보가 제공되지 않을 수 있습니다.";
	/**
	 * Lookup table for allergy labels: a stored allergy number n selects str[n], so 0 maps to the
	 * first entry and only 0 to 18 are valid indexes; a larger value makes onCreate throw.
	 */
	String[] str = { "①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲" };
	/**
	 * Set to the current time in onCreate and not moved afterwards, so getSelectedDateString
	 * returns the day the screen was opened.
	 */
	private Calendar calendar = null;
	private SchoolDatabase settingHelper = null;
	private AllergyDao albumInfoHelper = null;
	private SchoolSetting school = null;
	private TextView schoolNameView = null, weekNameView = null;
	private ImageButton backButton = null;
	private LinearLayout carteContainer = null;
	private TextView foodInfoView = null;
	private ScrollView dataScroll = null;
	private RelativeLayout noDataLayout = null;
	/**
	 * Labels for the member's allergies, built in onCreate from the stored list; it stays null
	 * when nothing is stored and is handed as is to CarteUtils.parseCarte.
	 */
	private String[] markLabels;
	/**
	 * Anchor date for the week in yyyy-MM-dd form; it stays empty if the intent has no "dayText"
	 * extra, and parseWeekData then fails on the date parse and reports no data.
	 */
	private String dayText = "";
	private ImageButton closeButton = null;
	/**
	 * Upload setting of the last tapped card, copied in before the popup or picture screen starts
	 * so that openImageUtil can forward it when the result arrives.
	 */
	private int uploadAuthSetSchool = 0;
	/**
	 * Date of the last tapped card. It is sent on to ImageUtilMenu after a result comes back.
	 */
	private String uploadKeyDate = null;

	/**
	 * Inflates one card for a single meal, fills its heading and menu text, then decides which
	 * button to show. When both upload flags equal 1, the card shows the picture button if that
	 * meal already has an image, otherwise the upload button, whatever the date. In every other
	 * case past dates get the picture button only when an image exists, today depends on the clock
	 * and the registration window, and future dates get neither button. The card is appended to
	 * carteContainer at the end.
	 */
	private void addCarteView(Carte.MealType type, Carte carte, String date) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View carteContainer = inflater.inflate(LayoutIds.item_activity_week_carte, this.carteContainer, false);
		final TextView time = (TextView) carteContainer.findViewById(ViewIds.tv_fragment_carte_type);
		LinearLayout paparazzi = (LinearLayout) carteContainer.findViewById(ViewIds.ll_fragment_main_paparazzi);
		LinearLayout picture = (LinearLayout) carteContainer.findViewById(ViewIds.ll_fragment_main_picture);
		TextView comment = (TextView) carteContainer.findViewById(ViewIds.tv_fragment_carte_foodlist);
		final TextView point = (TextView) carteContainer.findViewById(ViewIds.tv_fragment_main_paparazzi_point);
		String day = "";

		// Stripping the dashes from yyyy-MM-dd leaves digits whose numeric order matches calendar
		// order, so date_n and calDate_n compare directly; any other format throws
		// NumberFormatException here.
		int date_n = Integer.parseInt(String.valueOf(date).replaceAll("-", ""));
		int calDate_n = Integer.parseInt(String.valueOf(AppUtils.getCurrentDateString()).replaceAll("-", ""));

		// A date that fails to parse only leaves the weekday out of the heading; the card is still
		// built.
		try {
			day = getDateDay(date);
		} catch (Exception e) {
		}

		// The heading is date, weekday and meal name; a meal type outside these three leaves the
		// layout's own text.
		if (type.equals(Carte.MealType.BREAKFAST)) {
			time.setText(date + "  " + day + "  아침");
		} else if (type.equals(Carte.MealType.LUNCH)) {
			time.setText(date + "  " + day + "  점심");
		} else if (type.equals(Carte.MealType.DINNER)) {
			time.setText(date + "  " + day + "  저녁");
		}
		comment.setText(Html.fromHtml(carte.getFoodListString()));
		if (carte.getUploadAuth() == 1 && carte.getUploadAuthSetSchool() == 1) { // 회원들이 사진 업로드 가능하면
			if (type.equals(Carte.MealType.BREAKFAST)) { // 아침식사
				// 사진이 등록된 상태
				if (!TextUtils.isEmpty(carte.getImgBreakfast())) {
					picture.setVisibility(LinearLayout.VISIBLE);
					picture.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							openPictureActivity(carte.getFoodListString(), carte.getImgBreakfast(), 0, date,
									carte.getUploadAuth(), carte.getUploadAuthSetSchool());
						}
					});
				} else {
					// 아직 파파라치 안된 상태
					paparazzi.setVisibility(LinearLayout.VISIBLE);
					paparazzi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stored before the popup starts so the value is still there in
							// onActivityResult; request codes 1, 2 and 3 stand for breakfast,
							// lunch and dinner here, matching index + 1 in openPictureActivity.
							uploadAuthSetSchool = carte.getUploadAuthSetSchool();
							Intent intent = new Intent(CarteWeekActivity.this, MainPopupActivity.class);
							// setFlags replaces any flags already on the intent.
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("type", 1);
							intent.putExtra("imageUrl", MemberInfo.getFoodImgPopup(CarteWeekActivity.this));
							uploadKeyDate = date;
							startActivityForResult(intent, 1);
						}
					});
					// The points label is MemberInfo.getFoodImgPoint with a P suffix, set only
					// when the upload button is shown.
					point.setText(MemberInfo.getFoodImgPoint(this) + "P");
				}
			} else if (type.equals(Carte.MealType.LUNCH)) { // 점심식사
				// 사진이 등록된 상태
				if (!TextUtils.isEmpty(carte.getImgLunch())) {
					picture.setVisibility(LinearLayout.VISIBLE);
					picture.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							openPictureActivity(carte.getFoodListString(), carte.getImgLunch(), 1, date,
									carte.getUploadAuth(), carte.getUploadAuthSetSchool());
						}
					});
				} else {
					// 아직 파파라치 안된 상태
					paparazzi.setVisibility(LinearLayout.VISIBLE);
					paparazzi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							uploadAuthSetSchool = carte.getUploadAuthSetSchool();
							Intent intent = new Intent(CarteWeekActivity.this, MainPopupActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("type", 1);
							intent.putExtra("imageUrl", MemberInfo.getFoodImgPopup(CarteWeekActivity.this));
							uploadKeyDate = date;
							startActivityForResult(intent, 2);
						}
					});
					point.setText(MemberInfo.getFoodImgPoint(this) + "P");
				}
			} else if (type.equals(Carte.MealType.DINNER)) { // 저녁식사
				// 사진이 등록된 상태
				if (!TextUtils.isEmpty(carte.getImgDinner())) {
					picture.setVisibility(LinearLayout.VISIBLE);
					picture.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							openPictureActivity(carte.getFoodListString(), carte.getImgDinner(), 2, date,
									carte.getUploadAuth(), carte.getUploadAuthSetSchool());
						}
					});
				} else {
					// 아직 파파라치 안된 상태
					paparazzi.setVisibility(LinearLayout.VISIBLE);
					paparazzi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							uploadAuthSetSchool = carte.getUploadAuthSetSchool();
							Intent intent = new Intent(CarteWeekActivity.this, MainPopupActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("type", 1);
							intent.putExtra("imageUrl", MemberInfo.getFoodImgPopup(CarteWeekActivity.this));
							uploadKeyDate = date;
							startActivityForResult(intent, 3);
						}
					});
					point.setText(MemberInfo.getFoodImgPoint(this) + "P");
				}
			}
		} else {
			// 그 외에는 지난 식단과 오늘 식단만 처리
			if (date_n < calDate_n) {
				// 식단 시간이 지난것들
				if (type.equals(Carte.MealType.BREAKFAST)) {
					if (!TextUtils.isEmpty(carte.getImgBreakfast())) {
						picture.setVisibility(LinearLayout.VISIBLE);
						picture.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								openPictureActivity(carte.getFoodListString(), carte.getImgBreakfast(), 0, date,
										carte.getUploadAuth(), carte.getUploadAuthSetSchool());
							}
						});
					}
				} else if (type.equals(Carte.MealType.LUNCH)) {
					if (!TextUtils.isEmpty(carte.getImgLunch())) {
						picture.setVisibility(LinearLayout.VISIBLE);
						picture.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								openPictureActivity(carte.getFoodListString(), carte.getImgLunch(), 1, date,
										carte.getUploadAuth(), carte.getUploadAuthSetSchool());
							}
						});
					}
				} else if (type.equals(Carte.MealType.DINNER)) {
					if (!TextUtils.isEmpty(carte.getImgDinner())) {
						picture.setVisibility(LinearLayout.VISIBLE);
						picture.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								openPictureActivity(carte.getFoodListString(), carte.getImgDinner(), 2, date,
										carte.getUploadAuth(), carte.getUploadAuthSetSchool());
							}
						});
					}
				}
			} else if (date_n == calDate_n) {
				// 오늘꺼
				if (type.equals(Carte.MealType.BREAKFAST)) {
					// The picture or upload button for today appears only once
					// AppUtils.getCurrentTime() reaches 700, and nothing is shown below that; the
					// lunch and dinner branches use 1100 and 1700 in the same way.
					if (AppUtils.getCurrentTime() >= 700) {
						if (!TextUtils.isEmpty(carte.getImgBreakfast())) {
							picture.setVisibility(LinearLayout.VISIBLE);
							picture.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									openPictureActivity(carte.getFoodListString(), carte.getImgBreakfast(), 0, date,
											carte.getUploadAuth(), carte.getUploadAuthSetSchool());
								}
							});
						} else if (AppUtils.isRegisterTime(date, 0)) {
							// 파파라치 찍을수 있음
							if (carte.getUploadAuth() == 1) {
								// With no picture yet, the upload button also needs
								// AppUtils.isRegisterTime for this meal index (0, 1 or 2) and the
								// meal's own upload flag of 1; the school flag is not checked on
								// this path.
								paparazzi.setVisibility(LinearLayout.VISIBLE);
								paparazzi.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										uploadAuthSetSchool = carte.getUploadAuthSetSchool();
										Intent intent = new Intent(CarteWeekActivity.this, MainPopupActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										intent.putExtra("type", 1);
										intent.putExtra("imageUrl", MemberInfo.getFoodImgPopup(CarteWeekActivity.this));
										uploadKeyDate = date;
										startActivityForResult(intent, 1);
									}
								});
								point.setText(MemberInfo.getFoodImgPoint(this) + "P");
							}
						}
					}
				} else if (type.equals(Carte.MealType.LUNCH)) {
					if (AppUtils.getCurrentTime() >= 1100) {
						if (!TextUtils.isEmpty(carte.getImgLunch())) {
							picture.setVisibility(LinearLayout.VISIBLE);
							picture.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									openPictureActivity(carte.getFoodListString(), carte.getImgLunch(), 1, date,
											carte.getUploadAuth(), carte.getUploadAuthSetSchool());
								}
							});
						} else if (AppUtils.isRegisterTime(date, 1)) {
							// 파파라치 찍을수 있음
							if (carte.getUploadAuth() == 1) {
								paparazzi.setVisibility(LinearLayout.VISIBLE);
								paparazzi.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										uploadAuthSetSchool = carte.getUploadAuthSetSchool();
										Intent intent = new Intent(CarteWeekActivity.this, MainPopupActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										intent.putExtra("type", 1);
										intent.putExtra("imageUrl", MemberInfo.getFoodImgPopup(CarteWeekActivity.this));
										uploadKeyDate = date;
										startActivityForResult(intent, 2);
									}
								});
								point.setText(MemberInfo.getFoodImgPoint(this) + "P");
							}
						}
					}
				} else if (type.equals(Carte.MealType.DINNER)) {
					if (AppUtils.getCurrentTime() >= 1700) {
						if (!TextUtils.isEmpty(carte.getImgDinner())) {
							picture.setVisibility(LinearLayout.VISIBLE);
							picture.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									openPictureActivity(carte.getFoodListString(), carte.getImgDinner(), 2, date,
											carte.getUploadAuth(), carte.getUploadAuthSetSchool());
								}
							});
						} else if (AppUtils.isRegisterTime(date, 2)) {
							// 파파라치 찍을수 있음
							if (carte.getUploadAuth() == 1) {
								paparazzi.setVisibility(LinearLayout.VISIBLE);
								paparazzi.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										uploadAuthSetSchool = carte.getUploadAuthSetSchool();
										Intent intent = new Intent(CarteWeekActivity.this, MainPopupActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										intent.putExtra("type", 1);
										intent.putExtra("imageUrl", MemberInfo.getFoodImgPopup(CarteWeekActivity.this));
										uploadKeyDate = date;
										startActivityForResult(intent, 3);
									}
								});
								point.setText(MemberInfo.getFoodImgPoint(this) + "P");
							}
						}
					}
				}
			}
		}

		// Each call appends, so it is the removeAllViews in getWeekData that keeps repeated loads
		// from stacking duplicate cards.
		this.carteContainer.addView(carteContainer);
	}

	/**
	 * Called from onActivityResult; the first argument is a date string and the second is the
	 * request code, which openImageUtil sends on as keydate and mealType.
	 */
	private void openMenuImage(String picture, int type) {
		openImageUtil(picture, type);
	}

	/**
	 * Walks the seven days, Sunday to Saturday, of the week that contains dayText. For each day
	 * and each entry of carte, it cuts that day's and that meal's menu out of the entry's "data"
	 * text. Each non-empty menu becomes a card, with upload flags from jsonObject and images from
	 * the first foodImgList entry that has the same w_date. Returns true if at least one card was
	 * added; any exception stops the whole walk and keeps the cards built so far.
	 */
	private boolean parseWeekData(JSONArray carte, JSONArray foodImgList, JSONObject jsonObject) {
		boolean result = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		Calendar calendar = Calendar.getInstance(Locale.KOREA);
		try {
			// 끼니별 태그 이름
			String mealTag = "";
			calendar.setTime(dateFormat.parse(dayText));
			// Moving by i minus the current weekday lands on weekday i of the same week on each
			// pass. For example, if dayText is a Wednesday (DAY_OF_WEEK 4), i = 1 moves -3 to
			// Sunday, i = 2 then moves +1 to Monday, and so on until i = 7 gives Saturday.
			for (int i = Calendar.SUNDAY; i < 8; i++) {
				calendar.add(Calendar.DATE, i - calendar.get(Calendar.DAY_OF_WEEK));
				String currentDate = dateFormat.format(calendar.getTime());
				for (int j = 0; j < carte.length(); j++) {
					JSONObject carteObject = carte.getJSONObject(j);
					// "food" is a 1-based index into MealType.values(), so 1 picks the first
					// constant; 0, or a value past the last constant, throws and ends the parse.
					int carteIndex = carteObject.getInt("food");
					String fullCarte = carteObject.getString("data");
					Carte.MealType currentMealType = Carte.MealType.values()[carteIndex - 1];

					// The tag name must match the meal type; a type outside these three keeps the
					// tag left over from the previous entry.
					if (currentMealType.equals(Carte.MealType.BREAKFAST)) {
						mealTag = "josik";
					} else if (currentMealType.equals(Carte.MealType.LUNCH)) {
						mealTag = "jungsik";
					} else if (currentMealType.equals(Carte.MealType.DINNER)) {
						mealTag = "suksik";
					}

					// The menu is narrowed in two steps: first to the text between this date's
					// opening and closing tags, then within that to the text between the meal's
					// tags.
					String foodList = CarteUtils.cropString(fullCarte, "<" + currentDate + ">", "</" + currentDate + ">");
					foodList = CarteUtils.cropString(foodList, "<" + mealTag + ">", "</" + mealTag + ">");

					if (!TextUtils.isEmpty(foodList)) {
						dataScroll.setVisibility(ScrollView.VISIBLE);
						noDataLayout.setVisibility(View.GONE);

						result = true;

						String[] carteDatas;
						// Items are split on "<br/>" when the text has one, otherwise on ", ".
						if (foodList.contains("<br/>")) {
							carteDatas = foodList.split("<br/>");
						} else {
							carteDatas = foodList.split(", ");
						}
						CarteUtils.ParsedCarte parsedCarte = CarteUtils.parseCarte(carteDatas, markLabels);
						Carte carteObj = new Carte();

						carteObj.setFoodListString(parsedCarte.foodListString);
						carteObj.setFoodList(parsedCarte.foodList);
						carteObj.setIsNutrition(true);
						carteObj.setUploadAuth(jsonObject.getInt("uploadAuth"));
						carteObj.setUploadAuthSetSchool(jsonObject.getInt("uploadAuthSetSchool"));

						// Only the first image entry with a matching w_date is used; if none
						// matches, the Carte keeps its default image and index values.
						int imgLength = foodImgList.length();
						for (int k = 0; k < imgLength; k++) {
							JSONObject imgObject = foodImgList.getJSONObject(k);
							if (currentDate.equals(imgObject.get("w_date"))) {
								carteObj.setIdxBreakfast(imgObject.getInt("breakfast_idx"));
								carteObj.setIdxLunch(imgObject.getInt("lunch_idx"));
								carteObj.setIdxDinner(imgObject.getInt("dinner_idx"));
								carteObj.setImgBreakfast(imgObject.getString("breakfast_img"));
								carteObj.setImgLunch(imgObject.getString("lunch_img"));
								carteObj.setImgDinner(imgObject.getString("dinner_img"));
								break;

							}
						}

						addCarteView(currentMealType, carteObj, currentDate);
						result = true;
					}
				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Builds one card for a meal whose menu text came from loadWeekCarte, returning true if the
	 * text was not empty; empty text returns false without touching any views.
	 */
	private boolean parseDayCarte(String carte, Carte.MealType mealType, String date, JSONObject foodImgObject,
			JSONObject carteObject) {
		boolean result = false;
		if (!TextUtils.isEmpty(carte)) {
			dataScroll.setVisibility(ScrollView.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			// Each comma becomes ", " before the split on ", ", so items joined by a bare comma
			// are also separated; for example "rice,soup" becomes "rice, soup" and then ["rice",
			// "soup"].
			carte = carte.replaceAll("\\,", "\\, ");
			String[] carteDatas;
			carteDatas = carte.split("\\, ");
			CarteUtils.ParsedCarte parsedCarte = CarteUtils.parseCarte(carteDatas, markLabels);
			Carte carteObj = new Carte();
			carteObj.setFoodListString(parsedCarte.foodListString);
			carteObj.setFoodList(parsedCarte.foodList);
			result = true;
			carteObj.setIsNutrition(true);
			// If a key is missing, the getters after it are skipped, but the card is still added
			// with whatever was set before the failure.
			try {
				carteObj.setUploadAuth(carteObject.getInt("UploadAuth"));
				carteObj.setUploadAuthSetSchool(carteObject.getInt("uploadAuthSetSchool"));
				carteObj.setIdxBreakfast(foodImgObject.getInt("breakfast_idx"));
				carteObj.setIdxLunch(foodImgObject.getInt("lunch_idx"));
				carteObj.setIdxDinner(foodImgObject.getInt("dinner_idx"));
				carteObj.setImgBreakfast(foodImgObject.getString("breakfast_img"));
				carteObj.setImgLunch(foodImgObject.getString("lunch_img"));
				carteObj.setImgDinner(foodImgObject.getString("dinner_img"));
			} catch (Exception e) {

			}
			addCarteView(mealType, carteObj, date);
		}
		return result;
	}

	/**
	 * MONTH is zero-based, hence the +1, and month and day are padded to two digits to give
	 * yyyy-MM-dd.
	 */
	private String getSelectedDateString() {
		return calendar.get(Calendar.YEAR) + "-" + String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-"
				+ String.format("%02d", calendar.get(Calendar.DATE));
	}

	/**
	 * The loading dialog is dismissed on both success and failure. On success each entry of "data"
	 * can give up to three cards, from its breakfast, lunch and dinner text, passed as the first,
	 * second and third MealType constants. The same entry object supplies the image fields, and
	 * the whole response supplies the upload flags.
	 */
	private void loadWeekCarte() {
		LoadingDialog.show(context);
		CarteUtils.getWeekDailyCarte(this, school.getId(), dayText, new CarteUtils.ServerCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Counts the meals that produced a card; zero means the no-data layout replaces
				// the list, including when a JSONException stops the loop before anything was
				// added.
				int count = 0;
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject data = jsonArray.getJSONObject(i);
						String date = "";
						String carte1 = "";
						String carte2 = "";
						String carte3 = "";
						if (!TextUtils.isEmpty(data.getString("w_date")))
							date = data.getString("w_date");
						if (!TextUtils.isEmpty(data.getString("breakfast")))
							carte1 = data.getString("breakfast");
						if (!TextUtils.isEmpty(data.getString("lunch")))
							carte2 = data.getString("lunch");
						if (!TextUtils.isEmpty(data.getString("dinner")))
							carte3 = data.getString("dinner");

						boolean result1 = parseDayCarte(carte1, Carte.MealType.values()[0], date, data, jsonObject);

						if (result1)
							count++;

						boolean result2 = parseDayCarte(carte2, Carte.MealType.values()[1], date, data, jsonObject);
						if (result2)
							count++;
						boolean result3 = parseDayCarte(carte3, Carte.MealType.values()[2], date, data, jsonObject);

						if (result3)
							count++;
					}
				} catch (JSONException e) {

				}

				if (count < 1) {
					noDataLayout.setVisibility(View.VISIBLE);
					dataScroll.setVisibility(ScrollView.GONE);
				}
				LoadingDialog.dismiss();
			}

			@Override
			public void onFail() {
				noDataLayout.setVisibility(View.VISIBLE);
				dataScroll.setVisibility(ScrollView.GONE);
				LoadingDialog.dismiss();
			}
		});
	}

	/**
	 * The NEIS result is never shown on its own: both outcomes go on to loadNeisServerCarte, with
	 * an empty array passed when the NEIS request fails.
	 */
	private void loadNeisCarte() {
		LoadingDialog.show(this);
		CarteUtils.getNEISCarte(this, dayText, new CarteUtils.NEISCallback() {
			@Override
			public void onSuccess(JSONArray jsonArray) {
				loadNeisServerCarte(jsonArray);
			}

			@Override
			public void onFail() {
				loadNeisServerCarte(new JSONArray());
			}
		});
	}

	/**
	 * fallbackCarteArray is used only when the server's "menu" is null, while a "food_img" array
	 * is always required; without it the catch shows the network error toast. The dialog opened by
	 * loadNeisCarte is closed here on every path.
	 */
	private void loadNeisServerCarte(final JSONArray fallbackCarteArray) {
		CarteUtils.getNEISServerCarte(this, school.getId(), dayText, new CarteUtils.NEISServerCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONArray foodImgList = jsonObject.getJSONArray("food_img");
					JSONArray carte = jsonObject.isNull("menu") ? fallbackCarteArray : jsonObject.getJSONArray("menu");

					boolean result = parseWeekData(carte, foodImgList, jsonObject);
					if (!result) {
						noDataLayout.setVisibility(View.VISIBLE);
						dataScroll.setVisibility(ScrollView.GONE);
					}

				} catch (Exception e) {
					AppUtils.makeToast(CarteWeekActivity.this, StringRes.network_error, Toast.LENGTH_SHORT);
					noDataLayout.setVisibility(View.VISIBLE);
					dataScroll.setVisibility(ScrollView.GONE);
				}
				LoadingDialog.dismiss();
			}

			// On failure only a toast is shown; the list and no-data layouts keep their current
			// visibility.
			@Override
			public void onFail() {
				AppUtils.makeToast(CarteWeekActivity.this, StringRes.network_error, Toast.LENGTH_SHORT);
				LoadingDialog.dismiss();
			}
		});
	}

	/**
	 * Starts ImageUtilMenu without waiting for a result; mealType is 1, 2 or 3, as it arrives from
	 * the request code.
	 */
	private void openImageUtil(String keyDate, int mealType) {
		Intent intent = new Intent(this, ImageUtilMenu.class);
		intent.putExtra("schoolIdx", school.getId());
		intent.putExtra("keydate", keyDate);
		intent.putExtra("mealType", mealType);
		intent.putExtra("uploadAuthSetSchool", uploadAuthSetSchool);
		startActivity(intent);
	}

	/**
	 * Stores the card's date and upload setting in fields before launching, so the result handler
	 * can use them; request code index + 1 maps 0, 1 and 2 to the same 1, 2 and 3 that the upload
	 * buttons use.
	 */
	private void openPictureActivity(String menu, String imgUrl, int index, String keyDate, int uploadAuth,
			int uploadAuthSetSchool) {
		this.uploadAuthSetSchool = uploadAuthSetSchool;
		this.uploadKeyDate = keyDate;
		Intent intent = new Intent(this, PictureActivity.class);
		intent.putExtra("picture", imgUrl);
		intent.putExtra("date", keyDate);
		intent.putExtra("type", index);
		intent.putExtra("school", schoolNameView.getText());
		intent.putExtra("menu", menu);
		intent.putExtra("uploadAuth", uploadAuth);
		intent.putExtra("uploadAuthSetSchool", this.uploadAuthSetSchool);
		startActivityForResult(intent, index + 1);
	}

	/**
	 * Returns the Korean weekday name for a yyyy-MM-dd date; DAY_OF_WEEK runs from 1 for Sunday to
	 * 7 for Saturday, so dayNum - 1 indexes week. Any other format throws ParseException.
	 */
	public String getDateDay(String date) throws ParseException {
		String day = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.KOREA);
		Date nDate = dateFormat.parse(date);
		String[][] week = { { "일요일" }, { "월요일" }, { "화요일" }, { "수요일" }, { "목요일" }, { "금요일" }, { "토요일" } };
		Calendar cal = Calendar.getInstance();
		cal.setTime(nDate);
		int dayNum = cal.get(Calendar.DAY_OF_WEEK);
		day = week[dayNum - 1][0];
		return day;
	}

	/**
	 * Called from onResume, so it runs each time the screen comes back. When offline it shows a
	 * dialog and returns before clearing, which leaves the previous cards in place. A school flag
	 * of "1" selects the NEIS chain, and any other value selects the week request.
	 */
	public void getWeekData() {
		if (!AppUtils.isOnline(context)) {
			DialogUtils.show(CarteWeekActivity.this, "데이터 연결이 원활치않습니다.\n잠시후 다시 이용해주세요.\n지속적인 문제가 발생시 연락주시면 빠르게 조치하겠습니다.");
			return;
		}
		carteContainer.removeAllViews();
		if (school != null) {
			final String schFlg = MemberInfo.getSchFlg(this);
			if (schFlg.equals("1")) { // 나이스
				loadNeisCarte();
			} else {
				loadWeekCarte();
			}
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			dataScroll.setVisibility(ScrollView.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK opens ImageUtilMenu; a canceled result does nothing.
		if (resultCode == RESULT_OK) {
			// The key date is the date of the last tapped card. If none was kept, it comes from
			// the calendar field, which onCreate sets to the current time.
			openMenuImage(uploadKeyDate != null ? uploadKeyDate : getSelectedDateString(), requestCode);
		}
	}

	/**
	 * Loads the saved school and allergy data and binds the views; no data request is made here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_week_carte);
		context = this;
		settingHelper = new SchoolDatabase(this);
		albumInfoHelper = new AllergyDao(context);
		school = settingHelper.getSchoolSetting();
		calendar = Calendar.getInstance();

		schoolNameView = (TextView) findViewById(ViewIds.tv_fragment_carte_schoolname);
		weekNameView = (TextView) findViewById(ViewIds.tv_fragment_week_name);

		String schoolName = school.getName();
		if (schoolName != null) {
			schoolNameView.setText(schoolName);
			schoolNameView.setTextColor(Color.BLACK);
		}
		dataScroll = (ScrollView) findViewById(ViewIds.sv_fragment_carte_data);
		foodInfoView = (TextView) findViewById(ViewIds.tv_fragment_carte_foodinfo);
		foodInfoView.setText(Html.fromHtml(introHtml));
		carteContainer = (LinearLayout) findViewById(ViewIds.ll_fragment_carte);

		closeButton = (ImageButton) findViewById(ViewIds.btnClose);

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noDataLayout = (RelativeLayout) findViewById(ViewIds.rl_fragment_carte_nodata);

		String allergys = albumInfoHelper.getAlleryInfo();
		if (allergys != null && !TextUtils.isEmpty(allergys)) {
			// Stored allergies are comma-separated base-10 numbers; for example "1,5" gives the
			// labels str[1] and str[5], the second and sixth entries. A part that is not a number
			// throws.
			String[] priciples = allergys.split(",");

			markLabels = new String[priciples.length];
			for (int i = 0; i < priciples.length; i++) {
				markLabels[i] = str[Integer.parseInt(priciples[i], 10)];
			}

		}
		Intent myIntent = getIntent();
		try {
			dayText = myIntent.getExtras().getString("dayText");

			// Dots become dashes so a date such as yyyy.MM.dd matches the yyyy-MM-dd pattern that
			// every parser here uses. A missing extra throws and is ignored, which leaves dayText
			// empty.
			dayText = dayText.replaceAll("[.]", "-");
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		getWeekData();
	}
}
