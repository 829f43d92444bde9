/*
 * Lets the user create or change one timetable subject with a name, one of twenty colours and
 * periods on chosen weekdays, then stores one ClassSchedule row per chosen period in
 * SubjectDatabase. onCreate reads the school's last weekday and last period and records other
 * subjects' periods in mSubjectList. In EDIT mode it also rebuilds the weekday rows from the
 * subject's stored entries. The day toggles, the plus/minus listeners and the period picker all
 * share mPeriod, where slot j of weekday index i belongs to the j-th button of that weekday's row.
 * Save and delete change the local store first, so the server resync that reads the store inside
 * its callback already sees the new state.
 */
package start.FoodTime.activity.time.timetable;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.BaseToolbarActivity;
import app.resource.DimenRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.util.BadWordFilter;

import app.storage.SubjectDatabase;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import http.ResponseCallback;

import app.api2.ServerApi;

import school2.ClassSchedule;
import school2.TimetableSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.object.UserPrefs;

/**
 * Add/edit a timetable subject entry.
 *
 * <p>Each selected weekday gets a row of period ("교시") buttons; more periods on the same
 * weekday can be added with the "+" button, up to four. Periods taken by other subjects or
 * already chosen for this one are left out of the picker.
 *
 * <p>When sharing is on, the subjects are sent to the server again after saving or deleting.
 */
public class AddSubjectActivity extends BaseToolbarActivity {

  /** Screen modes passed under {@link #TYPE_KEY}. */
  public static final int ADD = 0, EDIT = 1, EDIT_NONE = 2;
  /** Intent extra key for the screen mode. */
  public static final String TYPE_KEY = "type";
  /**
   * Account index sent with each server call when sharing is on.
   */
  private int userIdx;
  /**
   * One of ADD, EDIT or EDIT_NONE, or -1 when the intent has no mode. onCreate turns EDIT into
   * EDIT_NONE when the edited subject has no stored rows.
   */
  private int mode = -1;
  /** Name of the subject being edited, as stored when the screen opened in EDIT mode. */
  private String mOriginalName = "";
  
  /**
   * Row view for each weekday index, 0 for Monday to 6 for Sunday, or null when that weekday is
   * not selected. The day buttons and setDaySelectState toggle on this null check.
   */
  private View[] mLayoutWeekDaySelectPeriod = new View[7];
  /**
   * Four slots per weekday index, in the same order as the period buttons of that weekday's row. A
   * value above 0 is a chosen 1-based period, while 0 and -1 both mean empty and are skipped on
   * save.
   */
  int[][] mPeriod = new int[7][4]; //추가된요일 전체
  
  /**
   * Name of another subject at [weekday index][period - 1], or null when that period is free.
   * Non-null entries keep those periods out of findFreePeriod and the picker.
   */
  private String[][] mSubjectList = null;
  /** Local subject storage. */
  private SubjectDatabase timetableHelper = null;
  /**
   * Chosen colour as the 1-based tag of its picker view, from 1 to 20. The value 0 means no colour
   * is chosen, and saving is refused in that case.
   */
  private int mtempSubjectColor = 0;
  private EditText etxName = null;
  private RelativeLayout rlMonday = null;
  private TextView tvMonday = null;
  private ImageView imgMonday = null;
  
  private RelativeLayout rlTuesday = null;
  private TextView tvTuesday = null;
  private ImageView imgTuesday = null;
  
  private RelativeLayout rlWednesday = null;
  private TextView tvWednesday = null;
  private ImageView imgWednesday = null;
  
  private RelativeLayout rlThursday = null;
  private TextView tvThursday = null;
  private ImageView imgThursday = null;
  
  private RelativeLayout rlFriday = null;
  private TextView tvFriday = null;
  private ImageView imgFriday = null;
  
  private RelativeLayout rlSaturday = null;
  private TextView tvSaturday = null;
  private ImageView imgSaturday = null;
  
  private RelativeLayout rlSunday = null;
  private TextView tvSunday = null;
  private ImageView imgSunday = null;
  
  private View v1 = null, v2 = null;  // Saturday and Sunday views, hidden together with those days.
  
  private LinearLayout llDaySelection = null;
  
  /**
   * Index i holds the views for colour tag i + 1.
   */
  private ImageView[] imgColorPicker = new ImageView[20];
  private ImageView[] imgSelectedColor = new ImageView[20];
  private TextView[] tvPickColor = new TextView[20];
  
  private Button btnSave = null;
  private Button btnDelete = null;
  
  /**
   * Raw list whose items are read as ClassSchedule. Save indexes it by period - 1, so it needs an
   * entry for every period the user can choose.
   */
  private List lSubjectList = null;
  
  private int mWeekDays = 0;  // Last school day from period settings.
  private int mPeriods = 0;   // Last period from period settings.
  
