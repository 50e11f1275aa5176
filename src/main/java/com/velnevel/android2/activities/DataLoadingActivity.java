/*
 * Screen shown while UserData loads the user's data; it shows progress and then opens
 * MainActivity. onCreate resets the UserData singleton and attaches itself as client, and UserData
 * then reports progress steps and a final loaded-or-error callback. The client is cleared in
 * onPause and set again in onResume, which also replays the current progress and, if loading has
 * finished, the final result. An error shows a retry button. A Throwable passed in the
 * EXTRA_CRASH_EXCEPTION extra is reported to Crashlytics when crash reporting is enabled.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.data.IUserDataClient;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;

import java.util.List;

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

public class DataLoadingActivity extends AppCompatActivity implements IUserDataClient {


	private static final String TAG = "DataLoadingActivity";
	/**
	 * Comes from the launching intent; it is cleared after recording so that the later call from
	 * onPause does not report it again.
	 */
	private Throwable crashException;


	@BindView(R.id.tv_loading) TextView tvLoading;
	@BindView(R.id.tv_error) TextView tvError;
	@BindView(R.id.b_retry) Button bRetry;
	@BindView(R.id.pb_loading) ProgressBar pbLoading;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logDebug("onCreate()");
		super.onCreate(savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);
		setContentView(R.layout.activity_data_loading);
		ButterKnife.bind(this);
		initializeActionBar();
		setFonts();
		// Gets UserData through its reset path and attaches this activity to receive progress and
		// completion callbacks.
		UserData.getInstanceReset(getApplicationContext(), true).setClient(this);

		// Replaces the bar's drawable with the material progress library's horizontal style.
		pbLoading.setProgressDrawable(new HorizontalProgressDrawable(this));

		if(getIntent() != null  &&  getIntent().getExtras() != null  &&
				getIntent().getExtras().containsKey("EXTRA_CRASH_EXCEPTION")) {
			crashException = (Throwable) getIntent().getExtras().getSerializable("EXTRA_CRASH_EXCEPTION");
			handleCrashException();
		}

	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}


	private void setFonts() {
		logDebug("setFonts()");
		tvLoading.setTypeface(FontsUtils.getInstance(this).getRegularTypeface());
		tvError.setTypeface(FontsUtils.getInstance(this).getRegularTypeface());
		bRetry.setTypeface(FontsUtils.getInstance(this).getBold());
	}

	private void initializeActionBar() {

		logDebug("initializeActionBar()");

		Toolbar tb = findViewById(R.id.toolbar);
		setSupportActionBar(tb);
	}


	private static void logDebug(String message) {
		if(BuildConfig.DEBUG) {
			Log.e(TAG, message);
		}
	}




	@OnClick(R.id.b_retry)
	public void onClickRetry() {
		logDebug("onClickRetry()");
		tvError.setVisibility(View.GONE);
		bRetry.setVisibility(View.GONE);
		tvLoading.setVisibility(View.VISIBLE);
		UserData.getInstanceReset(getApplicationContext(), true).setClient(this);
	}


	@Override
	public void onUserDataProgress(int code) {
		logDebug("onUserDataProgress() progress=" + code);
		// Progress is capped at 17, so for example a reported 20 is drawn as 17.
		if(code > 17) {
			code = 17;
		}
		pbLoading.setProgress(code);
	}


	@Override
	public void onUserDataLoaded(boolean error) {
		logDebug("onUserDataLoaded() isError=" + error);
		if(error) {
			tvError.setVisibility(View.VISIBLE);
			bRetry.setVisibility(View.VISIBLE);
			tvLoading.setVisibility(View.GONE);
		} else {
			// Logs the size of each loaded list, or null, in debug builds only, before leaving for
			// the main screen.
			List<?> lMatches = UserData.getInstance(getApplicationContext()).getMatches();
			logDebug("Matches size=" + (lMatches != null ? lMatches.size() : "null"));
			List<?> lActions = UserData.getInstance(getApplicationContext()).getActions();
			logDebug("Actions size=" + (lActions != null ? lActions.size() : "null"));
			List<?> lPlayers = UserData.getInstance(getApplicationContext()).getPlayers();
			logDebug("Players size=" + (lPlayers != null ? lPlayers.size() : "null"));
			List<?> lTrainings = UserData.getInstance(getApplicationContext()).getTrainings();
			logDebug("Trainings size=" + (lTrainings != null ? lTrainings.size() : "null"));
			List<?> lAnalysis = UserData.getInstance(getApplicationContext()).getAnalysesList();
			logDebug("Analyses size=" + (lAnalysis != null ? lAnalysis.size() : "null"));
			// Finishing first takes this screen off the back stack, so Back from MainActivity does
			// not return here.
			finish();
			startActivity(new Intent(this, MainActivity.class));
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		UserData.getInstance(getApplicationContext()).setClient(this);
		// Callbacks are not received while the client is cleared, so the finished count and, once
		// all loads are done, the registration error flag are replayed here.
		onUserDataProgress(UserData.getInstance(getApplicationContext()).getFinishedCount());
		if(UserData.getInstance(getApplicationContext()).isAllLoaded()) {
			onUserDataLoaded(UserData.getInstance(getApplicationContext()).hasRegistrationError());
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		UserData.getInstance(getApplicationContext()).clearClient();
		// Called again on every pause; if the exception was already recorded, the field is null
		// and only a debug message is logged.
		handleCrashException();
	}



	private void handleCrashException() {
		logDebug("handleCrashException()");
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		final String message;
		// The build flag controls both Crashlytics collection and whether the exception is
		// recorded; when it is off, crashException is kept rather than cleared.
		Boolean crashlyticsEnabled = BuildConfig.crashReportingEnabled;
		crashlytics.setCrashlyticsCollectionEnabled(crashlyticsEnabled);
		if(crashlyticsEnabled) {
			crashlytics.log("onUncaughtException() from data loading");
			if(crashException != null) {
				if(BuildConfig.DEBUG) {
					crashException.printStackTrace();
				}
				logDebug("Caught exception!");
				crashlytics.recordException(crashException);
				crashException = null;
				message = null;
			} else {
				message = "handleCrashException() no exception";
			}
		} else {
			message = "handleCrashException() fabric not initialized";
		}
		if(message != null) {
			logDebug(message);
		}
	}


	
}
