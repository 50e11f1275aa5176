/*
 * A process-wide singleton that keeps a WindowManager and reports the default display's width in
 * pixels as given by Display.getSize.
 */
package com.velnevel.android2.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    private WindowManager windowManager;

    private static DisplayUtils instance;

    /**
     * Only the first caller's context is used. Later contexts are ignored unless initWindowManager
     * is called again.
     */
    public static synchronized DisplayUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DisplayUtils(context);
		}
		return instance;
	}

    private DisplayUtils(Context context) {
        initWindowManager(context);
    }

    public int getScreenWidth() {
        int screenWidth = 0;
        // Returns 0 when no window manager was obtained.
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth;
    }

    public void initWindowManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
