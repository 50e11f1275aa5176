/*
 * Static helpers: connectivity and e-mail checks, keyboard hiding, mapping a MatchTraining to a
 * type code and an id, converting between durations and mm:ss text, and applying the regular font
 * to date and time pickers. The class is abstract and holds only static methods, none of which
 * keep state between calls.
 */
package com.velnevel.android2.utils;

import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.model.MatchTraining;

import java.lang.reflect.Field;
import java.util.Locale;

public abstract class Utils {
	private static final String TAG = "Utils";

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null context gives false; otherwise the active network must be both connected and
		// available.
		return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
	}

    public static boolean isValidEmail(String target) {
        // Null or empty input gives false before the pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
	
	private static void logDebug(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void hideSoftKeyboard(View v) {
        logDebug("hideSoftKeyboard()");
        // A null view is a no-op; otherwise the keyboard is hidden for the window the view is
        // attached to.
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
	}

    public static void hideKeyboard(View v) {
        hideSoftKeyboard(v);
    }

    // 3 = analysis, 2 = training, 1 = other
    public static int getTrainingTypeByMatchAndTrainingInfo(MatchTraining pmt, boolean hasTraining) {
        // An analysis id wins over hasTraining: with an analysis id the result is 3; otherwise
        // true gives 2 and false gives 1.
        return (pmt == null || pmt.getAnalysis() == null || pmt.getAnalysis().getId() == null ? (hasTraining ? 2 : 1) :  3);
    }

    public static String getTrainingTypeName(int trainingType) {
        String resultStr;
        // Only 3 gets its own name; 2, 1 and any other code all read "Match".
        switch (trainingType) {
            case 3:
                resultStr = "Analysis";
                break;
            default:
                resultStr = "Match";
                break;
        }
        return resultStr;
    }

    public static long getTrainingId(MatchTraining pmt) {
        // Prefers the analysis id over the item's own id, and returns -1 when neither is set.
        if (pmt != null && pmt.getAnalysis() != null && pmt.getAnalysis().getId() != null) {
            return pmt.getAnalysis().getId();
        }
        else if (pmt != null && pmt.getId() != null) {
            return pmt.getId();
        }
        else {
            return -1;
        }
    }

    public static String formatMillis(Long millis) {
        String result = null;
        if (millis != null) {
            long minutes = millis / 1000 / 60;
            long seconds = millis / 1000 % 60;
            // Rounds the leftover milliseconds half up and carries into minutes. For example,
            // 59500 ms gives 0 min and 59 s with a remainder of 500, so val is 1, the seconds
            // reach 60, and the result is "01:00". Minutes are not wrapped into hours, so 3600000
            // gives "60:00".
            long val = (millis - (millis / 1000) * 1000) >= 500 ? 1 : 0;
            if (seconds + val == 60) {
                minutes += 1;
                val = seconds = 0;
            }
            result = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds + val);
        }
        if (result == null) {
            result = "-";
        }
        return result;
    }

    public static String formatSeconds(Long seconds) {
        String result = null;
        if (seconds != null) {
            // For example, 125 gives "02:05"; minutes past 99 simply widen, so 6000 gives
            // "100:00".
            long minutes = seconds / 60;
            long secs = seconds % 60;
            result = String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
        }
        if (result == null) {
            result = "-";
        }
        return result;
    }

    public static Long parseDuration(String durationStr) {
        Long duration = null;
        if (durationStr != null) {
            String[] stringArray = durationStr.split(":");
            // Exactly one colon is required. "02:05" gives 125, while "1:02:03" gives null, as do
            // "5:" (split drops the trailing empty part) and non-numeric text. The seconds part is
            // not range-checked, so "1:75" gives 135.
            if (stringArray.length == 2) {
                try {
                    duration = (Long.parseLong(stringArray[0]) * 60) + (Long.parseLong(stringArray[1]));
                }
                catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return duration;
    }

    public static void applyPickerFont(View view) {
        DatePicker datePicker = null;
        TimePicker timePicker = null;

        try {
            datePicker = (DatePicker) view;
        } catch (Exception ignored) {
        }

        try {
            timePicker = (TimePicker) view;
        } catch (Exception ignored) {
        }

        // For any other view both casts fail and are swallowed, which leaves the view untouched.
        if (datePicker == null && timePicker == null) {
            return;
        }

        LinearLayout layout;

        if (datePicker != null) {
            layout = (LinearLayout) datePicker.getChildAt(0);
        } else {
            layout = (LinearLayout) timePicker.getChildAt(0);
        }

        // For a time picker, the NumberPicker at child 1 of the inner layout is styled first. The
        // loop below then styles up to three NumberPickers inside that layout's first child, for
        // either picker.
        if (timePicker != null && layout.getChildAt(1) instanceof NumberPicker) {
            NumberPicker numberPicker = (NumberPicker) layout.getChildAt(1);
            int count = numberPicker.getChildCount();
            for (int i = 0; i < count; i++) {
                View view2 = numberPicker.getChildAt(i);
                try {
                    // The wheel paint is private, so it is reached by reflection
                    Field f = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    f.setAccessible(true);
					((Paint) f.get(numberPicker)).setTypeface(FontsUtils.getInstance(view.getContext()).getRegular());
					((EditText) view2).setTypeface(FontsUtils.getInstance(view.getContext()).getRegular());
                    numberPicker.invalidate();
                } catch (Exception ignored) {
                }
            }
        }

        LinearLayout linearLayout = (LinearLayout) layout.getChildAt(0);

        for (int i = 0; i < 3; i++) {
            try {
                if (!(linearLayout.getChildAt(i) instanceof NumberPicker)) {
                    continue;
                }
                NumberPicker numberPicker = (NumberPicker) linearLayout.getChildAt(i);
                int count = numberPicker.getChildCount();
                for (int j = 0; j < count; j++) {
                    View view2 = numberPicker.getChildAt(j);
                    try {
                        Field f = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                        f.setAccessible(true);
						((Paint) f.get(numberPicker)).setTypeface(FontsUtils.getInstance(view.getContext()).getRegular());
						((EditText) view2).setTypeface(FontsUtils.getInstance(view.getContext()).getRegular());
                        numberPicker.invalidate();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

}
