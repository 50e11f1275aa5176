/*
 * Shows one player's profile: photo, number, position, contact details and three lists (match
 * statuses, practice statuses and test results) for a chosen date range. onCreate restores state
 * through Icepick, then takes the player from the intent extras or from the logged-in player's
 * data. It then runs the initialize steps, where initializeValues must settle the date range
 * before initializeData starts the three background tasks. Their answers come back as EventBus
 * events that refill the shared lists, clear the loading flags and call invalidateCurrentTab,
 * which decides what is visible. Date pickers, radio tabs and the bottom navigation change this
 * state, and bottom-navigation choices and StatisticsActivity results are handed back to the
 * caller through setResult and finish.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.CompletedStatsProfileListAdapter;
import com.velnevel.android2.adapters.MatchStatusesListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.PlayerMTActivity;
import com.velnevel.android2.model.PlayerTActivity;
import com.velnevel.android2.network.events.EventOnGetMTStatusForPlayerEnd;
import com.velnevel.android2.network.events.EventOnGetTestResultsForPlayerEnd;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.tasks.GetMTStatusForPlayerTask;
import com.velnevel.android2.tasks.GetTestResultsForPlayerTask;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;
import com.velnevel.android2.widgets.SquareRelativeLayout;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimeDialogFragment;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimeListener;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimePicker;

import icepick.Icepick;
import icepick.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own radio-group listener, test-list click client, bottom-navigation listener
 * and Glide listener for the photo loads.
 */
public class PlayerActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, CompletedStatsProfileListAdapter.CompletedStatsProfileListAdapterClient, AHBottomNavigation.OnTabSelectedListener, RequestListener<Drawable> {

    private static final String TAG = "PlayerActivity";

    @State
    Player mPlayer;
    /**
     * 0 is match, 1 is training and 2 is tests, as mapped in onCheckedChanged and read by
     * invalidateCurrentTab.
     */
    @State
    int mCurrentTab;
    /**
     * Epoch milliseconds, where 0 or less means unset. initializeValues fills it from the saved
     * preference or from January 1 of the current year.
     */
    @State
    long mTimeFrom = 0;
    /**
     * Epoch milliseconds, where 0 or less means unset. updateData then ends the range at the
     * current time.
     */
    @State
    long mTimeTo = 0;
    /**
     * onEvent clears and refills this same list object and then notifies matchAdapter, which was
     * built from it in initializeData.
     */
    @State
    ArrayList<PlayerMTActivity> mMatchStatuses;
    /**
     * True from the start of a request in updateData until its answer event arrives. While it is
     * true, tab 0 shows only rlLoading.
     */
    @State
    boolean mMatchStatusesLoading = false;
    @State
    ArrayList<PlayerMTActivity> mTrainingStatuses;
    @State
    boolean mTrainingStatusesLoading = false;
    @State
    ArrayList<PlayerTActivity> mTests;
    @State
    boolean mTestsLoading = false;
    /**
     * All three adapters are created anew on every onCreate in initializeData.
     */
    private MatchStatusesListAdapter matchAdapter;
    private MatchStatusesListAdapter trainingAdapter;
    private CompletedStatsProfileListAdapter testsAdapter;

    /**
     * onTabSelected gives this root focus before hiding the soft keyboard.
     */
    @BindView(R.id.cl_root)
    CoordinatorLayout clRoot;

