/*
 * Fetches school meal menus from two sources and reshapes them for screens and a home-screen
 * widget. getNEISCarte computes a Sunday-to-Saturday window, requests the meal rows and splits
 * them by meal code. It then passes them to carteReplacement, which builds one tag-delimited
 * string per meal through buildMealXml and extractNutrient. The other fetch methods parse the
 * response body as JSON, calling onFail on a non-200 status or a parse error. convertDailyCarte
 * and parseCarte turn menu entries into dish lists around circled-number markers. setCarte2Weeks
 * stores a string in shared preferences and refreshes the widget.
 */
package start.FoodTime.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.api2.MealApi;

import app.resource.StringRes;

import app.util.AppUtils;

import http.ResponseCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;
import start.FoodTime.widget.MainWidget;

public class CarteUtils {

    /**
     * Receives the array built by carteReplacement: one object per meal that had rows, each with a
     * "food" code and a "data" string.
     */
    public interface NEISCallback {
        void onSuccess(JSONArray result);
        void onFail();
    }

    public interface ServerCallback {
        void onSuccess(JSONObject result);
        void onFail();
    }

    public interface NEISServerCallback {
        void onSuccess(JSONObject result);
        void onFail();
    }

    /**
     * Result of parseCarte: foodList holds one cleaned name per input entry, and foodListString
     * joins them with ", ", wrapping matched entries in an orange font tag.
     */
    public static class ParsedCarte {
        public String[] foodList;
        public String foodListString;
    }

    /**
     * A week count of 0 asks for a single Sunday-to-Saturday week.
     */
    public static void getNEISCarte(Context context, String date, NEISCallback callback) {
        getNEISCarte(context, date, 0, callback);
    }

    public static void getNEISServerCarte(Context context, int scType, String studentType, NEISServerCallback callback) {
        getNEISServerCarte(context, scType, studentType, 0, callback);
    }

    public static void getWeekDailyCarte(Context context, int scType, String studentType, ServerCallback callback) {
        getWeekDailyCarte(context, scType, studentType, 0, callback);
    }

