package com.velnevel.android2.data;

/**
 * Callback for user data loading and server response codes.
 */
public interface IUserDataClient {
    void onUserDataLoaded2(boolean loaded);

    void onUserDataCodeReceived(int responseCode);
}
