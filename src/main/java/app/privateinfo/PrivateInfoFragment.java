/*
 * Lets a signed-in member edit their profile: up to three schools, nickname, email, phone number,
 * profile image and allergy info. onCreateView binds the views and reads the stored schools and
 * settings, then calls loadMemberInfo to fill the form. Click handlers then change shared fields
 * such as school1 to school3, schoolCount, phoneNumber and profileImageUrl. Email and phone each
 * take two server calls, one to send a code and one to check it, with a 180-second countdown
 * driven by a Handler. Save checks the flags set along the way and calls saveMemberInfo, which
 * writes the values locally on success and returns to the main screen.
 */
package app.privateinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import analytics.ScreenViewBuilder;
import analytics.Tracker;
import app.api2.ServerApi;
import app.util.AesCipher;
import app.util.AppUtils;
import app.util.BadWordFilter;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import http.ResponseCallback;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.resource.ArrayRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import school2.SchoolSetting;
import app.storage.AllergyDao;
import app.storage.ScheduleDatabase;
import app.storage.SchoolDatabase;
import com.bumptech.glide.request.RequestOptions;

import java.net.URLDecoder;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.intro.SelectSchoolFragment;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.register.SearchSchoolDialogFragment;
import start.FoodTime.activity.member.register.SelectAllergyFragment;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;
import start.FoodTime.util.ImageUtil;

/**
 * Serves as the shared click listener for the school rows, the plus and minus icons, the save
 * button and the email buttons; other controls get their own anonymous listeners in onCreateView.
 */
public class PrivateInfoFragment extends Fragment implements View.OnClickListener {
	private LinearLayout school2Layout;
	private LinearLayout school3Layout;
	private TextView school2NameText;
	private TextView school3NameText;
	private LinearLayout schoolLayout1;
	private LinearLayout schoolLayout2;
	private LinearLayout schoolLayout3;
	/**
	 * Up to three chosen schools, kept in order; minus clicks shift later ones up so the filled
	 * slots stay at the front.
	 */
	private SchoolSetting school1;
	private SchoolSetting school2;
	private SchoolSetting school3;
	private TextView school1NameText;
	/**
	 * Number of school rows shown, from 0 to 3; refreshSchoolViews uses it for row visibility, and
	 * a row may be counted while its school is still null.
	 */
	private int schoolCount;
	private SchoolDatabase prefsHelper = null;

	private TextView emailText;
	private LinearLayout emailCertAfter;
	private TextView emailModifyButton;
	private LinearLayout emailCertBefore;
	private EditText emailInput;
	private TextView emailCheckButton;
	private LinearLayout emailCertLayout;
	private EditText emailCertInput;
	private TextView emailCertCheckButton;
	/**
	 * Set true in onCreateView for three login types; the save check then skips email
	 * verification.
	 */
	private boolean emailVerifiable;

	private LinearLayout phoneCertAfter;
	private TextView phoneCertNumberText;
	private TextView phoneCertModifyButton;
	private LinearLayout phoneCertLayout;
	private EditText phoneCertCodeInput;
	private LinearLayout mandatoryPhoneCertBefore;
	private EditText phoneNumberInput;
	private TextView phoneCertCheckButton;
	private CheckBox phoneNoneCheckBox;
	/**
	 * The phone number last accepted by the server in sendPhoneNumber, or the stored one; an empty
	 * string means no phone.
	 */
	private String phoneNumber;
	private LinearLayout phoneCertInputLayout;

	/**
	 * Id of the first school at load time; saveMemberInfo compares it to decide whether to delete
	 * stored schedule data.
	 */
	private int originalSchoolId;

	private EditText nicknameInput;
	/**
	 * Both start true and are cleared only when the user begins a change, so an untouched contact
	 * counts as verified on save.
	 */
	private boolean emailVerified;
	private boolean phoneVerified;

	private TextView characterTab;
	private TextView pictureTab;

	private LinearLayout characterPanel;
	private LinearLayout picturePanel;

	/**
	 * School type of the current list; picking a school of another type restarts the list (see
	 * selectSchool).
	 */
	private int studentType;
	private int authType;

	private ImageButton allergyToggle;
	private boolean allergyEnabled;
	private FrameLayout allergyContainer;

	private SearchSchoolDialogFragment schoolSearchDialog;
	private SelectAllergyFragment allergyFragment;

	private RelativeLayout[] characterLayouts;
	private ImageView[] characterChecks;
	private ImageView myPictureView;

	private String profileImageUrl;
	/**
	 * Set once a character or picture is chosen or loaded; save will not proceed while it is
	 * false.
	 */
	private boolean imageSelected;

	/**
	 * Set by a successful server nickname check and cleared on every text change, so a check
	 * covers only the exact text it was run on.
	 */
	private boolean nicknameChecked;

	/**
	 * Seconds left on the phone code countdown; stopPhoneTimer resets it to 180.
	 */
	private int certSecondsLeft;
	private boolean phoneTimerRunning;
	private int emailSecondsLeft;
	private boolean emailTimerRunning;
	private LinearLayout birthdayLayout;
	private TextView birthYearText;
	private TextView birthMonthText;
	private TextView birthDayText;
	private final Handler phoneTimerHandler;
	private final Runnable phoneTimerTask;
	private final Handler emailTimerHandler;
	private final Runnable emailTimerTask;

	public PrivateInfoFragment() {
		prefsHelper = null;
		initialCount = 1;
		phoneTimerRunning = false;
		phoneTimerHandler = new Handler();
		// Each run ticks once, then re-posts itself one second later while the flag is set, so
		// clearing phoneTimerRunning ends the chain after the current tick.
		phoneTimerTask = new Runnable() {
			@Override
			public void run() {
				tickPhoneTimer();
				if (phoneTimerRunning) {
					phoneTimerHandler.postDelayed(phoneTimerTask, 1000);
				}
			}
		};
		emailTimerRunning = false;
		emailTimerHandler = new Handler();
		// The same self-posting one-second loop, used for the email code countdown.
		emailTimerTask = new Runnable() {
			@Override
			public void run() {
				tickEmailTimer();
				if (emailTimerRunning) {
					emailTimerHandler.postDelayed(emailTimerTask, 1000);
				}
			}
		};
		imageSelected = false;
		profileImageUrl = null;
		originalSchoolId = 0;
		nicknameInput = null;
		emailVerifiable = false;
		emailVerified = true;
		phoneNumber = "";
		phoneVerified = true;
		characterTab = null;
		pictureTab = null;
		characterPanel = null;
		picturePanel = null;
		authType = 0;
		allergyToggle = null;
		allergyEnabled = false;
		allergyContainer = null;
		schoolSearchDialog = null;
		allergyFragment = null;
		// Seven slots, matching the seven character views bound in onCreateView and the tags 1 to
		// 7.
		characterLayouts = new RelativeLayout[7];
		characterChecks = new ImageView[7];
		myPictureView = null;
		nicknameChecked = false;
		certSecondsLeft = 180;
		emailSecondsLeft = 180;
	}

