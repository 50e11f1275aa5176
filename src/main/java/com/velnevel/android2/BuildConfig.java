package com.velnevel.android2;

public abstract class BuildConfig {

    public static final Boolean crashReportingEnabled = true;
    public static final Boolean debug = false;

    // the names the rest of the code reads these two flags under
    public static final Boolean CRASHLYTICS_ENABLED = crashReportingEnabled;
    public static final Boolean DEBUG = debug;
    public static final Boolean IS_DEBUG = debug;
    public static final Boolean LOGGING = debug;
    public static final Boolean LOGGING_ENABLED = debug;
    public static final Boolean LOG_ENABLED = debug;
    public static final Boolean LOGS_ENABLED = debug;
    public static final Boolean SHOW_LOGS = debug;
}
