/*
 * Shows a searchable list of match types and returns the tapped one to the caller. setUpList loads
 * the full list from UserData, chosen by the training flag, and fills a separate filtered list
 * that the adapter displays. Each search edit runs afterTextChanged and then filterResults, which
 * rebuilds that list in place and toggles the no-data text. A tap indexes the filtered list and
 * finishes with RESULT_OK.
 */
package com.velnevel.android2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.MatchTypesListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.MatchType;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

public class SelectMatchTypeActivity extends AppCompatActivity implements TextWatcher, MatchTypesListAdapter.MatchTypesListAdapterClient {

    private static final String TAG = SelectMatchTypeActivity.class.getSimpleName();

    private ArrayList<MatchType> matchTypes;

    /**
     * The list the adapter holds; it is cleared and refilled in place rather than reassigned,
     * because the adapter keeps this same reference.
     */
    private ArrayList<MatchType> filteredMatchTypes;
    private MatchTypesListAdapter adapter;

    /**
     * Trimmed, lowercased search text; null until the first edit, which filterResults treats the
     * same as empty and so shows everything.
     */
    private String filterText;

    @State
    boolean mIsTraining = false;

    @BindView(R.id.rvSelectMatchType)
    RecyclerView rvMatchTypes;

    @BindView(R.id.tvNoDataSelectMatchType)
    TextView tvNoData;

    @BindView(R.id.etSearchSelectMatchType)
    EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logDebug("onCreate()");

        // Restores mIsTraining before the intent check below, which applies only on a fresh start,
        // so after recreation the saved value is kept.
        Icepick.restoreInstanceState(this, savedInstanceState);

        setContentView(R.layout.activity_select_match_type);

        ButterKnife.bind(this);

        // Reading the extra only when there is no saved state keeps a restored flag from being
        // replaced; a missing extra defaults to false.
        if(savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            mIsTraining = getIntent().getBooleanExtra("EXTRA_IS_TRAINING", false);
        }

        initializeViews();

        initializeActionBar();

        setFonts();

        setUpList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initializeActionBar() {
        logDebug("initializeActionBar()");

        Toolbar toolbar = findViewById(R.id.toolbarSelectMatchType);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void initializeViews() {
        logDebug("initializeViews()");
        if(etSearch != null) {
            etSearch.addTextChangedListener(this);
        }
    }

    private void setFonts() {
        logDebug("setFonts()");

        tvNoData.setTypeface(FontsUtils.getInstance(this).getNoDataTypeface());
        if(etSearch != null) {
            etSearch.setTypeface(FontsUtils.getInstance(this).getRegular());
        }
    }

    private void setUpList() {
        logDebug("setUpList()");

        matchTypes = UserData.getInstance(this).getMatchTypes(mIsTraining);

        filteredMatchTypes = new ArrayList<>();

        adapter = new MatchTypesListAdapter(this, filteredMatchTypes, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvMatchTypes.setLayoutManager(layoutManager);

        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this, R.drawable.divider_list_1dp, true, true);

        rvMatchTypes.addItemDecoration(itemDecoration);

        rvMatchTypes.setAdapter(adapter);

        // The no-data text is set here while the filtered list is still empty, then updated again
        // at the end of filterResults.
        showNoDataViewsIfNeeded();

        filterResults();
    }

    @Override
    public void onItemClicked(int position) {
        logDebug("onMatchTypesListAdapterItemClick() position=" + position);

        // The position indexes the filtered list, matching what the adapter displays; an index
        // past its end shows a generic error instead of finishing.
        if(filteredMatchTypes != null && position < filteredMatchTypes.size()) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_MATCH_TYPE", filteredMatchTypes.get(position)));
            finish();
        } else {
            Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing '  Cup ' gives filter 'cup', which matches a name such as 'World Cup'
        // because names are lowercased before the substring check.
        filterText = s.toString().trim().toLowerCase();
        filterResults();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void filterResults() {
        logDebug("filterResults() filter=" + filterText);

        // If there is no source data the filtered list is left untouched, empty since setUpList,
        // and only the no-data check runs.
        if(matchTypes != null && matchTypes.size() > 0) {
            // Clearing and notifying first keeps the adapter consistent before items are added
            // back.
            filteredMatchTypes.clear();
            adapter.notifyDataSetChanged();

            if(filterText != null && filterText.length() != 0) {
                for (MatchType item : matchTypes) {
                    // Items with a null name are skipped whenever a filter is active, but included
                    // when the filter is empty.
                    if(item.getName() != null && item.getName().toLowerCase().contains(filterText)) {
                        filteredMatchTypes.add(item);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                filteredMatchTypes.addAll(matchTypes);
                adapter.notifyDataSetChanged();
            }
        }

        showNoDataViewsIfNeeded();
    }

    private void showNoDataViewsIfNeeded() {
        logDebug("showNoDataViewsIfNeeded()");

        // Visible when the filtered list is null or has no items, hidden otherwise; for example a
        // filter matching nothing shows it.
        tvNoData.setVisibility((filteredMatchTypes != null && filteredMatchTypes.size() != 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * Writes at error level, and only in debug builds.
     */
    private static void logDebug(String message) {
        if(BuildConfig.DEBUG)
            Log.e(TAG, message);
    }
}
