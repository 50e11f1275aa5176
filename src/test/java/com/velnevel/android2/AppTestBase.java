package com.velnevel.android2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.velnevel.android2.data.UserData;
import com.velnevel.android2.prefs.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Runs the app against the stand-in server, which must be up before ApiManager is first used.
 */
public abstract class AppTestBase {

    public static final String MANAGER_EMAIL = "manager@teamcoach.example";
    public static final String MANAGER_PASSWORD = "coach-pass-1";
    /**
     * The keys are stored directly by login, so tests skip the sign-in request.
     */
    public static final String MANAGER_KEY = "mgr-7d41c0a9e2b84f16";
    public static final String PLAYER_EMAIL = "jamie.stone@teamcoach.example";
    public static final String PLAYER_KEY = "ply-5be2a8c31f9d4e70";

    @BeforeClass
    public static void startServer() {
        // as on a phone, so that Retrofit answers on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        StandInServer.start();
    }

    @Before
    public void resetApp() throws Exception {
        // a phone creates the providers that libraries declare; Robolectric doesn't
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Each test starts from the server's initial data, a signed-out user and no cached
        // UserData.
        StandInServer.reset();
        User.getInstance(context()).clear();
        // Clearing the singleton by reflection makes the next getInstance build it afresh. The
        // field name must stay "instance".
        Field instance = UserData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Runs the main looper until the condition holds, as network answers arrive. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Each wait is limited to 15 seconds. Each round runs the main looper's posted work and
        // then sleeps 10 ms so answers from other threads can arrive.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the manager's session and loads its data as DataLoadingActivity does. */
    public static void loginManager() {
        login(MANAGER_KEY, MANAGER_EMAIL, "manager");
    }

    public static void login(String key, String email, String role) {
        User.getInstance(context()).setApiKey(key);
        User.getInstance(context()).setUserEmail(email);
        User.getInstance(context()).setUserRole(role);
        UserData data = UserData.getInstanceReset(context(), true);
        // This blocks, up to the waitFor limit, until every part of the user data has loaded.
        waitFor("user data", data::isAllLoaded);
    }

    /** The next activity the given one started, built and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the queue, so a second call looks at the next started
        // activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // Class names are compared exactly, so a subclass of type fails.
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** The text of the app's latest toast, custom or plain. */
    public static String lastToast() {
        // Idling first lets a toast posted to the main looper be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.toast_body) != null) {
            return ((android.widget.TextView) toast.getView().findViewById(R.id.toast_body)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * Static, so it is shared by every test in the class and emptied after each one.
     */
    private static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Every activity built here is recorded so closeScreens can tear it down.
        started.add(controller);
        return controller.setup().get();
    }

    /** Closes the screens a test started, so none stays subscribed to EventBus for the next test. */
    @org.junit.After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            try {
                // Teardown runs as pause, then stop, then destroy. A screen that has already
                // closed throws and is skipped.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // the screen went through its own lifecycle already
            }
        }
        started.clear();
    }
}
