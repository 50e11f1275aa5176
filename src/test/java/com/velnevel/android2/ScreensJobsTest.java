/*
 * Drives, under Robolectric, the screens that create a team, a player and a share, the two
 * statistics screens, and the share player picker, against the JSON state that StandInServer
 * holds. The tests log in as manager with loginManager, build activities through Robolectric
 * controllers, tap views by id, and then check toasts, started intents, list counts and the
 * server's arrays. A save is tapped inside MatchesJobsTest.answerWhileAway with the screen's
 * controller, and waitFor then polls until the screen finishes before the controller is torn down.
 * serverHas is the check, after a save, that a record with the expected field value reached the
 * server.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.gson.JsonElement;
import com.velnevel.android2.activities.CreatePlayerActivity;
import com.velnevel.android2.activities.CreateTeamActivity;
import com.velnevel.android2.activities.MainActivity;
import com.velnevel.android2.activities.MatchStatisticsActivity;
import com.velnevel.android2.activities.SelectPlayerPositionActivity;
import com.velnevel.android2.activities.ShareActivity;
import com.velnevel.android2.activities.ShareSelectPlayersActivity;
import com.velnevel.android2.activities.StatisticsActivity;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.Action;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import standin.server.StandInServer;

/** The screens that create a team, a player and a share, and the two statistics screens. */
@RunWith(AndroidJUnit4.class)
public class ScreensJobsTest extends AppTestBase {

    /**
     * Scans the named array in the server state and returns true at the first item whose field
     * holds a string equal to value. Items without the field are skipped, and an empty array gives
     * false. value must not be null, since equals is called on it.
     */
    private static boolean serverHas(String list, String field, String value) {
        for (JsonElement item : StandInServer.state().getAsJsonArray(list)) {
            // has() is checked first, so get(field) is never null when getAsString runs.
            if (item.getAsJsonObject().has(field) && value.equals(item.getAsJsonObject().get(field).getAsString())) return true;
        }
        return false;
    }

