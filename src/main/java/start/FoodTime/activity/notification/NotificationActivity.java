/*
 * Lists the stored notifications from the last two weeks and lets the user open the screen each
 * one relates to, expand its text or delete it. onCreate sets up the list and adapter, clears the
 * "alarmnew" preference flag and trims the table to the newest 300 rows. onStart then calls
 * loadNotifications, which queries NotificationDao and hands the result to the inner
 * NotificationAdapter. The adapter's delete action calls back into loadNotifications, so the
 * activity's notifications field and the adapter's items list are refreshed together. Tapping a
 * row routes by notification type either to a drawer section of the shared main activity or to a
 * separate activity.
 */
package start.FoodTime.activity.notification;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.resource.BaseToolbarActivity;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.storage.NotificationDao;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.event.EventListActivity;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.setting.notice.NoticeActivity;
import start.FoodTime.activity.setting.suggest.SuggestActivity;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.Notification;

public class NotificationActivity extends BaseToolbarActivity {

    private ListView listView = null;
    private RelativeLayout emptyLayout = null;
    private LinearLayout dataLayout = null;

    private NotificationAdapter adapter = null;
    private NotificationDao notificationDao = null;
    /**
     * Result of the last query; after updateAdapter the adapter holds a subList view of it.
     */
    private List notifications = null;

