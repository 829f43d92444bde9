/*
 * Shows school meal menus dated after today that contain a search keyword. onCreateView reads the
 * keyword from the fragment arguments and loads the school setting and the user's allergy numbers,
 * then calls loadSearchResults. For each returned menu, loadSearchResults rebuilds the food list
 * through mergeFoodNames, buildFoodResult and searchText before adding it to the adapter. Foods
 * that carry one of the user's allergy markers get a font color tag and keyword matches get a bold
 * color tag, so the stored list string is HTML. When the request fails or no menu is added, a
 * dialog reports that nothing was found.
 */
package app.carte;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.Tracker;
import analytics.ScreenViewBuilder;

import adapter.CarteSearchAdapter;

import app.api2.ServerApi;

import dialog.AlertDialogHelper;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.storage.AllergyDao;
import app.storage.SchoolDatabase;
import app.util.LoadingDialog;

import http.ResponseCallback;

import school2.SchoolSetting;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.Carte;
import start.FoodTime.object.UserPrefs;

public class CarteSearchFragment extends Fragment {
    private final String tag = CarteSearchFragment.class.getSimpleName();

    private CarteSearchAdapter adapter;
    /**
     * Rendered with Html.fromHtml in onCreateView, and its color is the same one buildFoodResult
     * uses for allergy foods.
     */
    private final String infoText = "<font color='#FF6C13'>주황색</font>으로 보이는 식단메뉴는<br/>회원님이 설정한 알레르기 식재료가 포함된 메뉴입니다.<br/>※ 일부 학교는 알레르기 식재료 정보가 제공되지 않을 수 있습니다.";
    /**
     * Indexed by the numbers in the stored allergy setting, so the value "0" selects the first
     * marker and "4" selects the fifth.
     */
    private String[] circledNumbers = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲"};
    private final int maxResults = 10;

    private SchoolSetting schoolSetting;
    private SchoolDatabase schoolSettingStore;
    private AllergyDao allergyStore;

    private Button moreButton = null;
    private ListView listView = null;
    private String keyword = "";

    private TextView infoView = null;
    /**
     * Circled-number markers for the user's allergies, or null when no setting is stored;
     * buildFoodResult tests every food against them.
     */
    private String[] allergyKeywords = null;

    /**
     * Kept so that showEmptyDialog can take a context from it inside the network callback.
     */
    View rootView = null;

    private String date = null;
    private int mode;

    public CarteSearchFragment() {
        mode = 1;
    }

    /**
     * onCreateView reads "schKeyword" from these arguments with no null check, so the fragment
     * should be built here and not through the bare constructor.
     */
    public static CarteSearchFragment newInstance(String schKeyword) {
        Bundle args = new Bundle();
        CarteSearchFragment fragment = new CarteSearchFragment();

        args.putString("schKeyword", schKeyword);
        fragment.setArguments(args);
        return fragment;
    }

    // Joins split menu entries so that circled allergy numbers stay attached to their food name
    private String[] mergeFoodNames(String[] foodArray) {
        // Holds at most 30 merged names. index points at the entry being filled and starts at -1,
        // so the first name lands in slot 0.
        String[] mergeFood = new String[30];
        int index = -1;
        boolean makeNew = false;
        for (int i = 0; i < foodArray.length; i++) {
            makeNew = false;
            if (!TextUtils.isEmpty(foodArray[i])) {
                // A piece that begins with a marker character (code 9312 to 9329) belongs to the
                // previous name and is appended to it whole.
                if ((int) foodArray[i].charAt(0) >= 9312 && (int) foodArray[i].charAt(0) <= 9329) {
                    mergeFood[index] += foodArray[i];
                } else {
                    index++;
                    makeNew = false;
                    // Once a marker has been seen, the next non-marker character starts a new
                    // entry, so "A①B" yields "A①" and "B".
                    for (int j = 0; j < foodArray[i].length(); j++) {
                        if ((int) foodArray[i].charAt(j) >= 9312 && (int) foodArray[i].charAt(j) <= 9329) {
                            makeNew = true;
                        } else {
                            if (makeNew)
                                ++index;
                            makeNew = false;
                        }
                        if (mergeFood[index] == null)
                            mergeFood[index] = String.valueOf(foodArray[i].charAt(j));
                        else
                            mergeFood[index] += String.valueOf(foodArray[i].charAt(j));
                    }
                }
            }
        }
        // Copies only the index+1 slots that were started and drops the unused tail of the 30-slot
        // buffer.
        String[] realFood = new String[index + 1];
        System.arraycopy(mergeFood, 0, realFood, 0, realFood.length);
        return realFood;

    }


