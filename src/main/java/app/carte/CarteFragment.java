/*
 * Shows one school's meals for a selected day as breakfast, lunch and dinner tabs, and lets the
 * user change the day, rate a meal, pick a favourite dish, view or report meal photos and start a
 * photo upload. Every onResume and every day change runs loadCarteData, which clears the tabs and
 * fetches either the NEIS menu (loadNeisCarte, then loadNeisServerCarte, with each meal parsed by
 * parseMealData) or the server's daily menu (loadDailyCarte). Both paths build one card per meal
 * through buildMealView. buildMealView records the meal in mealOrder and sends the rating and
 * favourite-dish requests for that meal. pageIndex and mealOrder together decide which tab opens
 * after a load. Photo flows chain activities through request codes, with uploadAuthFlag carrying
 * the school upload setting between them, and a Timer rotates ad banners every three seconds from
 * loadBanners until onPause cancels it.
 */
package app.carte;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.carte.CarteWeekActivity;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.main.MainPopupActivity;
import start.FoodTime.activity.main.PictureActivity;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.setting.suggest.SuggestWriteActivity;
import start.FoodTime.object.Banner;
import start.FoodTime.object.Banner.ActionType;
import start.FoodTime.object.Carte;
import start.FoodTime.object.Carte.MealType;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;
import start.FoodTime.util.CarteUtils;
import start.FoodTime.util.CarteUtils.NEISCallback;
import start.FoodTime.util.CarteUtils.NEISServerCallback;
import start.FoodTime.util.CarteUtils.ParsedCarte;
import start.FoodTime.util.CarteUtils.ServerCallback;
import start.FoodTime.util.ImageUtilMenu;

import school2.SchoolSetting;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.UrlRouter;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.api2.MealApi;
import app.api2.ServerApi;

import app.storage.AllergyDao;
import app.storage.SchoolDatabase;

import dialog.AlertDialogHelper;

import http.ResponseCallback;

public class CarteFragment extends Fragment {

	private ImageView allergyIcon;

	private String tag = CarteFragment.class.getSimpleName();

	private final int firstTabCode = 0;
	private final int secondTabCode = 1;

	/**
	 * onCreate indexes this array by allergy number: a stored number n is replaced by
	 * circledNumbers[n]. The 19 entries cover numbers 0 to 18, and a larger number throws at that
	 * lookup.
	 */
	String[] circledNumbers = {"\u2460", "\u2461", "\u2462", "\u2463", "\u2464", "\u2465", "\u2466", "\u2467", "\u2468", "\u2469", "\u246a", "\u246b", "\u246c", "\u246d", "\u246e", "\u246f", "\u2470", "\u2471", "\u2472"};
	/**
	 * HTML shown in the allergy icon's dialog through Html.fromHtml; the font tag colours one word
	 * to match the highlighted menu items it describes.
	 */
	private final String allergyInfoHtml = "<font color='#FF6C13'>주황색</font>으로 보이는 식단메뉴는<br/>회원님이 설정한 알레르기 식재료가 포함된 메뉴입니다.<br/><br/>※ 일부 학교는 알레르기 식재료 정보가 제공되지 않을 수 있습니다.";

	/**
	 * today is fixed when the fragment is created and is only compared with selectedDate in
	 * buildMealView. selectedDate is the day on screen and is moved by the arrow buttons and by
	 * swipes.
	 */
	private Calendar today = null;
	private Calendar selectedDate = null;

	private SchoolDatabase settingsHelper = null;
	private AllergyDao allergyManager = null;
	private SchoolSetting schoolSetting = null;

	private TextView schoolNameView = null;
	private ImageView settingButton = null;
	private TextView dateView = null;
	private ImageButton previousDateButton = null;
	private ImageButton nextDateButton = null;
	private TextView weekButton = null;

	/**
	 * Per-meal arrays indexed by MealType ordinal: five rating buttons and one favourite-dish
	 * label per meal. buildMealView fills them so the asynchronous like responses can find the
	 * views of the meal they were requested for.
	 */
	private ImageButton[][] likeButtons = new ImageButton[3][5];
	private TextView[] foodLikeViews = new TextView[3];
	private String[][] foodLists = new String[3][];

	private LinearLayout breakfastTab = null;
	private LinearLayout lunchTab = null;
	private LinearLayout dinnerTab = null;

	private TextView breakfastTabLabel = null;
	private TextView lunchTabLabel = null;
	private TextView dinnerTabLabel = null;

	private View breakfastUnderline = null;
	private View lunchUnderline = null;
	private View dinnerUnderline = null;

	private LinearLayout breakfastContainer = null;
	private LinearLayout lunchContainer = null;
	private LinearLayout dinnerContainer = null;

	/**
	 * Meal codes (0 breakfast, 1 lunch, 2 dinner) in the order buildMealView added them for the
	 * current day. A tab's position in this list is what pageIndex holds once it has been
	 * adjusted. loadCarteData clears the list at the start of every load.
	 */
	private ArrayList mealOrder = null;
	/**
	 * Holds either a pending meal code plus 10, set in onCreate and resolved by adjustPageIndex
	 * after the first successful load, or a position in mealOrder that showMealTabIndex updates
	 * each time a tab is shown.
	 */
	private int pageIndex = 0;

	private ScrollView dataScrollView = null;
	private RelativeLayout noDataLayout = null;

	/**
	 * Allergy marks passed to CarteUtils.parseCarte for every meal; stays null when the user has
	 * stored no allergies.
	 */
	private String[] allergyNames;

	/**
	 * Banners from the last non-empty list response. The rotation task and the ad click handler
	 * both look up entries by index in this list.
	 */
	private List bannerList = new ArrayList();
	private ImageView adImageView = null;

	/**
	 * uploadAuthSetSchool of the meal whose picture or upload popup was opened last;
	 * openImageUtilMenu forwards it after that activity returns RESULT_OK.
	 */
	private int uploadAuthFlag = 0;

	/**
	 * Inflates one meal card, wires its photo, upload, report, nutrition, favourite-dish and
	 * rating controls, then appends the card to that meal's container. Each call appends the meal
	 * code to mealOrder and makes the meal's tab visible, so loadCarteData must clear both first
	 * or tabs and cards pile up. The three branches differ only in the photo URL, meal code, meal
	 * index and report type they use.
	 */
	private void buildMealView(MealType type, Carte carte) {
		// Load callbacks can arrive after the fragment is detached; without a context nothing is
		// built and mealOrder is left unchanged.
		if (getContext() == null) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mealView = null;

		if (type.equals(MealType.BREAKFAST)) {
			// Breakfast is meal code 0; the lunch and dinner branches use 1 and 2, matching the
			// cases in showMealTabIndex.
			mealOrder.add(0);

			breakfastTab.setVisibility(View.VISIBLE);
			// Inflated without attaching, so the card joins its container only at the end of this
			// method, after every listener is set.
			mealView = inflater.inflate(LayoutIds.item_fragment_carte, breakfastContainer, false);
			((TextView) mealView.findViewById(ViewIds.tv_fragment_carte_type)).setText("아침");

			// With a photo URL the picture block is shown; without one the upload prompt block is
			// shown instead.
			if (!TextUtils.isEmpty(carte.getImgBreakfast())) {
				mealView.findViewById(ViewIds.ll_fragment_carte_picture).setVisibility(View.VISIBLE);

				final ImageView imageView = (ImageView) mealView.findViewById(ViewIds.iv_fragment_carte_picture);
				Glide.with(getContext()).load(carte.getImgBreakfast()).into(imageView);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Meal index 0 becomes request code 1 in openPicture. A RESULT_OK from the
						// picture screen then opens the upload menu through onActivityResult.
						openPicture(carte.getFoodListString(), carte.getImgBreakfast(), 0, carte.getUploadAuth(), carte.getUploadAuthSetSchool());
					}
				});

