/*
 * Keeps the user's identity, API keys, push-token state, profile time range and tagging switches
 * in one SharedPreferences file, each under a key that starts with "prefs_". Callers reach it
 * through getInstance, which builds the single object from the first Context it is given. Getters
 * read the file on every call and return null, 0 or true when a key is absent. Setters each change
 * one key, except clear(), which wipes them all. Per-action tag switches use keys built by
 * appending the action id.
 */
package com.velnevel.android2.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velnevel.android2.BuildConfig;

/**
 * Singleton wrapper over the private "velnevel" preferences file. Every write uses apply(), so
 * it reaches disk asynchronously.
 */
public class User {

    /**
     * The simple class name, so debug log lines appear under "User".
     */
    private static final String logTag = User.class.getSimpleName();

    private static User instance;
    /**
     * Synchronized, so two threads making the first call at the same time still create only one
     * object; after that, the context argument is ignored.
     */
    public static synchronized User getInstance(Context context) {
        if (User.instance == null) {
            User.instance = new User(context);
        }
        return User.instance;
    }

    private final SharedPreferences prefs;
    /**
     * Every key is built from this prefix, so KEY_API_KEY is "prefs_api_key".
     */
    private static final String KEY_PREFIX = "prefs";

    private static final String KEY_API_KEY = KEY_PREFIX + "_api_key";
    private static final String KEY_API_KEY_EXTERNAL = KEY_PREFIX + "_api_key_external";
    private static final String KEY_FCM_TOKEN = KEY_PREFIX + "_fcm_token";
    private static final String KEY_FCM_TOKEN_SENT_VALUE = KEY_PREFIX + "_fcm_token_sent_value";
    private static final String KEY_PROFILE_TIME_FROM = KEY_PREFIX + "_profile_time_from";
    private static final String KEY_PROFILE_TIME_TO = KEY_PREFIX + "_profile_time_to";
    private static final String KEY_SHOULD_AS_FOR_NOTIFICATIONS_PERMISSION = KEY_PREFIX + "_should_as_for_notifications_permission";
    /**
     * Ends in an underscore because the action id is appended: action 42 is stored under
     * "prefs_tag_action_42".
     */
    private static final String KEY_TAG_ACTION = KEY_PREFIX + "_tag_action_";
    private static final String KEY_TAG_PLAYERS = KEY_PREFIX + "_tag_players";
    private static final String KEY_USER_EMAIL = KEY_PREFIX + "_user_email";
    private static final String KEY_USER_ID = KEY_PREFIX + "_user_id";
    private static final String KEY_USER_NAME = KEY_PREFIX + "_user_name";
    private static final String KEY_USER_ROLE = KEY_PREFIX + "_user_role";

    private User(Context context) {
        this.prefs = context.getSharedPreferences("velnevel", Context.MODE_PRIVATE);
    }

    private void logIfDebug(String msg) {
        // Writes at error level and only in debug builds; release builds log nothing.
        if (BuildConfig.DEBUG && msg != null) Log.e(logTag, msg);
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key, including the API keys and per-action switches, so afterwards each
        // getter returns its default (null, 0 or true).
        editor.clear();
        editor.apply();
    }

    public String getApiKey() {
        // Null when nothing has been stored or after clear().
        return prefs.getString(KEY_API_KEY, null);
    }

    public String getApiKeyExternal() {
        return prefs.getString(KEY_API_KEY_EXTERNAL, null);
    }

    public String getFcmToken() {
        return prefs.getString(KEY_FCM_TOKEN, null);
    }

    public String getFcmTokenSentValue() {
        return prefs.getString(KEY_FCM_TOKEN_SENT_VALUE, null);
    }

    public long getProfileTimeFrom() {
        // A stored value is always positive, because the setter skips values of 0 or less, so 0
        // here means unset.
        return prefs.getLong(KEY_PROFILE_TIME_FROM, 0);
    }

    public long getProfileTimeTo() {
        return prefs.getLong(KEY_PROFILE_TIME_TO, 0);
    }

    public boolean shouldAskForNotificationsPermission() {
        // Defaults to true, so a new install asks; only disableNotificationsPermissionRequest
        // stores false, and clear() brings back true.
        return prefs.getBoolean(KEY_SHOULD_AS_FOR_NOTIFICATIONS_PERMISSION, true);
    }