  @Override
  protected int getLayoutResId() {
    return LayoutIds.activity_addsubject;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Reports a screen view to the analytics tracker under this activity's screen name.
    String localName = this.getLocalClassName();
    Tracker t = ((GlobalApplication) getApplication()).getTracker();
    t.setScreenName(GlobalApplication.getScreenName(localName));
    t.send(new ScreenViewBuilder().build());

    userIdx = UserPrefs.getUserIdx(this);
    
    // A missing extra gives -1, which matches none of the three modes, so no mode-specific setup
    // below runs.
    mode = getIntent().getIntExtra(TYPE_KEY, -1);
    timetableHelper = new SubjectDatabase(this);
    // Weekday 1's list supplies the start and end time of each period.
    lSubjectList = timetableHelper.getWeekDaySubjectList(1);
    // The save and delete handlers below also capture these settings for the share flag, the
    // semester year and the semester.
    TimetableSettings college = timetableHelper.getSubjectSetting();
    mWeekDays = college.getLastWeekDay();
    mPeriods = college.getLastPeriod();
    
    String[] weekDayPeriodList = new String[mPeriods];
    
    // Build period labels like "1교시", "2교시".
    for(int i = 0; i < mPeriods; i++){
    	weekDayPeriodList[i] = String.valueOf(i + 1) + "교시";
    }
    
    // One row per weekday index and one column per configured period. It is filled below only in
    // ADD and EDIT mode.
    mSubjectList = new String[7][mPeriods];
    
    etxName = (EditText) findViewById(ViewIds.etx_activity_addsubject_subjectname);
    // Each colour view's tag is its 1-based colour number. ColorPickListener stores this number
    // and uses it minus one to index imgSelectedColor and tvPickColor.
    imgColorPicker[0] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color1);
    imgColorPicker[0].setOnClickListener(new ColorPickListener());
    imgColorPicker[0].setTag(1);
    imgSelectedColor[0] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color1);
    tvPickColor[0] = (TextView) findViewById(ViewIds.tv_activity_addsubject1);
    
    imgColorPicker[1] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color2);
    imgColorPicker[1].setOnClickListener(new ColorPickListener());
    imgColorPicker[1].setTag(2);
    imgSelectedColor[1] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color2);
    tvPickColor[1] = (TextView) findViewById(ViewIds.tv_activity_addsubject2);
    
    imgColorPicker[2] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color3);
    imgColorPicker[2].setOnClickListener(new ColorPickListener());
    imgColorPicker[2].setTag(3);
    imgSelectedColor[2] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color3);
    tvPickColor[2] = (TextView) findViewById(ViewIds.tv_activity_addsubject3);
    
    imgColorPicker[3] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color4);
    imgColorPicker[3].setOnClickListener(new ColorPickListener());
    imgColorPicker[3].setTag(4);
    imgSelectedColor[3] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color4);
    tvPickColor[3] = (TextView) findViewById(ViewIds.tv_activity_addsubject4);
    
    imgColorPicker[4] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color5);
    imgColorPicker[4].setOnClickListener(new ColorPickListener());
    imgColorPicker[4].setTag(5);
    imgSelectedColor[4] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color5);
    tvPickColor[4] = (TextView) findViewById(ViewIds.tv_activity_addsubject5);
    
    imgColorPicker[5] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color6);
    imgColorPicker[5].setOnClickListener(new ColorPickListener());
    imgColorPicker[5].setTag(6);
    imgSelectedColor[5] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color6);
    tvPickColor[5] = (TextView) findViewById(ViewIds.tv_activity_addsubject6);
    
    imgColorPicker[6] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color7);
    imgColorPicker[6].setOnClickListener(new ColorPickListener());
    imgColorPicker[6].setTag(7);
    imgSelectedColor[6] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color7);
    tvPickColor[6] = (TextView) findViewById(ViewIds.tv_activity_addsubject7);
    
    imgColorPicker[7] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color8);
    imgColorPicker[7].setOnClickListener(new ColorPickListener());
    imgColorPicker[7].setTag(8);
    imgSelectedColor[7] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color8);
    tvPickColor[7] = (TextView) findViewById(ViewIds.tv_activity_addsubject8);
    
    imgColorPicker[8] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color9);
    imgColorPicker[8].setOnClickListener(new ColorPickListener());
    imgColorPicker[8].setTag(9);
    imgSelectedColor[8] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color9);
    tvPickColor[8] = (TextView) findViewById(ViewIds.tv_activity_addsubject9);
    
    imgColorPicker[9] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color10);
    imgColorPicker[9].setOnClickListener(new ColorPickListener());
    imgColorPicker[9].setTag(10);
    imgSelectedColor[9] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color10);
    tvPickColor[9] = (TextView) findViewById(ViewIds.tv_activity_addsubject10);
    
    imgColorPicker[10] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color11);
    imgColorPicker[10].setOnClickListener(new ColorPickListener());
    imgColorPicker[10].setTag(11);
    imgSelectedColor[10] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color11);
    tvPickColor[10] = (TextView) findViewById(ViewIds.tv_activity_addsubject11);
    
    imgColorPicker[11] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color12);
    imgColorPicker[11].setOnClickListener(new ColorPickListener());
    imgColorPicker[11].setTag(12);
    imgSelectedColor[11] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color12);
    tvPickColor[11] = (TextView) findViewById(ViewIds.tv_activity_addsubject12);
    
    imgColorPicker[12] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color13);
    imgColorPicker[12].setOnClickListener(new ColorPickListener());
    imgColorPicker[12].setTag(13);
    imgSelectedColor[12] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color13);
    tvPickColor[12] = (TextView) findViewById(ViewIds.tv_activity_addsubject13);
    
    imgColorPicker[13] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color14);
    imgColorPicker[13].setOnClickListener(new ColorPickListener());
    imgColorPicker[13].setTag(14);
    imgSelectedColor[13] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color14);
    tvPickColor[13] = (TextView) findViewById(ViewIds.tv_activity_addsubject14);
    
    imgColorPicker[14] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color15);
    imgColorPicker[14].setOnClickListener(new ColorPickListener());
    imgColorPicker[14].setTag(15);
    imgSelectedColor[14] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color15);
    tvPickColor[14] = (TextView) findViewById(ViewIds.tv_activity_addsubject15);
    
    imgColorPicker[15] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color16);
    imgColorPicker[15].setOnClickListener(new ColorPickListener());
    imgColorPicker[15].setTag(16);
    imgSelectedColor[15] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color16);
    tvPickColor[15] = (TextView) findViewById(ViewIds.tv_activity_addsubject16);
    
    imgColorPicker[16] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color17);
    imgColorPicker[16].setOnClickListener(new ColorPickListener());
    imgColorPicker[16].setTag(17);
    imgSelectedColor[16] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color17);
    tvPickColor[16] = (TextView) findViewById(ViewIds.tv_activity_addsubject17);
    
    imgColorPicker[17] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color18);
    imgColorPicker[17].setOnClickListener(new ColorPickListener());
    imgColorPicker[17].setTag(18);
    imgSelectedColor[17] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color18);
    tvPickColor[17] = (TextView) findViewById(ViewIds.tv_activity_addsubject18);
    
    imgColorPicker[18] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color19);
    imgColorPicker[18].setOnClickListener(new ColorPickListener());
    imgColorPicker[18].setTag(19);
    imgSelectedColor[18] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color19);
    tvPickColor[18] = (TextView) findViewById(ViewIds.tv_activity_addsubject19);
    
    imgColorPicker[19] = (ImageView) findViewById(ViewIds.img_activity_addsubject_color20);
    imgColorPicker[19].setOnClickListener(new ColorPickListener());
    imgColorPicker[19].setTag(20);
    imgSelectedColor[19] = (ImageView) findViewById(ViewIds.img_activity_addsubject_select_color20);
    tvPickColor[19] = (TextView) findViewById(ViewIds.tv_activity_addsubject20);
    
    llDaySelection = (LinearLayout) findViewById(ViewIds.ll_activity_addsubject_select);
    
    rlMonday = (RelativeLayout) findViewById(ViewIds.rl_activity_addsubject_monday);
    tvMonday = (TextView) findViewById(ViewIds.tv_activity_addsubject_monday);
    imgMonday = (ImageView) findViewById(ViewIds.img_activity_addsubject_monday);
    // Each day handler first toggles the row and then restyles the day button from the toggled
    // state, so the two calls must stay in this order.
    rlMonday.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectDay("월요일", 0, weekDayPeriodList);
        setDaySelectState(tvMonday, imgMonday, 0);
      }
    });

    rlTuesday = (RelativeLayout) findViewById(ViewIds.rl_activity_addsubject_tuesday);
    tvTuesday = (TextView) findViewById(ViewIds.tv_activity_addsubject_tuesday);
    imgTuesday = (ImageView) findViewById(ViewIds.img_activity_addsubject_tuesday);
    rlTuesday.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectDay("화요일", 1, weekDayPeriodList);
        setDaySelectState(tvTuesday, imgTuesday, 1);
      }
    });

    rlWednesday = (RelativeLayout) findViewById(ViewIds.rl_activity_addsubject_wednesday);
    tvWednesday = (TextView) findViewById(ViewIds.tv_activity_addsubject_wednesday);
    imgWednesday = (ImageView) findViewById(ViewIds.img_activity_addsubject_wednesday);
    rlWednesday.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectDay("수요일", 2, weekDayPeriodList);
        setDaySelectState(tvWednesday, imgWednesday, 2);
      }
    });

    rlThursday = (RelativeLayout) findViewById(ViewIds.rl_activity_addsubject_thursday);
    tvThursday = (TextView) findViewById(ViewIds.tv_activity_addsubject_thursday);
    imgThursday = (ImageView) findViewById(ViewIds.img_activity_addsubject_thursday);
    rlThursday.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectDay("목요일", 3, weekDayPeriodList);
        setDaySelectState(tvThursday, imgThursday, 3);
      }
    });

    rlFriday = (RelativeLayout) findViewById(ViewIds.rl_activity_addsubject_friday);
    tvFriday = (TextView) findViewById(ViewIds.tv_activity_addsubject_friday);
    imgFriday = (ImageView) findViewById(ViewIds.img_activity_addsubject_friday);
    rlFriday.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectDay("금요일", 4, weekDayPeriodList);
        setDaySelectState(tvFriday, imgFriday, 4);
      }
    });

    rlSaturday = (RelativeLayout) findViewById(ViewIds.rl_activity_addsubject_saturday);
    tvSaturday = (TextView) findViewById(ViewIds.tv_activity_addsubject_saturday);
    imgSaturday = (ImageView) findViewById(ViewIds.img_activity_addsubject_saturday);
    rlSaturday.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectDay("토요일", 5, weekDayPeriodList);
        setDaySelectState(tvSaturday, imgSaturday, 5);
      }
    });

    rlSunday = (RelativeLayout) findViewById(ViewIds.rl_activity_addsubject_sunday);
    tvSunday = (TextView) findViewById(ViewIds.tv_activity_addsubject_sunday);
    imgSunday = (ImageView) findViewById(ViewIds.img_activity_addsubject_sunday);
    rlSunday.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectDay("일요일", 6, weekDayPeriodList);
        setDaySelectState(tvSunday, imgSunday, 6);
      }
    });
    
    v1 = findViewById(ViewIds.view_activity_addsubject_saturday);
    v2 = findViewById(ViewIds.view_activity_addsubject_sunday);
    
    // Hide weekend rows when the school week does not use them.
    if(mWeekDays < 6){
    	rlSaturday.setVisibility(View.GONE);
    	v1.setVisibility(View.GONE);
    	rlSunday.setVisibility(View.GONE);
    	v2.setVisibility(View.GONE);
    }else if(mWeekDays < 7){
    	rlSunday.setVisibility(View.GONE);
    	v2.setVisibility(View.GONE);
    }
    
    btnDelete = (Button) findViewById(ViewIds.btn_activity_addsubject_delete);
    btnDelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // In EDIT mode the rows are found by the name the screen opened with, so a name changed in
        // the field before deleting still removes the original subject.
        timetableHelper.initPeriodByName(mode == EDIT ? mOriginalName : etxName.getText().toString());
        // The local rows are already gone at this point, so the list read inside the callback
        // uploads every remaining subject without this one.
        boolean shared = college.getShare() == 1;
          if(shared) {
              // The server copy for the semester is replaced as a whole. All subjects are deleted,
              // and when the reply's error is 0 one addSubject request is sent per local subject;
              // their replies are parsed but not acted on.
              ServerApi.deleteSubject(userIdx, college.getSemesterYear(), college.getSemester(), new ResponseCallback() {
                  @Override public void onResponse(int code, String response) {
                      try {
                          if(code == 200) {
                              JSONObject json = new JSONObject(response);

                              int error = json.getInt("error");

                              if(error == 0) {
                                  List<ClassSchedule> all_schedules = timetableHelper.getSubjectList();
                                  for(int i=0; i<all_schedules.size(); i++) {
                                      final ClassSchedule schedule = all_schedules.get(i);
                                      // Local entries without a name are not uploaded.
                                      if(!TextUtils.isEmpty(schedule.getName()) && schedule.getName() != null) {
                                          ServerApi.addSubject(userIdx, college.getSemesterYear(), college.getSemester(), schedule, new ResponseCallback() {
                                              @Override public void onResponse(int code, String response) {
                                                  if (code == 200) {
                                                      try {
                                                          JSONObject json = new JSONObject(response);
                                                          json.getInt("error");
                                                      } catch (JSONException e) {

                                                      }
                                                  }
                                              }
                                          });
                                      }
                                  }
                              }
                          }
                      } catch (JSONException e) {
                      }
                  }
              });
          }
          // The activity finishes whether or not sharing is on.
          finish();
      }
    });
    
    btnSave = (Button) findViewById(ViewIds.btn_activity_addsubject_save);
      btnSave.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Each check below shows a toast and returns without saving, in this order: name,
            // forbidden word, colour, duplicate name.
            if (etxName.getText().toString().length() == 0) {
              Toast.makeText(AddSubjectActivity.this, "수업명을 입력해주세요.", Toast.LENGTH_SHORT).show();
              etxName.requestFocus();
              return;
            }
            // A non-empty result from the filter is quoted in the toast as the forbidden word. An
            // empty string lets the save continue.
            String chat = new BadWordFilter()
                .Filter(etxName.getText().toString(), AddSubjectActivity.this);
            if (!chat.equals("")) {
              Toast.makeText(AddSubjectActivity.this, "\'" + chat + "\' 금지어가 포함되어 있습니다.",
                  Toast.LENGTH_SHORT).show();
              etxName.requestFocus();
              return;
            }
            if (mtempSubjectColor == 0) {
              Toast.makeText(AddSubjectActivity.this, "수업 색깔을 선택해 주세요.", Toast.LENGTH_SHORT).show();
              return;
            }
            // In EDIT the name would match the subject being edited, so there the duplicate check
            // runs only when the name was changed.
            if (mode == ADD || mode == EDIT_NONE
                || (mode == EDIT && !etxName.getText().toString().equals(mOriginalName))) {
              // Any match means another subject already uses this name, and the user is told to
              // edit that subject instead.
              List<ClassSchedule> s =
                  timetableHelper.getSubjectListByName(etxName.getText().toString());
              if (s.size() > 0) {
                Toast.makeText(AddSubjectActivity.this, "같은 이름의 과목이 존재합니다. 해당과목에서 수정해주세요.",
                    Toast.LENGTH_SHORT).show();
                return;
              }
            }
            // Builds one ClassSchedule per filled slot. For example, mPeriod[2] = {3, 5, -1, 0}
            // gives two rows for weekday 3 (Wednesday), at periods 3 and 5.
            List<ClassSchedule> listAdd = new ArrayList<ClassSchedule>();
            for(int i = 0; i < mPeriod.length; i++){
            	for(int j = 0; j < 4; j++){
            		if(mPeriod[i][j] > 0){
            			ClassSchedule addSchedule = new ClassSchedule();
            			addSchedule.setName(etxName.getText().toString());
            			addSchedule.setWeekDay(i+1);
            			addSchedule.setPeriod(mPeriod[i][j]);
						// Start and end times come from weekday 1's entry for the same period,
						// found at index period - 1.
						addSchedule.setStartTime(((ClassSchedule) lSubjectList
								.get(mPeriod[i][j] - 1)).getStartTime());
						addSchedule.setEndTime(((ClassSchedule) lSubjectList
								.get(mPeriod[i][j] - 1)).getEndTime());
            			addSchedule.setColor(mtempSubjectColor);
            			listAdd.add(addSchedule);
            		}
            	}
            }
            // No slot holds a period, which is also the case after every weekday row has been
            // toggled off.
            if(listAdd.size() == 0){
            	Toast.makeText(AddSubjectActivity.this, "요일을 선택해주세요.",
                        Toast.LENGTH_SHORT).show();
            	return;
            }
            // Deleting all rows with the subject's stored name before writing means periods removed
            // from the form do not survive in storage.
            timetableHelper.initPeriodByName(mode == EDIT ? mOriginalName : etxName.getText().toString());
	        timetableHelper.updateSubjectList(listAdd);
	        finish();
	        // Selects the timetable item in the main activity's drawer through the static
	        // GlobalApplication.mainActivity reference.
	        GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.TIMETABLE);
              // The resync below reads the local store inside its callback, after the rows written
              // above, so the upload includes the saved subject.
              boolean shared = college.getShare() == 1;
              if(shared) {
                  ServerApi.deleteSubject(userIdx, college.getSemesterYear(), college.getSemester(), new ResponseCallback() {
                      @Override public void onResponse(int code, String response) {
                          try {
                              if(code == 200) {
                                  JSONObject json = new JSONObject(response);

                                  int error = json.getInt("error");

                                  if(error == 0) {
                                      List<ClassSchedule> all_schedules = timetableHelper.getSubjectList();
                                      for(int i=0; i<all_schedules.size(); i++) {
                                          final ClassSchedule schedule = all_schedules.get(i);
                                          if(!TextUtils.isEmpty(schedule.getName()) && schedule.getName() != null) {
                                              ServerApi.addSubject(userIdx, college.getSemesterYear(), college.getSemester(), schedule, new ResponseCallback() {
                                                  @Override public void onResponse(int code, String response) {
                                                      if (code == 200) {
                                                          try {
                                                              JSONObject json = new JSONObject(response);
                                                              json.getInt("error");
                                                          } catch (JSONException e) {

                                                          }
                                                      }
                                                  }
                                              });
                                          }
                                      }
                                  }
                              }
                          } catch (JSONException e) {
                          }
                      }
                  });
              }
          }
      });
    // In ADD mode every named subject's periods are marked as taken, so none of them can be picked
    // for the new subject.
    if (mode == ADD) {
      titleView.setText("과목 추가");
      List<ClassSchedule> Subjects_ = timetableHelper.getSubjectListWithoutName("");
      for (int i = 0; i < Subjects_.size(); i++) {
        ClassSchedule data = (ClassSchedule) Subjects_.get(i);
        if (data.getName() != null && !TextUtils.isEmpty(data.getName())) {
          // Weekday and period are 1-based in storage and 0-based in mSubjectList.
          mSubjectList[data.getWeekDay() - 1][data.getPeriod() - 1] = data.getName();
        }
      }
    } else if (mode == EDIT) {
	      titleView.setText("과목  수정");
	      btnDelete.setVisibility(View.VISIBLE);
      // The tapped cell arrives as a 1-based weekday under "day" and a 1-based period under
      // "ctime".
      int week = (int) getIntent().getIntExtra("day", -1);
      int period = (int) getIntent().getIntExtra("ctime", -1);
	      ClassSchedule data = timetableHelper.getSubject(week, period);
      String eName = "";
      // The name is taken whenever it is not null. When it is null, eName stays empty, which later
      // sends control to the single-row branch.
      if (data.getName() != null || !TextUtils.isEmpty(data.getName())) {
        etxName.setText(data.getName());
        eName = data.getName();
        mOriginalName = eName;
      }
	      // Occupied periods leave out the edited subject's own name, so its current periods stay
	      // free for the picker and findFreePeriod.
	      List<ClassSchedule> Subjects_ = timetableHelper.getSubjectListWithoutName(eName);
      for (int i = 0; i < Subjects_.size(); i++) {
        ClassSchedule _data = (ClassSchedule) Subjects_.get(i);
        if (_data.getName() != null && !TextUtils.isEmpty(_data.getName())) {
          mSubjectList[_data.getWeekDay() - 1][_data.getPeriod() - 1] = _data.getName();
        }
      }
      // The stored colour is preselected. Colour - 1 indexes the 20-entry picker arrays, so a
      // stored colour must be between 1 and 20.
      if (data.getColor() > 0) {
        mtempSubjectColor = data.getColor();
        imgColorPicker[data.getColor()-1].setEnabled(true);
        tvPickColor[data.getColor()-1].setVisibility(View.GONE);
        imgSelectedColor[data.getColor()-1].setImageResource(DrawableIds.schedule_timetable_color_check);
      }
		// Rebuilds one weekday row per weekday found among the subject's stored entries.
		List<ClassSchedule> s = timetableHelper.getSubjectListByName(eName);
      if (s.size() > 0 && !eName.equals("")) {
        int _weekDay = 0;
        int temp = 0;
        View v = null;
        for (int i = 0; i < s.size(); i++) {
          final ClassSchedule data_ = (ClassSchedule) s.get(i);
          int weekday = data_.getWeekDay();
          // A new row starts each time the weekday differs from the previous entry's, so this
          // grouping relies on entries of one weekday being adjacent in s. temp restarts at 0 for
          // each row.
          if (_weekDay != weekday) {
            temp = 0;
            v = getLayoutInflater().inflate(LayoutIds.item_add_subject, null);
            final LinearLayout layout =
                (LinearLayout) v.findViewById(ViewIds.ll_item_addsubject_period);
            ImageButton plusButton =
                (ImageButton) v.findViewById(ViewIds.btn_item_add_subject_plus);
            final ImageButton minusButton =
                (ImageButton) v.findViewById(ViewIds.btn_item_add_subject_minus);
            // The minus button stays hidden until a second period button exists in the row.
            minusButton.setVisibility(View.INVISIBLE);
            TextView tvWeekDay =
                (TextView) v.findViewById(ViewIds.tv_item_add_subject_weekday);
            tvWeekDay.setText(weekDayName(weekday));
			// Marks the day button as selected, matching what setDaySelectState shows for a
			// selected day.
			switch (weekday) {
			case 1:
				imgMonday
						.setBackgroundResource(DrawableIds.schedule_week_bg_p);
				tvMonday.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 2:
				imgTuesday
						.setBackgroundResource(DrawableIds.schedule_week_bg_p);
				tvTuesday.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 3:
				imgWednesday
						.setBackgroundResource(DrawableIds.schedule_week_bg_p);
				tvWednesday.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 4:
				imgThursday
						.setBackgroundResource(DrawableIds.schedule_week_bg_p);
				tvThursday.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 5:
				imgFriday.setBackgroundResource(DrawableIds.schedule_week_bg_p);
				tvFriday.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 6:
				imgSaturday
						.setBackgroundResource(DrawableIds.schedule_week_bg_p);
				tvSaturday.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 7:
				imgSunday.setBackgroundResource(DrawableIds.schedule_week_bg_p);
				tvSunday.setTextColor(Color.parseColor("#ffffff"));
				break;
			}
                // Rows rebuilt here use WeekDayPlusListener, which takes the 1-based weekday.
                plusButton.setOnClickListener(new WeekDayPlusListener(this, layout, weekday, minusButton));
                final int day = weekday;
                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        int last = layout.getChildCount() - 1;
                        View subjectView = layout.getChildAt(last);
                        // The child count before removal gives the removed button's slot. With
                        // three buttons, slot 2 becomes -1 and two buttons remain.
                        mPeriod[day-1][layout.getChildCount() - 1] = -1;
                        layout.removeView(subjectView);
                        // The minus button hides at one remaining button, so slot 0 of a row is
                        // never cleared this way.
                        if (layout.getChildCount() <= 1) {
                            minusButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            // Registering the row lets the day button later toggle it off, just like a row added
            // by hand.
            mLayoutWeekDaySelectPeriod[weekday-1] = v;
            llDaySelection.addView(v);
            _weekDay = weekday;
            temp = 0;
          }
			Button subbutton = new Button(this);
			LinearLayout.LayoutParams news = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);

          subbutton.setBackgroundResource(DrawableIds.schedule_entry_btn_bg);
          subbutton.setTextColor(Color.parseColor("#ffffff"));
          Resources r = getResources();
          int width = (int) r.getDimension(DimenRes.schedule_add_btn_width);
          int height = (int) r.getDimension(DimenRes.schedule_add_btn_height);
          news.width = width;
          news.height = height;
          // These margins are in raw pixels, unlike the width and height, which come from
          // dimension resources.
          news.leftMargin = 20;
          news.rightMargin = 20;
          subbutton.setText(data_.getPeriod() + "교시");
          // temp is both the mPeriod slot and this button's child index in the row.
          // openPeriodPickerFor relies on this to rewrite the right button.
          final int arrayP = temp;
          final int w = weekday;
            subbutton.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                openPeriodPickerFor((w-1), arrayP);
              }
            });
			subbutton.setLayoutParams(news);
			LinearLayout lltemp = (LinearLayout) v
					.findViewById(ViewIds.ll_item_addsubject_period);
			lltemp.addView(subbutton);
			// The minus button appears once the row holds two or more buttons.
			if (((LinearLayout) v.findViewById(ViewIds.ll_item_addsubject_period))
					.getChildCount() >= 2) {
				v.findViewById(ViewIds.btn_item_add_subject_minus).setVisibility(
						View.VISIBLE);
			}
          mPeriod[(weekday-1)][arrayP] = data_.getPeriod();
          // The next entry of the same weekday goes into the next slot.
          temp++;
		}
        } else {
            // With no stored rows to rebuild, the mode becomes EDIT_NONE. Saving then runs the
            // duplicate-name check and deletes by the typed name instead of mOriginalName.
            mode = mode == EDIT ? EDIT_NONE : mode;
            View v = getLayoutInflater().inflate(LayoutIds.item_add_subject, null);
            final LinearLayout layout = (LinearLayout) v.findViewById(ViewIds.ll_item_addsubject_period);
            ImageButton plusButton = (ImageButton) v.findViewById(ViewIds.btn_item_add_subject_plus);
            final ImageButton minusButton = (ImageButton) v.findViewById(ViewIds.btn_item_add_subject_minus);
            minusButton.setVisibility(View.INVISIBLE);
            TextView tvWeekDay = (TextView) v.findViewById(ViewIds.tv_item_add_subject_weekday);
            // Builds a single row for the tapped weekday.
            tvWeekDay.setText(weekDayName(week));

		switch (week) {
		case 1:
			imgMonday.setBackgroundResource(DrawableIds.schedule_week_bg_p);
			tvMonday.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 2:
			imgTuesday.setBackgroundResource(DrawableIds.schedule_week_bg_p);
			tvTuesday.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 3:
			imgWednesday.setBackgroundResource(DrawableIds.schedule_week_bg_p);
			tvWednesday.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 4:
			imgThursday.setBackgroundResource(DrawableIds.schedule_week_bg_p);
			tvThursday.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 5:
			imgFriday.setBackgroundResource(DrawableIds.schedule_week_bg_p);
			tvFriday.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 6:
			imgSaturday.setBackgroundResource(DrawableIds.schedule_week_bg_p);
			tvSaturday.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 7:
			imgSunday.setBackgroundResource(DrawableIds.schedule_week_bg_p);
			tvSunday.setTextColor(Color.parseColor("#ffffff"));
			break;
		}
            // This row uses EditWeekDayPlusListener, which takes the 1-based weekday.
            plusButton.setOnClickListener(new EditWeekDayPlusListener(this, layout, week, minusButton));
            final int day = week;
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int last = layout.getChildCount() - 1;
                    View subjectView = layout.getChildAt(last);
                    mPeriod[day-1][layout.getChildCount() - 1] = -1;
                    layout.removeView(subjectView);
                    if (layout.getChildCount() <= 1) {
                        minusButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        mLayoutWeekDaySelectPeriod[week-1] = v;
        llDaySelection.addView(v);
        // The row's only button shows the tapped period and uses slot 0.
        Button subbutton = new Button(this);

          LinearLayout.LayoutParams news =
              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT, 1);
          subbutton.setBackgroundResource(DrawableIds.schedule_entry_btn_bg);
          subbutton.setTextColor(Color.parseColor("#ffffff"));
          Resources r = getResources();
          int width = (int) r.getDimension(DimenRes.schedule_add_btn_width);
          int height = (int) r.getDimension(DimenRes.schedule_add_btn_height);
          news.width = width;
          news.height = height;
          news.leftMargin = 20;
          news.rightMargin = 20;
          subbutton.setText(period + "교시");
          final int p = period;
          final int w = week;
            subbutton.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                openPeriodPickerFor((w-1), 0);
              }
            });
          subbutton.setLayoutParams(news);
        LinearLayout lltemp = (LinearLayout) v.findViewById(ViewIds.ll_item_addsubject_period);
          lltemp.addView(subbutton);
          // Records the tapped period in slot 0, so saving without changes writes this one period.
          mPeriod[(week-1)][0] = p;
      }
    }
  }

  /**
   * Moves the check mark to the tapped colour: it stores the tag, shows the check at tag - 1, and
   * clears the previous check unless the same colour was tapped again. Example: from colour 3,
   * tapping colour 7 sets mtempSubjectColor to 7, checks index 6 and clears index 2.
   */
  private class ColorPickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      // On the first pick there is no earlier check mark to clear.
      if(mtempSubjectColor == 0) {
        mtempSubjectColor = (int) view.getTag();
        imgSelectedColor[mtempSubjectColor-1].setImageResource(DrawableIds.schedule_timetable_color_check);
      } else {
        int pre_color = mtempSubjectColor;
        mtempSubjectColor = (int) view.getTag();
        imgSelectedColor[mtempSubjectColor-1].setImageResource(DrawableIds.schedule_timetable_color_check);
        if (pre_color != mtempSubjectColor) {
          imgSelectedColor[pre_color-1].setImageDrawable(null);
        }
      }
    }
  }

  /**
   * Builds a row for the 0-based day with one button on the lowest free period in slot 0, and
   * registers the row. When no period is free it shows a toast and returns before registering, so
   * the day stays unselected and setDaySelectState leaves it grey.
   */
  private void addWeekRow(String tvwd, final int day, String[] weekDayPeriodList) {
    View v = getLayoutInflater().inflate(LayoutIds.item_add_subject, null);
    TextView tvWeekDay = (TextView) v.findViewById(ViewIds.tv_item_add_subject_weekday);
    tvWeekDay.setText(tvwd);
    final LinearLayout layout = (LinearLayout) v.findViewById(ViewIds.ll_item_addsubject_period);

    int p = findFreePeriod(day);
    if (p == -1) {
      // weekDayName is 1-based, so the 0-based day is shifted by one.
      Toast.makeText(this, weekDayName(day+1) + "의 과목을 추가할 교시가 없습니다.", Toast.LENGTH_SHORT).show();
      return;
    }
    Button subbutton = new Button(this);
    LinearLayout.LayoutParams news = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

    subbutton.setBackgroundResource(DrawableIds.schedule_entry_btn_bg);
    subbutton.setTextColor(Color.parseColor("#ffffff"));
    Resources r = getResources();
    int width = (int) r.getDimension(DimenRes.schedule_add_btn_width);
    int height = (int) r.getDimension(DimenRes.schedule_add_btn_height);
    news.width = width;
    news.height = height;
    news.leftMargin = 20;
    news.rightMargin = 20;
    subbutton.setText(p + "교시");
    subbutton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // This first button always edits slot 0.
        openPeriodPickerFor(day, 0);
      }
    });
    subbutton.setLayoutParams(news);
    layout.addView(subbutton);

    mPeriod[day][0] = p;

    final ImageButton minusButton = (ImageButton) v.findViewById(ViewIds.btn_item_add_subject_minus);
    ImageButton plusButton = (ImageButton) v.findViewById(ViewIds.btn_item_add_subject_plus);

    minusButton.setVisibility(View.INVISIBLE);

    // NewWeekDayPlusListener takes the 0-based day, unlike the listeners used for rows rebuilt in
    // onCreate.
    plusButton.setOnClickListener(new NewWeekDayPlusListener(this, layout, day, minusButton));
    minusButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
            int last = layout.getChildCount() - 1;
            View subjectView = layout.getChildAt(last);
            // The child count before removal is the removed button's slot.
            mPeriod[day][layout.getChildCount() - 1] = -1;
            layout.removeView(subjectView);
            if (layout.getChildCount() <= 1) {
                minusButton.setVisibility(View.INVISIBLE);
            }
        }
    });

    mLayoutWeekDaySelectPeriod[day] = v;
    llDaySelection.addView(v);
  }

  /**
   * Toggles the row for the 0-based day. It adds a row when none exists; otherwise it removes the
   * row and clears all four slots, so a deselected day adds nothing on save.
   */
  private void selectDay(String tvwd, final int day, String[] weekDayPeriodList) {
    if (mLayoutWeekDaySelectPeriod[day] == null) {
      addWeekRow(tvwd, day, weekDayPeriodList);
    } else {
      llDaySelection.removeView(mLayoutWeekDaySelectPeriod[day]);
      mLayoutWeekDaySelectPeriod[day] = null;
      mPeriod[day][0] = 0;
      mPeriod[day][1] = 0;
      mPeriod[day][2] = 0;
      mPeriod[day][3] = 0;
    }
  }

  /**
   * Returns the lowest 1-based period on the 0-based dayIndex that no other subject holds and no
   * slot of this subject uses, or -1 when none is left. Example: with mPeriods 5,
   * mSubjectList[0][0] set and mPeriod[0] = {2, 0, 0, 0}, period 1 is taken, period 2 is in use,
   * and 3 is returned.
   */
  int findFreePeriod(int dayIndex) {
    for (int p = 0; p < mPeriods; p++) {
      if (mSubjectList[dayIndex][p] == null) {
        boolean isUsed = false;
        for (int c = 0; c < 4; c++) {
          // The empty markers 0 and -1 never count as used.
          if (mPeriod[dayIndex][c] > 0 && mPeriod[dayIndex][c] == p + 1) {
            isUsed = true;
          }
        }
        if (!isUsed) {
          return p + 1;
        }
      }
    }
    return -1;
  }

  /**
   * Takes a 1-based weekday and returns null for any value outside 1 to 7.
   */
  String weekDayName(int day) {
    switch (day) {
      case 1: return "월요일";
      case 2: return "화요일";
      case 3: return "수요일";
      case 4: return "목요일";
      case 5: return "금요일";
      case 6: return "토요일";
      case 7: return "일요일";
      default: return null;
    }
  }

  /**
   * Called after selectDay, so it reflects the toggled state, including a row that addWeekRow
   * declined to add.
   */
  private void setDaySelectState(TextView tvDay, ImageView imgDay, int day) {
    if (mLayoutWeekDaySelectPeriod[day] == null) {
      imgDay.setBackgroundResource(DrawableIds.schedule_week_bg_n);
      tvDay.setTextColor(Color.parseColor("#999999"));
    } else {
      imgDay.setBackgroundResource(DrawableIds.schedule_week_bg_p);
      tvDay.setTextColor(Color.parseColor("#ffffff"));
    }
  }

  /**
   * Lists the free periods of the 0-based dayIndex by the same rule as findFreePeriod. The choice
   * is written to slot castId and onto the castId-th button of that day's row. The period already
   * on the tapped button is in mPeriod too, so it is not offered. Example: with mPeriods 5,
   * another subject at period 1 and slots {2, 3}, the list is 4교시 and 5교시, and choosing the second
   * writes 5.
   */
  void openPeriodPickerFor(final int dayIndex, final int castId) {
    String[] items = new String[mPeriods];
    // Maps each list position to its period number, since the list skips taken periods.
    int[] periodValues = new int[mPeriods];
    int count = 0;
    for (int p = 0; p < mPeriods; p++) {
      if (mSubjectList[dayIndex][p] == null) {
        boolean isUsed = false;
        for (int c = 0; c < 4; c++) {
          if (mPeriod[dayIndex][c] > 0 && mPeriod[dayIndex][c] == p + 1) {
            isUsed = true;
          }
        }
        if (!isUsed) {
          int pValue = p + 1;
          items[count] = pValue + "교시";
          periodValues[count] = pValue;
          count++;
        }
      }
    }
    // With no free period, a toast is shown and no dialog opens.
    if (count == 0) {
      Toast.makeText(this, "선택할 교시가 없습니다. 교시가 꽉 차있습니다.", Toast.LENGTH_SHORT).show();
      return;
    }
    // Keeps only the filled entries, so the dialog has no empty items.
    final String[] finalItems = new String[count];
    System.arraycopy(items, 0, finalItems, 0, count);
    
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("교시를 선택하세요");
    builder.setItems(finalItems, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        mPeriod[dayIndex][castId] = periodValues[which];
        // Requires a registered row for dayIndex whose castId-th child is the button of that slot.
        LinearLayout ll = (LinearLayout) mLayoutWeekDaySelectPeriod[dayIndex]
            .findViewById(ViewIds.ll_item_addsubject_period);
        Button b = (Button) ll.getChildAt(castId);
        b.setText(periodValues[which] + "교시");
        dialog.dismiss();
      }
    });
    builder.show();
  }

}
