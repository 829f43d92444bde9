/*
 * Static helpers that keep login and user details in one private SharedPreferences file, named by
 * the app_name string resource, which other classes such as the schedule alarm receiver also read
 * and write. Each setter opens an editor and commits synchronously, and each getter supplies its
 * own default when the key is absent. Email, birthday and password are encoded with AesCipher when
 * they are non-empty, and a per-field boolean flag records that encoding was used, so the getters
 * decode only once that flag exists. The user index is only reported while the login state flag is
 * true.
 */
package start.FoodTime.object;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.AesCipher;

import app.resource.StringRes;

public class UserPrefs {

    /**
     * Shared key for the logged-in flag, also read inside getUserIdx to decide whether the stored
     * index is returned.
     */
    public static final String LOGINSTATE_KEY = "loginstate";		// boolean
    public static final String USER_IDX_KEY = "uid";				// int
    public static final String PASSWORD_KEY = "password";      	// String
    public static final String EMAIL_KEY = "email";            	// String
    public static final String NICKNAME_KEY = "nickname";       // String
    public static final String BIRTHDAY_KEY = "birthDt";        // String
    public static final String AUTOLOGIN_KEY = "autologin";		// boolean


    public static final String STUDENT_TYPE_KEY = "StudentType"; // int
    public static final String AUTHTYPE_KEY = "AuthType";		// int