    @BindView(R.id.bnMain)
    AHBottomNavigation bnMain;
    @BindView(R.id.ivPlayer)
    ImageView ivPlayer;
    @BindView(R.id.tvNoPhoto)
    TextView tvNoPhoto;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvPosition)
    TextView tvPosition;
    @BindView(R.id.rgTabs)
    RadioGroup rgTabs;
    @BindView(R.id.rbTabMatch)
    RadioButton rbTabMatch;
    @BindView(R.id.rbTabTraining)
    RadioButton rbTabTraining;
    @BindView(R.id.rbTabTests)
    RadioButton rbTabTests;
    @BindView(R.id.rvMatch)
    RecyclerView rvMatch;
    @BindView(R.id.rvTraining)
    RecyclerView rvTraining;
    @BindView(R.id.rvTests)
    RecyclerView rvTests;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    /**
     * One loading panel is shared by all three tabs, and invalidateCurrentTab decides whether it
     * is shown for the current tab.
     */
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;

    @BindView(R.id.tvDateFrom)
    TextView tvDateFrom;
    @BindView(R.id.tvDateTo)
    TextView tvDateTo;
    @BindView(R.id.tvDataTitle)
    TextView tvDataTitle;

    @BindView(R.id.tvBirthDate)
    TextView tvBirthDate;

    @BindView(R.id.rlToolbarPlayerInfo)
    RelativeLayout rlToolbarPlayerInfo;
    /**
     * Shown only to the player role or a manager, and only while the info panel is closed (see
     * updatePlayerInfoVisibility).
     */
    @BindView(R.id.rlToolbarPlayerQr)
    RelativeLayout rlToolbarPlayerQr;
    @BindView(R.id.rlPlayerInfo)
    RelativeLayout rlPlayerInfo;
    @BindView(R.id.svPlayerInfo)
    ScrollView svPlayerInfo;
    @BindView(R.id.tvPlayerInfoPhoneNumber)
    TextView tvPlayerInfoPhoneNumber;
    @BindView(R.id.tvPlayerInfoEmail)
    TextView tvPlayerInfoEmail;
    @BindView(R.id.tvPlayerInfoDescription)
    TextView tvPlayerInfoDescription;
    /**
     * Its height is set equal to its width once layout gives it a width (see onCreate).
     */
    @BindView(R.id.srl)
    SquareRelativeLayout srl;
    
    /**
     * The order of additions fixes the tab positions. A non-player gets stats 0, settings 1,
     * reports 2, players 3 and calendar 4, while a player gets players 0 and calendar 1.
     */
    private final ArrayList<AHBottomNavigationItem> bottomNavItems = new ArrayList<>();

    /**
     * onCreate recomputes this from the user's role, so a restored value is always overwritten.
     */
    @State
    boolean mIsPlayer = false;
    /**
     * onClickPlayerInfo toggles it, and onBackPressed clears it. updatePlayerInfoVisibility turns
     * it into view visibility.
     */
    @State
    boolean mIsPlayerInfoVisible = false;

    /**
     * The same no_photo drawable is used for a null model, while loading and on error.
     */
    private final RequestOptions glideOptions = new RequestOptions()
            .fallback(R.drawable.no_photo)
            .placeholder(R.drawable.no_photo)
            .error(R.drawable.no_photo);

    /**
     * Restores the player.
     * @param extras the extras bundle.
     * @return the flag: true - the player was restored successfully, false - otherwise.
     */
    private boolean restorePlayer(Bundle extras) {
        // The intent path accepts a player only when the id and the name are both non-null. Any
        // exception while reading the parcel falls through to the role path.
        if (extras != null && extras.containsKey("EXTRA_PLAYER")) {
            try {
                mPlayer = extras.getParcelable("EXTRA_PLAYER");
                if (mPlayer != null && mPlayer.getId() != null && mPlayer.getName() != null) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        // For the player role, the first entry of the user's player list is used, and only its
        // name is required. If reading that entry throws, the catch turns it into a false result.
        if (UserData.getInstance(this).isPlayerRole()) {
            try {
                // Just get player data.
                mPlayer = (Player) UserData.getInstance(this).getPlayerList().get(0);
                if (mPlayer != null && mPlayer.getName() != null) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        // Neither path produced a usable player, so onCreate shows an error and finishes.
        return false;
    }

    /**
     * Initializes the action bar.
     */
    private void initializeActionBar() {
        logMessage("initializeActionBar()");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar below returns this toolbar only because it was installed first.
        setSupportActionBar(toolbar);

        // An empty or missing name leaves the activity's default title.
        if (mPlayer != null && mPlayer.getName() != null && mPlayer.getName().length() > 0) {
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
     * Initializes the bottom navigation.
     */
    private void initializeBottomNavigation() {
        logMessage("initializeBottomNavigation()");

        // A non-player gets three extra items ahead of players and calendar, which shifts their
        // positions by three.
        if (!mIsPlayer) {
            AHBottomNavigationItem itemStats = new AHBottomNavigationItem(R.string.common_stats, R.drawable.ic_bottom_nav_stats_selector, android.R.color.black);
            AHBottomNavigationItem itemSettings = new AHBottomNavigationItem(R.string.common_settings, R.drawable.ic_bottom_nav_settings_selector, android.R.color.black);
            AHBottomNavigationItem itemReports = new AHBottomNavigationItem(R.string.common_reports, R.drawable.ic_bottom_nav_reports_selector, android.R.color.black);
            bottomNavItems.add(itemStats);
            bottomNavItems.add(itemSettings);
            bottomNavItems.add(itemReports);
        }
        AHBottomNavigationItem itemPlayers = new AHBottomNavigationItem(R.string.common_players, R.drawable.ic_bottom_nav_players_selector, android.R.color.black);
        AHBottomNavigationItem itemCalendar = new AHBottomNavigationItem(R.string.common_calendar, R.drawable.ic_bottom_nav_calendar_selector, android.R.color.black);
        bottomNavItems.add(itemPlayers);
        bottomNavItems.add(itemCalendar);

        bnMain.addItems(bottomNavItems);
        bnMain.setBackground(ContextCompat.getDrawable(this, R.drawable.background_white));
        // The string resource must hold a color string that Color.parseColor accepts, or the call
        // throws IllegalArgumentException.
        bnMain.setAccentColor(Color.parseColor(getString(R.string.theme_default_primary)));
        bnMain.setInactiveColor(Color.parseColor("#8c8c8c"));
        bnMain.setForceTitlesDisplay(true);
        bnMain.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.white));
        bnMain.setOnTabSelectedListener(this);
        // Both branches select the calendar item: index 4 in the five-item non-player list and
        // index 1 in the two-item player list.
        if (!mIsPlayer) {
            bnMain.setCurrentItem(4, false);
        } else {
            bnMain.setCurrentItem(1, false);
        }
    }

    /**
     * Initializes the data.
     */
    private void initializeData() {
        logMessage("initializeData()");

        // A null list means nothing was restored, so it is created empty and marked loading. A
        // restored list keeps its items until the new answer arrives.
        if (mMatchStatuses == null) {
            mMatchStatuses = new ArrayList<>();
            mMatchStatusesLoading = true;
        }
        // The adapter is built over the same list that onEvent later refills.
        matchAdapter = new MatchStatusesListAdapter(PlayerActivity.this, mMatchStatuses);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMatch.setLayoutManager(linearLayoutManager);
        // Each RecyclerView gets its own decoration and layout manager, added once per onCreate.
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(this, R.drawable.divider_list_settings, true, true);
        rvMatch.addItemDecoration(dividerItemDecoration);
        rvMatch.setAdapter(matchAdapter);
        logMessage("initializeData() mMatchStatuses size=" + mMatchStatuses.size());

        if (mTrainingStatuses == null) {
            mTrainingStatuses = new ArrayList<>();
            mTrainingStatusesLoading = true;
        }
        trainingAdapter = new MatchStatusesListAdapter(PlayerActivity.this, mTrainingStatuses);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTraining.setLayoutManager(linearLayoutManager2);
        CustomDividerItemDecoration dividerItemDecoration2 = new CustomDividerItemDecoration(this, R.drawable.divider_list_settings, true, true);
        rvTraining.addItemDecoration(dividerItemDecoration2);
        rvTraining.setAdapter(trainingAdapter);
        logMessage("initializeData() mTrainingStatuses size=" + mTrainingStatuses.size());

        if (mTests == null) {
            mTests = new ArrayList<>();
            mTestsLoading = true;
        }
        testsAdapter = new CompletedStatsProfileListAdapter(PlayerActivity.this, mTests, PlayerActivity.this);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTests.setLayoutManager(linearLayoutManager3);
        CustomDividerItemDecoration dividerItemDecoration3 = new CustomDividerItemDecoration(this, R.drawable.divider_list_settings, true, true);
        rvTests.addItemDecoration(dividerItemDecoration3);
        rvTests.setAdapter(testsAdapter);

        // Always refetches all three lists, even after recreation, so restored items are replaced
        // by fresh answers.
        updateData();
    }

    /**
     * Initializes the values.
     */
    private void initializeValues() {
        // mPlayer must already be set, either by restorePlayer or by Icepick restore, because it
        // is dereferenced without a check.
        logMessage("initializeValues()");

        // Set player number.
        if (mPlayer.getNumber() != null) {
            // Formats the integer in the default locale, so number 7 becomes "7" with that
            // locale's digits.
            tvNumber.setText(String.format(Locale.getDefault(), "%1$d", mPlayer.getNumber()));
        } else {
            tvNumber.setText(getString(R.string.common_na));
        }

        // Set player position.
        if (mPlayer.getPosition() != null) {
            tvPosition.setText(mPlayer.getPosition());
        } else {
            tvPosition.setText(getString(R.string.common_na));
        }

        // Set player birthDate.
        if (mPlayer.getBirthDate() != null) {
            tvBirthDate.setText(mPlayer.getBirthDate());
        } else {
            tvBirthDate.setText(getString(R.string.common_na));
        }

        // Set player phone number.
        String playerPhoneNumber = null;
        // phoneNumber2 wins over phoneNumber, and an empty string counts as missing.
        // onClickPlayerInfoPhoneNumber uses the same rule.
        if (mPlayer.getPhoneNumber2() != null && mPlayer.getPhoneNumber2().length() > 0) {
            playerPhoneNumber = mPlayer.getPhoneNumber2();
        }
        if (playerPhoneNumber == null && mPlayer.getPhoneNumber() != null && mPlayer.getPhoneNumber().length() > 0) {
            playerPhoneNumber = mPlayer.getPhoneNumber();
        }
        if (playerPhoneNumber != null && playerPhoneNumber.length() > 0) {
            tvPlayerInfoPhoneNumber.setText(playerPhoneNumber);
        } else {
            tvPlayerInfoPhoneNumber.setText(getString(R.string.common_na));
        }

        // Set player email.
        if (mPlayer.getEmail() != null && mPlayer.getEmail().length() > 0) {
            tvPlayerInfoEmail.setText(mPlayer.getEmail());
        } else {
            tvPlayerInfoEmail.setText(getString(R.string.common_na));
        }

        // Set player description.
        if (mPlayer.getDescription() != null && mPlayer.getDescription().length() > 0) {
            Spanned htmlDescription;
            // API 24 and later take the flagged overload, and older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlDescription = Html.fromHtml(mPlayer.getDescription(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                htmlDescription = Html.fromHtml(mPlayer.getDescription());
            }
            tvPlayerInfoDescription.setText(htmlDescription);
        } else {
            tvPlayerInfoDescription.setText(getString(R.string.common_na));
        }

        // Set icon.
        tvNoPhoto.setVisibility(View.VISIBLE);
        // Prefers the full photo, then the thumbnail, then the bundled no_photo drawable. This
        // activity is the RequestListener of the photo loads; no_photo keeps the label showing.
        if (mPlayer.getPhoto() != null && mPlayer.getPhoto().length() > 0) {
            Glide.with(this).applyDefaultRequestOptions(glideOptions).load(mPlayer.getPhoto()).centerCrop().listener(this).into(ivPlayer);
        } else if (mPlayer.getThumbnail() != null && mPlayer.getThumbnail().length() > 0) {
            Glide.with(this).applyDefaultRequestOptions(glideOptions).load(mPlayer.getThumbnail()).centerCrop().listener(this).into(ivPlayer);
        } else {
            Glide.with(this).applyDefaultRequestOptions(glideOptions).load(R.drawable.no_photo).centerCrop().into(ivPlayer);
        }

        // Set time range.
        if (mTimeFrom <= 0L) { // Get previously saved date from.
            mTimeFrom = User.getInstance(getApplicationContext()).getProfileTimeFrom();
            if (mTimeFrom <= 0L) { // Let's set start of current year.
                GregorianCalendar calendarFrom = new GregorianCalendar();
                calendarFrom.setTime(new Date());
                calendarFrom.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);
                calendarFrom.set(GregorianCalendar.DAY_OF_MONTH, 1);
                mTimeFrom = calendarFrom.getTimeInMillis();
            }
        } // If activity was recreated.
        // The label uses the device locale, while the requests in updateData format dates with
        // Locale.US.
        tvDateFrom.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(mTimeFrom));
        // Falls back to the stored preference and then to the current moment.
        if (mTimeTo <= 0L) { // Get previously saved date to.
            mTimeTo = User.getInstance(getApplicationContext()).getProfileTimeTo();
            if (mTimeTo <= 0L) {
                // Let's set current time.
                GregorianCalendar calendarTo = new GregorianCalendar();
                calendarTo.setTime(new Date());
                mTimeTo = calendarTo.getTimeInMillis();
            }
        } // If activity was recreated.
        tvDateTo.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(mTimeTo));

        if (mCurrentTab == -1) {
            mCurrentTab = 0;
            rgTabs.check(R.id.rbTabMatch);
        }
        // Shows the loading panel, the list or the no-data text for the current tab based on the
        // loading flags.
        invalidateCurrentTab();
    }

    /**
     * Initializes the views.
     */
    private void initializeViews() {
        logMessage("initializeViews()");

        // Set listener to radio group.
        rgTabs.setOnCheckedChangeListener(this);

        // The progress bar is looked up directly because it has no bound field, and it gets a
        // circular indeterminate drawable.
        ProgressBar pbLoading = findViewById(R.id.pbLoading);
        IndeterminateCircularProgressDrawable drawableProgress = new IndeterminateCircularProgressDrawable(this);
        pbLoading.setIndeterminateDrawable(drawableProgress);
    }

    private void invalidateCurrentTab() {
        logMessage("invalidateCurrentTab() mCurrentTab=" + mCurrentTab);

        // Each case hides the other two lists and then shows exactly one of rlLoading, tvNoData or
        // its own list. Values outside 0 to 2 change nothing. For example, with mCurrentTab = 1,
        // the loading flag false and an empty training list, rvTraining and rlLoading are hidden
        // and tvNoData is shown.
        switch (mCurrentTab) {
            case 0: {
                rvTraining.setVisibility(View.GONE);
                rvTests.setVisibility(View.GONE);
                if (mMatchStatusesLoading) {
                    rvMatch.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.VISIBLE);
                } else {
                    if (mMatchStatuses == null || mMatchStatuses.size() == 0) {
                        rvMatch.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        rvMatch.setVisibility(View.VISIBLE);
                    }
                    rlLoading.setVisibility(View.GONE);
                }
                tvDataTitle.setText(getString(R.string.common_match));
                break;
            }
            case 1: {
                rvMatch.setVisibility(View.GONE);
                rvTests.setVisibility(View.GONE);
                if (mTrainingStatusesLoading) {
                    rvTraining.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.VISIBLE);
                } else {
                    if (mTrainingStatuses == null || mTrainingStatuses.size() == 0) {
                        rvTraining.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        rvTraining.setVisibility(View.VISIBLE);
                    }
                    rlLoading.setVisibility(View.GONE);
                }
                tvDataTitle.setText(getString(R.string.common_training));
                break;
            }
            case 2: {
                rvMatch.setVisibility(View.GONE);
                rvTraining.setVisibility(View.GONE);
                if (mTestsLoading) {
                    rvTests.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.VISIBLE);
                } else {
                    if (mTests == null || mTests.size() == 0) {
                        rvTests.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        rvTests.setVisibility(View.VISIBLE);
                    }
                    rlLoading.setVisibility(View.GONE);
                }
                tvDataTitle.setText(getString(R.string.common_tests));
                break;
            }
        }
    }

    /**
     * Logs the message.
     * @param message the message.
     */
    private static void logMessage(String message) {
        // Logs only in debug builds, at error level so the lines stand out.
        if (BuildConfig.DEBUG) {
            Log.e(TAG, message);
        }
    }

    /**
     * Sets the fonts.
     */
    private void setFonts() {
        logMessage("setFonts()");

        // Every listed view gets the same regular typeface.
        tvNumber.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvPosition.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvBirthDate.setTypeface(FontsUtils.getInstance(this).getRegular());
        rbTabMatch.setTypeface(FontsUtils.getInstance(this).getRegular());
        rbTabTraining.setTypeface(FontsUtils.getInstance(this).getRegular());
        rbTabTests.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvNoData.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvDateFrom.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvDateTo.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvDataTitle.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvPlayerInfoPhoneNumber.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvPlayerInfoEmail.setTypeface(FontsUtils.getInstance(this).getRegular());
        tvPlayerInfoDescription.setTypeface(FontsUtils.getInstance(this).getRegular());
    }

    /**
     * Updates the data.
     */
    private void updateData() {
        logMessage("updateData()");
        // With no end date the range ends today.
        long timeTo = mTimeTo > 0L ? mTimeTo : System.currentTimeMillis();
        
        // Each flag is raised before its task starts, so the invalidateCurrentTab call at the end
        // shows the loading panel. The matching onEvent clears the flag.
        mMatchStatusesLoading = true;
        // Dates go out as yyyy-MM-dd with Locale.US, so the digits do not depend on the device
        // locale. The two status tasks differ only in "match" versus "practice", and the event's
        // type later picks the list to fill.
        new GetMTStatusForPlayerTask(User.getInstance(getApplicationContext()).getToken(), 
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mTimeFrom), 
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(timeTo),
                "match", mPlayer.getId()).execute();

        mTrainingStatusesLoading = true;
        new GetMTStatusForPlayerTask(User.getInstance(getApplicationContext()).getToken(), 
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mTimeFrom), 
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(timeTo),
                "practice", mPlayer.getId()).execute();

        mTestsLoading = true;
        // Test results use their own task and arrive through the EventOnGetTestResultsForPlayerEnd
        // handler.
        new GetTestResultsForPlayerTask(User.getInstance(getApplicationContext()).getToken(), 
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mTimeFrom), 
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(timeTo), 
                mPlayer.getId()).execute();

        invalidateCurrentTab();
    }

    /**
     * Updates the player information visibility.
     */
    private void updatePlayerInfoVisibility() {
        // With the panel open, the toolbar buttons and bottom navigation are hidden, the birth
        // date replaces the position and the panel scrolls back to the top.
        if (mIsPlayerInfoVisible) {
            rlToolbarPlayerInfo.setVisibility(View.GONE);
            rlToolbarPlayerQr.setVisibility(View.GONE);
            tvPosition.setVisibility(View.INVISIBLE);
            tvBirthDate.setVisibility(View.VISIBLE);
            rlPlayerInfo.setVisibility(View.VISIBLE);
            bnMain.setVisibility(View.GONE);
            svPlayerInfo.scrollTo(0, 0);
        } else {
            rlToolbarPlayerInfo.setVisibility(View.VISIBLE);
            // The QR button is shown to the player role or a manager and hidden for others.
            if (mIsPlayer || UserData.getInstance(this).isManager()) {
                rlToolbarPlayerQr.setVisibility(View.VISIBLE);
            } else {
                rlToolbarPlayerQr.setVisibility(View.GONE);
            }
            tvPosition.setVisibility(View.VISIBLE);
            tvBirthDate.setVisibility(View.GONE);
            rlPlayerInfo.setVisibility(View.GONE);
            bnMain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStatClick(int position) {
        logMessage("onCompletedStatsProfileListItemClick() position=" + position);
        // Rejects a position outside the current list, which can happen after the list was cleared
        // and refilled.
        if (mTests == null || position >= mTests.size()) {
            Toast.makeText(this, getString(R.string.common_error), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, StatisticsActivity.class);

        // Pass date range.
        if (mTimeFrom > 0L) {
            intent.putExtra("EXTRA_TIME_FROM", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mTimeFrom));
        }
        if (mTimeTo > 0L) {
            intent.putExtra("EXTRA_TIME_TO", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mTimeTo));
        }
        // Pass player ID.
        if (mPlayer.getId() != null) {
            intent.putExtra("EXTRA_PLAYER_ID", mPlayer.getId());
        }

        intent.putExtra("EXTRA_STAT_ID", mTests.get(position).getId());

        // onActivityResult matches this request code to forward a tab choice made in
        // StatisticsActivity.
        startActivityForResult(intent, 10012);
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        // Focus moves to the root first so getCurrentFocus gives hideSoftKeyboard a view.
        clRoot.requestFocus();
        Utils.hideSoftKeyboard(getCurrentFocus());

        // For a non-player, every selection, including the calendar item that is already current,
        // returns its position as EXTRA_TAB and closes this screen.
        if (!mIsPlayer) {
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_TAB", position));
            finish();
            return true;
        } else {
            // The current tab for a player.
            if (position == 1) {
                // Position 1 is the calendar item chosen in initializeBottomNavigation, so the
                // screen stays open. Position 0 (players) finishes with EXTRA_TAB = 0.
                return true;
            }
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_TAB", position));
            finish();
            return true;
        }
    }


    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Set default icon.
        try {
            // Loads no_photo without a listener, and any failure of that load is ignored. The
            // label stays visible.
            Glide.with(this).load(R.drawable.no_photo).into(ivPlayer);
        } catch (Exception e2) {
        }
        tvNoPhoto.setVisibility(View.VISIBLE);
        // Returning false lets Glide continue with its own failure handling, which applies the
        // error drawable.
        return false;
    }

    @Subscribe
    public void onEvent(EventOnGetMTStatusForPlayerEnd eventOnGetMTStatusForPlayerEnd) {
        logMessage("onEvent()");
        
        if (eventOnGetMTStatusForPlayerEnd != null) {
            // Removes a sticky copy, if any, so the event is not delivered again.
            EventBus.getDefault().removeStickyEvent(eventOnGetMTStatusForPlayerEnd);
        }
        
        // Only a present but unsuccessful response raises a toast, with its first error or a
        // generic message.
        if (eventOnGetMTStatusForPlayerEnd != null && eventOnGetMTStatusForPlayerEnd.getResponse() != null && !eventOnGetMTStatusForPlayerEnd.getResponse().isSuccess()) {
            String error;
            if (eventOnGetMTStatusForPlayerEnd.getResponse().getErrors() != null && eventOnGetMTStatusForPlayerEnd.getResponse().getErrors().size() > 0) {
                error = eventOnGetMTStatusForPlayerEnd.getResponse().getErrors().get(0);
            } else {
                error = getString(R.string.common_error);
            }
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }

        // Without a type, the target list cannot be chosen, so both status flags are cleared and
        // both lists stay as they were.
        if (eventOnGetMTStatusForPlayerEnd == null || eventOnGetMTStatusForPlayerEnd.getType() == null) {
            mMatchStatusesLoading = false;
            mTrainingStatusesLoading = false;
        } else if (eventOnGetMTStatusForPlayerEnd.getType().equals("match")) {
            // The list is cleared even for a failed response and is refilled only when activity
            // data is present. A failure without data therefore leaves the match list empty.
            mMatchStatuses.clear();
            if (eventOnGetMTStatusForPlayerEnd.getResponse() != null && eventOnGetMTStatusForPlayerEnd.getResponse().getActivity() != null) {
                mMatchStatuses.addAll(eventOnGetMTStatusForPlayerEnd.getResponse().getActivity());
            }
            matchAdapter.notifyDataSetChanged();
            mMatchStatusesLoading = false;
        } else {
            mTrainingStatuses.clear();
            if (eventOnGetMTStatusForPlayerEnd.getResponse() != null && eventOnGetMTStatusForPlayerEnd.getResponse().getActivity() != null) {
                mTrainingStatuses.addAll(eventOnGetMTStatusForPlayerEnd.getResponse().getActivity());
            }
            trainingAdapter.notifyDataSetChanged();
            mTrainingStatusesLoading = false;
        }

        invalidateCurrentTab();
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // A photo or thumbnail has loaded, so the label is hidden. Returning false lets Glide set
        // the drawable.
        tvNoPhoto.setVisibility(View.GONE);
        return false;
    }

    @Subscribe
    public void onEvent(EventOnGetTestResultsForPlayerEnd eventOnGetTestResultsForPlayerEnd) {
        logMessage("onEvent()");

        if (eventOnGetTestResultsForPlayerEnd != null) {
            EventBus.getDefault().removeStickyEvent(eventOnGetTestResultsForPlayerEnd);
        }
        
        // Only a successful response replaces the list. A failure keeps the previous items and
        // shows a toast.
        if (eventOnGetTestResultsForPlayerEnd != null && eventOnGetTestResultsForPlayerEnd.getResponse() != null) {
            if (eventOnGetTestResultsForPlayerEnd.getResponse().isSuccess()) {
                mTests.clear();
                if (eventOnGetTestResultsForPlayerEnd.getResponse() != null && eventOnGetTestResultsForPlayerEnd.getResponse().getStats() != null) {
                    mTests.addAll(eventOnGetTestResultsForPlayerEnd.getResponse().getStats());
                }
                testsAdapter.notifyDataSetChanged();
                mTestsLoading = false;
            } else {

                String error;
                if (eventOnGetTestResultsForPlayerEnd.getResponse().getErrors() != null && eventOnGetTestResultsForPlayerEnd.getResponse().getErrors().size() > 0) {
                    error = eventOnGetTestResultsForPlayerEnd.getResponse().getErrors().get(0);
                } else {
                    error = getString(R.string.common_error);
                }
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        }

        // Cleared in every case, including a null event, so the loading panel never stays up after
        // an answer.
        mTestsLoading = false;

        invalidateCurrentTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A tab chosen inside StatisticsActivity is passed on unchanged to this activity's caller,
        // which is the same hand-off onTabSelected makes.
        if (requestCode == 10012 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            if (data.getExtras().containsKey("EXTRA_TAB")) {
                int tab = data.getIntExtra("EXTRA_TAB", 0);
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_TAB", tab));
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the info panel first, and only a second back leaves the activity.
        if (mIsPlayerInfoVisible) {
            mIsPlayerInfoVisible = false;
            updatePlayerInfoVisibility();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rgTabs) {
            int tab = 0;
            // Every id other than training and tests, including the match button, maps to tab 0.
            switch (checkedId) {
                case R.id.rbTabTraining:
                    tab = 1;
                    break;
                case R.id.rbTabTests:
                    tab = 2;
                    break;
            }
            mCurrentTab = tab;
            invalidateCurrentTab();
        }
    }

    @OnClick(R.id.tvDateFrom)
    public void onClickDateFrom() {
        logMessage("onClickDateFrom()");
        Date dateCurrent = new Date();
        // The picker opens at the current start date, or at now when the start date is unset.
        dateCurrent.setTime(mTimeFrom > 0L ? mTimeFrom : dateCurrent.getTime());
        logMessage("dateCurrent=" + dateCurrent.toString());

        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        logMessage("onDateTimeSet() date=" + (date != null ? date.toString() : "null"));
                        if (date != null) {
                            GregorianCalendar calendarCurrent = new GregorianCalendar();
                            calendarCurrent.setTime(date);
                            // Seconds are zeroed, and the picker is date-only, so only the date
                            // part matters to the yyyy-MM-dd output.
                            calendarCurrent.set(GregorianCalendar.SECOND, 0);
                            mTimeFrom = calendarCurrent.getTimeInMillis();
                        } else { // date=null, reset.
                            mTimeFrom = 0L;
                        }
                        if (mTimeFrom > 0L) {
                            tvDateFrom.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(mTimeFrom));
                        } else {
                            tvDateFrom.setText(getString(R.string.common_na));
                        }
                        // The value is stored so that the next visit starts with it through
                        // initializeValues, and then all three lists are refetched.
                        User.getInstance(getApplicationContext()).setProfileTimeFrom(mTimeFrom);
                        updateData();
                    }
                })
                .setIs24HourTime(true)
                .setInitialDate(dateCurrent)
                .setDateOnly(true)
                .setIndicatorColor(Color.parseColor(getString(R.string.theme_default_primary)))
                .build()
                .show();
    }

    @OnClick(R.id.tvDateTo)
    public void onClickDateTo() {
        logMessage("onClickDateTo()");
        Date dateCurrent = new Date();
        // The picker opens at the current end date, or at now when the end date is unset.
        dateCurrent.setTime(mTimeTo > 0L ? mTimeTo : dateCurrent.getTime());
        logMessage("dateCurrent=" + dateCurrent.toString());

        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        logMessage("onDateTimeSet() date=" + (date != null ? date.toString() : "null"));
                        if (date != null) {
                            GregorianCalendar calendarCurrent = new GregorianCalendar();
                            calendarCurrent.setTime(date);
                            calendarCurrent.set(GregorianCalendar.SECOND, 0);
                            mTimeTo = calendarCurrent.getTimeInMillis();
                        } else { // date=null, reset.
                            // A reset to 0 makes updateData end the range at the current time.
                            mTimeTo = 0L;
                        }
                        if (mTimeTo > 0L) {
                            tvDateTo.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(mTimeTo));
                        } else {
                            tvDateTo.setText(getString(R.string.common_na));
                        }
                        // The value is stored for the next visit, and then all three lists are
                        // refetched.
                        User.getInstance(getApplicationContext()).setProfileTimeTo(mTimeTo);
                        updateData();
                    }
                })
                .setIs24HourTime(true)
                .setInitialDate(dateCurrent)
                .setDateOnly(true)
                .setIndicatorColor(Color.parseColor(getString(R.string.theme_default_primary)))
                .build()
                .show();
    }

    @OnClick(R.id.rlToolbarPlayerInfo)
    public void onClickPlayerInfo() {
        logMessage("onClickPlayerInfo()");
        // onBackPressed can also close the panel.
        mIsPlayerInfoVisible = !mIsPlayerInfoVisible;
        updatePlayerInfoVisibility();
    }

    @OnClick(R.id.llPlayerInfoEmail)
    public void onClickPlayerInfoEmail() {
        logMessage("onClickPlayerInfoEmail()");
        
        // A missing or empty email stops here with a toast instead of opening an empty mailto.
        if (mPlayer.getEmail() == null || mPlayer.getEmail().length() <= 0) {
            Toast.makeText(this, getString(R.string.common_error_no_email), Toast.LENGTH_SHORT).show();
            return;
        }

        // The catch covers a device with no app for mailto, which makes startActivity throw.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + mPlayer.getEmail()));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.common_error), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.llPlayerInfoPhoneNumber)
    public void onClickPlayerInfoPhoneNumber() {
        logMessage("onClickPlayerInfoPhoneNumber()");

        // Uses the same phoneNumber2-then-phoneNumber choice as initializeValues, so the dialed
        // number matches the shown one.
        String playerPhoneNumber = null;
        if (mPlayer.getPhoneNumber2() != null && mPlayer.getPhoneNumber2().length() > 0) {
            playerPhoneNumber = mPlayer.getPhoneNumber2();
        }
        if (playerPhoneNumber == null && mPlayer.getPhoneNumber() != null && mPlayer.getPhoneNumber().length() > 0) {
            playerPhoneNumber = mPlayer.getPhoneNumber();
        }

        if (playerPhoneNumber == null || playerPhoneNumber.length() <= 0) {
            Toast.makeText(this, getString(R.string.common_error_no_phone), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + playerPhoneNumber));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.common_error), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.rlToolbarPlayerQr)
    public void onClickPlayerQr() {
        logMessage("onClickPlayerQr()");

        Intent intent = new Intent(this, PlayerQrActivity.class);
        // A missing player sends a null id extra.
        intent.putExtra("EXTRA_PLAYER_ID", mPlayer != null ? mPlayer.getId() : null);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logMessage("onCreate()");

        // Restore the activity state.
        Icepick.restoreInstanceState(this, savedInstanceState);

        setContentView(R.layout.activity_player);
        // Binding must come before any view field is used by the initialize steps.
        ButterKnife.bind(this);

        // Try to restore player.
        if (savedInstanceState == null && !restorePlayer(getIntent() != null ? getIntent().getExtras() : null)) {
            Toast.makeText(this, getString(R.string.common_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The role is read again on each creation, ignoring any restored value.
        mIsPlayer = UserData.getInstance(this).isPlayerRole();

        // Order matters: initializeValues sets the date range before initializeData starts
        // requests that read it, and mIsPlayer must be set before the bottom navigation and panel
        // visibility use it.
        initializeViews();
        initializeActionBar();
        setFonts();
        initializeValues();
        initializeData();
        initializeBottomNavigation();
        updatePlayerInfoVisibility();

        // Set square relative layout height equals its width.
        srl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a measured width and then removes itself, so the height is set once.
                // The parent must be a LinearLayout for the cast to work.
                if (srl.getWidth() > 0 && srl.getViewTreeObserver().isAlive()) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) srl.getLayoutParams();
                    params.height = srl.getWidth();
                    srl.setLayoutParams(params);
                    srl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int viewId = item.getItemId();

        // Arrow back.
        if (viewId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Any date picker shown under this tag is dismissed when the activity pauses, and
            // exceptions are ignored.
            SlideDateTimeDialogFragment fragmentDate = (SlideDateTimeDialogFragment) getSupportFragmentManager().findFragmentByTag("tagSlideDateTimeDialogFragment");
            if (fragmentDate != null) {
                fragmentDate.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The isRegistered check matters because EventBus throws when an already registered
            // subscriber registers again, and onResume runs many times.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Registered until here, not only while resumed: the answers to the three requests
            // must reach the lists even when they come while another screen is on top.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes every @State field through PlayerActivity$$Icepick, including the three lists and
        // the loading flags.
        Icepick.saveInstanceState(this, outState);
    }
}
