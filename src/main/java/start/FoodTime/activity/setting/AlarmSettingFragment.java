/*
 * Shows the push-notification settings screen and keeps a two-level tree of toggle switches in
 * step with flags stored through PushAlarmSetting. Each leaf switch mirrors one stored key, each
 * group switch is on only when all its leaves are, and the master switch follows the three group
 * switches. onClick writes flags and then refreshSwitches reloads every switch from storage; the
 * same reload runs on resume and when the host drawer closes. When the view is destroyed the
 * current choices are sent to the server, keyed by user index when a user is known and by device
 * ID otherwise.
 */
package start.FoodTime.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;
import start.FoodTime.ui.ToggleSwitch;

import app.api2.ServerApi;

import http.ResponseCallback;

public class AlarmSettingFragment extends Fragment implements DrawerLayout.DrawerListener, View.OnClickListener {

	private ScrollView grantScrollView;
	private LinearLayout deniedLayout;

	/**
	 * The arrays hold 3 group switches (schedule, board, notice), 3 schedule leaves, 2 board
	 * leaves and 1 event leaf; they are filled in onCreateView, so refreshSwitches and onClick
	 * must not run before it.
	 */
	private ToggleSwitch[] topSwitches = new ToggleSwitch[3];
	private ToggleSwitch[] scheduleSwitches = new ToggleSwitch[3];
	private ToggleSwitch[] boardSwitches = new ToggleSwitch[2];
	private ToggleSwitch[] eventSwitches = new ToggleSwitch[1];
	private ToggleSwitch masterSwitch = null;
	/**
	 * Read once in onCreateView and reused in onDestroyView for the per-user request.
	 */
	private int userIdx = 0;

	public static AlarmSettingFragment newInstance() {

		// The arguments Bundle is empty; the fragment takes no input.
		Bundle args = new Bundle();

		AlarmSettingFragment fragment = new AlarmSettingFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {

	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Reloads all switches and the permission-dependent layout from stored values whenever the
		// host drawer closes.
		refreshSwitches();
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	private void refreshSwitches() {
		// Shows the switch list only when notification permission is granted, otherwise the denied
		// layout; the switches below are updated in both cases.
		if (AppUtils.checkNotificationPermission(getActivity()) == true) {
			deniedLayout.setVisibility(View.GONE);
			grantScrollView.setVisibility(View.VISIBLE);
		} else {
			grantScrollView.setVisibility(View.GONE);
			deniedLayout.setVisibility(View.VISIBLE);
		}

		scheduleSwitches[0].setChecked(PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Dday));
		scheduleSwitches[1].setChecked(PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Promise));
		scheduleSwitches[2].setChecked(PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Homework));
		// Leaves are set before their group is synced, and all groups before the master, because
		// syncGroupSwitch reads isChecked of the switches just set. Example: Dday on, Promise off,
		// Homework on leaves the schedule group off, which in turn keeps the master off.
		syncGroupSwitch(topSwitches[0], scheduleSwitches);

