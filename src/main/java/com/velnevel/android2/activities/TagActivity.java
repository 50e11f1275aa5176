/*
 * Runs a screen for tagging events during a match or training. When the analysis has playable
 * videos (a non-empty URL and a positive duration), it plays them one after another as a single
 * timeline. Otherwise a one-second wall-clock timer drives the time. The user picks own or
 * opponent actions, possibly through nested child lists and a player picker, and each pick is
 * stamped with the current time; ball possession changes are recorded the same way. All screen
 * state lives in Icepick @State fields, and onPause also stores the tagged actions, possessions
 * and time per match in UserData. Server replies arrive as EventBus events: one for the download
 * of already tagged actions, one for the result of SaveTaggingTask.
 */
package com.velnevel.android2.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.ActionChildrenListAdapter;
import com.velnevel.android2.adapters.ActionsListAdapter;
import com.velnevel.android2.adapters.PlayerSelectListAdapter;
import com.velnevel.android2.adapters.TaggedEventsListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.GetPlayerStatusesForMatchListener;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogConfirm;
import com.velnevel.android2.dialogs.DialogSettings;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.Action;
import com.velnevel.android2.model.Analysis;
import com.velnevel.android2.model.BallPossession;
import com.velnevel.android2.model.MatchTraining;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.PlayerRegistrationType;
import com.velnevel.android2.model.PlayerStatus;
import com.velnevel.android2.model.PlayerStatusToSave;
import com.velnevel.android2.model.TaggedAction;
import com.velnevel.android2.model.Video;
import com.velnevel.android2.network.events.EventOnGetTaggedActionsEnd;
import com.velnevel.android2.network.events.EventOnSaveTaggingEnd;
import com.velnevel.android2.network.responses.ResponseTaggedActions;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.tasks.GetTaggedActionsTask;
import com.velnevel.android2.tasks.SaveTaggingTask;
import com.velnevel.android2.utils.DisplayUtils;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One object serves as the media player, seek bar, radio group, dialog and adapter client, so
 * every callback reads and writes the same fields. The central field is mTimeCurrentInMs, the
 * position on the combined timeline in milliseconds.
 */
