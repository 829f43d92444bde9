/*
 * Renders today's meal menu into a home-screen widget. An update picks one of two parsers by the
 * member schedule flag. Each parser reads the cached two-week menu JSON, fills three slots
 * (breakfast, lunch, dinner) and calls pushWidgetUpdate with a status: 0 for data, 1 for a
 * non-positive school id, 2 when nothing matches today, and 3 when parsing throws.
 * pushWidgetUpdate binds the text, sizes it on phones and pushes it to every instance. The
 * companion keeps the last status, list and point, so a resize or the later point fetch can redraw
 * without parsing again.
 */
package start.FoodTime.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import app.resource.LayoutIds
import app.resource.StringRes
import app.resource.ViewIds
import app.util.AppUtils

import scheduler.WidgetScheduler

import org.json.JSONObject

import start.FoodTime.activity.intro.IntroActivity
import start.FoodTime.`object`.Carte
import start.FoodTime.`object`.MemberInfo
import start.FoodTime.util.CarteUtils

class MainWidget : AppWidgetProvider() {

    /**
     * Blanks all six item slots before the current menu is written, so slots beyond the item count
     * stay empty.
     */
    private fun clearCarteViews(views: RemoteViews) {
        views.setTextViewText(ViewIds.tv_carte_1, "")
        views.setTextViewText(ViewIds.tv_carte_2, "")
        views.setTextViewText(ViewIds.tv_carte_3, "")
        views.setTextViewText(ViewIds.tv_carte_4, "")
        views.setTextViewText(ViewIds.tv_carte_5, "")
        views.setTextViewText(ViewIds.tv_carte_6, "")
    }

    /**
     * Tapping the widget root opens IntroActivity in a new task and clears activities above it;
     * FLAG_IMMUTABLE is needed for PendingIntents on Android 12 and later.
     */
    private fun createIntroPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, IntroActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun updateByScheduleFlag(context: Context) {
        // A flag of "1" selects the per-meal-type "menu" format; any other value uses the dated
        // "data" format.
        if (MemberInfo.getSchFlg(context) == "1") loadMealTypeCarte(context) else loadDailyCarte(context)
    }

    private fun loadMealTypeCarte(context: Context) {
        // A non-positive school id pushes status 1 and returns before both parsing and the point
        // fetch.
        if (CarteWidgetHelper.getSchoolId(context) <= 0) {
            pushWidgetUpdate(context, 1, null)
            return
        }

        try {
            var flag = false
            // The slots are fixed: index 0 is breakfast, 1 is lunch and 2 is dinner; a meal
            // missing today stays null.
            val carteList = arrayListOf<Carte?>(null, null, null)
            val carteArray = JSONObject(CarteUtils.getCarte2Weeks(context)).getJSONArray("menu")

            if (carteArray.length() > 0) {
                for (index in 0 until carteArray.length()) {
                    val item = carteArray.getJSONObject(index)
                    val dataIndex = item.getInt("food")
                    val dateString = item.getString("data")
                    // "food" is a 1-based index into MealType.entries; 0 or a value above the
                    // entry count throws, and the catch turns that into status 3.
                    val mealType = Carte.MealType.entries[dataIndex - 1]

                    val mealTag = when (mealType) {
                        Carte.MealType.BREAKFAST -> "josik"
                        Carte.MealType.LUNCH -> "jungsik"
                        Carte.MealType.DINNER -> "suksik"
                    }
                    // Narrow the data to today's block, then to the meal's block
                    val scoped = CarteUtils.cropString(dateString, "<${CarteWidgetHelper.getDateString()}>", "</${CarteWidgetHelper.getDateString()}>")
                        .let { CarteUtils.cropString(it, "<$mealTag>", "</$mealTag>") }
                    // An empty result means today's date block or this meal's tag was not found,
                    // so the entry is skipped.
                    if (!TextUtils.isEmpty(scoped)) {
                        flag = true
                        // Items split on "<br/>" when present, otherwise on ", ", with trailing
                        // empties dropped, e.g. "rice<br/>soup<br/>" gives [rice, soup].
                        val foodTokens = if (scoped.contains("<br/>")) {
                            scoped.split("<br/>".toRegex()).dropLastWhile { it.isEmpty() }
                        } else {
                            scoped.split(", ".toRegex()).dropLastWhile { it.isEmpty() }
                        }
                        // Only the parsed foodListString and foodList are copied into a fresh
                        // Carte; a later entry for the same meal overwrites the slot.
                        val parsed = CarteUtils.parseCarte(foodTokens.toTypedArray(), CarteWidgetHelper.getAllergy(context))
                        val carte = Carte().apply {
                            foodListString = parsed.foodListString
                            foodList = parsed.foodList
                        }
                        when (mealTag) {
                            "josik" -> carteList[0] = carte
                            "jungsik" -> carteList[1] = carte
                            "suksik" -> carteList[2] = carte
                        }
                    }
                }
                // flag is true once any meal matched today; otherwise status 2 is shown even
                // though entries existed.
                if (flag) {
                    pushWidgetUpdate(context, 0, carteList)
                } else {
                    pushWidgetUpdate(context, 2, null)
                }
            } else {
                pushWidgetUpdate(context, 2, null)
            }
        } catch (_: Exception) {
            // Any failure, such as a missing key, bad JSON or a bad food index, gives status 3;
            // the point fetch below still runs.
            pushWidgetUpdate(context, 3, null)
        }

        fetchWidgetPoint(context)
    }

