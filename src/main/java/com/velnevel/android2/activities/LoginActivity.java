/*
 * Signs a user in by email: as a manager with a password, or as a player with no password when the
 * checkbox is set, which also hides the password field. A manager success saves the returned user
 * details and API key in User, starts FcmService and opens DataLoadingActivity. A player success
 * saves only the email and opens EnterApiKeyActivity, which checks the key against it. onPause
 * cancels the request and records mRequestWasRunning for onResume to resubmit. A throwable in the
 * EXTRA_CRASH_EXCEPTION extra goes to Crashlytics.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.configuration.Configuration;
import com.velnevel.android2.custom.CustomToast;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.fcm.FcmService;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.requests.RequestLogin;
import com.velnevel.android2.network.responses.ResponseLogin;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;

import icepick.Icepick;
import icepick.State;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity
{
	private static final String TAG = LoginActivity.class.getSimpleName();

	@BindView(R.id.login_rl_root)
	LinearLayout llRoot;

	@BindView(R.id.login_et_email)
	EditText etEmail;

	@BindView(R.id.login_et_password)
	EditText etPassword;

	@BindView(R.id.login_cb_playerlogin)
	CheckBox cbPlayer;

	@BindView(R.id.login_b_login)
	Button bLogin;

	@State
	boolean mRequestWasRunning;

	private DialogWait waitDialog=null;

	/**
	 * Exception handed over through the launch intent; it is cleared once recorded, so this
	 * instance reports it at most once.
	 */
	private Throwable crashException;

	private void showWaitDialog()
	{
		dismissWaitDialog();
		waitDialog=new DialogWait();
		waitDialog.show(getSupportFragmentManager(), DialogWait.TAG);
	}

	private void showLoadingState()
	{
		showWaitDialog();
		etEmail.setEnabled(false);
		etPassword.setEnabled(false);
		cbPlayer.setEnabled(false);
		llRoot.requestFocus();
		View focusedView= getCurrentFocus();
		Utils.hideKeyboard(focusedView);
		bLogin.setEnabled(false);
	}

	/**
	 * The player flag is read from the checkbox when the request is built, so a resubmit from
	 * onResume follows the checkbox's current state.
	 */
	private void doLogin(String email, String password)
	{
		log("doLogin()");
		showLoadingState();

		// Clears requests under the login tag, as onPause does, before a new login is enqueued.
		ApiManager.cancelRequests("REQUEST_TAG_LOGIN");

		// Player login is sent without a password
		RequestLogin request=new RequestLogin(email, cbPlayer.isChecked() ? null : password);

		Call<ResponseLogin> callLogin=ApiManager.getService().login(request);

		callLogin.enqueue(new CancelableCallback<ResponseLogin>()
		{
			@Override
			public void handleFailure(Call<ResponseLogin> call, Throwable t)
			{
				handleLoginError(null, t);
			}

			@Override
			public void handleResponse(Call<ResponseLogin> call, Response<ResponseLogin> response)
			{
				// A body whose isSuccess() is false and a missing body both go to
				// handleLoginError, which may show a message parsed from errorBody().
				if((response!=null)&&(response.body()!=null))
				{
					if(response.body().isSuccess())
					{
						log("onResponseGot() REQUEST_TAG_LOGIN success");
						onLoginSuccess(response.body());
					}
					else
					{
						log("onResponseGot() REQUEST_TAG_LOGIN not success; statusCode="+response.code());
						handleLoginError(response.errorBody(), null);
					}
				}
				else
				{
					log("onResponseGot() REQUEST_TAG_LOGIN not success; statusCode="+((response!=null)?response.code():null));
					handleLoginError((response!=null)?(response.errorBody()):null, null);
				}
			}
		});
	}

	private void enableInputs()
	{
		dismissWaitDialog();
		etEmail.setEnabled(true);
		etPassword.setEnabled(true);
		cbPlayer.setEnabled(true);
		bLogin.setEnabled(true);
	}

	/**
	 * Applies BuildConfig.crashReportingEnabled to Crashlytics collection on each call; when
	 * reporting is off, nothing is logged or recorded and crashException is kept.
	 */
	private void handleCrashException()
	{
		log("handleCrashException()");

		FirebaseCrashlytics crashlytics=FirebaseCrashlytics.getInstance();
		Boolean crashlyticsEnabled=BuildConfig.crashReportingEnabled;
		crashlytics.setCrashlyticsCollectionEnabled(crashlyticsEnabled);
		if(crashlyticsEnabled)
		{
			crashlytics.log("onUncaughtException() from login");
			if(crashException!=null)
			{
				if(BuildConfig.DEBUG) crashException.printStackTrace();
				log("Caught exception!");

				crashlytics.recordException(crashException);
				crashException=null;
			}
			else
			{
				log("handleCrashException() no exception");
			}
		}
		else
		{
			log("handleCrashException() fabric not initialized");
		}
	}

	private void dismissWaitDialog()
	{
		if(waitDialog==null) waitDialog=(DialogWait)getSupportFragmentManager().findFragmentByTag(DialogWait.TAG);
		if(waitDialog!=null)
		{
			waitDialog.dismiss();
		}
	}

	private void initializeActionBar()
	{
		log("initializeActionBar()");

		Toolbar toolbar=findViewById(R.id.a_login_toolbar);
		setSupportActionBar(toolbar);
	}

	/**
	 * The keyboard is hidden before the password field becomes GONE, so it is not left open for a
	 * field that is no longer shown.
	 */
	private void updatePasswordVisibility()
	{
		if((cbPlayer.isChecked())&&(etPassword.isFocused()))
		{
			llRoot.requestFocus();
			View focusedView=getCurrentFocus();
			Utils.hideKeyboard(focusedView);
		}
		etPassword.setVisibility(cbPlayer.isChecked() ? View.GONE : View.VISIBLE);
	}

	private static void log(String message)
	{
		if(BuildConfig.DEBUG) Log.e(TAG, message);
	}

	/**
	 * Always shows one toast: the first server error parsed from the body, or else the generic
	 * error text. Inputs are re-enabled on every path.
	 */
	private void handleLoginError(ResponseBody responseBody, Throwable throwable)
	{
		log("onLoginError()");

		if(BuildConfig.DEBUG)
		{
			if(throwable!=null)
			{
				throwable.printStackTrace();
			}
		}

		dismissWaitDialog();

		boolean isFromBody=false;
		if (responseBody != null)
		{

			String message = null;
			// string() consumes the body; the JSON is read as a ResponseLogin so that its errors
			// list supplies the message.
			try {
				//convert from string to expected response
				ResponseLogin responses = new Gson().fromJson(responseBody.string(), ResponseLogin.class);
				if ((responses != null) && (responses.getErrors() != null) && (responses.getErrors().size() > 0)) {
					message = responses.getErrors().get(0);
					isFromBody = true;
				}
			}catch (Exception ex)
			{
				if(BuildConfig.DEBUG) ex.printStackTrace();
			}

			if (isFromBody) {
				CustomToast.show(this, message, 1, 0);
				enableInputs();
				return;
			}
		}

		CustomToast.show(this, getString(R.string.app2_common_an_error_occured), 1, 0);
		enableInputs();
	}

	/**
	 * Picks the next screen in each branch and starts it at the end; each error branch returns
	 * early through handleLoginError instead.
	 */
	private void onLoginSuccess(ResponseLogin responseLogin)
	{
		Intent intent;

		if((responseLogin!=null)&&(responseLogin.isSuccess()))
		{
			if(cbPlayer.isChecked())
			{
				log("onLoginSuccess() player login");
				// This is the email that EnterApiKeyActivity later compares, ignoring case, with
				// the player returned for the entered key.
				User.getInstance(getApplicationContext()).setUserEmail(etEmail.getText().toString().trim());
				dismissWaitDialog();
				finish();
				// CLEAR_TASK makes EnterApiKeyActivity the task root, which its onCreate needs
				// before it shows the form.
				intent=new Intent(this, EnterApiKeyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			else
			{
				log("onLoginSuccess() apiKey="+((responseLogin.getApiKey()!=null)?"<hidden>":null));
				if((responseLogin.getApiKey()!=null)&&(responseLogin.getApiKey().length()>0))
				{
					User us= User.getInstance(getApplicationContext());
					// User details are copied only when the response carries a user; the API key
					// is stored even without one.
					if(responseLogin.getUser()!=null && us != null) {

						us.setUserId(responseLogin.getUser().getId());
						us.setUserName(responseLogin.getUser().getName());
						us.setUserEmail(responseLogin.getUser().getEmail());
						us.setUserRole(responseLogin.getUser().getRole());
					}
					if (us!=null)
					{
						us.setApiKey(responseLogin.getApiKey());
					}

					Intent intFcm=new Intent(getApplicationContext(), FcmService.class);
					startService(intFcm);

					dismissWaitDialog();

					CustomToast.show(this, getString(R.string.app2_login_successful), 1, 0);

					finish();
					// No task flags here; finish() above already removes this screen.
					intent=new Intent(this, DataLoadingActivity.class);
				}
				else
				{
					handleLoginError(null, null);
					return;
				}
			}
		}
		else
		{
			// The empty Exception only gives handleLoginError a stack trace to print in debug
			// builds.
			handleLoginError(null, new Exception());
			return;
		}

		startActivity(intent);
	}

	private void setFonts()
	{
		log("setFonts()");

		etEmail.setTypeface(FontsUtils.getInstance(this).getTextTypeface());
		etPassword.setTypeface(FontsUtils.getInstance(this).getTextTypeface());
		bLogin.setTypeface(FontsUtils.getInstance(this).getMedium());
	}

	@OnCheckedChanged(R.id.login_cb_playerlogin)
	public void onCheckChangedIsPlayer()
	{
		updatePasswordVisibility();
	}

	/**
	 * Checks run in order: network, then which of email and password are empty, then email format.
	 * Only a valid form reaches doLogin, and every other case shows one toast. Example: with
	 * player checked and the email blank, checkUsername is false and checkPassword is true, so the
	 * enter-username text shows.
	 */
	@OnClick(R.id.login_b_login)
	public void onClickLogin()
	{
		log("onClickLogin()");

		int errorText;
		if(!Utils.isNetworkAvailable(this))
		{
			errorText=R.string.common_no_internet_connection;
		}
		else
		{
			String username=etEmail.getText().toString().trim();
			String password=etPassword.getText().toString().trim();
			boolean checkUsername=(username.length()!=0);
			// A player login needs no password, so this check passes whenever the checkbox is set.
			boolean checkPassword=((password.length()!=0)||(cbPlayer.isChecked()));
			if((!checkUsername)&&(!checkPassword))
			{
				errorText=R.string.app2_enterapikey_error_enterusernameandpass;
			}
			else if(!checkUsername)
			{
				errorText=R.string.app2_enterapikey_error_enterusername;
			}
			else if(!checkPassword)
			{
				errorText=R.string.app2_enterapikey_error_enterpassword;
			}
			else
			{
				if(Utils.isValidEmail(username))
				{
					doLogin(username, password);
					return;
				}
				else
				{
					errorText=R.string.app2_enterapikey_error_invalidformatusername;
				}
			}
		}
		CustomToast.show(this, getString(errorText), 0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		log("onCreate()");

		Icepick.restoreInstanceState(LoginActivity.this, savedInstanceState);

		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		initializeActionBar();
		setFonts();

		if((getIntent()!=null)&&(getIntent().getExtras()!=null)&&(getIntent().getExtras().containsKey("EXTRA_CRASH_EXCEPTION")))
		{
			crashException=(Throwable)getIntent().getExtras().getSerializable("EXTRA_CRASH_EXCEPTION");
			handleCrashException();
		}

		// Manager prefill wins when both flags are set; the player branch also ticks the checkbox
		// so the form opens in player mode.
		if(Configuration.PREFILL_MANAGER_LOGIN)
		{
			etEmail.setText("");
			etPassword.setText("");
		}
		else if(Configuration.PREFILL_PLAYER_LOGIN)
		{
			etEmail.setText("");
			etPassword.setText(null);
			cbPlayer.setChecked(true);
		}
	}

	@Override
	protected void onDestroy()
	{
		log("onDestroy()");

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent newIntent)
	{
		super.onNewIntent(newIntent);

		// The key from EXTRA_API_KEY is only logged, masked; it is neither stored nor used.
		if ((newIntent!=null)&&(newIntent.getExtras()!=null)&&(newIntent.getExtras().containsKey("EXTRA_API_KEY")))
		{
			String apiKey = newIntent.getExtras().getString("EXTRA_API_KEY", null);

			if ((apiKey != null) && (apiKey.length() > 0))
			{
				log("onNewIntent() apiKey=<hidden>");
			}
		}
	}

	@Override
	protected void onPause()
	{
		log("onPause()");

		super.onPause();

		ApiManager.cancelRequests("REQUEST_TAG_LOGIN");

		// Read before the dismissal just below; Icepick stores the flag so the login can be
		// resubmitted after recreation.
		mRequestWasRunning=((waitDialog!=null)&&(waitDialog.isAdded()));

		dismissWaitDialog();
	}

	@Override
	protected void onResume()
	{
		log("onResume()");

		super.onResume();

		// Resubmits an interrupted login with the current field text; the password is dropped if
		// the checkbox is set.
		if (mRequestWasRunning)
		{
			doLogin(etEmail.getText().toString().trim(), etPassword.getText().toString().trim());
		}

		updatePasswordVisibility();

		// A key left in User by EnterApiKeyActivity's checkIntent(false) sends the user to the key
		// screen; CLEAR_TASK makes it the root, so its onResume fills in that key.
		String apiKeyFromExternal=User.getInstance(getApplicationContext()).getApiKeyFromExternal();
		if((apiKeyFromExternal!=null)&&(apiKeyFromExternal.length()>0))
		{
			log("onResume() apiKeyFromExternal ok");
			finish();
			startActivity(new Intent(this, EnterApiKeyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		}
	}

	@Override
	protected void onStart()
	{
		log("onStart()");

		super.onStart();
	}

	@Override
	protected void onStop()
	{
		log("onStop()");

		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		Icepick.saveInstanceState(LoginActivity.this, outState);
	}
}
