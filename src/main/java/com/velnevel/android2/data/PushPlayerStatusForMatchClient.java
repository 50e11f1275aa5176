/*
 * Callback with separate methods for a successful and a failed status push.
 */
package com.velnevel.android2.data;

public interface PushPlayerStatusForMatchClient {
    void onPushSucceeded();
    void onPushFailed();
}