    /**
     * Stores the enum ordinal rather than its name, so reordering RegisterType constants changes
     * what earlier saved values map back to.
     */
    public static void setLoginType(Context context, MemberInfo.RegisterType type) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putInt("snstype", type.ordinal());
        editor.commit();
    }

    /**
     * A missing key gives ordinal 0, the first RegisterType constant; a stored ordinal at or
     * beyond values().length makes the array index throw.
     */
    public static MemberInfo.RegisterType getLoginType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        return MemberInfo.RegisterType.values()[pref.getInt("snstype", 0)];
    }

    public static void setNonSchoolInfo(Context context, String str){
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putString("NonSchoolName", str);
        editor.commit();
    }

    public static String getNonSchoolInfo(Context context){
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no name has been saved.
        return pref.getString("NonSchoolName","");
    }


    public static void setNonGrade(Context context, String str){
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putString("NonGrade", str);
        editor.commit();
    }


    public static String getNonGrade(Context context){
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        // Grade is kept as a string and defaults to the text "0" rather than an empty value.
        return pref.getString("NonGrade","0");
    }

    public static void setNonGender(Context context, String str){
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putString("NonGender", str);
        editor.commit();
    }
    public static String getNonGender(Context context){
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        // Like the grade, gender defaults to the string "0".
        return pref.getString("NonGender","0");
    }

    public static void setLoginState(Context context, boolean loginstate) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(LOGINSTATE_KEY, loginstate);
        editor.commit();
    }

    public static boolean isLoginState(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        return pref.getBoolean(LOGINSTATE_KEY, false);
    }

    public static void setAutoLoginState(Context context, boolean autologin) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(AUTOLOGIN_KEY, autologin);
        editor.commit();
    }

    public static boolean isAutoLoginState(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        // Defaults to true, so auto-login counts as on until it has been explicitly stored as
        // false.
        return pref.getBoolean(AUTOLOGIN_KEY, true);
    }

    public static void setUserIdx(Context context, int userIdx) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putInt(USER_IDX_KEY, userIdx);
        editor.commit();
    }

    /**
     * Returns -1 in three cases: a null context, a login state that is false, or no stored index.
     */
    public static int getUserIdx(Context context) {
        if (context == null) {
            return -1;
        }
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        // Checked after the file is opened, so a stale index left from an earlier login is hidden
        // once the login state is set to false.
        if (UserPrefs.isLoginState(context) == false) {
            return -1;
        }
        return pref.getInt(USER_IDX_KEY, -1);
    }

    public static void setEmail(Context context, String email) {
        // Empty or null emails are stored as they are, with no encoding and without touching the
        // flag.
        if (!TextUtils.isEmpty(email)) {
            // The flag is committed before the encoded value, so once the encoded email is
            // written, getEmail will decode it.
            markEmailEncrypted(context);
            email = AesCipher.AES_Encode(email);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putString(EMAIL_KEY, email);
        editor.commit();
    }

    public static String getEmail(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        String email = pref.getString(EMAIL_KEY, null);
        // Decoding needs both a non-empty value and the flag; the flag is never cleared here, so
        // after one encoded write every later non-empty read is decoded.
        if (!TextUtils.isEmpty(email) && isEmailEncrypted(context)) {
            email = AesCipher.AES_Decode(email);
        }
        return email;
    }

    public static void setBirthDay(Context context, String birth) {
        // Follows the same encode-and-flag order as setEmail, using its own isBirthAES flag.
        if (!TextUtils.isEmpty(birth)) {
            markBirthEncrypted(context);
            birth = AesCipher.AES_Encode(birth);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putString(BIRTHDAY_KEY, birth);
        editor.commit();
    }

    public static String getBirthDay(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        // Defaults to an empty string, whereas the email and password getters default to null.
        String birth = pref.getString(BIRTHDAY_KEY, "");
        if (!TextUtils.isEmpty(birth) && isBirthEncrypted(context)) {
            birth = AesCipher.AES_Decode(birth);
        }
        return birth;
    }

    public static void setPassword(Context context, String password) {
        // Empty passwords are written raw, and the getter skips decoding for them.
        if (!TextUtils.isEmpty(password)) {
            markPasswordEncrypted(context);
            password = AesCipher.AES_Encode(password);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putString(PASSWORD_KEY, password);
        editor.commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        String password = pref.getString(PASSWORD_KEY, null);
        // With no stored password this returns null, because decoding is skipped for empty values.
        if (!TextUtils.isEmpty(password) && isPasswordEncrypted(context)) {
            password = AesCipher.AES_Decode(password);
        }
        return password;
    }

    public static void setStudentType(Context context, int studenttype)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putInt(STUDENT_TYPE_KEY, studenttype);
        editor.commit();
    }

    public static int getStudentType(Context context)
    {
        // Unlike most getters here, this one tolerates a null context and then returns the same 0
        // as a missing key.
        if (context != null)
        {
            SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
            return pref.getInt(STUDENT_TYPE_KEY, 0);
        }
        return 0;
    }

    public static void setAuthType(Context context, int type)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putInt(AUTHTYPE_KEY, type);
        editor.commit();
    }

    public static int getAuthType(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        return pref.getInt(AUTHTYPE_KEY, 0);
    }

    /**
     * Per-field flags default to false, so a value stored before its flag was ever set is returned
     * as stored.
     */
    private static boolean isPasswordEncrypted(Context context) {
        return context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).getBoolean("isPasswordAES", false);
    }
    /**
     * Only ever sets the flag to true; nothing in this class sets it back to false.
     */
    private static void markPasswordEncrypted(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean("isPasswordAES", true);
        editor.commit();
    }

    private static boolean isEmailEncrypted(Context context) {
        return context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).getBoolean("isEmailAES", false);
    }
    private static void markEmailEncrypted(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean("isEmailAES", true);
        editor.commit();
    }

    private static boolean isBirthEncrypted(Context context) {
        return context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).getBoolean("isBirthAES", false);
    }
    private static void markBirthEncrypted(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean("isBirthAES", true);
        editor.commit();
    }

    /**
     * Stored and returned as one raw string with no encoding, and null when it was never set.
     */
    public static String getBadWord(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        String badword = pref.getString("BadWord", null);
        return badword;
    }

    public static void setBadWord(Context context, String badword) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putString("BadWord", badword);
        editor.commit();
    }

}