    private void loadSearchResults() {
        LoadingDialog.show(getContext());
        // Asks for menus matching the keyword for the stored school and student type. The loading
        // dialog stays up until this callback runs, and adapter must already exist by then.
        ServerApi.getCarteSearchList("0", keyword, schoolSetting.getId(), UserPrefs.getStudentType(getContext()), new ResponseCallback() {
            @Override
            public void onResponse(int responseCode, String message) {
                LoadingDialog.dismiss();
                if (responseCode == 200) {
                    try {
                        JSONObject c = new JSONObject(message);
                        int count = 0;
                        if (c.length() > 0) {
                            JSONArray data = c.getJSONArray("menu");
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject menu = data.getJSONObject(i);
                                    Carte carte = new Carte();

                                    if (!menu.isNull("menu")) {
                                        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                                        String today = form.format(new Date());

                                        // Only menus dated strictly after today are listed. Today
                                        // gives a gap of 0, and an unparsable "day" also leaves
                                        // gap at 0, so both are dropped.
                                        long gap = 0;
                                        try {
                                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                                            Date day_today = dateFormat.parse(today);
                                            // Parses only the first ten characters of "day", the
                                            // yyyy-MM-dd part, so any time suffix is ignored.
                                            Date day_date = dateFormat.parse(menu.getString("day").toString().substring(0, 10));

                                            // days between today and the menu date, in milliseconds
                                            gap = day_date.getTime() - day_today.getTime();
                                        } catch (Exception e) {
                                            gap = 0;
                                        }
                                        String foodName = menu.getString("menu");
                                        String[] foodArr = foodName.split(",");
                                        // The list is merged, marker-checked, stripped and colored
                                        // before the keyword test, so indexOf runs on the HTML
                                        // string and not on the raw menu.
                                        FoodResult foodResult = buildFoodResult(mergeFoodNames(foodArr));
                                        if (!foodResult.foodListString.trim().equals("") && foodResult.foodListString.indexOf(keyword) > -1) {
                                            if (gap > 0) {
                                                foodResult.foodListString = searchText(foodResult.foodListString, keyword);

                                                carte.setDate(menu.getString("day"));
                                                carte.setFoodListString(foodResult.foodListString);

                                                // Meal codes "1", "2" and "3" map to breakfast,
                                                // lunch and dinner; any other code leaves the meal
                                                // type unset.
                                                if (menu.getString("meal").equals("1"))
                                                    carte.setMealType(Carte.MealType.BREAKFAST);
                                                else if (menu.getString("meal").equals("2"))
                                                    carte.setMealType(Carte.MealType.LUNCH);
                                                else if (menu.getString("meal").equals("3"))
                                                    carte.setMealType(Carte.MealType.DINNER);

                                                adapter.add(carte);
                                                adapter.notifyDataSetChanged();


                                                count++;
                                            }
                                        }

                                        foodResult.foodListString = "";


                                        // Runs once for each menu with a non-null "menu" field,
                                        // whether or not that menu was listed.
                                        if (getActivity() != null)
                                            ((MainActivity) getActivity()).resetCarteSearchKeyword();

                                    }
                                }
                            }
                        }
                        // count holds only the entries added to the adapter, so a response with
                        // menus that are all past or non-matching still shows the empty dialog.
                        if (count < 1)
                            showEmptyDialog();

                    } catch (JSONException e) {
                        // A malformed response is only logged, and no dialog is shown in that
                        // case.
                        Log.d(tag, e.getMessage());
                    }
                } else {
                    showEmptyDialog();
                }
            }
        });
    }


    /**
     * Example: with allergy setting "4", the marker is ⑤. "Milk(5)" becomes "Milk⑤", matches that
     * marker, and is output as "Milk" inside the color tag. "Rice" stays plain. The joined result
     * is "<font…>Milk</font>, Rice".
     */
    private FoodResult buildFoodResult(String[] foodArr) {
        String[] foodList = new String[foodArr.length];
        String foodListString = "";

        for (int i = 0; i < foodArr.length; i++) {
            String food = replaceCircledNumbers(foodArr[i]).trim();

            // 알러지 유발가능 식품
            boolean flag = false;
            try {
                // When no allergy setting exists, allergyKeywords is null, and the
                // NullPointerException caught below leaves every food unflagged.
                for (int j = 0; j < allergyKeywords.length; j++) {
                    if (food.matches(".*" + allergyKeywords[j] + ".*")) {
                        flag = true;
                        break;
                    }
                }
            } catch (NullPointerException e) {
                // no allergy settings
            }

            // Markers are removed only after the allergy test has used them. Escaping angle
            // brackets keeps menu text from being read as tags when the list is rendered as HTML.
            food = food.replaceAll("(①|②|③|④|⑤|⑥|⑦|⑧|⑨|⑩|⑪|⑫|⑬|⑭|⑮|⑯|⑰|⑱|⑲)", "").trim()
                    .replace("<", "&lt;")
                    .replace(">", "&gt;");
            foodList[i] = food;
            if (flag)
                foodListString += "<font color='#FF6C13'>" + food + "</font>, ";
            else
                foodListString += food + ", ";
        }

        // Drops the trailing ", " left by the last entry; an empty input array gives an empty
        // string.
        if (!TextUtils.isEmpty(foodListString))
            foodListString = foodListString.substring(0, foodListString.length() - 2);

        FoodResult foodResult = new FoodResult();
        foodResult.foodList = foodList;
        foodResult.foodListString = foodListString;

        return foodResult;
    }


    // Turns "(1)".."(19)" into circled numbers and drops '|' characters
    private String replaceCircledNumbers(String text) {
        // This local list shadows the field. Position i holds the marker for "(i+1)", so "(3)"
        // becomes ③ while "(13)" is still matched whole because of its closing parenthesis.
        String circledNumbers = "①|②|③|④|⑤|⑥|⑦|⑧|⑨|⑩|⑪|⑫|⑬|⑭|⑮|⑯|⑰|⑱|⑲";
        String[] splitNumbers = circledNumbers.split("\\|");

        for (int i = 0; i < splitNumbers.length; i++) {
            String number = Integer.toString(i + 1);
            // The '|' removal is repeated on every pass, but after the first pass it changes
            // nothing.
            text = text.replace("(" + number + ")", splitNumbers[i]).replace("|", "");
        }

        return text;
    }

    private void showEmptyDialog() {
        // Depends on rootView, which onCreateView sets before the request is made, so this must
        // not run before the view is created.
        AlertDialogHelper.show(rootView.getContext(),
                "검색된 식단 정보가 없습니다.",
                "먹고 싶었다면 다음을 기대해주세요! 먹기 싫었다면 참! 다행이야!",
                "확인",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogHelper.dismiss();
                    }
                }
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_cartesearch, container, false);

        String screenName = getClass().getName();
        Tracker tracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(screenName));
        tracker.send(new ScreenViewBuilder().build());

        // loadSearchResults reads the school id from this setting, so it has to be loaded before
        // that call.
        schoolSettingStore = new SchoolDatabase(getContext());
        schoolSetting = schoolSettingStore.getSchoolSetting();

        moreButton = rootView.findViewById(ViewIds.btn_fragment_cartesearch_more);
        listView = rootView.findViewById(ViewIds.lv_fragment_cartesearch_list);

        adapter = new CarteSearchAdapter(rootView.getContext());
        listView.setAdapter(adapter);

        Bundle bundle = getArguments();
        // This becomes the text that loadSearchResults filters on and that searchText highlights.
        keyword = bundle.getString("schKeyword");

        TextView searchKeyword = rootView.findViewById(ViewIds.tv_fragment_cartesearch_schKeyword);
        searchKeyword.setText(keyword);

        TextView foodinfo = rootView.findViewById(ViewIds.tv_fragment_cartesearch_foodinfo);
        foodinfo.setText(Html.fromHtml(infoText));

        // 알러지
        allergyStore = new AllergyDao(getContext());
        // Stored as comma-separated numbers, so "1,4" becomes the markers ② and ⑤. An empty piece
        // leaves its slot null.
        String alleryInfo = allergyStore.getAlleryInfo();
        if (alleryInfo != null && !TextUtils.isEmpty(alleryInfo)) {
            String[] splitString = alleryInfo.split(",");
            allergyKeywords = new String[splitString.length];
            for (int i = 0; i < splitString.length; i++) {
                if (!TextUtils.isEmpty(splitString[i])) {
                    allergyKeywords[i] = circledNumbers[Integer.parseInt(splitString[i], 10)];
                }
            }
        }

        // Called last so that the adapter, keyword and allergy markers are all set before any
        // response is handled.
        loadSearchResults();

        return rootView;
    }

    // Highlights every comma-separated food entry that contains the keyword
    public String searchText(String food, String keyword) {
        String keywordString = keyword.toString();

        food = food.trim();
        String[] foodlist = food.split(",");
        food = "";
        for (int i = 0; i < foodlist.length; i++) {
            if (foodlist[i].matches(".*" + Pattern.quote(keywordString) + ".*")) {
                foodlist[i] = "<b><font color='#00D936'>" + foodlist[i] + "</font></b>";
            }
            food += foodlist[i];
            if (i != (foodlist.length - 1))
                food += ", ";
        }

        return food + "";
    }

    /**
     * foodList holds each cleaned food name without markup, and foodListString holds the same
     * names joined as HTML with allergy coloring.
     */
    class FoodResult {
        public String[] foodList;
        public String foodListString;
    }
}
