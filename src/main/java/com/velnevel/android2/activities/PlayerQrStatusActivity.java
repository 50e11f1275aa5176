package com.velnevel.android2.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.data.PushPlayerStatusForMatchClient;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogPlayerStatuses;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.PlayerStatus;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.widgets.SquareRelativeLayout;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This Activity shows the player photo and some of his information like name, number, position and email.
 * It also shows the dialog to change the player status
 */
public class PlayerQrStatusActivity extends AppCompatActivity implements RequestListener<Drawable>, DialogPlayerStatuses.DialogPlayerStatusesClient, PushPlayerStatusForMatchClient {

    // *****************************************************************************************************************
    // Constants
    // *****************************************************************************************************************

    private static final String TAG = PlayerQrStatusActivity.class.getSimpleName();

    // *****************************************************************************************************************
    // Fields
    // *****************************************************************************************************************

    @State
    Player mPlayer;

    @State
    Boolean mIsTraining;

    @State
    Long mPlayerId;

    @State
    Long mMatchTrainingId;

    /***
     * Player statuses to be passed to the DialogPlayerStatuses dialog
     */
    @State
    ArrayList playerStatuses;

    /**
     * The default options used to load images using the Glide library
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .fallback(R.drawable.default_player)
            .placeholder(R.drawable.default_player)
            .error(R.drawable.default_player);

    /* Flag to know if the API request was stopped because the activity was in background or not and restore it */
    @State
    boolean mRequestWasRunning = false;

    /** Dialog that shows while the player status is being pushed */
    private DialogWait waitDialog = null;

    // *****************************************************************************************************************
    // UI Elements
    // *****************************************************************************************************************

    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;

    @BindView(R.id.ivPlayer)
    ImageView ivPlayer;

    @BindView(R.id.srl)
    SquareRelativeLayout srl;

    @BindView(R.id.tvEmail)
    TextView tvEmail;

    @BindView(R.id.tvNoPhoto)
    TextView tvNoPhoto;

    @BindView(R.id.tvNumber)
    TextView tvNumber;

    @BindView(R.id.tvPosition)
    TextView tvPosition;

    // *****************************************************************************************************************
    // Lifecycle Functions
    // *****************************************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate()");

        // Restoring before any other step lets a recreated activity get mPlayer, the ids and
        // mRequestWasRunning back; with a null bundle Icepick leaves the fields untouched.
        Icepick.restoreInstanceState(this, savedInstanceState);

        setContentView(R.layout.activity_player_details);
        ButterKnife.bind(this);

