/*
 * Helpers for a home-screen meal widget: they pick which meal to show from the current hour,
 * format the day's date strings, choose text sizes from the available width, and parse one JSON
 * meal entry into a Carte tagged with the user's allergy markers. getCurrentCarte relies on
 * getDateType for its starting slot, and getCarteParseData relies on getAllergy, which reads the
 * stored allergy list each call. Nothing is cached, so every call reads the clock or storage
 * again.
 */
package start.FoodTime.widget

import android.content.Context
import android.text.TextUtils
import android.widget.RemoteViews

import school2.SchoolSetting

import app.resource.BooleanRes
import app.resource.ViewIds
import app.resource.StringRes

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

import start.FoodTime.`object`.Carte
import start.FoodTime.util.CarteUtils

import app.storage.AllergyDao
import app.storage.SchoolDatabase

object CarteWidgetHelper {
    /**
     * Error codes for isErrorCheck; TYPE_ERROR_NONE or any other value not listed means the widget
     * shows its meal content.
     */
    const val TYPE_ERROR_NONE = 0
    const val TYPE_ERROR_SCHOOL = 1
    const val TYPE_ERROR_CARTE = 2
    const val TYPE_ERROR_ANY  = 3

    /**
     * type is the meal slot index (0 breakfast, 1 lunch, 2 dinner), matching getDateType and
     * getDateTypeString.
     */
    class CurrentCarte(var type:Int , var carte:Carte?){}

    /**
     * Indexes 0 to 2 directly, so the list needs at least three elements or get throws; null slots
     * mean no meal. Returns null only when all three slots are null.
     */
    fun getCurrentCarte(carteArray: ArrayList<Carte?>):CurrentCarte?{

        when(getDateType()){
            //아침부터
            0->{
                if (carteArray[0] != null){
                    return CurrentCarte(0,carteArray[0])
                }
                if (carteArray[1] != null){
                    return CurrentCarte(1,carteArray[1])
                }
                if (carteArray[2] != null){
                    return CurrentCarte(2,carteArray[2])
                }
            }
            //점심부터
            1->{
                // At lunch the order is lunch, dinner, then breakfast; at breakfast it is 0, 1, 2.
                if (carteArray[1] != null){
                    return CurrentCarte(1,carteArray[1])
                }
                if (carteArray[2] != null){
                    return CurrentCarte(2,carteArray[2])
                }
                if (carteArray[0] != null){
                    return CurrentCarte(0,carteArray[0])
                }
            }
            //저녁부터
            2->{
                // At dinner the search goes backwards through the day: dinner, lunch, breakfast.
                if (carteArray[2] != null){
                    return CurrentCarte(2,carteArray[2])
                }
                if (carteArray[1] != null){
                    return CurrentCarte(1,carteArray[1])
                }
                if (carteArray[0] != null){
                    return CurrentCarte(0,carteArray[0])
                }
            }
        }
        return null
    }

    fun getSchoolId(context: Context): Int {
        val schoolSetting: SchoolSetting? = SchoolDatabase(context).schoolSetting
        // -1 when no school setting has been saved.
        return schoolSetting?.id ?: -1
    }

    fun getDateString(): String {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so index 2 becomes "03"; day 5 becomes "05", giving a
        // yyyy-MM-dd string.
        val month = String.format(Locale.KOREA, "%02d", calendar.get(Calendar.MONTH) + 1)
        val date = String.format(Locale.KOREA, "%02d", calendar.get(Calendar.DAY_OF_MONTH))
        return "$year-$month-$date"
    }

    fun getDateViewString(): String {
        val date = Calendar.getInstance().time
        // Month and day are unpadded, the Korean weekday abbreviation sits in parentheses, and the
        // result ends with a space.
        val formatter = SimpleDateFormat("M월 d일 (E) ", Locale.KOREA)
        return formatter.format(date)
    }

