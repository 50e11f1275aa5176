// Stand-in for AHBottomNavigationItem (com.aurelhubert:ahbottomnavigation 2.x), because that library
// is not served by any registry here. One tab of AHBottomNavigation: a title, an icon and a colour,
// each given as a resource id.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class AHBottomNavigationItem {

    private final int titleRes;
    private final int drawableRes;

    /**
     * colorRes is the tab's colour in the library's coloured mode, which this bar does not draw.
     */
    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
    }

    String getTitle(Context context) {
        return titleRes != 0 ? context.getString(titleRes) : "";
    }

    Drawable getDrawable(Context context) {
        return drawableRes != 0 ? ContextCompat.getDrawable(context, drawableRes) : null;
    }
}
