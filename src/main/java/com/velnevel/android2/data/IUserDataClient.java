/*
 * Callback that reports user data loading progress as an int and completion with an error flag.
 */
package com.velnevel.android2.data;

public interface IUserDataClient {
    void onUserDataLoaded(boolean error);

    void onUserDataProgress(int progress);
}
