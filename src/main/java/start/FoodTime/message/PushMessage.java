/*
 * Handles incoming push messages according to their type extra. A missing type, or the value
 * tested first, goes to the COMMON path. Six other known values each run only when their
 * PushAlarmSetting key is enabled, and any other value is ignored. Each accepted message is stored
 * through NotificationDao, shown as a system notification, adds one to the stored badge count with
 * a broadcast, and sets the alarmnew flag, in that order. onMessageReceived stores its Context in
 * a field that showNotification reads, so it must be set first. Both methods catch exceptions and
 * log them.
 */
package start.FoodTime.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.html.PushMessageHolder;
import app.push.PushMessageReceiver;
import app.resource.StringRes;
import app.storage.NotificationDao;
import app.util.AppUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.resource.DrawableIds;

import start.FoodTime.activity.intro.IntroActivity;
import start.FoodTime.activity.setting.PushAlarmSetting;
import start.FoodTime.object.Notification;

public class PushMessage extends PushMessageReceiver
{
	/**
	 * Set at the start of each onMessageReceived; showNotification reads it.
	 */
	private Context context;

	private void saveNotification(Context context, Notification.NotificationType nt, String body)
	{
		// Stores the type, the decoded body and the current date-time string as one record.
		Notification notify = new Notification();
		notify.setNotificationType(nt);
		notify.setContent(body);
		notify.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
		NotificationDao dao = new NotificationDao(context);
		dao.addNotification(notify);
	}

	private int getBadgeCount(Context context)
	{
		// Uses the same preferences file, named by the app_name string, as setBadgeCount and
		// setAlarmNew; returns 0 when no count has been stored.
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
		return pref.getInt("badgecount", 0);
	}

	private String getLauncherClassName(Context context)
	{
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		// Returns the first launcher activity whose package matches this app's, compared
		// case-insensitively, or null if none does.
		List resolveInfoList = pm.queryIntentActivities(intent, 0);
		Iterator iterator = resolveInfoList.iterator();

		ResolveInfo resolveInfo;

		do
		{
			if(!iterator.hasNext())
			{
				return null;
			}

			resolveInfo = (ResolveInfo)iterator.next();
		}
		while(!resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName()));

