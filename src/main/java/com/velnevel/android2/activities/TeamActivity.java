/*
 * A team screen that lists the team's players sorted by name, narrows the list with a search box,
 * and lets the user open a player, add one, or share QR images of all players. onCreate loads the
 * team from the launch extras, or from saved state on recreation, and then builds the toolbar, the
 * list and the bottom navigation. Search edits rebuild the filtered list in place, and the adapter
 * renders that list. Child screens report back through onActivityResult. Choosing a bottom tab, or
 * a tab forwarded from the player screen, finishes this screen and returns the tab position under
 * EXTRA_TAB.
 */
package com.velnevel.android2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.PlayerSelectWithPhotoListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.PlayerQrUtils;
import com.velnevel.android2.utils.Utils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Collections;

public class TeamActivity extends AppCompatActivity implements TextWatcher, PlayerSelectWithPhotoListAdapter.PlayerSelectWithPhotoListAdapterClient, AHBottomNavigation.OnTabSelectedListener {

  private final static String TAG = TeamActivity.class.getSimpleName();

  /**
   * Set once a player was created here; saved with the instance state so a recreated screen still
   * reports RESULT_OK from onResume, before a back press can finish it.
   */
  @State
  boolean mPlayerAdded = false;

  /**
   * The team shown here. It is restored from saved state on recreation and otherwise read from the
   * EXTRA_TEAM extra, and both the player lookup and QR generation need its id.
   */
  @State
  Team mTeam;

  @BindView(R.id.RelativeLayout_Toolbar_GenerateQrs)
  RelativeLayout rlToolbarGenerateQrs;

  @BindView(R.id.RecyclerView_Players)
  RecyclerView rvPlayers;

  @BindView(R.id.TextView_NoData)
  TextView tvNoData;

  @BindView(R.id.RelativeLayout_Add)
  RelativeLayout rlAdd;


  @BindView(R.id.EditTextView_Search)
  EditText etSearch;

  @BindView(R.id.CoordinatorLayout_Root)
  CoordinatorLayout clRoot;

  @BindView(R.id.AHBottomNavigation_Main)
  AHBottomNavigation bnMain;


  /**
   * All of the team's players, sorted by name, as loaded from UserData.
   */
  private ArrayList<Player> players;
  /**
   * The list the adapter renders; it must be changed in place, because assigning a new list would
   * leave the adapter showing the old one.
   */
  private ArrayList<Player> filteredPlayers;
  private PlayerSelectWithPhotoListAdapter playerAdapter;

  private final ArrayList<AHBottomNavigationItem> bottomNavItems = new ArrayList<>();


  /**
   * The trimmed, lowercased search text; while it is null or empty, every player is shown.
   */
  private String filterText;


  private final PlayerQrUtils qrUtils = new PlayerQrUtils();


  /**
   * Succeeds only when the extra holds a Team with a non-null id and name. mTeam is assigned even
   * when that check fails, and any exception while reading the extra counts as a failure.
   */
  private boolean loadTeamFromBundle(@Nullable Bundle bundle){
    boolean fine=false;
    if(bundle != null && bundle.containsKey("EXTRA_TEAM")){
      try{
        final Team team = bundle.getParcelable("EXTRA_TEAM");
        this.mTeam=team;
        if(team != null && team.getId() != null && mTeam.getName() != null){
          fine=true;
        }
      }catch (Exception e){
      }
    }
    return fine;
  }

  /**
   * Rebuilds filteredPlayers from players by matching the lowercased name against filterText. For
   * example, the filter "jo" keeps "John" and "Jojo" and drops players with no name. If players is
   * null or empty, the filtered list is left as it is and only the empty-state view is updated.
   */
  private void filterResults() {
    logDebug("filterResults() filter=" + filterText);
    if (players != null && players.size() > 0) {
      filteredPlayers.clear();
      playerAdapter.notifyDataSetChanged();
      if (filterText == null || filterText.length() == 0) {
        filteredPlayers.addAll(players);
        playerAdapter.notifyDataSetChanged();
      }
      else {
        for (Player player : players) {
          if (player.getName() != null) {
            if (player.getName()
                      .toLowerCase()
                      .contains(filterText)) {
              filteredPlayers.add(player);
              playerAdapter.notifyDataSetChanged();
            }
          }
        }
      }
    }
    showNoDataViewsIfNeeded();
  }

