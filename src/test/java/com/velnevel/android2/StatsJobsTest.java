/*
 * Tests the statistics tests page: creating a test, recording a player's result through the team
 * and player pickers and AddStatActivity, late server answers after main has closed, and the
 * colour of the best-result dots. The static helpers rows, tapRow, countOf and returnResult are
 * also used by the other test classes. Results travel back along the chain of started activities
 * through returnResult, and the test's result count on the main screen then updates.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velnevel.android2.activities.AddStatActivity;
import com.velnevel.android2.activities.CreateTestActivity;
import com.velnevel.android2.activities.MainActivity;
import com.velnevel.android2.activities.StatSelectPlayerActivity;
import com.velnevel.android2.activities.StatSelectTeamActivity;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Stat;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimePicker;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

@RunWith(AndroidJUnit4.class)
public class StatsJobsTest extends AppTestBase {

    /**
     * -1 when no adapter is set, so a wait for a count, even 0, cannot pass before the list is
     * filled.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and taps its row at the given position. */
    static void tapRow(RecyclerView list, int position) {
        // Pending posts run first; then the 4000 px layout makes rows exist, since
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Gives null while the row is not bound yet, so a waitFor on it keeps polling instead of
     * throwing.
     */
    static String countOf(RecyclerView tests, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = tests.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tvCount)).getText().toString();
    }

    /** Hands the started activity's result back to the one that started it. */
    static void returnResult(Activity from, Activity finished) {
        // peek keeps the started intent queued, and the finished activity's result code and intent
        // are sent back against it.
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void createTestThenAddAResultForAPlayer() {
        loginManager();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(2).performClick();
        RecyclerView tests = main.findViewById(R.id.fragment_stats_rv);
        // The manager starts with two tests.
        waitFor("tests listed", () -> rows(tests) == 2);

        main.findViewById(R.id.ibAdd).performClick();
        ActivityController<CreateTestActivity> createScreen = Robolectric.buildActivity(CreateTestActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        CreateTestActivity create = createScreen.get();
        ((EditText) create.findViewById(R.id.et_name_value)).setText("Sprint 30 m (s)");
        create.findViewById(R.id.rb_physical).performClick();
        MatchesJobsTest.answerWhileAway(createScreen, () -> create.findViewById(R.id.b_save).performClick());
        waitFor("test created", create::isFinishing);
        createScreen.pause().stop().destroy();
        // A RESULT_OK makes main reload its tests, and the new one is the third row and the third
        // stat on the server.
        shadowOf(main).receiveResult(new Intent(main, CreateTestActivity.class), Activity.RESULT_OK, null);
        waitFor("new test listed", () -> rows(tests) == 3);
        assertEquals("Sprint 30 m (s)", StandInServer.state().getAsJsonArray("stats").get(2).getAsJsonObject().get("name").getAsString());

        // New test, then the first team, then the picker's four players, then the first player,
        // which starts AddStatActivity.
        tapRow(tests, 2);
        StatSelectTeamActivity team = next(main, StatSelectTeamActivity.class);
        tapRow(team.findViewById(R.id.rv_team_players), 0);
        StatSelectPlayerActivity player = next(team, StatSelectPlayerActivity.class);
        RecyclerView players = player.findViewById(R.id.rv_players);
        waitFor("players", () -> rows(players) == 4);
        tapRow(players, 0);
        ActivityController<AddStatActivity> addScreen = Robolectric.buildActivity(AddStatActivity.class, shadowOf(player).getNextStartedActivity()).setup();
        AddStatActivity add = addScreen.get();

        // Saving without a date gives the invalid-date toast; once a date is picked the label no
        // longer reads none.
        add.findViewById(R.id.b_save).performClick();
        assertEquals(add.getString(R.string.prompt_add_invalid_date), lastToast());
        add.findViewById(R.id.ll_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag(SlideDateTimePicker.TAG);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!add.getString(R.string.prompt_none).equals(((TextView) add.findViewById(R.id.tv_date_value)).getText().toString()));
        // With a date but no value, the invalid-value toast follows; 57 is then entered and saved.
        add.findViewById(R.id.b_save).performClick();
        assertEquals(add.getString(R.string.prompt_add_invalid_value), lastToast());
        ((EditText) add.findViewById(R.id.et_value)).setText("57");
        MatchesJobsTest.answerWhileAway(addScreen, () -> add.findViewById(R.id.b_save).performClick());
        waitFor("result saved", add::isFinishing);
        addScreen.pause().stop().destroy();
        JsonArray records = StandInServer.state().getAsJsonArray("stat_records");
        JsonObject last = records.get(records.size() - 1).getAsJsonObject();
        // All four fields are compared in one string: test 3, player 3, value 57, today's date; a
        // failure shows them all at once.
        assertEquals("test 3, player 3: 57 on " + LocalDate.now(), "test " + last.get("stat") + ", player " + last.get("player")
                + ": " + last.get("value").getAsString() + " on " + last.get("date").getAsString());

        // Each picker finishes when it receives the result from the screen it started, down to
        // main.
        returnResult(player, add);
        assertTrue(player.isFinishing());
        returnResult(team, player);
        assertTrue(team.isFinishing());
        returnResult(main, team);
        // The new test's row, position 2, must come to count one result.
        waitFor("result counted", () -> "1".equals(countOf(tests, 2)));
    }

    /** The main screen closed before its tests arrive: their late answer finds no screen and is dropped. */
    @Test
    public void mainScreenClosedBeforeItsTestsArrive() {
        loginManager();
        // Main is built and destroyed while the lock is held, so its requests are answered only
        // after it is gone.
        synchronized (StandInServer.class) { // the server answers once the screen is closed
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // One second of waiting lets the late answers arrive; the test passes if handling them
        // throws nothing.
        long until = System.currentTimeMillis() + 1000;
        waitFor("late answers", () -> System.currentTimeMillis() > until);
    }

    @Test
    public void eachPlayersResultDotsKeepTheirColours() {
        loginManager();
        // The stat is parsed from JSON with only an id and a name.
        Stat stat = new Gson().fromJson("{\"id\": 1, \"name\": \"Vertical jump (cm)\"}", Stat.class);
        StatSelectPlayerActivity screen = start(StatSelectPlayerActivity.class, new Intent(context(), StatSelectPlayerActivity.class)
                .putExtra("EXTRA_STAT", stat).putExtra("EXTRA_TEAM", (Team) UserData.getInstance(context()).getTeams().get(0)));
        // The loading view is hidden once the results have arrived.
        waitFor("results", () -> screen.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        RecyclerView players = screen.findViewById(R.id.rv_players);
        players.measure(0, 0);
        players.layout(0, 0, 1000, 3000);
        // Only the first two players have results, and each of their best-result dots is drawn in
        // blue, #1e88e5.
        for (int i = 0; i < 2; i++) { // Chris Vale and Jamie Stone have results: the best one's dot is blue
            ImageView best = players.getChildAt(i).findViewById(R.id.ivBest);
            assertEquals(Color.parseColor("#1e88e5"), ((GradientDrawable) best.getDrawable()).getColor().getDefaultColor());
        }
    }
}