		return resolveInfo.activityInfo.name;
	}

	private void setAlarmNew(Context context, boolean state)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("alarmnew", state);
		// commit writes synchronously, and its result is ignored.
		editor.commit();
	}

	private void setBadgeCount(Context context, int count)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("badgecount", count);
		editor.commit();
	}

	private void showNotification(Bundle bundle, PushMessageHolder message)
	{
		try
		{
			Map<String, String> map = message.getMessage().getExtras();
			String link = map.get("link");
			String title = map.get("title");
			String body = map.get("body");
			// Escape '%' and '+' so that decoding keeps them literal
			body = java.net.URLDecoder.decode(body.replace("%", "%25").replace("+", "%2B"), "utf-8");
			// Angle brackets are escaped after decoding so Html.fromHtml shows them as text.
			// Newlines become <br> so line breaks survive that parsing.
			body = body.replace("<", "&lt;");
			body = body.replace(">", "&gt;");
			body = body.replace("\n", "<br>");

			if(Build.VERSION.SDK_INT >= 36)
			{
				// Put a filler character between consecutive line breaks
				while(body.contains("<br><br>"))
				{
					body = body.replace("<br><br>", "<br>\u3164<br>");
				}
			}

			Intent intent = new Intent(this.context, IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			// The link reaches IntroActivity as push_link only when it is non-empty.
			if(!TextUtils.isEmpty(link))
			{
				intent.putExtra("push_link", link);
			}

			// getContentIntent builds the tap action from the message and this intent.
			PendingIntent pendingIntent = getContentIntent(context, message, intent);
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			String channelId = "kim_default_channel";
			NotificationCompat.Builder builder = (new NotificationCompat.Builder(context,
					channelId)).setSmallIcon(DrawableIds.material_push_icon).setLargeIcon(BitmapFactory
					.decodeResource(context.getResources(), DrawableIds.app_icon)).setContentTitle(title)
					.setContentText(Html.fromHtml(body)).setAutoCancel(true).setSound(soundUri)
					.setExtras(bundle).setContentIntent(pendingIntent);
			builder.setColor(Color.parseColor("#ff0000"));
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			bigTextStyle.setBigContentTitle(title);
			bigTextStyle.bigText(Html.fromHtml(body));
			builder.setStyle(bigTextStyle);
			NotificationManager manager = (NotificationManager)context.getSystemService(
					Context.NOTIFICATION_SERVICE);

			String channelName = "김급식";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
			// Creating a channel whose id already exists leaves the user's settings for it
			// unchanged, so this call can run for every message.
			manager.createNotificationChannel(notificationChannel);

			// A fixed id means each new notification replaces the one already shown.
			int nId = 0;
			manager.notify(nId, builder.build());
		}
		catch(Exception e)
		{
			// Errors are only logged, so the caller still updates the badge and the flag.
			Log.e("PushMessage", "setNotification() e = " + e.toString());
		}
	}

	private void sendBadgeUpdate(Context context)
	{
		// Reads, increments and writes the stored count: 4 becomes 5, which is saved and broadcast
		// with this package and its launcher class. Nothing here ever resets it.
		int count = this.getBadgeCount(context);
		++count;
		this.setBadgeCount(context, count);
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", this.getLauncherClassName(context));
		context.sendBroadcast(intent);
	}

	@Override
	public void onMessageReceived(@NonNull Context context, @NonNull PushMessageHolder message)
	{
		this.context = context;

		Map<String, String> map = message.getMessage().getExtras();
		String type = map.get("type");
		String title = map.get("title");
		String body = map.get("body");

		try
		{
			// Escaped up front so that the body decodes literally for storage; the bundle carries
			// this escaped, undecoded form. A null body throws here, and the message is only
			// logged.
			body = body.replace("%", "%25").replace("+", "%2B");
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("body", body);

			// TextUtils.isEmpty also covers a null type, which sends it to the common branch
			// below.
			if(!TextUtils.isEmpty(type) && !type.equals("일반"))
			{
				if(type.equals("채널"))
				{
					this.saveNotification(context, Notification.NotificationType.CHANNEL,
							java.net.URLDecoder.decode(body, "utf-8"));
					this.showNotification(bundle, message);
					this.sendBadgeUpdate(context);
					this.setAlarmNew(context, true);
				}
				else if(type.equals("건의신고하기"))
				{
					// Each typed branch runs only if its PushAlarmSetting key is on; otherwise
					// nothing is saved, shown or counted.
					if(PushAlarmSetting.getValue(context, PushAlarmSetting.Key.Report))
					{
						this.saveNotification(context, Notification.NotificationType.SUGGEST,
								java.net.URLDecoder.decode(body, "utf-8"));
						this.showNotification(bundle, message);
						this.sendBadgeUpdate(context);
						this.setAlarmNew(context, true);
					}
				}
				else if(type.equals("커뮤니티"))
				{
					if(PushAlarmSetting.getValue(context, PushAlarmSetting.Key.Community))
					{
						this.saveNotification(context, Notification.NotificationType.COMMUNITY,
								java.net.URLDecoder.decode(body, "utf-8"));
						this.showNotification(bundle, message);
						this.sendBadgeUpdate(context);
						this.setAlarmNew(context, true);
					}
				}
				else if(type.equals("포인트"))
				{
					if(PushAlarmSetting.getValue(context, PushAlarmSetting.Key.Point))
					{
						this.saveNotification(context, Notification.NotificationType.POINT,
								java.net.URLDecoder.decode(body, "utf-8"));
						this.showNotification(bundle, message);
						this.sendBadgeUpdate(context);
						this.setAlarmNew(context, true);
					}
				}
				else if(type.equals("공지사항"))
				{
					if(PushAlarmSetting.getValue(context, PushAlarmSetting.Key.Notice))
					{
						this.saveNotification(context, Notification.NotificationType.NOTICE,
								java.net.URLDecoder.decode(body, "utf-8"));
						this.showNotification(bundle, message);
						this.sendBadgeUpdate(context);
						this.setAlarmNew(context, true);
					}
				}
				else if(type.equals("프로그램업데이트"))
				{
					if(PushAlarmSetting.getValue(context, PushAlarmSetting.Key.Update))
					{
						this.saveNotification(context, Notification.NotificationType.UPDATE,
								java.net.URLDecoder.decode(body, "utf-8"));
						this.showNotification(bundle, message);
						this.sendBadgeUpdate(context);
						this.setAlarmNew(context, true);
					}
				}
				else if(type.equals("이벤트"))
				{
					if(PushAlarmSetting.getValue(context, PushAlarmSetting.Key.Event))
					{
						this.saveNotification(context, Notification.NotificationType.EVENT,
								java.net.URLDecoder.decode(body, "utf-8"));
						this.showNotification(bundle, message);
						this.sendBadgeUpdate(context);
						this.setAlarmNew(context, true);
					}
				}
			}
			else
			{
				this.saveNotification(context, Notification.NotificationType.COMMON,
						java.net.URLDecoder.decode(body, "utf-8"));
				this.showNotification(bundle, message);
				this.sendBadgeUpdate(context);
				this.setAlarmNew(context, true);
			}
		}
		catch(Exception e)
		{
			Log.e("jdoe", "onMessageReceived() e = " + e.toString());
		}
	}
}