    fun setTextSizeForPhone(screenWidth: Int, padding: Int): IntArray {
        val result = IntArray(3)
        // Width left after padding picks three sizes; for example 200 - 50 = 150 falls in 80..159,
        // giving 17, 14 and 22.
        when (screenWidth - padding) {
            in Int.MIN_VALUE..79 -> {
                result[0] = 15
                result[1] = 12
                result[2] = 20
            }
            in 80..159 -> {
                result[0] = 17
                result[1] = 14
                result[2] = 22
            }
            else -> {
                result[0] = 19
                result[1] = 16
                result[2] = 24
            }
        }

        return result
    }

    fun getDateTypeString(type: Int): String {
        return when (type) {
            0 -> "아침"
            1 -> "점심"
            else -> "저녁"
        }
    }

    fun getDateType(): Int {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        // Hour 0 and hours 16 to 23 both count as dinner; 9:59 is breakfast and 10:00 is lunch.
        return when (hour) {
            in 1..9 -> 0
            in 10..15 -> 1
            else -> 2
        }
    }

    fun getCarteParseData(context: Context, carteObject: JSONObject, type: String): Carte? {
        try {
            // getString throws when the key is missing, and the catch below turns that into a null
            // result.
            val carteString = carteObject.getString(type)
            if (!TextUtils.isEmpty(carteString)) {
                var string = carteString
                // Line breaks and commas both become "//" so one split yields every item;
                // "A\r\nB,C" becomes three items, and trailing empty pieces are dropped.
                string = string.replace("\r\n".toRegex(), "//")
                string = string.replace(",".toRegex(), "//")
                val result = CarteUtils.parseCarte(
                    CarteUtils.convertDailyCarte(string!!.split("//".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()),
                    getAllergy(context)
                )
                val carte = Carte()
                carte.setFoodListString(result.foodListString)
                carte.setFoodList(result.foodList)
                return carte
            }
        } catch (e: Exception) {
        }

        // Reached for empty text or for any exception thrown while reading, parsing or loading
        // allergies.
        return null
    }

    fun getAllergy(context: Context): Array<String?> {
        val dao = AllergyDao(context)
        val info: String? = dao.getAlleryInfo()

        // Stored allergy numbers are indexes into these circled-digit markers
        val other = arrayOf(
            "①",
            "②",
            "③",
            "④",
            "⑤",
            "⑥",
            "⑦",
            "⑧",
            "⑨",
            "⑩",
            "⑪",
            "⑫",
            "⑬",
            "⑭",
            "⑮",
            "⑯",
            "⑰",
            "⑱",
            "⑲"
        )
        // No stored allergies gives an empty array rather than null.
        if (TextUtils.isEmpty(info)) {
            return arrayOf()
        }

        // A stored "0,4" yields ①,⑤. A non-numeric entry or a number outside 0..18 throws here.
        // getCarteParseData catches that and returns null.
        val strArray = info!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray<String>()
        val allirgy = arrayOfNulls<String?>(strArray.size)

        for (i in strArray.indices) {
            val index = strArray[i].toInt()
            allirgy[i] = other[index]
        }
        return allirgy
    }

    fun isTablet(context: Context): Boolean {
        return context.getResources().getBoolean(BooleanRes.is_tablet)
    }

    /**
     * The three listed codes write their message and return true; 8 and 0 are the values of
     * View.GONE and View.VISIBLE, so the meal layout hides and the message shows.
     */
    fun isErrorCheck(context: Context, errorType: Int, views: RemoteViews): Boolean {
        var isError = true
        when (errorType) {
            TYPE_ERROR_SCHOOL -> {
                views.setTextViewText(ViewIds.tv_carte_none, context.getString(StringRes.widget_school_none))
            }
            TYPE_ERROR_CARTE -> {
                views.setTextViewText(ViewIds.tv_carte_none, context.getString(StringRes.widget_carte_none))
            }
            TYPE_ERROR_ANY -> {
                views.setTextViewText(ViewIds.tv_carte_none, context.getString(StringRes.widget_go_app))
            }
            else -> {
                isError = false
            }
        }

        if (isError) {
            views.setViewVisibility(ViewIds.ll_carte, 8)
            views.setViewVisibility(ViewIds.tv_carte_none, 0)
        }

        return isError
    }
}
