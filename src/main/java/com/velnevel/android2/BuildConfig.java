package com.velnevel.android2;

public abstract class BuildConfig {

    public static final Boolean crashReportingEnabled = true;
    public static final Boolean DEBUG = false;
}