				// The report button appears only inside the window isReportTime accepts for this
				// date and meal, and only when the meal's uploadAuthSetSchool is 0.
				if (AppUtils.isReportTime(getDateString(), 0)) {
					if(carte.getUploadAuthSetSchool() == 0) {
						TextView suggestionButton = (TextView) mealView.findViewById(ViewIds.tv_fragment_carte_picture_suggest);
						suggestionButton.setVisibility(View.VISIBLE);
						suggestionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Report types are 1-based (1 breakfast, 2 lunch, 3 dinner) and
								// reportFoodImage sends them unchanged.
								showSuggestDialog(1, carte.getIdxBreakfast());
							}
						});
					}
				}

				mealView.findViewById(ViewIds.tv_fragment_carte_suggest).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), SuggestWriteActivity.class);
						startActivity(intent);
					}
				});
			} else {
				mealView.findViewById(ViewIds.ll_fragment_carte_paparazzi).setVisibility(View.VISIBLE);

				mealView.findViewById(ViewIds.tv_fragment_carte_paparazzi).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the 0-based meal index; showPaparazziDialog turns it into request
						// code 1 to 3.
						showPaparazziDialog(carte, 0);
					}
				});

				mealView.findViewById(ViewIds.tv_fragment_carte_no_suggest).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), SuggestWriteActivity.class);
						startActivity(intent);
					}
				});
			}
		} else if (type.equals(MealType.LUNCH)) {
			mealOrder.add(1);

			lunchTab.setVisibility(View.VISIBLE);
			mealView = inflater.inflate(LayoutIds.item_fragment_carte, lunchContainer, false);
			((TextView) mealView.findViewById(ViewIds.tv_fragment_carte_type)).setText("점심");

			if (!TextUtils.isEmpty(carte.getImgLunch())) {
				mealView.findViewById(ViewIds.ll_fragment_carte_picture).setVisibility(View.VISIBLE);

				final ImageView imageView = (ImageView) mealView.findViewById(ViewIds.iv_fragment_carte_picture);
				Glide.with(getContext()).load(carte.getImgLunch()).into(imageView);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openPicture(carte.getFoodListString(), carte.getImgLunch(), 1, carte.getUploadAuth(), carte.getUploadAuthSetSchool());
					}
				});

				if (AppUtils.isReportTime(getDateString(), 1)) {
					if(carte.getUploadAuthSetSchool() == 0) {
						TextView suggestionButton = (TextView) mealView.findViewById(ViewIds.tv_fragment_carte_picture_suggest);
						suggestionButton.setVisibility(View.VISIBLE);
						suggestionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showSuggestDialog(2, carte.getIdxLunch());
							}
						});
					}
				}

				mealView.findViewById(ViewIds.tv_fragment_carte_suggest).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), SuggestWriteActivity.class);
						startActivity(intent);
					}
				});
			} else {
				mealView.findViewById(ViewIds.ll_fragment_carte_paparazzi).setVisibility(View.VISIBLE);

				mealView.findViewById(ViewIds.tv_fragment_carte_paparazzi).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPaparazziDialog(carte, 1);
					}
				});

				mealView.findViewById(ViewIds.tv_fragment_carte_no_suggest).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), SuggestWriteActivity.class);
						startActivity(intent);
					}
				});
			}
		} else if (type.equals(MealType.DINNER)) {
			mealOrder.add(2);

			dinnerTab.setVisibility(View.VISIBLE);
			mealView = inflater.inflate(LayoutIds.item_fragment_carte, dinnerContainer, false);
			((TextView) mealView.findViewById(ViewIds.tv_fragment_carte_type)).setText("저녁");

			if (!TextUtils.isEmpty(carte.getImgDinner())) {
				mealView.findViewById(ViewIds.ll_fragment_carte_picture).setVisibility(View.VISIBLE);

				final ImageView imageView = (ImageView) mealView.findViewById(ViewIds.iv_fragment_carte_picture);
				Glide.with(getContext()).load(carte.getImgDinner()).into(imageView);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openPicture(carte.getFoodListString(), carte.getImgDinner(), 2, carte.getUploadAuth(), carte.getUploadAuthSetSchool());
					}
				});

				if (AppUtils.isReportTime(getDateString(), 2)) {
					if(carte.getUploadAuthSetSchool() == 0) {
						TextView suggestionButton = (TextView) mealView.findViewById(ViewIds.tv_fragment_carte_picture_suggest);
						suggestionButton.setVisibility(View.VISIBLE);
						suggestionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showSuggestDialog(3, carte.getIdxDinner());
							}
						});
					}
				}

				mealView.findViewById(ViewIds.tv_fragment_carte_suggest).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), SuggestWriteActivity.class);
						startActivity(intent);
					}
				});
			} else {
				mealView.findViewById(ViewIds.ll_fragment_carte_paparazzi).setVisibility(View.VISIBLE);

				mealView.findViewById(ViewIds.tv_fragment_carte_paparazzi).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPaparazziDialog(carte, 2);
					}
				});

				mealView.findViewById(ViewIds.tv_fragment_carte_no_suggest).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), SuggestWriteActivity.class);
						startActivity(intent);
					}
				});
			}
		}

		// Shared by all three meal types: opens the community section at the COMMUNITY4 board. The
		// cast requires the host activity to be a MainActivity.
		mealView.findViewById(ViewIds.tv_fragment_carte_go_paparazzi).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.COMMUNITY, CommunityArticle.CommunityType.COMMUNITY4.ordinal());
			}
		});

		TextView caloryView = (TextView) mealView.findViewById(ViewIds.tv_fragment_carte_calory);
		TextView separatorView = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_separator);
		// Daily-menu cartes carry calory -1, so their calorie label and separator stay hidden. A
		// NEIS meal without a calorie tag has 0, which passes the check and shows 0.0 kcal.
		if(carte.getCalory() > -1) {
			caloryView.setText(String.format("%.1f kcal", carte.getCalory()));
			separatorView.setVisibility(View.VISIBLE);
		}

		final TextView header = (TextView) mealView.findViewById(ViewIds.tv_fragment_carte_nutrition_toggle);
		final TextView foodList = (TextView) mealView.findViewById(ViewIds.tv_fragment_carte_foodlist);
		final LinearLayout nutrition = (LinearLayout) mealView.findViewById(ViewIds.ll_fragment_carte_nutrition);
		final TextView calory = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_nutrition_calories);
		final TextView carbo = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_carbo);
		final TextView protein = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_protein);
		final TextView fat = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_fat);
		final TextView vitamina = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_vitamina);
		final TextView ribo = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_ribo);
		final TextView vitaminc = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_vitaminc);
		final TextView calsuim = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_calsuim);
		final TextView iron = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_iron);
		final TextView tiamin = (TextView) mealView.findViewById(ViewIds.tv_item_fragment_carte_tiamin);

		// Nutrient fields are filled only when isNutrition is true. Otherwise the toggle below
		// shows the no-nutrition layout instead.
		if(carte.isNutrition()) {
			calory.setText(String.format(" %.1f kcal", carte.getCalory()));
			carbo.setText(String.format(" %.1f g", carte.getCarbohydrate()));
			protein.setText(String.format(" %.1f g", carte.getProtein()));
			fat.setText(String.format(" %.1f g", carte.getFat()));
			vitamina.setText(String.format(" %.1f RE", carte.getVitaminA()));
			ribo.setText(String.format(" %.1f mg", carte.getRiboflavin()));
			vitaminc.setText(String.format(" %.1f mg", carte.getVitaminC()));
			calsuim.setText(String.format(" %.1f mg", carte.getCalcium()));
			iron.setText(String.format(" %.1f mg", carte.getIron()));
			tiamin.setText(String.format(" %.1f mg", carte.getTiamin()));
		}

		final RelativeLayout nonutrition = (RelativeLayout) mealView.findViewById(ViewIds.rl_fragment_carte_nonutrition);

		// The tag holds the toggle state. 1 means the food list is showing, which is the initial
		// state. Tapping while it is 1 hides the list and shows either the nutrition block or the
		// no-nutrition block. Tapping while it is 0 restores the list and hides both blocks.
		header.setTag(1);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (int) v.getTag();

				if (tag == 0) {
					v.setTag(1);
					header.setText("영양량 보기 ▼");
					foodList.setVisibility(View.VISIBLE);
					nutrition.setVisibility(View.GONE);
					nonutrition.setVisibility(View.GONE);
				} else if (tag == 1) {
					v.setTag(0);
					header.setText("영양량 닫기 ▲");
					foodList.setVisibility(View.GONE);

					if(carte.isNutrition()) {
						nutrition.setVisibility(View.VISIBLE);
					}
					else {
						nonutrition.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// The food list string is rendered as HTML, so any tags it contains are applied rather
		// than shown as text.
		foodList.setText(Html.fromHtml(carte.getFoodListString()));

		RelativeLayout likeCountView = (RelativeLayout) mealView.findViewById(ViewIds.rl_item_fragment_carte_likecount);
		// The rating area is hidden when AppUtils.isAfterDay(selectedDate, today) holds.
		if (AppUtils.isAfterDay(selectedDate, today)) {
			likeCountView.setVisibility(View.GONE);
		}

		TextView foodLikeView = (TextView) mealView.findViewById(ViewIds.tv_fragment_carte_foodlike);
		// Stored before loadFoodLikes runs so that its response can write the most-liked dish into
		// this label.
		foodLikeViews[type.ordinal()] = foodLikeView;
		foodLikeView.setOnClickListener(new FoodListClickListener(carte, foodLikeView, type));

		foodLists[type.ordinal()] = carte.getFoodList();
		loadFoodLikes(type);

		final ImageButton likeButton1 = (ImageButton) mealView.findViewById(ViewIds.btn_fragment_carte_like1);
		final ImageButton likeButton2 = (ImageButton) mealView.findViewById(ViewIds.btn_fragment_carte_like2);
		final ImageButton likeButton3 = (ImageButton) mealView.findViewById(ViewIds.btn_fragment_carte_like3);
		final ImageButton likeButton4 = (ImageButton) mealView.findViewById(ViewIds.btn_fragment_carte_like4);
		final ImageButton likeButton5 = (ImageButton) mealView.findViewById(ViewIds.btn_fragment_carte_like5);

		// Tapping button n lights buttons 1 to n, dims the rest and sends rating n. For example,
		// tapping the third button sends setCarteLike(type, 3) and leaves buttons 4 and 5 off.
		likeButtons[type.ordinal()][0] = likeButton1;
		likeButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				likeButton1.setImageResource(DrawableIds.common_ic_like_on);
				likeButton2.setImageResource(DrawableIds.common_ic_like_off);
				likeButton3.setImageResource(DrawableIds.common_ic_like_off);
				likeButton4.setImageResource(DrawableIds.common_ic_like_off);
				likeButton5.setImageResource(DrawableIds.common_ic_like_off);
				setCarteLike(type, 1);
			}
		});

		likeButtons[type.ordinal()][1] = likeButton2;
		likeButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				likeButton1.setImageResource(DrawableIds.common_ic_like_on);
				likeButton2.setImageResource(DrawableIds.common_ic_like_on);
				likeButton3.setImageResource(DrawableIds.common_ic_like_off);
				likeButton4.setImageResource(DrawableIds.common_ic_like_off);
				likeButton5.setImageResource(DrawableIds.common_ic_like_off);
				setCarteLike(type, 2);
			}
		});

		likeButtons[type.ordinal()][2] = likeButton3;
		likeButton3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				likeButton1.setImageResource(DrawableIds.common_ic_like_on);
				likeButton2.setImageResource(DrawableIds.common_ic_like_on);
				likeButton3.setImageResource(DrawableIds.common_ic_like_on);
				likeButton4.setImageResource(DrawableIds.common_ic_like_off);
				likeButton5.setImageResource(DrawableIds.common_ic_like_off);
				setCarteLike(type, 3);
			}
		});

		likeButtons[type.ordinal()][3] = likeButton4;
		likeButton4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				likeButton1.setImageResource(DrawableIds.common_ic_like_on);
				likeButton2.setImageResource(DrawableIds.common_ic_like_on);
				likeButton3.setImageResource(DrawableIds.common_ic_like_on);
				likeButton4.setImageResource(DrawableIds.common_ic_like_on);
				likeButton5.setImageResource(DrawableIds.common_ic_like_off);
				setCarteLike(type, 4);
			}
		});

		likeButtons[type.ordinal()][4] = likeButton5;
		likeButton5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				likeButton1.setImageResource(DrawableIds.common_ic_like_on);
				likeButton2.setImageResource(DrawableIds.common_ic_like_on);
				likeButton3.setImageResource(DrawableIds.common_ic_like_on);
				likeButton4.setImageResource(DrawableIds.common_ic_like_on);
				likeButton5.setImageResource(DrawableIds.common_ic_like_on);
				setCarteLike(type, 5);
			}
		});

		// Called only after all five buttons are in likeButtons, because the response lights them
		// by index.
		loadCarteLikes(type);

		if (type.equals(MealType.BREAKFAST)) {
			breakfastContainer.addView(mealView);
		} else if (type.equals(MealType.LUNCH)) {
			lunchContainer.addView(mealView);
		} else if (type.equals(MealType.DINNER)) {
			dinnerContainer.addView(mealView);
		}
	}

	/**
	 * onActivityResult passes its request code through here as the 1-based meal type for the
	 * upload menu.
	 */
	private void openMenuPicker(String date, int type) {
		openImageUtilMenu(date, type);
	}

	// Values of 10 and above hold a meal type; turn it into that meal's position in mealOrder.
	private void adjustPageIndex() {
		// Worked case: a stored 2 gives pageIndex 12. With mealOrder [1, 2] the loop finds code 2
		// at position 1, so dinner opens. With mealOrder [0, 1] nothing matches, pageIndex stays
		// 12, and the next check sets it to mealOrder.get(1), which is 1, so lunch opens.
		int size = mealOrder.size();
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				if (pageIndex % 10 == (int) mealOrder.get(i)) {
					pageIndex = i;
					break;
				}
			}

			if (pageIndex == 12) {
				pageIndex = (int) mealOrder.get(1);
			}
		}

		// Covers a single meal, where the loop is skipped, and any code with no match. For
		// example, a stored 0 (pageIndex 10) on a day with mealOrder [1, 2] ends at position 0,
		// which is the first tab.
		if (pageIndex >= 10) {
			pageIndex = 0;
		}
	}

	/**
	 * Shows the tab for meal code 0 to 2 and records that code's position in mealOrder as
	 * pageIndex. The next day's load therefore reopens the same position, not the same meal:
	 * position 1 is lunch on a day with [0, 1, 2] but dinner on a day with [1, 2]. Code 3 hides
	 * every container and tab for the no-data state and leaves pageIndex unchanged, since no entry
	 * equals 3.
	 */
	private void showMealTabIndex(int index) {
		int size = mealOrder.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if ((int) mealOrder.get(i) == index) {
					pageIndex = i;
					break;
				}
			}
		}

		switch (index) {
			case 0:
				breakfastContainer.setVisibility(View.VISIBLE);
				lunchContainer.setVisibility(View.GONE);
				dinnerContainer.setVisibility(View.GONE);

				breakfastTabLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				lunchTabLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				dinnerTabLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

				breakfastUnderline.setVisibility(View.VISIBLE);
				lunchUnderline.setVisibility(View.GONE);
				dinnerUnderline.setVisibility(View.GONE);
				break;
			case 1:
				breakfastContainer.setVisibility(View.GONE);
				lunchContainer.setVisibility(View.VISIBLE);
				dinnerContainer.setVisibility(View.GONE);

				breakfastTabLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				lunchTabLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				dinnerTabLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

				breakfastUnderline.setVisibility(View.GONE);
				lunchUnderline.setVisibility(View.VISIBLE);
				dinnerUnderline.setVisibility(View.GONE);
				break;
			case 2:
				breakfastContainer.setVisibility(View.GONE);
				lunchContainer.setVisibility(View.GONE);
				dinnerContainer.setVisibility(View.VISIBLE);

				breakfastTabLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				lunchTabLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				dinnerTabLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

				breakfastUnderline.setVisibility(View.GONE);
				lunchUnderline.setVisibility(View.GONE);
				dinnerUnderline.setVisibility(View.VISIBLE);
				break;
			case 3:
				breakfastContainer.setVisibility(View.GONE);
				lunchContainer.setVisibility(View.GONE);
				dinnerContainer.setVisibility(View.GONE);

				breakfastTab.setVisibility(View.GONE);
				lunchTab.setVisibility(View.GONE);
				dinnerTab.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Maps each tab layout's id to its meal code. loadCarteData hides the tabs and buildMealView
	 * shows them again.
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == ViewIds.ll_fragment_carte_tab_breakfast) {
				showMealTabIndex(0);
			} else if (id == ViewIds.ll_fragment_carte_tab_lunch) {
				showMealTabIndex(1);
			} else if (id == ViewIds.ll_fragment_carte_tab_dinner) {
				showMealTabIndex(2);
			}
		}
	};

	/**
	 * The checks run in order, and each failure shows a message and returns: first login (offering
	 * LoginActivity), then uploadAuth equal to 1, then timing.
	 */
	private void showPaparazziDialog(Carte carte, int type) {
		if (!UserPrefs.isLoginState(getContext())) {
			DialogUtils.show(getActivity(), getString(StringRes.carte_register_paparazzi_member), "아니오", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, "예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getContext(), LoginActivity.class);
					startActivity(intent);
				}
			});
			return;
		}

		if (carte.getUploadAuth() != 1) {
			DialogUtils.show(getActivity(), getString(StringRes.carte_register_paparazzi_auth));
			return;
		}

		// && binds tighter than ||, and uploadAuth is already 1 at this point. The check therefore
		// passes when uploadAuthSetSchool is 1 or when isRegisterTime accepts the date and meal;
		// every other case shows the time message.
		if (carte.getUploadAuth() == 1 && carte.getUploadAuthSetSchool() == 1 || AppUtils.isRegisterTime(getDateString(), type)) {
		}
		else {
			DialogUtils.show(getActivity(), getString(StringRes.carte_register_paparazzi_time));
			return;
		}

		// Saved for openImageUtilMenu, which runs only after this popup returns RESULT_OK.
		uploadAuthFlag = carte.getUploadAuthSetSchool();

		Intent intent = new Intent(getContext(), MainPopupActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("type", 1);
		intent.putExtra("imageUrl", MemberInfo.getFoodImgPopup(getContext()));
		// The request code is the meal index plus 1 (1 to 3), and onActivityResult hands it on as
		// the meal type for the upload menu.
		startActivityForResult(intent, type + 1);
	}

	/**
	 * type is the 1-based report type from buildMealView and foodIdx is the meal's image index set
	 * by applyCarteDetails. The report is sent only after a logged-in user confirms.
	 */
	private void showSuggestDialog(final int type, final int foodIdx) {
		if (!UserPrefs.isLoginState(getContext())) {
			DialogUtils.show(getActivity(), getString(StringRes.carte_register_suggest_member), "아니오", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, "예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getContext(), LoginActivity.class);
					startActivity(intent);
				}
			});
			return;
		}

		DialogUtils.show(getActivity(), getString(StringRes.carte_register_suggest_member_yes), "취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "신고하기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				reportFoodImage(type, foodIdx);
			}
		});
	}

	/**
	 * Uses Locale.KOREA, so the (E) slot shows the weekday's Korean short name.
	 */
	private void updateDate() {
		Date chooseDate = selectedDate.getTime();

		SimpleDateFormat sdfDaily = new SimpleDateFormat("yyyy.MM.dd (E) 식단", Locale.KOREA);
		String datetime = sdfDaily.format(chooseDate);
		dateView.setText(datetime);
	}

	/**
	 * Request code 100 comes from openImageUtilMenu, and its RESULT_OK moves to the community
	 * board. Any other code is a meal request code 1 to 3 from openPicture or showPaparazziDialog,
	 * and its RESULT_OK opens the upload menu for that meal. Results other than RESULT_OK do
	 * nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.COMMUNITY, CommunityArticle.CommunityType.COMMUNITY4.ordinal());
			}
		} else {
			if (resultCode == Activity.RESULT_OK) {
				openMenuPicker(getDateString(), requestCode);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the selected school once. schoolSetting keeps that value until the fragment is
		// recreated, and loadCarteData shows the no-data state when it is null.
		settingsHelper = new SchoolDatabase(getContext());
		allergyManager = new AllergyDao(getContext());

		schoolSetting = settingsHelper.getSchoolSetting();

		// Another screen can leave a day and a meal in the CarteDate preferences to open this
		// fragment on them. Both are used once and reset below.
		SharedPreferences prefs = getContext().getSharedPreferences("CarteDate", 0);
		String dateString = prefs.getString("CarteDate", null);
		// Callers store a meal type, some plus 10 (0 = none): read it as type + 10 for adjustPageIndex.
		pageIndex = prefs.getInt("CarteIndex", 0) % 10 + 10;

		mealOrder = new ArrayList();

		if (dateString != null) {
			// The stored date is read at fixed offsets: a four-digit year at 0, a two-digit month
			// at 5 and a two-digit day at 8, as in the yyyy-MM-dd form getDateString builds. The
			// month is reduced by 1 for Calendar's zero-based months, and the time of day stays
			// the current one.
			selectedDate = Calendar.getInstance();
			selectedDate.set(Calendar.YEAR, Integer.parseInt(dateString.substring(0, 4)));
			selectedDate.set(Calendar.MONTH, Integer.parseInt(dateString.substring(5, 7)) - 1);
			selectedDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateString.substring(8, 10)));

			// Putting null for the date removes the key, so the next creation opens on the current
			// day unless a new day has been stored.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("CarteDate", null);
			editor.putInt("CarteIndex", 0);
			editor.commit();
		} else {
			selectedDate = Calendar.getInstance();
		}

		today = Calendar.getInstance();

		// The allergy string is a comma-separated list of decimal numbers, and each number becomes
		// its circledNumbers entry; for example "1,5" yields circledNumbers[1] and
		// circledNumbers[5]. A non-numeric entry throws NumberFormatException out of onCreate.
		String strAllergies = allergyManager.getAlleryInfo();
		if (strAllergies != null && !TextUtils.isEmpty(strAllergies)) {
			String[] allergies = strAllergies.split(",");
			allergyNames = new String[allergies.length];

			for (int i = 0; i < allergies.length; i++) {
				int allergyNumber = Integer.parseInt(allergies[i], 10);
				allergyNames[i] = circledNumbers[allergyNumber];
			}
		}

		// The screen use is logged to the server only when the member's food info log setting
		// equals "y".
		if (MemberInfo.getFoodInfoLog(getContext()).equals("y")) {
			logMenuUse();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.fragment_carte, container, false);

		// Reports a screen view named after this class before any view setup.
		String className = getClass().getName();
		Tracker tracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
		tracker.setScreenName(GlobalApplication.getScreenName(className));
		tracker.send(new ScreenViewBuilder().build());

		schoolNameView = (TextView) view.findViewById(ViewIds.tv_fragment_carte_schoolname);
		String name = schoolSetting.getName();
		if (name != null) {
			schoolNameView.setText(name);
		}

		weekButton = (TextView) view.findViewById(ViewIds.btn_fragment_week_carte);

		// Opens the week view for the selected day, passed in dayText as yyyy-MM-dd. The cast
		// requires the context to be a MainActivity.
		weekButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Date chooseDate = selectedDate.getTime();
				SimpleDateFormat sdfDaily = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
				String datetime = sdfDaily.format(chooseDate);

				Intent intent = new Intent((MainActivity) getContext(), CarteWeekActivity.class);
				intent.putExtra("dayText", datetime);
				startActivity(intent);
			}
		});

		settingButton = (ImageView) view.findViewById(ViewIds.btn_fragment_carte_setting);
		settingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.MY);
			}
		});

		dateView = (TextView) view.findViewById(ViewIds.tv_fragment_carte_date);
		previousDateButton = (ImageButton) view.findViewById(ViewIds.btn_fragment_carte_previousdate);
		// Each arrow button moves selectedDate by one day, refreshes the date label and reloads
		// the meals; the swipe listener does the same.
		previousDateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedDate.add(Calendar.DATE, -1);
				updateDate();
				loadCarteData();
			}
		});

		nextDateButton = (ImageButton) view.findViewById(ViewIds.btn_fragment_carte_nextdate);
		nextDateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedDate.add(Calendar.DATE, 1);
				updateDate();
				loadCarteData();
			}
		});

		dataScrollView = (ScrollView) view.findViewById(ViewIds.sv_fragment_carte_data);
		noDataLayout = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_carte_nodata);

		// One detector serves both the no-data layout and the scroll view, so a swipe changes the
		// day in either state.
		final GestureDetector findTopicGestureDetector = new GestureDetector(new CarteSwipeListener());

		// Returning true keeps the whole touch stream on the no-data layout so that a fling can be
		// detected. The scroll view's listener returns false so that its own scrolling still
		// works.
		noDataLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				findTopicGestureDetector.onTouchEvent(event);
				return true;
			}
		});

		dataScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View view, final MotionEvent event) {
				findTopicGestureDetector.onTouchEvent(event);
				return false;
			}
		});

		breakfastTab = (LinearLayout) view.findViewById(ViewIds.ll_fragment_carte_tab_breakfast);
		breakfastTab.setOnClickListener(tabClickListener);

		lunchTab = (LinearLayout) view.findViewById(ViewIds.ll_fragment_carte_tab_lunch);
		lunchTab.setOnClickListener(tabClickListener);

		dinnerTab = (LinearLayout) view.findViewById(ViewIds.ll_fragment_carte_tab_dinner);
		dinnerTab.setOnClickListener(tabClickListener);

		breakfastTabLabel = (TextView) view.findViewById(ViewIds.tv_fragment_carte_tab_breakfast);
		lunchTabLabel = (TextView) view.findViewById(ViewIds.tv_fragment_carte_tab_lunch);
		dinnerTabLabel = (TextView) view.findViewById(ViewIds.tv_fragment_carte_tab_dinner);

		breakfastUnderline = view.findViewById(ViewIds.v_fragment_carte_tab_breakfast);
		lunchUnderline = view.findViewById(ViewIds.v_fragment_carte_tab_lunch);
		dinnerUnderline = view.findViewById(ViewIds.v_fragment_carte_tab_dinner);

		breakfastContainer = (LinearLayout) view.findViewById(ViewIds.ll_fragment_carte_breakfast);
		lunchContainer = (LinearLayout) view.findViewById(ViewIds.ll_fragment_carte_lunch);
		dinnerContainer = (LinearLayout) view.findViewById(ViewIds.ll_fragment_carte_dinner);

		adImageView = (ImageView) view.findViewById(ViewIds.iv_fragment_carte_ad);
		// The tag holds the index of the banner the rotation task showed last. Before the first
		// rotation there is no tag, so the unboxing throws, the outer catch swallows it and the
		// tap does nothing.
		adImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int index = (int) adImageView.getTag();

					// Routes the banner's target URL first, then records a CLICK action; the
					// response body is not acted on.
					UrlRouter.parseURI(getActivity(), ((Banner) bannerList.get(index)).getTargetUrl());

					final Banner banner = ((Banner) bannerList.get(index));
					ServerApi.banneraction(UserPrefs.getUserIdx(getContext()), banner.getIdx(), ActionType.CLICK.ordinal(), MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
						@Override
						public void onResponse(int statusCode, String body) {
							if (statusCode == 200) {
								try {
									int returnCode = new JSONObject(body).getInt("error");
								} catch (JSONException e) {
								}
							}
						}
					});
				} catch (Exception e) {
				}
			}
		});

		allergyIcon = (ImageView) view.findViewById(ViewIds.tv_fragment_carte_allergy);
		allergyIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtils.show(getContext(), Html.fromHtml(allergyInfoHtml));
			}
		});

		return view;
	}

	@Override
	public void onPause() {
		// Stops the banner timer so no rotation runs while the fragment is paused; onResume
		// restarts it through loadBanners.
		super.onPause();

		stopBannerRotation();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume redraws the date and reloads meals and banners, so the day is refreshed
		// after returning from the picture, upload or week screens.
		updateDate();
		loadCarteData();
		loadBanners();
	}

	/**
	 * Requests CARTE banners for this user, school and grade. A failed or empty response keeps the
	 * previous bannerList and starts no timer.
	 */
	private void loadBanners() {
		ServerApi.getBannerList(UserPrefs.getUserIdx(getContext()), schoolSetting.getId(), MemberInfo.getGrade(getContext()), Banner.ADType.CARTE, MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body) {
				if (statusCode == 200) {
					try {
						JSONArray array = new JSONObject(body).getJSONArray("contents");
						if (array.length() > 0) {
							// The list is replaced only when the response has entries, and an
							// entry that fails to parse is skipped without stopping the others.
							bannerList.clear();

							for (int i = 0; i < array.length(); i++) {
								try {
									Banner value = Banner.parseJSONObject(array.getJSONObject(i));
									bannerList.add(value);
								} catch (JSONException e) {
								}
							}

							// A response that comes after onPause starts no timer; onResume loads again.
							if (isResumed()) {
								startBannerRotation();
							}
						}
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	/**
	 * When offline, it shows a message and returns before clearing, so the previous day's cards
	 * stay on screen while the date label has already moved.
	 */
	private void loadCarteData() {
		if (!AppUtils.isOnline(getContext())) {
			DialogUtils.show(getActivity(), "데이터 연결이 원활치않습니다.\n잠시후 다시 이용해주세요.\n지속적인 문제가 발생시 연락주시면 빠르게 조치하겠습니다.");
			return;
		}

		// Clears mealOrder, the tabs and the cards before any request, because buildMealView only
		// appends; the loading paths then show the tabs of the meals they find.
		mealOrder.clear();

		breakfastTab.setVisibility(View.GONE);
		lunchTab.setVisibility(View.GONE);
		dinnerTab.setVisibility(View.GONE);

		breakfastContainer.removeAllViews();
		lunchContainer.removeAllViews();
		dinnerContainer.removeAllViews();

		if (schoolSetting != null) {
			// A school flag of "1" selects the NEIS path; any other value uses the server's daily
			// menu.
			if (MemberInfo.getSchFlg(getContext()).equals("1")) {
				loadNeisCarte();
			} else {
				loadDailyCarte();
			}
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			showMealTabIndex(3);
			dataScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * A NEIS failure still continues to the server request, with an empty menu array, so the
	 * server's own menu can still supply the day.
	 */
	private void loadNeisCarte() {
		LoadingDialog.show(getContext());

		CarteUtils.getNEISCarte(getContext(), getDateString(), new NEISCallback() {
			@Override
			public void onFail() {
				loadNeisServerCarte(new JSONArray());
			}

			@Override
			public void onSuccess(JSONArray menu) {
				loadNeisServerCarte(menu);
			}
		});
	}

	private void loadNeisServerCarte(JSONArray menu) {
		CarteUtils.getNEISServerCarte(getContext(), schoolSetting.getId(), getDateString(), new NEISServerCallback() {
			@Override
			public void onFail() {
				// On server failure the views stay as loadCarteData cleared them: no tab, no card
				// and no no-data layout.
				AppUtils.makeToast(getContext(), StringRes.network_error, Toast.LENGTH_SHORT);
				LoadingDialog.dismiss();
			}

			@Override
			public void onSuccess(JSONObject contents) {
				int mealCount = 0;

				try {
					// The server's menu array is used when present; otherwise the NEIS array is
					// used. Each entry's food value is a 1-based meal number mapped through
					// MealType.values(), so 1 selects the first constant.
					JSONArray array = (!contents.isNull("menu")) ? (contents.getJSONArray("menu")) : null;
					if(array == null) {
						array = menu;
					}

					for (int i = 0; i < array.length(); i++) {
						JSONObject value = array.getJSONObject(i);
						int mealType = value.getInt("food");
						String mealData = value.getString("data");

						// parseMealData builds and adds the card itself and returns true only when
						// the meal had menu text for this date. A parse error in any entry jumps
						// to the catch, so the day's later entries are skipped and the network
						// toast appears.
						boolean success = parseMealData(mealData, MealType.values()[mealType - 1], contents);

						if (success) {
							mealCount++;
						}
					}

					if (mealCount < 1) {
						applyCarteDetails(new Carte(), contents);
					} else {
						// Only the first successful load after onCreate sees a pending code of 10
						// or more; later loads keep the position that showMealTabIndex set. A
						// position past the end, such as 2 when only two meals exist, falls back
						// to the last tab.
						if (pageIndex >= 10) {
							adjustPageIndex();
						}

						int size = mealOrder.size();

						if (pageIndex < size) {
							showMealTabIndex((int) mealOrder.get(pageIndex));
						} else if (size > 0) {
							showMealTabIndex((int) mealOrder.get(size - 1));
						}
					}
				} catch (Exception e) {
					AppUtils.makeToast(getContext(), StringRes.network_error, Toast.LENGTH_SHORT);
				}

				// Also reached when the catch fired before any meal was added, giving the no-data
				// state.
				if (mealCount < 1) {
					noDataLayout.setVisibility(View.VISIBLE);
					showMealTabIndex(3);
					dataScrollView.setVisibility(View.GONE);
				}

				LoadingDialog.dismiss();
			}
		});
	}

	private void loadDailyCarte() {
		LoadingDialog.show(getContext());

		// The daily path has no NEIS step: the server response holds the breakfast, lunch and
		// dinner strings directly.
		CarteUtils.getDailyCarte(getContext(), schoolSetting.getId(), getDateString(), new ServerCallback() {
			@Override
			public void onFail() {
				// Failure here shows the no-data state, unlike the server failure on the NEIS
				// path.
				noDataLayout.setVisibility(View.VISIBLE);
				showMealTabIndex(3);
				dataScrollView.setVisibility(View.GONE);
				LoadingDialog.dismiss();
			}

			@Override
			public void onSuccess(JSONObject contents) {
				boolean result = false;

				try {
					// Each meal string is split on both line breaks and commas: "A,B\r\nC" becomes
					// "A//B//C" and then [A, B, C] before convertDailyCarte and parseCarte. A
					// missing key throws JSONException, which skips the remaining meals.
					String breakfast = contents.getString("breakfast");
					if (!TextUtils.isEmpty(breakfast)) {
						result = true;

						dataScrollView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);

						String[] menu = CarteUtils.convertDailyCarte(breakfast.replaceAll("\r\n", "//").replaceAll(",", "//").split("//"));
						ParsedCarte parsed = CarteUtils.parseCarte(menu, allergyNames);

						Carte carte = new Carte();
						// Calory -1 keeps the calorie label hidden in buildMealView, and
						// isNutrition false makes the toggle show the no-nutrition layout.
						carte.setCalory(-1);
						carte.setIsNutrition(false);
						carte.setFoodListString(parsed.foodListString);
						carte.setFoodList(parsed.foodList);

						applyCarteDetails(carte, contents);

						addMealView(MealType.BREAKFAST, carte);
					}

					String lunch = contents.getString("lunch");
					if (!TextUtils.isEmpty(lunch)) {
						result = true;

						dataScrollView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);

						String[] menu = CarteUtils.convertDailyCarte(lunch.replaceAll("\r\n", "//").replaceAll(",", "//").split("//"));
						ParsedCarte parsed = CarteUtils.parseCarte(menu, allergyNames);

						Carte carte = new Carte();
						carte.setCalory(-1);
						carte.setIsNutrition(false);
						carte.setFoodListString(parsed.foodListString);
						carte.setFoodList(parsed.foodList);

						applyCarteDetails(carte, contents);

						addMealView(MealType.LUNCH, carte);
					}

					String dinner = contents.getString("dinner");
					if (!TextUtils.isEmpty(dinner)) {
						result = true;

						dataScrollView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);

						String[] menu = CarteUtils.convertDailyCarte(dinner.replaceAll("\r\n", "//").replaceAll(",", "//").split("//"));
						ParsedCarte parsed = CarteUtils.parseCarte(menu, allergyNames);

						Carte carte = new Carte();
						carte.setCalory(-1);
						carte.setIsNutrition(false);
						carte.setFoodListString(parsed.foodListString);
						carte.setFoodList(parsed.foodList);

						applyCarteDetails(carte, contents);

						addMealView(MealType.DINNER, carte);
					}

					if (!result) {
						applyCarteDetails(new Carte(), contents);
					} else {
						// Uses the same tab choice as the NEIS path: resolve a pending code once,
						// reopen the stored position, or fall back to the last tab.
						if (pageIndex >= 10) {
							adjustPageIndex();
						}

						int size = mealOrder.size();
						if (pageIndex < size) {
							showMealTabIndex((int) mealOrder.get(pageIndex));
						} else if (size > 0) {
							showMealTabIndex((int) mealOrder.get(size - 1));
						}
					}
				} catch (JSONException e) {
				}

				// result stays false for a day with three empty strings, and also when the
				// breakfast key is missing; either case shows the no-data state.
				if (!result) {
					noDataLayout.setVisibility(View.VISIBLE);
					showMealTabIndex(3);
					dataScrollView.setVisibility(View.GONE);
				}

				LoadingDialog.dismiss();
			}
		});
	}

	/**
	 * Extracts one meal from a NEIS data block and, when the meal has menu text, builds a Carte
	 * with calories and nine nutrients and adds its card. data is first cut to the text between
	 * the selected day's open and close tags, then to the meal's menu tag. Returns false and adds
	 * nothing when the menu text is empty.
	 */
	private boolean parseMealData(String data, MealType type, JSONObject object) {
		String menuTag = null;
		String calTag = null;
		String nutrition = null;

		String carbohydrateTag = null;
		String proteinTag = null;
		String fatTag = null;
		String vitaminATag = null;
		String riboflavinTag = null;
		String tiaminTag = null;
		String vitaminCtag = null;
		String calciumTag = null;
		String ironTag = null;

		// Each meal has its own tag names for the menu, the calories, the combined nutrition block
		// and the nine single-nutrient tags.
		if (type.equals(MealType.BREAKFAST)) {
			menuTag = "josik";
			calTag = "jokcal";
			nutrition = "joninfo";

			carbohydrateTag = "jotan";
			proteinTag = "jodan";
			fatTag = "jojibang";
			vitaminATag = "jovitaa";
			riboflavinTag = "joribo";
			tiaminTag = "jotiamin";
			vitaminCtag = "jovitac";
			calciumTag = "jokal";
			ironTag = "jochul";
		} else if (type.equals(MealType.LUNCH)) {
			menuTag = "jungsik";
			calTag = "jungkcal";
			nutrition = "jungninfo";

			carbohydrateTag = "jungtan";
			proteinTag = "jungdan";
			fatTag = "jungjibang";
			vitaminATag = "jungvitaa";
			riboflavinTag = "jungribo";
			tiaminTag = "jungtiamin";
			vitaminCtag = "jungvitac";
			calciumTag = "jungkal";
			ironTag = "jungchul";
		} else if (type.equals(MealType.DINNER)) {
			menuTag = "suksik";
			calTag = "sukkcal";
			nutrition = "sukninfo";

			carbohydrateTag = "suktan";
			proteinTag = "sukdan";
			fatTag = "sukjibang";
			vitaminATag = "sukvitaa";
			riboflavinTag = "sukribo";
			tiaminTag = "suktiamin";
			vitaminCtag = "sukvitac";
			calciumTag = "sukkal";
			ironTag = "sukchul";
		}

		String mainData = CarteUtils.cropString(data, "<" + getDateString() + ">", "</" + getDateString() + ">");
		String meal = CarteUtils.cropString(mainData, "<" + menuTag + ">", "</" + menuTag + ">");

		boolean result = false;

		if (!TextUtils.isEmpty(meal)) {
			dataScrollView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);

			float calories = 0;
			float carbos = 0;
			float proteins = 0;
			float fats = 0;
			float vitaminAs = 0;
			float ribos = 0;
			float tiamins = 0;
			float vitaminCs = 0;
			float calsiums = 0;
			float irons = 0;

			String tempCarbos = "";
			String tempProteins = "";
			String tempFats = "";
			String tempVitaminAs = "";
			String tempRibos = "";
			String tempTiamins = "";
			String tempVitaminCs = "";
			String tempCalsiums = "";
			String tempIrons = "";

			boolean bNutrition = false;
			// Only an empty nutrition block marks the meal as having no nutrition data.
			boolean hasNutrition = true;

			// When present, the combined nutrition block supplies the nine values by position:
			// carbohydrate, protein, fat, vitamin A, riboflavin, tiamin, vitamin C, calcium, iron.
			// Without the block, each value is read from its own tag below.
			if (mainData.contains("<" + nutrition + ">")) {
				bNutrition = true;
				String infoText = CarteUtils.cropString(mainData, "<" + nutrition + ">", "</" + nutrition + ">");
				if (!TextUtils.isEmpty(infoText)) {
					String[] values = CarteUtils.getCarteInfoServerData(infoText);

					tempCarbos = values[0];
					tempProteins = values[1];
					tempFats = values[2];
					tempVitaminAs = values[3];
					tempRibos = values[4];
					tempTiamins = values[5];
					tempVitaminCs = values[6];
					tempCalsiums = values[7];
					tempIrons = values[8];
				} else {
					hasNutrition = false;
				}
			}

			String caloryText = CarteUtils.cropString(mainData, "<" + calTag + ">", "</" + calTag + ">");
			// The single tags are read only when no block tag appeared; an empty block leaves
			// every value empty, so each stays 0.
			if (!bNutrition) {
				tempCarbos = CarteUtils.cropString(mainData, "<" + carbohydrateTag + ">", "</" + carbohydrateTag + ">");
				tempProteins = CarteUtils.cropString(mainData, "<" + proteinTag + ">", "</" + proteinTag + ">");
				tempFats = CarteUtils.cropString(mainData, "<" + fatTag + ">", "</" + fatTag + ">");
				tempVitaminAs = CarteUtils.cropString(mainData, "<" + vitaminATag + ">", "</" + vitaminATag + ">");
				tempRibos = CarteUtils.cropString(mainData, "<" + riboflavinTag + ">", "</" + riboflavinTag + ">");
				tempTiamins = CarteUtils.cropString(mainData, "<" + tiaminTag + ">", "</" + tiaminTag + ">");
				tempVitaminCs = CarteUtils.cropString(mainData, "<" + vitaminCtag + ">", "</" + vitaminCtag + ">");
				tempCalsiums = CarteUtils.cropString(mainData, "<" + calciumTag + ">", "</" + calciumTag + ">");
				tempIrons = CarteUtils.cropString(mainData, "<" + ironTag + ">", "</" + ironTag + ">");
			}

			// An empty value stays 0; a non-numeric one throws NumberFormatException, which
			// propagates to the caller's catch.
			if (!TextUtils.isEmpty(caloryText)) {
				calories = Float.parseFloat(caloryText);
			}

			if (!TextUtils.isEmpty(tempCarbos)) {
				carbos = Float.parseFloat(tempCarbos);
			}

			if (!TextUtils.isEmpty(tempProteins)) {
				proteins = Float.parseFloat(tempProteins);
			}

			if (!TextUtils.isEmpty(tempFats)) {
				fats = Float.parseFloat(tempFats);
			}

			if (!TextUtils.isEmpty(tempVitaminAs)) {
				vitaminAs = Float.parseFloat(tempVitaminAs);
			}

			if (!TextUtils.isEmpty(tempRibos)) {
				ribos = Float.parseFloat(tempRibos);
			}

			if (!TextUtils.isEmpty(tempTiamins)) {
				tiamins = Float.parseFloat(tempTiamins);
			}

			if (!TextUtils.isEmpty(tempVitaminCs)) {
				vitaminCs = Float.parseFloat(tempVitaminCs);
			}

			if (!TextUtils.isEmpty(tempCalsiums)) {
				calsiums = Float.parseFloat(tempCalsiums);
			}

			if (!TextUtils.isEmpty(tempIrons)) {
				irons = Float.parseFloat(tempIrons);
			}

			ParsedCarte parsed = null;

			// Items are separated by <br/> when the menu contains it, and otherwise by a comma and
			// a space; for example "A, B" becomes [A, B].
			if (meal.contains("<br/>")) {
				parsed = CarteUtils.parseCarte(meal.split("<br/>"), allergyNames);
			} else {
				parsed = CarteUtils.parseCarte(meal.split(", "), allergyNames);
			}

			Carte carte = new Carte();
			carte.setCalory(calories);
			carte.setCarbohydrate(carbos);
			carte.setProtein(proteins);
			carte.setFat(fats);
			carte.setVitaminA(vitaminAs);
			carte.setTiamin(tiamins);
			carte.setVitaminC(vitaminCs);
			carte.setRiboflavin(ribos);
			carte.setCalcium(calsiums);
			carte.setIron(irons);
			carte.setMealType(type);
			carte.setFoodListString(parsed.foodListString);
			carte.setFoodList(parsed.foodList);
			carte.setIsNutrition(hasNutrition);

			// Adds photo URLs, upload flags and image indexes from the same response before the
			// card is built, because buildMealView reads them.
			applyCarteDetails(carte, object);

			addMealView(type, carte);
			result = true;
		}

		return result;
	}

	private void addMealView(MealType type, Carte carte) {
		buildMealView(type, carte);
	}

	private void logMenuUse() {
		ServerApi.menuUserLog(UserPrefs.getUserIdx(getContext()), MemberInfo.getDeviceID(getContext()), "carte", new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body) {
				if (statusCode == 200) {
					try {
						int returnCode = new JSONObject(body).getInt("error");
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	/**
	 * Builds yyyy-MM-dd from selectedDate, adding 1 to Calendar's zero-based month and
	 * zero-padding both parts, so month index 2 becomes 03 and day 5 becomes 05. Every request,
	 * the NEIS tag match and the picture screen use this string.
	 */
	private String getDateString() {
		return selectedDate.get(Calendar.YEAR) + "-" + String.format("%02d", selectedDate.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", selectedDate.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Copies the per-day fields from the response into carte, then adds every school the member
	 * has set. Reading stops at the first missing or mistyped key: fields read before it are set,
	 * while later fields and the school list keep their defaults.
	 */
	private void applyCarteDetails(Carte carte, JSONObject obj) {
		try {
			carte.setImgBreakfast(obj.getString("breakfast_img"));
			carte.setImgLunch(obj.getString("lunch_img"));
			carte.setImgDinner(obj.getString("dinner_img"));
			carte.setUploadAuth(obj.getInt("uploadAuth"));
			carte.setUploadAuthSetSchool(obj.getInt("uploadAuthSetSchool"));
			carte.setIdxBreakfast(obj.getInt("breakfast_idx"));
			carte.setIdxLunch(obj.getInt("lunch_idx"));
			carte.setIdxDinner(obj.getInt("dinner_idx"));

			for (int i = 0, length = MemberInfo.getSchoolCount(getContext()); i < length; i++) {
				SchoolSetting school = MemberInfo.getSchoolMain(getContext(), i);

				carte.addSchoolId(school.getId());
				carte.addSchoolName(school.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the fragment with an empty arguments bundle; onCreate takes all its state from
	 * preferences and the school store.
	 */
	public static CarteFragment newInstance() {
		Bundle args = new Bundle();
		CarteFragment fragment = new CarteFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A fling with more than 230 px of horizontal travel and more than 200 px/s of horizontal
	 * speed changes the day: right-to-left goes to the next day, left-to-right to the previous
	 * one. Exceptions are swallowed, and false is returned in every case, so the touch is not
	 * reported as consumed.
	 */
	private class CarteSwipeListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				if (e1.getX() - e2.getX() > 230 && Math.abs(velocityX) > 200) {
					selectedDate.add(Calendar.DATE, 1);
					updateDate();
					loadCarteData();
				} else if (e2.getX() - e1.getX() > 230 && Math.abs(velocityX) > 200) {
					selectedDate.add(Calendar.DATE, -1);
					updateDate();
					loadCarteData();
				}
			} catch (Exception e) {
			}

			return false;
		}
	}

	/**
	 * Opens a picker over this meal's food list. Choosing an entry shows it in the meal's
	 * favourite label, stores its position in the label's tag and sends setFoodLike for that dish.
	 */
	private class FoodListClickListener implements OnClickListener {
		private final Carte carte;
		private final TextView textView;
		private final MealType mealType;

		FoodListClickListener(Carte carte, TextView textView, MealType mealType) {
			this.carte = carte;
			this.textView = textView;
			this.mealType = mealType;
		}

		@Override
		public void onClick(View v) {
			AlertDialogHelper.show(getContext(), "좋아하는 메뉴를 선택하세요.", carte.getFoodList(), new FoodItemClickListener());
		}

		private class FoodItemClickListener implements OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(carte.getFoodList()[position]);
				textView.setTag(position);

				setFoodLike(mealType, carte.getFoodList()[position]);
				AlertDialogHelper.dismiss();
			}
		}
	}

	/**
	 * Sends the rating with the meal as ordinal plus 1 (1 to 3). Only a response with error 0
	 * shows the toast; any other outcome is silent, and the buttons keep the tapped state.
	 */
	private void setCarteLike(final MealType type, int point) {
		MealApi.setCarteLike(schoolSetting.getId(), getDateString(), type.ordinal() + 1, UserPrefs.getUserIdx(getContext()), point, UserPrefs.getStudentType(getContext()), new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body) {
				if (statusCode == 200) {
					try {
						JSONObject response = new JSONObject(body);
						int returnCode = response.getInt("error");
						String returnValue = response.getString("message");

						if (returnCode == 0) {
							Toast.makeText(getContext(), "식단에 좋아요를 반영하였습니다.", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	/**
	 * Lights the first likePoint buttons of that meal and turns none off.
	 */
	private void loadCarteLikes(final MealType type) {
		MealApi.getCarteLike(schoolSetting.getId(), getDateString(), type.ordinal() + 1, UserPrefs.getUserIdx(getContext()), UserPrefs.getStudentType(getContext()), new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body) {
				if (statusCode == 200) {
					try {
						int point = new JSONObject(body).getInt("likePoint");
						for (int i = 0; i < point; i++) {
							likeButtons[type.ordinal()][i].setImageResource(DrawableIds.common_ic_like_on);
						}
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	private void setFoodLike(final MealType type, final String food) {
		MealApi.setFoodLike(schoolSetting.getId(), getDateString(), type.ordinal() + 1, UserPrefs.getUserIdx(getContext()), food, UserPrefs.getStudentType(getContext()), new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body) {
				if (statusCode == 200) {
					try {
						JSONObject response = new JSONObject(body);
						int returnCode = response.getInt("error");
						String returnValue = response.getString("message");

						if (returnCode == 0) {
							Toast.makeText(getContext(), food + "메뉴에 좋아요를 추가하였습니다.", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	/**
	 * Shows the server's most-liked dish unless it is empty or "0", in which case the label keeps
	 * its existing text.
	 */
	private void loadFoodLikes(final MealType type) {
		MealApi.getFoodLike(schoolSetting.getId(), getDateString(), type.ordinal() + 1, UserPrefs.getUserIdx(getContext()), UserPrefs.getStudentType(getContext()), new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body) {
				if (statusCode == 200) {
					try {
						String most = new JSONObject(body).getString("likeMenu");
						if (most == null || TextUtils.isEmpty(most) || most.equals("0")) {
						} else {
							foodLikeViews[type.ordinal()].setText(most);
						}
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	/**
	 * Request code 100 marks this screen's result in onActivityResult. type is the 1-based meal
	 * type, and uploadAuthFlag is the value saved when the popup or picture was opened.
	 */
	private void openImageUtilMenu(String keydate, int type) {
		Intent intent = new Intent(getContext(), ImageUtilMenu.class);
		intent.putExtra("schoolIdx", schoolSetting.getId());
		intent.putExtra("keydate", keydate);
		intent.putExtra("mealType", type);
		intent.putExtra("uploadAuthSetSchool", uploadAuthFlag);
		startActivityForResult(intent, 100);
	}

	/**
	 * Maps the server's error code to a message. 0 confirms the report and reloads the day, and 10
	 * offers login. 20, 30 and 31 share one message, 40 and 43 share another, and 41 and 42 each
	 * have their own. Any other code gets a generic error, and a non-200 response shows nothing.
	 */
	private void reportFoodImage(final int type, final int foodIdx) {
		ServerApi.food_image_reportAdd(schoolSetting.getId(), getDateString(), type, UserPrefs.getUserIdx(getContext()), foodIdx, MemberInfo.getDeviceID(getContext()), UserPrefs.getStudentType(getContext()), new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body) {
				if (statusCode == 200) {
					try {
						int returnCode = new JSONObject(body).getInt("error");
						if (returnCode == 0) {
							DialogUtils.show(getActivity(), getString(StringRes.carte_report_complete));
							loadCarteData();
						} else if (returnCode == 10) {
							DialogUtils.show(getActivity(), getString(StringRes.carte_register_suggest_member), "아니오", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "예", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(getActivity(), LoginActivity.class);
									startActivity(intent);
								}
							});
						}
						else if(returnCode == 20 || returnCode == 30 || returnCode == 31) {
							DialogUtils.show(getActivity(), getString(StringRes.carte_report_time_no));
						}
						else if(returnCode == 40 || returnCode == 43) {
							DialogUtils.show(getActivity(), getString(StringRes.carte_report_impossible));
						}
						else if (returnCode == 41) {
							DialogUtils.show(getActivity(), getString(StringRes.carte_report_time_one));
						} else if (returnCode == 42) {
							DialogUtils.show(getActivity(), getString(StringRes.carte_report_image_no));
						} else {
							DialogUtils.show(getActivity(), getString(StringRes.carte_report_error));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Returns without a timer when there are no banners. Otherwise it cancels any running timer so
	 * that only one runs, resets to the first banner, and runs the task at once and then every
	 * 3000 ms.
	 */
	private void startBannerRotation() {
		if (bannerList.size() == 0) {
			return;
		}

		stopBannerRotation();

		bannerIndex = 0;

		bannerTimer = new Timer();
		bannerTimer.schedule(new BannerRotateTask(UserPrefs.getUserIdx(getContext())), 0, 3000);
	}

	private void stopBannerRotation() {
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
	}

	/**
	 * stopBannerRotation cancels this timer and sets it to null, and the task skips its tick once
	 * it sees null.
	 */
	private Timer bannerTimer = null;
	private int bannerIndex = 0;

	/**
	 * Runs on the Timer's thread. It skips the tick when the timer was stopped or the activity is
	 * gone or finishing, and otherwise posts the display work to the main thread.
	 */
	private class BannerRotateTask extends TimerTask {
		private int userIdx;

		public BannerRotateTask(int userIdx) {
			this.userIdx = userIdx;
		}

		@Override
		public void run() {
			if (bannerTimer == null) {
				return;
			}

			if (getActivity() == null) {
				return;
			}

			if (getActivity().isFinishing()) {
				return;
			}

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The index wraps over the current list size; with three banners, ticks 0 to 5
					// show 0, 1, 2, 0, 1, 2. It is stored as the image's tag for the click
					// handler.
					int index = (bannerIndex % bannerList.size());

					adImageView.setTag(index);

					final Banner banner = ((Banner) bannerList.get(index));

					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

					ImageLoader.getInstance().displayImage(banner.getImageUrl(), adImageView, options);

					// Each display records a VIEW action with the user index captured when the
					// rotation started.
					ServerApi.banneraction(userIdx, banner.getIdx(), ActionType.VIEW.ordinal(), MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
						@Override
						public void onResponse(int statusCode, String body) {
							if (statusCode == 200) {
								try {
									int returnCode = new JSONObject(body).getInt("error");
								} catch (JSONException e) {
								}
							}
						}
					});

					bannerIndex++;
				}
			});
		}
	}

	/**
	 * Saves uploadAuthSetSchool for an upload that may follow, then opens the picture screen with
	 * the date as yyyy.MM.dd and request code index plus 1.
	 */
	private void openPicture(String menu, String pictureUrl, int index, int uploadAuth, int uploadAuthSetSchool) {
		uploadAuthFlag = uploadAuthSetSchool;

		Intent intent = new Intent(getContext(), PictureActivity.class);
		intent.putExtra("picture", pictureUrl);
		intent.putExtra("date", getDateString().replaceAll("-", "."));
		intent.putExtra("type", index);
		intent.putExtra("school", schoolNameView.getText());
		intent.putExtra("menu", menu);
		intent.putExtra("uploadAuth", uploadAuth);
		intent.putExtra("uploadAuthSetSchool", uploadAuthFlag);
		startActivityForResult(intent, index + 1);
	}
}