    /**
     * Fetches the point asynchronously. On success it stores the value, or 0 if "point" is missing
     * or not an int, then redraws with the stored status and list from the last push. On failure
     * it only resets point to 0, so "-" appears at the next redraw.
     */
    private fun fetchWidgetPoint(context: Context) {
        CarteUtils.getWidgetPoint(object : CarteUtils.ServerCallback {
            override fun onFail() {
                point = 0
            }

            override fun onSuccess(carteObject: JSONObject) {
                point = try {
                    carteObject.getInt("point")
                } catch (_: Exception) {
                    0
                }
                pushWidgetUpdate(context, status, carteList)
            }
        })
    }

    private fun loadDailyCarte(context: Context) {
        if (CarteWidgetHelper.getSchoolId(context) <= 0) {
            pushWidgetUpdate(context, 1, null)
            return
        }

        try {
            var flag = false
            val carteList = arrayListOf<Carte?>(null, null, null)
            // The dated format reads the "data" array, where each entry carries a "w_date" string
            // compared with today's date string.
            val dataArray = JSONObject(CarteUtils.getCarte2Weeks(context)).getJSONArray("data")

            for (index in 0 until dataArray.length()) {
                val item = dataArray.getJSONObject(index)
                val dateString = item.getString("w_date")
                // Only the first entry whose w_date equals today is used; break stops the scan
                // there.
                if (!TextUtils.isEmpty(dateString) && CarteWidgetHelper.getDateString() == item.getString("w_date")) {
                    // A null result means that meal is absent; flag is set if any of the three
                    // meals is present.
                    CarteWidgetHelper.getCarteParseData(context, item, "breakfast")?.let {
                        carteList[0] = it
                        flag = true
                    }
                    CarteWidgetHelper.getCarteParseData(context, item, "lunch")?.let {
                        carteList[1] = it
                        flag = true
                    }
                    CarteWidgetHelper.getCarteParseData(context, item, "dinner")?.let {
                        carteList[2] = it
                        flag = true
                    }
                    break
                }
            }

            if (flag) {
                pushWidgetUpdate(context, 0, carteList)
            } else {
                pushWidgetUpdate(context, 2, null)
            }
        } catch (_: Exception) {
            pushWidgetUpdate(context, 3, null)
        }

        fetchWidgetPoint(context)
    }