    /**
     * Save with an empty name must be refused with the required-fields toast; with a name the team
     * reaches the server, and the main screen and a full reload both count it.
     */
    @Test
    public void createTeamRefusesEmptyNameThenShowsTheTeam() {
        loginManager();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        ((android.view.ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(4).performClick();
        main.findViewById(R.id.ibAdd).performClick();
        // The intent that MainActivity started on the add tap is reused, so the create screen gets
        // exactly the extras main gave it.
        ActivityController<CreateTeamActivity> screen = Robolectric.buildActivity(CreateTeamActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        CreateTeamActivity create = screen.get();

        create.findViewById(R.id.bSave).performClick();
        // No name is set yet, so this first tap must not reach the server.
        assertEquals(create.getString(R.string.error_required_fields), lastToast());
        ((EditText) create.findViewById(R.id.etName)).setText("River City U12");
        MatchesJobsTest.answerWhileAway(screen, () -> create.findViewById(R.id.bSave).performClick());
        waitFor("team created", create::isFinishing);
        // The controller is torn down only after isFinishing is seen, so the save's answer has
        // already been handled.
        screen.pause().stop().destroy();
        assertTrue(serverHas("teams", "name", "River City U12"));

        // recreate returns a new MainActivity instance; the old reference is stale, so the result
        // must be delivered to the one it returns.
        main = mainScreen.recreate().get(); // the main screen turned meanwhile
        // A RESULT_OK with no data makes main refresh its team list.
        shadowOf(main).receiveResult(new Intent(main, CreateTeamActivity.class), Activity.RESULT_OK, null);
        RecyclerView teams = main.findViewById(R.id.rvTeams);
        // The manager starts with two teams, so 3 means the new team was added once.
        // singleTeamOpensItsPlayersOnlyOnFirstStart removes index 1 to leave a single team.
        assertEquals(3, teams.getAdapter().getItemCount());
        // the save comes back when the data is read again
        UserData reloaded = UserData.getInstanceReset(context(), true);
        waitFor("reload", reloaded::isAllLoaded);
        assertEquals(3, reloaded.getTeams().size());
    }

    @Test
    public void createPlayerWithPosition() {
        loginManager();
        Team team = (Team) UserData.getInstance(context()).getTeams().get(1);
        // The team at index 1 goes in as EXTRA_TEAM, and the player count below is read for that
        // same team's id.
        ActivityController<CreatePlayerActivity> screen = Robolectric.buildActivity(CreatePlayerActivity.class, new Intent(context(), CreatePlayerActivity.class).putExtra("EXTRA_TEAM", team)).setup();
        CreatePlayerActivity create = screen.get();
        ((EditText) create.findViewById(R.id.etName)).setText("Robin Wing");
        // A name alone is not enough, so the required-fields toast appears again.
        create.findViewById(R.id.bSave).performClick();
        assertEquals(create.getString(R.string.error_required_fields), lastToast());

        create.findViewById(R.id.tvPositionValue).performClick();
        // The position label starts SelectPlayerPositionActivity for a result, and its intent is
        // taken from the queue so the reply can be matched to it.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(SelectPlayerPositionActivity.class.getName(), pick.getComponent().getClassName());
        // The reply carries position id 4, and the label must then read Forward.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_POSITION_ID", 4L));
        assertEquals("Forward", ((TextView) create.findViewById(R.id.tvPositionValue)).getText().toString());
        ((EditText) create.findViewById(R.id.etNumber)).setText("11");
        ((EditText) create.findViewById(R.id.etEmail)).setText("robin.wing@teamcoach.example");
        ((EditText) create.findViewById(R.id.etPhone)).setText("+10000000077");
        MatchesJobsTest.answerWhileAway(screen, () -> create.findViewById(R.id.bSave).performClick());
        waitFor("player created", create::isFinishing);
        screen.pause().stop().destroy();
        // Read after destroy: the result code set before finishing survives teardown in the
        // shadow.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(serverHas("players", "email", "robin.wing@teamcoach.example"));
        ArrayList<Player> players = UserData.getInstance(context()).getPlayersByTeamId(team.getId());
        // The team had two players before, so 3 means exactly one was added and the local data was
        // updated.
        assertEquals(3, players.size());
        assertTrue(players.stream().anyMatch(player -> "+10000000077".equals(player.getPhoneNumber())));
    }

    @Test
    public void shareWithTwoRecipients() {
        loginManager();
        // A match share for target 2 with two recipient emails; password and expiry date are still
        // empty.
        Intent intent = new Intent(context(), ShareActivity.class)
                .putExtra("EXTRA_SHARE_OBJECT", "Match")
                .putExtra("EXTRA_SHARE_TARGET", 2L)
                .putStringArrayListExtra("EXTRA_SELECTED_PLAYERS_EMAILS", new ArrayList<>(Arrays.asList("sam.keeper@teamcoach.example", "jamie.stone@teamcoach.example")));
        ActivityController<ShareActivity> screen = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        ShareActivity share = screen.get();
        // With no password and no date, the save is refused before any request is made.
        share.findViewById(R.id.bSave).performClick();
        assertEquals(share.getString(R.string.error_required_fields), lastToast());

        ((EditText) share.findViewById(R.id.etPassword)).setText("s3cret");
        share.findViewById(R.id.tvValidUntil).performClick();
        // Idling the main looper commits the dialog fragment's transaction; without it
        // findFragmentByTag returns null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("tagSlideDateTimeDialogFragment");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // The positive button accepts the picker's preset value, and the label then shows today's
        // date in yyyy-MM-dd.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), ((TextView) share.findViewById(R.id.tvValidUntil)).getText().toString());
        MatchesJobsTest.answerWhileAway(screen, () -> share.findViewById(R.id.bSave).performClick());
        waitFor("shared", share::isFinishing);
        screen.pause().stop().destroy();
        // The screen reports success through EXTRA_SHARED in its result intent; false is the
        // default if the extra is missing.
        assertTrue(shadowOf(share).getResultIntent().getBooleanExtra("EXTRA_SHARED", false));
        // The server starts with one share, so the new one is at index 1 and both emails must be
        // among its recipients.
        assertEquals(2, StandInServer.state().getAsJsonArray("shares").size());
        assertEquals(2, StandInServer.state().getAsJsonArray("shares").get(1).getAsJsonObject().getAsJsonArray("recipients").size());
    }

    @Test
    public void statisticsScreensShowTheirCounts() {
        // One shot, one pass copied from the shot and renamed, and a second copy of the shot:
        // three actions with two distinct ids.
        Action shot = new Action();
        shot.setId(1L);
        shot.setName("Shot");
        shot.setIsOpponent(0);
        Action pass = new Action(shot);
        pass.setId(2L);
        pass.setName("Pass");
        MatchStatisticsActivity matchStatistics = start(MatchStatisticsActivity.class, new Intent(context(), MatchStatisticsActivity.class)
                .putParcelableArrayListExtra("EXTRA_ACTIONS", new ArrayList<>(Arrays.asList(shot, pass, new Action(shot))))
                .putExtra("EXTRA_IS_TRAINING", false));
        RecyclerView rows = matchStatistics.findViewById(R.id.rvStatistics);
        // A RecyclerView creates child views only after it is measured and laid out; without this
        // getChildAt returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The three actions are grouped into 2 rows, and the first row's repeat count of 2 is the
        // two shots.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("2", ((TextView) rows.getChildAt(0).findViewById(R.id.tvRepeatCount)).getText().toString());

        // The match statistics screen above works from its extras alone; the statistics screen
        // needs a logged-in user to fetch results.
        loginManager();
        StatisticsActivity statistics = start(StatisticsActivity.class, new Intent(context(), StatisticsActivity.class)
                .putExtra("EXTRA_STAT_ID", 1L).putExtra("EXTRA_PLAYER_ID", 2L).putExtra("EXTRA_TIME_FROM", "2024-09-10"));
        RecyclerView results = statistics.findViewById(R.id.rvStatistics);
        // The adapter fills once the server answers, so the wait must come before the count is
        // checked.
        waitFor("results", () -> results.getAdapter().getItemCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertFalse(statistics.isFinishing());
    }

    @Test
    public void refusalAfterRotationClosesTheWaitDialog() {
        loginManager();
        Team team = (Team) UserData.getInstance(context()).getTeams().get(1);
        ActivityController<CreatePlayerActivity> screen = Robolectric.buildActivity(CreatePlayerActivity.class, new Intent(context(), CreatePlayerActivity.class).putExtra("EXTRA_TEAM", team)).setup();
        ((EditText) screen.get().findViewById(R.id.etName)).setText("Robin Wing");
        ((EditText) screen.get().findViewById(R.id.etNumber)).setText("11");
        ((EditText) screen.get().findViewById(R.id.etEmail)).setText("robin.wing@teamcoach.example");
        // The player's team is removed from the server before saving, so the server refuses the
        // new player.
        StandInServer.state().getAsJsonArray("teams").remove(1); // deleted meanwhile
        // Holding the lock on StandInServer.class holds back the answer until both the tap and the
        // recreate are done, so the refusal arrives at the recreated screen.
        synchronized (StandInServer.class) { // the device turns while the request runs
            screen.get().findViewById(R.id.bSave).performClick();
            screen.recreate();
        }
        MatchesJobsTest.answered();
        // The refusal text, which names the team id, is shown as a toast.
        assertEquals("Unknown team: " + team.getId(), lastToast());
        // The wait dialog must not survive in the recreated screen's fragment manager once the
        // refusal has arrived.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(DialogWait.TAG));
        screen.pause().stop().destroy();
    }

    @Test
    public void sharePickerShowsTheNoPhotoLabel() throws Exception {
        // first the server has no picture at the players' photo address, then they have no photo
        for (String photo : new String[] {System.getProperty("velnevel.api.url") + "photos/none.jpg", null}) {
            // addProperty with a null value stores a JSON null for photo.
            for (JsonElement player : StandInServer.state().getAsJsonArray("players")) player.getAsJsonObject().addProperty("photo", photo);
            loginManager();
            // forgetPhotos runs each round after the photo fields are rewritten, before the picker
            // is started.
            StatusesJobsTest.forgetPhotos();
            ShareSelectPlayersActivity pick = start(ShareSelectPlayersActivity.class, new Intent(context(), ShareSelectPlayersActivity.class)
                    .putExtra("EXTRA_SHARE_OBJECT", "Match").putExtra("EXTRA_SHARE_TARGET", 1L).putExtra("EXTRA_TEAM", (Team) UserData.getInstance(context()).getTeams().get(0))
                    .putStringArrayListExtra("EXTRA_SELECTED_PLAYERS_EMAILS", new ArrayList<>()));
            RecyclerView players = pick.findViewById(R.id.rvShareSelectPlayers);
            players.measure(0, 0);
            // A height of 3000 gives room for the four rows checked below to be laid out.
            players.layout(0, 0, 1000, 3000);
            // Each of the first four rows must come to show the no-photo label in both rounds.
            for (int i = 0; i < 4; i++) StatusesJobsTest.waitForNoPhotoLabel(players.getChildAt(i));
        }
    }
}