	private final int initialCount;

	/**
	 * Asks the server whether the address is in use and reads "uid" from the JSON reply. A value
	 * of 0 or 1 goes on to send the code, a value above 1 reports the address as taken, and a
	 * negative value or unparsable JSON reports failure. On the send path the loading dialog stays
	 * open, and the callback in sendEmailCert dismisses it.
	 */
	private void checkEmailDuplicate(final String email) {
		LoadingDialog.show(getActivity());
		ServerApi.checkEmail(email, new ResponseCallback() {
			@Override
			public void onResponse(int i, final String s) {
				if (i != 200) {
					LoadingDialog.dismiss();
					DialogUtils.show(getActivity(), getString(StringRes.auth_email_fail));
					return;
				}
				try {
					JSONObject jsonobject = new JSONObject(s);
					int j = jsonobject.getInt("uid");
					if (j == 0 || j == 1) {
						sendEmailCert(email);
					} else if (j > 1) {
						LoadingDialog.dismiss();
						DialogUtils.show(getActivity(), getString(StringRes.auth_email_already));
						emailInput.requestFocus();
					} else {
						LoadingDialog.dismiss();
						DialogUtils.show(getActivity(), getString(StringRes.auth_email_fail));
						return;
					}
				} catch (JSONException jsonexception) {
					LoadingDialog.dismiss();
					DialogUtils.show(getActivity(), getString(StringRes.auth_email_fail));
				}
			}
		});
	}

	/**
	 * Returns true when schoolObject has the same id, grade string and class string as either of
	 * the other slots; null slots are skipped. For example, the same school with grade 2 class 3
	 * and grade 2 class 4 is not a duplicate.
	 */
	private boolean isDuplicateSchool(final SchoolSetting schoolObject, final SchoolSetting school2Object, final SchoolSetting school3Object) {
		boolean flag = false;
		if (school2Object != null) {
			flag = false;
			if (schoolObject.getId() == school2Object.getId()) {
				flag = false;
				if (schoolObject.getSchoolGrade().equals(school2Object.getSchoolGrade())) {
					flag = false;
					if (schoolObject.getSchoolClass().equals(school2Object.getSchoolClass())) {
						flag = true;
					}
				}
			}
			if (flag) {
				return true;
			}
		}
		if (school3Object == null) {
			return flag;
		}
		return schoolObject.getId() == school3Object.getId() && schoolObject.getSchoolGrade().equals(school3Object.getSchoolGrade()) && schoolObject.getSchoolClass().equals(school3Object.getSchoolClass());
	}

	/**
	 * If the pick's type differs from studentType, or no school is listed yet, the pick becomes
	 * the only school and this returns true, so the caller only refreshes. Otherwise it returns
	 * false and the caller places the pick in its own slot.
	 */
	private boolean selectSchool(SchoolSetting schoolobject) {
		if (studentType != schoolobject.getSchoolType() || schoolCount == 0) {
			studentType = schoolobject.getSchoolType();
			schoolCount = 1;
			school1 = schoolobject;
			school2 = null;
			school3 = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows only the name when grade or class is "0". Otherwise it joins name, grade plus grade
	 * label and class plus class label with spaces; grade "2" and class "3" give the name, "2"
	 * with the grade word, then "3" with the class word.
	 */
	private String getSchoolLabel(SchoolSetting schoolobject) {
		if (schoolobject.getSchoolGrade().equals("0") || schoolobject.getSchoolClass().equals("0")) {
			return schoolobject.getName();
		} else {
			return schoolobject.getName() + " " + schoolobject.getSchoolGrade() + getString(StringRes.main_grade) + " " + schoolobject.getSchoolClass() + getString(StringRes.main_class);
		}
	}

	/**
	 * Fills the form from stored member data; every view field must already be bound, so
	 * onCreateView calls this last.
	 */
	private void loadMemberInfo() {
		refreshSchoolViews();
		String nickname = MemberInfo.getNickName(getContext());
		if (nickname != null) {
			nicknameInput.setText(AppUtils.replaceString(nickname));
		}
		String phone = MemberInfo.getPhone(getContext());
		// With no stored phone, the entry form is shown and "no phone" is ticked; its listener
		// runs when the state actually changes, clears the number and counts phone as satisfied.
		if (TextUtils.isEmpty(phone)) {
			phoneCertAfter.setVisibility(View.GONE);
			mandatoryPhoneCertBefore.setVisibility(View.VISIBLE);
			phoneNoneCheckBox.setChecked(true);
		} else {
			phoneCertNumberText.setText(phone);
			phoneNumber = phone;
			phoneVerified = true;
			// The handler acts only while the button shows the modify label; after a successful
			// code check sendPhoneCertNumber changes that text, so later taps do nothing.
			phoneCertModifyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (getString(StringRes.join_cert_modify).equals(phoneCertModifyButton.getText().toString())) {
						phoneVerified = false;
						phoneCertAfter.setVisibility(View.GONE);
						mandatoryPhoneCertBefore.setVisibility(View.VISIBLE);
						phoneNumberInput.setText(phoneNumber);
					}
				}
			});
		}
		String birth = UserPrefs.getBirthDay(getContext());
		if (!TextUtils.isEmpty(birth)) {
			// Expects three dash-separated parts, year-month-day; any other split leaves the
			// birthday row as the layout set it.
			String[] days = birth.split("-");
			if (days.length == 3) {
				birthdayLayout.setVisibility(View.VISIBLE);
				birthYearText.setText(days[0] + " " + getString(StringRes.join_birth_year));
				birthMonthText.setText(days[1] + " " + getString(StringRes.join_birth_month));
				birthDayText.setText(days[2] + " " + getString(StringRes.join_birth_day));
			}
		}
		// The stored image mode picks which tab opens; a value other than the two known modes
		// leaves the tabs and imageSelected unchanged.
		int i = MemberInfo.getImageMode(getContext());
		if (i == MemberInfo.MYPICTURE) {
			showPictureTab();
			imageSelected = true;

			// The built options are not used; Glide loads the picture below.
			new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(200)).build();

			profileImageUrl = MemberInfo.getProfileImageUrl(getContext());

