/*
 * Hosts the main pages in a ViewPager driven by a bottom bar. A player (compact mode) gets only
 * the last two pages and everyone else gets all five; pageOf maps a bar position to the full-mode
 * page used for titles and icons. Selecting a tab shows its page and sets the title and add
 * button. Reselecting a tab asks its fragment to reset, and the add button calls the current
 * page's add action. Results from screens that the pages open return through onActivityResult,
 * which either switches tab or refreshes the affected page by fixed full-mode index.
 */
package com.velnevel.android2.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.BottomNavigationAdapter;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.fragments.BottomNavigationFragment;
import com.velnevel.android2.fragments.MatchesFragment;
import com.velnevel.android2.fragments.ProfilesFragment;
import com.velnevel.android2.fragments.StatsFragment;
import com.velnevel.android2.fragments.TrainingsFragment;

import java.util.ArrayList;

/**
 * Main screen: the pages of {@link BottomNavigationAdapter} under a bottom bar (matches, trainings,
 * stats, shares, profiles; shares and profiles only for a player), with an add button for the page
 * shown. Results of the screens the pages open come back here and refresh the page concerned.
 */
public class MainActivity extends AppCompatActivity implements AHBottomNavigation.OnTabSelectedListener {

    private static final String TAG = "MainActivity";

    /**
     * Adapter positions in full mode. onActivityResult casts the page at each of these indices, so
     * the adapter's page order must match them.
     */
    private static final int TAB_MATCHES = 0;
    private static final int TAB_TRAININGS = 1;
    private static final int TAB_STATS = 2;
    private static final int TAB_PROFILES = 4;
    /**
     * Indexed by full-mode page, 0 to 4; compact mode uses only entries 3 and 4.
     */
    private static final int[] PAGE_TITLES = {R.string.AHBottomNavigationItem_Matches_title, R.string.AHBottomNavigationItem_Scouting_title,
            R.string.AHBottomNavigationItem_Reports_title, R.string.AHBottomNavigationItem_Team_title, R.string.AHBottomNavigationItem_Settings_title};
    private static final int[] PAGE_ICONS = {R.drawable.ic_matches, R.drawable.ic_search_color, R.drawable.ic_reports, R.drawable.ic_team, R.drawable.ic_settings};