    /**
     * Chooses the header and body in order. If isErrorCheck reports an error for the given status,
     * that status is stored. Otherwise a non-null list is stored with status 0 and its current
     * meal is shown. Otherwise an error status is derived and applied.
     */
    private fun bindWidgetViews(context: Context, views: RemoteViews, status: Int, carteList: ArrayList<Carte?>?) {
        views.setOnClickPendingIntent(ViewIds.widget_root, createIntroPendingIntent(context))

        val headerDate = CarteWidgetHelper.getDateViewString()
        val dateText: String = when {
            // isErrorCheck also receives the views; it is checked first, so an error status wins
            // even when a list is passed.
            CarteWidgetHelper.isErrorCheck(context, status, views) -> {
                MainWidget.status = status
                headerDate + CarteWidgetHelper.getDateTypeString(CarteWidgetHelper.getDateType())
            }
            carteList != null -> {
                MainWidget.carteList = carteList
                MainWidget.status = 0

                // getCurrentCarte picks one of the three slots; null hides the item list and shows
                // the "none" message with the generic date-type header.
                val current = CarteWidgetHelper.getCurrentCarte(carteList)
                if (current == null) {
                    val noneText = headerDate + CarteWidgetHelper.getDateTypeString(CarteWidgetHelper.getDateType())
                    views.setViewVisibility(ViewIds.ll_carte, View.GONE)
                    views.setViewVisibility(ViewIds.tv_carte_none, View.VISIBLE)
                    views.setTextViewText(ViewIds.tv_carte_none, context.getString(StringRes.widget_carte_none))
                    noneText
                } else {
                    val carteText = headerDate + CarteWidgetHelper.getDateTypeString(current.type)
                    views.setViewVisibility(ViewIds.tv_carte_none, View.GONE)
                    views.setViewVisibility(ViewIds.ll_carte, View.VISIBLE)

                    // Rendering always splits foodListString on ", ", whatever separator the
                    // source data used.
                    val foodTokens = current.carte!!.foodListString.split(", ".toRegex()).dropLastWhile { it.isEmpty() }
                    clearCarteViews(views)

                    // Tokens may hold HTML and are rendered with Html.fromHtml; with 8 tokens,
                    // slots 1 to 5 get the first five and slot 6 shows "+3".
                    if (foodTokens.isNotEmpty()) views.setTextViewText(ViewIds.tv_carte_1, Html.fromHtml(foodTokens[0]))
                    if (foodTokens.size > 1) views.setTextViewText(ViewIds.tv_carte_2, Html.fromHtml(foodTokens[1]))
                    if (foodTokens.size > 2) views.setTextViewText(ViewIds.tv_carte_3, Html.fromHtml(foodTokens[2]))
                    if (foodTokens.size > 3) views.setTextViewText(ViewIds.tv_carte_4, Html.fromHtml(foodTokens[3]))
                    if (foodTokens.size > 4) views.setTextViewText(ViewIds.tv_carte_5, Html.fromHtml(foodTokens[4]))
                    // Remaining items beyond the fifth are shown as a count
                    if (foodTokens.size > 5) views.setTextViewText(ViewIds.tv_carte_6, "+${foodTokens.size - 5}")

                    carteText
                }
            }
            else -> {
                // With no list and no error for the given status, status becomes 1 without a
                // school id and 3 otherwise, and that status's error views are applied.
                MainWidget.status = if (CarteWidgetHelper.getSchoolId(context) <= 0) 1 else 3
                val errorText = headerDate + CarteWidgetHelper.getDateTypeString(CarteWidgetHelper.getDateType())
                CarteWidgetHelper.isErrorCheck(context, MainWidget.status, views)
                errorText
            }
        }

        // A point of 0 shows "-"; any other value is formatted by AppUtils.numberFormat into the
        // point string resource.
        val pointText = String.format(
            context.getString(StringRes.point),
            if (point == 0) "-" else AppUtils.numberFormat(point)
        )
        views.setTextViewText(ViewIds.tv_point, pointText)
        views.setTextViewText(ViewIds.tv_date, dateText)
    }

