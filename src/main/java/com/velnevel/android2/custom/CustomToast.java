/*
 * Shows a toast built from a custom inflated layout, with a background colour picked by a type id
 * and the app's regular font. The context must be an Activity, otherwise nothing is shown; show
 * simply delegates to showToast.
 */
package com.velnevel.android2.custom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevel.android2.R;
import com.velnevel.android2.utils.FontsUtils;

public abstract class CustomToast {

    static public void showToast(Context context, String message, int backgroundTypeId, int duration) {
        if(context == null)
            return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = null;
        try {
            // The cast to Activity throws for a non-Activity context; that and any inflation error
            // are caught, and the method returns without showing anything.
            layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) ((Activity) context).findViewById(R.id.custom_toast_container));
        } catch(Exception ex) {
            return;
        }
        if(layout == null)
            return;
        LinearLayout layoutBkgr = (LinearLayout) layout.findViewById(R.id.custom_toast_background);
        // 0 selects green, 1 red, and any other value orange.
        switch(backgroundTypeId) {
            case 0:
                layoutBkgr.setBackgroundResource(R.drawable.toast_green_bkgr);
                break;
            case 1:
                layoutBkgr.setBackgroundResource(R.drawable.toast_red_bkgr);
                break;
            default:
                layoutBkgr.setBackgroundResource(R.drawable.toast_orange_bkgr);
                break;
        }

        // set the text in the view
        TextView tv = (TextView) layout.findViewById(R.id.toast_body);
        tv.setText(message);
        tv.setTypeface(FontsUtils.getInstance(context).getRegular());

        Toast toast = new Toast(context);
        toast.setView(layout);
        // The duration goes straight to Toast.setDuration, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.show();
    }

    static public void show(Context context, String message, int backgroundTypeId, int duration) {
        showToast(context, message, backgroundTypeId, duration);
    }

}