public class TagActivity extends AppCompatActivity implements
        MediaPlayer.OnPreparedListener,
        View.OnClickListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener,
        SeekBar.OnSeekBarChangeListener,
        RadioGroup.OnCheckedChangeListener,

        DialogSettings.DialogSettingsClient,
        DialogConfirm.DialogConfirmClient,

        ActionChildrenListAdapter.ActionChildrenListAdapterClient,
        ActionsListAdapter.ActionsListAdapterClient,
        PlayerSelectListAdapter.PlayerSelectListAdapterClient,
        TaggedEventsListAdapter.TaggedEventsListAdapterClient,

        GetPlayerStatusesForMatchListener {


    /**
     * Log tag used by logDebug.
     */
    private static final String TAG = "TagActivity";
    /**
     * Request code passed to startActivityForResult for the player-status screens and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_PLAYERS_STATUSES = 10001;


    // Lifecycle -------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        // Restoring before any initialize method matters because several of them skip work when a
        // field was restored. Examples are mPlayersHome, mTaggedActions, mTaggedActionsDownloaded
        // and the adapters' backing lists.
        Icepick.restoreInstanceState(TagActivity.this, savedInstanceState);

        setContentView(R.layout.activity_tag);
        // Binding must precede initializeViews and setFonts, which use the bound view fields
        // straight away.
        ButterKnife.bind(TagActivity.this);

        initializeActionBar();
        initializeViews();
        setFonts();

        Bundle extras = ((getIntent() != null) ? getIntent().getExtras() : null);
        // Extras are only checked on first creation, and EXTRA_MATCH is required. On recreation
        // mMatch comes back from saved state, so a missing intent no longer closes the screen.
        if (savedInstanceState == null && !checkExtras(extras)) {
            Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show(); finish(); return;
        }

        // A recreated screen keeps its restored time, which may lie before the stored one.
        if (savedInstanceState == null) initializeCurrentTime();
        // Runs after the time is known, because a nonzero mTimeCurrentInMs decides which video
        // file is loaded first.
        invalidateVideoView();
        initializeActionsLists();
        // Needs mMatch to be non-null, which the extras check above guarantees on first creation.
        initializePlayersLists();
        initializeBallPossessions();

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams pFl = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
            // Sizes the video box to 16:9 from the screen width using integer division. For
            // example, 1080 / 16 = 67, and 67 * 9 = 603 pixels.
            pFl.height = DisplayUtils.getInstance(TagActivity.this).getScreenWidth() / 16 * 9;
            rlVideo.setLayoutParams(pFl);
        }
    }


    /**
     * Rebuilds the visible state from the restored fields and restarts the clock if it ran before
     * the pause. It also re-registers with EventBus and picks up a tagged-actions result that
     * arrived meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Time spent in the background counts only when the timer-driven clock was running.
        // pauseTagging(true) records the moment of leaving, and the gap is added by
        // TaggingTimerTask. For example, leaving at 1,000,000 ms and returning at 1,007,500 ms
        // gives 7,500 ms.
        if (mTaggingTimeInBackgroundMsOnPause > 0 && mTaggingWasRunning) {
            mTaggingTimeInBackgroundMs = System.currentTimeMillis() - mTaggingTimeInBackgroundMsOnPause;
        } else {
            mTaggingTimeInBackgroundMs = 0;
        }
        // Cleared so that the same background gap is not counted again on the next resume.
        mTaggingTimeInBackgroundMsOnPause = 0;

        // Video mode: the clock is the player position. The video only seeks and restarts here if
        // it is already prepared; otherwise onPrepared does that and enables the controls, which
        // stay disabled until then.
        if (mTimeOfAllVideosInSeconds > 0 && rlNoVideo.getVisibility() == View.GONE) {
            tvCurrentTime.setText(Utils.formatMillis(mTimeCurrentInMs));
            tvSbDuration.setText(Utils.formatMillis(mTimeCurrentInMs));
            // The remaining time is total seconds minus elapsed whole seconds. For example, a
            // total of 600 s with 125,400 ms elapsed gives 125 s elapsed, shown as "-" followed by
            // 475 s.
            tvSbLeft.setText("-" + Utils.formatSeconds(mTimeOfAllVideosInSeconds - mTimeCurrentInMs / 1000));

            if (isVideoPrepared && mTimeCurrentInMs / 1000 > 0) {
                vvVideo.seekTo((int)(getPositionInVideo(mTimeCurrentInMs / 1000) * 1000));
                if (mTaggingWasRunning) { startTagging(); }
            }
            disableVideoControls();
        } else {
            // Timer mode needs no preparation, so the clock restarts at once and the buttons are
            // enabled.
            if (mTaggingWasRunning) {
                startTagging();
            }
            enableVideoControls();
            tvCurrentTime.setText(Utils.formatMillis(mTimeCurrentInMs));
            tvSbDuration.setText(Utils.formatMillis(mTimeCurrentInMs));
            tvSbLeft.setText("-" + Utils.formatSeconds(mTimeOfAllVideosInSeconds - mTimeCurrentInMs / 1000));
        }
        invalidatePlayPause();
        // The done button appears whenever there is something to send: tagging was started, player
        // statuses changed, or stored actions were never sent.
        if (mTaggingWasStarted || mTaggingStatusesChanged || mTaggingActionsNotSent) {
            rlDone.setVisibility(View.VISIBLE);
        }

        afterCountersUpdate();

        // The player picker is restored only while an action is pending and there are players to
        // choose from. If it is not restored, the pending state is cleared and the action-children
        // overlay gets its chance instead.
        if (mIsSelectPlayerVisible && mPlayersHome != null && mPlayersHome.size() > 0 && mNewTaggedAction != null) {
            rlSelectPlayer.setVisibility(View.VISIBLE);
            mIsSelectPlayerVisible = true;
        } else {
            rlSelectPlayer.setVisibility(View.GONE);
            mIsSelectPlayerVisible = false;

            if (mIsActionChildrenVisible && mActionChildrenList != null && mActionChildrenList.size() > 0) {
                logDebug("action children size=" + mActionChildrenList.size());
                // After recreation the adapter field is null, so a new adapter is built on the
                // restored list. Otherwise only the side flag is updated.
                if (actionChildrenAdapter == null) {
                    actionChildrenAdapter = new ActionChildrenListAdapter(TagActivity.this, mActionChildrenList, TagActivity.this, mActionChildrenListWhich);
                } else {
                    actionChildrenAdapter.setWhich(mActionChildrenListWhich);
                }

                if (rvActionChildren.getAdapter() == null) {
                    rvActionChildren.setAdapter(actionChildrenAdapter);
                }
                actionChildrenAdapter.notifyDataSetChanged();
                rlActionChildren.setVisibility(View.VISIBLE);
            } else {
                if (mActionChildrenList != null) {
                    mActionChildrenList.clear();
                    if (actionChildrenAdapter != null) {
                        actionChildrenAdapter.notifyDataSetChanged();
                    }
                }
                rlActionChildren.setVisibility(View.GONE);
            }
        }

        // The filter codes are 0 for own, 1 for all and 2 for opponent, taken from whichever
        // tagged-events radio button is checked.
        filterTaggedEvents(rbTEHome.isChecked() ? 0 : rbTEAll.isChecked() ? 1 : 2);

        rlTaggedEvents.setVisibility(mIsTaggedEventsVisible ? View.VISIBLE : View.GONE);
        // The listener is attached only here, after initializeViews has checked the neutral
        // button. That default check therefore never adds a possession entry.
        rgBallPossession.setOnCheckedChangeListener(TagActivity.this);

        // A save or load that was running when the screen paused shows its wait dialog again until
        // its result arrives.
        if (mRequestWasRunning) {
            showWaitDialog();
        }

        try {
            // EventBus throws if this object is already registered. The exception is swallowed,
            // and the stack trace is printed only in debug builds.
            EventBus.getDefault().register(TagActivity.this);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }

        // The tagged-actions subscriber is not declared sticky. A result that was kept sticky
        // while the screen was unregistered is therefore handed over by hand here.
        EventOnGetTaggedActionsEnd onGetTaggedActionsEnd = EventBus.getDefault().getStickyEvent(EventOnGetTaggedActionsEnd.class);
        if (onGetTaggedActionsEnd != null) {
            onEvent(onGetTaggedActionsEnd);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes every @State field into the bundle, which onCreate restores.
        Icepick.saveInstanceState(TagActivity.this, outState);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // The flag must be captured before pauseTagging, because pauseTagging clears
        // mTaggingIsRunning in video mode and stops playback.
        mTaggingWasRunning = mTaggingIsRunning || vvVideo.isPlaying();

        // Passing true keeps timer-mode tagging marked as running and notes when the screen left,
        // so the gap can be added on resume.
        pauseTagging(true);
        disableVideoControls();

        if (mMatch != null) {
            // Both lists are stored under the match id. The next fresh start reads them back
            // through initializeBallPossessions and initializeActionsLists.
            UserData.getInstance(TagActivity.this).saveBallPossessionsForMatch(mMatch.getId(), mBallPossessions);
        }

        if (mMatch != null && mTaggedActions != null) {
            UserData.getInstance(TagActivity.this).saveTaggedActionsForMatch(mMatch.getId(), mTaggedActions);
        }
        // Records whether a request dialog was showing, so onResume can show it again once the
        // dialog is dismissed here.
        mRequestWasRunning = (waitDialog != null && waitDialog.isAdded());
        dismissWaitDialog();

        try {
            EventBus.getDefault().unregister(TagActivity.this);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes one layer at a time in a fixed order: tagged-events list, player picker,
        // action children, then an unsaved-work prompt. Only after all of these does it leave the
        // screen.
        if (rlTaggedEvents.getVisibility() == View.VISIBLE) {
            rlTaggedEvents.setVisibility(View.GONE);
            mIsTaggedEventsVisible = false;
        } else if (rlSelectPlayer.getVisibility() == View.VISIBLE) {
            rlSelectPlayer.setVisibility(View.GONE);
            mIsSelectPlayerVisible = false;
            // Closing the picker also drops the pending action, so a later tap starts a new one.
            mNewTaggedAction = null;
            mNewTaggedActionName = null;
        } else if (rlActionChildren.getVisibility() == View.VISIBLE) {
            rlActionChildren.setVisibility(View.GONE);
            mIsActionChildrenVisible = false;
            mActionChildrenList.clear();
            actionChildrenAdapter.notifyDataSetChanged();
        } else if (rlDone.getVisibility() == View.VISIBLE) {
            // Position -1 marks the leave prompt. Confirming it saves through onClickDone, and
            // cancelling it finishes without saving.
            showConfirm(-1, R.string.message_changes_lost);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up button leaves at once, without the unsaved-changes prompt that back shows.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    // Initialize - init data -----------------------------------------------------------------------------------------------------------------------

    @Nullable
    @State MatchTraining mMatch;
    /**
     * Becomes true once a download result has been applied, even an empty one. Until then the
     * tagged-events list shows its loading overlay and player statuses cannot be opened.
     */
    @State boolean mTaggedActionsDownloaded = false;
    /**
     * mAnalysis, when present, supplies the videos. When it is absent the screen runs in timer
     * mode.
     */
    @Nullable
    @State Analysis mAnalysis;
    /**
     * Passed on to the statistics, share and player-status screens, and used to pick the settings
     * dialog option.
     */
    @State boolean isTraining = false;

    /**
     * Starts from the largest time stored for this match. pauseTagging only ever stores a larger
     * value.
     */
    private void initializeCurrentTime() {
        logDebug("initializeCurrentTime()");
        if (mMatch != null) {
            mTimeCurrentInMs = UserData.getInstance(TagActivity.this).getMatchTimeForMatchMs(mMatch.getId());
        }
    }


    /**
     * Returns true only when a match was supplied. The analysis and the training flag are optional
     * and keep their defaults when absent.
     */
    private boolean checkExtras(@Nullable final Bundle extras) {
        logDebug("checkExtras()");
        if (extras != null) {
            if (extras.containsKey("EXTRA_MATCH")) {
                mMatch = extras.getParcelable("EXTRA_MATCH");
            }
            if (extras.containsKey("EXTRA_ANALYSIS")) {
                mAnalysis = extras.getParcelable("EXTRA_ANALYSIS");
            }
            if (extras.containsKey("EXTRA_IS_TRAINING")) {
                isTraining = extras.getBoolean("EXTRA_IS_TRAINING", false);
            }
        }
        return (mMatch != null);
    }


    private void initializePlayersLists() {
        logDebug("initializePlayersLists()");

        // On first run the team's players are loaded and their statuses for this match are
        // requested asynchronously. onPlayerStatusesReceived builds the picker and closes the wait
        // dialog. A restored list skips the request.
        if (mPlayersHome == null) {
            mPlayersHome = UserData.getInstance(TagActivity.this).getPlayersByTeamId(mMatch.getTeamId());
            showWaitDialog();
            UserData.getInstance(TagActivity.this).getPlayerStatusesForMatch(mMatch.getId(), this);
        } else {
            initializePlayerSelectList();
        }
    }


    // Initialize - init actionbar ------------------------------------------------------------------------------------------------------------------

    private void initializeActionBar() {
        // The toolbar is installed as the action bar, with no title, no home icon and no up arrow.
        logDebug("initializeActionBar()");

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }


    // Initialize - init views ------------------------------------------------------------------------------------------------------------------

    @BindView(R.id.rlDone) RelativeLayout rlDone;
    @BindView(R.id.rlSelectPlayer) RelativeLayout rlSelectPlayer;
    @BindView(R.id.rlSettings) RelativeLayout rlSettings;

    @BindView(R.id.tvAction1NoData) TextView tvActions1NoData;
    @BindView(R.id.tvAction2NoData) TextView tvActions2NoData;

    /**
     * flClickable covers the video; a tap on it toggles the seek-bar overlay rlSb.
     */
    @BindView(R.id.flClickable) FrameLayout flClickable;
    @BindView(R.id.rbBPAway) RadioButton rbBPAway;
    @BindView(R.id.rbBPHome) RadioButton rbBPHome;
    @BindView(R.id.rgBallPossession) RadioGroup rgBallPossession;
    @BindView(R.id.rgTaggedEvents) RadioGroup rgTaggedEvents;
    @BindView(R.id.rlVideo) RelativeLayout rlVideo;
    @BindView(R.id.ivVideo) ImageView ivVideo;

    @BindView(R.id.pbLoading) ProgressBar pbLoading;
    @BindView(R.id.rlNoVideo) RelativeLayout rlNoVideo;
    @BindView(R.id.tvNoVideoStartPause) TextView tvNoVideoStartPause;
    @BindView(R.id.vvVideo) VideoView vvVideo;

    @BindView(R.id.tvCurrentTime) TextView tvCurrentTime;
    @BindView(R.id.tvTaggedEventsNoData) TextView tvTaggedEventsNoData;
    @BindView(R.id.ibFastForward) ImageButton ibFastForward;
    @BindView(R.id.ibFastRewind) ImageButton ibFastRewind;
    @BindView(R.id.ibPlayerStatuses) ImageButton ibPlayerStatuses;
    @BindView(R.id.ibPlayPause) ImageButton ibPlayPause;
    @BindView(R.id.ibTaggedList) ImageButton ibTaggedList;
    @BindView(R.id.tvDone) TextView tvDone;
    @BindView(R.id.tvApproveSelection) TextView tvSelectPlayerSkip;
    @BindView(R.id.tvCancelActionMore) TextView tvActionChildrenCancel;
    @BindView(R.id.tvSkipActionMore) TextView tvActionChildrenSkip;
    @BindView(R.id.tvCancelSelectPlayer) TextView tvSelectPlayerCancel;
    @BindView(R.id.sbVideo) SeekBar sbVideo;
    @BindView(R.id.rbTEAll) RadioButton rbTEAll;
    @BindView(R.id.rbTEAway) RadioButton rbTEAway;
    @BindView(R.id.rbTEHome) RadioButton rbTEHome;
    @BindView(R.id.tvBallPossession) TextView tvBallPossession;
    @BindView(R.id.tvActionsTitle1) TextView tvActionsTitle1;
    @BindView(R.id.tvActionsTitle2) TextView tvActionsTitle2;
    @BindView(R.id.tvActionMore) TextView tvActionChildren;
    @BindView(R.id.tvSelectPlayer) TextView tvSelectPlayer;
    @BindView(R.id.ibTaggedEvents) TextView tvTaggedEvents;
    @BindView(R.id.tvSbLeft) TextView tvSbLeft;
    @BindView(R.id.tvSbDuration) TextView tvSbDuration;
    @BindView(R.id.rbBPNeutral) RadioButton rbBPNeutral;
    @BindView(R.id.rlSb) RelativeLayout rlSb;
    @BindView(R.id.rlTaggedEvents) RelativeLayout rlTaggedEvents;
    @BindView(R.id.rlTaggedEventsLoading) RelativeLayout rlTaggedEventsLoading;
    @BindView(R.id.pbTaggedEventsLoading) ProgressBar pbTaggedEventsLoading;
    @BindView(R.id.rlActionChildren) RelativeLayout rlActionChildren;

    /**
     * Wires every click target to onClick and disables the playback buttons. They stay disabled
     * until onPrepared runs or the screen falls back to timer mode.
     */
    private void initializeViews() {
        logDebug("initializeViews()");

        flClickable.setOnClickListener(TagActivity.this);
        ibFastRewind.setOnClickListener(this);
        ibPlayPause.setOnClickListener(this);
        ibFastForward.setOnClickListener(this);
        ibPlayerStatuses.setOnClickListener(this);
        ibTaggedList.setOnClickListener(TagActivity.this);
        tvNoVideoStartPause.setOnClickListener(TagActivity.this);

        disableVideoControls();

        sbVideo.setOnSeekBarChangeListener(TagActivity.this);

        rlDone.setOnClickListener(TagActivity.this);
        rlSettings.setOnClickListener(TagActivity.this);

        // Possession labels start at 0 percent; afterCountersUpdate fills in real values as time
        // passes.
        rbBPHome.setText(getString(R.string.formation_team_own, 0));
        rbBPNeutral.setText(getString(R.string.formation_team_neutral, 0));
        rbBPAway.setText(getString(R.string.formation_team_opponent, 0));

        // Neutral is the initial possession state and "all" the initial filter. Both are set
        // before their listeners are attached, so neither fires here.
        rbBPNeutral.setChecked(true);
        rbTEAll.setChecked(true);

        rgTaggedEvents.setOnCheckedChangeListener(TagActivity.this);

        tvActionChildrenCancel.setOnClickListener(TagActivity.this);
        tvActionChildrenSkip.setOnClickListener(TagActivity.this);

        pbLoading.setIndeterminateDrawable(new IndeterminateCircularProgressDrawable(TagActivity.this));
        pbTaggedEventsLoading.setIndeterminateDrawable(new IndeterminateCircularProgressDrawable(TagActivity.this));

        // The row of filter icons is hidden; filtering is done through the radio buttons.
        findViewById(R.id.llFilterTaggedEventsIcons).setVisibility(View.GONE);

        tvSelectPlayerSkip.setOnClickListener(TagActivity.this);
        tvSelectPlayerCancel.setOnClickListener(TagActivity.this);
    }


    @Override
    public void onClick(final View v) {
        // Routes taps by view id. The last four cases handle the player picker and action-children
        // overlays.
        switch (v.getId()) {
            case R.id.flClickable: onClickVideo(); break;
            case R.id.ibFastForward: onClickFastForward(); break;
            case R.id.ibFastRewind: onClickFastRewind(); break;
            case R.id.ibPlayPause: onClickPlayPause(); break;
            case R.id.ibPlayerStatuses: onClickPlayersStatuses(); break;
            case R.id.ibTaggedList: onClickTaggedList(); break;
            case R.id.tvNoVideoStartPause: onClickStartTagging(); break;
            case R.id.rlSettings: onClickSettings(); break;
            case R.id.rlDone: onClickDone(); break;

            // Approving without choosing a player stores the pending action with no player id or
            // position. It is marked as not yet sent (fromServer 0).
            case R.id.tvApproveSelection:
                if (mTaggedActions == null) {
                    mTaggedActions = new ArrayList<>();
                }
                // A copy is stored, so setting the display name, time and player never changes the
                // shared action from the action lists.
                Action newAction = new Action(mNewTaggedAction);
                newAction.setDisplayName(mNewTaggedActionName);
                newAction.setTagTimeInSeconds(mNewTaggedActionTime);
                newAction.setTagPlayerId(null);
                newAction.setTagPlayerPosition(null);
                newAction.setFromServer(0);
                mTaggedActions.add(newAction);

                rlSelectPlayer.setVisibility(View.GONE);
                mIsSelectPlayerVisible = false;

                mNewTaggedAction = null;
                mNewTaggedActionName = null;

                Toast.makeText(TagActivity.this, getString(R.string.message_added_tagged_event,
                        (newAction.getDisplayName() != null ? newAction.getDisplayName() : (newAction.getName() != null ? newAction.getName() : ""))), Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvCancelSelectPlayer:
                rlSelectPlayer.setVisibility(View.GONE);
                mIsSelectPlayerVisible = false;

                mNewTaggedAction = null;
                mNewTaggedActionName = null;
                break;
            // Skipping tags the action reached so far, with the combined name built up while
            // descending the children.
            case R.id.tvSkipActionMore:
                if (mNewTaggedAction != null) {
                    addTaggedAction(mNewTaggedAction, mActionChildrenListWhich);
                } else {
                    Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvCancelActionMore:
                // Cancelling closes the children overlay but leaves mNewTaggedAction set. The next
                // action tap overwrites it.
                rlActionChildren.setVisibility(View.GONE);
                mIsActionChildrenVisible = false;
                if (this.mActionChildrenList != null) { mActionChildrenList.clear(); }
                if (actionChildrenAdapter != null) { actionChildrenAdapter.notifyDataSetChanged(); }
                break;
        }
    }


    /**
     * Rebuilds filteredTaggedActions in place, because the tagged-events adapter was built on that
     * list object. Replacing the list would leave the adapter showing the old one.
     */
    private void filterTaggedEvents(final int filter) {
        logDebug("filterTaggedEvents()");

        if (filteredTaggedActions == null) {
            filteredTaggedActions = new ArrayList<>();
        } else {
            filteredTaggedActions.clear();
            if (taggedEventsAdapter != null) {
                // Notifying right after clearing keeps the adapter in step with the emptied list
                // before it is refilled.
                taggedEventsAdapter.notifyDataSetChanged();
            }
        }
        // Before the download result arrives the list stays empty behind the loading overlay.
        if (!mTaggedActionsDownloaded) {
            rlTaggedEventsLoading.setVisibility(View.VISIBLE);
        } else {
            if (mTaggedActions != null && mTaggedActions.size() > 0) {
                // Sorting mTaggedActions itself means later rewind, fast-forward and statistics
                // all see actions in time order.
                Collections.sort(mTaggedActions, new Comparator<Action>() {
                    @Override
                    public int compare(final Action action1, final Action action2) {
                        try {
                            return action1.getTagTimeInSeconds().compareTo(action2.getTagTimeInSeconds());
                        } catch (Exception e) {
                            // A failure, for example a null tag time that cannot be compared,
                            // leaves the pair in its current order.
                            if (BuildConfig.DEBUG) { e.printStackTrace(); }
                        }
                        return 0;
                    }
                });

                // Own is isOpponent 0 and opponent is isOpponent 1. Actions with a null isOpponent
                // appear only under "all".
                if (filter == 1) {
                    filteredTaggedActions.addAll(mTaggedActions);
                } else {
                    for (final Action action : mTaggedActions) {
                        if (action.getIsOpponent() != null) {
                            if ((filter == 0 && action.getIsOpponent().equals(0)) || (filter == 2 && action.getIsOpponent().equals(1))) {
                                filteredTaggedActions.add(action);
                            }
                        }
                    }
                }

                if (taggedEventsAdapter != null) {
                    taggedEventsAdapter.notifyDataSetChanged();
                }

                if (filteredTaggedActions.size() > 0) {
                    tvTaggedEventsNoData.setVisibility(View.GONE);
                } else {
                    tvTaggedEventsNoData.setVisibility(View.VISIBLE);
                }

            } else {
                tvTaggedEventsNoData.setVisibility(View.VISIBLE);
            }
            rlTaggedEventsLoading.setVisibility(View.GONE);
        }
    }


    /**
     * Stops the clock without background handling and sends actions, players, possessions and the
     * current whole second. The result comes back as EventOnSaveTaggingEnd and closes the wait
     * dialog.
     */
    private void onClickDone() {
        logDebug("onClickDone()");
        pauseTagging(false);
        showWaitDialog();
        try {
            new SaveTaggingTask(User.getInstance(TagActivity.this.getApplicationContext()).getToken(), mMatch.getId(), mTaggedActions,  mPlayersHome, mBallPossessions, mTimeCurrentInMs / 1000, false).execute();
        } catch (Exception e) {
            // If building or starting the task throws, the wait dialog would never be closed by an
            // event, so it is closed here.
            if (BuildConfig.DEBUG) { e.printStackTrace(); }
            Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show();
            dismissWaitDialog();
        }
    }


    /**
     * Applies a download of the server's tagged actions. It runs from EventBus or from onResume,
     * and either way the sticky copy is removed so it is applied only once.
     */
    @Subscribe
    public void onEvent(final EventOnGetTaggedActionsEnd onGetTaggedActionsEnd) {
        logDebug("onEvent() EventOnGetTaggedActionsEnd");

        if (onGetTaggedActionsEnd != null) {
            EventBus.getDefault().removeStickyEvent(onGetTaggedActionsEnd);
            ResponseTaggedActions response = onGetTaggedActionsEnd.getResponse();
            if (response != null && onGetTaggedActionsEnd.getResponse().getTaggedActions() != null && onGetTaggedActionsEnd.getResponse().getTaggedActions().size() > 0) {
                logDebug("onEvent() EventOnGetTaggedActionsEnd size=" + onGetTaggedActionsEnd.getResponse().getTaggedActions().size());
                if (mTaggedActions == null) {
                    mTaggedActions = new ArrayList<>();
                }
                // drop the previously downloaded actions, they are replaced by the fresh ones
                for (int i = mTaggedActions.size() - 1; i >= 0; i--) {
                    // Walking backwards keeps the indices of unvisited entries stable while
                    // entries are removed. Local actions (fromServer 0) are kept.
                    if (mTaggedActions.get(i).getFromServer() == 1) {
                        mTaggedActions.remove(i);
                    }
                }
                for (final TaggedAction taggedAction : onGetTaggedActionsEnd.getResponse().getTaggedActions()) {
                    // The 1 marks each downloaded entry as coming from the server, so the next
                    // download replaces it.
                    mTaggedActions.add(new Action(taggedAction, 1));
                }
            }
            // Set even for an empty or missing response, so the loading overlay ends.
            mTaggedActionsDownloaded = true;
            // Filtering touches views, so it is skipped once the activity is finishing or before
            // the views are bound.
            if (!isFinishing() && rbTEHome != null && rbTEAll != null) {
                filterTaggedEvents(rbTEHome.isChecked() ? 0 : rbTEAll.isChecked() ? 1 : 2);
            }
        }
    }


    /**
     * Sticky, so a save result posted while the screen was paused reaches it as soon as onResume
     * registers. Two result shapes exist: with getSuccess() true the action part is checked,
     * otherwise the plain response is checked.
     */
    @Subscribe(sticky = true)
    public void onEvent(final EventOnSaveTaggingEnd onSaveTaggingEnd) {
        logDebug("onEvent() EventOnSaveTaggingEnd");

        if (onSaveTaggingEnd != null) {
            if (onSaveTaggingEnd.getSuccess()) {
                if (onSaveTaggingEnd.getActions() != null) {
                    if (onSaveTaggingEnd.getActions().isSuccess()) {

                        // Marking the local actions as sent means onPause, triggered by finish,
                        // stores them with fromServer 1. The next download then replaces them, and
                        // they no longer count as unsent.
                        for (final Action action : mTaggedActions) {
                            if (action.getFromServer() == 0) {
                                action.setFromServer(1);
                            }
                        }

                        Toast.makeText(TagActivity.this, getString(R.string.message_sending_accepted), Toast.LENGTH_SHORT).show();
                        dismissWaitDialog();
                        EventBus.getDefault().removeStickyEvent(onSaveTaggingEnd);
                        finish();
                        return;
                    } else {
                        // The first server error is shown, or a generic message when there are
                        // none.
                        final CharSequence message = ((onSaveTaggingEnd.getActions().getErrors() != null && onSaveTaggingEnd.getActions().getErrors().size() > 0) ? onSaveTaggingEnd.getActions().getErrors().get(0) : getString(R.string.error_message_unknown));
                        Toast.makeText(TagActivity.this, message, Toast.LENGTH_SHORT).show();
                        dismissWaitDialog();
                        EventBus.getDefault().removeStickyEvent(onSaveTaggingEnd);
                        return;
                    }
                }
            } else {
                if (onSaveTaggingEnd.getResponse() != null) {
                    // A successful response on this path closes the screen without the "accepted"
                    // toast.
                    if (onSaveTaggingEnd.getResponse().isSuccess()) {
                        dismissWaitDialog();
                        EventBus.getDefault().removeStickyEvent(onSaveTaggingEnd);
                        finish();
                        return;
                    } else {
                        final CharSequence message = ((onSaveTaggingEnd.getResponse().getErrors() != null && onSaveTaggingEnd.getResponse().getErrors().size() > 0) ? onSaveTaggingEnd.getResponse().getErrors().get(0) : getString(R.string.error_message_unknown));
                        Toast.makeText(TagActivity.this, message, Toast.LENGTH_SHORT).show();
                        dismissWaitDialog();
                        EventBus.getDefault().removeStickyEvent(onSaveTaggingEnd);
                        return;
                    }
                }
            }
        }

        // Reached when no branch returned: a null event, a success flag with no action result, or
        // a failure with no response. The generic error is shown and the dialog closed.
        Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show();
        dismissWaitDialog();
        if (onSaveTaggingEnd != null) EventBus.getDefault().removeStickyEvent(onSaveTaggingEnd);
    }


    /**
     * Applies the same regular typeface to every text view and radio button that shows text.
     */
    private void setFonts() {
        logDebug("setFonts()");

        tvNoVideoStartPause.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvCurrentTime.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvBallPossession.setTypeface(FontsUtils.getInstance(this).getRegular());
        rbBPHome.setTypeface(FontsUtils.getInstance(this).getRegular());
        rbBPNeutral.setTypeface(FontsUtils.getInstance(this).getRegular());
        rbBPAway.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvActionsTitle1.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvActionsTitle2.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvActionChildren.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvActionChildrenCancel.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvActionChildrenSkip.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvSelectPlayer.setTypeface(FontsUtils.getInstance(this).getRegular());
        rbTEHome.setTypeface(FontsUtils.getInstance(this).getRegular());
        rbTEAll.setTypeface(FontsUtils.getInstance(this).getRegular());
        rbTEAway.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvTaggedEvents.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvTaggedEventsNoData.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvActions1NoData.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvActions2NoData.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvSbDuration.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvSbLeft.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvSelectPlayerSkip.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvSelectPlayerCancel.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvDone.setTypeface(FontsUtils.getInstance(this).getRegular());
    }


    // Initialize - video views ----------------------------------------------------------------------------------------------------------------------

    @State long mTimeOfAllVideosInSeconds = 0;
    /**
     * mTimeOfAllVideosInSeconds is the sum of the playable durations, and 0 means timer mode.
     * mTimeCurrentInMs is the position on that combined timeline, in milliseconds.
     */
    @State long mTimeCurrentInMs = 0;
    /**
     * Created by startTagging and set to null by pauseTagging. The runnable stops rescheduling
     * once it is null.
     */
    private Handler handler;

    /**
     * mCurrentPlayingVideoPos indexes the full video list, unplayable entries included.
     * mNextPlayingVideoPos holds the index of a newly loaded file until onPrepared makes it
     * current.
     */
    @State int mCurrentPlayingVideoPos = 0;
    @Nullable @State Integer mNextPlayingVideoPos = null;

    /**
     * Polls the player every 100 ms while a prepared video runs, to move the clock and seek bar.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick after the views are gone.
            if (tvCurrentTime == null) { return; }

            if (handler != null && isVideoPrepared && sbVideo != null && vvVideo != null) {
                onUpdateCounters();
                // Checked again because onUpdateCounters runs on the same thread, and a pause
                // between ticks sets the handler to null.
                if (handler != null) {
                    handler.postDelayed(this, 100);
                }
            }
        }
    };


    /**
     * Decides between video mode and timer mode and loads the first file. With saved progress it
     * chooses the video that contains the saved time; otherwise it picks the first playable one.
     * Thumbnail, spinner and buttons are set to match the chosen mode.
     */
    private void invalidateVideoView() {
        logDebug("invalidateVideoView()");
        // Reset first so a repeated call does not add durations twice.
        mTimeOfAllVideosInSeconds = 0;

        String videoUrl = null;
        String thumbUrl = null;
        if (mAnalysis != null && mAnalysis.getVideos() != null && mAnalysis.getVideos().size() > 0) {
            logDebug("invalidateVideoViews() total videos=" + mAnalysis.getVideos().size());

            int playableVideos = 0;
            for (final Video video : mAnalysis.getVideos()) {
                String url = video.getFileUrl();
                Long duration = video.getDuration();
                if (url != null && url.length() > 0 && duration != null && duration > 0) {
                    playableVideos++;
                    mTimeOfAllVideosInSeconds += video.getDuration();
                    // The thumbnail comes from the first playable video that has one.
                    if (thumbUrl == null && video.getThumbUrl() != null && video.getThumbUrl().length() > 0) {
                        thumbUrl = video.getThumbUrl();
                    }
                }
            }
            logDebug("invalidateVideoViews() normal videos=" + playableVideos);
        }

        if (thumbUrl != null) {
            Picasso.get().load(thumbUrl).into(ivVideo);
        }

        // The seek bar works in whole seconds across all videos. The spinner stays up until
        // onPrepared.
        if (mTimeOfAllVideosInSeconds > 0) {
            sbVideo.setMax((int) mTimeOfAllVideosInSeconds);
            rlNoVideo.setVisibility(View.GONE);
            pbLoading.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.VISIBLE);

            int videoIndex = 0;
            if (mTimeCurrentInMs != 0) {
                // Only the resume path sorts by order; a failed comparison, such as a null order,
                // answers -1. Indices found here and the indices later used by seekToTime and
                // onCompletion refer to this same list.
                Collections.sort(mAnalysis.getVideos(), new Comparator<Video>() {
                    @Override
                    public int compare(final Video video1, final Video video2) {
                        try {
                            return video1.getOrder().compareTo(video2.getOrder());
                        } catch (Exception e) {
                            return -1;
                        }
                    }
                });

                for (int vi = 0; vi < mAnalysis.getVideos().size(); ++vi) {
                    final Video video = mAnalysis.getVideos().get(vi);
                    String url = video.getFileUrl();
                    Long duration = video.getDuration();
                    if (url != null && url.length() > 0 && duration != null && duration > 0) {
                        long total = 0;
                        for (int i = 0; i <= vi; ++i) {
                            final Video v = mAnalysis.getVideos().get(i);
                            String u = v.getFileUrl();
                            Long d = v.getDuration();
                            if (u != null && u.length() > 0 && d != null && d > 0) {
                                total += d;
                            }
                        }
                        // Picks the first playable video whose cumulative end reaches the saved
                        // second. With durations 300, an unplayable one, and 200, a time of 350 s
                        // gives index 0 an end of 300 and index 2 an end of 500, so index 2 is
                        // chosen. A time of exactly 300 s stays in index 0.
                        if (mTimeCurrentInMs / 1000 <= total) {
                            videoUrl = url;
                            videoIndex = vi;
                            break;
                        }
                    }
                }
            } else {
                for (int vi = 0; vi < mAnalysis.getVideos().size(); ++vi) {
                    final Video video = mAnalysis.getVideos().get(vi);
                    String url = video.getFileUrl();
                    Long duration = video.getDuration();
                    if (url != null && url.length() > 0 && duration != null && duration > 0) {
                        videoUrl = url;
                        videoIndex = vi;
                        break;
                    }
                }
            }

            if (videoUrl != null) {
                mCurrentPlayingVideoPos = videoIndex;

                // A URL without a scheme is treated as plain HTTP.
                if (!(videoUrl.startsWith("http://") || videoUrl.startsWith("https://"))) {
                    videoUrl = "http://" + videoUrl;
                }

                logDebug("videoUrl=" + videoUrl);

                MediaController msc = new MediaController(this);
                msc.setAnchorView(vvVideo);
                // Listeners go on before the URI is set, so onPrepared and onError are delivered
                // for this load.
                vvVideo.setOnPreparedListener(TagActivity.this);
                vvVideo.setOnCompletionListener(this);
                vvVideo.setOnErrorListener(this);
                vvVideo.setVideoURI(Uri.parse(videoUrl));
            } else {
                // No playable file was found despite a positive total, so the screen falls back to
                // timer mode.
                pbLoading.setVisibility(View.GONE);
                rlVideo.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
                this.tvNoVideoStartPause.setText(mTaggingWasStarted ? getString(R.string.action_pause_tagging) : getString(R.string.action_start_tagging));
                rlNoVideo.setVisibility(View.VISIBLE);
                enableVideoControls();
            }

        } else {
            pbLoading.setVisibility(View.GONE);
            rlVideo.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
            this.tvNoVideoStartPause.setText(mTaggingWasStarted ? getString(R.string.action_pause_tagging) : getString(R.string.action_start_tagging));
            rlNoVideo.setVisibility(View.VISIBLE);
            enableVideoControls();
        }
    }


    /**
     * Converts a second on the combined timeline into a second within the video holding it.
     * Durations of earlier playable videos are subtracted. With durations 300 and 200, position
     * 350 gives 50. It returns 0 when there are no videos or the position lies past the end.
     * Callers multiply the result by 1000 for seekTo.
     */
    private long getPositionInVideo(final long position) {
        long result = 0;
        // check videos
        if (mAnalysis != null && mAnalysis.getVideos() != null && mAnalysis.getVideos().size() > 0) {
            for (int vi = 0; vi < mAnalysis.getVideos().size(); ++vi) {
                final Video v = mAnalysis.getVideos().get(vi);
                String u = v.getFileUrl();
                Long d = v.getDuration();
                if (u != null && u.length() > 0 && d != null && d > 0) {
                    long total = 0;
                    for (int i = 0; i < vi; ++i) {
                        final Video someVideo = mAnalysis.getVideos().get(i);
                        String uu = someVideo.getFileUrl();
                        Long dd = someVideo.getDuration();
                        if (uu != null && uu.length() > 0 && dd != null && dd > 0) {
                            total += dd;
                        }
                    }
                    if (position <= (d + total)) {
                        return position - total;
                    }
                }
            }
        }
        return result;
    }


    // Initialize - lists ------------------------------------------------------------------------------------------------------------------

    @State boolean mTaggingStatusesChanged = false;
    /**
     * mTaggingStatusesChanged and mTaggingActionsNotSent exist only to show the done button in
     * onResume. They are set after a player-status change and when stored actions include unsent
     * ones.
     */
    @State boolean mTaggingActionsNotSent = false;
    @BindView(R.id.rvAction1) RecyclerView rvActions1;
    @BindView(R.id.rvAction2) RecyclerView rvActions2;
    @BindView(R.id.rvActionMore) RecyclerView rvActionChildren;
    @BindView(R.id.rvTaggedEvents) RecyclerView rvTaggedEvents;
    @BindView(R.id.rvSelectPlayer) RecyclerView rvSelectPlayer;
    /**
     * mPlayersHome is the own team's players. They are used by the player picker, the status
     * screens and the save task.
     */
    @Nullable @State ArrayList<Player> mPlayersHome;
    @State @Nullable ArrayList<Action> mTaggedActions = null; // events tagged on client - all
    @State boolean mIsTaggedEventsVisible = false;
    /**
     * actionsList1 holds own actions and actionsList2 opponent actions. Their adapters carry which
     * 0 and 1 whatever side they are shown on.
     */
    private List<Action> actionsList1;
    private List<Action> actionsList2;
    private ActionsListAdapter actionsAdapter1;
    private ActionsListAdapter actionsAdapter2;
    private ActionChildrenListAdapter actionChildrenAdapter;
    private PlayerSelectListAdapter playerSelectAdapter;
    /**
     * The list shown by the tagged-events adapter; filterTaggedEvents refills it from
     * mTaggedActions.
     */
    ArrayList<Action> filteredTaggedActions = null;
    private TaggedEventsListAdapter taggedEventsAdapter = null;


    /**
     * Sets up the two action lists, the children list and the tagged-events list. On first run it
     * loads stored tagged actions for the match and starts the download of the server's ones.
     */
    private void initializeActionsLists() {
        logDebug("initializeActionsLists()");
        tvActionsTitle1.setText(mIsSidesSwitched ? getString(R.string.formation_title_opponent) : getString(R.string.formation_title_own));
        tvActionsTitle2.setText(mIsSidesSwitched ? getString(R.string.formation_title_own) : getString(R.string.formation_title_opponent));

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(TagActivity.this, LinearLayoutManager.VERTICAL, false);
        rvActions1.setLayoutManager(layoutManager1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(TagActivity.this, LinearLayoutManager.VERTICAL, false);
        rvActions2.setLayoutManager(layoutManager2);

        rvActions1.addItemDecoration(new CustomDividerItemDecoration(TagActivity.this, R.drawable.list_divider, true, true));
        rvActions2.addItemDecoration(new CustomDividerItemDecoration(TagActivity.this, R.drawable.list_divider, true, true));

        actionsList1 = UserData.getInstance(TagActivity.this).getOwnActions();
        // The last argument is the side code passed back in onActionClick. It stays tied to the
        // list, not to the column where the list appears.
        actionsAdapter1 = new ActionsListAdapter(TagActivity.this, actionsList1, TagActivity.this, 0);
        actionsList2 = UserData.getInstance(TagActivity.this).getOpponentActions();
        actionsAdapter2 = new ActionsListAdapter(TagActivity.this, actionsList2, TagActivity.this, 1);

        if (!mIsSidesSwitched) {
            rvActions1.setAdapter(actionsAdapter1);
            rvActions2.setAdapter(actionsAdapter2);
        } else {
            rvActions1.setAdapter(actionsAdapter2);
            rvActions2.setAdapter(actionsAdapter1);
        }
        tvActions1NoData.setVisibility((actionsList1.size() == 0) ? View.VISIBLE : View.GONE);
        tvActions2NoData.setVisibility((actionsList2.size() == 0) ? View.VISIBLE : View.GONE);

        LinearLayoutManager layoutManagerMore = new LinearLayoutManager(TagActivity.this, LinearLayoutManager.VERTICAL, false);
        rvActionChildren.setLayoutManager(layoutManagerMore);
        rvActionChildren.addItemDecoration(new CustomDividerItemDecoration(TagActivity.this, R.drawable.list_divider, true, true));

        LinearLayoutManager layoutManagerTaggedEvents = new LinearLayoutManager(TagActivity.this, LinearLayoutManager.VERTICAL, false);
        rvTaggedEvents.setLayoutManager(layoutManagerTaggedEvents);
        rvTaggedEvents.addItemDecoration(new CustomDividerItemDecoration(TagActivity.this, R.drawable.list_divider, true, true));

        if (mTaggedActions == null) {
            if (mMatch != null) {
                mTaggedActions = UserData.getInstance(TagActivity.this).getTaggedActionsForMatch(mMatch.getId());
                // One stored action still marked fromServer 0 is enough to show the done button.
                for (final Action action : mTaggedActions) {
                    if (action.getFromServer() == 0) {
                        mTaggingActionsNotSent = true;
                        break;
                    }
                }
            } else {
                mTaggedActions = new ArrayList<>();
            }
        }

        if (filteredTaggedActions == null) {
            filteredTaggedActions = new ArrayList<>();
        }

        // Built once on filteredTaggedActions; later refreshes only notify it.
        if (taggedEventsAdapter == null) {
            taggedEventsAdapter = new TaggedEventsListAdapter(TagActivity.this, filteredTaggedActions, TagActivity.this);
        }
        rvTaggedEvents.setAdapter(taggedEventsAdapter);

        if (!mTaggedActionsDownloaded) {
            // The result arrives as EventOnGetTaggedActionsEnd and sets mTaggedActionsDownloaded.
            new GetTaggedActionsTask(User.getInstance(TagActivity.this.getApplicationContext()).getToken(), mMatch.getId()).execute();
        }
    }


    private void initializePlayerSelectList() {
        // The adapter keeps the list it was built with, so later status updates in
        // onActivityResult build a new one.
        if (playerSelectAdapter == null) {
            playerSelectAdapter = new PlayerSelectListAdapter(TagActivity.this, mPlayersHome, TagActivity.this);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(TagActivity.this, LinearLayoutManager.VERTICAL, false);
        rvSelectPlayer.setLayoutManager(layoutManager);
        rvSelectPlayer.addItemDecoration(new CustomDividerItemDecoration(TagActivity.this, R.drawable.list_divider, true, true));
        rvSelectPlayer.setAdapter(playerSelectAdapter);
    }


    // Initialize - ball possessions ----------------------------------------------------------------------------------------------------------------

    @State BallPossession mBallPossessions = new BallPossession();

    /**
     * Loads the possession history for the match, so elapsed possession survives leaving the
     * screen. Without a match an empty history is used.
     */
    private void initializeBallPossessions() {
        logDebug("initializeBallPossessions()");
        if (mMatch != null) {
            mBallPossessions = UserData.getInstance(TagActivity.this).getBallPossessionsForMatch(mMatch.getId());
            logDebug("initializeBallPossessions() mBallPossessions size=" + mBallPossessions.getBallPossessions().size());
        } else {
            mBallPossessions = new BallPossession();
            logDebug("initializeBallPossessions() initialized new BallPossessions");
        }
    }


    // Dialogs - wait dialog -------------------------------------------------------------------------------------------------------------------------

    @State boolean mRequestWasRunning = false;
    /**
     * Field reference to the shown wait dialog; after recreation it is null and is found again by
     * tag.
     */
    private DialogWait waitDialog = null;

    /**
     * Any existing dialog is closed first, so at most one wait dialog is shown.
     */
    private void showWaitDialog() {
        dismissWaitDialog();
        waitDialog = new DialogWait();
        waitDialog.show(getSupportFragmentManager(), DialogWait.TAG);
    }


    private void dismissWaitDialog() {
        if (waitDialog == null) {
            // The fragment manager may have restored a dialog this new instance never created, so
            // it is looked up by tag.
            waitDialog = (DialogWait) getSupportFragmentManager().findFragmentByTag(DialogWait.TAG);
        }
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }


    // OnPrepared -----------------------------------------------------------------------------------------------------------------------------------

    @State boolean mTaggingIsRunning = false;
    /**
     * mTaggingWasRunning is captured in onPause and read on resume and after preparation.
     * isVideoPrepared is not saved, so it is false after recreation until onPrepared runs.
     */
    @State boolean mTaggingWasRunning = false;
    private boolean isVideoPrepared = false;
    private boolean wasPlayingBeforeSeek = false;


    /**
     * Called when a loaded file is ready. It enables the buttons and syncs the seek bar. It then
     * seeks to where the timeline says playback should be and restarts the clock if it was
     * running.
     */
    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        logDebug("onPrepared()");
        isVideoPrepared = true;

        pbLoading.setVisibility(View.GONE);
        enableVideoControls();
        sbVideo.setProgress((int) (mTimeCurrentInMs / 1000));
        sbVideo.setMax((int) mTimeOfAllVideosInSeconds);

        invalidatePlayPause();

        mediaPlayer.setOnBufferingUpdateListener(TagActivity.this);

        if (mTimeCurrentInMs > 0) {
            if (mNextPlayingVideoPos != null) {
                mCurrentPlayingVideoPos = mNextPlayingVideoPos;
                mNextPlayingVideoPos = null;
                // Moving on to the next file plays it from the start. A jump from seekToTime sets
                // shouldJump, and the file is then entered at the target offset instead.
                if (!shouldJump) {
                    vvVideo.seekTo(0);
                } else {
                    shouldJump = false;
                    vvVideo.seekTo((int)(getPositionInVideo(mTimeCurrentInMs / 1000) * 1000));
                }
            } else {
                // Same file as before, for example after recreation, so the saved time is restored
                // inside it.
                vvVideo.seekTo((int)(getPositionInVideo(mTimeCurrentInMs / 1000) * 1000));
            }
            if (mTaggingWasRunning) { startTagging(); }
            onUpdateCounters();
        } else {
            // At time zero there is nothing to seek; the pending index just becomes current.
            if (mNextPlayingVideoPos != null) {
                mCurrentPlayingVideoPos = mNextPlayingVideoPos;
                mNextPlayingVideoPos = null;
            }
        }
    }


    // Events -- Click -----------------------------------------------------------------------------------------------------------------------------------

    private void onClickFastForward() {
        // Jumps to the tagged action closest after the current whole second and starts the clock.
        // With tags at 100, 130 and 160 s and the clock at 125 s, it goes to 130. An action in the
        // same second as the clock is not counted.
        logDebug("onClickFastForward()");
        if (mTaggedActions != null && mTaggedActions.size() > 0) {
            Action nextAction = null;
            for (final Action a : mTaggedActions) {
                if (a.getTagTimeInSeconds() != null) {
                    if (a.getTagTimeInSeconds() > mTimeCurrentInMs / 1000) {
                        if ((nextAction == null) || ((a.getTagTimeInSeconds() - mTimeCurrentInMs / 1000) < (nextAction.getTagTimeInSeconds() - mTimeCurrentInMs / 1000))) {
                            nextAction = a;
                        }
                    }
                }
            }
            if (nextAction != null) {
                seekToTime(nextAction.getTagTimeInSeconds());
                startTagging();
            } else {
                Toast.makeText(TagActivity.this, getString(R.string.message_no_next_event), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(TagActivity.this, getString(R.string.message_no_next_event), Toast.LENGTH_SHORT).show();
        }
    }


    private void onClickFastRewind() {
        // Mirror of fast forward for the closest earlier action. With tags at 100, 130 and 160 s
        // and the clock at 125 s, it goes to 100.
        logDebug("onClickFastRewind()");
        if (mTaggedActions != null && mTaggedActions.size() > 0) {
            Action prevAction = null;
            for (final Action a : mTaggedActions) {
                if (a.getTagTimeInSeconds() != null) {
                    if (a.getTagTimeInSeconds() < mTimeCurrentInMs / 1000) {
                        if ((prevAction == null) || ((mTimeCurrentInMs / 1000 - a.getTagTimeInSeconds()) < ((mTimeCurrentInMs / 1000 - prevAction.getTagTimeInSeconds())))) {
                            prevAction = a;
                        }
                    }
                }
            }
            if (prevAction != null) {
                seekToTime(prevAction.getTagTimeInSeconds());
                startTagging();
            } else {
                Toast.makeText(TagActivity.this, getString(R.string.message_no_prev_event), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(TagActivity.this, getString(R.string.message_no_prev_event), Toast.LENGTH_SHORT).show();
        }
    }


    private void onClickPlayPause() {
        logDebug("onClickPlayPause()");
        if (mTimeOfAllVideosInSeconds > 0 && rlNoVideo.getVisibility() == View.GONE) {
            // In video mode nothing happens until the file is prepared. Starting also hides the
            // seek-bar overlay.
            if (!isVideoPrepared) { return; }

            if (!mTaggingIsRunning) {
                startTagging();
                if (rlSb.getVisibility() == View.VISIBLE) {
                    rlSb.setVisibility(View.GONE);
                }
                return;
            }
        } else {
            if (!mTaggingIsRunning) {
                startTagging();
                return;
            }
        }
        pauseTagging(false);
    }


    private void onClickPlayersStatuses() {
        // Requires players and a finished download. The configured registration type picks the
        // screen: manual and both open the status list, QR opens the scanner. The result returns
        // to onActivityResult.
        logDebug("onClickPlayersStatuses()");
        if (mMatch != null && mPlayersHome != null && mPlayersHome.size() > 0) {
            if (mTaggedActionsDownloaded) {
                Intent intent;
                PlayerRegistrationType registrationType = UserData.getInstance(TagActivity.this).getPlayerRegistrationType();
                if (registrationType == PlayerRegistrationType.MANUAL) {
                    intent = new Intent(TagActivity.this, PlayersStatusesActivity.class);
                } else if (registrationType == PlayerRegistrationType.QR) {
                    intent = new Intent(TagActivity.this, PlayerQrScanActivity.class);
                } else if (registrationType == PlayerRegistrationType.BOTH) {
                    intent = new Intent(TagActivity.this, PlayersStatusesActivity.class);
                } else {
                    Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivityForResult(intent
                        .putExtra("EXTRA_IS_TRAINING", isTraining)
                        .putParcelableArrayListExtra("EXTRA_PLAYERS", mPlayersHome)
                        .putExtra("EXTRA_TEAM_ID", mMatch.getTeamId())
                        .putExtra("EXTRA_MATCH_TRAINING_ID", mMatch.getId()), REQUEST_PLAYERS_STATUSES);
                return;
            } else {
                Toast.makeText(TagActivity.this, getString(R.string.message_loading_tagged_events), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(TagActivity.this, getString(R.string.message_players_not_available), Toast.LENGTH_SHORT).show();
    }

    /**
     * Set by seekToTime when the target lies in another file, and cleared by onPrepared after it
     * seeks to the target offset.
     */
    @State boolean shouldJump = false;

    /**
     * Takes a second on the combined timeline. Within the current file it seeks directly.
     * Otherwise it pauses, loads the other file and leaves the seek to onPrepared. Example with
     * durations 300 and 200 while in file 0: seeking to 350 loads file 1, and onPrepared then
     * seeks to 50 s.
     */
    private void seekToTime(final long time) {
        String videoUrl = null;
        int videoIndex = -1;
        // check videos
        for (int vi = 0; vi < mAnalysis.getVideos().size(); ++vi) {
            final Video video = mAnalysis.getVideos().get(vi);
            String url = video.getFileUrl();
            Long duration = video.getDuration();
            if (url != null && url.length() > 0 && duration != null && duration > 0) {
                long total = 0;
                for (int i = 0; i <= vi; ++i) {
                    final Video someVideo = mAnalysis.getVideos().get(i);
                    String u = someVideo.getFileUrl();
                    Long d = someVideo.getDuration();
                    if (u != null && u.length() > 0 && d != null && d > 0) {
                        total += d;
                    }
                }
                if (time <= total) {
                    videoUrl = url;
                    videoIndex = vi;
                    break;
                }
            }
        }
        if (videoIndex != -1) {
            if (videoIndex == mCurrentPlayingVideoPos) {
                long total = 0;
                for (int i = 0; i < mCurrentPlayingVideoPos; ++i) {
                    final Video video = mAnalysis.getVideos().get(i);
                    String url = video.getFileUrl();
                    Long duration = video.getDuration();
                    if (url != null && url.length() > 0 && duration != null && duration > 0) {
                        total += duration;
                    }
                }
                // The clock is set before seeking, so counters show the target at once. The offset
                // subtracts the durations of earlier playable files.
                mTimeCurrentInMs = time * 1000;
                vvVideo.seekTo((int)((time - total) * 1000));
            } else {
                // The buttons stay disabled while the other file loads; onPrepared enables them
                // again.
                disableVideoControls();
                vvVideo.pause();
                mTimeCurrentInMs = time * 1000;
                shouldJump = true;
                if (!(videoUrl.startsWith("http://") || videoUrl.startsWith("https://"))) {
                    videoUrl = "http://" + videoUrl;
                }
                vvVideo.setVideoURI(Uri.parse(videoUrl));
                mNextPlayingVideoPos = videoIndex;
            }
        } else {
            // No video covers the requested second.
            Toast.makeText(TagActivity.this, getString(R.string.message_loading_video), Toast.LENGTH_SHORT).show();
        }
    }


    private void onClickSettings() {
        logDebug("onClickSettings()");
        DialogSettings dialog = (DialogSettings) getSupportFragmentManager().findFragmentByTag("DialogSettings");
        if (dialog != null) {
            // The old dialog loses its client before dismissal, so it cannot call back into this
            // screen.
            dialog.clearClient();
            dialog.dismiss();
        }
        dialog = new DialogSettings();
        dialog.setSelectedOption(Utils.getTrainingTypeByMatchAndTrainingInfo(mMatch, isTraining));
        dialog.setClient(TagActivity.this);
        dialog.show(getSupportFragmentManager(), "DialogSettings");
    }


    private void onClickStartTagging() {
        logDebug("onClickStartTagging()");
        // The button shown in timer mode toggles the clock.
        if (mTaggingIsRunning) {
            pauseTagging(false);
        } else {
            startTagging();
        }
    }


    private void onClickTaggedList() {
        logDebug("onClickTaggedList()");
        rlTaggedEvents.setVisibility(rlTaggedEvents.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mIsTaggedEventsVisible = rlTaggedEvents.getVisibility() == View.VISIBLE;
        if (mIsTaggedEventsVisible) {
            // The list is refreshed only when it opens, to pick up actions tagged while it was
            // hidden.
            filterTaggedEvents(rbTEHome.isChecked() ? 0 : rbTEAll.isChecked() ? 1 : 2);
        }
    }


    private void onClickVideo() {
        logDebug("onClickVideo()");
        rlSb.setVisibility(rlSb.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    // Events -- Callbacks -------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onFirstOptionSelected() {
        // Opens statistics over all tagged actions, not just the filtered ones.
        logDebug("onDialogSettingsClickMatchStatistics()");
        startActivity(new Intent(TagActivity.this, MatchStatisticsActivity.class)
                .putParcelableArrayListExtra("EXTRA_ACTIONS", mTaggedActions)
                .putExtra("EXTRA_IS_TRAINING", isTraining));
    }


    @Override
    public void onSecondOptionSelected() {
        logDebug("onDialogSettingsClickShare()");
        startActivity(new Intent(TagActivity.this, ShareSelectTeamActivity.class)
                .putExtra("EXTRA_SHARE_OBJECT", Utils.getTrainingTypeName(Utils.getTrainingTypeByMatchAndTrainingInfo(mMatch, isTraining)))
                .putExtra("EXTRA_SHARE_TARGET", Utils.getTrainingId(mMatch)));
    }


    /**
     * Swaps which column shows own and which shows opponent actions. The adapters keep their side
     * codes, so tags still go to the correct side.
     */
    @State boolean mIsSidesSwitched = false;

    @Override
    public void onThirdOptionSelected() {
        logDebug("onDialogSettingsClickSwitchSides()");
        mIsSidesSwitched = !mIsSidesSwitched;
        tvActionsTitle1.setText(mIsSidesSwitched ? getString(R.string.formation_title_opponent) : getString(R.string.formation_title_own));
        tvActionsTitle2.setText(mIsSidesSwitched ? getString(R.string.formation_title_own) : getString(R.string.formation_title_opponent));

        rvActions1.setAdapter(!mIsSidesSwitched ? actionsAdapter1 : actionsAdapter2);
        rvActions2.setAdapter(!mIsSidesSwitched ? actionsAdapter2 : actionsAdapter1);
        tvActions1NoData.setVisibility((mIsSidesSwitched ? (actionsList2.size() == 0) : (actionsList1.size() == 0)) ? View.VISIBLE : View.GONE);
        tvActions2NoData.setVisibility((mIsSidesSwitched ? (actionsList1.size() == 0) : (actionsList2.size() == 0)) ? View.VISIBLE : View.GONE);

        // Switching sides also stops the clock.
        pauseTagging(false);
    }


    /**
     * Receives the raw status list for the match and matches it to players by id. Players with no
     * matching entry get a null status, clearing any earlier one.
     */
    @Override
    public void onPlayerStatusesReceived(final ArrayList statuses) {
        if (mPlayersHome == null) {
            mPlayersHome = UserData.getInstance(TagActivity.this).getPlayersByTeamId(mMatch.getTeamId());
        }
        for (final Player player : mPlayersHome) {
            PlayerStatus playerStatus = null;
            if (statuses != null && statuses.size() > 0) {
                for (final Object item : statuses) {
                    PlayerStatusToSave statusToSave = (PlayerStatusToSave) item;
                    if (player.getId() != null && statusToSave.getPlayerId() != null && player.getId().equals(statusToSave.getPlayerId())) {
                        playerStatus = new PlayerStatus(statusToSave.getPlayerStatus());
                        break;
                    }
                }
            }
            player.setPlayerStatus(playerStatus);
        }
        initializePlayerSelectList();
        dismissWaitDialog();
    }


    // Events -- Touch -------------------------------------------------------------------------------------------------------------------------------

    private class TaggingTimerTask extends TimerTask {

        /**
         * Runs on the timer thread once a second and posts to the UI thread. In timer mode it
         * derives the clock from the wall clock: now minus start plus background time. With the
         * start at 1,000,000 and now at 1,065,000 that gives 65,000 ms. Possession labels update
         * in both modes.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (mTimeOfAllVideosInSeconds == 0 || rlNoVideo.getVisibility() == View.VISIBLE) {
                            mTimeCurrentInMs = System.currentTimeMillis() - mTaggingStartInMs + mTaggingTimeInBackgroundMs;
                            onUpdateCounters();
                        }
                        afterCountersUpdate();
                    }
                }
            });
        }
    }


    // Events -- Buffering update ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
        // Secondary progress uses seek-bar units. With a max of 600 s and 40 percent buffered it
        // shows 240. At 100 percent it is cleared.
        if (sbVideo != null) {
            if (percent == 100) {
                sbVideo.setSecondaryProgress(0);
            } else {
                sbVideo.setSecondaryProgress(sbVideo.getMax() * percent / 100);
            }
        }
    }


    // Update counters

    @State boolean mTaggingWasStarted = false;
    /**
     * mTaggingStartInMs is the wall-clock moment that corresponds to timeline zero.
     * mTaggingWasStarted stays true once tagging first starts, and action taps are refused until
     * then.
     */
    @State long mTaggingStartInMs = 0;
    @State long mTaggingTimeInBackgroundMs = 0;
    @State long mTaggingTimeInBackgroundMsOnPause = 0;
    private Timer taggingTimer;


    /**
     * Starts or resumes the clock. In video mode it plays and starts the 100 ms poll. In both
     * modes it restarts the one-second timer and shows the done button.
     */
    private void startTagging() {
        logDebug("startTagging()");
        if (ivVideo.getVisibility() != View.GONE) {
            ivVideo.setVisibility(View.GONE);
        }

        if (!mTaggingWasStarted) {
            tvNoVideoStartPause.setText(getString(R.string.action_pause_tagging));
        }

        mTaggingWasStarted = true;
        mTaggingIsRunning = true;

        invalidatePlayPause();

        if (mTimeOfAllVideosInSeconds > 0 && rlNoVideo.getVisibility() == View.GONE) {
            vvVideo.start();
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(runnable);
        }

        // The old timer is cancelled, so only one timer task ticks at a time.
        if (taggingTimer != null) {
            taggingTimer.cancel();
        }
        taggingTimer = new Timer();
        // Backdating the start keeps the wall-clock formula continuous. With the clock at 65,000
        // ms and now at 2,000,000 ms, the start becomes 1,935,000.
        mTaggingStartInMs = System.currentTimeMillis() - mTimeCurrentInMs;
        taggingTimer.schedule(new TaggingTimerTask(), 0, 1000);

        if (rlDone.getVisibility() == View.GONE) {
            rlDone.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stops the poll and the timer and settles mTimeCurrentInMs. In video mode it is the player
     * position plus earlier playable durations. In timer mode with inBackground it keeps the
     * running flag and notes when the screen left. The time is then stored if it grew.
     */
    private void pauseTagging(final boolean inBackground) {
        logDebug("pauseTagging()");
        if (ivVideo.getVisibility() != View.GONE) {
            ivVideo.setVisibility(View.GONE);
        }

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        if (taggingTimer != null) {
            taggingTimer.cancel();
        }

        if (mTimeOfAllVideosInSeconds > 0 && rlNoVideo.getVisibility() == View.GONE) {
            // Example: playing index 2, where index 0 lasts 300 s and index 1 is unplayable. A
            // player position of 50,000 ms gives 350,000 ms.
            mTimeCurrentInMs = vvVideo.getCurrentPosition();
            if (mCurrentPlayingVideoPos > 0) {
                for (int i = 0; i < mCurrentPlayingVideoPos; ++i) {
                    final Video video = mAnalysis.getVideos().get(i);
                    String url = video.getFileUrl();
                    Long duration = video.getDuration();
                    if (url != null && url.length() > 0 && duration != null && duration > 0) {
                        mTimeCurrentInMs += mAnalysis.getVideos().get(i).getDuration() * 1000;
                    }
                }
            }

            vvVideo.pause();

            mTaggingIsRunning = false;
            invalidatePlayPause();
        } else {
            if (inBackground) {
                if (mTaggingWasRunning) {
                    if (mTaggingStartInMs > 0) {
                        mTimeCurrentInMs = System.currentTimeMillis() - mTaggingStartInMs + mTaggingTimeInBackgroundMs;
                    }
                    mTaggingTimeInBackgroundMsOnPause = System.currentTimeMillis();
                } else {
                    mTaggingTimeInBackgroundMs = 0;
                    mTaggingTimeInBackgroundMsOnPause = 0;
                }
            } else {
                mTaggingTimeInBackgroundMs = 0;
                mTaggingTimeInBackgroundMsOnPause = 0;

                mTaggingIsRunning = false;
                invalidatePlayPause();
            }
        }
        if (mMatch != null) {
            // The stored time only grows. With 400,000 ms stored and 350,000 ms now, nothing is
            // written.
            if (mTimeCurrentInMs > UserData.getInstance(TagActivity.this).getMatchTimeForMatchMs(mMatch.getId())) {
                UserData.getInstance(TagActivity.this).saveMatchTimeForMatchMs(mMatch.getId(), mTimeCurrentInMs);
            }
        }
        afterCountersUpdate();
    }


    /**
     * Playback buttons are disabled while no file is ready.
     */
    private void disableVideoControls() {
        logDebug("disableVideoControls()");
        ibFastRewind.setEnabled(false);
        ibPlayPause.setEnabled(false);
        ibFastForward.setEnabled(false);
    }


    /**
     * Play and pause works in both modes; rewind and fast forward need video mode.
     */
    private void enableVideoControls() {
        logDebug("enableVideoControls()");
        ibPlayPause.setEnabled(true);
        boolean en = (mTimeOfAllVideosInSeconds > 0 && rlNoVideo.getVisibility() == View.GONE);
        ibFastRewind.setEnabled(en);
        ibFastForward.setEnabled(en);
    }


    /**
     * Index into filteredTaggedActions awaiting a delete confirmation, or -1 when the pending
     * prompt is the leave prompt.
     */
    @State int mTaggedActionToDeletePos = -1;

    /**
     * Deletes the chosen event from both the filtered list and the full list, or saves when the
     * prompt was the leave prompt.
     */
    @Override
    public void onDialogConfirmClickConfirm() {
        logDebug("onDialogConfirmClickConfirm()");

        if (mTaggedActionToDeletePos != -1) {
            try {
                Action action = filteredTaggedActions.get(mTaggedActionToDeletePos);
                filteredTaggedActions.remove(mTaggedActionToDeletePos);
                // ArrayList.remove(Object) drops the first element equal to the one taken from the
                // filtered list.
                mTaggedActions.remove(action);
                taggedEventsAdapter.notifyDataSetChanged();

                if (filteredTaggedActions.size() > 0) {
                    tvTaggedEventsNoData.setVisibility(View.GONE);
                } else {
                    tvTaggedEventsNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A stale index that no longer fits the filtered list ends up here.
                Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show();
            }

            mTaggedActionToDeletePos = -1;
        } else {
            onClickDone();
        }
    }


    /**
     * Cancelling the "changes will be lost" prompt leaves without saving; cancelling a deletion
     * keeps the tagged event.
     */
    @Override
    public void onDialogConfirmClickCancel() {
        // The index is reset so a later leave prompt is not taken for a deletion.
        if (mTaggedActionToDeletePos != -1) {
            mTaggedActionToDeletePos = -1;
            return;
        }
        finish();
    }


    /**
     * A long press on a tagged event asks whether to delete it.
     */
    @Override
    public void onTaggedEventLongClick(final int position) {
        showConfirm(position, R.string.message_delete_tagged_event);
    }


    /**
     * Shows the confirm dialog in place of any open one; a position of -1 asks about leaving,
     * any other asks about deleting the tagged event there.
     */
    private void showConfirm(int taggedActionToDeletePos, int message) {
        // Stored before the dialog is shown, because its confirm and cancel callbacks read it to
        // decide what they answer.
        mTaggedActionToDeletePos = taggedActionToDeletePos;
        DialogConfirm dConfirm = (DialogConfirm) getSupportFragmentManager().findFragmentByTag("DConfirm");
        if (dConfirm != null) { dConfirm.dismiss(); }
        dConfirm = new DialogConfirm();
        dConfirm.setMessage(getString(message));
        dConfirm.show(getSupportFragmentManager(), "DConfirm");
    }


    @Override
    public void onTaggedEventClick(final int position) {
        // Seeks to the event's time and plays from there. A null time fails when it is unboxed to
        // long, and that falls through to the error toast.
        logDebug("onTaggedEventsAdapterItemClick() position=" + position);
        if (filteredTaggedActions != null && position < filteredTaggedActions.size()) {
            try {
                seekToTime(filteredTaggedActions.get(position).getTagTimeInSeconds());
                startTagging();
                return;
            } catch (Exception e) {
            }
        }
        Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean isInteractive() {
        // Tagged events react to taps only in video mode.
        logDebug("getTaggedEventsAdapterIsClickable()");
        return (mTimeOfAllVideosInSeconds > 0 && rlNoVideo.getVisibility() == View.GONE);
    }


    // Events -- Items clicks -----------------------------------------------------------------------------------------------------------------------

    @Nullable @State Action mNewTaggedAction = null; // designed to be passed to SelectPlayerList
    /**
     * The pending tag: the action chosen so far, its name joined across child levels, and the
     * second it was first tapped. mActionChildrenListWhich is the side code, 0 for own and 1 for
     * opponent.
     */
    @Nullable @State String mNewTaggedActionName = null;
    @Nullable @State Long mNewTaggedActionTime = null;

    @State boolean mIsSelectPlayerVisible = false;
    @State boolean mIsActionChildrenVisible = false;
    @Nullable @State ArrayList<Action> mActionChildrenList = new ArrayList<>();
    @State int mActionChildrenListWhich = -1;

    // Own and Opponent lists (formation / actions)

    @Override
    public void onActionClick(final int position, final int which) {
        // Starts a new tag from a top-level action. An action with children opens them for a finer
        // choice; one without children is tagged at once.
        logDebug("onViewItemClick() position=" + position + "; which=" + which);

        if (!mTaggingWasStarted) {
            Toast.makeText(TagActivity.this, getString(R.string.message_tag_game_on), Toast.LENGTH_SHORT).show();
            return;
        }

        // Out-of-range positions or an unknown side code leave the action null and show an error.
        mActionChildrenListWhich = which;

        Action action = null;
        if (which == 0 && actionsList1 != null && position < actionsList1.size()) {
            action = actionsList1.get(position);
        } else if (which == 1 && actionsList2 != null && position < actionsList2.size()) {
            action = actionsList2.get(position);
        }

        if (action != null) {
            mNewTaggedAction = action;
            mNewTaggedActionName = action.getName();
            // The time is read from the displayed clock at the first tap. Later child taps keep
            // it, so a nested choice is stamped with the moment the user began.
            mNewTaggedActionTime = Utils.parseDuration(tvCurrentTime.getText().toString());

            if (action.getChildren() != null && action.getChildren().size() > 0) {
                if (mActionChildrenList == null) {
                    mActionChildrenList = new ArrayList<>();
                } else {
                    mActionChildrenList.clear();
                }
                mActionChildrenList.addAll(action.getChildren());
                logDebug("action children size=" + mActionChildrenList.size());
                if (actionChildrenAdapter == null) {
                    actionChildrenAdapter = new ActionChildrenListAdapter(TagActivity.this, mActionChildrenList, TagActivity.this, which);
                } else {
                    actionChildrenAdapter.setWhich(which);
                }

                if (rvActionChildren.getAdapter() == null) {
                    rvActionChildren.setAdapter(actionChildrenAdapter);
                }
                actionChildrenAdapter.notifyDataSetChanged();
                rlActionChildren.setVisibility(View.VISIBLE);
                mIsActionChildrenVisible = true;
            } else {
                addTaggedAction(action, which);
            }
        } else {
            Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show();
        }
    }


    // ActionChildren
    @Override
    public void onChildActionClick(final int position, final int which) {
        // Descends one level into the children. The name grows, for example "Shot" then "On
        // target" gives "Shot, On target". A child without children of its own is tagged.
        logDebug("onActionChildrenListAdapterItemClick() position=" + position + "; which=" + which);

        if (!mTaggingWasStarted) {
            Toast.makeText(TagActivity.this, getString(R.string.message_tag_game_on), Toast.LENGTH_SHORT).show();
            return;
        }
        mActionChildrenListWhich = which;
        Action action = null;
        if (mActionChildrenList != null && position < mActionChildrenList.size()) {
            action = mActionChildrenList.get(position);
        }

        if (action != null) {
            mNewTaggedAction = action;
            mNewTaggedActionName = (mNewTaggedActionName != null) ? mNewTaggedActionName + ", " + action.getName() : action.getName();

            if (action.getChildren() != null && action.getChildren().size() > 0) {
                if (mActionChildrenList == null) {
                    mActionChildrenList = new ArrayList<>();
                } else {
                    mActionChildrenList.clear();
                }
                mActionChildrenList.addAll(action.getChildren());
                logDebug("action children size=" + mActionChildrenList.size());
                if (actionChildrenAdapter == null) {
                    actionChildrenAdapter = new ActionChildrenListAdapter(TagActivity.this, mActionChildrenList, TagActivity.this, which);
                } else {
                    actionChildrenAdapter.setWhich(which);
                }

                if (rvActionChildren.getAdapter() == null) {
                    rvActionChildren.setAdapter(actionChildrenAdapter);
                }
                actionChildrenAdapter.notifyDataSetChanged();
                rlActionChildren.setVisibility(View.VISIBLE);
                mIsActionChildrenVisible = true;
            } else {
                addTaggedAction(action, which);
            }
        } else {
            Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Own-side actions go to the player picker when player tagging is on and players exist.
     * onPlayerSelected or the approve button adds them later. Everything else is added directly as
     * an unsent copy. The children overlay is closed in every case.
     */
    private void addTaggedAction(final Action action, final int which) {
        logDebug("addEvent() action!=null" + (action != null) + "; which=" + which);
        if (action != null) {
            if (which == 0 && User.getInstance(getApplicationContext()).isTagPlayersEnabled() && mPlayersHome != null && mPlayersHome.size() > 0) {
                mNewTaggedAction = action;
                rlSelectPlayer.setVisibility(View.VISIBLE);
                mIsSelectPlayerVisible = true;
            } else {
                if (mTaggedActions == null) {
                    mTaggedActions = new ArrayList<>();
                }
                Action newAction = new Action(action);
                newAction.setDisplayName(mNewTaggedActionName);
                newAction.setTagTimeInSeconds(mNewTaggedActionTime);
                newAction.setFromServer(0);
                mTaggedActions.add(newAction);
                if (taggedEventsAdapter != null) {
                    taggedEventsAdapter.notifyDataSetChanged();
                }
                Toast.makeText(TagActivity.this, getString(R.string.message_added_tagged_event,
                        (newAction.getDisplayName() != null ? newAction.getDisplayName() : (newAction.getName() != null ? newAction.getName() : ""))), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(TagActivity.this, getString(R.string.error_message_unknown), Toast.LENGTH_SHORT).show();
        }

        rlActionChildren.setVisibility(View.GONE);
        mIsActionChildrenVisible = false;
        if (mActionChildrenList != null) { mActionChildrenList.clear(); }
        if (actionChildrenAdapter != null) { actionChildrenAdapter.notifyDataSetChanged(); }
    }


    // PlayerSelect
    @Override
    public void onPlayerSelected(final int position) {
        // Adds the pending action with the chosen player's id and position. The picker is closed
        // and the pending state cleared even when the position or action is invalid.
        logDebug("onPlayersSelectListAdapterItemClick() position=" + position);
        String message;
        if (mPlayersHome != null && position < mPlayersHome.size() && mNewTaggedAction != null) {
            if (mTaggedActions == null) {
                mTaggedActions = new ArrayList<>();
            }
            Action newAction = new Action(mNewTaggedAction);
            newAction.setDisplayName(mNewTaggedActionName);
            newAction.setTagTimeInSeconds(mNewTaggedActionTime);
            newAction.setTagPlayerId(mPlayersHome.get(position).getId());
            newAction.setTagPlayerPosition(mPlayersHome.get(position).getPosition());
            newAction.setFromServer(0);
            mTaggedActions.add(newAction);

            message = getString(R.string.message_added_tagged_event,
                    (newAction.getDisplayName() != null ? newAction.getDisplayName() : (newAction.getName() != null ? newAction.getName() : "")));
        } else {
            message = getString(R.string.error_message_unknown);
        }
        Toast.makeText(TagActivity.this, message, Toast.LENGTH_SHORT).show();

        rlSelectPlayer.setVisibility(View.GONE);
        mIsSelectPlayerVisible = false;

        mNewTaggedAction = null;
        mNewTaggedActionName = null;
    }


    // Events -- Custom ------------------------------------------------------------------------------------------------------------------------------

    /**
     * Shows each side's share of the match time so far; neutral is the time neither side had.
     */
    private void afterCountersUpdate() {
        long seconds = mTimeCurrentInMs / 1000;
        mBallPossessions.calculateBallPossessions(seconds);
        // Integer percentages of elapsed seconds, with neutral as the remainder. After 200 s with
        // 90 s own and 70 s opponent, that gives 45, 35 and 20.
        long own = seconds > 0 ? mBallPossessions.getTeamPossession() * 100 / seconds : 0;
        long opponent = seconds > 0 ? mBallPossessions.getOpposingTeamPossession() * 100 / seconds : 0;
        rbBPHome.setText(getString(R.string.formation_team_own, own));
        rbBPNeutral.setText(getString(R.string.formation_team_neutral, seconds > 0 ? 100 - own - opponent : 0));
        rbBPAway.setText(getString(R.string.formation_team_opponent, opponent));
    }


    /**
     * In video mode it turns the player position into a timeline position, clamps it to the total,
     * and updates the seek bar; the labels update in both modes. It is synchronized on the
     * activity while reading and writing mTimeCurrentInMs.
     */
    private void onUpdateCounters() { synchronized (TagActivity.this) {
            logDebug("onUpdateCounters() ------------------------------------");

            if (mTimeOfAllVideosInSeconds != 0 && rlNoVideo.getVisibility() == View.GONE) {
                int currentVideoPosition = vvVideo.getCurrentPosition();

                logDebug("onUpdateCounters() mTimeCurrent=" + mTimeCurrentInMs + "; currentVideoPosition=" + currentVideoPosition);
                // A position of 0 while the timeline is past zero is replaced by the timeline
                // value. That value is already absolute, so the branch below keeps it unchanged.
                if (currentVideoPosition == 0 && mTimeCurrentInMs > 0) {
                    currentVideoPosition = (int) mTimeCurrentInMs;
                }

                logDebug("onUpdateCounters() mTimeCurrent=" + mTimeCurrentInMs + "; mCurrentPlayingVideoPos=" + mCurrentPlayingVideoPos);
                // A position smaller than the timeline in a later file is relative to that file,
                // so earlier playable durations are added. For index 1 with index 0 lasting 300 s,
                // 50,000 ms becomes 350,000 ms.
                if (currentVideoPosition < mTimeCurrentInMs && mCurrentPlayingVideoPos > 0) {
                    mTimeCurrentInMs = currentVideoPosition;
                    for (int i = 0; i < mCurrentPlayingVideoPos; ++i) {
                        final Video video = mAnalysis.getVideos().get(i);
                        String url = video.getFileUrl();
                        Long duration = video.getDuration();
                        if (url != null && url.length() > 0 && duration != null && duration > 0) {
                            mTimeCurrentInMs += mAnalysis.getVideos().get(i).getDuration() * 1000;
                            logDebug("onUpdateCounters() mTimeCurrent=" + mTimeCurrentInMs + "; added duration of i=" + i + "= " + mAnalysis.getVideos().get(i).getDuration() * 1000);
                        }
                    }
                } else {
                    mTimeCurrentInMs = currentVideoPosition;
                }
                // Capped at the total: with 500 s of video the clock never shows more than 500,000
                // ms.
                if (mTimeCurrentInMs > mTimeOfAllVideosInSeconds * 1000) {
                    mTimeCurrentInMs = mTimeOfAllVideosInSeconds * 1000;
                }
                sbVideo.setProgress((int) (mTimeCurrentInMs / 1000));
                sbVideo.setMax((int) mTimeOfAllVideosInSeconds);
                sbVideo.invalidate();
            } else {
                logDebug("onUpdateCounters() mTimeCurrent=" + mTimeCurrentInMs);
            }
            tvCurrentTime.setText(Utils.formatMillis(mTimeCurrentInMs));
            tvSbDuration.setText(Utils.formatMillis(mTimeCurrentInMs));
            tvSbLeft.setText("-" + Utils.formatSeconds(mTimeOfAllVideosInSeconds - mTimeCurrentInMs / 1000));

            logDebug("onUpdateCounters() ------------------------------------");
        }
    }


    private void invalidatePlayPause() {
        logDebug("invalidatePlayPause() mTaggingIsRunning=" + mTaggingIsRunning);
        // Icon and no-video button text both follow mTaggingIsRunning.
        ibPlayPause.setImageDrawable(ContextCompat.getDrawable(TagActivity.this, mTaggingIsRunning ? R.drawable.ic_pause_black_36dp : R.drawable.ic_play_arrow_black_36dp));
        tvNoVideoStartPause.setText(mTaggingIsRunning ? getString(R.string.action_pause_tagging) : getString(R.string.action_start_tagging));
    }


    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        logDebug("onError()");
        ivVideo.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        rlVideo.setVisibility(View.GONE);
        this.tvNoVideoStartPause.setText(mTaggingWasStarted ? getString(R.string.action_pause_tagging) : getString(R.string.action_start_tagging));
        rlNoVideo.setVisibility(View.VISIBLE);
        enableVideoControls();
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        logDebug("onActivityResult()");
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == REQUEST_PLAYERS_STATUSES) {
            logDebug("onActivityResult() requestCode=REQUEST_PLAYERS_STATUSES");
            if (resultCode == Activity.RESULT_OK) {
                logDebug("onActivityResult() requestCode=REQUEST_PLAYERS_STATUSES, result=OK");
                if (resultData != null && resultData.getExtras() != null && resultData.getExtras().containsKey("EXTRA_PLAYERS")) {
                    ArrayList<Player> playersReturned = resultData.getExtras().getParcelableArrayList("EXTRA_PLAYERS");
                    if (playersReturned != null) {
                        mPlayersHome = resultData.getExtras().getParcelableArrayList("EXTRA_PLAYERS");
                        logDebug("onActivityResult() requestCode=REQUEST_PLAYERS_STATUSES, result=OK, saved data");
                        if (playerSelectAdapter != null) {
                            // The adapter holds the list it was made with, so it gets the new one.
                            rvSelectPlayer.setAdapter(playerSelectAdapter = new PlayerSelectListAdapter(TagActivity.this, mPlayersHome, TagActivity.this));
                        }
                        UserData.getInstance(TagActivity.this).savePlayerStatusesForMatch(mMatch.getId(), mPlayersHome);
                        mTaggingStatusesChanged = true;
                    }
                }
            }
        }
    }



    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
        switch (radioGroup.getId()) {
            case R.id.rgBallPossession:
                switch (checkedId) {
                    case R.id.rbBPHome: mBallPossessions.addBallPossession((int)(mTimeCurrentInMs / 1000), 0); break;
                    case R.id.rbBPNeutral: mBallPossessions.addBallPossession((int)(mTimeCurrentInMs / 1000), 1); break;
                    case R.id.rbBPAway: mBallPossessions.addBallPossession((int)(mTimeCurrentInMs / 1000), 2); break;
                }
                break;
            case R.id.rgTaggedEvents:
                switch (checkedId) {
                    case R.id.rbTEHome: filterTaggedEvents(0); break;
                    case R.id.rbTEAll: filterTaggedEvents(1); break;
                    case R.id.rbTEAway: filterTaggedEvents(2); break;
                }
                break;
        }
    }


    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        logDebug("onCompletion()");
        pauseTagging(false);
        if (sbVideo != null) {
            sbVideo.setProgress((int) (mTimeCurrentInMs / 1000));
        }

        if (mTimeOfAllVideosInSeconds > 0) {
            boolean videoPreparedSuccesfully = false;
            if (mCurrentPlayingVideoPos < mAnalysis.getVideos().size() - 1) {
                String videoUrl = null;
                int videoIndex = 0;
                for (int vi = mCurrentPlayingVideoPos + 1; vi < mAnalysis.getVideos().size(); ++vi) {
                    final Video video = mAnalysis.getVideos().get(vi);
                    String url = video.getFileUrl();
                    Long duration = video.getDuration();
                    if (url != null && url.length() > 0 && duration != null && duration > 0) {
                        videoUrl = url;
                        videoIndex = vi;
                        videoPreparedSuccesfully = true;
                        break;
                    }
                }
                if (videoPreparedSuccesfully) {
                    disableVideoControls();
                    if (!(videoUrl.startsWith("http://") || videoUrl.startsWith("https://"))) {
                        videoUrl = "http://" + videoUrl;
                    }
                    logDebug("next videoUrl=" + videoUrl);
                    vvVideo.setVideoURI(Uri.parse(videoUrl));
                    mNextPlayingVideoPos = videoIndex;
                    startTagging();
                } else {
                    logDebug("next no normal videos");
                }
            } else {
                logDebug("next no more videos");
            }
        }
    }


    /**
     * Playback pauses while the thumb is dragged and resumes only if it was playing when the drag
     * began.
     */
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        wasPlayingBeforeSeek = vvVideo.isPlaying();
        if (wasPlayingBeforeSeek) { vvVideo.pause(); }
    }


    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (wasPlayingBeforeSeek) { vvVideo.start(); }
    }


    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            seekToTime(progress);
        }
    }


    // Methods -- Log --------------------------------------------------------------------------------------------------------------------------------

    private static void logDebug(final String message) {
        // Logs only in debug builds, at error level.
        if (BuildConfig.DEBUG) {
            Log.e(TAG, message);
        }
    }


}
