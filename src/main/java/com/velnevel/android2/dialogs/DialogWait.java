/*
 * Shows a progress dialog with a message and an indeterminate circular spinner that the user
 * cannot close; its caller must dismiss it. ButterKnife binds the views in onCreateView, which has
 * to happen before onViewCreated sets the font and the spinner drawable. setCancelable(false) and
 * setCanceledOnTouchOutside(false) stop both the back key and outside taps from closing it.
 */
package com.velnevel.android2.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.utils.FontsUtils;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

public class DialogWait extends DialogFragment {
    public static final String logTag = DialogWait.class.getSimpleName();
    /**
     * Holds the same string as logTag, the simple class name.
     */
    public static final String TAG = logTag;

    /**
     * DialogWait_ViewBinding assigns these fields directly, so they cannot be private.
     */
    @BindView(R.id.tvWaitMessage) TextView tvMessage;
    @BindView(R.id.pbWait) ProgressBar pbWait;

    private void logMessage(String message) {
        if (BuildConfig.DEBUG) Log.e(logTag, message);
    }

    private void setFonts() {
        logMessage("setFonts()");
        
        tvMessage.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logMessage("onCreateView()");
        
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_wait, container);

        // Binding right after inflation fills tvMessage and pbWait before onViewCreated uses them.
        // A view missing from the layout makes this call throw.
        ButterKnife.bind(this, view);

        setCancelable(false);

        return view;
    }

    @Override
    public void onStart() {
        logMessage("onStart()");
        
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Unlike the other dialogs, the background behind this one gets no extra dim setting.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        logMessage("onViewCreated()");
        
        super.onViewCreated(view, savedInstanceState);
        
        setFonts();

        // A new drawable is created on each view creation and replaces the default spinner.
        pbWait.setIndeterminateDrawable(new IndeterminateCircularProgressDrawable(getContext()));
    }
}