    public boolean isTagActionEnabled(Long actionId) {
        boolean defaultValue = true;

        // A null id cannot form a key, so it counts as enabled; setTagAction likewise ignores null
        // ids.
        if (actionId == null) {
            return defaultValue;
        }

        return prefs.getBoolean(KEY_TAG_ACTION + actionId, defaultValue);
    }

    public boolean isTagPlayersEnabled() {
        boolean defaultValue = true;
        return prefs.getBoolean(KEY_TAG_PLAYERS, defaultValue);
    }

    public String getUserEmail() {
        return prefs.getString(KEY_USER_EMAIL, null);
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, null);
    }

    public String getUserRole() {
        return prefs.getString(KEY_USER_ROLE, null);
    }

    public void setApiKey(String apiKey) {
        // Logs only whether the key is null, never its value.
        logIfDebug("setApiKey() apiKey=" + (apiKey == null ? null : "<hidden>"));
        prefs.edit().putString(KEY_API_KEY, apiKey).apply();
    }

    public void setApiKeyExternal(String apiKeyFromExternal) {
        logIfDebug("setApiKey() apiKeyFromExternal=" + (apiKeyFromExternal == null ? null : "<hidden>"));
        prefs.edit().putString(KEY_API_KEY_EXTERNAL, apiKeyFromExternal).apply();
    }

    public void disableNotificationsPermissionRequest() {
        prefs.edit().putBoolean(KEY_SHOULD_AS_FOR_NOTIFICATIONS_PERMISSION, false).apply();
    }

    public void setFcmToken(String token) {
        prefs.edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    public void setFcmTokenSentValue(String sentValue) {
        SharedPreferences.Editor editor;
        // Null or empty removes the key, so the getter then returns null rather than "".
        if (sentValue == null || sentValue.isEmpty()) {
            editor = prefs.edit().remove(KEY_FCM_TOKEN_SENT_VALUE);
        } else {
            editor = prefs.edit().putString(KEY_FCM_TOKEN_SENT_VALUE, sentValue);
        }

        editor.apply();
    }

    public void setProfileTimeFrom(long timeMillis) {
        // Zero or negative times are ignored and the old value stays, so only clear() can bring
        // the getter back to 0.
        if (timeMillis > 0) {
            prefs.edit().putLong(KEY_PROFILE_TIME_FROM, timeMillis).apply();
        }
    }

    public void setProfileTimeTo(long timeMillis) {
        if (timeMillis > 0) {
            prefs.edit().putLong(KEY_PROFILE_TIME_TO, timeMillis).apply();
        }
    }

    public void setTagAction(Long actionId, boolean isEnabled) {
        if (actionId != null) {
            // Uses the same key scheme as isTagActionEnabled; a null id writes nothing.
            prefs.edit().putBoolean(KEY_TAG_ACTION + actionId, isEnabled).apply();
        }
    }

    public void setTagPlayers(boolean isEnabled) {
        prefs.edit().putBoolean(KEY_TAG_PLAYERS, isEnabled).apply();
    }

    public void setUserEmail(String userEmail) {
        // Unlike the API-key setters, these setters log the full value in debug builds.
        logIfDebug("setUserEmail() userEmail=" + userEmail);
        prefs.edit().putString(KEY_USER_EMAIL, userEmail).apply();
    }

    public void setUserId(String userId) {
        logIfDebug("setUserId() userId=" + userId);
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    public void setUserName(String userName) {
        logIfDebug("setUserName() userName=" + userName);
        prefs.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public void setUserRole(String userRole) {
        logIfDebug("setUserRole() userRole=" + userRole);
        prefs.edit().putString(KEY_USER_ROLE, userRole).apply();
    }

    /**
     * Every getter reads the preferences file directly, so there is no cached copy to drop.
     */
    public void setCachedPrefs(SharedPreferences cachedPrefs) {
        // Only logs the argument; nothing is stored or replaced.
        logIfDebug("setCachedPrefs() cachedPrefs=" + cachedPrefs);
    }

    // names the callers use for the members above

    public String getToken() {
        // Returns the API key written by setApiKey, not the push token.
        return getApiKey();
    }

    public String getApiKeyFromExternal() {
        return getApiKeyExternal();
    }

    public void setApiKeyFromExternal(String apiKeyFromExternal) {
        setApiKeyExternal(apiKeyFromExternal);
    }

    public void setSentFcmToken(String sentValue) {
        // Keeps the same rule: null or empty removes the stored value.
        setFcmTokenSentValue(sentValue);
    }
}
