/*
 * Keeps the member's settings in one private SharedPreferences store, named by the app_name string
 * resource, through static get/set pairs. Each getter reads one key and falls back to a fixed
 * default. Each setter writes one key and commits. Phone and user email are passed through
 * AesCipher on the way in and out; the phone side also keeps an isPhoneAES flag, so a phone value
 * read while that flag is unset comes back as stored. Instance fields, with getters and setters of
 * the same names, hold a member record in memory only and never touch the preferences, so
 * setGrade(int) and setGrade(Context, int) do not affect each other. Two static flags, naverInit
 * and changeSchoolEnd, live only in memory for the life of the process.
 */
package start.FoodTime.object;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import school2.SchoolSetting;

import app.util.AesCipher;
import app.util.AppUtils;

import app.resource.StringRes;

import java.util.Calendar;

public class MemberInfo
{


	/**
	 * Key used only by the static getUserEmail/setUserEmail pair, whose values are encoded; it is
	 * a different key from EMAIL_KEY.
	 */
	public static final String USER_EMAIL = "userEmail";
	/**
	 * Process-wide flag that starts false and changes only through setNaverInit; it is not
	 * persisted, so each new process sees false again.
	 */
	public static boolean isNaverInit() {
		return naverInit;
	}

	public static void setNaverInit(boolean naverInit) {
		MemberInfo.naverInit = naverInit;
	}

	private static boolean naverInit = false;

	/**
	 * Starts true and is read and written only through getChangeSchoolEnd/setChangeSchoolEnd; it
	 * lives in memory and is not saved to the preferences.
	 */
	private static boolean changeSchoolEnd = true;

	public enum RegisterType
	{
		NONE
		, EMAIL
		, NAVER
		, KAKAO
		, FACEBOOK
	}

	/**
	 * Preference key strings; renaming one leaves any value already stored under the old string
	 * unreachable, and the matching getter then returns its default.
	 */
	public static final String ALLERGY_KEY = "allergy";
	public static final String CHANNEL_KEY = "channel";
	public static final String USERNAME_KEY = "username";
	public static final String SCHOOLID_KEY = "schoolId";
	public static final String EMAIL_KEY = "email";
	public static final String PASSWORD_KEY = "pwd";
	public static final String TELECOM_KEY = "telecom";
	public static final String PHONE_KEY = "phone";
	public static final String MKTFLAG_KEY = "mktFlag";
	public static final String MKTMYFLAG_KEY = "mktMyFlag";
	public static final String LOCATIONFLAG_KEY = "locationFlag";
	public static final String PRIVACYFLAG_KEY = "privacyFlag";
	public static final String TERMSFLAG_KEY = "termsFlag";
	public static final String SELINFOFLAG_KEY = "selInfoFlag";
	public static final String DEVICEID_KEY = "deviceId";
	public static final String JOINDATE_KEY = "joindate";
	public static final String MYPICTURE_KEY = "mypicture";
	public static final String CAMERA_SAVE = "cameraSave";
	public static final String LUNCH_TIME = "lunchTime";
	public static final String PROFILEIMAGE_KEY = "profileImage";
	public static final String NICKNAME_KEY = "nickname";
	/**
	 * The static getHalf/setHalf pair reads and writes only HALF_KEY_NEW ("class_new"), so a value
	 * kept under "class" is never seen by them.
	 */
	public static final String HALF_KEY = "class";
	public static final String HALF_KEY_NEW = "class_new";
	public static final String GRADE_KEY = "grade";
	public static final String IMAGENUMBER_KEY = "imagenumber";
	public static final String IMAGEMODE_KEY = "imagemode";
	public static final String SCH_FLG = "SCH_FLG";
	public static final String GENDER_KEY = "gender";
	public static final String SNSTOKEN_KEY = "snstoken";
	public static final String SNSTYPE_KEY = "snstype";

