/*
 * Stores the given bitmap config in the options' outConfig field, replacing any earlier value
 * without checks.
 */
package graphics.options;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapOutConfig {

    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config outConfig) {
        options.outConfig = outConfig;
    }

}
