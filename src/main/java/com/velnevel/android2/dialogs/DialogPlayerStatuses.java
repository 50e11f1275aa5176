/*
 * Shows a bottom-anchored list of player statuses, so the user can pick one for one or several
 * players, and reports the choice to the host activity. onAttach makes the host the client only if
 * it is a PlayersStatusesActivity or a PlayerQrStatusActivity. The caller supplies positions, name
 * and statuses through setData before showing. onViewCreated restores the saved fields, sets up
 * the title and buttons, then fills the RecyclerView, whose adapter calls back onStatusClicked. A
 * row tap sends the chosen status, btnAll sends a null status, and btnStatusesConfirm cancels;
 * each of these clears the client and dismisses.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.activities.PlayerQrStatusActivity;
import com.velnevel.android2.activities.PlayersStatusesActivity;
import com.velnevel.android2.adapters.PlayerStatusesListAdapter;
import com.velnevel.android2.model.PlayerStatus;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

public class DialogPlayerStatuses extends DialogFragment implements View.OnClickListener, PlayerStatusesListAdapter.PlayerStatusesListAdapterClient {

    /**
     * onStatusSelected receives the same positions list that was passed to setData. A null status
     * means btnAll was pressed.
     */
    public interface DialogPlayerStatusesClient {
        void onStatusSelected(ArrayList positions, PlayerStatus selectedStatus);
        void onCancel();
    }

    private DialogPlayerStatusesClient client = null;
    private View rootView;
    private TextView titleView, confirmButton, allButton;
    private RecyclerView statusList;

    /**
     * PlayerStatuses$$Icepick reads and writes these fields directly, so they stay
     * package-visible.
     */
    @State ArrayList<Integer> mPositions = null;
    @State String mPlayerName = null;
    @State ArrayList<PlayerStatus> mPlayerStatusesList = null;

    private void initializeViews() {
        logMessage("initializeViews()");

        titleView = rootView.findViewById(R.id.tvTitle);
        titleView.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        // More than one position gives a count title: with 3 positions, scouting_multiple_players
        // is formatted with 3. Otherwise the player name is used, and if it is empty the layout's
        // default title stays.
        if (mPositions!=null && mPositions.size()>1) titleView.setText(getString(R.string.scouting_multiple_players, mPositions.size()));
        else if (mPlayerName!=null && mPlayerName.length()>0) titleView.setText(mPlayerName);

        statusList = rootView.findViewById(R.id.rvStatuses);

        confirmButton = rootView.findViewById(R.id.btnStatusesConfirm);
        confirmButton.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        confirmButton.setOnClickListener(this);

        allButton = rootView.findViewById(R.id.btnAll);
        allButton.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        allButton.setOnClickListener(this);
    }

    private void logMessage(String message) {
        if (BuildConfig.DEBUG && message != null) Log.e("DPlayerStatuses", message);
    }

    private void setUpList() {
        logMessage("setUpList()");

        // With a null list, no layout manager or adapter is set; onStart then dismisses the
        // dialog.
        if (mPlayerStatusesList!=null) {
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            statusList.setLayoutManager(llm);

            // The adapter gets this fragment as its client, so row taps come back through
            // onStatusClicked.
            PlayerStatusesListAdapter statusesAdapter = new PlayerStatusesListAdapter(getContext(), mPlayerStatusesList, this);
            statusList.setAdapter(statusesAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only these two activities become the client. A ClassCastException from the cast is
            // caught below, and any other host leaves client null, so taps only dismiss.
            if (context instanceof AppCompatActivity) {
                if (context instanceof PlayersStatusesActivity) client = (DialogPlayerStatusesClient) context;
                else if (context instanceof PlayerQrStatusActivity) client = (PlayerQrStatusActivity) context;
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

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.dialog_player_statuses, container);

        setCancelable(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStatusClicked(int position) {
        logMessage("onViewItemClick() position="+position);

        // Checks the position against the list size, so a stale row index or a missing client
        // shows a generic error instead of throwing. In every case the client is dropped and the
        // dialog closes.
        if (mPlayerStatusesList==null || mPlayerStatusesList.size()==0 || position>=mPlayerStatusesList.size() || client==null) {
            Toast.makeText(getContext(),getString(R.string.error_generic),Toast.LENGTH_SHORT).show();
        } else client.onStatusSelected(mPositions, mPlayerStatusesList.get(position));

        client = null;
        dismiss();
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

        // Empty lists pass this check. Only null positions or a null status list dismiss the
        // dialog with an error.
        if (mPositions==null || mPlayerStatusesList==null ) {
            Toast.makeText(getContext(),getString(R.string.error_generic),Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        logMessage("onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // Restoring before initializeViews and setUpList makes both the title and the list use the
        // saved data after a rebuild.
        Icepick.restoreInstanceState(this, savedInstanceState);

        initializeViews();

        setUpList();
    }

    /**
     * The raw ArrayList parameters are stored in typed fields without a check. positions must not
     * be null, since its size is logged, while the status list may be null.
     */
    public void setData(ArrayList positions, String playerName, ArrayList playerStatusesList) {
        logMessage("setData() positions size="+positions.size()+"; playerName="+playerName+"; playerStatusesList size="+(playerStatusesList!=null?playerStatusesList.size():"null"));

        mPositions = positions;
        mPlayerName = playerName;
        mPlayerStatusesList = playerStatusesList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // btnStatusesConfirm reports a cancel, not a selection, while btnAll sends the
            // positions with a null status.
            case R.id.btnStatusesConfirm:
                if (client!=null) client.onCancel();
                break;
            case R.id.btnAll:
                if (client!=null) client.onStatusSelected(mPositions,null);
                break;
            default:
                return;
        }
        client = null;
        dismiss();
    }
}