			if (!TextUtils.isEmpty(profileImageUrl)) {
				Glide.with(getContext())
					.load(profileImageUrl)
					.apply(RequestOptions.circleCropTransform())
					.into(myPictureView);
			}

		} else if (i == MemberInfo.CHARACTER) {
			showCharacterTab();
			imageSelected = true;
			int j = MemberInfo.getImageNumber(getContext());
			// Stored number n from 1 to 7 marks check n-1 and sets the URL ending in cha_0n.png;
			// for example 3 marks index 2 and gives cha_03.png. A number outside 1 to 7 marks
			// nothing and leaves profileImageUrl as it was.
			for (int k = 0; k < characterChecks.length; k++) {
				characterChecks[k].setBackgroundResource(0);
				if (k == j - 1) {
					characterChecks[k].setBackgroundResource(DrawableIds.mypage_profile_img_check);
					profileImageUrl = "https://pub.server.example:8443/img/cha_0" + j + ".png";
					MemberInfo.setImageNumber(getContext(), j);
				}
			}
		}
		// Any stored allergy info turns the toggle on and shows the selector.
		if (new AllergyDao(getContext()).getAlleryInfo() != null) {
			allergyEnabled = true;
			allergyContainer.setVisibility(View.VISIBLE);
			allergyToggle.setImageResource(DrawableIds.common_toggle_on);
		}
	}

	/**
	 * Hides rows 2 and 3, then shows rows up to schoolCount; a counted row whose school is null
	 * shows blank text. For example, count 2 with school2 null shows an empty second row waiting
	 * for a pick.
	 */
	private void refreshSchoolViews() {
		school2Layout.setVisibility(View.GONE);
		school3Layout.setVisibility(View.GONE);
		if (schoolCount > 0 && school1 != null) {
			school1NameText.setText(getSchoolLabel(school1));
			if (schoolCount > 1) {
				school2Layout.setVisibility(View.VISIBLE);
				if (school2 != null) {
					school2NameText.setText(getSchoolLabel(school2));
					if (schoolCount > 2) {
						school3Layout.setVisibility(View.VISIBLE);
						if (school3 != null) {
							school3NameText.setText(getSchoolLabel(school3));
						} else {
							school3NameText.setText("");
						}
					} else {
						school3NameText.setText("");
					}
				} else {
					school2NameText.setText("");
				}
			} else {
				school2NameText.setText("");
			}
		} else {
			school1NameText.setText("");
		}
	}

	/**
	 * The typed code must parse as an int, so "12a" is rejected before any request is sent; the
	 * server checks the code against the given address.
	 */
	private void requestEmailCert(final String selectedSchool) {
		final String certCode = emailCertInput.getText().toString();
		Integer code = Integer.valueOf(0);
		if (TextUtils.isEmpty(certCode)) {
			Toast.makeText(getContext(), StringRes.join_check_email_cert, Toast.LENGTH_SHORT).show();
			emailCertInput.requestFocus();
			return;
		}
		try {
			code = Integer.valueOf(Integer.parseInt(certCode));
		} catch (Exception e) {
			Toast.makeText(getContext(), StringRes.join_check_email_cert_re, Toast.LENGTH_SHORT).show();
			emailCertInput.requestFocus();
			return;
		}
		// Random value the server mixes into its encrypted reply
		final String nonce = String.valueOf(new SecureRandom().nextDouble());
		LoadingDialog.show(getActivity());
		// The reply's "error" field is decrypted with AesCipher, the nonce is removed, and the
		// rest is compared to "0"; only then is email marked verified and the countdown stopped.
		// Any other reply shows the URL-decoded "message".
		ServerApi.sendEmailCert(selectedSchool, 2, code.intValue(), MemberInfo.getDeviceID(getContext()), nonce, new ResponseCallback() {
			public void onResponse(int i, final String s) {
				LoadingDialog.dismiss();
				if (i == 200) {
					try {
						JSONObject jsonobject = new JSONObject(s);
						if (AesCipher.AES_Decode(jsonobject.getString("error")).replace(nonce, "").equals("0")) {
							stopEmailTimer();
							emailVerified = true;
							DialogUtils.show(getActivity(), getString(StringRes.join_check_email_cert_ok));
							emailCertBefore.setVisibility(View.GONE);
							emailCertLayout.setVisibility(View.GONE);
							emailCertAfter.setVisibility(View.VISIBLE);
							emailText.setText(selectedSchool);
							// After success the modify button shows the done label and stops
							// taking clicks.
							emailModifyButton.setText(StringRes.join_cert_ok);
							emailModifyButton.setClickable(false);
						} else {
							String error = URLDecoder.decode(jsonobject.getString("message"), "UTF-8");
							DialogUtils.show(getActivity(), error);
						}
					} catch (Exception e) {
						DialogUtils.show(getActivity(), getString(StringRes.join_check_email_cert_re));
					}
				} else {
					DialogUtils.show(getActivity(), getString(StringRes.join_check_email_cert_re));
				}
			}
		});
	}

	/**
	 * allergyInfo is the fragment's string list when the toggle is on and a selection exists;
	 * otherwise it is "".
	 */
	private void saveMemberInfo() {
		final String allergyInfo = allergyEnabled && allergyFragment.getAlleryNumberList() != null ? allergyFragment.getAlleryStringList() : "";
		// Sends all form values in one request; nothing is written locally until the reply reports
		// error 0.
		ServerApi.editMemberInfo(UserPrefs.getUserIdx(getContext()), nicknameInput.getText().toString(), school1, school2, school3, phoneNumber, allergyInfo, schoolCount, profileImageUrl, studentType, authType, emailText.getText().toString(), new ResponseCallback() {
			@Override
			public void onResponse(int i, final String s) {
				if (i == 200) {
					try {
						JSONObject jsonobject = new JSONObject(s);
						// On error 0 the values are written locally and the screen switches to the
						// main drawer item at the end; any other reply shows the error toast.
						if (jsonobject.getInt("error") == 0) {
							Toast.makeText(getContext(), StringRes.modify_complete, Toast.LENGTH_SHORT).show();
							MemberInfo.setNickName(getContext(), nicknameInput.getText().toString());
							// Grade is parsed as an int; a non-numeric grade throws here, and the
							// catch below shows the error toast.
							MemberInfo.setGrade(getContext(), Integer.parseInt(school1.getSchoolGrade()));
							MemberInfo.setHalf(getContext(), school1.getSchoolClass());
							MemberInfo.setProfileImageUrl(getContext(), profileImageUrl);
							MemberInfo.setPhone(getContext(), phoneNumber);
							MemberInfo.setUserEmail(getContext(), emailText.getText().toString());
							UserPrefs.setStudentType(getContext(), studentType);
							UserPrefs.setAuthType(getContext(), authType);
							// Only school1 is stored in the school database; schools 2 and 3 are
							// sent to the server only.
							prefsHelper.setSchoolSetting(school1);
							((MainActivity) getActivity()).refreshDrawer();
							// Schedule rows are deleted only when the first school's id differs
							// from the one loaded.
							if (originalSchoolId != school1.getId()) {
								new ScheduleDatabase(getContext()).deleteSchoolSchedule();
							}
							String[] oldAllergies;
							if (allergyEnabled) {
								if (allergyFragment.getAlleryNumberList() != null) {
									oldAllergies = getContext().getResources().getStringArray(ArrayRes.allergy_list);
									if (oldAllergies != null) {
										String newAllergyInfo = "";
										// Turns the selected names into indexes of the
										// allergy_list array by comparing trimmed text. With the
										// array [A, B, C] and allergyInfo "A, C" the result is
										// "0,2,", trailing comma included; names not in the array
										// are dropped.
										String[] newAllergies = allergyInfo.split("\\,");
										for (int k = 0; k < newAllergies.length; k++) {
											if (!TextUtils.isEmpty(newAllergies[k])) {
												for (int m = 0; m < oldAllergies.length; m++) {
													if (newAllergies[k].trim().equals(oldAllergies[m].trim())) {
														newAllergyInfo += m + ",";
													}
												}
											}
										}
										new AllergyDao(getContext()).setAllergyInfo(newAllergyInfo);
									}
								}
							} else {
								// With allergies off, the stored info is cleared and a fresh
								// selector fragment replaces the old one, resetting its
								// selections.
								new AllergyDao(getContext()).setAllergyInfo("");
								allergyFragment = SelectAllergyFragment.newInstance();
								getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_privateinfo_selectallergy, allergyFragment).commit();
							}
							((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.MAIN);
						} else {
							Toast.makeText(getContext(), StringRes.error_modify, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getContext(), StringRes.error_modify, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getContext(), StringRes.error_modify, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Requests a code email for the address and dismisses the loading dialog opened by
	 * checkEmailDuplicate. On error 0 it starts the countdown, locks the address field and shows
	 * the code input.
	 */
	private void sendEmailCert(final String selectedSchool) {
		ServerApi.sendEmail(selectedSchool, 2, MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
			public void onResponse(int i, final String s) {
				LoadingDialog.dismiss();
				if (i == 200) {
					try {
						JSONObject jsonobject = new JSONObject(s);
						if (jsonobject.getInt("error") == 0) {
							Toast.makeText(getContext(), StringRes.join_check_email_cert, Toast.LENGTH_SHORT).show();
							startEmailTimer();
							emailInput.setEnabled(false);
							emailCertLayout.setVisibility(View.VISIBLE);
							emailCertInput.requestFocus();
						} else {
							String error = URLDecoder.decode(jsonobject.getString("message"), "UTF-8");
							DialogUtils.show(getActivity(), error);
						}
					} catch (Exception e) {
						DialogUtils.show(getActivity(), getString(StringRes.auth_email_send_fail));
					}
				} else {
					DialogUtils.show(getActivity(), getString(StringRes.auth_email_send_fail));
				}
			}
		});
	}

	/**
	 * Checks the typed code against phoneNumber, the number last accepted by sendPhoneNumber. On
	 * error 0 it stops the countdown, switches to the verified view and sets phoneVerified.
	 */
	private void sendPhoneCertNumber(final String certNumber) {
		ServerApi.sendCertNumber(2, MemberInfo.getDeviceID(getContext()), certNumber, UserPrefs.getUserIdx(getContext()), phoneNumber, new ResponseCallback() {
			public void onResponse(int i, final String s) {
				if (i == 200) {
					try {
						JSONObject jsonobject = new JSONObject(s);
						if (jsonobject.getInt("error") == 0) {
							stopPhoneTimer();
							phoneCertLayout.setVisibility(View.GONE);
							mandatoryPhoneCertBefore.setVisibility(View.GONE);
							phoneCertAfter.setVisibility(View.VISIBLE);
							phoneCertNumberText.setText(phoneNumber);
							phoneCertModifyButton.setText(StringRes.join_cert_ok);
							phoneVerified = true;
						} else {
							String error = URLDecoder.decode(jsonobject.getString("message"), "UTF-8");
							Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getContext(), StringRes.error_retry, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getContext(), StringRes.error_retry, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Asks the server to send a code. phoneNumber takes the new value only on error 0, so a failed
	 * request keeps the old number for the later code check.
	 */
	private void sendPhoneNumber(final String phoneNumberString) {
		ServerApi.sendPhoneNumber(2, MemberInfo.getDeviceID(getContext()), UserPrefs.getUserIdx(getContext()), phoneNumberString, new ResponseCallback() {
			public void onResponse(int i, final String s) {
				if (i == 200) {
					try {
						JSONObject jsonobject = new JSONObject(s);
						if (jsonobject.getInt("error") == 0) {
							phoneNumber = phoneNumberString;
							phoneCertLayout.setVisibility(View.VISIBLE);
							startPhoneTimer();
						} else {
							String error = URLDecoder.decode(jsonobject.getString("message"), "UTF-8");
							Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getContext(), StringRes.error_retry, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getContext(), StringRes.error_retry, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Highlights the character tab; if no image URL is set yet, it makes the stored character
	 * number the current choice, the same way loadMemberInfo does.
	 */
	private void showCharacterTab() {
		characterTab.setBackgroundResource(DrawableIds.mypage_profile_tab_bg_p);
		pictureTab.setBackgroundResource(DrawableIds.mypage_profile_tab_bg_n);
		characterTab.setTextColor(Color.WHITE);
		pictureTab.setTextColor(Color.BLACK);
		characterPanel.setVisibility(View.VISIBLE);
		picturePanel.setVisibility(View.GONE);
		int checkNumber = MemberInfo.getImageNumber(getContext());
		// An existing URL, including an uploaded picture's, is kept, so switching tabs alone does
		// not replace it.
		if (profileImageUrl == null) {
			for (int i = 0; i < characterChecks.length; i++) {
				characterChecks[i].setBackgroundResource(0);
				if (i == checkNumber - 1) {
					characterChecks[i].setBackgroundResource(DrawableIds.mypage_profile_img_check);
					profileImageUrl = "https://pub.server.example:8443/img/cha_0" + checkNumber + ".png";
					MemberInfo.setImageNumber(getContext(), checkNumber);
				}
			}
		}
	}

	private void showPictureTab() {
		characterTab.setBackgroundResource(DrawableIds.mypage_profile_tab_bg_n);
		pictureTab.setBackgroundResource(DrawableIds.mypage_profile_tab_bg_p);
		characterTab.setTextColor(Color.BLACK);
		pictureTab.setTextColor(Color.WHITE);
		picturePanel.setVisibility(View.VISIBLE);
		characterPanel.setVisibility(View.GONE);
	}

	/**
	 * Stopping first resets the count to 180 and removes any pending tick, so a restart never runs
	 * two chains at once.
	 */
	private void startEmailTimer() {
		stopEmailTimer();
		emailTimerRunning = true;
		emailTimerHandler.post(emailTimerTask);
	}

	private void startPhoneTimer() {
		stopPhoneTimer();
		phoneTimerRunning = true;
		phoneTimerHandler.post(phoneTimerTask);
	}

	private void stopEmailTimer() {
		emailTimerRunning = false;
		// Removing all callbacks drops the pending re-post; clearing the flag alone would still
		// let one queued tick run.
		emailTimerHandler.removeCallbacksAndMessages(null);
		emailSecondsLeft = 180;
	}

	private void stopPhoneTimer() {
		phoneTimerRunning = false;
		phoneTimerHandler.removeCallbacksAndMessages(null);
		certSecondsLeft = 180;
	}

	/**
	 * Puts minutes and seconds in the hint, so 75 gives 1 and 15. Each tick counts down by one. At
	 * 0, after showing 0 and 0, it stops and shows a dialog whose button hides the code row,
	 * clears it and unlocks the address field.
	 */
	private void tickEmailTimer() {
		emailCertInput.setHint(String.format(getString(StringRes.join_cert_time), Integer.valueOf(emailSecondsLeft / 60), Integer.valueOf(emailSecondsLeft % 60)));
		if (emailSecondsLeft > 0) {
			emailSecondsLeft--;
		} else {
			stopEmailTimer();
			DialogUtils.show(getActivity(), getString(StringRes.join_check_email_cert_time_over), StringRes.join_confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialoginterface, int j) {
					emailCertLayout.setVisibility(View.GONE);
					emailCertInput.setText("");
					emailInput.setEnabled(true);
					dialoginterface.dismiss();
				}
			});
		}
	}

	/**
	 * The same countdown for the phone code. At 0 the dialog offers resend, which calls
	 * sendPhoneNumber again with the last accepted number, or cancel, which hides the code row.
	 */
	private void tickPhoneTimer() {
		phoneCertCodeInput.setHint(String.format(getString(StringRes.join_cert_time), Integer.valueOf(certSecondsLeft / 60), Integer.valueOf(certSecondsLeft % 60)));
		if (certSecondsLeft > 0) {
			certSecondsLeft--;
		} else {
			stopPhoneTimer();
			DialogUtils.show(getContext(), getString(StringRes.join_cert_time_over), getString(StringRes.join_cert_number_re), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int j) {
					sendPhoneNumber(phoneNumber);
					dialoginterface.dismiss();
				}
			}, getString(StringRes.join_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int j) {
					phoneCertLayout.setVisibility(View.GONE);
					dialoginterface.dismiss();
				}
			});
		}
	}

	/**
	 * Request code 1 is the one onActivityResult matches to read the chosen image URL.
	 */
	private void openImagePicker(){
		final Intent intent = new Intent(getContext(), ImageUtil.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * The arguments bundle is empty; the fragment reads everything from stored member data.
	 */
	public static PrivateInfoFragment newInstance() {
		Bundle bundle = new Bundle();
		PrivateInfoFragment privateinfofragment = new PrivateInfoFragment();
		privateinfofragment.setArguments(bundle);
		return privateinfofragment;
	}

	/**
	 * Only request 1 with RESULT_OK is handled. The "url" extra becomes profileImageUrl, is shown
	 * rounded through Universal Image Loader, and is stored as the member's picture.
	 */
	public void onActivityResult(int i, int j, Intent intent) {
		super.onActivityResult(i, j, intent);
		if (j != Activity.RESULT_OK) {
			return;
		}
		switch (i) {
			case 1:
				String s = intent.getStringExtra("url");
				DisplayImageOptions imageoptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(200)).build();
				profileImageUrl = s;
				imageSelected = true;
				ImageLoader.getInstance().displayImage(s, myPictureView, imageoptions);
				MemberInfo.setMyPicture(getContext(), s);
				break;
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		// Plus fills the lowest empty slot before adding a row. An empty counted slot reopens its
		// search, a full last row raises schoolCount and opens search for the new row, and a
		// filled third school shows the maximum error.
		if (id == ViewIds.iv_fragment_privateinfo_plus) {
			if (schoolCount == 0) {
				// Calling onClick with a row view reuses that row's branch below; rows 1 to 3
				// carry ids ending in _school, _school1 and _school2.
				onClick(schoolLayout1);
				return;
			}
			if (schoolCount == 1) {
				if (school1 == null) {
					onClick(schoolLayout1);
					return;
				} else {
					schoolCount++;
					refreshSchoolViews();
					onClick(schoolLayout2);
					return;
				}
			}
			if (schoolCount == 2) {
				if (school2 == null) {
					onClick(schoolLayout2);
					return;
				} else {
					schoolCount++;
					refreshSchoolViews();
					onClick(schoolLayout3);
					return;
				}
			}
			if (school3 == null) {
				onClick(schoolLayout3);
				return;
			} else {
				DialogUtils.show(getActivity(), getString(StringRes.error_school_max));
				return;
			}
		}
		// Each row opens a new search dialog whose listener writes into that row's slot; all three
		// rows share the type-change listener.
		if (id == ViewIds.ll_fragment_privateinfo_school) {
			schoolSearchDialog = SearchSchoolDialogFragment.newInstance();
			schoolSearchDialog.setSchoolSelectedListener(new FirstSchoolSelectedListener());
			schoolSearchDialog.setStudentTypeListener(new StudentTypeChangeListener());
			schoolSearchDialog.setStudentType(studentType);
			schoolSearchDialog.show(getChildFragmentManager(), "SearchSchoolDialogFragment");
			return;
		}
		if (id == ViewIds.ll_fragment_privateinfo_school1) {
			schoolSearchDialog = SearchSchoolDialogFragment.newInstance();
			schoolSearchDialog.setSchoolSelectedListener(new SecondSchoolSelectedListener());
			schoolSearchDialog.setStudentTypeListener(new StudentTypeChangeListener());
			schoolSearchDialog.setStudentType(studentType);
			schoolSearchDialog.show(getChildFragmentManager(), "SearchSchoolDialogFragment");
			return;
		}
		if (id == ViewIds.ll_fragment_privateinfo_school2) {
			schoolSearchDialog = SearchSchoolDialogFragment.newInstance();
			schoolSearchDialog.setSchoolSelectedListener(new ThirdSchoolSelectedListener());
			schoolSearchDialog.setStudentTypeListener(new StudentTypeChangeListener());
			schoolSearchDialog.setStudentType(studentType);
			schoolSearchDialog.show(getChildFragmentManager(), "SearchSchoolDialogFragment");
			return;
		}
		if (id == ViewIds.iv_fragment_privateinfo_minus) {
			// The first minus shifts every school up one slot, so A, B, C with count 3 becomes B,
			// C, null with count 2; the last remaining school cannot be removed.
			if (schoolCount > 1) {
				school1 = school2;
				school2 = school3;
				school3 = null;
				schoolCount--;
				refreshSchoolViews();
				return;
			} else {
				Toast.makeText(getContext(), StringRes.error_school_min, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Removing row 2 moves school3 up into its place.
		if (id == ViewIds.iv_fragment_privateinfo_minus1) {
			school2 = school3;
			school3 = null;
			schoolCount--;
			refreshSchoolViews();
			return;
		}
		if (id == ViewIds.iv_fragment_privateinfo_minus2) {
			school3 = null;
			schoolCount--;
			refreshSchoolViews();
			return;
		}
		if (id == ViewIds.btn_fragment_privateinfo_save) {
			// Save checks run in this order and stop at the first failure: first school, nickname
			// present, server check of a changed nickname, email (unless emailVerifiable), phone,
			// then image choice and URL.
			if (schoolCount == 0 || school1 == null) {
				schoolCount = 0;
				Toast.makeText(getContext(), StringRes.error_school_none, Toast.LENGTH_SHORT).show();
				return;
			}
			if (nicknameInput.getText().toString().isEmpty()) {
				Toast.makeText(getContext(), StringRes.error_nickname_input, Toast.LENGTH_SHORT).show();
				nicknameInput.requestFocus();
				return;
			}
			// An unchanged nickname needs no server check.
			if (!nicknameInput.getText().toString().equals(MemberInfo.getNickName(getContext())) && !nicknameChecked) {
				Toast.makeText(getContext(), StringRes.error_nickname_change, Toast.LENGTH_SHORT).show();
				nicknameInput.requestFocus();
				return;
			}
			if (!emailVerifiable && !emailVerified) {
				Toast.makeText(getContext(), StringRes.join_check_email, Toast.LENGTH_SHORT).show();
				emailInput.requestFocus();
				return;
			}
			if (!phoneVerified) {
				Toast.makeText(getContext(), StringRes.error_phone_auth, Toast.LENGTH_SHORT).show();
				phoneNumberInput.requestFocus();
				return;
			}
			if (!imageSelected) {
				Toast.makeText(getContext(), StringRes.error_profile, Toast.LENGTH_SHORT).show();
				return;
			}
			if (profileImageUrl == null) {
				Toast.makeText(getContext(), StringRes.error_profile, Toast.LENGTH_SHORT).show();
				return;
			}
			saveMemberInfo();
		} else {
			// Modify clears the shown address and sets emailVerified false, so save requires a new
			// verification unless emailVerifiable is set.
			if (id == ViewIds.tv_fragment_private_email_cert_modify) {
				emailVerified = false;
				emailCertAfter.setVisibility(View.GONE);
				emailText.setText("");
				emailCertBefore.setVisibility(View.VISIBLE);
				return;
			}
			if (id == ViewIds.btn_fragment_private_email_check) {
				String email = emailInput.getText().toString();
				if (!TextUtils.isEmpty(email)) {
					// A true result from AppUtils.checkEmail is treated here as an invalid address
					// and blocks the request.
					if (AppUtils.checkEmail(email)) {
						Toast.makeText(getContext(), StringRes.join_check_email_error, Toast.LENGTH_SHORT).show();
						emailInput.requestFocus();
						return;
					} else {
						checkEmailDuplicate(email);
						return;
					}
				} else {
					Toast.makeText(getContext(), StringRes.auth_email_input, Toast.LENGTH_SHORT).show();
					emailInput.requestFocus();
					return;
				}
			}
			if (id == ViewIds.btn_fragment_private_email_cert_check) {
				// Passes the address from the input field, which sendEmailCert locked, together
				// with the typed code.
				requestEmailCert(emailInput.getText().toString());
			}
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The school database helper is opened here; saveMemberInfo uses it on success.
		prefsHelper = new SchoolDatabase(getContext());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reports a screen view to the tracker under a name derived from this class.
		final View view = inflater.inflate(LayoutIds.fragment_privateinfo, container, false);
		String classname = PrivateInfoFragment.this.getClass().getName();
		Tracker tracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
		tracker.setScreenName(GlobalApplication.getScreenName(classname));
		tracker.send(new ScreenViewBuilder().build());
		school2Layout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_privateinfo_school1_layout);
		school3Layout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_privateinfo_school2_layout);
		school1NameText = (TextView) view.findViewById(ViewIds.tv_fragment_privateinfo_schoolname);
		school2NameText = (TextView) view.findViewById(ViewIds.tv_fragment_privateinfo_schoolname1);
		school3NameText = (TextView) view.findViewById(ViewIds.tv_fragment_privateinfo_schoolname2);
		schoolLayout1 = (LinearLayout) view.findViewById(ViewIds.ll_fragment_privateinfo_school);
		schoolLayout1.setOnClickListener(this);
		schoolLayout2 = (LinearLayout) view.findViewById(ViewIds.ll_fragment_privateinfo_school1);
		schoolLayout2.setOnClickListener(this);
		schoolLayout3 = (LinearLayout) view.findViewById(ViewIds.ll_fragment_privateinfo_school2);
		schoolLayout3.setOnClickListener(this);
		view.findViewById(ViewIds.iv_fragment_privateinfo_plus).setOnClickListener(this);
		view.findViewById(ViewIds.iv_fragment_privateinfo_minus).setOnClickListener(this);
		view.findViewById(ViewIds.iv_fragment_privateinfo_minus1).setOnClickListener(this);
		view.findViewById(ViewIds.iv_fragment_privateinfo_minus2).setOnClickListener(this);
		// Loads up to three stored schools by index; a count above 3 fills only the first three.
		schoolCount = MemberInfo.getSchoolCount(getContext());
		for (int i = 0; i < schoolCount; i++) {
			if (i == 0) {
				school1 = MemberInfo.getSchoolMain(getContext(), 0);
			} else if (i == 1) {
				school2 = MemberInfo.getSchoolMain(getContext(), 1);
			} else if (i == 2) {
				school3 = MemberInfo.getSchoolMain(getContext(), 2);
			}
		}
		// Requires at least one stored school; with none, school1 is still null at this point.
		originalSchoolId = school1.getId();
		authType = UserPrefs.getAuthType(getContext());
		studentType = UserPrefs.getStudentType(getContext());
		nicknameInput = (EditText) view.findViewById(ViewIds.etx_fragment_privateinfo_nickname);
		nicknameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit invalidates an earlier successful check.
				nicknameChecked = false;
			}
		});
		view.findViewById(ViewIds.btn_fragment_privateinfo_nickname_check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String nickname = nicknameInput.getText().toString();
				// Rejects names containing any of a fixed set of reserved words, checking the
				// Latin ones case-insensitively, before the filter or the server is asked.
				if (nickname.contains("관리자") || nickname.contains("김급식") || nickname.contains("장급식") || nickname.contains("최급식") || nickname.contains("예시교육") || nickname.contains("샘플교육") || nickname.contains("운영자") || nickname.contains("책임자") || nickname.toLowerCase().contains("sampleedu") || nickname.toLowerCase().contains("exampleedu")) {
					Toast.makeText(getContext(), StringRes.error_nickname, Toast.LENGTH_SHORT).show();
					nicknameInput.requestFocus();
					return;
				}
				BadWordFilter badwordfilter = new BadWordFilter();
				// The filter returns the matched word, or an empty string when there is none; the
				// match is shown in the toast.
				String filteredWord = badwordfilter.Filter(nickname, getContext());
				if (!filteredWord.equals("")) {
					Toast.makeText(getContext(), "'" + filteredWord + "' " + getString(StringRes.error_word), Toast.LENGTH_SHORT).show();
					nicknameInput.requestFocus();
					return;
				}
				ServerApi.checkNickName(nickname, new ResponseCallback() {
					@Override
					public void onResponse(int i, final String s) {
						// Non-200 replies and unparsable JSON are ignored without a message,
						// leaving nicknameChecked false.
						if (i != 200) {
							return;
						}
						try {
							JSONObject jsonobject = new JSONObject(s);
							int j = jsonobject.getInt("uid");
							// A "uid" above 0 means the name is already taken.
							if (j > 0) {
								Toast.makeText(getContext(), StringRes.error_nickname_another, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getContext(), StringRes.nickname_possible, Toast.LENGTH_SHORT).show();
								nicknameChecked = true;
							}
						} catch (JSONException e) {
						}
					}
				});
			}
		});
		emailCertAfter = (LinearLayout) view.findViewById(ViewIds.ll_fragment_private_email_cert_after);
		emailText = (TextView) view.findViewById(ViewIds.tv_fragment_private_email_cert);
		emailModifyButton = (TextView) view.findViewById(ViewIds.tv_fragment_private_email_cert_modify);
		emailModifyButton.setOnClickListener(this);
		emailCertBefore = (LinearLayout) view.findViewById(ViewIds.ll_fragment_private_email_cert_before);
		emailInput = (EditText) view.findViewById(ViewIds.etx_fragment_private_email);
		emailCheckButton = (TextView) view.findViewById(ViewIds.btn_fragment_private_email_check);
		emailCheckButton.setOnClickListener(this);
		emailCertLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_private_email_cert);
		emailCertInput = (EditText) view.findViewById(ViewIds.etx_fragment_private_email_cert);
		emailCertCheckButton = (TextView) view.findViewById(ViewIds.btn_fragment_private_email_cert_check);
		emailCertCheckButton.setOnClickListener(this);
		MemberInfo.RegisterType registertype = UserPrefs.getLoginType(getContext());
		// Three login types set emailVerifiable. For the others, a stored address is shown as
		// verified, and an empty one requires verification.
		if (MemberInfo.RegisterType.EMAIL.equals(registertype) || MemberInfo.RegisterType.NAVER.equals(registertype) || MemberInfo.RegisterType.FACEBOOK.equals(registertype)) {
			emailVerifiable = true;
		} else {
			emailVerifiable = false;
		}
		if (!emailVerifiable) {
			String userEmail = MemberInfo.getUserEmail(getContext());
			if (TextUtils.isEmpty(userEmail)) {
				emailVerified = false;
				emailCertBefore.setVisibility(View.VISIBLE);
			} else {
				emailCertAfter.setVisibility(View.VISIBLE);
				emailText.setText(userEmail);
			}
		} else {
			emailText.setText(MemberInfo.getUserEmail(getContext()));
		}
		mandatoryPhoneCertBefore = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_phone_cert_before);
		phoneCertInputLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_phone_cert_before_etx);
		phoneNumberInput = (EditText) view.findViewById(ViewIds.etx_fragment_privateinfo_phonenumber);
		phoneCertCheckButton = (TextView) view.findViewById(ViewIds.btn_fragment_mandatory_phone_check);
		phoneCertCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This local variable shadows the field; the field changes only when the server
				// accepts the number.
				String phoneNumber = phoneNumberInput.getText().toString();
				if (phoneNumber.length() == 0) {
					Toast.makeText(getContext(), StringRes.error_phone, Toast.LENGTH_SHORT).show();
					phoneNumberInput.requestFocus();
				} else if (phoneNumber.length() < 10) {
					Toast.makeText(getContext(), StringRes.error_phone_correct, Toast.LENGTH_SHORT).show();
					phoneNumberInput.requestFocus();
				} else {
					sendPhoneNumber(phoneNumber);
				}
			}
		});
		phoneNoneCheckBox = (CheckBox) view.findViewById(ViewIds.cb_fragment_mandatory_phone_none);
		phoneNoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
				// Checking "no phone" empties the number, disables entry, stops any countdown and
				// counts phone as satisfied; unchecking requires verification again.
				if (isChecked) {
					phoneNumberInput.setText("");
					phoneNumberInput.setEnabled(false);
					phoneCertCheckButton.setVisibility(View.INVISIBLE);
					phoneCertInputLayout.setBackgroundResource(DrawableIds.rect_join_disable);
					phoneNumber = "";
					phoneVerified = true;
					stopPhoneTimer();
					phoneCertLayout.setVisibility(View.GONE);
				} else {
					phoneNumberInput.setEnabled(true);
					phoneCertCheckButton.setVisibility(View.VISIBLE);
					phoneCertInputLayout.setBackgroundResource(DrawableIds.rect_join);
					phoneVerified = false;
				}
			}
		});
		phoneCertAfter = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_phone_cert_after);
		phoneCertNumberText = (TextView) view.findViewById(ViewIds.tv_fragment_mandatory_phone_cert_number);
		phoneCertModifyButton = (TextView) view.findViewById(ViewIds.tv_fragment_mandatory_phone_cert_modify);
		phoneCertLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_phone_cert);
		phoneCertCodeInput = (EditText) view.findViewById(ViewIds.etx_fragment_mandatory_memberinfo_cert);
		view.findViewById(ViewIds.btn_fragment_mandatory_cert_check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String certText = phoneCertCodeInput.getText().toString();
				if (certText.length() == 0) {
					Toast.makeText(getContext(), StringRes.error_auth_number, Toast.LENGTH_SHORT).show();
					phoneCertCodeInput.requestFocus();
				} else {
					sendPhoneCertNumber(certText);
				}
			}
		});
		characterPanel = (LinearLayout) view.findViewById(ViewIds.ll_fragment_privateinfo_selectcharacter);
		picturePanel = (LinearLayout) view.findViewById(ViewIds.ll_fragment_privateinfo_selectimg);
		characterTab = (TextView) view.findViewById(ViewIds.tv_fragment_privateinfo_selectcharacter);
		characterTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCharacterTab();
				// Tab clicks save the chosen image mode at once, before the form is saved.
				MemberInfo.setImageMode(getContext(), MemberInfo.CHARACTER);
			}
		});
		pictureTab = (TextView) view.findViewById(ViewIds.tv_fragment_privateinfo_selectimg);
		pictureTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPictureTab();
				MemberInfo.setImageMode(getContext(), MemberInfo.MYPICTURE);
			}
		});
		characterLayouts[0] = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_privateinfo_cha_01);
		characterLayouts[0].setOnClickListener(new CharacterSelectListener());
		// Tags 1 to 7 are the character numbers that CharacterSelectListener reads.
		characterLayouts[0].setTag(1);
		characterLayouts[1] = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_privateinfo_cha_02);
		characterLayouts[1].setOnClickListener(new CharacterSelectListener());
		characterLayouts[1].setTag(2);
		characterLayouts[2] = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_privateinfo_cha_03);
		characterLayouts[2].setOnClickListener(new CharacterSelectListener());
		characterLayouts[2].setTag(3);
		characterLayouts[3] = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_privateinfo_cha_04);
		characterLayouts[3].setOnClickListener(new CharacterSelectListener());
		characterLayouts[3].setTag(4);
		characterLayouts[4] = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_privateinfo_cha_05);
		characterLayouts[4].setOnClickListener(new CharacterSelectListener());
		characterLayouts[4].setTag(5);
		characterLayouts[5] = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_privateinfo_cha_06);
		characterLayouts[5].setOnClickListener(new CharacterSelectListener());
		characterLayouts[5].setTag(6);
		characterLayouts[6] = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_privateinfo_cha_07);
		characterLayouts[6].setOnClickListener(new CharacterSelectListener());
		characterLayouts[6].setTag(7);
		characterChecks[0] = (ImageView) view.findViewById(ViewIds.img_fragment_privateinfo_cha_01_select);
		characterChecks[1] = (ImageView) view.findViewById(ViewIds.img_fragment_privateinfo_cha_02_select);
		characterChecks[2] = (ImageView) view.findViewById(ViewIds.img_fragment_privateinfo_cha_03_select);
		characterChecks[3] = (ImageView) view.findViewById(ViewIds.img_fragment_privateinfo_cha_04_select);
		characterChecks[4] = (ImageView) view.findViewById(ViewIds.img_fragment_privateinfo_cha_05_select);
		characterChecks[5] = (ImageView) view.findViewById(ViewIds.img_fragment_privateinfo_cha_06_select);
		characterChecks[6] = (ImageView) view.findViewById(ViewIds.img_fragment_privateinfo_cha_07_select);
		myPictureView = (ImageView) view.findViewById(ViewIds.img_fragment_privateinfo_mypicture);
		myPictureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openImagePicker();
			}
		});
		// The allergy selector is always attached; the toggle only shows or hides its container.
		allergyFragment = SelectAllergyFragment.newInstance();
		getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_privateinfo_selectallergy, allergyFragment).commit();
		allergyContainer = (FrameLayout) view.findViewById(ViewIds.fl_fragment_privateinfo_selectallergy);
		allergyToggle = (ImageButton) view.findViewById(ViewIds.btn_fragment_privateinfo_allergy);
		allergyToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				if (allergyEnabled) {
					allergyEnabled = false;
					view.findViewById(ViewIds.fl_fragment_privateinfo_selectallergy).setVisibility(View.GONE);
					allergyToggle.setImageResource(DrawableIds.common_toggle_off);
				} else {
					allergyEnabled = true;
					view.findViewById(ViewIds.fl_fragment_privateinfo_selectallergy).setVisibility(View.VISIBLE);
					allergyToggle.setImageResource(DrawableIds.common_toggle_on);
					// The scroll is posted so it runs on a later pass of the message loop, after
					// the container becomes visible, and brings it to the bottom.
					final ScrollView scroll = (ScrollView) view.findViewById(ViewIds.sv_fragment_privateinfo);
					scroll.post(new Runnable() {
						@Override
						public void run() {
							scroll.fullScroll(View.FOCUS_DOWN);
						}
					});
				}
			}
		});
		view.findViewById(ViewIds.btn_fragment_privateinfo_save).setOnClickListener(this);
		birthdayLayout = (LinearLayout) view.findViewById(ViewIds.ll_birthday);
		birthYearText = (TextView) view.findViewById(ViewIds.tv_birthday_year);
		birthMonthText = (TextView) view.findViewById(ViewIds.tv_birthday_month);
		birthDayText= (TextView) view.findViewById(ViewIds.tv_birthday_day);
		AppUtils.setKeyboardInsets(view);
		// Called last because it reads and writes the views bound above.
		loadMemberInfo();
		return view;
	}

	/**
	 * Stopping both timers drops their pending ticks, which would otherwise keep touching this
	 * fragment's views.
	 */
	public void onDestroy() {
		stopPhoneTimer();
		stopEmailTimer();
		super.onDestroy();
	}

	/**
	 * Marks the tapped character's check, clears the others and sets profileImageUrl to that
	 * character's image, so tag 5 gives cha_05.png; it also saves the number at once.
	 */
	private class CharacterSelectListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int checkNumber = (Integer) view.getTag();
			imageSelected = true;
			for (int i = 0; i < characterChecks.length; i++) {
				characterChecks[i].setBackgroundResource(0);
				if (i == checkNumber - 1) {
					characterChecks[i].setBackgroundResource(DrawableIds.mypage_profile_img_check);
					profileImageUrl = "https://pub.server.example:8443/img/cha_0" + checkNumber + ".png";
					MemberInfo.setImageNumber(getContext(), checkNumber);
				}
			}
		}
	}

	/**
	 * Fills slot 1. A type change or an empty list restarts the list through selectSchool, a pick
	 * matching slot 2 or 3 shows an error, and any other pick replaces school1.
	 */
	private class FirstSchoolSelectedListener implements SelectSchoolFragment.SchoolSelectedListener {
		@Override
		public void schoolSelected(SchoolSetting school) {
			schoolSearchDialog.dismiss();
			if (selectSchool(school)) {
				refreshSchoolViews();
			} else if (isDuplicateSchool(school, school2, school3)) {
				DialogUtils.show(getActivity(), getString(StringRes.error_register));
			} else {
				if (school1 == null) {
					schoolCount = 1;
				}
				school1 = school;
				refreshSchoolViews();
			}
		}
	}

	/**
	 * Switching the student type empties every slot and sets the count to 0, so save is refused
	 * until a school is picked.
	 */
	private class StudentTypeChangeListener implements SearchSchoolDialogFragment.StudentTypeListener {
		@Override
		public void setType(int i) {
			studentType = i;
			schoolCount = 0;
			school1 = null;
			school2 = null;
			school3 = null;
			refreshSchoolViews();
		}
	}

	/**
	 * Works like the slot 1 listener for slot 2, checked against slots 1 and 3; a null slot 2 sets
	 * the count to 2.
	 */
	private class SecondSchoolSelectedListener implements SelectSchoolFragment.SchoolSelectedListener {
		@Override
		public void schoolSelected(SchoolSetting school) {
			schoolSearchDialog.dismiss();
			if (selectSchool(school)) {
				refreshSchoolViews();
			} else if (isDuplicateSchool(school, school1, school3)) {
				DialogUtils.show(getActivity(), getString(StringRes.error_register));
			} else {
				if (school2 == null) {
					schoolCount = 2;
				}
				school2 = school;
				refreshSchoolViews();
			}
		}
	}

	/**
	 * Works like the slot 1 listener for slot 3, checked against slots 1 and 2; a null slot 3 sets
	 * the count to 3.
	 */
	private class ThirdSchoolSelectedListener implements SelectSchoolFragment.SchoolSelectedListener {
		@Override
		public void schoolSelected(SchoolSetting school) {
			schoolSearchDialog.dismiss();
			if (selectSchool(school)) {
				refreshSchoolViews();
			} else if (isDuplicateSchool(school, school1, school2)) {
				DialogUtils.show(getActivity(), getString(StringRes.error_register));
			} else {
				if (school3 == null) {
					schoolCount = 3;
				}
				school3 = school;
				refreshSchoolViews();
			}
		}
	}
}