	/**
	 * Each key string equals its constant name; getNeisScCode, getNeisSchulCode and
	 * getNeisSchulCodeFood read these keys, with "" when the key is absent.
	 */
	public static final String ATPT_OFCDC_SC_CODE = "ATPT_OFCDC_SC_CODE";
	public static final String SD_SCHUL_CODE = "SD_SCHUL_CODE";
	public static final String FOOD_SCHUL_CODE = "FOOD_SCHUL_CODE";
	/**
	 * WOMEN has no initializer, so it is 0 by Java default, the same value as CHARACTER; these
	 * ints are public static but not final, so any code can reassign them.
	 */
	public static int WOMEN;
	public static int MAN = 1;
	public static int CHARACTER = 0;

	public static int MYPICTURE = 1;

	/**
	 * Instance state for an in-memory member record; email, password, userName, nickName and phone
	 * start null, while userEmail starts as "".
	 */
	private String email = null;
	private String password = null;
	private String authType;
	private String snsType;
	private String snsToken;
	private int schoolId;
	private String schoolName;
	/**
	 * Starts as "" so the instance getUserEmail returns an empty string, not null, before anything
	 * is set; the value is held as given, unlike the encoded static counterpart.
	 */
	private String userEmail = "";
	private String recommendId;
	private String deviceId;
	private String channel;
	private String userName = null;

	/**
	 * Returns the in-memory field, which is 0 until set; the static getGrade(Context) instead
	 * reports -1 for a grade never stored.
	 */
	public int getGrade()
	{
		return grade;
	}

	public String getHalf()
	{
		return half;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getPhone()
	{
		return phone;
	}

	public String getUserEmail()
	{
		return userEmail;
	}

	public void setGrade(int grade)
	{
		this.grade = grade;
	}

	public void setHalf(String half)
	{
		this.half = half;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setUserEmail(String userEmail)
	{
		this.userEmail = userEmail;
	}

	/**
	 * Ints and booleans here take Java defaults (0 and false) until their setters run.
	 */
	private String nickName = null;
	private int studentType;
	private String half;
	private int grade;
	private String phone = null;

	private String allergy;
	private boolean selectionFlag;
	private boolean marketingFlag;
	private boolean termsFlag;
	private int telecom;
	private String birthDay;
	private boolean adFlag;
	private int gender;

	/**
	 * Returns -1 when the key was never written, which lets callers tell "unset" apart from a
	 * stored 0.
	 */
	public static int getGrade(Context context)
	{
		// Every static accessor opens this same store: the file named by the app_name string, in
		// private mode, so all keys below share one namespace.
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		return pref.getInt(MemberInfo.GRADE_KEY, -1);
	}

	public static String getHalf(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to "" when unset, unlike getNickName, which yields null.
		return pref.getString(MemberInfo.HALF_KEY_NEW, "");
	}

	public static String getNickName(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		return pref.getString(MemberInfo.NICKNAME_KEY, null);
	}

	public static String getPhone(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Reads the raw stored text; an empty value is returned without any decode attempt.
		String phone = pref.getString(MemberInfo.PHONE_KEY, "");
		// Decodes only when the value is non-empty and isPhoneAES is true; for example, if the
		// stored text is non-empty but the flag was never set, that text is returned unchanged.
		if(!TextUtils.isEmpty(phone) && isPhoneEncrypted(context))
			phone = AesCipher.AES_Decode(phone);
		return phone;
	}

	public static String getUserEmail(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// There is no flag for email: any non-empty stored value always goes through AES_Decode,
		// so the key must only ever hold values written by setUserEmail.
		String userEmail = pref.getString(USER_EMAIL, "");
		if(!TextUtils.isEmpty(userEmail))
			userEmail = AesCipher.AES_Decode(userEmail);
		return userEmail;
	}

	public static void setGrade(Context context, int grade)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// commit writes synchronously before the call below runs, so the grade is on disk before
		// UserPrefs is updated.
		editor.putInt(MemberInfo.GRADE_KEY, grade);
		editor.commit();

		// Mirrors the grade into UserPrefs as text; for example, grade 3 is passed as "3".
		UserPrefs.setNonGrade(context, String.valueOf(grade));

	}

	public static void setHalf(Context context, String half)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(MemberInfo.HALF_KEY_NEW, half);
		editor.commit();
	}