    /**
     * subList(0, size) covers every element, and the adapter receives a view backed by this list
     * rather than a separate copy.
     */
    private void updateAdapter() {
        adapter.addList(notifications.subList(0, notifications.size()));
        adapter.notifyDataSetChanged();
    }
    /**
     * Clears the adapter, queries a 14-day window ending now and switches between the empty and
     * data layouts; it runs on every onStart and after each delete.
     */
    private void loadNotifications() {
        adapter.clear();
        /** 최근 2주간의 알림을 조회한다. */
        Calendar calendar = Calendar.getInstance();
        String endDate = AppUtils.getDateTimeString(calendar);
        // The same Calendar is moved back 14 days only after the end has been formatted, so if it
        // reads the 20th the start becomes the 6th, exactly two weeks before endDate.
        calendar.add(Calendar.DATE, -14);
        String startDate = AppUtils.getDateTimeString(calendar);

        notifications = notificationDao.getNotificationList(startDate, endDate);
        // On an empty result the list is hidden, and the adapter keeps the list that clear emptied
        // above.
        if (notifications.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            updateAdapter();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the flag into the preferences file named after the app string; mode 0 is private, and
     * commit writes synchronously.
     */
    private void saveAlarmNew(Context mContext, boolean b) {
        SharedPreferences pref = mContext.getSharedPreferences(mContext.getString(StringRes.app_name), 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("alarmnew", b);
        editor.commit();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String screenName = this.getLocalClassName();
        Tracker tracker = ((GlobalApplication) getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(screenName));
        tracker.send(new ScreenViewBuilder().build());

        // The DAO must exist before onStart, which runs loadNotifications after onCreate.
        notificationDao = new NotificationDao(this);
        titleView.setText("알림");

        listView = (ListView)findViewById(ViewIds.lv_activity_notification_list);
        dataLayout = (LinearLayout)findViewById(ViewIds.ll_activity_notification_list_data);
        emptyLayout = (RelativeLayout)findViewById(ViewIds.rl_activity_notification_list_none);

        adapter = new NotificationAdapter(this);
        listView.setAdapter(adapter);
        // DDAY, PROMISE, HOMEWORK, COMMUNITY, POINT and CHANNEL switch a section of
        // GlobalApplication.mainActivity and finish this screen, so that static reference must
        // already be set. SUGGEST, EVENT, NOTICE and UPDATE open another activity on top and keep
        // this one, and any other type opens MainActivity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Notification notification = (Notification)adapter.getItem(position);
                Notification.NotificationType type = notification.getNotificationType();
                if (type.equals(Notification.NotificationType.DDAY) ||
                        type.equals(Notification.NotificationType.PROMISE) ||
                        type.equals(Notification.NotificationType.HOMEWORK)) {
                    // Schedule notifications pass their related id so the schedule section can
                    // show that item.
                    GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.SCHEDULE, notification.getRelateId());
                    finish();
                } else if (type.equals(Notification.NotificationType.COMMUNITY)) {
                    // Community notifications always open the CARTE community list by passing its
                    // ordinal, not the notification's related id.
                    GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.COMMUNITY, CommunityArticle.CommunityType.CARTE.ordinal());
                    finish();
                } else if (type.equals(Notification.NotificationType.SUGGEST)) {
                    Intent intent = new Intent(NotificationActivity.this, SuggestActivity.class);
                    startActivity(intent);
                } else if (type.equals(Notification.NotificationType.EVENT)) {
                    Intent intent = new Intent(NotificationActivity.this, EventListActivity.class);
                    startActivity(intent);
                } else if (type.equals(Notification.NotificationType.NOTICE)) {
                    Intent intent = new Intent(NotificationActivity.this, NoticeActivity.class);
                    startActivity(intent);
                } else if (type.equals(Notification.NotificationType.POINT)) {
                    GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.POINT);
                    finish();
                } else if (type.equals(Notification.NotificationType.CHANNEL)) {
                    GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CHANNEL);
                    finish();
                } else if (type.equals(Notification.NotificationType.UPDATE)) {
                    Intent intent = new Intent(NotificationActivity.this, NoticeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NotificationActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Opening this screen clears the "alarmnew" flag.
        saveAlarmNew(this,false);
        // Keeps the 300 rows with the highest id and deletes the rest; this runs before onStart
        // loads the list, so the query there draws from at most those 300 rows.
        notificationDao.deleteNotification(" id not in ( " +
                "select id FROM "+
                "notification" +
                " ORDER BY ID DESC LIMIT 300)");
    }

    /**
     * Reloading here refreshes the list whenever the user returns from a screen opened by a row
     * tap.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadNotifications();
    }

    /**
     * Caches a row's subviews in the view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView typeText;
        TextView titleText;
        TextView fullTitleText;
        TextView dateText;
        ImageButton deleteButton;
    }

    /**
     * Holds the rows for the list. addList replaces items instead of appending to it, and clear
     * empties whichever list it currently holds, which after updateAdapter is the view over the
     * activity's previous query result.
     */
    class NotificationAdapter extends BaseAdapter {
        private List items = new ArrayList();
        private LayoutInflater inflater = null;
        private NotificationDao notificationDao = null;

        private Context context;
        public NotificationAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Separate DAO instance, used here only to delete single rows.
            notificationDao = new NotificationDao(context);
        }

        public void addList(List<Notification> list) {
            this.items = list;
        }

        public void clear() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids change when the list is reloaded.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view to reuse.
            if (view == null) {
                view = inflater.inflate(LayoutIds.item_noticication_list, null);

                holder = new ViewHolder();
                holder.icon = (ImageView)view.findViewById(ViewIds.iv_item_notification_type);
                holder.typeText = (TextView)view.findViewById(ViewIds.tv_item_notification_type);
                holder.titleText = (TextView)view.findViewById(ViewIds.tv_item_notification_list_title);
                holder.fullTitleText = (TextView)view.findViewById(ViewIds.tv_item_notification_list_title_full);
                holder.dateText = (TextView)view.findViewById(ViewIds.tv_item_notification_list_date);
                holder.deleteButton = (ImageButton)view.findViewById(ViewIds.ib_item_notification_list_delete);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }

            final Notification notification = (Notification)items.get(i);
            String content = notification.getContent();
            // Content is passed through AppUtils.replaceString and set on both the short and full
            // text views, only one of which is visible.
            if (content != null && content.length() > 0) {
                String resultHtml = AppUtils.replaceString(notification.getContent());
                holder.titleText.setText(resultHtml);
                holder.fullTitleText.setText(resultHtml);
            }
            // A moreState of 1 marks an expanded row, which shows the full text view.
            if (notification.getMoreState() == 1) {
                holder.titleText.setVisibility(View.GONE);
                holder.fullTitleText.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.fullTitleText.setVisibility(View.GONE);
            }

            final ViewHolder viewHolder = holder;
            // Tapping the short text expands the row and records moreState 1 on the item, so the
            // row stays expanded when it is redrawn.
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    {
                        viewHolder.titleText.setVisibility(View.GONE);
                        viewHolder.fullTitleText.setVisibility(View.VISIBLE);

                        notification.setMoreState(1);
                        notification.getMoreState();
                    }
                }
            });

            String date = notification.getDate();
            if (date != null && date.length() > 0) {
                // The date is shown as a relative post time produced by DateUtils.
                String postTime = DateUtils.getPostTime(date);
                holder.dateText.setText(postTime);
            }

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is the activity passed to the constructor, so the cast holds.
                    // Confirming deletes the row by id and reloads the whole list through the
                    // outer loadNotifications, while the negative button does nothing.
                    DialogUtils.show((Activity) context, "삭제하시겠습니까?", "네", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            notificationDao.deleteNotification(notification.getId());
                            loadNotifications();
                            Toast.makeText(context, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }, "아니오", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

                }
            });

            // Defaults for any type not matched below.
            Drawable icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_09);
            String text = "일반";
            Notification.NotificationType type = notification.getNotificationType();
            // Each type picks one of three icon colors and a short label: schedule, community and
            // suggestion types share one color, event, point and channel share another, and notice
            // and update use the default.
            if (type.equals(Notification.NotificationType.DDAY)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_14);
                text = "D";
            } else if (type.equals(Notification.NotificationType.PROMISE)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_14);
                text = "약속";
            } else if (type.equals(Notification.NotificationType.HOMEWORK)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_14);
                text = "과제";
            } else if (type.equals(Notification.NotificationType.COMMUNITY)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_14);
                text = "댓글";
            } else if (type.equals(Notification.NotificationType.SUGGEST)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_14);
                text = "답변";
            } else if (type.equals(Notification.NotificationType.EVENT)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_02);
                text = "이벤트";
            } else if (type.equals(Notification.NotificationType.NOTICE)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_09);
                text = "공지사항";
            } else if (type.equals(Notification.NotificationType.UPDATE)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_09);
                text = "업데이트";
            } else if (type.equals(Notification.NotificationType.POINT)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_02);
                text = "P";
            } else if (type.equals(Notification.NotificationType.CHANNEL)) {
                icon = getResources().getDrawable(DrawableIds.schedule_timetable_color_02);
                text = "채널";
            }

            // Set on every bind, so a recycled row never keeps the previous item's icon or label.
            holder.icon.setImageDrawable(icon);
            holder.typeText.setText(text);
            return view;
        }
    }
}