  private void initializeActionBar() {
    logDebug("initializeActionBar()");

    final Toolbar myToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(myToolbar);

    // An empty or missing name keeps the default title.
    if(mTeam != null && mTeam.getName() != null && mTeam.getName().length() > 0) {
      setTitle(mTeam.getName());
    }

    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);

    }

    // The share-QR toolbar button is shown only when the user setting enables QR generation.
    if(UserData.getInstance(this).isQrGenerationEnabled()) {
      rlToolbarGenerateQrs.setVisibility(View.VISIBLE);
    }else{
      rlToolbarGenerateQrs.setVisibility(View.GONE);
    }
  }

  /**
   * The order of insertion fixes the tab positions: 0 matches, 1 scouting, 2 reports, 3 team, 4
   * settings. onTabSelected returns these positions to the caller.
   */
  private void initializeBottomNavigation(){
    logDebug("initializeBottomNavigation()");
    final AHBottomNavigationItem matchesItem = new AHBottomNavigationItem(R.string.AHBottomNavigationItem_Matches_title,R.drawable.ic_matches,android.R.color.black);
    final AHBottomNavigationItem scoutingItem = new AHBottomNavigationItem(R.string.AHBottomNavigationItem_Scouting_title,R.drawable.ic_search_color,android.R.color.black);
    final AHBottomNavigationItem reportsItem = new AHBottomNavigationItem(R.string.AHBottomNavigationItem_Reports_title,R.drawable.ic_reports,android.R.color.black);
    bottomNavItems.add(matchesItem);
    bottomNavItems.add(scoutingItem);
    bottomNavItems.add(reportsItem);

    final AHBottomNavigationItem teamsItem = new AHBottomNavigationItem(R.string.AHBottomNavigationItem_Team_title,R.drawable.ic_team,android.R.color.black);
    final AHBottomNavigationItem settingsItem = new AHBottomNavigationItem(R.string.AHBottomNavigationItem_Settings_title,R.drawable.ic_settings,android.R.color.black);

    bottomNavItems.add(teamsItem);
    bottomNavItems.add(settingsItem);


    bnMain.addItems(bottomNavItems);
    final Drawable bgDrawable = ContextCompat.getDrawable(this,R.drawable.ahbottomnav_gradient_bg_drawable);
    bnMain.setBackground(bgDrawable);

    final String stringColor = getString(R.string.colorPrimary);
    int defaultColor;
    int accentColor;

    // Color.parseColor throws IllegalArgumentException if the colorPrimary string is not a valid
    // color string.
    accentColor = Color.parseColor(stringColor);

    defaultColor = Color.parseColor("#8c8c8c");

    bnMain.setAccentColor(accentColor);
    bnMain.setInactiveColor(defaultColor);
    bnMain.setForceTitlesDisplay(true);
    bnMain.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.black_12));

    // The listener is registered before the initial selection. The false flag on the next call
    // keeps that selection from reaching onTabSelected, which would otherwise finish the screen at
    // once.
    bnMain.setOnTabSelectedListener(this);

    // Teams tab is the current one here
    bnMain.setCurrentItem(4,false);
  }

  private void initializeViews() {
    logDebug("initializeViews()");
    if (etSearch != null) {
      etSearch.addTextChangedListener(this);
    }
  }

  /**
   * Orders players by name. A null name makes the comparison throw, and the pair is then treated
   * as equal.
   */
  private static int comparePlayersByName(Player player1, Player player2) {
    int result = 0;
    try{
      result = player1.getName().compareTo(player2.getName());
    }catch (Exception e){
      if(BuildConfig.DEBUG){
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Logs at error level, and only in debug builds.
   */
  private static void logDebug(@NonNull final String message) {
    if (BuildConfig.DEBUG) {
      Log.e(TAG, message);
    }
  }

  /**
   * Needs a non-null mTeam. It replaces players with the list stored for the team id and then
   * sorts that list by name.
   */
  private void preparePlayersList() {
      logDebug("preparePlayersList()");
    if (players == null) {
      players = new ArrayList<>();
    }

     players = UserData.getInstance(this).getTeamPlayers(mTeam.getId());

      logDebug("mPlayers size=" + players.size());


    Collections.sort(
        players, TeamActivity::comparePlayersByName);
  }

  private void setFonts() {
    logDebug("setFonts()");
    tvNoData.setTypeface(FontsUtils.getInstance(this).getTextTypeface());
    if (etSearch != null) {
      etSearch.setTypeface(FontsUtils.getInstance(this).getInputTypeface());
    }
  }

  /**
   * The adapter is built around filteredPlayers before filterResults fills it, so later filtering
   * only mutates that shared list.
   */
  private void setUpList() {
    logDebug("setUpList()");

    players = new ArrayList<>();
    filteredPlayers = new ArrayList<>();

    preparePlayersList();

    playerAdapter = new PlayerSelectWithPhotoListAdapter(this, filteredPlayers, this);
    final LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvPlayers.setLayoutManager(linearLayoutManager);
    rvPlayers.addItemDecoration(
        new CustomDividerItemDecoration(this, R.drawable.my_custom_divider_anser_item_details, true, true));
    rvPlayers.setAdapter(playerAdapter);

    showNoDataViewsIfNeeded();

    filterResults();
  }

  private void showNoDataViewsIfNeeded() {
    logDebug("showNoDataViewsIfNeeded()");
    if (filteredPlayers != null && filteredPlayers.size() != 0) {
      tvNoData.setVisibility(View.GONE);
    }
    else {
      tvNoData.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Any tab, including the one already selected, clears focus and the keyboard, then finishes the
   * screen and returns the chosen position.
   */
  @Override
  public boolean onTabSelected(final int position, final boolean wasSelected) {
    clRoot.requestFocus();
    Utils.hideKeyboard(getCurrentFocus());

    setResult(RESULT_OK,new Intent().putExtra("EXTRA_TAB",position));
    finish();

    return true;
  }



  @Override
  public void onPlayerClicked(final int position) {
    logDebug("onPlayersSelectWithPhotoListAdapterItemClick() position=" + position);

    // The position indexes the filtered list, because that is what the adapter shows. Request code
    // 10012 makes the result reach the player branch of onActivityResult.
    if(filteredPlayers != null && position < filteredPlayers.size()){
      final Intent playerIntent = new Intent(this,PlayerActivity.class);
      playerIntent.putExtra("EXTRA_PLAYER",filteredPlayers.get(position));
      startActivityForResult(playerIntent,10012);
    }else{
      Toast.makeText(this,getString(R.string.Error_No_team_info),Toast.LENGTH_SHORT).show();
    }
  }


  @Override
  public void afterTextChanged(Editable s) {
    // Lowercasing here lets filterResults match names without regard to case.
    filterText = s.toString()
                  .trim()
                  .toLowerCase();
    filterResults();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode,
                                  @Nullable final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10005 is the add-player request. On success the list is reloaded from storage and the
    // current filter is applied again, and mPlayerAdded keeps RESULT_OK set even after recreation.
    if(requestCode == 10005){
      if(resultCode == Activity.RESULT_OK) {
        preparePlayersList();
        filterResults();
        playerAdapter.notifyDataSetChanged();
        showNoDataViewsIfNeeded();
        mPlayerAdded = true;
        setResult(Activity.RESULT_OK);
      }
    }else if(requestCode == 10012) {
      if (resultCode == Activity.RESULT_OK) {
        // Forward the tab chosen in the player screen to the caller
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("EXTRA_TAB")) {
          // Only reached when the key is present, so the default of 0 is not used.
          final int tab = data.getIntExtra("EXTRA_TAB",0);

          setResult(RESULT_OK,new Intent().putExtra("EXTRA_TAB",tab));
          finish();

        }
      }
    }
  }

  @OnClick(R.id.RelativeLayout_Add)
  public void onClickAddPlayer() {
    logDebug("onClickAddPlayer()");

    // The team travels under EXTRA_TEAM, the same key loadTeamFromBundle reads.
    startActivityForResult(new Intent(this, CreatePlayerActivity.class).putExtra("EXTRA_TEAM",mTeam),10005);
  }

  /**
   * Shares one image per player through the system chooser and returns without a toast when the
   * share starts. Otherwise it shows a toast: no players, QR generation produced no files, the
   * chooser failed, or the team or list is missing.
   */
  @OnClick(R.id.RelativeLayout_Toolbar_GenerateQrs)
  public void onClickGenerateQrs(){
    logDebug("onClickGenerateQrs()");
    String textOut;
    if(players != null && mTeam != null && mTeam.getId() != null) {

      int messageId;
      if(players.isEmpty()) {
      messageId = R.string.Text_NoPlayers;
      }else{
      final ArrayList<Uri> imageUris = qrUtils.createQrImageFiles(this, mTeam.getId(), players);

      if (!imageUris.isEmpty()) {
        try {
          final Intent i = new Intent();
          i.setAction(Intent.ACTION_SEND_MULTIPLE);
          i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
          // Grants the receiving app read access to the content URIs of the images.
          i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          i.setType("image/jpeg");
          startActivity(Intent.createChooser(i, getString(R.string.Action_Share)));
          return;
        } catch (Exception e) {
          if (BuildConfig.DEBUG) {
            e.printStackTrace();
          }
          messageId = R.string.Error_No_team_info;
        }
      }else{
      messageId=R.string.Error_generating_qr;
      }
      }

      textOut = getString(messageId);
    }else{
    textOut = getString(R.string.Error_No_team_info);
    }

    Toast.makeText(this, textOut, Toast.LENGTH_SHORT).show();



  }


  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    logDebug("onCreate()");
    // The saved fields are restored first, so on recreation mTeam comes from saved state and the
    // launch extras are not read again.
    Icepick.restoreInstanceState(this,savedInstanceState);
    setContentView(R.layout.activity_team);

    // The initialization steps below use the bound views, so binding must come first.
    ButterKnife.bind(this);

    Bundle bundle=null;

    if(savedInstanceState == null) {
      if (getIntent() != null) {
        bundle = getIntent().getExtras();
      }
      // Without a valid team the screen cannot list players, so it shows an error and closes
      // before any view setup.
      if (!loadTeamFromBundle(bundle)) {
        final String textOut = getString(R.string.Error_No_team_info);
        Toast.makeText(this, textOut, Toast.LENGTH_SHORT).show();
        finish();
        return;
      }
    }


    // Order matters here: the action bar title and the player list both read mTeam.
    initializeViews();
    initializeActionBar();
    setFonts();
    setUpList();
    initializeBottomNavigation();


  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final int id = item.getItemId();
    if (id == android.R.id.home) {
      // The home button acts as back; the event is still passed on to the parent afterwards.
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume(){
    super.onResume();
    // Sets the result again after a child screen returns or after recreation, so the caller still
    // learns that a player was added.
    if(mPlayerAdded){
      setResult(RESULT_OK);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
   super.onSaveInstanceState(outState);
    // Writes mTeam and mPlayerAdded so that onCreate can restore them.
    Icepick.saveInstanceState(this,outState);
  }
}
