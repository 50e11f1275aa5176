/*
 * Turns the actions tagged in a match or training into counted rows. countActions groups equal
 * actions per side and counts them, and the result feeds a MatchStatisticsAdapter. A no-data text
 * is shown when there is nothing to list.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnevel.android2.R;
import com.velnevel.android2.adapters.MatchStatisticsAdapter;
import com.velnevel.android2.model.Action;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the actions tagged in a match or training (EXTRA_ACTIONS): one row per action and side,
 * with how often it was tagged.
 */
public class MatchStatisticsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_statistics);
        CreateTeamActivity.initializeActionBar(this, findViewById(R.id.toolbar_generic));
        ArrayList<Action> tagged = getIntent().getParcelableArrayListExtra("EXTRA_ACTIONS");
        // A missing extra is treated as an empty list, so the screen shows the no-data text
        // instead of failing.
        ArrayList<Action> counted = countActions(tagged != null ? tagged : new ArrayList<>());
        findViewById(R.id.tvNoData).setVisibility(counted.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView rvStatistics = findViewById(R.id.rvStatistics);
        rvStatistics.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvStatistics.setAdapter(new MatchStatisticsAdapter(this, counted));
    }

    /** One copy of each action per side, own side first, in the order first tagged, with its repeat count. */
    static ArrayList<Action> countActions(ArrayList<Action> tagged) {
        Map<String, Action> counts = new LinkedHashMap<>();
        for (Action action : tagged) {
            // Actions are equal when side, id and name all match, so the same action tagged for
            // both sides gives two rows.
            String key = action.getIsOpponent() + "/" + action.getId() + "/" + action.getName();
            Action counted = counts.get(key);
            if (counted == null) {
                // The row is a new Action built from the first one tagged, with its count set to
                // zero before the increment below.
                counted = new Action(action);
                counted.setRepeatCount(0L);
                counts.put(key, counted);
            }
            // Example: own A, opponent B, own A gives A with a count of 2 and B with a count of 1.
            counted.setRepeatCount(counted.getRepeatCount() + 1);
        }
        ArrayList<Action> rows = new ArrayList<>(counts.values());
        // List.sort is stable, so sorting on whether the side equals 1 puts own-side rows first
        // and opponent rows after, each group in tagged order; a null side counts as own side.
        rows.sort(Comparator.comparing(row -> Integer.valueOf(1).equals(row.getIsOpponent())));
        return rows;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
