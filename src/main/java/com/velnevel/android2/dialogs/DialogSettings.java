/*
 * Shows a bottom-anchored menu of three options plus cancel, whose labels depend on a
 * selected-option number set before showing. The client is not taken from the host in onAttach; it
 * is set through setClient. Nothing is saved in the instance state, so after the framework
 * rebuilds the fragment, client is null again and selectedOption is back to 1. A tap on any option
 * calls the matching client method. Every tap on a known view, cancel included, drops the client
 * and dismisses.
 */
package com.velnevel.android2.dialogs;

import android.app.Dialog;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.utils.FontsUtils;

public class DialogSettings extends DialogFragment implements View.OnClickListener {

    /**
     * Exactly one of these methods is called for each option tap; cancel calls none.
     */
    public interface DialogSettingsClient {
        void onFirstOptionSelected();
        void onSecondOptionSelected();
        void onThirdOptionSelected();
    }

    private DialogSettingsClient client = null;
    private View rootView;
    private TextView titleView, firstOptionView, secondOptionView, thirdOptionView, cancelButton;

    /**
     * Chooses which labels options two and three show; it defaults to 1.
     */
    private int selectedOption = 1;

    private void initializeViews() {
        logMessage("initializeViews()");

        titleView = rootView.findViewById(R.id.tvSettingsTitle);
        titleView.setTypeface(FontsUtils.getInstance(getContext()).getRegular());

        firstOptionView = rootView.findViewById(R.id.tvOption1);
        firstOptionView.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        firstOptionView.setOnClickListener(this);

        secondOptionView = rootView.findViewById(R.id.tvOption2);
        // Option two reads "disable" only when selectedOption is 2; for any other value it reads
        // "enable".
        secondOptionView.setText(getString(selectedOption==2 ? R.string.individual_stats_disable :R.string.individual_stats_enable));
        secondOptionView.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        secondOptionView.setOnClickListener(this);

        thirdOptionView = rootView.findViewById(R.id.tvOption3);
        // The values 1 to 3 each pick their own disable label. Any other value, such as 0 or 4,
        // falls through to the team-stats label.
        switch (selectedOption) {
            case 1: thirdOptionView.setText(getString(R.string.stats_disable)); break;
            case 2: thirdOptionView.setText(getString(R.string.premium_stats_disable)); break;
            case 3: thirdOptionView.setText(getString(R.string.scouting_disable)); break;
            default: thirdOptionView.setText(getString(R.string.team_stats_disable)); break;
        }
        thirdOptionView.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        thirdOptionView.setOnClickListener(this);

        cancelButton = rootView.findViewById(R.id.btnSettingsCancel);
        cancelButton.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        cancelButton.setOnClickListener(this);
    }

    private void logMessage(String message) {
        if (BuildConfig.DEBUG && message != null) Log.e("DialogSettings", message);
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

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.dialog_settings, container);

        setCancelable(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        return rootView;
    }

    @Override
    public void onStart() {
        logMessage("onStart()");

        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.dimAmount = 0.75f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialog.getWindow().setAttributes(windowParams);

            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        logMessage("onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        initializeViews();
    }

    /**
     * After this call, taps still dismiss the dialog but report nothing.
     */
    public void clearClient() {
        client = null;
    }

    public void setClient(DialogSettingsClient client) {
        this.client = client;
    }

    /**
     * Must be called before the view is created. initializeViews reads the value only once, so a
     * later change does not relabel a dialog that is already shown.
     */
    public void setSelectedOption(int selectedOption) {
        this.selectedOption = selectedOption;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOption1:
                if (client!=null) client.onFirstOptionSelected();
                break;
            case R.id.tvOption2:
                if (client!=null) client.onSecondOptionSelected();
                break;
            case R.id.tvOption3:
                if (client!=null) client.onThirdOptionSelected();
                break;
            // Cancel falls through to clear the client and dismiss, with no callback.
            case R.id.btnSettingsCancel:
                break;
            default:
                return;
        }
        client = null;
        dismiss();
    }
}
