/*
 * Sends an analytics screen view for each activity that extends this class, and reports activity
 * start and stop to Google Analytics. onCreate builds the screen name from the package name, the
 * activity's local class name and a bracketed label chosen per activity, some taken from intent
 * extras. It then sends that name through the app tracker, and activities that match no label get
 * a bare name.
 */
package start.FoodTime.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import start.FoodTime.ApplicationEx;
import start.FoodTime.FoodTimeActivity;
import start.FoodTime.Reply;
import start.FoodTime.TrackerId;
import start.FoodTime.agreeNjoin;
import start.FoodTime.allergy;
import start.FoodTime.category.CategoryNames;
import start.FoodTime.comDocument;
import start.FoodTime.comList;
import start.FoodTime.comNewTT;
import start.FoodTime.comView;
import start.FoodTime.community;
import start.FoodTime.ddayset;
import start.FoodTime.profile;
import start.FoodTime.readMe;
import start.FoodTime.readMe2;
import start.FoodTime.schedule;
import start.FoodTime.searchTT;
import start.FoodTime.setMode;
import start.FoodTime.setSchoolv;
import start.FoodTime.setTimeTable;
import start.FoodTime.timeset;
import start.FoodTime.viewTT;

public class BaseActivity extends Activity {

	/**
	 * Puts a space before the label and wraps it in square brackets, so a label X gives " [X]".
	 */
	private String formatTitleSuffix(String value) {
		return String.format(" [%s]", value);
	}
	
	/**
	 * Compares the local class name with each screen class's simple name. The main activity, and
	 * any name with no match, get an empty suffix.
	 */
	private String getScreenSuffix(String activityName) {
		String suffix = "";
		
		if(activityName.equals(FoodTimeActivity.class.getSimpleName())) {
			suffix = "";
		} else if(activityName.equals(community.class.getSimpleName())) {
			suffix = formatTitleSuffix("커뮤니티");
		} else if(activityName.equals(readMe.class.getSimpleName())) {
			suffix = formatTitleSuffix("간단 사용법");
		} else if(activityName.equals(setMode.class.getSimpleName())) {
			// The category label comes from the "nc" extra, which defaults to 0 when it is absent.
			suffix = formatTitleSuffix(CategoryNames.getName(getIntent().getIntExtra("nc", 0)));
		} else if(activityName.equals(comList.class.getSimpleName())
				|| activityName.equals(searchTT.class.getSimpleName())
				|| activityName.equals(comView.class.getSimpleName())) {
			// These three screens share the "subject" extra, and when it is missing no label is
			// added.
			String subject = getIntent().getStringExtra("subject");
			
			if(subject == null) {
				suffix = "";
			} else {
				suffix = formatTitleSuffix(subject);
			}
		} else if(activityName.equals(allergy.class.getSimpleName())) {
			suffix = formatTitleSuffix("알러지 설정");
		} else if(activityName.equals(ddayset.class.getSimpleName())) {
			suffix = formatTitleSuffix("D-day 설정");
		} else if(activityName.equals(schedule.class.getSimpleName())) {
			suffix = formatTitleSuffix("학사 일정");
		} else if(activityName.equals(setSchoolv.class.getSimpleName())) {
			int type = getIntent().getIntExtra("type", 0);
			// A "type" extra of 0, or no extra at all, means school setup, and any other value
			// means meal search.
			suffix = formatTitleSuffix(type == 0 ? "학교 설정" : "식단 검색");
		} else if(activityName.equals(setTimeTable.class.getSimpleName())) {
			suffix = formatTitleSuffix("시간표 설정");
		} else if(activityName.equals(viewTT.class.getSimpleName())) {
			suffix = formatTitleSuffix("시간표");
		} else if(activityName.equals(readMe2.class.getSimpleName())) {
			suffix = formatTitleSuffix("시간표 기능 설명");
		} else if(activityName.equals(timeset.class.getSimpleName())) {
			suffix = formatTitleSuffix("시간표[내보내기|가져오기|삭제하기]");
		} else if(activityName.equals(comNewTT.class.getSimpleName())) {
			int type = getIntent().getIntExtra("type", 0);
			// Type values other than 0, 1 and 2 leave the suffix empty.
			switch(type) {
			case 0:
				suffix = formatTitleSuffix("시간표 공유");
			break;
			case 1:
				suffix = formatTitleSuffix("시간표 수정");
			break;
			case 2:
				suffix = formatTitleSuffix("시간표 검색");
			break;
			}
		} else if(activityName.equals(profile.class.getSimpleName())) {
			suffix = formatTitleSuffix("프로필");
		} else if(activityName.equals(comDocument.class.getSimpleName())) {
			suffix = formatTitleSuffix("새글쓰기");
		} else if(activityName.equals(agreeNjoin.class.getSimpleName())) {
			suffix = formatTitleSuffix("커뮤니티 이용약관");
		} else if(activityName.equals(Reply.class.getSimpleName())) {
			suffix = formatTitleSuffix("댓글쓰기|댓글수정");
		}
		
		return suffix;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String activityName = getLocalClassName();
        // For the profile screen this gives the package name, a dot, "profile" and then " [프로필]".
        String screenName = String.format("%s.%s%s", getPackageName(), 
        		activityName, getScreenSuffix(activityName));
		// The cast needs the application object to be an ApplicationEx, and the tracker is fetched
		// again on every create.
		Tracker tracker = ((ApplicationEx) getApplication()).getTracker(TrackerId.APP_TRACKER);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
		// Stop is reported before the superclass call, while onStart reports after its superclass
		// call.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}
}
