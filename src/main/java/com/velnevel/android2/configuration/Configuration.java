/*
 * Holds compile-time switches for debugging, verbose output, offline use, a forced player role,
 * registration modes and prefilled manager or player logins, exposed only as static constants on
 * an abstract class.
 */
package com.velnevel.android2.configuration;

import com.velnevel.android2.BuildConfig;

public abstract class Configuration {

    // Every switch requires a debug build and is currently turned off
    public static final boolean debugLogging = BuildConfig.DEBUG && false;
    public static final boolean verboseMode = BuildConfig.DEBUG && false;
    public static final boolean offlineMode = BuildConfig.DEBUG && false;
    public static final boolean forcePlayerRole = BuildConfig.DEBUG && false;
    public static final boolean logTestRegistrationTypes = BuildConfig.DEBUG && false;
    public static final boolean forceManualRegistration = BuildConfig.DEBUG && false;
    public static final boolean forceQrRegistration = BuildConfig.DEBUG && false;
    public static final boolean forceBothRegistration = BuildConfig.DEBUG && false;
    public static final boolean PREFILL_MANAGER_LOGIN = BuildConfig.DEBUG && false;
    public static final boolean PREFILL_PLAYER_LOGIN = BuildConfig.DEBUG && false;
}
