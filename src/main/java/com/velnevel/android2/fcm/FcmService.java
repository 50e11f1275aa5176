/*
 * Keeps this device's Firebase Cloud Messaging token registered with the app's server and turns
 * data messages into system notifications. On creation it asks Firebase for the current token.
 * handleTokenRefresh and onNewToken store a token that needs sending in User and clear the stored
 * sent value. They call sendRegistrationToServer only when the user has an API key. A successful
 * server reply stores the token as sent, which later lets handleTokenRefresh skip the same token.
 * Data payloads are mapped into FcmMessage and shown by showNotification, again only for a user
 * with an API key.
 */
package com.velnevel.android2.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.activities.SplashActivity;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.requests.RequestRegisterFCM;
import com.velnevel.android2.network.responses.ResponseBase;
import com.velnevel.android2.prefs.User;

import retrofit2.Call;
import retrofit2.Response;

public class FcmService extends FirebaseMessagingService {

    /**
     * Tag used on log messages.
     */
    static final String TAG = "FcmService";



    /**
     * Each creation of the service starts a token request, so a token whose registration failed
     * earlier is sent again here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        logDebug("onCreate()");
        this.requestToken();
    }

    /**
     * The token is fetched asynchronously and the listener passes the task to handleTokenRefresh,
     * whether it succeeded or not.
     */
    private void requestToken() {
        logDebug("onTokenRefresh()");

        FirebaseMessaging.getInstance().getToken()

                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        FcmService.this.handleTokenRefresh(task);
                    }
                });
    }

    /**
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logDebug("onMessageReceived()");

        logDebug("onMessageReceived() from=" + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().isEmpty() == false) {
            logDebug("onMessageReceived() message data payload:="
                    + remoteMessage.getData());

            FcmMessage fcmMessage = null;
            try {
                Gson gson = new Gson();

                // The data map is first turned into a JSON tree so Gson can bind its "title" and
                // "msg" entries to FcmMessage fields; other keys are ignored.
                fcmMessage = gson.fromJson(gson.toJsonTree(remoteMessage.getData()), FcmMessage.class);
            } catch (Exception e) {

                // A conversion failure leaves fcmMessage null, and showNotification then returns
                // without showing anything.
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }

            // A notification is shown only for a user with a non-empty API key; otherwise the
            // message is only logged.
            if (User.getInstance(this.getApplicationContext()).getApiKey() == null || User.getInstance(this.getApplicationContext()).getApiKey().isEmpty()) {
                logDebug("onMessageReceived() no user api key");
            } else {
                showNotification(fcmMessage);
            }
        }

        // Check if the message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A notification payload is only logged; no notification is built for it here.
            logDebug("onMessageReceived() message notification body="
                    + remoteMessage.getNotification().getBody());
        }
    }


    /**
     * Returns silently when the message, its title or its text is null or empty, so only complete
     * messages reach the system tray.
     */
    private void showNotification(FcmMessage fcmMessage) {
        logDebug("sendNotification() fcmMessage=" + (fcmMessage != null ? fcmMessage.toString() : "null"));

        logDebug(
                "sendNotification() title=" + (fcmMessage != null ? fcmMessage.getTitle() : "null") +
                        "; message=" + (fcmMessage != null ? fcmMessage.getMessage() : "null"));


        // check if content available:

        if (fcmMessage == null) {

            return;
        }


        String title = fcmMessage.getTitle();

        String message = fcmMessage.getMessage();

        if (title == null || title.isEmpty() ||
                message == null || message.isEmpty()) {

            return;
        }

        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK; the launcher action
        // and category make a tap open SplashActivity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Android 12 and later reject a PendingIntent without an explicit mutability flag, so the
        // flag is set only there; older versions get 0.
        int piFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            piFlags = PendingIntent.FLAG_MUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                piFlags);

        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channel = this.getString(R.string.notification_channel);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.ic_mf_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(ringtoneUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Since android Oreo notification channel is needed.

                NotificationChannel ch = new NotificationChannel(
                        channel,
                        this.getString(R.string.notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT);

                // Creating a channel that already exists keeps its current settings, so repeating
                // this before each notification is harmless.
                notificationManager.createNotificationChannel(ch);
            }

            // With a fixed ID of 0, each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }


    /**
     * Sends the user's API key, the token and the platform string "android"; only a response whose
     * body reports success marks the token as sent.
     */
    private void sendRegistrationToServer(final String token) {
        logDebug("sendRegistrationToServer() token=" + token);

        final String apiRequestTag = "API_REQUEST_TAG_FCM";

        // Requests queued under the same tag are cancelled through ApiManager before this one is
        // sent.
        ApiManager.cancelRequests(
                apiRequestTag);

        RequestRegisterFCM request = new RequestRegisterFCM(
                User.getInstance(this.getApplicationContext()).getApiKey(),
                token,
                "android");

        Call<ResponseBase> call = ApiManager.getService().registerFcm(request);

        call.enqueue(new CancelableCallback<ResponseBase>() {
            @Override
            public void handleResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response != null &&
                        response.body() != null &&
                        response.body().isSuccess() == true) {

                    logDebug("onResponseGot() " + apiRequestTag + " success");

                    // Recording the sent token lets handleTokenRefresh skip it next time; on any
                    // other outcome the sent value stays null, so a later refresh sends again.
                    User.getInstance(FcmService.this.getApplicationContext()).setSentFcmToken(token);
                } else {

                    logDebug("onResponseGot() " + apiRequestTag +
                            " not success; statusCode=" +
                            (response != null ? response.code() : "null"));
                }
            }

            @Override
            public void handleFailure(Call<ResponseBase> call, Throwable t) {

            }
        });


    }

    private void handleTokenRefresh(@NonNull Task<String> task) {
        // Failed tasks and null or blank tokens end here without touching stored values.
        if (task.isSuccessful() == false) {
            logDebug("onTokenRefresh() not successful");
            return;
        }

        String refreshedToken = task.getResult();

        if (refreshedToken == null || refreshedToken.isBlank()) {

            logDebug("onTokenRefresh() no token");
            return;
        } else {

            logDebug("onTokenRefresh() refreshed token=" + refreshedToken);
        }

        // check if token is not already set:
        String fcmToken = User.getInstance(this.getApplicationContext()).getFcmToken();
        // An unchanged token the server already has stops here; one kept before login is still sent.
        if (fcmToken != null && fcmToken.equals(refreshedToken) && refreshedToken.equals(User.getInstance(this.getApplicationContext()).getFcmTokenSentValue())) {

            return;
        }

        // set token:
        User.getInstance(this.getApplicationContext()).setFcmToken(refreshedToken);

        // reset sent token:
        User.getInstance(this.getApplicationContext()).setSentFcmToken(null);

        // The token is stored and the sent value cleared before this check, so without an API key
        // the token is kept, and a later refresh sends it once a key exists.
        if (User.getInstance(this.getApplicationContext()).getApiKey() == null ||
                User.getInstance(this.getApplicationContext()).getApiKey().isEmpty()) {

            logDebug("onTokenRefresh() no user api key");
            return;
        }

        sendRegistrationToServer(refreshedToken);
    }


    /**
     * Logs only in debug builds, at error level under TAG; null messages are dropped.
     */
    private void logDebug(String message) {
        if (BuildConfig.DEBUG == false ||
                message == null) {
            return;
        }

        Log.e(TAG, message);
    }

    /**
     * Unlike handleTokenRefresh, this acts only on a non-empty token that differs from the stored
     * one and ignores the sent value, so a repeated token that was never sent waits for the next
     * handleTokenRefresh.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        logDebug("onNewToken() token=" + token);

        String tmpToken = User.getInstance(this.getApplicationContext()).getFcmToken();

        if (token.isEmpty() == false &&
                (tmpToken == null || tmpToken.equals(token) == false)) {

            // Clearing the sent value marks the new token as unregistered until a successful
            // server reply stores it.
            User.getInstance(this.getApplicationContext()).setFcmToken(token);

            // reset sent token:
            User.getInstance(this.getApplicationContext()).setSentFcmToken(null);

            if (User.getInstance(this.getApplicationContext()).getApiKey() == null ||
                    User.getInstance(this.getApplicationContext()).getApiKey().isEmpty()) {

                logDebug("onNewToken() no user api key");
                return;
            }

            this.sendRegistrationToServer(token);
        }
    }
}
