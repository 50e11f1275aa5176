/*
 * Shows a bottom-anchored dialog with a message and confirm and cancel buttons, and reports the
 * user's choice to the hosting activity. onAttach takes the host as client when it implements
 * DialogConfirmClient. The caller must supply the message through setData before showing.
 * onViewCreated restores the Icepick fields and then initializeViews applies them over the
 * layout's default texts. onStart styles the window and closes the dialog with an error toast if
 * there is no message; otherwise either button notifies the client once, drops it and dismisses.
 */
package com.velnevel.android2.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;
import icepick.State;

public class DialogConfirm extends DialogFragment implements View.OnClickListener {

    /**
     * The hosting activity implements this, and each button tap calls one of the two methods.
     */
    public interface DialogConfirmClient {
        void onDialogConfirmClickConfirm();
        void onDialogConfirmClickCancel();
    }

    private DialogConfirmClient client = null;
    private View rootView;
    private TextView messageView, confirmButton, cancelButton;

    /**
     * DialogConfirm$$Icepick reads and writes these fields directly, so they cannot be private. A
     * null or empty value leaves the layout's own text in place.
     */
    @State String mMessage = null, mConfirmText = null, mCancelText = null;

    private void initializeViews() {
        logMessage("initializeViews()");

        messageView = rootView.findViewById(R.id.tvMessage);
        messageView.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        // An empty message is skipped here as well, but onStart then dismisses the dialog anyway.
        if (mMessage!=null && mMessage.length()>0) messageView.setText(mMessage);

        confirmButton = rootView.findViewById(R.id.btnConfirm);
        confirmButton.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        confirmButton.setOnClickListener(this);

        cancelButton = rootView.findViewById(R.id.btnCancel);
        cancelButton.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        cancelButton.setOnClickListener(this);

        // Nothing in this class assigns the label fields except the Icepick restore, so the
        // layout's labels usually stay.
        if (mConfirmText!=null && mConfirmText.length()>0) confirmButton.setText(mConfirmText);
        if (mCancelText!=null && mCancelText.length()>0) cancelButton.setText(mCancelText);
    }

    private void logMessage(String message) {
        // Logs at error level only in debug builds, and drops null messages.
        if (BuildConfig.DEBUG && message != null) Log.e("DConfirm", message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An AppCompatActivity that does not implement DialogConfirmClient makes the cast throw
        // ClassCastException. It is caught, so client stays null and both buttons only dismiss.
        try {
            if (context instanceof AppCompatActivity) {
                client = (DialogConfirmClient) context;
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logMessage("onCreateView()");

        // The no-title feature is requested before the layout is inflated, because window features
        // cannot be requested after content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.dialog_confirm, container);

        setCancelable(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The Icepick fields are written after the fragment's own state, under the keys used by
        // DialogConfirm$$Icepick.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        logMessage("onStart()");

        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            // Full width, height of the content; the transparent background lets the layout's own
            // shape show, with the screen behind dimmed to 0.75.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.dimAmount = 0.75f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialog.getWindow().setAttributes(windowParams);

            dialog.setCanceledOnTouchOutside(true);
        }

        // This check runs on every start, including after a restore. If setData was never called
        // and nothing was restored, the dialog closes with a generic error toast instead of
        // showing empty.
        if (mMessage==null || mMessage.length()==0 ) {
            Toast.makeText(getContext(),getString(R.string.error_generic),Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        logMessage("onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // Restoring after the view exists and before initializeViews lets a rebuilt dialog show
        // its saved texts. On first creation the bundle is null, so the values from setData stay.
        Icepick.restoreInstanceState(this, savedInstanceState);

        initializeViews();
    }

    public void setMessage(String message) {
        setData(message);
    }

    /**
     * Must be called before the dialog is shown, because onStart dismisses it when the message is
     * null or empty.
     */
    public void setData(String message) {
        logMessage("setData() message="+message);

        mMessage = message;
    }

    @Override
    public void onClick(View view) {
        // The client is cleared after a tap, so a second tap before the dialog has gone reports
        // nothing. An unknown view id returns without dismissing.
        switch (view.getId()) {
            case R.id.btnConfirm:
                if (client!=null) client.onDialogConfirmClickConfirm();
                break;
            case R.id.btnCancel:
                if (client!=null) client.onDialogConfirmClickCancel();
                break;
            default:
                return;
        }
        client = null;
        dismiss();
    }
}
