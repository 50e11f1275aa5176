package com.velnevel.android2.configuration;

import com.velnevel.android2.BuildConfig;

/**
 * Compile-time switches for debug-only behaviour. Each is the AND of the debug build flag and a
 * literal, so a release build always sees false regardless of the literal.
 */
public abstract class Configuration {

    // Every switch requires a debug build and is currently turned off
    public static final boolean debugLogging = BuildConfig.IS_DEBUG && false;
    public static final boolean verboseMode = BuildConfig.IS_DEBUG && false;
    public static final boolean offlineMode = BuildConfig.IS_DEBUG && false;
    public static final boolean forcePlayerRole = BuildConfig.IS_DEBUG && false;
    public static final boolean logTestRegistrationTypes = BuildConfig.IS_DEBUG && false;
    public static final boolean forceManualRegistration = BuildConfig.IS_DEBUG && false;
    public static final boolean forceQrRegistration = BuildConfig.IS_DEBUG && false;
    public static final boolean forceBothRegistration = BuildConfig.IS_DEBUG && false;
    public static final boolean PREFILL_MANAGER_LOGIN = BuildConfig.IS_DEBUG && false;
    public static final boolean PREFILL_PLAYER_LOGIN = BuildConfig.IS_DEBUG && false;
}
