/*
 * Drives the push-notification service under Robolectric against the StandInServer state. The
 * splash screen starts the service. A token is sent only once a user is logged in, and is not sent
 * again once it is recorded as sent. An incoming message becomes one notification. startFcm
 * creates the service and idles the main looper, so whatever work creation posts has run before
 * the test checks the server's token table.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.velnevel.android2.activities.SplashActivity;
import com.velnevel.android2.fcm.FcmService;
import com.velnevel.android2.prefs.User;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.server.StandInServer;

@RunWith(AndroidJUnit4.class)
public class FcmJobsTest extends AppTestBase {

    static FcmService startFcm() {
        FcmService service = Robolectric.buildService(FcmService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void tokenRegisteredOnceAfterLoginAndMessagesNotified() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen's launch must have started FcmService. getNextStartedService removes
        // that record, so a later check would see the next start instead.
        assertEquals(FcmService.class.getName(), shadowOf(AppContext.getInstance()).getNextStartedService().getComponent().getClassName());
        startFcm(); // not logged in yet: nothing to register
        // The later asserts read this same object, so they rely on the service's registration
        // landing in it.
        JsonObject tokens = StandInServer.state().getAsJsonObject("notification_tokens");
        assertEquals(0, tokens.size());

        User.getInstance(context()).setApiKey(MANAGER_KEY); // logged in; login starts the service again
        startFcm();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor("token registered", () -> token.equals(User.getInstance(context()).getFcmTokenSentValue()));
        assertEquals(token, tokens.getAsJsonObject(MANAGER_KEY).get("token").getAsString());
        // Removing the entry lets the next check tell a fresh send from the earlier one, since any
        // resend would put it back.
        tokens.remove(MANAGER_KEY);
        FcmService service = startFcm(); // registered already: not sent again
        // Half a second of real time gives a background resend the chance to arrive, and the table
        // must stay empty.
        long until = System.currentTimeMillis() + 500;
        waitFor("a while", () -> System.currentTimeMillis() > until);
        assertEquals(0, tokens.size());

        service.onMessageReceived(new RemoteMessage("server", Map.of("title", "Match report", "msg", "Harbour FC is shared"), null, null));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The expected text joins the title and msg values with a colon and a space.
        assertEquals("Match report: Harbour FC is shared", shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
        // The notification must carry a tap action.
        assertTrue(notification.contentIntent != null);
    }
}
