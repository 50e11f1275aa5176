/*
 * Tests how the app starts and how a user reaches the main screen: splash routing by the stored
 * API key, manager and player login, a view link that fills in the key, retry after a failed load,
 * the crash handler's restart, and bottom-bar paging. Each flow chains activities with next, which
 * picks up the activity the previous one started, and waitFor polls until a screen finishes or a
 * view changes. The User preferences are set or checked between steps, since routing depends on
 * the stored key, email and role.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.velnevel.android2.activities.DataLoadingActivity;
import com.velnevel.android2.activities.EnterApiKeyActivity;
import com.velnevel.android2.activities.LoginActivity;
import com.velnevel.android2.activities.MainActivity;
import com.velnevel.android2.activities.PlayerActivity;
import com.velnevel.android2.activities.SplashActivity;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AndroidJUnit4.class)
public class StartJobsTest extends AppTestBase {

    /**
     * A fresh splash is built on each call, so it reads the current User state, and the class name
     * of the activity it started is returned.
     */
    private static String splashGoesTo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("splash", () -> splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginOrDataLoading() {
        // No API key stored gives the login screen; once MANAGER_KEY is stored the splash goes to
        // data loading.
        assertEquals(LoginActivity.class.getName(), splashGoesTo());
        User.getInstance(context()).setApiKey(MANAGER_KEY);
        assertEquals(DataLoadingActivity.class.getName(), splashGoesTo());
    }

    /**
     * Follows the DataLoadingActivity that from started, waits until loading finishes, and returns
     * the MainActivity that loading started.
     */
    private static MainActivity loadIntoMain(android.app.Activity from) {
        DataLoadingActivity loading = next(from, DataLoadingActivity.class);
        waitFor("data loaded", loading::isFinishing);
        return next(loading, MainActivity.class);
    }

    private static RecyclerView matchesList(MainActivity main) {
        return main.findViewById(R.id.rv_matches);
    }

    @Test
    public void managerLoginChecksFieldsThenLoadsMatches() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.login_et_email);
        EditText password = login.findViewById(R.id.login_et_password);
        View button = login.findViewById(R.id.login_b_login);

        // Validation order: empty fields, then a malformed email, then a server refusal; each of
        // the first two gives its own toast without a request.
        button.performClick();
        assertEquals(login.getString(R.string.app2_enterapikey_error_enterusernameandpass), lastToast());
        email.setText("not-an-email");
        password.setText("x");
        button.performClick();
        assertEquals(login.getString(R.string.app2_enterapikey_error_invalidformatusername), lastToast());
        email.setText(MANAGER_EMAIL);
        button.performClick();
        // The button is enabled again once the refused request ends, and no API key is stored.
        waitFor("login refused", () -> button.isEnabled());
        assertTrue(lastToast().length() > 0);
        assertEquals(null, User.getInstance(context()).getApiKey());

        password.setText(MANAGER_PASSWORD);
        button.performClick();
        waitFor("login", login::isFinishing);
        assertEquals(MANAGER_KEY, User.getInstance(context()).getApiKey());
        MainActivity main = loadIntoMain(login);
        // The adapter may still be null right after start, so it is checked before the count; the
        // manager has three matches.
        waitFor("matches shown", () -> matchesList(main).getAdapter() != null && matchesList(main).getAdapter().getItemCount() == 3);
    }

    @Test
    public void playerLoginGoesThroughApiKeyToCompactMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the player checkbox ticked only the email is needed, and login leads on to the API
        // key screen.
        login.findViewById(R.id.login_cb_playerlogin).performClick();
        ((EditText) login.findViewById(R.id.login_et_email)).setText(PLAYER_EMAIL);
        login.findViewById(R.id.login_b_login).performClick();
        waitFor("player login", login::isFinishing);
        EnterApiKeyActivity enterKey = next(login, EnterApiKeyActivity.class);

        // the key must belong to the email given at login
        User.getInstance(context()).setUserEmail("someone.else@teamcoach.example");
        ((EditText) enterKey.findViewById(R.id.enterapikey_et_api_key)).setText(PLAYER_KEY);
        enterKey.findViewById(R.id.enterapikey_b_confirm).performClick();
        waitFor("key refused", () -> enterKey.getString(R.string.app2_enterapikey_error_emailcheckfailed).equals(lastToast()));
        User.getInstance(context()).setUserEmail(PLAYER_EMAIL);

        ((EditText) enterKey.findViewById(R.id.enterapikey_et_api_key)).setText(PLAYER_KEY);
        enterKey.findViewById(R.id.enterapikey_b_confirm).performClick();
        waitFor("key checked", enterKey::isFinishing);
        // The accepted key stores the player role, and main then has a two-page pager.
        assertEquals("player", User.getInstance(context()).getUserRole());
        MainActivity main = loadIntoMain(enterKey);
        ViewPager pager = main.findViewById(R.id.vpMain);
        assertEquals(2, pager.getAdapter().getCount());

        // Profiles opens the player's own profile, whose lists fill up to today when the end date is cleared
        ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(1).performClick();
        // peek leaves the intent queued, so next can still take it and the result can be returned
        // against it later.
        Intent profile = shadowOf(main).peekNextStartedActivityForResult().intent;
        PlayerActivity own = next(main, PlayerActivity.class);
        own.findViewById(R.id.rlToolbarPlayerQr).performClick();
        // The QR toolbar item starts an activity with player id 2.
        assertEquals(2L, shadowOf(own).getNextStartedActivity().getLongExtra("EXTRA_PLAYER_ID", 0));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        own.findViewById(R.id.tvDateFrom).performClick();
        ProfilesJobsTest.pickDate(own, 2024, 9, 1);
        own.findViewById(R.id.tvDateTo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) own.getSupportFragmentManager().findFragmentByTag(SlideDateTimePicker.TAG);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor("own matches, trainings and tests", () -> StatsJobsTest.rows(own.findViewById(R.id.rvMatch)) == 1
                && StatsJobsTest.rows(own.findViewById(R.id.rvTraining)) == 1 && StatsJobsTest.rows(own.findViewById(R.id.rvTests)) == 2);

        // its Shares item brings back the Shares page
        ((ViewGroup) own.findViewById(R.id.bnMain)).getChildAt(0).performClick();
        // The profile's result is handed back to main, which then shows page 0.
        shadowOf(main).receiveResult(profile, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void viewLinkFillsTheApiKey() {
        // The key is the last path segment of the link, and the screen copies it into the key
        // field.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.teamcoach.example/key/" + PLAYER_KEY));
        EnterApiKeyActivity enterKey = start(EnterApiKeyActivity.class, link);
        assertEquals(PLAYER_KEY, ((EditText) enterKey.findViewById(R.id.enterapikey_et_api_key)).getText().toString());
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() {
        // A key the server rejects makes loading fail and show the error text and the retry
        // button.
        User.getInstance(context()).setApiKey("revoked-key");
        User.getInstance(context()).setUserRole("manager");
        DataLoadingActivity loading = Robolectric.buildActivity(DataLoadingActivity.class).setup().get();
        waitFor("error shown", () -> loading.findViewById(R.id.b_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.tv_error).getVisibility());

        // The key is replaced before retry, so the second load succeeds and opens main.
        User.getInstance(context()).setApiKey(MANAGER_KEY);
        loading.findViewById(R.id.b_retry).performClick();
        waitFor("retried", loading::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void crashHandlerRestartsIntoLoginOrDataLoading() {
        // The default uncaught-exception handler is called directly; it starts an activity from
        // the application context.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        Intent restart = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        // With no key the restart goes to login; with a key it goes to data loading and carries
        // EXTRA_CRASH_EXCEPTION.
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());

        User.getInstance(context()).setApiKey(MANAGER_KEY);
        handler.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        restart = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertEquals(DataLoadingActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.hasExtra("EXTRA_CRASH_EXCEPTION"));
    }

    @Test
    public void bottomBarSwitchesPages() {
        loginManager();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.bnMain);
        ViewPager pager = main.findViewById(R.id.vpMain);
        // Item 4 moves the pager to page 4 and shows the Settings title; item 2 selects the stats
        // fragment.
        bar.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(main.getString(R.string.AHBottomNavigationItem_Settings_title), ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        bar.getChildAt(2).performClick();
        assertTrue(main.isStatsFragmentSelected());
    }
}
