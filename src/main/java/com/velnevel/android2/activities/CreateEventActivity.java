package com.velnevel.android2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.velnevel.android2.model.MatchType;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.network.events.EventOnCreateEventEnd;
import com.velnevel.android2.network.responses.ResponseCreateEvent;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.tasks.CreateEventTask;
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

/**
 * Class that enables end-user to create an event
 */
public class CreateEventActivity extends AppCompatActivity implements DialogConfirm.DialogConfirmClient, CompoundButton.OnCheckedChangeListener {

    /**
     * The Constant TAG used for LOG Cat
     **/
    private static final String TAG = CreateEventActivity.class.getSimpleName();

    @BindView(R.id.bSave)
    Button bSave;
    @BindView(R.id.cb_home)
    CheckBox cbHome;
    @State
    Team mTeam;
    @State
    MatchType mMatchType;
    @BindView(R.id.etTitle)
    EditText etTitle;
    /**
     * An instance of {@link DialogWait} to define the gui components that will display the wait
     * progress dialog
     **/
    private DialogWait waitDialog = null;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_date_value)
    TextView tvDateValue;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_team)
    TextView tvTeam;
    @BindView(R.id.tv_team_value)
    TextView tvTeamValue;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * The "dashes" placeholder text in these value views doubles as the "not chosen" marker;
     * onClickSave and confirmExit compare against it instead of checking the fields.
     */
    @BindView(R.id.tv_type_value)
    TextView tvTypeValue;

    @State
    boolean isHome = false;

    /**
     * Selected date and time in epoch milliseconds with seconds zeroed; 0 means no date has been
     * picked.
     */
    @State
    long mTime = 0;

    /**
     * Set in onPause when the wait dialog was showing, so onResume can show it again after the
     * activity comes back.
     */
    @State
    boolean mRequestWasRunning = false;

    @State
    boolean mIsTraining = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDialogConfirmClickConfirm() {
        logDebug("onDialogConfirmClickConfirm()");

        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDialogConfirmClickCancel() {
        // Do nothing
    }

    /**
     * Writes this String to the log when the build is a debug build
     *
     * @param text
     */
    private static void logDebug(String text) {
        if (BuildConfig.DEBUG) Log.e(TAG, text);
    }

    /**
     * Hides the {@link #waitDialog}
     */
    private void hideWaitDialog() {
        if (waitDialog == null) {
            waitDialog = ((DialogWait) getSupportFragmentManager().findFragmentByTag(DialogWait.TAG));
        }

        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * Inits ActionBar
     */
    private void initializeActionBar() {
        logDebug("initializeActionBar()");

        Toolbar t = findViewById(R.id.toolbar);
        setSupportActionBar(t);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Shows the stored values in the views
     */
    private void initializeValues() {
        logDebug("initializeValues()");

        if (mTeam != null && mTeam.getName() != null) {
            tvTeamValue.setText(mTeam.getName());
        } else {
            tvTeamValue.setText(getString(R.string.dashes));
        }

        if (mMatchType != null && mMatchType.getName() != null) {
            tvTypeValue.setText(mMatchType.getName());
        } else {
            tvTypeValue.setText(getString(R.string.dashes));
        }

        // The listener is removed while restoring the saved state so that setChecked does not fire
        // onCheckedChanged during initialization; it is attached again right after.
        cbHome.setOnCheckedChangeListener(null);
        cbHome.setChecked(isHome);
        cbHome.setOnCheckedChangeListener(this);

        if (mTime > 0) {
            // Uses the same pattern that onClickSave later splits on the space, e.g. "2024-03-05
            // 14:30" yields date "2024-03-05" and time "14:30".
            tvDateValue.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(mTime));
        } else {
            tvDateValue.setText(getString(R.string.dashes));
        }
    }

    /**
     * Sets the listener of {@link #cbHome}
     */
    private void initializeViews() {
        logDebug("initializeViews()");

        cbHome.setOnCheckedChangeListener(this);
    }

    /**
     * Leaves the activity if nothing was entered, otherwise shows the dialog to confirm the exit
     */
    private void confirmExit() {
        // Leaves without asking only when every field still shows its empty state: placeholder
        // dashes, a blank title and an unchecked home box.
        if (
                tvTeamValue.getText().toString().trim().equals(getString(R.string.dashes))
                        && tvTypeValue.getText().toString().trim().equals(getString(R.string.dashes))
                        && etTitle.getText().toString().trim().length() <= 0
                        && !cbHome.isChecked()
                        && tvDateValue.getText().toString().trim().equals(getString(R.string.dashes))
        ) {
            super.onBackPressed();
        } else {
            // Any confirm dialog that is already showing is dismissed first, so repeated back
            // presses never stack two dialogs under the same tag.
            DialogConfirm fragment = (DialogConfirm) getSupportFragmentManager().findFragmentByTag("DConfirm");
            if (fragment != null) {
                fragment.dismiss();
            }

            fragment = new DialogConfirm();
            fragment.setMessage(getString(R.string.confirmation));
            fragment.show(getSupportFragmentManager(), "DConfirm");
        }
    }

    /**
     * Sets primary typeface for all the components of the activity content
     */
    private void setFonts() {
        logDebug("setFonts()");


        tvTeam.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvTeamValue.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvType.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvTypeValue.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvTitle.setTypeface(FontsUtils.getInstance(this).getRegular());
        etTitle.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvHome.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvDate.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvDateValue.setTypeface(FontsUtils.getInstance(this).getRegular());
        bSave.setTypeface(FontsUtils.getInstance(this).getMedium());
    }

    /**
     * Inits and shows {@link #waitDialog}
     */
    private void showWaitDialog() {
        hideWaitDialog();

        waitDialog = new DialogWait();
        waitDialog.show(getSupportFragmentManager(), DialogWait.TAG);
    }

    /**
     * Handles information passed from the start of other activities
     *
     * @param requestCode The code with which the activity started
     * @param resultCode  This sets result that was held
     * @param data        Contains data from other activities
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10010 is the request code used by onClickTeam and 10011 the one used by onClickType;
        // they must stay in step with those calls.
        if (requestCode == 10010) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("EXTRA_TEAM")) {
                    try {
                        mTeam = data.getExtras().getParcelable("EXTRA_TEAM");
                        if (mTeam != null && mTeam.getName() != null) {
                            tvTeamValue.setText(mTeam.getName());
                        } else {
                            // A team without a name is rejected and the field is reset to dashes,
                            // because the dash text is what marks "no team" for validation.
                            mTeam = null;
                            tvTeamValue.setText(getString(R.string.dashes));
                            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) e.printStackTrace();

                        mTeam = null;
                        tvTeamValue.setText(getString(R.string.dashes));
                        Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == 10011) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("EXTRA_MATCH_TYPE")) {
                    try {
                        // A cancelled or empty result leaves the previous match type as it was;
                        // only a result that carries the extra replaces it.
                        mMatchType = data.getExtras().getParcelable("EXTRA_MATCH_TYPE");
                        if (mMatchType != null && mMatchType.getName() != null) {
                            tvTypeValue.setText(mMatchType.getName());
                        } else {
                            mMatchType = null;
                            tvTypeValue.setText(getString(R.string.dashes));
                            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) e.printStackTrace();

                        mMatchType = null;
                        tvTypeValue.setText(getString(R.string.dashes));
                        Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Monitors the actions of devices "back" button and asks the user to confirm the exit
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Implements {@link android.widget.CompoundButton.OnCheckedChangeListener} listener to store
     * the CheckBox state
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isHome = isChecked;
    }

    /**
     * Starts date time picker to select a date
     */
    @OnClick(R.id.iv_date)
    public void onClickDate() {
        logDebug("onClickDate()");

        Date dateCurrent = new Date(System.currentTimeMillis());
        // Opens the picker on the previously chosen time if there is one, otherwise on the current
        // time.
        dateCurrent.setTime(mTime > 0 ? mTime : dateCurrent.getTime());
        logDebug("dateCurrent=" + dateCurrent.toString());

        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        logDebug("onDateTimeSet() date=" + (date != null ? date.toString() : "null"));

                        // Seconds are cleared so the stored value matches the minute precision
                        // shown in the "yyyy-MM-dd HH:mm" text. A null date resets mTime to 0.
                        mTime = date != null ? new GregorianCalendar() {{
                            setTime(date);
                            set(Calendar.SECOND, 0);
                        }}.getTimeInMillis() : 0;

                        tvDateValue.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(mTime));
                    }
                })
                .setInitialDate(dateCurrent)
                .setIs24HourTime(true)
                .setIndicatorColor(Color.parseColor(getString(R.string.start_background_dark)))
                .build()
                .show();
    }

    /**
     * Checks if the entered data is valid; if so, it prepares the event data and executes the
     * {@link CreateEventTask}. Displays the {@link DialogWait} until the task finishes.
     */
    @OnClick(R.id.bSave)
    public void onClickSave() {
        logDebug("onClickSave()");

        // The checks run in on-screen order and stop at the first failure, so only one toast is
        // ever shown.
        if (tvTeamValue.getText().toString().trim().equals(getString(R.string.dashes))) {
            Toast.makeText(this, getString(R.string.choose_a_team), Toast.LENGTH_SHORT).show();
            return;
        } else if (tvTypeValue.getText().toString().trim().equals(getString(R.string.dashes))) {
            Toast.makeText(this, getString(R.string.choose_a_type), Toast.LENGTH_SHORT).show();
            return;
        } else if (etTitle.getText().toString().trim().length() == 0) {
            Toast.makeText(this, getString(R.string.enter_a_description), Toast.LENGTH_SHORT).show();
            return;
        } else if (tvDateValue.getText().toString().trim().equals(getString(R.string.dashes))) {
            Toast.makeText(this, getString(R.string.choose_a_time), Toast.LENGTH_SHORT).show();
            return;
        }

        showWaitDialog();

        try {
            // Relies on the display format set in initializeValues and onDateTimeSet: index 0 is
            // the date and index 1 is the time.
            String[] dateTime = tvDateValue.getText().toString().trim().split(" ");

            AsyncTask<Void, Void, ResponseCreateEvent> task = new CreateEventTask(
                    User.getInstance(getApplicationContext()).getToken(),
                    mTeam.getId(),
                    mTeam.getName(),
                    mMatchType.getId(),
                    mMatchType.getCategory(),
                    etTitle.getText().toString().trim(),
                    cbHome.isChecked() ? "home" : "away",
                    dateTime[0],
                    dateTime[1]);
            task.execute();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();

            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();

            hideWaitDialog();
        }
    }

    /**
     * Opens {@link SelectTeamActivity}
     */
    @OnClick(R.id.iv_team)
    public void onClickTeam() {
        logDebug("onClickTeam()");

        startActivityForResult(new Intent(this, SelectTeamActivity.class), 10010);
    }

    /**
     * Opens {@link SelectMatchTypeActivity}
     */
    @OnClick(R.id.iv_type)
    public void onClickType() {
        logDebug("onClickType()");

        // Passes the training flag on so the type picker can offer entries that fit the kind of
        // event being created.
        startActivityForResult(new Intent(this, SelectMatchTypeActivity.class).putExtra("EXTRA_IS_TRAINING", mIsTraining), 10011);
    }

    /**
     * Initializes all views and components of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");

        // State is restored before the views are bound; initializeValues then copies the restored
        // values into the views.
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_create_event);
        ButterKnife.bind(this);

        // The intent extra is read only on a fresh start; after recreation the restored
        // mIsTraining value is kept.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            mIsTraining = getIntent().getBooleanExtra("EXTRA_IS_TRAINING", false);
        }

        initializeViews();
        initializeActionBar();
        setFonts();
        initializeValues();
    }

    /**
     * Monitors the EventBus for {@link EventOnCreateEventEnd} event. On success it stores the
     * Match or Training created by the user and passes the result back before finishing.
     *
     * @param event
     */
    @Subscribe(sticky = true)
    public void onEvent(EventOnCreateEventEnd event) {
        logDebug("onEvent()");
        // The outcome counts as valid only when the response carries an event with an id; anything
        // else falls through to the error branch.
        if (event != null && event.getResponse() != null && event.getResponse().getEvent() != null && event.getResponse().getEvent().getId() != null) {
            if (event.getResponse().isSuccess()) {
                // Store Match or Training created by the user
                if (event.isMatch() != null && event.isMatch()) {
                    UserData.getInstance(this).addMatch(event.getResponse().getEvent());

                    setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_WAS_MATCH", true));
                } else if (event.isTraining() != null && event.isTraining()) {
                    UserData.getInstance(this).addTraining(event.getResponse().getEvent());

                    setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_WAS_TRAINING", true));
                } else {
                    setResult(Activity.RESULT_OK);
                }
                hideWaitDialog();

                // The handled event is removed from the sticky events before finishing, as at the
                // end of the method for failures, so every non-null event gets this call.
                EventBus.getDefault().removeStickyEvent(event);

                finish();
                return;
            } else {
                // Shows the first server error if there is one, otherwise a generic message.
                Toast.makeText(this, (event.getResponse().getErrors() != null && event.getResponse().getErrors().size() > 0 ? event.getResponse().getErrors().get(0) : getString(R.string.unknown_error)), Toast.LENGTH_SHORT).show();

                hideWaitDialog();
            }
        } else {
            Toast.makeText(this, (event != null && event.getResponse() != null && event.getResponse().getErrors() != null && event.getResponse().getErrors().size() > 0 ? event.getResponse().getErrors().get(0) : getString(R.string.unknown_error)), Toast.LENGTH_SHORT).show();

            hideWaitDialog();
            // A null event has nothing to remove, so the method returns here.
            if (event == null) {
                return;
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Implements listener when the user presses an item from the ActionBar ({@link AppCompatActivity}).
     * Shows the dialog to confirm the exit from activity
     *
     * @param item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            confirmExit();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the date picker, hides {@link #waitDialog} and tries to unregister {@link EventBus}
     * to stop listening for {@link EventOnCreateEventEnd} events
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Close all dialogs
            SlideDateTimeDialogFragment fragment = (SlideDateTimeDialogFragment) getSupportFragmentManager().findFragmentByTag("tagSlideDateTimeDialogFragment");
            if (fragment != null) {
                fragment.dismiss();
            }
        } catch (Exception e) {
            // Skip exception
        }

        // Records whether the request dialog was visible before it is hidden, so onResume can
        // bring it back.
        mRequestWasRunning = waitDialog != null && waitDialog.isAdded();
        hideWaitDialog();

        try {
            // Results that arrive while the activity is paused stay sticky and are delivered when
            // onResume registers again.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Shows the wait dialog again if a request was running, then registers {@link EventBus} to
     * start listening for {@link EventOnCreateEventEnd} events
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mRequestWasRunning) {
            showWaitDialog();
        }

        try {
            // Registration happens after the wait dialog is shown again, so a result delivered
            // right away can hide it.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Saves the current instance's values
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Icepick.saveInstanceState(this, outState);
    }
}
