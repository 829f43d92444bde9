/*
 * Drives the home screen: a horizontally scrolling strip of school meals, a rotating ad banner, a
 * rotating notice line, shortcut buttons, new-item dots and the six latest meal photos. Meal data
 * comes from one of two paths. The server's weekly list is read by parseCarteData; when the stored
 * school flag is "1", the NEIS path cuts a week out of date-tagged text in parseWeekCarte. Both
 * paths add items to afterCarte or beforeCarte and then merge them into displayedCarte, which
 * CarteAdapter renders. Each trigger (today button, date picker, scroll to an end, reload) sets
 * showDate, prevWeekMode, nextWeekMode and weekReset together before loadCarte; these flags decide
 * the requested date, where new items go and where the strip scrolls. Loading is gated:
 * onViewCreated paints cached data, logged-in users pass checkDormancy before onResume does real
 * work, and the first real resume goes through checkSchoolFoodType before reloadCarte.
 */
package app.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClientFactory;
import app.api2.ServerApi;
import app.resource.ColorRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.storage.AllergyDao;
import app.storage.NotificationDao;
import app.storage.ScheduleDatabase;
import app.storage.SchoolDatabase;
import app.storage.SubjectDatabase;
import app.util.AesCipher;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.UrlRouter;
import http.ResponseCallback;
import school2.ClassSchedule;
import school2.Notice;
import school2.SchoolSetting;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.community.PaparazziDetailActivity;
import start.FoodTime.activity.event.EventListActivity;
import start.FoodTime.activity.intro.IntroActivity;
import start.FoodTime.activity.intro.SelectSchoolNewActivity;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.main.MainPopupActivity;
import start.FoodTime.activity.member.DormancyMainActivity;
import start.FoodTime.activity.member.DormancyPopupActivity;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.setting.notice.NoticeActivity;
import start.FoodTime.activity.setting.suggest.SuggestWriteActivity;
import start.FoodTime.activity.time.NoTimeTableActivity;
import start.FoodTime.activity.time.timetable.CreateTimeTableActivity;
import start.FoodTime.network.RetrofitApiService;
import start.FoodTime.network.data.HomeAlarm;
import start.FoodTime.network.data.MainContents;
import start.FoodTime.network.data.PaparazziList;
import start.FoodTime.network.data.PauseMember;
import start.FoodTime.network.data.SchoolFoodType;
import start.FoodTime.object.Banner;
import start.FoodTime.object.Carte;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.Notification;
import start.FoodTime.object.UserPrefs;
import start.FoodTime.ui.CarteScrollView;
import start.FoodTime.util.CarteUtils;