	public static void setNickName(Context context, String nickName)
	{
		// What is stored is the result of AppUtils.replaceString, not the raw argument, so
		// getNickName returns that replaced form.
		nickName = AppUtils.replaceString(nickName);
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(MemberInfo.NICKNAME_KEY, nickName);
		editor.commit();
	}

	public static void setPhone(Context context, String phone)
	{
		// A null or empty phone skips both the flag and the encoding. Android treats putString
		// with null as removing the key, so getPhone then returns ""; an empty string is stored
		// as-is and read back as "".
		if(!TextUtils.isEmpty(phone))
		{
			// The flag is committed before the encoded value is written. No method here ever sets
			// it back to false, so once any non-empty phone has been saved, later reads always
			// decode.
			markPhoneEncrypted(context);
			phone = AesCipher.AES_Encode(phone);
		}

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(MemberInfo.PHONE_KEY, phone);
		editor.commit();
	}

	public static void setUserEmail(Context context, String userEmail)
	{
		// Only non-empty emails are encoded; null removes the key, and the static getter then
		// returns "".
		if(!TextUtils.isEmpty(userEmail))
			userEmail = AesCipher.AES_Encode(userEmail);

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(USER_EMAIL, userEmail);
		editor.commit();
	}

	private static boolean isPhoneEncrypted(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to false, so a store that never had a non-empty phone saved through setPhone is
		// read without decoding.
		return pref.getBoolean("isPhoneAES", false);
	}

	private static void markPhoneEncrypted(Context context)
	{
		// Only ever sets the flag to true.
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isPhoneAES", true);
		editor.commit();
	}

	public static boolean getChangeSchoolEnd()
	{
		return changeSchoolEnd;
	}

	public static String getDeviceID(Context context)
	{
		// A null context yields "" instead of a NullPointerException from context.getString;
		// setDeviceID has no such guard and needs a non-null context.
		if (context == null)
			return "";

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		return pref.getString(DEVICEID_KEY, "");
	}

	public static boolean getDormancy(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to false when the key has never been written.
		return pref.getBoolean("dormancy", false);
	}

	public static int getFoodImgPoint(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to 100 when unset.
		return pref.getInt("foodimgpoint", 100);
	}

	public static String getFoodImgPopup(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		return pref.getString("foodimgpopup", "");
	}

	public static String getFoodInfoLog(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to "y" when unset; setFoodInfoLog stores whatever string it is given.
		return pref.getString("foodinfolog", "y");
	}

	public static int getImageMode(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to 0 when unset.
		return pref.getInt(MemberInfo.IMAGEMODE_KEY, 0);
	}

	public static int getImageNumber(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to 1 when unset, unlike image mode, which defaults to 0.
		return pref.getInt(MemberInfo.IMAGENUMBER_KEY, 1);
	}

	public static String getInterestedChannel(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Returns null when unset.
		return pref.getString(MemberInfo.CHANNEL_KEY, null);
	}

	public static int getLunchTime(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to 4 when unset; setLunchTime stores any int as given, with no range check.
		return pref.getInt(LUNCH_TIME, 4);
	}

	public static String getMainPopupDate(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to "" when unset.
		return pref.getString("mainpopup", "");
	}

	public static String getMyPicture(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Returns null when unset.
		return pref.getString(MemberInfo.MYPICTURE_KEY, null);
	}

	public static String getNeisScCode(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		return pref.getString(MemberInfo.ATPT_OFCDC_SC_CODE, "");
	}

