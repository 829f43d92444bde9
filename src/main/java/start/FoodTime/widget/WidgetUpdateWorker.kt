/*
 * Refreshes the widget in the background by broadcasting ACTION_APPWIDGET_UPDATE to MainWidget
 * with every current instance id. AppWidgetProvider turns that broadcast into an onUpdate call.
 * The task always reports success, because sending the broadcast returns without waiting for the
 * redraw.
 */
package start.FoodTime.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.work.Worker
import androidx.work.WorkerParameters

class WidgetUpdateWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val widgetContext = applicationContext
        val updateIntent = Intent(widgetContext, MainWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                AppWidgetManager.getInstance(widgetContext)
                    .getAppWidgetIds(ComponentName(widgetContext, MainWidget::class.java))
            )
        }
        widgetContext.sendBroadcast(updateIntent)
        return Result.success()
    }
}
