/*
 * Writes the given color space straight into the options' outColorSpace field, replacing whatever
 * value it held.
 */
package graphics.options;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class BitmapOutColorSpace {
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
