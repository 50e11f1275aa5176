/*
 * Lets a player confirm an API key by fetching the player through ApiManager; the key comes from
 * the typed field or from the last path segment of a VIEW intent. The key is accepted only when
 * the player's email matches the email that LoginActivity's player login stored. On a match the
 * key and a player role are saved in User, FcmService is started and DataLoadingActivity opens in
 * a fresh task. While a check runs, a wait dialog shows and the inputs are disabled. onPause
 * cancels the check and records mRequestWasRunning, which Icepick persists and onResume uses to
 * rerun it.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.configuration.Configuration;
import com.velnevel.android2.custom.CustomToast;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.fcm.FcmService;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponsePlayers;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;

import icepick.Icepick;
import icepick.State;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class EnterApiKeyActivity extends AppCompatActivity
{
	private static final String TAG = EnterApiKeyActivity.class.getSimpleName();

	@BindView(R.id.enterapikey_rl_root)
	LinearLayout llRoot;

	@BindView(R.id.enterapikey_et_api_key)
	EditText etApiKey;

	@BindView(R.id.enterapikey_tv_info)
	TextView tvInfo;

	@BindView(R.id.enterapikey_b_confirm)
	Button bLogin;

	@State
	boolean mRequestWasRunning;

	/**
	 * Last shown or looked-up wait dialog. It is not set back to null after dismissal, so onPause
	 * checks isAdded() rather than null to tell whether a check is running.
	 */
	private DialogWait waitDialog=null;

	/**
	 * Dismisses an earlier dialog first, so a repeated check does not leave the previous one on
	 * screen.
	 */
	private void showWaitDialog()
	{
		dismissWaitDialog();
		waitDialog=new DialogWait();
		waitDialog.show(getSupportFragmentManager(), DialogWait.TAG);
	}

	/**
	 * With fillField true (a task-root instance with no saved key) the key goes into the field and
	 * any key held in User is cleared. With false (a non-root instance about to finish) the key is
	 * stored in User for a later onResume here or in LoginActivity, and a toast shows if a key is
	 * already saved. For a VIEW URI with path /a/b the key is b; a missing or empty segment does
	 * nothing.
	 */
	private void checkIntent(final boolean fillField)
	{
		log("checkIntent()");
		Intent intent = getIntent();
		if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals("android.intent.action.VIEW")))
		{
			final Uri uri = intent.getData();
			if (uri != null)
			{
				String apiKey = uri.getLastPathSegment();
				// Logs only whether a key exists, never its value.
				log("checkIntent() apiKey=" + ((apiKey != null) ? "<hidden>" : null));
				if ((apiKey != null) && (apiKey.length() > 0)) {
					if(fillField)
					{
						etApiKey.setText(apiKey);
						User.getInstance(getApplicationContext()).setApiKeyFromExternal(null);
					}
					else
					{
						// Keep the key for the already running instance
						User.getInstance(getApplicationContext()).setApiKeyFromExternal(apiKey);

						String realApiKey=User.getInstance(getApplicationContext()).getApiKey();
						if((realApiKey!=null)&&(realApiKey.length()>0))
						{
							CustomToast.show(this, getString(R.string.app2_enterapikey_youareloggeid), 0, 0);
						}
					}
				}
			}
		}
	}

	/**
	 * Blocks input while a check runs; focus moves to the root layout first so the text field
	 * loses focus before the keyboard is hidden.
	 */
	private void showLoadingState()
	{
		showWaitDialog();
		etApiKey.setEnabled(false);
		llRoot.requestFocus();
		View focusedView= getCurrentFocus();
		Utils.hideKeyboard(focusedView);
		bLogin.setEnabled(false);
	}

	private void doApiKeyCheck(String token)
	{
		log("doApiKeyCheck()");
		showLoadingState();

		// Cancels requests under this tag, the same tag onPause cancels, before a new check is
		// enqueued.
		ApiManager.cancelRequests("REQUEST_TAG_GET_PLAYERS");

		Call<ResponsePlayers> callGetPlayers=ApiManager.getService().getPlayers(token);

		callGetPlayers.enqueue(new CancelableCallback<ResponsePlayers>()
		{
			@Override
			public void handleFailure(Call<ResponsePlayers> call, Throwable t)
			{
				handleApiKeyError(null, t);
			}

			@Override
			public void handleResponse(Call<ResponsePlayers> call, Response<ResponsePlayers> response)
			{
				// A body whose isSuccess() is false and a missing body both take the error path;
				// errorBody() is passed along so a server message can be shown.
				if((response!=null)&&(response.body()!=null))
				{
					if(response.body().isSuccess())
					{
						log("onResponseGot() REQUEST_TAG_GET_PLAYERS success");
						onApiKeyCheckSuccess(response.body());
					}
					else
					{
						log("onResponseGot() REQUEST_TAG_GET_PLAYERS not success; statusCode="+response.code());
						handleApiKeyError(response.errorBody(), null);
					}
				}
				else
				{
					log("onResponseGot() REQUEST_TAG_GET_PLAYERS not success; statusCode="+((response!=null)?response.code():null));
					handleApiKeyError((response!=null)?(response.errorBody()):null, null);
				}
			}
		});
	}

	private void enableInputs()
	{
		dismissWaitDialog();
		etApiKey.setEnabled(true);
		bLogin.setEnabled(true);
	}

	/**
	 * Falls back to a lookup by tag, which finds a dialog the fragment manager re-added after
	 * recreation, when waitDialog starts out null again.
	 */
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

		Toolbar toolbar=findViewById(R.id.a_enterapikey_toolbar);
		setSupportActionBar(toolbar);
	}

	/**
	 * Logs at error level in debug builds only; release builds log nothing here.
	 */
	private static void log(String message)
	{
		if(BuildConfig.DEBUG) Log.e(TAG, message);
	}

	/**
	 * Error path for the network callback, always with a toast.
	 */
	private void handleApiKeyError(ResponseBody responseBody, Throwable throwable)
	{
		showApiKeyError(responseBody, throwable, true);
	}

	/**
	 * Does nothing once the activity is finishing. With showToast, the first entry of the errors
	 * list parsed from the error body is shown. A missing body, a parse failure or an empty list
	 * falls back to the generic error text. Inputs are re-enabled on every path.
	 */
	private void showApiKeyError(ResponseBody responseBody, Throwable throwable, boolean showToast)
	{
		if(!this.isFinishing())
		{
			log("onApiKeyCheckError()");

			if(BuildConfig.DEBUG)
			{
				if(throwable!=null)
				{
					throwable.printStackTrace();
				}
			}

			dismissWaitDialog();

			if(showToast) {
				boolean isFromBody = false;
				if (responseBody != null) {

					String message = null;
					// string() reads the whole body, which OkHttp allows only once, and Gson maps
					// it onto the same ResponsePlayers type used for success.
					try {
						//convert from string to expected response
						ResponsePlayers responses = new Gson().fromJson(responseBody.string(), ResponsePlayers.class);
						if ((responses != null) && (responses.getErrors() != null) && (responses.getErrors().size() > 0)) {
							message = responses.getErrors().get(0);
							isFromBody = true;
						}
					} catch (Exception ex) {
						if (BuildConfig.DEBUG) {
							ex.printStackTrace();
						}
					}
					if (isFromBody) {
						CustomToast.show(this, message, 1, 0);
						enableInputs();
						return;
					}
				}

				CustomToast.show(this, getString(R.string.app2_common_an_error_occured), 1, 0);
			}
			enableInputs();
		}
	}

	/**
	 * Accepts the key only if the stored email and the returned player's email are both non-empty
	 * and equal ignoring case, so addresses that differ only in letter case still match. A null
	 * player or a non-success response goes to the error path.
	 */
	private void onApiKeyCheckSuccess(ResponsePlayers responsePlayers)
	{
		log("onApiKeyCheckSuccess()");

		if(!this.isFinishing())
		{
			String message=null;
			if((responsePlayers!=null)&&(responsePlayers.isSuccess()))
			{
				String emailStored=User.getInstance(getApplicationContext()).getUserEmail();
				if(responsePlayers.getPlayer()!=null)
				{
					String emailReceived=responsePlayers.getPlayer().getEmail();
					if((emailReceived!=null)&&(emailReceived.length()>0)&&(emailStored!=null)&&(emailStored.length()>0)&&(emailReceived.equalsIgnoreCase(emailStored)))
					{
						log("onApiKeyCheckSuccess() emails check - OK");
						// Saves the trimmed field text, the same value that onClickConfirm and
						// onResume send as the token.
						User.getInstance(getApplicationContext()).setApiKey(etApiKey.getText().toString().trim());
						User.getInstance(getApplicationContext()).setUserRole("player");

						Intent intFcm=new Intent(getApplicationContext(), FcmService.class);
						startService(intFcm);

						dismissWaitDialog();

						finish();
						// NEW_TASK with CLEAR_TASK drops this task's back stack, so Back from
						// DataLoadingActivity cannot return to the key screen.
						startActivity(new Intent(this, DataLoadingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					}
					else
					{
						log("onApiKeyCheckSuccess() emails check - FAILED");
						// The specific toast is shown here, so showApiKeyError runs without its
						// own toast, only to dismiss the dialog and re-enable inputs.
						CustomToast.show(this, getString(R.string.app2_enterapikey_error_emailcheckfailed), 1, 0);
						showApiKeyError(null, null, false);
					}
				}
				else
				{
					message="onApiKeyCheckSuccess() player null - FAILED";

					log(message);
					handleApiKeyError(null, null);
				}
			}
			else
			{
				message="onApiKeyCheckSuccess() response not success - FAILED";

				log(message);
				handleApiKeyError(null, null);
			}
		}
	}

	private void setFonts()
	{
		log("setFonts()");

		etApiKey.setTypeface(FontsUtils.getInstance(this).getTextTypeface());
		tvInfo.setTypeface(FontsUtils.getInstance(this).getTextTypeface());
		bLogin.setTypeface(FontsUtils.getInstance(this).getMedium());
	}

	/**
	 * Back opens LoginActivity rather than the previous screen, which is gone when this activity
	 * was started with CLEAR_TASK.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		startActivity(new Intent(this, LoginActivity.class));
	}

	@OnClick(R.id.enterapikey_b_confirm)
	public void onClickConfirm()
	{
		log("onClickConfirm()");

		// Whitespace-only input counts as empty, and no request is made for it.
		if (etApiKey.getText().toString().trim().length()==0)
		{
			CustomToast.show(this, getString(R.string.app2_enterapikey_error_enterapikey), 0, 0);
		}
		else
		{
			doApiKeyCheck(etApiKey.getText().toString().trim());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		log("onCreate()");

		// Only a task-root instance binds views and shows the form; LoginActivity's player path
		// starts this activity with CLEAR_TASK, which makes it the root.
		if(isTaskRoot())
		{
			log("onCreate() task is root");
			Icepick.restoreInstanceState(EnterApiKeyActivity.this, savedInstanceState);

			setContentView(R.layout.activity_enterapikey);
			ButterKnife.bind(this);

			initializeActionBar();
			setFonts();

			String savedApiKey=User.getInstance(getApplicationContext()).getApiKey();
			// A saved key means the user is already logged in, so the screen closes at once.
			if((savedApiKey==null)||(savedApiKey.length()<=0))
			{
				checkIntent(true);
			}
			else
			{
				CustomToast.show(this, getString(R.string.app2_enterapikey_youareloggeid), 0, 0);
				finish();
			}
		}
		else
		{
			// A non-root instance hands any link key to User and closes without binding views, so
			// etApiKey stays null in it.
			log("onCreate() task is not root");
			checkIntent(false);
			finish();
		}

		// When PREFILL_PLAYER_LOGIN is set, this empties the field, where the views were bound
		// (task root), even after finish() above.
		if(Configuration.PREFILL_PLAYER_LOGIN && isTaskRoot()) etApiKey.setText("");
	}

	@Override
	protected void onPause()
	{
		log("onPause()");

		super.onPause();

		ApiManager.cancelRequests("REQUEST_TAG_GET_PLAYERS");

		// Read before the dismissal just below: a dialog that is still added means a check was in
		// flight and has just been cancelled. Icepick stores this flag so onResume can rerun the
		// check, also after recreation.
		mRequestWasRunning=((waitDialog!=null)&&(waitDialog.isAdded()));

		dismissWaitDialog();
	}

	@Override
	protected void onResume()
	{
		log("onResume()");

		super.onResume();

		// Applied before the rerun below, so an interrupted check resumes with the key a link
		// delivered rather than the old field text.
		String apiKeyFromExternal=User.getInstance(getApplicationContext()).getApiKeyFromExternal();
		if((apiKeyFromExternal!=null)&&(apiKeyFromExternal.length()>0))
		{
			log("onResume() apiKeyFromExternal ok");
			etApiKey.setText(apiKeyFromExternal);
			// Cleared so the same key is not applied again on the next resume.
			User.getInstance(getApplicationContext()).setApiKeyFromExternal(null);
		}

		if (mRequestWasRunning)
		{
			doApiKeyCheck(etApiKey.getText().toString().trim());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		Icepick.saveInstanceState(EnterApiKeyActivity.this, outState);
	}
}