        // Extras are read only on a fresh start; after recreation the restored fields are used as
        // they are. On failure the user gets a toast and the activity closes before any view is
        // filled in, because initializeValues dereferences mPlayer.
        if (savedInstanceState == null && !loadArguments(getIntent() != null ? getIntent().getExtras() : null)) {

            Toast.makeText(this, getString(R.string.error_default_message), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initializeActionBar();
        setFonts();
        initializeValues();
        showPlayerStatusesDialog();

        // Define to make the player photo a square
        // The height now will be equal to the width (after the widget is calculated)
        srl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A width of 0 means layout has not yet measured the view, so the listener waits
                // for a later pass and is only removed once the height has been set.
                if (srl.getWidth() > 0 && srl.getViewTreeObserver().isAlive()) {

                    LinearLayout.LayoutParams liparams = (LinearLayout.LayoutParams) srl.getLayoutParams();
                    // The height is set from the width, so a 320 px wide container becomes 320 x
                    // 320.
                    liparams.height = srl.getWidth();
                    srl.setLayoutParams(liparams);

                    srl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending state has to be read before hideWaitDialog clears waitDialog, so that
        // onResume can show the dialog again.
        mRequestWasRunning = waitDialog != null && waitDialog.isAdded();

        hideWaitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mRequestWasRunning) {
            showWaitDialog();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    // *****************************************************************************************************************
    // Private Functions
    // *****************************************************************************************************************

    /**
     * Load the local variables from the passed Bundle
     *
     * @param extras Bundle with the arguments necessary to open page
     * @return boolean stating if the local variables where load successfully or not
     */
    private boolean loadArguments(Bundle extras) {
        if (extras != null) {

            if (extras.containsKey("EXTRA_IS_TRAINING")) {
                try {
                    mIsTraining = extras.getBoolean("EXTRA_IS_TRAINING", false);
                } catch (Exception ignored) {

                }
            }

            if (extras.containsKey("EXTRA_PLAYER_ID")) {
                try {
                    mPlayerId = extras.getLong("EXTRA_PLAYER_ID", -1);
                } catch (Exception ignored) {

                }
            }

            if (extras.containsKey("EXTRA_MATCH_TRAINING_ID")) {
                try {
                    mMatchTrainingId = extras.getLong("EXTRA_MATCH_TRAINING_ID", -1);
                } catch (Exception ignored) {

                }
            }

            // playerStatuses is filled here, on a fresh start; after recreation it comes back with
            // the saved state.
            mPlayer = UserData.getInstance(this).getPlayerById(mPlayerId);
            playerStatuses = mIsTraining != null && mIsTraining ?
                    UserData.getInstance(this).getPlayerStatusesInTrainings() :
                    UserData.getInstance(this).getPlayerStatusesInMatches();

            // All values must be present: -1 is the default from getLong when the stored value is
            // missing, and a Player without an id or an absent status list also fails the load.
            return (mIsTraining != null) && (mPlayerId != null && mPlayerId != -1)
                    && (mMatchTrainingId != null && mMatchTrainingId != -1)
                    && (mPlayer != null) && (mPlayer.getId() != null) && (playerStatuses != null);
        } else {
            return false;
        }
    }

    /**
     * Hide the wait dialog (if it is visible)
     */
    private void hideWaitDialog() {
        if (waitDialog == null) {
            // After recreation the field is null but the fragment manager can still hold the old
            // dialog under DialogWait.TAG, so it is looked up by that tag.
            waitDialog = (DialogWait) getSupportFragmentManager().findFragmentByTag(DialogWait.TAG);
        }

        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        // The field is always cleared, even when no dialog was found.
        waitDialog = null;
    }

    /**
     * Initialize the action bar options
     */
    private void initializeActionBar() {
        log("initializeActionBar()");

        // Add the Support Actionbar
        Toolbar actionToolBar = findViewById(R.id.tToolBar);
        setSupportActionBar(actionToolBar);

        if (mPlayer != null && mPlayer.getName() != null && mPlayer.getName().length() > 0) {
            // Change the Action bar title
            setTitle(mPlayer.getName());
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Initialize the UI elements values
     */
    private void initializeValues() {
        log("initializeValues()");

        // Number
        if (mPlayer.getNumber() != null) {
            tvNumber.setText(String.format(Locale.getDefault(), "%1$d", mPlayer.getNumber()));
        } else {
            tvNumber.setText(getString(R.string.na));
        }

        // Position
        if (mPlayer.getPosition() != null) {
            tvPosition.setText(mPlayer.getPosition());
        } else {
            tvPosition.setText(getString(R.string.na));
        }

        // Email
        if (mPlayer.getEmail() != null) {
            tvEmail.setText(mPlayer.getEmail());
        } else {
            tvEmail.setText(getString(R.string.na));
        }

        // Image View
        tvNoPhoto.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> requestBuilder;
        // The full photo is tried first, then the thumbnail, then the bundled default; an empty
        // string counts as missing.
        if (mPlayer.getPhoto() != null && mPlayer.getPhoto().length() > 0) {
            // Use the full size player photo
            requestBuilder = Glide.with(this)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(mPlayer.getPhoto());
        } else if (mPlayer.getThumbnail() != null && mPlayer.getThumbnail().length() > 0){
            // Use the player thumbnail instead
            requestBuilder = Glide.with(this)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(mPlayer.getThumbnail());
        } else {
            // Use the default image
            requestBuilder = Glide.with(this)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(R.drawable.default_player);
        }

        requestBuilder.centerCrop().listener(this).into(ivPlayer);
    }

    /**
     * Helper function to write to the Log in debug mode only
     * @param message string to write to the log
     */
    private static void log(String message) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, message);
        }
    }

    /**
     * Define the TextViews fonts (custom fonts)
     */
    private void setFonts() {
        log("setFonts()");

        tvNumber.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvPosition.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvEmail.setTypeface(FontsUtils.getInstance(this).getRegular());
    }

    /**
     * Shows the dialog to change the Player status
     */
    private void showPlayerStatusesDialog() {
        // Any dialog left under the same tag is closed first, so only one copy is shown after
        // recreation or a retry.
        DialogPlayerStatuses dialog = (DialogPlayerStatuses) getSupportFragmentManager().findFragmentByTag("DPlayerStatuses");
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new DialogPlayerStatuses();

        ArrayList<Integer> positions = new ArrayList<>();
        // The single element 0 is passed as the selection list and comes back as the first
        // argument of onStatusSelected.
        positions.add(0);

        dialog.setData(positions, mPlayer.getName(), playerStatuses);
        // A failed push can come back while the screen is stopped, after its state was saved.
        getSupportFragmentManager().beginTransaction().add(dialog, "DPlayerStatuses").commitAllowingStateLoss();
    }

    /**
     * Shows the wait dialog, replacing any previous one
     */
    private void showWaitDialog() {
        // Replaces any existing wait dialog, so repeated calls never stack copies.
        hideWaitDialog();

        waitDialog = new DialogWait();
        waitDialog.show(getSupportFragmentManager(), DialogWait.TAG);
    }

    // *****************************************************************************************************************
    // Implemented Interfaces
    // *****************************************************************************************************************

    // PushPlayerStatusForMatchClient
    // --------------------------------------------------------------------------------------------

    @Override
    public void onPushFailed() {
        log("onPushPlayerStatusForMatchFailure()");

        // The push of the data to the Server failed

        // Hide the waitDialog
        hideWaitDialog();
        // The push is over, so onResume must not show the waitDialog again
        mRequestWasRunning = false;

        // Show the mensage to the user
        Toast.makeText(this, getString(R.string.error_default_message), Toast.LENGTH_SHORT).show();

        // Remake the original process. Show the Dialog again
        showPlayerStatusesDialog();

    }

    @Override
    public void onPushSucceeded() {
        log("onPushPlayerStatusForMatchSuccess()");
        // Data Saved

        // Hide the waitDialog
        hideWaitDialog();

        // Show the mensage to the user
        Toast.makeText(this, getString(R.string.success_mensage), Toast.LENGTH_SHORT).show();

        setResult(RESULT_OK);
        // Get Out of this Activity
        finish();
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public void onCancel() {
        finish();
    }

    // RequestListener
    // --------------------------------------------------------------------------------------------

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // If no image or error, show the default picture
        try {
            Glide.with(this).load(R.drawable.default_player).into(ivPlayer);
        } catch (Exception ignored) {
            // Not worried
        }

        tvNoPhoto.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on to its own error handling, which shows the error
        // drawable set in requestOptions.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        tvNoPhoto.setVisibility(View.GONE);
        // Returning false lets Glide put the resource into ivPlayer as usual.
        return false;
    }

    // DialogPlayerStatusesClient
    // --------------------------------------------------------------------------------------------

    @Override
    public void onStatusSelected(ArrayList positions, PlayerStatus playerStatus) {
        // there was a valid selection
        // show the wait dialog
        showWaitDialog();

        // The status is saved locally before it is pushed, and the outcome of the push arrives
        // later through onPushSucceeded or onPushFailed.
        mPlayer.setPlayerStatus(playerStatus);

        // Saves the Players Status Changes in the database
        UserData.getInstance(this).savePlayerStatusForMatch(mMatchTrainingId, mPlayer, true);

        // Sends the Players Status Changes to the server
        UserData.getInstance(this).pushPlayerStatusForMatch(mMatchTrainingId, mPlayer, PlayerQrStatusActivity.this, true);

    }

    // --------------------------------------------------------------------------------------------

}