	public static String getNeisSchulCode(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		return pref.getString(MemberInfo.SD_SCHUL_CODE, "");
	}

	public static String getNeisSchulCodeFood(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		return pref.getString(MemberInfo.FOOD_SCHUL_CODE, "");
	}

	// month는 0부터 시작하기 때문에 +1
	public static String getPointDate(Context context)
	{
		// With a null context, the current date is built instead of reading the store, so a null
		// context and an absent key give different results.
		if (context == null)
		{
			Calendar c = Calendar.getInstance();
			// Parts are not zero-padded: Calendar.MONTH index 2 prints as 3, and day 5 prints as
			// 5, not 05.
			return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		}

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// With a context, this returns whatever setPointDate stored, or "" if nothing was stored;
		// the stored text has no required format.
		return pref.getString("pointdate", "");
	}

	public static String getProfileImageUrl(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		return pref.getString(MemberInfo.PROFILEIMAGE_KEY, null);
	}

	public static String getSchFlg(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		return pref.getString(MemberInfo.SCH_FLG, "");
	}

	public static int getSchoolCount(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// Defaults to 1 when unset.
		return pref.getInt("schoolcount", 1);
	}

	public static SchoolSetting getSchoolMain(Context context, int index)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		// The key carries the index; for example, index 0 reads "schoolmain0", which matches what
		// setSchoolMain writes for the same index.
		String strSchool = pref.getString("schoolmain" + index, "");
		// The stored string, or "" when the key is absent, is handed to
		// SchoolSetting.getSchoolSettingFromString, and its result is returned.
		if (strSchool != null)
			return SchoolSetting.getSchoolSettingFromString(strSchool);