    /**
     * sizes[0] sets the date, sizes[1] sets every menu line and the "none" message, and sizes[2]
     * sets the point, all in dp.
     */
    private fun applyTextSizes(views: RemoteViews, width: Int, height: Int) {
        val sizes = CarteWidgetHelper.setTextSizeForPhone(width, height)
        views.setTextViewTextSize(ViewIds.tv_date, TypedValue.COMPLEX_UNIT_DIP, sizes[0].toFloat())
        views.setTextViewTextSize(ViewIds.tv_carte_1, TypedValue.COMPLEX_UNIT_DIP, sizes[1].toFloat())
        views.setTextViewTextSize(ViewIds.tv_carte_2, TypedValue.COMPLEX_UNIT_DIP, sizes[1].toFloat())
        views.setTextViewTextSize(ViewIds.tv_carte_3, TypedValue.COMPLEX_UNIT_DIP, sizes[1].toFloat())
        views.setTextViewTextSize(ViewIds.tv_carte_4, TypedValue.COMPLEX_UNIT_DIP, sizes[1].toFloat())
        views.setTextViewTextSize(ViewIds.tv_carte_5, TypedValue.COMPLEX_UNIT_DIP, sizes[1].toFloat())
        views.setTextViewTextSize(ViewIds.tv_carte_6, TypedValue.COMPLEX_UNIT_DIP, sizes[1].toFloat())
        views.setTextViewTextSize(ViewIds.tv_carte_none, TypedValue.COMPLEX_UNIT_DIP, sizes[1].toFloat())
        views.setTextViewTextSize(ViewIds.tv_point, TypedValue.COMPLEX_UNIT_DIP, sizes[2].toFloat())
    }

    /**
     * With the default appWidgetId of -1, the first instance's options size the text. The result
     * goes to every instance, and nothing is pushed when none exist.
     */
    private fun pushWidgetUpdate(
        context: Context,
        status: Int,
        carteList: ArrayList<Carte?>?,
        manager: AppWidgetManager = AppWidgetManager.getInstance(context),
        appWidgetId: Int = -1
    ) {
        val views = RemoteViews(context.packageName, LayoutIds.widget_layout)
        val widgetComponent = ComponentName(context, MainWidget::class.java)
        val widgetIds = manager.getAppWidgetIds(widgetComponent)
        if (widgetIds.isEmpty()) return
        val targetId = if (appWidgetId < 0) widgetIds[0] else appWidgetId
        val options = manager.getAppWidgetOptions(targetId)
        val width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)

        bindWidgetViews(context, views, status, carteList)
        // On tablets the layout's own text sizes are kept.
        if (!CarteWidgetHelper.isTablet(context)) applyTextSizes(views, width, height)
        manager.updateAppWidget(widgetIds, views)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The requested ids are ignored; data is parsed again and all instances are redrawn.
        updateByScheduleFlag(context)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // A resize redraws from the stored status and list without reading data again, sizing text
        // by the resized instance.
        pushWidgetUpdate(context, status, carteList, appWidgetManager, appWidgetId)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // onEnabled runs when the first instance is added, so periodic refresh starts here;
        // onDisabled cancels it after the last instance is removed.
        WidgetScheduler.scheduleUpdate(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        WidgetScheduler.scheduleCancel(context)
    }

    companion object {
        // Last shown state, reused when the widget is redrawn
        private var status: Int = 0
        /**
         * A point of 0 doubles as "no point", shown as "-".
         */
        private var point: Int = 0
        /**
         * This stays null until a render with a non-null list.
         */
        private var carteList: ArrayList<Carte?>? = null
    }
}