/**
 * "급식 메인 화면" 화면에서 사용되는 Fragment 클래스입니다.
 *
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * [멤버 상수] 앨러지 번호 문자열 배열
     */
    private final String[] circledNumbers = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲"};

    /**
     * [멤버 변수] 현재 선택된 날짜 문자열
     */
    private String selectedDate;

    /**
     * [멤버 변수] 레이아웃 추출을 위한 객체
     */
    private LayoutInflater inflater;

    /**
     * [멤버 변수] DB 스토어
     */
    private SchoolDatabase schoolStore = null;

    /**
     * [멤버 변수] DB 스토어
     */
    private AllergyDao allergyPrefs = null;

    /**
     * [멤버 변수] 오늘 날짜 정보
     */
    private Calendar today = null;

    /**
     * [멤버 변수] 앨러지 정보
     */
    private String[] allergyLabels = null;

    /**
     * [멤버 변수] 레이아웃 가로길이
     */
    private int popupWidth;

    /**
     * [멤버 UI 변수] 좌측 간편메뉴 버튼 정보를 가진 리스트
     */
    private LinearLayout buttonContainer;

    /**
     * [멤버 UI 변수] 학교 레이아웃
     */
    private RelativeLayout schoolLayout;

    /**
     * [멤버 UI 변수] 학교 텍스트
     */
    private TextView schoolText;

    /**
     * [멤버 UI 변수] 학교 화살표
     */
    private TextView schoolArrow;

    /**
     * [멤버 UI 변수] 날짜 텍스트
     */
    private TextView dateText;

    /**
     * [멤버 UI 변수] 광고 및 이미지 리스트
     */
    private List banners = new ArrayList();

    /**
     * [멤버 변수] 광고 이미지 Timer
     */
    private Timer bannerTimer = null;

    /**
     * [멤버 변수] 공지사항 Timer
     */
    private Timer noticeTimer = null;

    /**
     * [멤버 변수] 공지사항 Timer Task
     */
    private TimerTask noticeTask = null;

    /**
     * [멤버 변수] 광고 이미지 리스트 인덱스
     */
    private int bannerIndex = 0;

    /**
     * [멤버 변수] 공지사항 리스트 개수
     */
    private int noticeTotal = 0;

    /**
     * [멤버 UI 변수] 광고 이미지
     */
    private ImageView bannerImage = null;

    /**
     * [멤버 변수] 현재 공지사항 IDX
     */
    private int noticeId = -1;

    /**
     * [멤버 변수] 공지사항 타입
     */
    public String noticeType = "";

    /**
     * [멤버 변수] 공지사항 링크 URL
     */
    public String noticeUrl = "";

    /**
     * [멤버 UI 변수] 공지사항 텍스트
     */
    private TextView noticeText;

    /**
     * [멤버 변수] 광고 배너 조회에 쓰는 사용자 IDX
     */
    private int userIdx = 0;

    /**
     * [멤버 변수] 공지사항 카운트
     */
    public int noticeCount = 0;

    /**
     * [멤버 변수] 좌측 간편메뉴 버튼 정보를 가진 리스트
     */
    private final ArrayList leftCarte = new ArrayList();

    /**
     * [멤버 변수] 첫 호출 여부
     */
    private boolean firstResume = true;

    /**
     * [멤버 변수] 한번만 실행하는 flag
     */
    private boolean needsRefresh = true;

    /**
     * [멤버 변수] 데이터 새로고침 여부
     */
    private boolean useCache = true;

    /**
     * [멤버 변수] 날짜 이동 여부
     */
    private boolean showDate = true;

    /**
     * [멤버 변수] 다음 주차 이동 여부
     */
    private boolean nextWeekMode = false;

    /**
     * [멤버 변수] 이전 주차 이동 여부
     */
    private boolean prevWeekMode = false;

    /**
     * [멤버 변수] 스크롤 여부
     */
    private boolean scrolling = false;

    /**
     * [멤버 변수] 표시 중인 급식 리스트를 새로 채울지 여부
     */
    private boolean weekReset = false;

    /**
     * [멤버 변수] 급식 식사 플래그 (아침:100, 점심:10, 저녁:1)
     */
    private final HashMap mealFlags = new HashMap();

    /**
     * [멤버 UI 변수] 급식 어댑터
     */
    private CarteAdapter carteAdapter;

    /**
     * [멤버 변수] 급식 전체 리스트 (화면 표시용)
     */
    private final ArrayList displayedCarte = new ArrayList();

    /**
     * [멤버 변수] 급식 전체 이전 주차 리스트
     */
    private final ArrayList beforeCarte = new ArrayList();

    /**
     * [멤버 변수] 급식 전체 이후 주차 리스트
     */
    private final ArrayList afterCarte = new ArrayList();

    /**
     * [멤버 UI 변수] 급식 리사이클러뷰
     */
    private RecyclerView carteRecycler;

    /**
     * [멤버 UI 변수] 급식 스크롤뷰
     */
    private ScrollView carteScroll;

    /**
     * [멤버 UI 변수] 사진 이미지 레이아웃
     */
    private final RelativeLayout photoLayouts[] = new RelativeLayout[6];

    /**
     * [멤버 UI 변수] 사진 이미지
     */
    private final ImageView photoImages[] = new ImageView[6];

    /**
     * [멤버 UI 변수] 사진 제목 텍스트
     */
    private final TextView photoTexts[] = new TextView[6];

    /**
     * [멤버 변수] 사진 아이디
     */
    private final int photoIds[] = new int[6];

    /**
     * [멤버 UI 변수] 새 소식 표시 아이콘
     */
    private ImageView feedIcon, eventIcon, commIcon, noticeIcon;

    /**
     * [멤버 클래스] 간편메뉴 버튼 클래스
     */
    private class MainButton {
        /**
         * Holds one shortcut entry parsed from the mainBtnList array in loadMainContents; the
         * click handler built alongside it hands targetUrl to UrlRouter.
         */
        int index;
        String title;
        String imageUrl;
        String targetUrl;
    }

    /**
     * [클래스] 광고 배너를 차례로 보여주는 TimerTask
     */
    private class BannerTimerTask extends TimerTask {
        /**
         * Copy of the user index given at scheduling time. startBannerTimer passes the fragment's
         * userIdx, which onCreateView reads from UserPrefs, and it is sent with every VIEW report.
         */
        private int userIdx;

        BannerTimerTask(int userIdx) {
            this.userIdx = userIdx;
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread. stopBannerTimer cancels and nulls the field,
            // so a tick arriving afterwards does nothing. The next two checks skip ticks while the
            // fragment has no activity or the activity is closing, because the UI work below needs
            // one.
            if (bannerTimer == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }
            // Image loading and the view tag have to be set on the UI thread, so the tick only
            // posts its work there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cycles through the list: with three banners, successive ticks show 0, 1, 2,
                    // 0 and so on. The index is stored in the image's tag, and the banner click
                    // handler in onCreateView reads it to know which banner was tapped.
                    int index = bannerIndex % banners.size();
                    bannerImage.setTag(Integer.valueOf(index));
                    Banner banner = (Banner) banners.get(index);
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
                    // Universal Image Loader is told to cache in memory and on disk, so later
                    // cycles through the same banners can be served from its caches.
                    ImageLoader.getInstance().displayImage(banner.getImageUrl(), bannerImage, options);
                    // Reports a VIEW action for this banner each time it is shown; the reply is
                    // only parsed, and nothing on screen depends on it.
                    ServerApi.banneraction(userIdx, banner.getIdx(), Banner.ActionType.VIEW.ordinal(), MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
                        @Override
                        public void onResponse(int resCode, String resData) {
                            if (resCode == 200) {
                                try {
                                    JSONObject object = new JSONObject(resData);
                                    int error = object.getInt("error");
                                } catch (JSONException e) {
                                }
                            }
                        }
                    });
                    // Advanced on the UI thread after the report is queued, so the next tick shows
                    // the following banner; startBannerTimer resets it to 0 on every restart.
                    bannerIndex = bannerIndex + 1;
                }
            });
        }
    }

    /**
     * [클래스] 급식 리스트 어댑터 클래스
     */
    class CarteAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // RecyclerView calls this generic overload, which casts and forwards to the typed
            // overload below where the binding happens. The cast holds because onCreateViewHolder
            // only ever creates CarteViewHolder.
            onBindViewHolder((CarteViewHolder) holder, position);
        }

        @NonNull
        @Override
        public CarteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached (false), since RecyclerView attaches
            // item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_main_carte, parent, false);
            return new CarteViewHolder(view);
        }

        public void onBindViewHolder(@NonNull CarteViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Reads straight from displayedCarte, the same list getItemCount measures, so that
            // list may only change before notifyDataSetChanged is called.
            Carte carte = (Carte) displayedCarte.get(position);
            Carte.MealType mealType = carte.getMealType();
            String date = carte.getDate();
            boolean isNutrition = false;

            try {
                // A card is highlighted only when its date equals the date label and
                // isMealAvailable picks this meal for the current time of day. A date with no
                // entry in mealFlags makes the int unboxing in isMealAvailable throw; the catch
                // below then skips all styling and the meal suffix, and the raw date becomes the
                // heading.
                if (AppUtils.getMainDate(dateText.getText().toString()).equals(date) && isMealAvailable(date, mealType)) {
                    holder.itemView.setBackgroundResource(DrawableIds.main_carte_box_on);
                    holder.dateText.setTextColor(Color.WHITE);
                    holder.dateText.setBackgroundResource(DrawableIds.round_rect_main_full);
                } else {
                    holder.itemView.setBackgroundResource(DrawableIds.main_carte_box_off);
                    holder.dateText.setTextColor(getContext().getResources().getColor(ColorRes.mainCarteDisable));
                    holder.dateText.setBackgroundResource(DrawableIds.round_rect_gray_main);
                }

                // From here on, date holds display text rather than the yyyy-MM-dd key; code that
                // needs the key reads carte.getDate() again.
                date = AppUtils.getMainCarteDateString(carte.getDate());

                // The three meal branches differ only in the image field and the slot given to
                // AppUtils.isRegisterTime (0 breakfast, 1 lunch, 2 dinner). An existing photo
                // shows the picture label. With no photo and the slot open for registration, the
                // paparazzi label plus the stored photo point is shown; a stored point of 50 gives
                // the label followed by " 50P". Otherwise the point text is hidden.
                if (Carte.MealType.BREAKFAST.equals(mealType)) {
                    date += " " + "아침";
                    String imgPath = carte.getImgBreakfast();
                    if (!TextUtils.isEmpty(imgPath)) {
                        // 사진있음
                        holder.pointText.setText(getString(StringRes.menu_picture));
                        holder.pointText.setVisibility(View.VISIBLE);
                    } else {
                        // 사진등록 가능 여부
                        boolean check = AppUtils.isRegisterTime(carte.getDate(), 0);
                        if (check) {
                            // 사진없음 (점수 표시)
                            holder.pointText.setText(getString(StringRes.menu_paparazzi) + " " + MemberInfo.getFoodImgPoint(getContext()) + "P");
                            holder.pointText.setVisibility(View.VISIBLE);
                        } else {
                            // 아무것도 표시 안함
                            holder.pointText.setVisibility(View.GONE);
                        }
                    }
                } else if (Carte.MealType.LUNCH.equals(mealType)) {
                    date += " " + "점심";
                    String imgPath = carte.getImgLunch();
                    if (!TextUtils.isEmpty(imgPath)) {
                        // 사진있음
                        holder.pointText.setText(getString(StringRes.menu_picture));
                        holder.pointText.setVisibility(View.VISIBLE);
                    } else {
                        // 사진등록 가능 여부
                        boolean check = AppUtils.isRegisterTime(carte.getDate(), 1);
                        if (check) {
                            // 사진없음 (점수 표시)
                            holder.pointText.setText(getString(StringRes.menu_paparazzi) + " " + MemberInfo.getFoodImgPoint(getContext()) + "P");
                            holder.pointText.setVisibility(View.VISIBLE);
                        } else {
                            // 아무것도 표시 안함
                            holder.pointText.setVisibility(View.GONE);
                        }
                    }

                } else if (Carte.MealType.DINNER.equals(mealType)) {
                    date += " " + "저녁";
                    String imgPath = carte.getImgDinner();
                    if (!TextUtils.isEmpty(imgPath)) {
                        // 사진있음
                        holder.pointText.setText(getString(StringRes.menu_picture));
                        holder.pointText.setVisibility(View.VISIBLE);
                    } else {
                        // 사진등록 가능 여부
                        boolean check = AppUtils.isRegisterTime(carte.getDate(), 2);
                        if (check) {
                            // 사진없음 (점수 표시)
                            holder.pointText.setText(getString(StringRes.menu_paparazzi) + " " + MemberInfo.getFoodImgPoint(getContext()) + "P");
                            holder.pointText.setVisibility(View.VISIBLE);
                        } else {
                            // 아무것도 표시 안함
                            holder.pointText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Items with no meal type are the no-meal placeholders; the int overload of
                    // setText resolves the string resource.
                    holder.pointText.setText(StringRes.main_no_question);
                    holder.pointText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }

            // Set after the try, so the heading is written even when styling failed.
            holder.dateText.setText(date);

            // Carte set
            holder.position = position;
            // Holders are recycled, so rows left from the item this view showed before are removed
            // before this item's rows are added.
            holder.carteLayout.removeAllViews();
            String[] split;
            // Real meals hold a ", "-joined list whose parts may contain HTML markup, so each part
            // becomes its own row rendered through Html.fromHtml; "rice, soup" gives two rows. A
            // placeholder keeps its single message as one plain row.
            if (carte.getMealType() != null) {
                split = carte.getFoodListString().split(", ");
                isNutrition = true;
            } else {
                split = new String[1];
                split[0] = carte.getFoodListString();
            }

            for (int i = 0; i < split.length; i++) {
                // Inflated with a null parent, so the row gets the LinearLayout's default layout
                // parameters when added.
                TextView foodText = (TextView) LayoutInflater.from(getContext()).inflate(LayoutIds.item_main_carte_content, null);
                if (isNutrition) {
                    foodText.setText(Html.fromHtml(split[i]));
                } else {
                    foodText.setText(split[0]);
                }
                holder.carteLayout.addView(foodText);
            }
        }

        /**
         * 현재 아이템의 항목 개수 반환
         *
         * @return 아이템의 항목 개수
         */
        @Override
        public int getItemCount() {
            return displayedCarte.size();
        }
    }

    // 뷰홀더 - 리사이클러뷰를 위해 필요
    class CarteViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView pointText;
        CarteScrollView carteScrollView;
        LinearLayout carteLayout;
        View itemView;
        int position;

        /**
         * CarteViewHolder 생성자 함수
         *
         * @param view 아이템 화면 뷰
         */
        CarteViewHolder(View view) {
            super(view);

            itemView = view;
            // All four views come from item_main_carte, the layout inflated in onCreateViewHolder.
            dateText = (TextView) view.findViewById(ViewIds.tv_main_carte_date);
            pointText = (TextView) view.findViewById(ViewIds.tv_main_carte_point);
            carteScrollView = (CarteScrollView) view.findViewById(ViewIds.sv_main_carte_list);
            carteLayout = (LinearLayout) view.findViewById(ViewIds.ll_main_carte);

            // The inner CarteScrollView scrolls the food rows. On every touch it asks the outer
            // page ScrollView not to intercept, so the vertical page scroll does not take the
            // gesture. On ACTION_UP the view's isScroll flag tells a scroll from a tap: after a
            // scroll the flag is only cleared, while a tap opens the meal screen. Returning false
            // leaves the event to the scroll view's own handling.
            carteScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        carteScroll.requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (carteScrollView.isScroll == true) {
                                carteScrollView.isScroll = false;
                            } else {
                                // position is the holder field written at bind time, so a tap
                                // opens whatever item this recycled holder shows now.
                                Carte carte = (Carte) displayedCarte.get(position);
                                navigateToCarte(carte.getDate(), carte.getMealType());
                                return false;
                            }
                        }
                    } catch (Exception e) {
                    }

                    return false;
                }
            });

            // Taps on the card outside the food rows also open the meal screen for this item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Carte carte = (Carte) displayedCarte.get(position);
                    navigateToCarte(carte.getDate(), carte.getMealType());
                }
            });

            // The point label has two roles. On a no-meal placeholder (null meal type) it opens
            // SuggestWriteActivity; on a real meal it opens the meal screen like the card does.
            pointText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Carte carte = (Carte) displayedCarte.get(position);
                    if (carte.getMealType() == null) {
                        // No Carte
                        Intent intent = new Intent(getContext(), SuggestWriteActivity.class);
                        startActivity(intent);
                    } else {
                        navigateToCarte(carte.getDate(), carte.getMealType());
                    }
                }
            });
        }
    }

    /**
     * 현재 날짜 또는 선택한 날짜 가져오기
     * @return 현재 날짜 또는 선택한 날짜
     */
    private String getSearchDate() {
        // Picks the date the next load is built around, checking the mode flags in order. Label
        // mode returns the label's date. Previous-week mode returns the day before the first shown
        // item; if that item is a Sunday, the Saturday before is returned, so the week before is
        // fetched. Next-week mode returns the day after the last shown item. In scroll modes an
        // empty list makes get throw, and the empty string is returned.
        String date = "";
        try {
            if (showDate) {
                date = AppUtils.getMainDate(dateText.getText().toString());
            } else if (prevWeekMode) {
                date = shiftDate(((Carte) displayedCarte.get(0)).getDate(), -1);
            } else if (nextWeekMode) {
                date = shiftDate(((Carte) displayedCarte.get(displayedCarte.size() - 1)).getDate(), 1);
            }
        } catch (Exception e) {
        }

        return date;
    }

    /**
     * 급식 로딩 매서드
     */
    private void loadCarte() {

        // Offline loads stop here with a dialog; the mode flags set by the caller stay as they
        // were.
        if (!AppUtils.isOnline(getContext())) {
            DialogUtils.show(getActivity(), getString(StringRes.connect_network));
            return;
        }

        // Nothing loads while no school is stored. The stored school flag picks the loader: "1"
        // uses the NEIS path, anything else the server's weekly list. Both get the date from
        // getSearchDate, plus 1 while useCache is still set and 0 once the first successful load
        // has been cached.
        SchoolSetting schoolSetting = schoolStore.getSchoolSetting();
        if (schoolSetting != null) {
            String flag = MemberInfo.getSchFlg(getContext());
            if (flag.equals("1")) {
                loadNeisCarte(schoolSetting, getSearchDate(), (useCache ? 1 : 0));
            } else {
                loadWeekCarteFromServer(schoolSetting, getSearchDate(), (useCache ? 1 : 0));
            }
        }
    }

    /**
     * 표시 중인 날짜에 해당하는 급식 인덱스 찾기
     * @return 급식 인덱스
     */
    private int findCurrentCarteIndex() {
        // Returns the position of the first item on the label's date that isMealAvailable picks
        // right now, so the strip can scroll to it. For a day with flag 111 while
        // AppUtils.getCurrentMeal returns 1, this is that day's lunch card. No match, or any
        // exception, gives 0, the first card.
        try {
            for (int i = 0; i < displayedCarte.size(); i++) {
                String today = AppUtils.getMainDate(dateText.getText().toString());
                String carteDate = ((Carte) displayedCarte.get(i)).getDate();
                if (today.equals(carteDate) && isMealAvailable(((Carte) displayedCarte.get(i)).getDate(), ((Carte) displayedCarte.get(i)).getMealType())) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 홈 알람 가져오는 매서드
     */
    private void loadHomeAlarm() {
        // Asks the server which sections have unread content, sending the user index AES-encoded
        // through AesCipher together with the device ID.
        RetrofitApiService api = ApiClientFactory.getRetrofit().create(RetrofitApiService.class);

        int userIdx = UserPrefs.getUserIdx(getContext());
        String deviceID = MemberInfo.getDeviceID(getContext());

        Call<HomeAlarm> call = api.getHomeAlarm(AesCipher.AES_Encode(String.valueOf(userIdx)), deviceID);
        call.enqueue(new Callback<HomeAlarm>() {
            @Override
            public void onResponse(@NonNull Call<HomeAlarm> call, @NonNull Response<HomeAlarm> response) {
                try {
                    HomeAlarm result = response.body();
                    if (result != null) {
                        // Each "Y" flag shows one dot and anything else hides it. new_event drives
                        // the event dot, new_event_on the community dot, my_feed the feed dot and
                        // new_notice the notice dot. A null body leaves the dots as they were, and
                        // failures are ignored.
                        if ("Y".equals(result.new_event)) {
                            eventIcon.setVisibility(View.VISIBLE);
                        } else {
                            eventIcon.setVisibility(View.GONE);
                        }
                        if ("Y".equals(result.new_event_on)) {
                            commIcon.setVisibility(View.VISIBLE);
                        } else {
                            commIcon.setVisibility(View.GONE);
                        }
                        if ("Y".equals(result.my_feed)) {
                            feedIcon.setVisibility(View.VISIBLE);
                        } else {
                            feedIcon.setVisibility(View.GONE);
                        }
                        if ("Y".equals(result.new_notice)) {
                            noticeIcon.setVisibility(View.VISIBLE);
                        } else {
                            noticeIcon.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomeAlarm> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * 런처 액티비티 가져오는 매서드
     * @param context 메인프래그먼트 context
     * @return LauncherActivity String
     */
    private String findLauncherActivity(Context context) {
        // Used for the badge broadcast in onResume. Lists every activity that handles MAIN with
        // the LAUNCHER category and returns the class name of the first one in this app's package
        // (compared ignoring case), or null when none matches.
        PackageManager packageManager = context.getPackageManager();

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(i, 0);

        for (ResolveInfo info : resolveInfos) {
            if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return info.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * 메인 컨텐츠 가져오는 매서드
     */
    private void loadMainContents() {
        // Fetches home page content for the stored school, the user's grade (0 when logged out)
        // and today's date from getDateString.
        RetrofitApiService api = ApiClientFactory.getRetrofit().create(RetrofitApiService.class);

        int userIdx = UserPrefs.getUserIdx(getContext());
        int schoolId = schoolStore.getSchoolSetting().getId();
        String date = getDateString();
        String dead = MemberInfo.getDeviceID(getContext());

        int grade = 0;
        if (UserPrefs.isLoginState(getContext())) {
            grade = MemberInfo.getGrade(getContext());
        }

        Call<MainContents> call = api.getMainContents(AesCipher.AES_Encode(String.valueOf(userIdx)), String.valueOf(schoolId), String.valueOf(grade), date, dead);
        call.enqueue(new Callback<MainContents>() {
            @Override
            public void onResponse(@NonNull Call<MainContents> call, @NonNull Response<MainContents> response) {
                try {
                    MainContents result = response.body();
                    if (result != null) {

                        // The response fields are turned back into org.json arrays through
                        // toString before parsing. The first notice is shown at once and its index
                        // stored in noticeId, which enables the notice click handler. An empty
                        // notice array throws at get(0), and the outer catch then also skips the
                        // banners, popup, stored values and buttons below.
                        JSONArray noticeJson = new JSONArray(result.notice.toString());
                        List<Notice> notices = new ArrayList<Notice>();
                        for (int j = 0; j < noticeJson.length(); j++) {

                            notices.add(Notice.parse(noticeJson.getJSONObject(j)));
                        }
                        noticeId = notices.get(0).getIdx();
                        String title = AppUtils.replaceString(notices.get(0).getTitle());
                        noticeText.setText(title);
                        // The banner list is replaced, not merged, and an entry that fails to
                        // parse is skipped on its own. startBannerTimer then restarts rotation
                        // from index 0, or leaves it stopped when the list ended up empty.
                        banners.clear();
                        JSONArray bannerJsons = new JSONArray(result.banner.toString());

                        for (int j = 0; j < bannerJsons.length(); j++) {
                            try {
                                Banner banner = Banner.parseJSONObject(bannerJsons.getJSONObject(j));
                                banners.add(banner);
                            } catch (Exception e) {
                            }
                        }
                        startBannerTimer();

                        // Hands the full notice list to NoticeTask, which the notice timer runs
                        // every three seconds.
                        noticeSetting(notices, noticeJson);

                        JSONArray popupBannerJsons = new JSONArray(result.popup_banner.toString());

                        // 팝업 공지 노출
                        if (popupBannerJsons.length() > 0) {
                            // Only the first popup banner is used; showMainPopup then decides
                            // whether it appears today.
                            try {
                                Banner popupBanner = Banner.parseJSONObject(popupBannerJsons.getJSONObject(0));
                                showMainPopup(popupBanner);
                            } catch (Exception e) {
                            }
                        }

                        // Stores three server values in MemberInfo: the photo popup setting, the
                        // photo point shown on meal cards in onBindViewHolder, and the info-log
                        // flag.
                        MemberInfo.setFoodImgPopup(getContext(), result.foodImg_popup);
                        MemberInfo.setFoodImgPoint(getContext(), result.foodImg_point);
                        MemberInfo.setFoodInfoLog(getContext(), result.foodInfoLog_YN);

                        //간편 메뉴 추가
                        leftCarte.clear();
                        // The shortcut list and its views are rebuilt from scratch on every load,
                        // which keeps leftCarte and the container in step. Each button's image is
                        // loaded with Glide, and its click hands targetUrl to UrlRouter.
                        buttonContainer.removeAllViews();
                        JSONArray mainBtnJsons = new JSONArray(result.mainBtnList.toString());
                        for (int j = 0; j < mainBtnJsons.length(); j++) {
                            JSONObject elem = mainBtnJsons.getJSONObject(j);
                            MainButton button = new MainButton();
                            button.index = elem.getInt("idx");
                            button.title = elem.getString("title");
                            button.imageUrl = elem.getString("imageUrl");
                            button.targetUrl = elem.getString("targetUrl");
                            leftCarte.add(button);

                            View view = inflater.inflate(LayoutIds.view_fragment_main_btn, null);
                            ImageView imageView = (ImageView) view.findViewById(ViewIds.iv_fragment_main_btn);
                            Glide.with(getContext()).load(button.imageUrl).into(imageView);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UrlRouter.parseURI(getActivity(), button.targetUrl);
                                }
                            });
                            buttonContainer.addView(view);
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(@NonNull Call<MainContents> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * 파파라치 리스트 가져오는 매서드
     */
    private void loadPaparazzi() {
        // Asks for six photos, matching the six fixed slots that showPaparazziList fills. This
        // response also dismisses the loading dialog, on success and on failure.
        RetrofitApiService api = ApiClientFactory.getRetrofit().create(RetrofitApiService.class);
        String limit = "6";
        Call<PaparazziList> call = api.getPaparazziListForMain(limit);
        call.enqueue(new Callback<PaparazziList>() {
            @Override
            public void onResponse(@NonNull Call<PaparazziList> call, @NonNull Response<PaparazziList> response) {
                try {
                    LoadingDialog.dismiss();

                    PaparazziList result = response.body();
                    if (result != null) {
                        showPaparazziList(result.contents);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaparazziList> call, @NonNull Throwable t) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 서버 급식 데이터 가져오는 매서드
     * @param schoolSetting SchoolSetting object
     * @param date 현재 또는 선택한 날짜
     * @param index flag
     */
    private void loadWeekCarteFromServer(final SchoolSetting schoolSetting, String date, int index) {
        // Shows the loading dialog that parseCarteData or showEmptyCarte later dismisses.
        LoadingDialog.show(getContext());
        CarteUtils.getWeekDailyCarte(getContext(), schoolSetting.getId(), date, index, new CarteUtils.ServerCallback() {
            @Override
            public void onFail() {
                // Any failure of the weekly request shows an empty week instead.
                showEmptyCarte();
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // For logged-in users the response also carries the member's school list. Its
                    // length and each entry are saved in MemberInfo, and addSchoolInfoToCarte
                    // reads them back for the header and the school popup.
                    if (UserPrefs.isLoginState(getContext())) {
                        JSONArray schools = data.getJSONArray("school");
                        MemberInfo.setSchoolCount(getContext(), schools.length());
                        for (int i = 0; i < schools.length(); i++) {
                            JSONObject element = schools.getJSONObject(i);
                            SchoolSetting schoolSetting = new SchoolSetting();
                            schoolSetting.setId(element.getInt("SchoolId"));
                            schoolSetting.setName(element.getString("SchoolNm"));
                            schoolSetting.setSchoolGrade(element.getString("grade"));
                            schoolSetting.setSchoolClass(element.getString("class"));
                            schoolSetting.setHttpNew(element.getString("sch_flg"));
                            schoolSetting.setATPT_OFCDC_SC_CODE(element.getString("org_code"));
                            schoolSetting.setSD_SCHUL_CODE(element.getString("sch_code"));
                            schoolSetting.setSD_SCHUL_CODE_FOOD(element.getString("food_sch_code"));

                            MemberInfo.setSchoolMain(getContext(), schoolSetting, i);
                        }
                    }

                    // Only the first successful load after useCache was set gets cached. The raw
                    // JSON becomes the stored two-week data that onViewCreated paints on the next
                    // start, and useCache turns off so later loads send 0.
                    if (useCache) {
                        useCache = false;
                        CarteUtils.setCarte2Weeks(getContext(), data.toString());
                    }

                    // Any exception while handling the response, a missing key included, falls
                    // through to onFail and the empty week.
                    parseCarteData(data);
                } catch (Exception e) {
                    onFail();
                }
            }
        });
    }

    /**
     * NEIS 급식 데이터 가져오는 매서드
     * @param schoolSetting SchoolSetting object
     * @param date 현재 또는 선택한 날짜
     * @param index flag
     */
    private void loadNeisCarte(final SchoolSetting schoolSetting, final String date, final int index) {
        // Works in two steps. The NEIS menu is fetched first, and its result, or an empty array
        // when that fetch fails, is passed on as the fallback for the server request.
        LoadingDialog.show(getContext());
        CarteUtils.getNEISCarte(getContext(), date, index, new CarteUtils.NEISCallback() {
            @Override
            public void onFail() {
                // A failed NEIS fetch still asks the server, with an empty fallback menu.
                loadNeisServerCarte(schoolSetting, date, index, new JSONArray());
            }

            @Override
            public void onSuccess(JSONArray checkMenu) {
                loadNeisServerCarte(schoolSetting, date, index, checkMenu);
            }
        });
    }

    /**
     * NEIS 학교의 급식 데이터를 서버에서 가져오기
     * @param schoolSetting SchoolSetting object
     * @param date 현재 또는 선택한 날짜
     * @param index flag
     * @param schoolMenu 서버에 메뉴가 없을 때 쓰는 NEIS 메뉴
     */
    private void loadNeisServerCarte(final SchoolSetting schoolSetting, final String date, final int index, final JSONArray schoolMenu) {
        CarteUtils.getNEISServerCarte(getContext(), schoolSetting.getId(), date, index, new CarteUtils.NEISServerCallback() {
            @Override
            public void onFail() {
                showEmptyCarte();
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Same school-list handling as in loadWeekCarteFromServer.
                    if (UserPrefs.isLoginState(getContext())) {
                        JSONArray schools = data.getJSONArray("school");
                        MemberInfo.setSchoolCount(getContext(), schools.length());
                        for (int i = 0; i < schools.length(); i++) {
                            JSONObject element = schools.getJSONObject(i);
                            SchoolSetting schoolSetting = new SchoolSetting();
                            schoolSetting.setId(element.getInt("SchoolId"));
                            schoolSetting.setName(element.getString("SchoolNm"));
                            schoolSetting.setSchoolGrade(element.getString("grade"));
                            schoolSetting.setSchoolClass(element.getString("class"));
                            schoolSetting.setHttpNew(element.getString("sch_flg"));
                            schoolSetting.setATPT_OFCDC_SC_CODE(element.getString("org_code"));
                            schoolSetting.setSD_SCHUL_CODE(element.getString("sch_code"));
                            schoolSetting.setSD_SCHUL_CODE_FOOD(element.getString("food_sch_code"));

                            MemberInfo.setSchoolMain(getContext(), schoolSetting, i);
                        }
                    }

                    // The server's own menu wins, and the NEIS menu is used only when the server
                    // sends none. The chosen menu is written back into data, so the cache and the
                    // parser see the same menu.
                    JSONArray menu;
                    if (!data.isNull("menu")) {
                        menu = data.getJSONArray("menu");
                    } else {
                        menu = schoolMenu;
                    }
                    data.put("menu", menu);
                    if (useCache) {
                        useCache = false;
                        CarteUtils.setCarte2Weeks(getContext(), data.toString());
                    }

                    // Parses around the date captured when the request started, not a fresh
                    // getSearchDate.
                    parseWeekCarte(menu, data, date);
                } catch (Exception e) {
                    onFail();
                }
            }
        });
    }

    /**
     * 급식 눌렀을 때 매서드
     * @param date 현재 또는 선택한 날짜
     * @param mealType 식사 타입
     */
    private void navigateToCarte(String date, Carte.MealType mealType) {
        // Saves the date with a meal-slot code (10 breakfast, 11 lunch, 12 dinner, 0 for a
        // placeholder), then switches the activity's drawer to the meal screen.
        if (Carte.MealType.BREAKFAST.equals(mealType)) {
            saveCarteDate(date, 10);
        } else if (Carte.MealType.LUNCH.equals(mealType)) {
            saveCarteDate(date, 11);
        } else if (Carte.MealType.DINNER.equals(mealType)) {
            saveCarteDate(date, 12);
        } else {
            saveCarteDate(date, 0);
        }
        ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CARTE);
    }

    /**
     * 시간표 눌렀을 때 매서드
     * @param flag boolean
     */
    private void navigateToTimetable(boolean flag) {
        // The subject list comes from SubjectDatabase; null means no timetable is stored.
        List<ClassSchedule> timetables = new SubjectDatabase(getContext()).getSubjectList();
        // flag is true for a logged-in user. The stored timetable opens when a list exists and
        // either NEIS school code is missing; otherwise, including when no list exists, the NEIS
        // timetable opens. flag false comes from the cancel button of the login prompt. Without a
        // timetable, auth type 2 goes to CreateTimeTableActivity and any other type to
        // NoTimeTableActivity; with a timetable, the stored timetable opens.
        if (flag) {
            if (timetables != null && (TextUtils.isEmpty(MemberInfo.getNeisScCode(getContext())) || TextUtils.isEmpty(MemberInfo.getNeisSchulCode(getContext())))) {
                ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.TIMETABLE);
            } else {
                ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.TIMETABLE_NEIS);
            }
        } else if (timetables == null) {
            // 시간표 없다면
            if (UserPrefs.getAuthType(getContext()) == 2) {
                Intent intent = new Intent(getContext(), CreateTimeTableActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), NoTimeTableActivity.class);
                startActivity(intent);
            }
        } else {
            ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.TIMETABLE);
        }
    }

    /**
     * 현재 시간에 강조할 식사인지 체크하는 매서드
     * @param date 현재 또는 선택한 날짜
     * @param mealType 식사 타입
     * @return 강조할 식사 여부
     */
    private boolean isMealAvailable(String date, Carte.MealType mealType) {
        // mealFlags holds the 100/10/1 sum per date, such as 110 for breakfast and lunch. A date
        // missing from the map throws while unboxing, so callers wrap this call in try/catch. A
        // flag of 0 marks a no-meal placeholder, which is always chosen.
        int flag = (int) mealFlags.get(date);
        int time = AppUtils.getCurrentMeal();

        if (flag == 0) return true;
        // The current meal is always chosen; another meal is chosen only for certain flag
        // patterns. At breakfast time, flag 11 (no breakfast) picks lunch and flag 1 picks dinner.
        // At lunch time, flag 101 picks dinner because 101 % 100 = 1 < 10. Flag 100 keeps
        // breakfast chosen all day. Any other time code chooses nothing unless the flag is 0.
        switch (time) {
            case 0: // 아침
                if (Carte.MealType.BREAKFAST.equals(mealType)) {
                    return true;
                } else if (flag < 100 && Carte.MealType.LUNCH.equals(mealType)) {
                    return true;
                } else if (flag < 10 && Carte.MealType.DINNER.equals(mealType)) {
                    return true;
                }
                break;

            case 1: // 점심
                if (Carte.MealType.LUNCH.equals(mealType)) {
                    return true;
                } else if (flag % 100 < 10 && Carte.MealType.DINNER.equals(mealType)) {
                    return true;
                } else if (flag == 100 && Carte.MealType.BREAKFAST.equals(mealType)) {
                    return true;
                }
                break;

            case 2: // 저녁
                if (Carte.MealType.DINNER.equals(mealType)) {
                    return true;
                } else if (flag % 100 == 10 && Carte.MealType.LUNCH.equals(mealType)) {
                    return true;
                } else if (flag == 100 && Carte.MealType.BREAKFAST.equals(mealType)) {
                    return true;
                }
        }

        return false;
    }

    /**
     * 파파라치에 올려진 사진 디테일하게 상세 뷰
     * @param index 사진 인덱스
     */
    private void openPaparazziDetail(int index) {
        // photoIds is filled by showPaparazziList; a slot never filled still holds 0, and that id
        // is what gets sent.
        Intent intent = new Intent(getContext(), PaparazziDetailActivity.class);
        intent.putExtra(CommunityArticle.IDX_KEY, photoIds[index]);
        startActivity(intent);
    }

    /**
     * 0.5초 후 학교 변경 완료 여부를 확인해 급식을 갱신하거나 다시 대기
     */
    private void scheduleRefresh() {
        // Polls every 500 ms on a Handler bound to the calling thread's looper until MemberInfo
        // reports the school change finished, then reloads. It keeps rescheduling itself until
        // that flag turns true.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (MemberInfo.getChangeSchoolEnd()) {
                    reloadCarte();
                } else {
                    scheduleRefresh();
                }
            }
        }, 500);
    }

    /**
     * 배지 카운트 세팅 매서드
     * @param context 메인프래그먼트 context
     * @param count 배지 카운트
     */
    private void setBadgeCount(Context context, int count) {
        // Stored under "badgecount" in the preferences file named after the app_name string;
        // onResume always passes 0.
        SharedPreferences preferences = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        preferenceEditor.putInt("badgecount", count);
        preferenceEditor.commit();
    }

    /**
     * 급식 아이템에 학교정보 세팅 매서드
     * @param carte Carte object
     */
    private void addSchoolInfoToCarte(Carte carte) {
        // Attaches each known school's id and name to the item and rewrites the school header.
        // Logged-in users get the count and entries that the loaders saved in MemberInfo;
        // logged-out users get the single school in SchoolDatabase. This runs for every item
        // built, so the header is rewritten once per item.
        try {
            int size = 1;
            final ArrayList schools = new ArrayList();
            if (UserPrefs.isLoginState(getContext())) {
                size = MemberInfo.getSchoolCount(getContext());
                for (int i = 0; i < size; i++) {
                    SchoolSetting schoolSetting = MemberInfo.getSchoolMain(getContext(), i);
                    carte.addSchoolId(schoolSetting.getId());
                    carte.addSchoolName(schoolSetting.getName());
                    schools.add(schoolSetting);
                }
            } else {
                SchoolSetting setting = schoolStore.getSchoolSetting();
                schools.add(setting);
                carte.addSchoolId(((SchoolSetting) schools.get(0)).getId());
                carte.addSchoolName(((SchoolSetting) schools.get(0)).getName());
            }

            // The dropdown arrow and popup appear only with two or more schools. Taps while the
            // meal strip is scrolling are ignored through the scrolling flag.
            if (size > 1) {
                schoolArrow.setVisibility(View.VISIBLE);
                schoolLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!scrolling) {
                            showSchoolPopup(schoolArrow, schools);
                        }
                    }
                });
            }

            // The header starts with the first school's name. A member whose grade is set and not
            // "0" also gets grade and class appended; with grade "2" and class "3" the name is
            // followed by 2 plus the grade suffix, then 3 plus the class suffix. A non-member gets
            // the stored grade under the same rule.
            String toText = ((SchoolSetting) schools.get(0)).getName();

            if (UserPrefs.isLoginState(getContext())) {
                if (!TextUtils.isEmpty(((SchoolSetting) schools.get(0)).getSchoolGrade())) {
                    if (!((SchoolSetting) schools.get(0)).getSchoolGrade().equals("0")) {
                        toText += " " + ((SchoolSetting) schools.get(0)).getSchoolGrade() + getString(StringRes.main_grade) + " " + ((SchoolSetting) schools.get(0)).getSchoolClass() + getString(StringRes.main_class);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(UserPrefs.getNonGrade(getContext()))) {
                    if (!UserPrefs.getNonGrade(getContext()).equals("0")) {
                        toText += " " + UserPrefs.getNonGrade(getContext()) + getString(StringRes.main_grade);
                    }
                }
            }

            schoolText.setText(toText);
            // Shrinks the font once the text gets long; see fitSchoolNameSize.
            fitSchoolNameSize(toText);
        } catch (Exception e) {
        }
    }

    /**
     * 급식 화면에서 열 날짜와 식사 인덱스를 저장하는 매서드
     * @param date 현재 날짜 또는 선택한 날짜
     * @param index 식사 인덱스
     */
    private void saveCarteDate(String date, int index) {
        // Updating the label also makes the next reloadCarte, such as the one on the next
        // onResume, load around this date.
        setDateLabel(date);

        // Written to the "CarteDate" preferences file under "CarteDate" and "CarteIndex". commit
        // writes synchronously, so the values are stored before navigateToCarte switches screens.
        SharedPreferences preferences = getContext().getSharedPreferences("CarteDate", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("CarteDate", date);
        editor.putInt("CarteIndex", index);

        editor.commit();
    }

    /**
     * 날짜 이동 시 처리 매서드
     * @param date 현재 날짜 또는 선택한 날짜
     * @param diff 날짜 이동 오프셋
     * @return 현재 또는 선택한 날짜
     */
    private String shiftDate(String date, int diff) {
        // Adds diff days to a yyyy-MM-dd date, and Calendar.add handles month and year rollover.
        // If the input does not parse, the add is skipped and today's date comes back unshifted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        Calendar cal = Calendar.getInstance();
        try {
            Date d = sdf.parse(date);
            cal.setTime(d);
            cal.add(Calendar.DATE, diff);
        } catch (Exception e) {
        }

        return sdf.format(cal.getTime());
    }

    /**
     * 날짜 라벨 매서드
     * @param date 현재 날짜 또는 선택한 날짜
     */
    private void setDateLabel(String date) {
        // selectedDate lives as long as the fragment, and onCreateView passes it back here, so a
        // recreated view shows the same day. getSearchDate, findCurrentCarteIndex, the adapter and
        // the date picker all read the current date back from this label through
        // AppUtils.getMainDate.
        this.selectedDate = date;

        // E with Locale.KOREA gives the Korean day-of-week name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일 E요일", Locale.KOREA);
        // null means today. Other input is parsed as yyyy-MM-dd; the date picker passes month and
        // day without zero padding, and this parse accepts them because dashes separate the
        // fields. An unparsable date leaves the label text as it was.
        if (date == null) {
            dateText.setText(sdf.format(Calendar.getInstance().getTime()));
        } else {
            try {
                SimpleDateFormat oldF = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                Date d = oldF.parse(date);
                dateText.setText(sdf.format(d));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 학교, 학년 텍스트 길이에 따라 글자 크기를 맞추는 매서드
     * @param name 학교,학년 text
     */
    private void fitSchoolNameSize(String name) {
        // Uses three width bands read from MainActivity.dpWidth, with length thresholds 18, 17 and
        // 16. Up to the threshold the size is 22 dp; past it the size is base − 0.65 × length,
        // with base 32, 31 or 30. A 20-character text on a screen wider than 400 dp gives 32 − 20
        // + 7 = 19 dp.
        int len = name.length();
        try {
            if (MainActivity.dpWidth > 400) {
                if (len > 18) {
                    float size = (float) (32 - len + len * 0.35);
                    schoolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                } else {
                    schoolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                }
            } else if (MainActivity.dpWidth > 380) {
                if (len > 17) {
                    float size = (float) (31 - len + len * 0.35);
                    schoolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                } else {
                    schoolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                }
            } else {
                if (len > 16) {
                    float size = (float) (30 - len + len * 0.35);
                    schoolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                } else {
                    schoolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                }
            }
        } catch (Exception e) {
            // If reading the width throws, the narrowest band's rule applies.
            if (len > 16) {
                float size = (float) (30 - len + len * 0.35);
                schoolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else {
                schoolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            }
        }
    }

    /**
     * 학교, 학년 팝업 정보 처리 매서드
     * @param anchor 팝업 앵커 view
     * @param schools 학교 arrayList
     */
    private void showSchoolPopup(View anchor, final ArrayList schools) {
        // The popup is popupWidth wide (80% of the screen, set in onCreate), focusable, and
        // anchored under the arrow. Slot 1 shows the second school. Slot 2 and its divider are
        // made visible only when a third school exists.
        View v = LayoutInflater.from(getContext()).inflate(LayoutIds.main_school_popup, null);
        final PopupWindow popupWindow = new PopupWindow(v, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor);

        TextView school1Text = (TextView) v.findViewById(ViewIds.tv_school_sub1);
        TextView school2Text = (TextView) v.findViewById(ViewIds.tv_school_sub2);

        final int size = schools.size();
        if (size > 1) {
            school1Text.setText(((SchoolSetting) schools.get(1)).getName());

            if (size > 2) {
                school2Text.setText(((SchoolSetting) schools.get(2)).getName());
                school2Text.setVisibility(View.VISIBLE);
                v.findViewById(ViewIds.v_school_sub).setVisibility(View.VISIBLE);
            }
        }

        v.findViewById(ViewIds.tv_school_sub1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                // The edit request carries (id, grade, class) triples: the chosen school first,
                // then the current main school, then the remaining one. With three schools,
                // choosing slot 1 gives school 1, school 0, school 2 across nine entries; with two
                // schools the first six entries are filled.
                String[] params = new String[3 * size];
                if (size > 1) {
                    params[0] = String.valueOf(((SchoolSetting) schools.get(1)).getId());
                    params[1] = ((SchoolSetting) schools.get(1)).getSchoolGrade();
                    params[2] = ((SchoolSetting) schools.get(1)).getSchoolClass();
                    params[3] = String.valueOf(((SchoolSetting) schools.get(0)).getId());
                    params[4] = ((SchoolSetting) schools.get(0)).getSchoolGrade();
                    params[5] = ((SchoolSetting) schools.get(0)).getSchoolClass();

                    if (size > 2) {
                        params[6] = String.valueOf(((SchoolSetting) schools.get(2)).getId());
                        params[7] = ((SchoolSetting) schools.get(2)).getSchoolGrade();
                        params[8] = ((SchoolSetting) schools.get(2)).getSchoolClass();
                    }
                }
                LoadingDialog.show(getContext());
                // memberSchoolEdit also receives the school count and the student type from
                // UserPrefs.
                ServerApi.memberSchoolEdit(UserPrefs.getUserIdx(getContext()), params, size, UserPrefs.getStudentType(getContext()), new ResponseCallback() {
                    @Override
                    public void onResponse(int resCode, String resData) {
                        LoadingDialog.dismiss();
                        if (resCode == 200) {
                            try {
                                JSONObject object = new JSONObject(resData);
                                int error = object.getInt("error");
                                JSONArray schools = object.getJSONArray("school");
                                // On success the first school in the reply becomes the stored
                                // school. The grade (1 when the chosen grade is empty) and the
                                // class go to MemberInfo, the drawer is refreshed, and saved
                                // school schedules are dropped.
                                if (error == 0) {
                                    JSONObject elem = schools.getJSONObject(0);
                                    SchoolSetting setting = new SchoolSetting();

                                    setting.setName(elem.getString("schoolName"));
                                    setting.setDistrict(elem.getString("district"));
                                    setting.setId(elem.getInt("schoolId"));
                                    setting.setHttp(elem.getString("http"));
                                    setting.setCutString(elem.getString("cutstring"));
                                    setting.setScHttp(elem.getString("schttp"));
                                    setting.setScCutString(elem.getString("sccutstring"));
                                    setting.setScDate(elem.getString("scdate"));

                                    MemberInfo.setGrade(getContext(), TextUtils.isEmpty(params[1]) ? 1 : Integer.parseInt(params[1]));
                                    MemberInfo.setHalf(getContext(), params[2]);
                                    // Cleared here and read again below, so unless other code sets
                                    // it in between, scheduleRefresh polls until the change
                                    // finishes and then reloads.
                                    MemberInfo.setChangeSchoolEnd(false);

                                    SchoolDatabase schoolStore = new SchoolDatabase(getContext());
                                    schoolStore.setSchoolSetting(setting);
                                    ((MainActivity) getActivity()).refreshDrawer();

                                    ScheduleDatabase scheduleStore = new ScheduleDatabase(getContext());
                                    scheduleStore.deleteSchoolSchedule();

                                    // Makes the next load send 1 again and overwrite the cached
                                    // week with the new school's data.
                                    useCache = true;

                                    if (MemberInfo.getChangeSchoolEnd()) {
                                        reloadCarte();
                                    } else {
                                        scheduleRefresh();
                                    }
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON, or that lacks the fields, ends
                                // in the same error toast as a non-200 code. A reply with a
                                // nonzero error only dismisses the dialog.
                                AppUtils.makeToast(getContext(), StringRes.main_school_change_error, Toast.LENGTH_SHORT);
                            }
                        } else {
                            AppUtils.makeToast(getContext(), StringRes.main_school_change_error, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
        v.findViewById(ViewIds.tv_school_sub2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Same flow as slot 1, with the third school first: school 2, school 0, school 1.
                String[] params = new String[3 * size];
                params[0] = String.valueOf(((SchoolSetting) schools.get(2)).getId());
                params[1] = ((SchoolSetting) schools.get(2)).getSchoolGrade();
                params[2] = ((SchoolSetting) schools.get(2)).getSchoolClass();
                params[3] = String.valueOf(((SchoolSetting) schools.get(0)).getId());
                params[4] = ((SchoolSetting) schools.get(0)).getSchoolGrade();
                params[5] = ((SchoolSetting) schools.get(0)).getSchoolClass();
                params[6] = String.valueOf(((SchoolSetting) schools.get(1)).getId());
                params[7] = ((SchoolSetting) schools.get(1)).getSchoolGrade();
                params[8] = ((SchoolSetting) schools.get(1)).getSchoolClass();

                LoadingDialog.show(getContext());
                ServerApi.memberSchoolEdit(UserPrefs.getUserIdx(getContext()), params, size, UserPrefs.getStudentType(getContext()), new ResponseCallback() {
                    @Override
                    public void onResponse(int resCode, String resData) {
                        LoadingDialog.dismiss();
                        if (resCode == 200) {
                            try {
                                JSONObject object = new JSONObject(resData);
                                int error = object.getInt("error");
                                JSONArray schools = object.getJSONArray("school");
                                if (error == 0) {
                                    JSONObject elem = schools.getJSONObject(0);
                                    SchoolSetting setting = new SchoolSetting();
                                    setting.setName(elem.getString("schoolName"));
                                    setting.setDistrict(elem.getString("district"));
                                    setting.setId(elem.getInt("schoolId"));
                                    setting.setHttp(elem.getString("http"));
                                    setting.setCutString(elem.getString("cutstring"));
                                    setting.setScHttp(elem.getString("schttp"));
                                    setting.setScCutString(elem.getString("sccutstring"));
                                    setting.setScDate(elem.getString("scdate"));

                                    MemberInfo.setGrade(getContext(), TextUtils.isEmpty(params[1]) ? 1 : Integer.parseInt(params[1]));
                                    MemberInfo.setHalf(getContext(), params[2]);
                                    MemberInfo.setChangeSchoolEnd(false);

                                    SchoolDatabase schoolStore = new SchoolDatabase(getContext());
                                    schoolStore.setSchoolSetting(setting);
                                    ((MainActivity) getActivity()).refreshDrawer();

                                    ScheduleDatabase scheduleStore = new ScheduleDatabase(getContext());
                                    scheduleStore.deleteSchoolSchedule();

                                    useCache = true;

                                    if (MemberInfo.getChangeSchoolEnd()) {
                                        reloadCarte();
                                    } else {
                                        scheduleRefresh();
                                    }
                                }
                            } catch (JSONException e) {
                                AppUtils.makeToast(getContext(), StringRes.main_school_change_error, Toast.LENGTH_SHORT);
                            }
                        } else {
                            AppUtils.makeToast(getContext(), StringRes.main_school_change_error, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * 배너 타이머 시작
     */
    private void startBannerTimer() {
        // Stopping first keeps the field pointing at a single running timer, and with no banners
        // nothing is scheduled. The first tick runs at once (delay 0) and shows index 0, then one
        // follows every 3000 ms.
        stopBannerTimer();
        if (banners.size() == 0) {
            return;
        }

        bannerIndex = 0;
        bannerTimer = new Timer();
        bannerTimer.schedule(new BannerTimerTask(userIdx), 0, 3000);
    }

    /**
     * 공지 타이머 시작
     */
    private void startNoticeTimer() {
        // Runs only when noticeSetting counted at least one notice. The task is the NoticeTask
        // built in noticeSetting. A TimerTask can be scheduled only once, so a restart relies on
        // noticeSetting having built a new one, which it does on each main content load.
        stopNoticeTimer();

        if (noticeTotal > 0) {
            noticeTimer = new Timer();
            noticeTimer.schedule(noticeTask, 0, 3000);
        }
    }

    /**
     * 배너 타이머 삭제
     */
    private void stopBannerTimer() {
        // Cancel and then null. The null is what BannerTimerTask checks, and a cancelled Timer
        // takes no new tasks, so startBannerTimer always creates a fresh one.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }

    /**
     * 공지 타이머 삭제
     */
    private void stopNoticeTimer() {
        // Same cancel-and-null pattern for the notice timer.
        if (noticeTimer != null) {
            noticeTimer.cancel();
            noticeTimer = null;
        }
    }

    /**
     * 현재 날짜 문자열 조합
     * @return 현재 날짜 문자열
     */
    private String getDateString() {
        // Formats the Calendar captured in onCreate. Month gets +1 because Calendar months start
        // at 0, and month and day are padded to two digits: month index 2 and day 5 give "-03-05".
        StringBuilder builder = new StringBuilder();
        builder.append(today.get(Calendar.YEAR)).append("-").append(String.format("%02d", today.get(Calendar.MONTH) + 1)).append("-").append(String.format("%02d", today.get(Calendar.DAY_OF_MONTH)));
        return builder.toString();
    }

    /**
     * 급식 포지션에 따른 급식 추가 매서드
     * @param carte 추가할 급식
     */
    private void addCarte(Carte carte) {
        // New items go to beforeCarte only while the previous week is loading; every other mode
        // collects into afterCarte. Callers clear the matching list before loading.
        if (prevWeekMode) {
            beforeCarte.add(carte);
        } else {
            afterCarte.add(carte);
        }
    }

    /**
     * 출석 포인트 적립 요청 매서드
     */
    private void requestAttendancePoint() {
        // 앱 시작할 때 출석포인트 업데이트

        // 오늘 날짜 알아오기
        Calendar calendar = Calendar.getInstance();
        // Today's date without zero padding, so month 3 and day 5 give "-3-5". It matches the
        // stored value because a successful credit stores this same string.
        String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        final String compare = date;

        // 저장된 날짜값 가져와서 이전 날짜값과 비교
        final String saveTime = MemberInfo.getPointDate(getContext());

        // When IntroActivity.isStartPoint is set, one request is forced and the flag is cleared.
        // Otherwise a day already credited stops here.
        if (IntroActivity.isStartPoint) {
            IntroActivity.isStartPoint = false;
        } else {
            if (date.equals(saveTime)) {
                return;
            }
        }

        // Needs a connection and a logged-in user.
        if (!AppUtils.isOnline(getContext())) return;
        if (!UserPrefs.isLoginState(getContext())) return;

        String packageName = getContext().getPackageName();
        // versionName falls back to "0.0.0" when the package lookup fails. The info log sent with
        // the request is "version | Android release | device model".
        String version = "0.0.0";
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String infolog = version + " | " + Build.VERSION.RELEASE + " | " + Build.MODEL;
        ServerApi.attendPointSave(UserPrefs.getUserIdx(getContext()), MemberInfo.getDeviceID(getContext()), infolog, new ResponseCallback() {
            @Override
            public void onResponse(int resCode, String resData) {
                if (resCode == 200) {
                    try {
                        JSONObject object = new JSONObject(resData);
                        int error = object.getInt("error");
                        String message = object.getString("message");
                        // Only error 0 with the message SUCCESS counts as credited. The amount is
                        // shown, a POINT notification is stored through NotificationDao, and the
                        // date is saved so later resumes that day stop at the check above. Any
                        // other reply saves nothing, so the next resume asks again.
                        if (error == 0) {
                            if (message.equals("SUCCESS")) {
                                // 적립된 포인트를 알리고 알림 목록에 추가
                                int pointValue = object.getInt("point");
                                DialogUtils.show(getActivity(), pointValue + " 포인트가 적립되었습니다.");
                                Notification notification = new Notification();
                                notification.setNotificationType(Notification.NotificationType.POINT);
                                notification.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
                                notification.setContent("출석 포인트 " + pointValue + "포인트가 적립되었습니다.");
                                new NotificationDao(getContext()).addNotification(notification);

                                MemberInfo.setPointDate(getContext(), compare);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so setup values
     * travel in the arguments bundle as in newInstance.
     */
    public MainFragment() {
        // Required empty public constructor
    }

    public static MainFragment newInstance(boolean isChannel) {
        // The framework keeps the arguments across re-creation, unlike constructor parameters.
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        args.putBoolean("ischannel", isChannel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 메인 팝업 노출 매서드
     * @param banner Banner object
     */
    private void showMainPopup(Banner banner) {
        // The popup opens only when the activity's isPopupBanner allows it and today's unpadded
        // date differs from the date stored in MemberInfo; this method only reads that date.
        if (((MainActivity) getActivity()).isPopupBanner()) {
            Calendar calendar = Calendar.getInstance();
            String todayDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

            String date = MemberInfo.getMainPopupDate(getContext());
            if (!todayDate.equals(date)) {
                Intent intent = new Intent(getContext(), MainPopupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("type", 0);
                intent.putExtra("idx", banner.getIdx());
                intent.putExtra("imageUrl", banner.getImageUrl());
                intent.putExtra("targetUrl", banner.getTargetUrl());
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * 회원 휴면 여부 서버 조회
     */
    private void checkDormancy() {
        LoadingDialog.show(getContext());

        RetrofitApiService retrofit = ApiClientFactory.getRetrofit().create(RetrofitApiService.class);

        String id = "APP_ID_PLACEHOLDER";
        // The user index is AES-encoded, as in the other requests.
        String userIdx = AesCipher.AES_Encode(String.valueOf(UserPrefs.getUserIdx(getContext())));
        String dead = MemberInfo.getDeviceID(getContext());
        Call<PauseMember> call = retrofit.chkPauseMember(id, userIdx, dead);
        call.enqueue(new Callback<PauseMember>() {
            @Override
            public void onResponse(@NonNull Call<PauseMember> call, @NonNull Response<PauseMember> response) {
                try {
                    PauseMember pauseMember = response.body();
                    if (pauseMember != null) {
                        // SNSType is matched by substring in a fixed order, and the first match
                        // sets the stored login type. An unrecognized value leaves the stored type
                        // unchanged.
                        if (pauseMember.SNSType != null) {
                            if (pauseMember.SNSType.contains("EMAIL")) {
                                UserPrefs.setLoginType(requireContext(), MemberInfo.RegisterType.EMAIL);
                            } else if (pauseMember.SNSType.contains("NAVER")) {
                                UserPrefs.setLoginType(requireContext(), MemberInfo.RegisterType.NAVER);
                            } else if (pauseMember.SNSType.contains("KAKAO")) {
                                UserPrefs.setLoginType(requireContext(), MemberInfo.RegisterType.KAKAO);
                            } else if (pauseMember.SNSType.contains("FACEBOOK")) {
                                UserPrefs.setLoginType(requireContext(), MemberInfo.RegisterType.FACEBOOK);
                            }
                        }

                        // error 0 means the member is active: needsRefresh is cleared and onResume
                        // is called directly, since onResume returns early while needsRefresh is
                        // set. Any other error marks the member dormant and opens
                        // DormancyPopupActivity with request code 100, which onActivityResult
                        // answers.
                        if (pauseMember.error == 0) {
                            //휴면 아니면 정상 진행
                            MemberInfo.setDormancy(getContext(), false);
                            needsRefresh = false;
                            onResume();
                        } else {
                            //휴면이면 휴면(해제, 탈퇴) 팝업 호출
                            MemberInfo.setDormancy(getContext(), true);
                            Intent intent = new Intent(getContext(), DormancyPopupActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("nickname", MemberInfo.getNickName(getContext()));
                            startActivityForResult(intent, 100);
                        }
                    } else {
                        // A null body, or any exception above, shows the network error toast and
                        // closes the loading dialog.
                        showNetworkError();
                    }

                } catch (Exception e) {
                    showNetworkError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PauseMember> call, @NonNull Throwable t) {
                showNetworkError();
            }
        });
    }

    /**
     * 학교 급식 타입 확인 매서드
     */
    private void checkSchoolFoodType() {
        // Dormant members, or a stored school named "휴면회원", are sent to pick a school instead of
        // loading meals.
        SchoolSetting schoolSetting = schoolStore.getSchoolSetting();
        if (MemberInfo.getDormancy(getContext()) || "휴면회원".equals(schoolSetting.getName())) {
            DialogUtils.show(getActivity(), "내 학교 설정 후 깔깔식을 이용해주세요.", StringRes.btn_access_agree, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                    Intent intent = new Intent(getContext(), SelectSchoolNewActivity.class);
                    intent.putExtra("NONMEMBER", "MODIFY");
                    intent.putExtra("BACK", "NO");
                    startActivity(intent);
                }
            });
        } else {
            // Otherwise the server is asked for the school's current settings for this student
            // type.
            RetrofitApiService retrofit = ApiClientFactory.getRetrofit().create(RetrofitApiService.class);

            String schoolId = String.valueOf(schoolSetting.getId());
            String studentType = String.valueOf(UserPrefs.getStudentType(getContext()));

            Call<SchoolFoodType> call = retrofit.chkSchoolFoodType(schoolId, studentType);
            call.enqueue(new Callback<SchoolFoodType>() {
                @Override
                public void onResponse(@NonNull Call<SchoolFoodType> call, @NonNull Response<SchoolFoodType> response) {
                    try {
                        SchoolFoodType schoolFoodType = response.body();
                        if (schoolFoodType != null) {
                            // On error 0 the first school returned replaces the stored
                            // SchoolSetting and the change flag is cleared.
                            if (schoolFoodType.error == 0) {
                                SchoolFoodType.school school = schoolFoodType.school.get(0);

                                SchoolSetting schoolSetting = new SchoolSetting();
                                schoolSetting.setName(school.schoolName);
                                schoolSetting.setDistrict(school.district);
                                schoolSetting.setId(school.schoolId);
                                schoolSetting.setHttp(school.http);
                                schoolSetting.setCutString(school.cutstring);
                                schoolSetting.setScHttp(school.schttp);
                                schoolSetting.setScCutString(school.sccutstring);
                                schoolSetting.setScDate(school.scdate);

                                MemberInfo.setChangeSchoolEnd(false);
                                schoolStore.setSchoolSetting(schoolSetting);
                            }
                        }

                    } catch (Exception e) {
                    }

                    // Runs after every response, parsed or not, and on failure below, so the first
                    // resume always ends in reloadCarte or in the polling of scheduleRefresh.
                    if (MemberInfo.getChangeSchoolEnd()) {
                        reloadCarte();
                    } else {
                        scheduleRefresh();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SchoolFoodType> call, @NonNull Throwable t) {

                    if (MemberInfo.getChangeSchoolEnd()) {
                        reloadCarte();
                    } else {
                        scheduleRefresh();
                    }
                }
            });
        }
    }

    /**
     * 급식 데이터 갱신 매서드
     */
    private void reloadCarte() {
        // reload carte
        if (AppUtils.isOnline(getContext())) {
            // Resets to label mode: the week around the label date replaces the list (weekReset),
            // and afterCarte starts empty. Main contents, alarm dots, photos and the drawer banner
            // are refreshed at the same time.
            showDate = true;
            prevWeekMode = false;
            nextWeekMode = false;
            weekReset = true;
            afterCarte.clear();
            loadCarte();
            loadMainContents();
            loadHomeAlarm();
            loadPaparazzi();
            ((MainActivity) getActivity()).getDrawerViewBanner();
        } else {
            DialogUtils.show(getActivity(), "데이터 연결이 원활치않습니다.\n잠시후 다시 이용해주세요.\n지속적인 문제가 발생시 연락주시면 빠르게 조치하겠습니다.");
        }
    }

    /**
     * 날짜별 태그로 묶인 NEIS 메뉴에서 한 주의 급식을 만드는 매서드
     * @param menu 메뉴 데이터
     * @param root 급식 데이터
     * @param dateString 기준 날짜
     */
    private void parseWeekCarte(JSONArray menu, JSONObject root, String dateString) {
        // Builds the Sunday-to-Saturday week that contains dateString.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        try {
            String key = "";
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(dateString));
            for (int i = 1; i < 8; i++) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7. For i = 1 the add moves back to Sunday;
                // after that the calendar sits on day i − 1, so each step adds exactly one day. A
                // Wednesday (4) first moves by 1 − 4 = −3 to Sunday, then by 2 − 1 to Monday, and
                // so on up to Saturday.
                calendar.add(Calendar.DATE, i - calendar.get(Calendar.DAY_OF_WEEK));
                String weekDate = sdf.format(calendar.getTime());

                int dinner = 0;

                // Photo info per date, looked up below for each item.
                JSONArray imgJsonArray = root.getJSONArray("food_img");
                // 급식 받아오기
                for (int j = 0; j < menu.length(); j++) {
                    JSONObject carteObject = menu.getJSONObject(j);
                    int food = carteObject.getInt("food");
                    String rawString = carteObject.getString("data");
                    // food is 1, 2 or 3 and indexes MealType.values(). The key chosen from it is
                    // the tag that is cropped out of the raw text.
                    Carte.MealType type = Carte.MealType.values()[food - 1];

                    if (type.equals(Carte.MealType.BREAKFAST)) {
                        key = "josik";
                    } else if (type.equals(Carte.MealType.LUNCH)) {
                        key = "jungsik";
                    } else if (type.equals(Carte.MealType.DINNER)) {
                        key = "suksik";
                    }

                    // The raw text is tagged by date and then by meal, so it is cropped twice:
                    // first between <weekDate> and </weekDate>, then between <key> and </key>. An
                    // empty result means that meal is not served that day.
                    String value = CarteUtils.cropString(
                            CarteUtils.cropString(rawString, "<" + weekDate + ">", "</" + weekDate + ">"),
                            "<" + key + ">", "</" + key + ">");
                    if (!TextUtils.isEmpty(value)) {
                        // Builds the day's flag with 100 for breakfast, 10 for lunch and 1 for
                        // dinner, so a day with breakfast and lunch stores 110.
                        switch (key) {
                            case "josik":
                                dinner += 100;
                                break;

                            case "jungsik":
                                dinner += 10;
                                break;

                            case "suksik":
                                dinner += 1;
                                break;
                        }
                        String[] split;
                        // Dishes are split on <br/> when present, otherwise on ", ".
                        // CarteUtils.parseCarte also receives the user's allergy labels from
                        // onCreate.
                        if (value.contains("<br/>")) {
                            split = value.split("<br/>");
                        } else {
                            split = value.split(", ");
                        }
                        CarteUtils.ParsedCarte carte = CarteUtils.parseCarte(split, allergyLabels);

                        Carte item = new Carte();
                        item.setFoodListString(carte.foodListString);
                        item.setFoodList(carte.foodList);
                        item.setIsNutrition(true);
                        item.setDate(weekDate);
                        item.setMealType(Carte.MealType.values()[carteObject.getInt("food") - 1]);
                        item.setUploadAuth(root.getInt("uploadAuth"));
                        item.setUploadAuthSetSchool(root.getInt("uploadAuthSetSchool"));
                        // Copies photo ids and paths from the food_img entry whose w_date equals
                        // this day; without such an entry the item keeps its defaults.
                        for (int k = 0, len = imgJsonArray.length(); k < len; k++) {
                            JSONObject imgObj = imgJsonArray.getJSONObject(k);
                            if (weekDate.equals(imgObj.get("w_date"))) {
                                item.setIdxBreakfast(imgObj.getInt("breakfast_idx"));
                                item.setIdxLunch(imgObj.getInt("lunch_idx"));
                                item.setIdxDinner(imgObj.getInt("dinner_idx"));

                                item.setImgBreakfast(imgObj.getString("breakfast_img"));
                                item.setImgLunch(imgObj.getString("lunch_img"));
                                item.setImgDinner(imgObj.getString("dinner_img"));
                                break;
                            }
                        }

                        addSchoolInfoToCarte(item);
                        addCarte(item);
                    }
                }

                // Every day of the week gets a flag, 0 included, so isMealAvailable finds each
                // displayed date.
                mealFlags.put(weekDate, dinner);

                // A day without meals still gets one card: a placeholder with a null meal type,
                // which the adapter and listeners treat as no-meal.
                if (dinner == 0) {
                    Carte carte = new Carte();
                    carte.setFoodListString(getString(StringRes.main_no_carte));
                    carte.setFoodList(new String[]{});
                    carte.setIsNutrition(true);
                    try {
                        carte.setDate(weekDate);
                        carte.setMealType(null);
                        carte.setUploadAuth(root.getInt("uploadAuth"));
                        carte.setUploadAuthSetSchool(root.getInt("uploadAuthSetSchool"));
                        for (int j = 0, len = imgJsonArray.length(); j < len; j++) {
                            JSONObject imgObj = imgJsonArray.getJSONObject(j);
                            if (weekDate.equals(imgObj.get("w_date"))) {
                                carte.setIdxBreakfast(imgObj.getInt("breakfast_idx"));
                                carte.setIdxLunch(imgObj.getInt("lunch_idx"));
                                carte.setIdxDinner(imgObj.getInt("dinner_idx"));
                                carte.setImgBreakfast(imgObj.getString("breakfast_img"));
                                carte.setImgLunch(imgObj.getString("lunch_img"));
                                carte.setImgDinner(imgObj.getString("dinner_img"));
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                    addSchoolInfoToCarte(carte);
                    addCarte(carte);
                }
            }

            // Merges the new items. weekReset replaces the list with the new week, previous-week
            // mode prepends beforeCarte, and any other mode appends afterCarte. The adapter is
            // then fully refreshed.
            if (weekReset) {
                displayedCarte.clear();
                displayedCarte.addAll(afterCarte);
            } else {
                if (prevWeekMode) {
                    displayedCarte.addAll(0, beforeCarte);
                } else {
                    displayedCarte.addAll(afterCarte);
                }
            }

            carteAdapter.notifyDataSetChanged();

            // After a prepend, scrolling to beforeCarte.size() + 1 keeps the strip near where it
            // was; seven new items move it to position 8. Label mode scrolls to the card
            // findCurrentCarteIndex picks, and next-week mode does not scroll.
            if (prevWeekMode) {
                scrollCarteTo(beforeCarte.size() + 1);
            } else if (showDate) {
                scrollCarteTo(findCurrentCarteIndex());
            }
            LoadingDialog.dismiss();
        } catch (Exception e) {
            // Any parse error shows an empty week instead, and that method dismisses the loading
            // dialog.
            showEmptyCarte();
        }
    }

    /**
     * 저장된 NEIS 급식 데이터 분석 매서드
     * @param root 급식 데이터
     */
    private void parseSchoolCarte(JSONObject root) {
        // Used for cached NEIS data. optJSONArray gives null when menu is missing, and the failure
        // that follows inside parseWeekCarte ends in showEmptyCarte.
        parseWeekCarte(root.optJSONArray("menu"), root, getSearchDate());
    }

    /**
     * 급식 정보를 못 받았을 때 빈 급식 표시 매서드
     */
    private void showEmptyCarte() {
        // Fills the search week with seven no-meal placeholders, each day flagged 0, merged and
        // scrolled like a real week.
        LoadingDialog.dismiss();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        try {
            Calendar calendar = Calendar.getInstance();
            // An empty search date does not parse, and the catch below then leaves the list
            // unchanged.
            calendar.setTime(sdf.parse(getSearchDate()));
            for (int i = 1; i < 8; i++) {
                calendar.add(Calendar.DATE, i - calendar.get(Calendar.DAY_OF_WEEK));
                String weekDate = sdf.format(calendar.getTime());

                mealFlags.put(weekDate, 0);

                Carte carte = new Carte();
                carte.setFoodListString(getString(StringRes.main_no_carte));
                carte.setFoodList(new String[]{});
                carte.setIsNutrition(true);
                carte.setDate(weekDate);
                carte.setMealType(null);

                addSchoolInfoToCarte(carte);
                addCarte(carte);
            }

            if (weekReset) {
                displayedCarte.clear();
                displayedCarte.addAll(afterCarte);
            } else {
                if (prevWeekMode) {
                    displayedCarte.addAll(0, beforeCarte);
                } else {
                    displayedCarte.addAll(afterCarte);
                }
            }
            carteAdapter.notifyDataSetChanged();

            if (prevWeekMode) {
                scrollCarteTo(beforeCarte.size() + 1);
            } else if (showDate) {
                scrollCarteTo(findCurrentCarteIndex());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 파파라치에 올려진 사진 보여주는 매서드
     * @param contentsList 파파라치 사진 데이터
     */
    private void showPaparazziList(ArrayList contentsList) {
        try {
            // Fills the six fixed slots in order. A list with fewer than six entries throws at the
            // first missing index; the catch keeps the slots already filled and leaves the rest as
            // they were.
            for (int i = 0; i < 6; i++) {
                PaparazziList.contents contents = (PaparazziList.contents) contentsList.get(i);
                Glide.with(getContext()).load(contents.imageUrl).into(photoImages[i]);
                photoTexts[i].setText(contents.schoolName + " " + contents.foodType);
                photoIds[i] = contents.idx;
            }
        } catch (Exception e) {
        }
    }

    /**
     * RecyclerView를 지정 위치로 스크롤하는 매서드
     * @param pos 포지션
     */
    private void scrollCarteTo(int pos) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) carteRecycler.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(pos, 0);
        } else {
            carteRecycler.scrollToPosition(pos);
        }
    }

    /**
     * 한 끼 메뉴 문자열로 급식 아이템을 만들어 추가하는 매서드
     */
    private void addCarteFromText(String raw, Carte.MealType type, String date, JSONObject contentItem, JSONObject root) {

        // Empty meals add nothing; parseCarteData has already left them out of the day's flag.
        if (TextUtils.isEmpty(raw)) return;

        // Every comma is first replaced with a comma and a space, and the text is then split on
        // comma-space, so "rice,soup" gives "rice" and "soup".
        String[] split = raw.replaceAll("\\,", "\\, ").split("\\, ");
        CarteUtils.ParsedCarte carte = CarteUtils.parseCarte(split, allergyLabels);

        Carte item = new Carte();
        item.setFoodListString(carte.foodListString);
        item.setFoodList(carte.foodList);
        item.setIsNutrition(true);

        // Fields are set one at a time inside the try, so a missing key stops at that field and
        // keeps the earlier ones; the item is added either way.
        try {
            item.setDate(date);
            item.setMealType(type);
            item.setUploadAuth(root.getInt("UploadAuth"));
            item.setUploadAuthSetSchool(root.getInt("uploadAuthSetSchool"));
            item.setIdxBreakfast(contentItem.getInt("breakfast_idx"));
            item.setIdxLunch(contentItem.getInt("lunch_idx"));
            item.setIdxDinner(contentItem.getInt("dinner_idx"));

            item.setImgBreakfast(contentItem.getString("breakfast_img"));
            item.setImgLunch(contentItem.getString("lunch_img"));
            item.setImgDinner(contentItem.getString("dinner_img"));
        } catch (Exception e) {
        }

        addSchoolInfoToCarte(item);
        addCarte(item);
    }

    /**
     * 급식 데이터 분석 처리 매서드
     * @param root 급식 데이터
     */
    private void parseCarteData(JSONObject root) {

        try {
            // Each entry of data is one day, with w_date and three meal strings. A missing key
            // makes getString throw, and the whole parse falls to showEmptyCarte.
            JSONArray contents = root.getJSONArray("data");
            for (int i = 0; i < contents.length(); i++) {
                JSONObject content = contents.getJSONObject(i);

                int mealFlag = 0;
                String date = "";
                String breakfast = "";
                String lunch = "";
                String dinner = "";

                if (!TextUtils.isEmpty(content.getString("w_date"))) {
                    date = content.getString("w_date");
                }

                // Flag sum as in parseWeekCarte: 100, 10 and 1 for the meals present.
                if (!TextUtils.isEmpty(content.getString("breakfast"))) {
                    breakfast = content.getString("breakfast");
                    mealFlag += 100;
                }

                if (!TextUtils.isEmpty(content.getString("lunch"))) {
                    lunch = content.getString("lunch");
                    mealFlag += 10;
                }

                if (!TextUtils.isEmpty(content.getString("dinner"))) {
                    dinner = content.getString("dinner");
                    mealFlag += 1;
                }

                mealFlags.put(date, mealFlag);

                // A day without meals becomes one placeholder carrying the day's photo info.
                // Otherwise each non-empty meal becomes one item, in breakfast, lunch, dinner
                // order through MealType.values().
                if (mealFlag == 0) {
                    Carte carte = new Carte();
                    carte.setFoodListString(getString(StringRes.main_no_carte));
                    carte.setFoodList(new String[]{});
                    carte.setIsNutrition(true);
                    try {
                        carte.setDate(date);
                        carte.setMealType(null);
                        carte.setUploadAuth(root.getInt("UploadAuth"));
                        carte.setUploadAuthSetSchool(root.getInt("uploadAuthSetSchool"));
                        carte.setIdxBreakfast(content.getInt("breakfast_idx"));
                        carte.setIdxLunch(content.getInt("lunch_idx"));
                        carte.setIdxDinner(content.getInt("dinner_idx"));
                        carte.setImgBreakfast(content.getString("breakfast_img"));
                        carte.setImgLunch(content.getString("lunch_img"));
                        carte.setImgDinner(content.getString("dinner_img"));
                    } catch (Exception e) {
                    }
                    addSchoolInfoToCarte(carte);
                    addCarte(carte);
                } else {
                    addCarteFromText(breakfast, Carte.MealType.values()[0], date, content, root);
                    addCarteFromText(lunch, Carte.MealType.values()[1], date, content, root);
                    addCarteFromText(dinner, Carte.MealType.values()[2], date, content, root);
                }
            }

            // Same merge and scroll as parseWeekCarte.
            if (weekReset) {
                displayedCarte.clear();
                displayedCarte.addAll(afterCarte);
            } else {
                if (prevWeekMode) {
                    displayedCarte.addAll(0, beforeCarte);
                } else {
                    displayedCarte.addAll(afterCarte);
                }
            }
            carteAdapter.notifyDataSetChanged();

            if (prevWeekMode) {
                scrollCarteTo(beforeCarte.size() + 1);
            } else if (showDate) {
                scrollCarteTo(findCurrentCarteIndex());
            }
            LoadingDialog.dismiss();
        } catch (Exception e) {
            showEmptyCarte();
        }
    }

    /**
     * 네트워크 오류 출력 매서드
     */
    private void showNetworkError() {
        LoadingDialog.dismiss();
        AppUtils.makeToast(getContext(), StringRes.network_error, Toast.LENGTH_SHORT);
    }

    /**
     * 공지사항 셋팅 매서드
     * @param noticeList Notice list
     * @param noticeJson JSONArray
     */
    public void noticeSetting(List<Notice> noticeList, JSONArray noticeJson) {
        // noticeTotal gates startNoticeTimer, so an empty array starts no timer.
        noticeTotal = noticeJson.length();
        noticeTask = new NoticeTask(this, noticeJson, noticeList);
        startNoticeTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers DormancyPopupActivity (request code 100). Type 0 lifts dormancy: the user goes
        // to DormancyMainActivity and this activity finishes. Any other type logs out, turns off
        // auto login, clears the saved allergy info and closes the app.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            int type = data.getIntExtra("type", 0);
            if (type == 0) {
                //휴면해제 (휴면해제 페이지 이동)
                Intent intent = new Intent(getContext(), DormancyMainActivity.class);
                startActivity(intent);
                getActivity().finish();
            } else {
                //탈퇴 처리(로그아웃 처리 후 앱 종료)
                UserPrefs.setLoginState(getContext(), false);
                UserPrefs.setAutoLoginState(getContext(), false);
                new AllergyDao(getContext()).setAllergyInfo("");
                GlobalApplication.mainActivity.closeApp();
            }
        }
    }

    /**
     * 화면 버튼 클릭 처리
     * @param view 클릭된 뷰
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The date label opens the picker in the else branch; every other id goes through this
        // chain.
        if (id != ViewIds.tv_main_date) {
            if (id == ViewIds.tv_main_today) {
                // 오늘
                setDateLabel(null);
                // After the label is reset to today, the week around it is reloaded in label mode
                // and replaces the list.
                showDate = true;
                prevWeekMode = false;
                nextWeekMode = false;
                weekReset = true;
                afterCarte.clear();
                loadCarte();
            } else if (id == ViewIds.rl_main_btn_event) {
                startActivity(new Intent(getContext(), EventListActivity.class));
            } else if (id == ViewIds.rl_main_btn_feed) {
                ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CHANNEL);
            } else if (id == ViewIds.ll_main_btn_time) {
                // Logged-in users go straight to a timetable. Others see a prompt: its cancel
                // button still continues with navigateToTimetable(false), and its other button
                // opens LoginActivity.
                if (UserPrefs.isLoginState(getContext())) {
                    navigateToTimetable(true);
                } else {
                    DialogUtils.showForCancel(getContext(), getContext().getString(StringRes.timetable_login), "취소", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                            navigateToTimetable(false);
                        }
                    }, "로그인하기", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            } else if (id == ViewIds.rl_main_btn_comm) {
                ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.COMMUNITY);
            } else if (id == ViewIds.tv_main_photo_more) {
                ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.COMMUNITY, CommunityArticle.CommunityType.COMMUNITY4.ordinal());
            } else if (id == ViewIds.rl_photo_1) {
                // Photo slots 1 to 6 map to indexes 0 to 5 of photoIds.
                openPaparazziDetail(0);
            } else if (id == ViewIds.rl_photo_2) {
                openPaparazziDetail(1);
            } else if (id == ViewIds.rl_photo_3) {
                openPaparazziDetail(2);
            } else if (id == ViewIds.rl_photo_4) {
                openPaparazziDetail(3);
            } else if (id == ViewIds.rl_photo_5) {
                openPaparazziDetail(4);
            } else if (id == ViewIds.rl_photo_6) {
                openPaparazziDetail(5);
            }
        } else {
            try {
                // The picker starts on the label's date. DatePicker months are 0-based, hence the
                // −1 here and the +1 when the choice is read back.
                String mainDate = AppUtils.getMainDate(dateText.getText().toString());
                String[] ary = mainDate.split("-");
                final int year = Integer.parseInt(ary[0]);
                final int month = Integer.parseInt(ary[1]) - 1;
                final int day = Integer.parseInt(ary[2]);

                View v = inflater.inflate(LayoutIds.view_date_picker, null);

                TextView todayText = (TextView) v.findViewById(ViewIds.tv_today);
                todayText.setText(dateText.getText());

                final DatePicker date = (DatePicker) v.findViewById(ViewIds.date_picker);
                date.updateDate(year, month, day);
                final AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setView(v)
                        .show();

                v.findViewById(ViewIds.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming sets the label to the chosen day and reloads its week in
                        // label mode, replacing the list.
                        date.setEnabled(false);
                        setDateLabel(date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDayOfMonth());
                        showDate = true;
                        prevWeekMode = false;
                        nextWeekMode = false;
                        weekReset = true;
                        afterCarte.clear();
                        loadCarte();

                        dialog.dismiss();
                    }
                });
                v.findViewById(ViewIds.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } catch (java.lang.Exception ignored) {
            }
        }
    }

    /**
     * Fragment Create 됐을 때 매서드
     * @param savedInstanceState 저장된 상태
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports a screen view to the app's analytics tracker under this class's screen name.
        String name = getClass().getName();
        analytics.Tracker tracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(name));
        tracker.send(new analytics.ScreenViewBuilder().build());

        // today is set only here, so it stays fixed for the fragment's life; getDateString formats
        // it.
        today = Calendar.getInstance();
        schoolStore = new SchoolDatabase(getContext());
        allergyPrefs = new AllergyDao(getContext());

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width for the school popup, 80% of the screen: 864 px on a display 1080 px wide.
        popupWidth = (int) (metrics.widthPixels * 0.8);

        String alleryInfo = allergyPrefs.getAlleryInfo();

        // Without saved allergy info, allergyLabels stays null and is passed as null to
        // CarteUtils.parseCarte.
        if (alleryInfo == null || TextUtils.isEmpty(alleryInfo)) return;

        // Saved info is comma-separated numbers, each used as an index into circledNumbers, so
        // "0,5" gives ① and ⑥. Valid numbers are 0 to 18, matching the array's 19 entries. An
        // empty entry leaves a null slot.
        String[] allergyList = alleryInfo.split(",");
        allergyLabels = new String[allergyList.length];
        for (int i = 0; i < allergyList.length; i++) {
            if (!TextUtils.isEmpty(allergyList[i])) {
                int index = Integer.parseInt(allergyList[i], 10);
                allergyLabels[i] = circledNumbers[index];
            }
        }
    }

    /**
     * 메인 프래그먼트 뷰 생성 매서드
     * @param inflater 레이아웃 inflater
     * @param container 부모 뷰
     * @param savedInstanceState 저장된 상태
     * @return mainFragmentView
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // userIdx is read once here and handed to each BannerTimerTask.
        this.userIdx = UserPrefs.getUserIdx(getContext());

        View mainFragmentView = inflater.inflate(LayoutIds.fragment_main_new, container, false);

        bannerImage = (ImageView) mainFragmentView.findViewById(ViewIds.img_fragment_main_ad);
        // The tag holds the index set by the last banner tick. Before the first tick it is null,
        // the cast throws and the tap does nothing. Otherwise a tap opens the banner's target URL
        // and reports a CLICK action.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int index = (int) bannerImage.getTag();
                    UrlRouter.parseURI(getActivity(), ((Banner) banners.get(index)).getTargetUrl());

                    Banner banner = (Banner) banners.get(index);
                    ServerApi.banneraction(UserPrefs.getUserIdx(getContext()), banner.getIdx(), Banner.ActionType.CLICK.ordinal(), MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
                        @Override
                        public void onResponse(int resCode, String resData) {
                            if (resCode == 200) {
                                try {
                                    JSONObject object = new JSONObject(resData);
                                    int error = object.getInt("error");
                                } catch (JSONException e) {
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        noticeText = (TextView) mainFragmentView.findViewById(ViewIds.tv_main_notice);

        // Taps work only after loadMainContents has set noticeId. Type "notice" opens
        // NoticeActivity. Type "link" reports action 1 for the notice through ServerApi.gnbAction,
        // with the device ID, or an empty one if reading it throws.
        mainFragmentView.findViewById(ViewIds.rl_main_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noticeId > -1) {
                    if (noticeType.equals("notice")) {
                        Intent intent = new Intent(getContext(), NoticeActivity.class);
                        startActivity(intent);
                    } else if (noticeType.equals("link")) {
                        String deviceID = "";
                        try {
                            deviceID = MemberInfo.getDeviceID(getContext());
                        } catch (Exception e) {
                        }
                        ServerApi.gnbAction(UserPrefs.getUserIdx(getContext()), noticeId, 1, deviceID, new ResponseCallback() {
                            @Override
                            public void onResponse(int resCode, String resData) {
                                if (resCode == 200) {
                                    try {
                                        JSONObject object = new JSONObject(resData);
                                        int error = object.getInt("error");
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        // Button - (LinearLayout)
        buttonContainer = (LinearLayout) mainFragmentView.findViewById(ViewIds.ll_fragment_main_btn);

        // School
        schoolLayout = (RelativeLayout) mainFragmentView.findViewById(ViewIds.rl_main_school);
        schoolText = (TextView) mainFragmentView.findViewById(ViewIds.tv_main_school);
        schoolArrow = (TextView) mainFragmentView.findViewById(ViewIds.tv_main_school_arrow);

        // Date - Button
        dateText = (TextView) mainFragmentView.findViewById(ViewIds.tv_main_date);
        // The date label and the today button share this fragment's onClick.
        dateText.setOnClickListener(this);
        mainFragmentView.findViewById(ViewIds.tv_main_today).setOnClickListener(this);

        // Restores the selected day when the view is re-created; on first creation it is null,
        // which shows today.
        setDateLabel(selectedDate);

        carteScroll = (ScrollView) mainFragmentView.findViewById(ViewIds.sv_main_scroll);

        // region Carte
        carteRecycler = (RecyclerView) mainFragmentView.findViewById(ViewIds.rv_main_carte);
        carteRecycler.setHasFixedSize(true);  // Adapter 데이터 추가/삭제에 영향받지 않음

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A horizontal strip; scrolling to either end loads the neighbouring week.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        carteAdapter = new CarteAdapter();
        carteRecycler.setAdapter(carteAdapter);
        carteRecycler.setLayoutManager(layoutManager);

        carteRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 0 is SCROLL_STATE_IDLE. The flag blocks the school popup while the strip is
                // moving.
                if (newState == 0) {
                    scrolling = false;
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Checked on each scroll callback. At the right end, the week of the day after the
                // last card is loaded and appended; at the left end, the week of the day before
                // the first card is loaded and prepended. Each callback at an end starts a load
                // and clears only the list that load will fill.
                if (!carteRecycler.canScrollHorizontally(1)) {
                    // SCROLL RIGHT
                    showDate = false;
                    prevWeekMode = false;
                    nextWeekMode = true;
                    weekReset = false;
                    afterCarte.clear();
                    loadCarte();
                } else if (!carteRecycler.canScrollHorizontally(-1)) {
                    // SCROLL LEFT
                    showDate = false;
                    prevWeekMode = true;
                    nextWeekMode = false;
                    weekReset = false;
                    beforeCarte.clear();
                    loadCarte();
                }
            }
        });
        // endregion

        // region Button
        mainFragmentView.findViewById(ViewIds.rl_main_btn_event).setOnClickListener(this);
        mainFragmentView.findViewById(ViewIds.rl_main_btn_feed).setOnClickListener(this);
        mainFragmentView.findViewById(ViewIds.ll_main_btn_time).setOnClickListener(this);
        mainFragmentView.findViewById(ViewIds.rl_main_btn_comm).setOnClickListener(this);

        // Dots shown or hidden by loadHomeAlarm.
        eventIcon = (ImageView) mainFragmentView.findViewById(ViewIds.iv_main_btn_event_n);
        feedIcon = (ImageView) mainFragmentView.findViewById(ViewIds.iv_main_btn_feed_p);
        commIcon = (ImageView) mainFragmentView.findViewById(ViewIds.iv_main_btn_comm_e);
        noticeIcon = (ImageView) mainFragmentView.findViewById(ViewIds.iv_main_notice_n);
        // endregion

        // region Paparazzi
        mainFragmentView.findViewById(ViewIds.tv_main_photo_more).setOnClickListener(this);

        // Six fixed slots: showPaparazziList fills them, and onClick sends taps to
        // openPaparazziDetail.
        photoLayouts[0] = (RelativeLayout) mainFragmentView.findViewById(ViewIds.rl_photo_1);
        photoLayouts[1] = (RelativeLayout) mainFragmentView.findViewById(ViewIds.rl_photo_2);
        photoLayouts[2] = (RelativeLayout) mainFragmentView.findViewById(ViewIds.rl_photo_3);
        photoLayouts[3] = (RelativeLayout) mainFragmentView.findViewById(ViewIds.rl_photo_4);
        photoLayouts[4] = (RelativeLayout) mainFragmentView.findViewById(ViewIds.rl_photo_5);
        photoLayouts[5] = (RelativeLayout) mainFragmentView.findViewById(ViewIds.rl_photo_6);

        photoImages[0] = (ImageView) mainFragmentView.findViewById(ViewIds.iv_photo_1);
        photoImages[1] = (ImageView) mainFragmentView.findViewById(ViewIds.iv_photo_2);
        photoImages[2] = (ImageView) mainFragmentView.findViewById(ViewIds.iv_photo_3);
        photoImages[3] = (ImageView) mainFragmentView.findViewById(ViewIds.iv_photo_4);
        photoImages[4] = (ImageView) mainFragmentView.findViewById(ViewIds.iv_photo_5);
        photoImages[5] = (ImageView) mainFragmentView.findViewById(ViewIds.iv_photo_6);

        photoTexts[0] = (TextView) mainFragmentView.findViewById(ViewIds.tv_photo_1);
        photoTexts[1] = (TextView) mainFragmentView.findViewById(ViewIds.tv_photo_2);
        photoTexts[2] = (TextView) mainFragmentView.findViewById(ViewIds.tv_photo_3);
        photoTexts[3] = (TextView) mainFragmentView.findViewById(ViewIds.tv_photo_4);
        photoTexts[4] = (TextView) mainFragmentView.findViewById(ViewIds.tv_photo_5);
        photoTexts[5] = (TextView) mainFragmentView.findViewById(ViewIds.tv_photo_6);

        photoLayouts[0].setOnClickListener(this);
        photoLayouts[1].setOnClickListener(this);
        photoLayouts[2].setOnClickListener(this);
        photoLayouts[3].setOnClickListener(this);
        photoLayouts[4].setOnClickListener(this);
        photoLayouts[5].setOnClickListener(this);
        // endregion

        return mainFragmentView;
    }

    /**
     * 타이머 멈추는 매서드
     */
    @Override
    public void onPause() {
        super.onPause();

        // Timers stop while the screen is hidden. They restart only through the reload in
        // onResume, which reaches startBannerTimer and noticeSetting via loadMainContents.
        stopBannerTimer();
        stopNoticeTimer();

        ((MainActivity) requireActivity()).setMainFragment(false);
    }

    /**
     * 배지 카운트, 액션바 세팅, 급식 데이터 조회하는 매서드
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) requireActivity()).hideActionBar();
        ((MainActivity) requireActivity()).setMainFragment(true);

        // Nothing below runs until checkDormancy confirms the member or onViewCreated clears the
        // flag for a logged-out user; checkDormancy then calls this method itself.
        if (needsRefresh) return;

        // Without a context, a dialog is shown on the application's main activity instead of
        // loading.
        if (getContext() == null) {
            DialogUtils.show(GlobalApplication.mainActivity, "데이터 연결이 원활치않습니다.\n잠시후 다시 실행해주세요.");
            return;
        }

        requestAttendancePoint();

        // Clears the launcher badge. The stored count goes to 0, and a BADGE_COUNT_UPDATE
        // broadcast names this package and the launcher activity found by findLauncherActivity.
        setBadgeCount(getContext(), 0);
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", getContext().getPackageName());
        intent.putExtra("badge_count_class_name", findLauncherActivity(getContext()));
        getContext().sendBroadcast(intent);

        ((MainActivity) getActivity()).refreshDrawer();

        // The first real resume checks the school's settings before loading; later resumes reload
        // directly.
        if (firstResume) {
            firstResume = false;
            checkSchoolFoodType();
        } else {
            reloadCarte();
        }
    }

    /**
     * 메인 액티비뷰 생성 후 처리 매서드
     * @param view 생성된 뷰
     * @param savedInstanceState 저장된 상태
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached data is painted only while useCache is still set, that is, before a fresh load in
        // this fragment instance has replaced the cache. The stored school flag picks the same
        // parser that loadCarte would use.
        SchoolSetting schoolSetting = schoolStore.getSchoolSetting();

        // onResume() 보다 먼저 실행되며, 저장된 급식 데이터로 먼저 화면을 채운다
        if (schoolSetting != null && useCache) {
            try {
                // A cache that does not parse makes the JSON constructor throw, and the catch
                // skips painting.
                JSONObject root = new JSONObject(CarteUtils.getCarte2Weeks(getContext()));
                String schFlag = MemberInfo.getSchFlg(getContext());
                if (schFlag.equals("1")) {
                    parseSchoolCarte(root);
                } else {
                    parseCarteData(root);
                }
            } catch (Exception e) {
            }
        }

        // Logged-in users are checked for dormancy while needsRefresh is set. Logged-out users
        // skip the check: needsRefresh is cleared so onResume loads, and the student type comes
        // from the school name. A name containing "중학교" (middle school) sets 1, one containing
        // "초등학교" (elementary school) sets 2, and others leave it unchanged.
        if (UserPrefs.isLoginState(getContext())) {
            if (needsRefresh) {
                checkDormancy();
            }
        } else {
            needsRefresh = false;

            if (schoolSetting != null && schoolSetting.getName() != null) {
                if (schoolSetting.getName().contains("중학교")) {
                    UserPrefs.setStudentType(getContext(), 1);
                } else if (schoolSetting.getName().contains("초등학교")) {
                    UserPrefs.setStudentType(getContext(), 2);
                }
            }
        }
    }
}
