/*
 * Sets the color space that a later decode with these options is asked to prefer; null is passed
 * through unchecked.
 */
package graphics.options;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class BitmapPreferredColorSpace {

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

}
