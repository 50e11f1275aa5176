/*
 * Screen that takes a test name and a type, starts a CreateTestTask and waits for the result as an
 * EventOnCreateTestEnd on the EventBus. Save shows a wait dialog and starts the task. onEvent then
 * hides the dialog and either records the created test and finishes with RESULT_OK, or shows the
 * first server error. The activity listens for events only between onResume and onPause. The
 * mRequestWasRunning flag, kept across recreation by Icepick, records whether the dialog was up so
 * that onResume can show it again.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.velnevel.android2.network.events.EventOnCreateTestEnd;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.tasks.CreateTestTask;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateTestActivity extends AppCompatActivity implements DialogConfirm.DialogConfirmClient {

	private static final String TAG = "CreateTestActivity";


	/**
	 * True when a wait dialog was attached at the last onPause; it is kept in the saved state so
	 * that it survives recreation.
	 */
	@State boolean mRequestWasRunning = false;
	private DialogWait waitDialog = null;


	@BindView(R.id.tv_name) TextView tvName;
	@BindView(R.id.et_name_value) EditText etNameValue;
	@BindView(R.id.b_save) Button bSave;
	@BindView(R.id.rg_type) RadioGroup rgType;



	/**
	 * When the user confirms discarding the typed name, the screen closes without setting a
	 * result.
	 */
	@Override
	public void onDialogConfirmClickConfirm() {
		logDebug("onDialogConfirmClickConfirm()");
		finish();
	}


	@Override
	public void onDialogConfirmClickCancel() {

	}


	@OnClick(R.id.b_save)
	public void onClickSave() {
		logDebug("onClickSave()");
		// A name made only of whitespace counts as empty, and the trimmed value is the one sent to
		// the task.
		if(etNameValue.getText().toString().trim().length() == 0) {
			Toast.makeText(CreateTestActivity.this, getString(R.string.error_test_name), Toast.LENGTH_SHORT).show();
		} else {
			showWaitDialog();
			try {
				// The type code is 2 when the physical radio button is checked and 1 otherwise,
				// including when nothing is checked and the id is -1.
				new CreateTestTask(User.getInstance(getApplicationContext()).getToken(),
						etNameValue.getText().toString().trim(),
						rgType.getCheckedRadioButtonId() == R.id.rb_physical
								? 2 : 1).
						execute();
			} catch(Exception ex) {
				if(BuildConfig.DEBUG) {
					ex.printStackTrace();
				}
				// If building or starting the task throws, the wait dialog shown just before is
				// dismissed so the screen does not stay blocked.
				Toast.makeText(CreateTestActivity.this, getString(R.string.error_common), Toast.LENGTH_SHORT).show();
				hideWaitDialog();
			}
		}
	}


	private void showWaitDialog() {
		// Any dialog still shown is dismissed first, so waitDialog tracks only the newest one.
		hideWaitDialog();
		waitDialog = new DialogWait();
		waitDialog.show(getSupportFragmentManager(), DialogWait.TAG);
	}


	private void hideWaitDialog() {
		// After recreation the field is null, so a dialog restored by the fragment manager is
		// found by its tag instead.
		if(waitDialog == null) {
			waitDialog = (DialogWait) getSupportFragmentManager().findFragmentByTag(DialogWait.TAG);
		}
		if(waitDialog != null) {
			waitDialog.dismiss();
		}
	}


	private void setFonts() {
		logDebug("setFonts()");
		tvName.setTypeface(FontsUtils.getInstance(this).getRegularTypeface());
		etNameValue.setTypeface(FontsUtils.getInstance(this).getRegularTypeface());
		bSave.setTypeface(FontsUtils.getInstance(this).getBold());
	}

	private void initializeActionBar() {

		logDebug("initializeActionBar()");

		Toolbar tb = findViewById(R.id.toolbar_layout);
		setSupportActionBar(tb);

		ActionBar ab = getSupportActionBar();
		if(ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(true);
			ab.setDisplayShowTitleEnabled(false);
		}
	}


	@Override
	public void onBackPressed() {
		handleBackPressed();	
	}


	private void handleBackPressed() {
		// Input that is not blank needs confirmation before leaving, and an existing confirm
		// dialog is dismissed first so that only one is shown.
		if(etNameValue.getText().toString().trim().length() > 0) {
			DialogConfirm dlg = (DialogConfirm) getSupportFragmentManager().findFragmentByTag("DConfirm");
			if(dlg != null) {
				dlg.dismiss();
			}
			dlg = new DialogConfirm();
			dlg.setMessage(getString(R.string.cancel_changes_confirm));
			dlg.show(getSupportFragmentManager(), "DConfirm");
		} else {
			super.onBackPressed();
		}
	}


	/**
	 * Writes at error level, and only in debug builds.
	 */
	private static void logDebug(String message) {
		if(BuildConfig.DEBUG) {
			Log.e(TAG, message);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logDebug("onCreate()");
		// Restores mRequestWasRunning before onResume reads it.
		Icepick.restoreInstanceState(this, savedInstanceState);
		setContentView(R.layout.activity_create_test);
		ButterKnife.bind(this);
		initializeActionBar();
		setFonts();

	}


	@Subscribe(sticky = true)
	public void onEvent(EventOnCreateTestEnd event) {
		logDebug("onEvent()");
		// A missing event, response or test is handled as a failure, and the first error message
		// is shown if the response carries one.
		if(event != null  &&  event.getResponse() != null  &&  event.getResponse().getTest() != null) {
			if(event.getResponse().isSuccess()) {
				UserData.getInstance(this).addCreatedStat(event.getResponse().getTest());
				setResult(RESULT_OK);
				hideWaitDialog();
				EventBus.getDefault().removeStickyEvent(event);
				finish();
				return;
			} else {
				// Shows the first entry of the error list, or the generic message when the list is
				// null or empty.
				Toast.makeText(CreateTestActivity.this, event.getResponse().getErrors() != null  &&  event.getResponse().getErrors().size() > 0
								? event.getResponse().getErrors().get(0)
								: getString(R.string.error_common),
						Toast.LENGTH_SHORT).show();
				hideWaitDialog();
			}
		} else {
			Toast.makeText(CreateTestActivity.this, event != null  &&  event.getResponse() != null  &&  event.getResponse().getErrors() != null
					&&  event.getResponse().getErrors().size() > 0
							? event.getResponse().getErrors().get(0)
							: getString(R.string.error_common),
					Toast.LENGTH_SHORT).show();
			hideWaitDialog();
		}
		// The sticky event is removed on every non-null path, including after success.
		if(event != null) {
			EventBus.getDefault().removeStickyEvent(event);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// The toolbar's up arrow runs the same confirm-before-leaving check as the back key.
			case android.R.id.home:
				handleBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// This is read before hideWaitDialog dismisses the dialog, because after dismissal it
		// would always be false.
		mRequestWasRunning = waitDialog != null  &&  waitDialog.isAdded();
		hideWaitDialog();
		try {
			// Any exception from unregistering or registering is swallowed and printed only in
			// debug builds.
			EventBus.getDefault().unregister(this);
		} catch(Exception ex) {
			if(BuildConfig.DEBUG) {
				ex.printStackTrace();
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(mRequestWasRunning) {
			showWaitDialog();
		}
		try {
			// On register, EventBus delivers a stored sticky EventOnCreateTestEnd straight to
			// onEvent, so a result posted while the screen was paused is handled here.
			EventBus.getDefault().register(this);
		} catch(Exception ex) {
			if(BuildConfig.DEBUG) {
				ex.printStackTrace();
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}



}