    private ViewPager vpMain;
    private AHBottomNavigation bnMain;
    private TextView tvTitle;
    private View ibAdd;
    private BottomNavigationAdapter adapter;
    /**
     * True for the player role. It is fixed in onCreate and used to shift positions in pageOf,
     * hide the add button and skip refreshes.
     */
    private boolean compact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar_generic);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvTitle = findViewById(R.id.tvTitle);
        ibAdd = findViewById(R.id.ibAdd);
        ibAdd.setOnClickListener(v -> onClickAdd());
        vpMain = findViewById(R.id.vpMain);
        bnMain = findViewById(R.id.bnMain);

        compact = UserData.getInstance(this).isPlayerRole();
        adapter = new BottomNavigationAdapter(getSupportFragmentManager(), compact);
        // An offscreen limit equal to the page count keeps every page's fragment alive while the
        // user switches tabs.
        vpMain.setOffscreenPageLimit(adapter.getCount());
        vpMain.setAdapter(adapter);

        setUpBottomBar(this, bnMain, compact, this);
        // The second argument turns off the listener callback, so the first page is shown directly
        // by showPage.
        bnMain.setCurrentItem(0, false);
        showPage(0);
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        logDebug("onTabSelected() position=" + position + "; wasSelected=" + wasSelected);
        // In compact mode position 1 is full page 4. Picking it also opens PlayerActivity, and
        // since there is no return here, the code goes on to reset or show that page.
        if (compact && position == 1) {
            // A player's profiles page is their own profile screen, whose bar comes back with a tab.
            startActivityForResult(new Intent(this, PlayerActivity.class), 10012);
        }
        // Reselecting the current tab resets its fragment, if it is a BottomNavigationFragment,
        // instead of switching page.
        if (wasSelected) {
            Fragment current = adapter.getItem(position);
            if (current instanceof BottomNavigationFragment) ((BottomNavigationFragment) current).onNavigationReset();
            return true;
        }
        showPage(position);
        return true;
    }

    private void showPage(int position) {
        vpMain.setCurrentItem(position, false);
        // Titles go by full-mode page, so in compact mode position 0 shows the title of page 3.
        tvTitle.setText(getString(PAGE_TITLES[pageOf(position)]));
        // Shares are made from the tagging screen and a player adds nothing, so those pages have no add button.
        ibAdd.setVisibility(compact || pageOf(position) == 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * The bar of the main pages, from the given page on; StatisticsActivity shows the same bar.
     */
    static void setUpBottomBar(Context context, AHBottomNavigation bar, boolean compact, AHBottomNavigation.OnTabSelectedListener listener) {
        ArrayList<AHBottomNavigationItem> items = new ArrayList<>();
        // Compact mode starts at page 3, so the bar gets 2 items instead of 5, and bar positions 0
        // and 1 match pages 3 and 4 as in pageOf.
        for (int page = compact ? 3 : 0; page < PAGE_TITLES.length; page++) {
            items.add(new AHBottomNavigationItem(PAGE_TITLES[page], PAGE_ICONS[page], android.R.color.black));
        }
        bar.addItems(items);
        // The accent colour is read from a string resource and parsed as a colour string.
        bar.setAccentColor(Color.parseColor(context.getString(R.string.colorPrimary)));
        bar.setInactiveColor(Color.parseColor("#8c8c8c"));
        bar.setForceTitlesDisplay(true);
        bar.setOnTabSelectedListener(listener);
    }

    /** The full-mode page number of a position; in compact mode position 0 is shares and 1 profiles. */
    private int pageOf(int position) {
        // Example: compact position 1 gives 1 + 3 = 4; in full mode the position is returned
        // unchanged.
        return compact ? position + 3 : position;
    }

    private void selectTab(int position) {
        // Out-of-range positions, such as a bad EXTRA_TAB, are ignored.
        if (position < 0 || position >= adapter.getCount()) return;
        bnMain.setCurrentItem(position, false);
        showPage(position);
    }

    private void onClickAdd() {
        // Dispatches on the current fragment's type, and any other type does nothing. The button
        // is hidden in compact mode, so only full-mode pages get here.
        Fragment fragment = adapter.getItem(vpMain.getCurrentItem());
        if (fragment instanceof MatchesFragment) ((MatchesFragment) fragment).onClickAddEvent();
        else if (fragment instanceof TrainingsFragment) ((TrainingsFragment) fragment).onClickAddEvent();
        else if (fragment instanceof StatsFragment) ((StatsFragment) fragment).startAddTestActivity();
        else if (fragment instanceof ProfilesFragment) ((ProfilesFragment) fragment).openCreateTeam();
    }

    public boolean isStatsFragmentSelected() {
        // Position 2 is the stats page only in full mode, so compact mode always answers false.
        return !compact && vpMain != null && vpMain.getCurrentItem() == TAB_STATS;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logDebug("onActivityResult() requestCode=" + requestCode + "; resultCode=" + resultCode);
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) return;
        // A requested tab takes priority over any refresh: the tab is selected and the request
        // code is not looked at.
        if (data != null && data.hasExtra("EXTRA_TAB")) {
            selectTab(data.getIntExtra("EXTRA_TAB", 0));
            return;
        }
        // The refreshes below cast pages by full-mode index, which compact mode does not have.
        if (compact) return;
        // Request codes not listed here cause no refresh.
        switch (requestCode) {
            case 10009: // CreateEventActivity
                // One request code serves both kinds of event. The extra says which list to
                // reload, and matches is the default.
                if (data != null && data.getBooleanExtra("EXTRA_WAS_TRAINING", false)) {
                    ((TrainingsFragment) adapter.getItem(TAB_TRAININGS)).refreshList();
                } else {
                    ((MatchesFragment) adapter.getItem(TAB_MATCHES)).refreshList();
                }
                break;
            // Statuses touch both lists, so both of them are reloaded.
            case 10001: // player statuses
                ((MatchesFragment) adapter.getItem(TAB_MATCHES)).refreshList();
                ((TrainingsFragment) adapter.getItem(TAB_TRAININGS)).refreshList();
                break;
            case 10002: // StatSelectTeamActivity
            case 10007: // CreateTestActivity
                ((StatsFragment) adapter.getItem(TAB_STATS)).reloadStatsList();
                break;
            case 10004: // CreateTeamActivity
            case 10012: // TeamActivity
                ((ProfilesFragment) adapter.getItem(TAB_PROFILES)).refreshList();
                break;
        }
    }

    private static void logDebug(String message) {
        if (BuildConfig.DEBUG) Log.e(TAG, message);
    }
}
