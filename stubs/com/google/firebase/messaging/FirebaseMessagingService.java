// Stand-in for FirebaseMessagingService (com.google.firebase:firebase-messaging), because FCM needs
// Google's servers, which these machines can't reach. A plain Service that binds to nothing; no
// message or token arrives on its own, so onNewToken and onMessageReceived run only when called.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