    /**
     * intCountWeek widens the window by whole weeks and must reach carteReplacement unchanged, so
     * that its date list covers the same days as the request.
     */
    public static void getNEISCarte(Context context, String date, int intCountWeek, final NEISCallback callback) {

        DateFormat mSimpleDateFormat8 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Date searchDay = null;

        // An unparsable date leaves searchDay null, so the current day is used instead.
        try {
            searchDay = mSimpleDateFormat8.parse(date.replace("-", ""));
        } catch (Exception ignore) {

        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime((searchDay == null) ? calendar.getTime() : searchDay);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding 1 minus it steps back to
        // that week's Sunday; a Wednesday (4) moves back 3 days.
        calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        String startDate = mSimpleDateFormat8.format(calendar.getTime());
        // The end date lies 6 days after Sunday for intCountWeek 0 and 13 days after it for 1,
        // covering 7 or 14 days.
        int endWeek = (7 * intCountWeek) + 6;

        calendar.add(Calendar.DATE, endWeek);
        String endDate = mSimpleDateFormat8.format(calendar.getTime());

        MealApi.getNEISCarte(
                MemberInfo.getNeisScCode(context),
                MemberInfo.getNeisSchulCodeFood(context),
                startDate,
                endDate,
                new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        if (statusCode == 200) {
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                JSONObject resultObj;
                                JSONArray mealServiceDietInfo = null;

                                // When rows exist, the response holds an array whose element 0
                                // carries the status under head[1].RESULT; otherwise only a
                                // top-level RESULT object is present.
                                if (responseObject.has("mealServiceDietInfo")) {
                                    mealServiceDietInfo = responseObject.getJSONArray("mealServiceDietInfo");
                                    resultObj = mealServiceDietInfo.getJSONObject(0)
                                            .getJSONArray("head")
                                            .getJSONObject(1)
                                            .getJSONObject("RESULT");
                                } else {
                                    resultObj = responseObject.getJSONObject("RESULT");
                                }

                                // The top-level RESULT branch always ends in onFail here, because
                                // mealServiceDietInfo stays null; success needs rows plus code
                                // "INFO-000".
                                if (mealServiceDietInfo != null &&
                                    "INFO-000".equals(resultObj.getString("CODE"))) {

                                    // Element 1 of the array holds the rows themselves.
                                    JSONArray row = mealServiceDietInfo.getJSONObject(1).getJSONArray("row");

                                    JSONArray bArray = new JSONArray();
                                    JSONArray lArray = new JSONArray();
                                    JSONArray dArray = new JSONArray();

                                    // MMEAL_SC_CODE 1, 2 and 3 are sorted into the breakfast,
                                    // lunch and dinner arrays; rows with any other code are
                                    // dropped.
                                    for (int i = 0; i < row.length(); i++) {
                                        JSONObject foodDayCarte = row.getJSONObject(i);
                                        int code = foodDayCarte.getInt("MMEAL_SC_CODE");
                                        if (code == 1) {
                                            bArray.put(foodDayCarte);
                                        } else if (code == 2) {
                                            lArray.put(foodDayCarte);
                                        } else if (code == 3) {
                                            dArray.put(foodDayCarte);
                                        }
                                    }

                                    JSONArray returnResult = CarteUtils.carteReplacement(
                                            startDate,
                                            intCountWeek,
                                            bArray,
                                            lArray,
                                            dArray
                                    );

                                    callback.onSuccess(returnResult);
                                } else {
                                    callback.onFail();
                                }

                            } catch (Exception e) {
                                callback.onFail();
                            }
                        } else {
                            callback.onFail();
                        }
                    }
                }
        );
    }

    /**
     * Sends the given school type and student type along with the user index and student type
     * stored in UserPrefs, then hands the parsed body over unchanged.
     */
    public static void getNEISServerCarte(Context context, int scType, String studentType, int intCountWeek,
                                           final NEISServerCallback callback) {
        MealApi.getNEISCarte(
                scType,
                studentType,
                UserPrefs.getUserIdx(context),
                UserPrefs.getStudentType(context),
                intCountWeek,
                new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        if (statusCode == 200) {
                            try {
                                JSONObject result = new JSONObject(response);
                                callback.onSuccess(result);
                            } catch (Exception e) {
                                callback.onFail();
                            }
                        } else {
                            callback.onFail();
                        }
                    }
                }
        );
    }

    public static void getWeekDailyCarte(Context context, int scType, String studentType, int weekCount,
                                          final ServerCallback callback) {
        MealApi.getWeekDailyCarte(
                scType,
                studentType,
                UserPrefs.getUserIdx(context),
                UserPrefs.getStudentType(context),
                weekCount,
                new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        if (statusCode == 200) {
                            try {
                                // CRLF line breaks become commas before the text passes through
                                // AppUtils.cut_html and is parsed as JSON.
                                String cutResponse = AppUtils.cut_html(response.replaceAll("\r\n", ","));
                                JSONObject jsonObject = new JSONObject(cutResponse);
                                callback.onSuccess(jsonObject);
                            } catch (Exception e) {
                                callback.onFail();
                            }
                        } else {
                            callback.onFail();
                        }
                    }
                }
        );
    }

    /**
     * For each date in dateAry it emits <date>, then fmt filled with the menu, calories and nine
     * nutrient values, then </date>. The first row whose MLSV_YMD matches wins. A date with no row
     * gets an empty menu and zeros. Because the catch wraps the whole loop, any exception stops
     * the build and returns only what was appended so far.
     */
    private static String buildMealXml(JSONArray mealArray, String[] dateAry, String fmt) {
        StringBuilder mealData = new StringBuilder();
        try {
            for (String date : dateAry) {
                mealData.append("<").append(date).append(">");
                boolean found = false;

                for (int i = 0; i < mealArray.length(); i++) {
                    JSONObject meal = mealArray.getJSONObject(i);

                    // Both sides drop dashes, since dateAry uses yyyy-MM-dd while the row date may
                    // be compact.
                    if (date.replace("-", "").equals(meal.getString("MLSV_YMD").replace("-", ""))) {
                        String josik = meal.getString("DDISH_NM").replace("  ", "");

                        // 19. 부터 1. 순서로 각 숫자에 괄호 씌우기
                        for (int j = 19; j > 0; j--) {
                            // Counting down handles "19." before "9."; ascending order would turn
                            // "19." into "1(9).". For example, "국1.13" becomes "국1.(13)" at j=13
                            // and "국(1).(13)" at j=1, and then loses its dots on the next line,
                            // giving "국(1)(13)".
                            josik = josik.replace(j + ".", "(" + j + ").").replace("." + j, ".(" + j + ")");
                        }
                        josik = josik.replace(".", "");
                        // Collapses any doubled parentheses left when both replacements wrapped
                        // the same number.
                        josik = josik.replace("((", "(").replace("))", ")");

                        String cal = meal.getString("CAL_INFO");
                        // If " Kcal" is absent, indexOf returns -1 and substring throws, which
                        // ends the whole build through the outer catch.
                        cal = cal.substring(0, cal.indexOf(" Kcal"));

                        String ntr = meal.getString("NTR_INFO");

                        // Each call consumes the text up to the first "<br", so these calls must
                        // follow the order of entries in NTR_INFO. A key found out of order
                        // produces bad indices, and its value stays "0".
                        String[] extract1 = extractNutrient(ntr, "탄수화물(g)");
                        ntr = extract1[0];
                        String tan = extract1[1];

                        String[] extract2 = extractNutrient(ntr, "단백질(g)");
                        ntr = extract2[0];
                        String dan = extract2[1];

                        String[] extract3 = extractNutrient(ntr, "지방(g)");
                        ntr = extract3[0];
                        String jibang = extract3[1];

                        String[] extract4 = extractNutrient(ntr, "비타민A(R.E)");
                        ntr = extract4[0];
                        String vitamina = extract4[1];

                        String[] extract5 = extractNutrient(ntr, "티아민(mg)");
                        ntr = extract5[0];
                        String tiamin = extract5[1];

                        String[] extract6 = extractNutrient(ntr, "리보플라빈(mg)");
                        ntr = extract6[0];
                        String ribo = extract6[1];

                        String[] extract7 = extractNutrient(ntr, "비타민C(mg)");
                        ntr = extract7[0];
                        String vitaminc = extract7[1];

                        String[] extract8 = extractNutrient(ntr, "칼슘(mg)");
                        ntr = extract8[0];
                        String kal = extract8[1];

                        String[] extract9 = extractNutrient(ntr, "철분(mg)");
                        ntr = extract9[0];
                        String chul = extract9[1];

                        mealData.append(String.format(fmt, josik, cal, tan, dan, jibang, vitamina, tiamin, ribo, vitaminc, kal, chul));
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    mealData.append(String.format(fmt, "", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"));
                }

                mealData.append("</").append(date).append(">");
            }
        } catch (Exception ignore) {
        }
        return mealData.toString();
    }

    /**
     * Returns {remaining text, value}. The value starts three characters past the key and runs to
     * the first "<br", or to the end if there is none. The remainder starts five characters after
     * "<br", which covers "<br/>". A missing key or a substring exception leaves the value at "0"
     * and the text unchanged, so later keys are still searched in the same text.
     */
    private static String[] extractNutrient(String ntr, String key) {
        String value = "0";
        try {
            int keyLength = key.length();

            if (ntr.contains(key)) {
                if (ntr.contains("<br")) {
                    value = ntr.substring(ntr.indexOf(key) + keyLength + 3, ntr.indexOf("<br"));
                    ntr = ntr.substring(ntr.indexOf("<br") + 5);
                } else {
                    value = ntr.substring(ntr.indexOf(key) + keyLength + 3);
                }
            }
        } catch (Exception ignore) {}
        return new String[]{ntr, value};
    }

    /**
     * Replaces "(n)" with the nth circled character for n from 1 to 19. "(1)" cannot hit "(11)",
     * because the closing parenthesis must follow directly. Each pass also strips any "|".
     */
    private static String replaceCircledNumbers(String str) {
        String circledNumbers = "①|②|③|④|⑤|⑥|⑦|⑧|⑨|⑩|⑪|⑫|⑬|⑭|⑮|⑯|⑰|⑱|⑲";
        String[] replacements = circledNumbers.split("\\|");

        for (int i = 0; i < replacements.length; i++) {
            String oldVal = "(" + (i + 1) + ")";
            String newVal = replacements[i];
            str = str.replace(oldVal, newVal).replace("|", "");
        }
        return str;
    }

    /**
     * date must be yyyyMMdd, as produced by getNEISCarte. Each meal array that has rows yields an
     * object whose "food" is 1, 2 or 3 and whose "data" is built over the same date list. Empty
     * meals are left out, so the result holds 0 to 3 entries, and callers must read "food" rather
     * than rely on the position.
     */
    public static JSONArray carteReplacement(String date, int intCountWeek, JSONArray bArray, JSONArray lArray,
                                              JSONArray dArray) {
        DateFormat mSimpleDateFormat10 = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        Date date10 = null;
        JSONArray finalJsonArray = new JSONArray();
        JSONObject breakfastJSONObject;
        JSONObject luncfalfJSONObject;
        JSONObject dinnerJSONObject;

        // For example, intCountWeek 1 gives 14 consecutive dates.
        int dateCount = (intCountWeek + 1) * 7;
        String[] dateAry = new String[dateCount];

        Calendar calendar = Calendar.getInstance();
        try {
            // A date too short for the substrings or one that fails to parse leaves the calendar
            // at the current day.
            date10 = mSimpleDateFormat10.parse(date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
            calendar.setTime(date10);
        } catch (Exception ignore) {
        }

        dateAry[0] = mSimpleDateFormat10.format(calendar.getTime());
        for (int i = 1; i < dateCount; i++) {
            calendar.add(Calendar.DATE, 1);
            String additionalDate = mSimpleDateFormat10.format(calendar.getTime());
            dateAry[i] = additionalDate;
        }

        if (bArray.length() > 0) {
            breakfastJSONObject = new JSONObject();
            try {
                breakfastJSONObject.put("food", 1);
                breakfastJSONObject.put("data", buildMealXml(bArray, dateAry, "<josik>%s</josik><jokcal>%s</jokcal><jotan>%s</jotan><jodan>%s</jodan><jojibang>%s</jojibang><jovitaa>%s</jovitaa><jotiamin>%s</jotiamin><joribo>%s</joribo><jovitac>%s</jovitac><jokal>%s</jokal><jochul>%s</jochul>"));
                finalJsonArray.put(breakfastJSONObject);
            } catch (Exception ignore) {

            }
        }

        if (lArray.length() > 0) {
            luncfalfJSONObject = new JSONObject();
            try {
                luncfalfJSONObject.put("food", 2);
                luncfalfJSONObject.put("data", buildMealXml(lArray, dateAry, "<jungsik>%s</jungsik><jungkcal>%s</jungkcal><jungtan>%s</jungtan><jungdan>%s</jungdan><jungjibang>%s</jungjibang><jungvitaa>%s</jungvitaa><jungtiamin>%s</jungtiamin><jungribo>%s</jungribo><jungvitac>%s</jungvitac><jungkal>%s</jungkal><jungchul>%s</jungchul>"));
                finalJsonArray.put(luncfalfJSONObject);
            } catch (Exception ignore) {

            }
        }

        if (dArray.length() > 0) {
            dinnerJSONObject = new JSONObject();
            try {
                dinnerJSONObject.put("food", 3);
                dinnerJSONObject.put("data", buildMealXml(dArray, dateAry, "<suksik>%s</suksik><sukkcal>%s</sukkcal><suktan>%s</suktan><sukdan>%s</sukdan><sukjibang>%s</sukjibang><sukvitaa>%s</sukvitaa><suktiamin>%s</suktiamin><sukribo>%s</sukribo><sukvitac>%s</sukvitac><sukkal>%s</sukkal><sukchul>%s</sukchul>"));
                finalJsonArray.put(dinnerJSONObject);
            } catch (Exception ignore) {

            }
        }

        return finalJsonArray;
    }

    /**
     * Splits entries into dishes, where a run of circled numbers closes a dish. An entry that
     * starts with a circled number is appended to the previous dish, so the first non-empty entry
     * must not start with one, because count is still -1. Tracing "밥①②국③": count becomes 0 and
     * slot 0 collects "밥①②"; at '국', star is true, so count becomes 1 and slot 1 collects "국③". At
     * most 100 dishes fit. Null or empty entries are skipped, and input with no text yields an
     * empty array.
     */
    public static String[] convertDailyCarte(String[] Foods) {
        String[] new_Foods = new String[100];
        int count = -1;
        for (String food : Foods) {
            if (!TextUtils.isEmpty(food)) {
                // Circled numbers are consecutive code points, so this range test catches ①
                // through ⑲.
                if (food.charAt(0) >= '①' && food.charAt(0) <= '⑲') {
                    new_Foods[count] += food;
                } else {
                    count++;
                    boolean star = false;
                    for (int j = 0; j < food.length(); j++) {
                        if (food.charAt(j) >= '①' && food.charAt(j) <= '⑲') {
                            star = true;
                        } else {
                            if (star) {
                                count++;
                            }
                            star = false;
                        }
                        if (new_Foods[count] == null) {
                            new_Foods[count] = String.valueOf(food.charAt(j));
                        } else {
                            new_Foods[count] += String.valueOf(food.charAt(j));
                        }
                    }
                }
            }
        }

        String[] convert = new String[count + 1];
        System.arraycopy(new_Foods, 0, convert, 0, count + 1);
        return convert;
    }

    /**
     * Returns the text between the first pre and the first end. Both are searched from the string
     * start, so an end before pre, or a missing end, makes substring throw and gives "". For
     * example, ("a[b]c", "[", "]") gives "b".
     */
    public static String cropString(String str, String pre, String end) {
        int startIndex = str.indexOf(pre);
        if (startIndex == -1) {
            return "";
        }
        int endIndex = str.indexOf(end);
        try {
            return str.substring(startIndex + pre.length(), endIndex);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the value written by setCarte2Weeks from the preferences file named by the app_name
     * string, or "" if it was never written.
     */
    public static String getCarte2Weeks(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(StringRes.app_name), 0);
        return sharedPreferences.getString("carte2weeks", "");
    }

    /**
     * Splits on commas and takes each nutrient value from three characters past its key, the same
     * offset extractNutrient uses. For example, "탄수화물(g)" is 7 characters, plus 3 gives 10. The
     * result order is carbohydrate, protein, fat, vitamin A, riboflavin, thiamin, vitamin C,
     * calcium and iron. Riboflavin comes before thiamin here, unlike buildMealXml. Missing entries
     * stay "0", and a later duplicate overwrites an earlier one.
     */
    public static String[] getCarteInfoServerData(String data) {
        String[] result = {"0", "0", "0", "0", "0", "0", "0", "0", "0"};
        for (String datum : data.split(",")) {
            if (datum.contains("탄수화물(g)")) {
                result[0] = datum.substring(datum.indexOf("탄수화물(g)") + 10);
            } else if (datum.contains("단백질(g)")) {
                result[1] = datum.substring(datum.indexOf("단백질(g)") + 9);
            } else if (datum.contains("지방(g)")) {
                result[2] = datum.substring(datum.indexOf("지방(g)") + 8);
            } else if (datum.contains("비타민A(R.E)")) {
                result[3] = datum.substring(datum.indexOf("비타민A(R.E)") + 12);
            } else if (datum.contains("리보플라빈(mg)")) {
                result[4] = datum.substring(datum.indexOf("리보플라빈(mg)") + 12);
            } else if (datum.contains("티아민(mg)")) {
                result[5] = datum.substring(datum.indexOf("티아민(mg)") + 10);
            } else if (datum.contains("비타민C(mg)")) {
                result[6] = datum.substring(datum.indexOf("비타민C(mg)") + 11);
            } else if (datum.contains("칼슘(mg)")) {
                result[7] = datum.substring(datum.indexOf("칼슘(mg)") + 9);
            } else if (datum.contains("철분(mg)")) {
                result[8] = datum.substring(datum.indexOf("철분(mg)") + 9);
            }
        }
        return result;
    }

    /**
     * Same request pattern as getNEISServerCarte, without a week count.
     */
    public static void getDailyCarte(Context context, int scType, String studentType, final ServerCallback callback) {
        MealApi.getDailyCarte(
                scType,
                studentType,
                UserPrefs.getUserIdx(context),
                UserPrefs.getStudentType(context),
                new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        if (statusCode == 200) {
                            try {
                                JSONObject result = new JSONObject(response);
                                callback.onSuccess(result);
                            } catch (Exception e) {
                                callback.onFail();
                            }
                        } else {
                            callback.onFail();
                        }
                    }
                }
        );
    }

    /**
     * Takes no context and sends no user data; only status 200 with valid JSON reaches onSuccess.
     */
    public static void getWidgetPoint(final ServerCallback callback) {
        MealApi.getWidgetPoint(
                new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        if (statusCode == 200) {
                            try {
                                JSONObject result = new JSONObject(response);
                                callback.onSuccess(result);
                            } catch (Exception e) {
                                callback.onFail();
                            }
                        } else {
                            callback.onFail();
                        }
                    }
                }
        );
    }

    /**
     * Each entry first has "(n)" turned into circled numbers and is then checked against every
     * thinkPoint as the regex ".*point.*", so regex characters in a point are not literal.
     * Matching runs on the raw text before escaping. For example, ["밥(1)", "국"] with points ["국"]
     * gives foodList ["밥", "국"] and the string "밥, <font color='#FF6C13'>국</font>".
     */
    public static ParsedCarte parseCarte(String[] carte, String[] thinkPoint) {
        String[] foodList = new String[carte.length];
        String realFoodString = "";
        for (int i = 0; i < carte.length; i++) {
            String food = replaceCircledNumbers(carte[i]).trim();
            boolean isThinkPoint = false;
            try {
                // A null thinkPoint array throws NullPointerException here, which is caught, so
                // nothing is highlighted.
                for (String point : thinkPoint) {
                    if (food.matches(".*" + point + ".*")) {
                        isThinkPoint = true;
                        break;
                    }
                }
            } catch (NullPointerException ignore) {

            }
            String realFood = food.replaceAll("(①|②|③|④|⑤|⑥|⑦|⑧|⑨|⑩|⑪|⑫|⑬|⑭|⑮|⑯|⑰|⑱|⑲)", "").trim();
            // Escapes angle brackets so that only the added font tag acts as markup.
            realFood = realFood.replace("<", "&lt;").replace(">", "&gt;");
            foodList[i] = realFood;
            if (isThinkPoint) {
                realFoodString += "<font color='#FF6C13'>" + realFood + "</font>, ";
            } else {
                realFoodString += realFood + ", ";
            }
        }
        // Drops the trailing ", "; an empty carte leaves "".
        if (realFoodString.length() >= 2) {
            realFoodString = realFoodString.substring(0, realFoodString.length() - 2);
        }

        ParsedCarte result = new ParsedCarte();
        result.foodList = foodList;
        result.foodListString = realFoodString;
        return result;
    }

    /**
     * apply writes in the background, and the widget refresh then follows, so the widget can
     * redraw from the stored string.
     */
    public static void setCarte2Weeks(Context context, String carte) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(StringRes.app_name), 0);
        sharedPreferences.edit().putString("carte2weeks", carte).apply();
        updateWidget(context);
    }

    /**
     * Sends an explicit update broadcast to MainWidget carrying every widget ID currently placed
     * for it, so each instance is refreshed.
     */
    public static void updateWidget(Context context) {
        Intent intent = new Intent(context, MainWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MainWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
