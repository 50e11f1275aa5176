/*
 * Loads the four Roboto faces from assets once, on the first getInstance call, and hands the same
 * Typeface objects to every caller. The purpose-named getters at the end are aliases for these
 * four faces.
 */
package com.velnevel.android2.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontsUtils {

    private final Typeface light;
    private final Typeface regular;
    private final Typeface medium;
    private final Typeface bold;

    private static FontsUtils instance;

    /**
     * Synchronized so that concurrent first calls create a single instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized FontsUtils getInstance(Context context) {
		if (instance == null) {
			instance = new FontsUtils(context);
		}
		return instance;
	}

    private FontsUtils(Context context) {
        AssetManager am = context.getAssets();
        light = Typeface.createFromAsset(am, "fonts/Roboto-Light.ttf");
        regular = Typeface.createFromAsset(am, "fonts/Roboto-Regular.ttf");
        medium = Typeface.createFromAsset(am, "fonts/Roboto-Medium.ttf");
        bold = Typeface.createFromAsset(am, "fonts/Roboto-Bold.ttf");
    }

    public Typeface getBold() {
        return bold;
    }

    public Typeface getLight() {
        return light;
    }

    public Typeface getMedium() {
        return medium;
    }

    public Typeface getRegular() {
        return regular;
    }

    // names several screens use for the faces above

    public Typeface getInputTypeface() {
        // Inputs use the light face, while every other purpose-named getter returns the regular
        // one.
        return light;
    }

    public Typeface getLabelTypeface() {
        return regular;
    }

    public Typeface getNoDataTypeface() {
        return regular;
    }

    public Typeface getRegularTypeface() {
        return regular;
    }

    public Typeface getTextTypeface() {
        return regular;
    }
}