		boardSwitches[0].setChecked(PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Community));
		boardSwitches[1].setChecked(PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Report));
		syncGroupSwitch(topSwitches[1], boardSwitches);

		eventSwitches[0].setChecked(PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Event));
		syncGroupSwitch(topSwitches[2], eventSwitches);

		syncGroupSwitch(masterSwitch, topSwitches);
	}

	// 하위 스위치가 모두 켜져 있을 때만 그룹 스위치를 켬
	private void syncGroupSwitch(ToggleSwitch groupSwitch, ToggleSwitch[] listSwitches) {
		// Starts true, so an empty array would turn the group on; the loop stops at the first
		// unchecked switch.
		boolean flag = true;

		for (ToggleSwitch switchOne : listSwitches) {
			if (switchOne.isChecked() == false) {
				flag = false;
				break;
			}
		}

		groupSwitch.setChecked(flag);
	}

	@Override
	public void onClick(View view) {
		// Each branch stores the opposite of what the clicked switch reports through isChecked,
		// and group branches write that same value to every key they cover. Example: if the master
		// reports checked, all nine keys are stored false and refreshSwitches then shows every
		// switch off.
		if (view.getId() == ViewIds.tsMaster) {        // 전체
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Dday, !masterSwitch.isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Promise, !masterSwitch.isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Homework, !masterSwitch.isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Community, !masterSwitch.isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Report, !masterSwitch.isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Event, !masterSwitch.isChecked());
			// Update, Point and Notice have no switch on this screen but are written along with all
			// the others.
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Update, !masterSwitch.isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Point, !masterSwitch.isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Notice, !masterSwitch.isChecked());

			((MainActivity) getActivity()).refreshDrawer();
		} else if (view.getId() == ViewIds.tsSchedule) {
			// Writes only the three schedule keys; board and event keys are untouched, and the
			// master switch changes only through the later refreshSwitches.
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Dday, !topSwitches[0].isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Promise, !topSwitches[0].isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Homework, !topSwitches[0].isChecked());
		} else if (view.getId() == ViewIds.tsDday) {
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Dday, !scheduleSwitches[0].isChecked());
		} else if (view.getId() == ViewIds.tsPromise) {
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Promise, !scheduleSwitches[1].isChecked());
		} else if (view.getId() == ViewIds.tsHomework) {
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Homework, !scheduleSwitches[2].isChecked());
		} else if (view.getId() == ViewIds.tsBoardReply) {
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Community, !topSwitches[1].isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Report, !topSwitches[1].isChecked());
		} else if (view.getId() == ViewIds.tsCommunity) {
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Community, !boardSwitches[0].isChecked());
		} else if (view.getId() == ViewIds.tsReport) {
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Report, !boardSwitches[1].isChecked());
		} else if (view.getId() == ViewIds.tsNotice) {
			// The notice group writes Event, Update, Point and Notice, but its own switch is derived
			// from Event alone.
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Event, !topSwitches[2].isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Update, !topSwitches[2].isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Point, !topSwitches[2].isChecked());
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Notice, !topSwitches[2].isChecked());
		} else if (view.getId() == ViewIds.tsEvent) {
			PushAlarmSetting.setValue(requireContext(), PushAlarmSetting.Key.Event, !eventSwitches[0].isChecked());
		}

		// The handler never sets switches directly; this reload from storage decides what every
		// leaf, group and master switch shows afterwards.
		refreshSwitches();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.fragment_alarmsetting, container, false);

		// Google Analytics
		String className = this.getClass().getName();
		Tracker t = ((GlobalApplication) getActivity().getApplication()).getTracker();
		t.setScreenName(GlobalApplication.getScreenName(className));    // 이 앱 내의 화면이름이 포함된 전체 클래스명과, 업무별 화면명을 넣어줌
		t.send(new ScreenViewBuilder().build());            // 트랙커 정보 전송

		grantScrollView = (ScrollView)rootView.findViewById(ViewIds.sv_alarm_grant);
		deniedLayout = (LinearLayout)rootView.findViewById(ViewIds.ll_alarm_denied);
		// Opens the system app-details page for this package; onResume refreshes the layout when
		// the user comes back.
		rootView.findViewById(ViewIds.tv_alarm_app_move).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", requireActivity().getPackageName(), null));
				startActivity(intent);
			}
		});

		userIdx = UserPrefs.getUserIdx(getContext());

		((MainActivity)getActivity()).setDrawerListener(this);

		// Every switch uses this fragment as its click listener, and onClick tells them apart by
		// view ID.
		masterSwitch = rootView.findViewById(ViewIds.tsMaster);
		masterSwitch.setOnClickListener(this);

		topSwitches[0] = rootView.findViewById(ViewIds.tsSchedule);
		topSwitches[0].setOnClickListener(this);

		scheduleSwitches[0] = rootView.findViewById(ViewIds.tsDday);
		scheduleSwitches[0].setOnClickListener(this);
		scheduleSwitches[1] = rootView.findViewById(ViewIds.tsPromise);
		scheduleSwitches[1].setOnClickListener(this);
		scheduleSwitches[2] = rootView.findViewById(ViewIds.tsHomework);
		scheduleSwitches[2].setOnClickListener(this);

		topSwitches[1] = rootView.findViewById(ViewIds.tsBoardReply);
		topSwitches[1].setOnClickListener(this);

		boardSwitches[0] = rootView.findViewById(ViewIds.tsCommunity);
		boardSwitches[0].setOnClickListener(this);
		boardSwitches[1] = rootView.findViewById(ViewIds.tsReport);
		boardSwitches[1].setOnClickListener(this);

		topSwitches[2] = rootView.findViewById(ViewIds.tsNotice);
		topSwitches[2].setOnClickListener(this);

		eventSwitches[0] = rootView.findViewById(ViewIds.tsEvent);
		eventSwitches[0].setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		((MainActivity)getActivity()).removeDrawerListener(this);
		// The channel, update and point flags are sent as stored on the device.
		Boolean bPushReceive = PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Channel);
		// bNotice holds the stored Update flag and bUpdate the stored Point flag; they are passed
		// in that order after the event switch value.
		Boolean bNotice = PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Update);
		Boolean bUpdate = PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Point);

		// A login state or a stored positive user index selects the per-user request with the
		// userIdx read in onCreateView; otherwise the request is keyed by device ID. The leaf
		// flags come from the switches, which hold the values set by the last refreshSwitches.
		if (UserPrefs.isLoginState(getContext()) ||
				UserPrefs.getUserIdx(getContext()) > 0) {
			ServerApi.setPushSetting(userIdx, bPushReceive, scheduleSwitches[0].isChecked(),
					scheduleSwitches[1].isChecked(), scheduleSwitches[2].isChecked(),
					boardSwitches[0].isChecked(), boardSwitches[1].isChecked(), eventSwitches[0].isChecked(), bNotice, bUpdate, new ResponseCallback() {
						@Override
						public void onResponse(int code, String response) {
							if (code == 200) {
								try {
									JSONObject json = new JSONObject(response);

									json.getInt("error");

								} catch (JSONException e) {
								}
							}
						}
					});
		} else {
			// Any exception from reading the device ID or building the request is caught and
			// dropped, so teardown continues.
			try {
				ServerApi.setPushSettingNUser(MemberInfo.getDeviceID(getContext()), bPushReceive, scheduleSwitches[0].isChecked(),
						scheduleSwitches[1].isChecked(), scheduleSwitches[2].isChecked(),
						boardSwitches[0].isChecked(), boardSwitches[1].isChecked(), eventSwitches[0].isChecked(), bNotice, bUpdate, new ResponseCallback() {
							@Override
							public void onResponse(int code, String response) {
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
			catch (Exception e) {

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshing here also updates the permission-dependent layout after returning from the
		// system settings page.
		refreshSwitches();
	}
}