		return new SchoolSetting();
	}

	public static void setChangeSchoolEnd(boolean b)
	{
		changeSchoolEnd = b;
	}

	public static void setDeviceID(Context context, String deviceId)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(DEVICEID_KEY, deviceId);
		editor.commit();
	}

	public static void setDormancy(Context context, boolean is)
	{
		// A null context returns silently and nothing is written; setFoodImgPoint,
		// setFoodImgPopup, setFoodInfoLog, setSchoolCount and setSchoolMain follow the same rule.
		if (context == null)
			return;

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("dormancy", is);
		editor.commit();
	}

	public static void setFoodImgPoint(Context context, int point)
	{
		if (context == null)
			return;

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("foodimgpoint", point);
		editor.commit();
	}

	public static void setFoodImgPopup(Context context, String date)
	{
		if (context == null)
			return;

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("foodimgpopup", date);
		editor.commit();
	}

	public static void setFoodInfoLog(Context context, String date)
	{
		if (context == null)
			return;

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("foodinfolog", date);
		editor.commit();
	}

	public static void setImageMode(Context context, int mode)
	{
		// Like most setters without a null check, this calls context.getString first, so it needs
		// a non-null context.
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(IMAGEMODE_KEY, mode);
		editor.commit();
	}

	public static void setImageNumber(Context context, int number)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(IMAGENUMBER_KEY, number);
		editor.commit();
	}

	public static void setInterestedChannel(Context context, String channel)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(CHANNEL_KEY, channel);
		editor.commit();
	}

	public static void setLunchTime(Context context, int minute)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(LUNCH_TIME, minute);
		editor.commit();
	}

	public static void setMainPopupDate(Context context, String date)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("mainpopup", date);
		editor.commit();
	}

	public static void setMyPicture(Context context, String is)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(MYPICTURE_KEY, is);
		editor.commit();
	}

	public static void setNeisScCode(Context context, String code)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(MemberInfo.ATPT_OFCDC_SC_CODE, code);
		editor.commit();
	}

	public static void setNeisSchulCode(Context context, String code)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(MemberInfo.SD_SCHUL_CODE, code);
		editor.commit();
	}

	public static void setNeisSchulCodeFood(Context context, String code)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(MemberInfo.FOOD_SCHUL_CODE, code);
		editor.commit();
	}

	public static void setPointDate(Context context, String date)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("pointdate", date);
		editor.commit();
	}

	public static void setProfileImageUrl(Context context, String url)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(MemberInfo.PROFILEIMAGE_KEY, url);
		editor.commit();
	}

	public static void setSchFlg(Context context, String width)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Stores the given string under SCH_FLG unchanged; getSchFlg returns "" until this runs.
		editor.putString(MemberInfo.SCH_FLG, width);
		editor.commit();
	}

	public static void setSchoolCount(Context context, int count)
	{
		if (context == null)
			return;

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Stored as given; getSchoolCount returns 1 when nothing has been written.
		editor.putInt("schoolcount", count);
		editor.commit();
	}

	public static void setSchoolMain(Context context, SchoolSetting schoolSetting, int index)
	{
		if (context == null)
			return;

		SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The setting is serialized with getStringFromSchoolSetting under "schoolmain" + index, so
		// getSchoolMain with the same index parses it back.
		editor.putString("schoolmain" + index, SchoolSetting.getStringFromSchoolSetting(schoolSetting));
		editor.commit();
	}

	/**
	 * Instance accessors from here on just read or write fields in memory; none of them reads or
	 * writes the preferences or encodes anything.
	 */
	public boolean getAdFlag()
	{
		return adFlag;
	}

	public String getAllergy()
	{
		return allergy;
	}

	public String getAuthType()
	{
		return authType;
	}

	public String getBirthDay()
	{
		return birthDay;
	}

	public String getChannel()
	{
		return channel;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public String getEmail()
	{
		return email;
	}

	public int getGender()
	{
		return gender;
	}

	public boolean getMarketingFlag()
	{
		return marketingFlag;
	}

	/**
	 * Returns exactly what setPassword was given.
	 */
	public String getPassword()
	{
		return password;
	}

	public String getRecommendId()
	{
		return recommendId;
	}

	public int getSchoolId()
	{
		return schoolId;
	}

	public String getSchoolName()
	{
		return schoolName;
	}

	public boolean getSelectionFlag()
	{
		return selectionFlag;
	}

	public String getSnsToken()
	{
		return snsToken;
	}

	public String getSnsType()
	{
		return snsType;
	}

	public int getStudentType()
	{
		return studentType;
	}

	public int getTelecom()
	{
		return telecom;
	}

	public boolean getTermsFlag()
	{
		return termsFlag;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setAdFlag(boolean adFlag)
	{
		this.adFlag = adFlag;
	}

	public void setAllergy(String allergy)
	{
		this.allergy = allergy;
	}

	public void setAuthType(String authType)
	{
		this.authType = authType;
	}

	public void setBirthDay(String birthDay)
	{
		this.birthDay = birthDay;
	}

	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setGender(int gender)
	{
		this.gender = gender;
	}

	public void setMarketingFlag(boolean marketingFlag)
	{
		this.marketingFlag = marketingFlag;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setRecommendId(String recommendId)
	{
		this.recommendId = recommendId;
	}

	public void setSchoolId(int schoolId)
	{
		this.schoolId = schoolId;
	}

	public void setSchoolName(String schoolName)
	{
		this.schoolName = schoolName;
	}

	public void setSelectionFlag(boolean selectionFlag)
	{
		this.selectionFlag = selectionFlag;
	}

	public void setSnsToken(String snsToken)
	{
		this.snsToken = snsToken;
	}

	public void setSnsType(String snsType)
	{
		this.snsType = snsType;
	}

	public void setStudentType(int studentType)
	{
		this.studentType = studentType;
	}

	public void setTelecom(int telecom)
	{
		this.telecom = telecom;
	}

	public void setTermsFlag(boolean termsFlag)
	{
		this.termsFlag = termsFlag;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
}
