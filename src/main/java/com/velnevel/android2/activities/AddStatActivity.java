/*
 * Lets the user enter a value and a date and time for one stat of a player on a team, then sends
 * it with SaveTestTask and waits for the result on EventBus. onCreate takes the stat, team and
 * player from the intent extras, or from Icepick state after recreation, and then fills the
 * screen. The date picker sets mTime, and onClickSave checks the input, builds a CompletedStat and
 * shows a wait dialog. Events are received only between onResume and onPause; because the result
 * event is sticky, a result posted while paused arrives on the next resume. Back and Up both go
 * through confirmExit.
 */
package com.velnevel.android2.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogConfirm;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.CompletedStat;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.Stat;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.network.events.EventOnSaveTestEnd;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.tasks.SaveTestTask;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimeDialogFragment;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimeListener;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimePicker;

import icepick.Icepick;
import icepick.State;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddStatActivity extends AppCompatActivity implements DialogConfirm.DialogConfirmClient {

    // tag
    private static final String TAG = "AddStatActivity";

    // extras
    private static final String EXTRA_STAT = "EXTRA_STAT";
    private static final String EXTRA_TEAM = "EXTRA_TEAM";
    private static final String EXTRA_PLAYER = "EXTRA_PLAYER";

    // data
    @State Stat mStat;
    @State Team mTeam;
    @State Player mPlayer;

    // icepick
    @State long mTime = 0;
    /**
     * mTime above is the chosen date in epoch milliseconds, with 0 meaning no date. This flag
     * records whether a save was in progress at the last onPause; onResume shows the wait dialog
     * again when it is set, and Icepick keeps it across recreation.
     */
    @State boolean mRequestWasRunning = false;

    // views
    @BindView(R.id.tv_player) TextView tvPlayer;
    @BindView(R.id.tv_player_value) TextView tvPlayerValue;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_date_value) TextView tvDateValue;
    @BindView(R.id.tv_value) TextView tvValue;
    @BindView(R.id.et_value) EditText etValue;
    @BindView(R.id.b_save) Button bSave;

    // dialogs
    private DialogWait waitDialog = null;

    // region < LIFECYCLE >============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // api
        super.onCreate(savedInstanceState);
        // State is restored before the views are bound and initValues runs, so the screen shows
        // the saved player and time after recreation.
        logDebug("onCreate()");
        // load state
        Icepick.restoreInstanceState(this, savedInstanceState);
        // set content view
        setContentView(R.layout.activity_add_stat);
        ButterKnife.bind(this);
        // initialize with extras
        Bundle extras = savedInstanceState == null ? getIntent() != null ? getIntent().getExtras() : null : null;
        // Extras are read only on a fresh start. After recreation, the Icepick state restored
        // above already holds the data, so loadExtras is skipped. If the extras are missing or
        // incomplete, a toast is shown and the activity finishes.
        if ((savedInstanceState != null) || loadExtras(extras))
        {
            // initialize
            initActionBar();
            setFonts();
            initValues();
        }
        else
        {
            // pop
            Toast.makeText(this, getString(R.string.prompt_could_not_load_data), Toast.LENGTH_SHORT).show();
            // finish
            finish();
        }
    }

    @Override
    protected void onResume() {
        // api
        super.onResume();
        // request
        if (mRequestWasRunning)
            showWaitDialog();
        // events
        try
        {
            // register for events
            EventBus.getDefault().register(this);
        }
        catch (Exception e)
        {
            // EventBus throws if this object is already registered; the exception is caught, so a
            // repeated register does not crash.
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // api
        super.onPause();
        // date time dialog
        try
        {
            // Any open date picker is closed on pause, looked up by its fragment tag; errors from
            // this lookup are ignored.
            SlideDateTimeDialogFragment dialogFragment = (SlideDateTimeDialogFragment) getSupportFragmentManager().findFragmentByTag("tagSlideDateTimeDialogFragment");
            if (dialogFragment != null)
                dialogFragment.dismiss();
        }
        catch (Exception e){}
        // dialogs
        mRequestWasRunning = ((waitDialog != null) && waitDialog.isAdded());
        // The flag is taken from whether the wait dialog is still attached, and it is read before
        // the dialog is hidden here, so onResume can tell whether to show it again.
        hideWaitDialog();
        // events
        try
        {
            // un-register for event when exiting
            EventBus.getDefault().unregister(this);
        }
        catch (Exception e)
        {
            // Unregistering an object that was never registered is caught and only logged in debug
            // builds.
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // api
        super.onSaveInstanceState(outState);
        // save state
        Icepick.saveInstanceState(this, outState);
    }

    // endregion


    // region < INITIALIZATION >==================================================================================

    private boolean loadExtras(Bundle extras) {
        // All three extras must be present. Each one is read in its own try, so a failed read
        // leaves that field null, and the checks below then reject it. The method returns true
        // only when the stat has an id and a name and the team and player each have an id.
        if (extras != null && extras.containsKey(EXTRA_STAT) && extras.containsKey(EXTRA_TEAM) && extras.containsKey(EXTRA_PLAYER))
        {
            // init mStat
            try
            {
                mStat = extras.getParcelable(EXTRA_STAT);
            }
            catch (Exception ignored) {}
            // init mTeam
            try
            {
                mTeam = extras.getParcelable(EXTRA_TEAM);
            }
            catch (Exception ignored) {}
            // init mPlayer
            try
            {
                mPlayer = extras.getParcelable(EXTRA_PLAYER);
            }
            catch (Exception ignored) {}
            // check if data is not null
            if (mStat != null && mStat.getId() != null &&  mStat.getName() != null &&  mTeam != null && mTeam.getId() != null && mPlayer != null && mPlayer.getId() != null)
                return true;
        }
        return false;
    }

    private void initActionBar() {
        logDebug("initializeActionBar()");
        // set toolbar as action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is set only when the stat name is not empty; the action bar's own title
        // display is turned off below.
        if (mStat != null &&  mStat.getName() != null && mStat.getName().length() > 0)
            setTitle(mStat.getName());
        // set actionbar display properties
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void initValues() {
        logDebug("initializeValues()");
        // The player name falls back to the none prompt. The date field also shows the none prompt
        // when mTime is 0, and onClickSave and confirmExit compare against that exact text to
        // decide whether a date was chosen.
        tvPlayerValue.setText(mPlayer != null && mPlayer.getName() != null ? mPlayer.getName() : getString(R.string.prompt_none));
        // init date
        if (mTime > 0)
             tvDateValue.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(mTime));
        else
            tvDateValue.setText(getString(R.string.prompt_none));
    }

    // endregion

    // region < DIALOG CONFIRM CLIENT >=========================================================================================

    @Override
    public void onDialogConfirmClickConfirm() {
        // Confirming the exit dialog closes the screen without saving and without setting a
        // result.
        logDebug("onDialogConfirmClickConfirm()");
        finish();
    }

    /**
     * Cancelling leaves the screen and the entered data as they are.
     */
    @Override
    public void onDialogConfirmClickCancel() {
    }

    // endregion


    // region< DEBUG >===================================================================================

    private static void logDebug(String message)
    {
        // Logs at error level, and only in debug builds.
        if (BuildConfig.DEBUG) Log.e(TAG, message);
    }

    // endregion


    // region[DIALOG SHOW / HIDE]=============================================================================

    /**
     * displays the wait dialog.
     */
    private void showWaitDialog()
    {
        // Any earlier wait dialog is hidden first, so at most one is shown by this activity.
        hideWaitDialog();

        // create new fragment
        waitDialog = new DialogWait();
        waitDialog.show(getSupportFragmentManager(), DialogWait.TAG);
    }

    /**
     * hides the wait dialog.
     */
    private void hideWaitDialog()
    {
        // wait dialog
        if (waitDialog == null) waitDialog = (DialogWait) getSupportFragmentManager().findFragmentByTag(DialogWait.TAG);
        // After recreation the field is null, so the dialog is found by its tag. The field keeps
        // its reference after dismiss, which is why onPause checks isAdded rather than null.
        if (waitDialog != null) waitDialog.dismiss();
    }

    /**
     * confirms activity destroy
     */
    private void confirmExit()
    {
        // check if user wants to actually exit
        if (tvDateValue.getText().toString().trim().equals(getString(R.string.prompt_none)) && etValue.getText().toString().trim().length() <= 0)
        {
            // pop
            super.onBackPressed();
            // With no date chosen and an empty value, the screen closes straight away through the
            // platform back handling.
            return;
        }
        // This point is reached only when a date or a value was entered. Any existing confirm
        // dialog is dismissed so only one is shown; its confirm callback then finishes the
        // activity.
        DialogConfirm dialogFragment = (DialogConfirm) getSupportFragmentManager().findFragmentByTag("DConfirm");
        if (dialogFragment != null) dialogFragment.dismiss();
        // show new confirm dialog
        DialogConfirm newDialogFragment = new DialogConfirm();
        newDialogFragment.setMessage(getString(R.string.dialog_add_exit_info));
        newDialogFragment.show(getSupportFragmentManager(), "DConfirm");
    }

    // endregion


    // region[BACK PRESSED]========================================================================

    @Override
    public void onBackPressed() {
        // confirm exit
        confirmExit();
    }

    // endregion


    // region[ToolbarItemSelected]========================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // retrieve id
        int id = item.getItemId();
        // The Up arrow goes through the same exit check as Back; the parent call still runs
        // afterwards.
        if (id == android.R.id.home) {
            // confirm exit
            confirmExit();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setFonts()
    {
        // The labels and the input use the regular face, and the save button uses the medium face,
        // all from the shared FontsUtils instance.
        logDebug("setFonts()");

        tvPlayer.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvPlayerValue.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvDate.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvDateValue.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvValue.setTypeface(FontsUtils.getInstance(this).getRegular());
        etValue.setTypeface(FontsUtils.getInstance(this).getRegular());
        bSave.setTypeface(FontsUtils.getInstance(this).getMedium());
    }

    // endregion


    // region < LISTENERS >==========================================================================

    @OnClick(R.id.ll_date)
    public void onClickDate()
    {
        logDebug("onClickDate()");

        // valid current time
        Date dateCurrent = new Date(System.currentTimeMillis());
        // The picker opens on the chosen time, or on the current time when nothing has been chosen
        // yet.
        dateCurrent.setTime((mTime > 0) ? mTime : dateCurrent.getTime());
        logDebug("dateCurrent=" + dateCurrent.toString());
        // show picker
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
            .setListener(new SlideDateTimeListener() {
                @Override
                public void onDateTimeSet(Date date) {
                    logDebug("onDateTimeSet() date=" + (date != null ? date.toString() : "null"));
                    // update value
                    if (date != null)
                    {
                        // init calendar
                        Calendar calendar = new GregorianCalendar();
                        // Seconds are zeroed because the picker and the display work in minutes;
                        // for example, 14:05:37 becomes 14:05:00. Milliseconds are left unchanged.
                        calendar.setTime(date);
                        // reset seconds
                        calendar.set(Calendar.SECOND, 0);
                        // init timestamp
                        mTime = calendar.getTimeInMillis();
                    }
                    else
                    {
                        // A null date clears mTime to 0.
                        mTime = 0;
                    }
                    // update display
                    tvDateValue.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(mTime));
                }
                }).setInitialDate(dateCurrent).setIs24HourTime(true).setIndicatorColor(Color.parseColor(getString(R.string.color_primary))).build().show();


    }

    /**
     * The click reaches this method through the debounced listener set up in the view binding.
     */
    @OnClick(R.id.b_save)
    public void onClickSave()
    {
        logDebug("onClickSave()");
        // validate date and value
        if (tvDateValue.getText().toString().trim().equals(getString(R.string.prompt_none)))
        {
            // Validation uses the displayed date text, not mTime, and stops at the first problem:
            // a missing date is reported before an empty value.
            Toast.makeText(this, getString(R.string.prompt_add_invalid_date), Toast.LENGTH_SHORT).show();
            return;
        }
        else if (etValue.getText().toString().trim().length() == 0)
        {
            Toast.makeText(this, getString(R.string.prompt_add_invalid_value), Toast.LENGTH_SHORT).show();
            return;
        }
        // init object
        CompletedStat completedStat = new CompletedStat();
        // mStat, mPlayer and mTeam are non-null here because either loadExtras accepted them or
        // they were restored from saved state.
        completedStat.setStatId(mStat.getId());
        completedStat.setTime(mTime);
        // This is a date-only string built with Locale.US, so the digits do not depend on the
        // device language; it uses the device time zone.
        completedStat.setTimeString(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mTime));
        completedStat.setPlayerId(mPlayer.getId());
        completedStat.setValue(etValue.getText().toString().trim());
        // show wait dialog
        showWaitDialog();
        // start request
        try
        {
            // The task runs in the background, and its result comes back as a sticky
            // EventOnSaveTestEnd handled in onEvent. If creating or starting it throws, the wait
            // dialog is hidden and a toast is shown instead.
            SaveTestTask saveTestTask = new SaveTestTask(User.getInstance(this.getApplicationContext()).getToken(), mTeam.getId(), completedStat);
            saveTestTask.execute();
        }
        catch (Exception e)
        {
            if (BuildConfig.DEBUG) e.printStackTrace();
            // pop
            Toast.makeText(this, getString(R.string.error_occurred_try_again), Toast.LENGTH_SHORT).show();
            // hide wait dialog
            hideWaitDialog();
        }
    }

    // endregion


    // region < EVENTS >===============================

    @Subscribe(sticky = true) public void onEvent(EventOnSaveTestEnd event)
    {
        // Being sticky, the event is also delivered when this activity registers in onResume.
        // Every branch removes it, so it is not delivered again on a later resume. On success, the
        // stat is stored in UserData, RESULT_OK is set and the activity finishes.
        logDebug("onEvent()");
        if (event != null && event.getResponse() != null)
        {
            if (event.getResponse().isSuccess())
            {
                // hide wait dialog
                hideWaitDialog();
                EventBus.getDefault().removeStickyEvent(event);
                // update data
                if (event.getStat() != null)
                    UserData.getInstance(this).saveCompletedStat(event.getStat());
                // set result
                setResult(RESULT_OK);
                // finish
                finish();
            }
            else
            {
                // Shows the first error from the response, or a generic message when the error
                // list is null or empty; the screen stays open so the user can try again.
                Toast.makeText(this, (event.getResponse().getErrors() != null && event.getResponse().getErrors().size() > 0) ? event.getResponse().getErrors().get(0) : getString(R.string.error_occurred_try_again), Toast.LENGTH_SHORT).show();
                // hide wait dialog
                hideWaitDialog();
                EventBus.getDefault().removeStickyEvent(event);
            }
        }
        else
        {
            Toast.makeText(this, getString(R.string.error_occurred_try_again), Toast.LENGTH_SHORT).show();
            // hide wait dialog
            hideWaitDialog();
            // A null event is not removed, since there is nothing to remove.
            if (event != null) EventBus.getDefault().removeStickyEvent(event);
        }
    }


    // endregion
}
