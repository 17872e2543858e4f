/*
 * Reads and writes the app's settings in the default SharedPreferences file through static getter
 * and setter pairs, each under its own key. The pin code, pattern, fake pin, fake pattern and
 * security answer are stored only as MD5 hex digests, so checking one means hashing the candidate
 * with MD5Utils.toMd5 and comparing it with the stored string. Every setter writes with apply(),
 * which updates the in-memory values at once and writes to disk asynchronously, so a getter called
 * right after already sees the new value.
 */
package com.valtador.keepsafe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    /**
     * The only public key in this class; every other key is private and reachable only through
     * these methods.
     */
    public static final String PREF_WELCOME_DONE = "pref_welcome_done";
    /**
     * Same string value as Constant.ENTITY_PIN_CODE_PASSWORD, but this constant names the stored
     * preference.
     */
    private static final String PREF_PIN_CODE_PASSWORD = "pin_code_password";
    /**
     * 是否点击 welcome 界面中的 Done
     */
    public static boolean isFirstDone(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so a fresh install reports the welcome screen as not yet done.
        return preferences.getBoolean(PREF_WELCOME_DONE, false);
    }

    /**
     * welcome中点击 Done 按钮后,标记一下,下次打开程序就不再显示 welcome
     */
    public static void markFirstDone(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(PREF_WELCOME_DONE, true).apply();
    }

    /**
     * These two keys are declared here but used further down, by the vibration methods and the
     * span count methods.
     */
    private static final String PREF_VIBRATION_FEEDBACK = "pref_vibration_feedback";
    private static final String PREF_CLASSIFY_SPAN_COUNT = "classify_span_count";

    /**
     * 文件分类列表的列数
     */
    public static int getClassifySpanCount(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to one column when nothing has been saved. The setter stores any int without
        // checking its range.
        return preferences.getInt(PREF_CLASSIFY_SPAN_COUNT, 1);
    }

    public static void setClassifySpanCount(Context context, int spanCount) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(PREF_CLASSIFY_SPAN_COUNT, spanCount).apply();
    }

    public static void setPinCodePassword(Context context, String pwd) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the MD5 of the pin, never the pin itself. toMd5 maps null or empty input to null,
        // and putString with a null value removes the key, so passing an empty pin clears the
        // stored password.
        preferences.edit().putString(PREF_PIN_CODE_PASSWORD, MD5Utils.toMd5(pwd)).apply();
    }

    /**
     * 获取 pin code 的密码
     */
    public static String getPinCodePassword(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the stored digest, or null if none has been set. To verify an entered pin,
        // compare toMd5 of that entry with this value.
        return preferences.getString(PREF_PIN_CODE_PASSWORD, null);
    }


    /***************************************** pattern 滑动密码 start ******************************/
    /**
     * Pattern password
     */
    private static final String PREF_PATTERN_PASSWORD = "pattern_password";
    /**
     * 存入文件的是 MD5 后的密码
     */
    public static void setPattern(Context context, String password){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Hashed the same way as the pin: an empty pattern string hashes to null and therefore
        // removes the stored pattern.
        preferences.edit().putString(PREF_PATTERN_PASSWORD, MD5Utils.toMd5(password)).apply();
    }

    /**
     * 获取 pattern 的密码 这里存入文件的是 MD5 的密码
     */
    public static String getPattern(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREF_PATTERN_PASSWORD, null);
    }


    private static final String PREF_FAKE_PATTERN_PASSWORD = "pref_fake_pattern";
    public static void setFakePattern(Context context, String password){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Kept under its own key, so the fake pattern and the real pattern are stored and checked
        // independently.
        preferences.edit().putString(PREF_FAKE_PATTERN_PASSWORD, MD5Utils.toMd5(password)).apply();
    }

    /**
     * 获取 Fake pattern 的密码 这里存入文件的是 MD5 的密码
     */
    public static String getFakePattern(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREF_FAKE_PATTERN_PASSWORD, null);
    }
    /***************************************** pattern 滑动密码 end ******************************/


    private static final String PREF_VERIFY_EMAIL = "pref_verify_email";
    public static String getVerifyEmail(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null until an email has been saved.
        return preferences.getString(PREF_VERIFY_EMAIL, null);
    }

    public static void setVerifyEmail(Context context, String email) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the secrets, the email is stored as plain text.
        preferences.edit().putString(PREF_VERIFY_EMAIL, email).apply();
    }

    /**
     * Security Question
     */
    private static final String PREF_SECURITY_QUESTION = "pref_security_question";
    public static String getSecurityQuestion(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREF_SECURITY_QUESTION, null);
    }

    public static void setSecurityQuestion(Context context, String asw) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the digest of the answer is kept, so an answer can be checked but cannot be read
        // back.
        preferences.edit().putString(PREF_SECURITY_QUESTION, MD5Utils.toMd5(asw)).apply();
    }


    /**
     * 解锁方式
     */
    private static final String PREF_UNLOCK_MODE = "pref_unlock_mode";
    public static void setUnLockMode(Context context, boolean isPin) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A single boolean holds the mode: true selects pin code mode.
        preferences.edit().putBoolean(PREF_UNLOCK_MODE, isPin).apply();
    }

    public static boolean getUnLockMode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so pin code mode is in effect until another mode is saved.
        return preferences.getBoolean(PREF_UNLOCK_MODE, true);  //true =pin code Mode
    }

    /**
     * 是否开启随机键盘
     */
    private static final String PREF_RANDOM_KEYBOARD = "pref_random_keyboard";
    public static boolean isRandomKeyboard(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false: the random keyboard is off until it is turned on.
        return preferences.getBoolean(PREF_RANDOM_KEYBOARD, false);
    }

    public static void setRandomKeyboard(Context context,boolean isEnable) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(PREF_RANDOM_KEYBOARD, isEnable).apply();
    }


    /**
     * Fake pin code
     */
    private static final String PREF_FAKE_PIN_CODE_PASS_WORD = "pref_fake_pin_code_pwd";
    private static final String PREF_FAKE_PIN_CODE_ENABLE = "pref_fake_pin_code";
    public static void setFakePinCodeEnable(Context context,boolean isEnabled){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The enable flag and the fake pin digest live under separate keys, so turning the feature
        // off leaves the stored fake pin in place.
        preferences.edit().putBoolean(PREF_FAKE_PIN_CODE_ENABLE, isEnabled).apply();
    }

    public static boolean isFakePinCodeEnable(Context context)  {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(PREF_FAKE_PIN_CODE_ENABLE, false);
    }

    public static void setFakePinCodePassWord(Context context, String pwd) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Hashed like the real pin. An empty or null value clears the stored fake pin.
        preferences.edit().putString(PREF_FAKE_PIN_CODE_PASS_WORD, MD5Utils.toMd5(pwd)).apply();
    }

    /**
     * 获取 fake pin code 的密码
     */
    public static String getFakePinCodePassWord(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the digest, or null when no fake pin has been stored.
        return preferences.getString(PREF_FAKE_PIN_CODE_PASS_WORD, null);
    }



    /**
     * 是否开启入侵警告
     */
    private static final String PREF_INTRUSION_WARING = "pref_intrusion_waring";
    public static boolean isIntrusionWaringEnable(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so intrusion warnings are off until enabled.
        return preferences.getBoolean(PREF_INTRUSION_WARING, false);
    }

    public static void setIntrusionWaring(Context context, boolean isChecked) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(PREF_INTRUSION_WARING, isChecked).apply();
    }
    /**
     * 入侵者计数
     */
    private static final String PREF_INTRUDER_COUNT= "pref_intruder_count";
    public static int getIntruderCount(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Starts at 0 when no intruder has been counted yet.
        return preferences.getInt(PREF_INTRUDER_COUNT, 0);
    }
    /**
     * This does not increment: it overwrites the stored count with the value given, so a caller
     * passes the new total, e.g. getIntruderCount(context) + 1.
     */
    public static void addIntruder(Context context,int count){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(PREF_INTRUDER_COUNT, count).apply();
    }


    /**
     * pattern 是否显示 轨迹
     */
    private static final String PREF_IS_PATTERN_VISIBLE = "pref_is_pattern_visible";
    public static boolean isPatternVisible(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the pattern trace is shown unless it has been switched off.
        return preferences.getBoolean(PREF_IS_PATTERN_VISIBLE, true);
    }
    public static void setPatternVisible(Context context, boolean isEnable) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(PREF_IS_PATTERN_VISIBLE, isEnable).apply();
    }


    /**
     * vibration feedback switch Inputs
     */
    public static boolean isVibrationFeedbackEnable(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses the key declared near the top of the class. Defaults to false.
        return preferences.getBoolean(PREF_VIBRATION_FEEDBACK, false);
    }

    public static void setVibrationFeedbackEnable(Context context, boolean isEnable) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(PREF_VIBRATION_FEEDBACK, isEnable).apply();
    }


}
