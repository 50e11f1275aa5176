/*
 * Covers the team and player screens reached from MainActivity's teams page. It checks which
 * toolbar action shows for each registration type, sharing a team's QR images, player search, a
 * player's results over a picked date range, and the contact intents. It also checks answers that
 * land while the player screen is paused, and that a team row does not keep a picture loaded for
 * another team. Switching the manager in the StandInServer state and logging in again changes the
 * registration type, so the same team intent is replayed to rebuild the screen. Helpers from
 * StatsJobsTest, StatusesJobsTest and MatchesJobsTest supply row counts, taps, photo cache control
 * and the wait for background answers.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.velnevel.android2.activities.MainActivity;
import com.velnevel.android2.activities.PlayerActivity;
import com.velnevel.android2.activities.TeamActivity;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimePicker;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

@RunWith(AndroidJUnit4.class)
public class ProfilesJobsTest extends AppTestBase {

    /**
     * Depth-first search of the view tree. Returns the first DatePicker in child order, or null
     * when there is none.
     */
    static DatePicker datePickerIn(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = datePickerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Sets the day in the open date picker (month 1-12) and confirms it. */
    static void pickDate(FragmentActivity activity, int year, int month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SlideDateTimePicker.TAG);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // DatePicker months start at 0, so month 9 is passed as 8.
        datePickerIn(dialog.getWindow().getDecorView()).updateDate(year, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teamsPlayersQrImagesAndAPlayersProfile() {
        loginManager(); // manager 3 has no registration document: manual
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(4).performClick();
        RecyclerView teams = main.findViewById(R.id.rvTeams);
        waitFor("teams listed", () -> StatsJobsTest.rows(teams) == 2);
        StatsJobsTest.tapRow(teams, 0);
        // Peeked so the same intent can start a second TeamActivity later.
        Intent openTeam = shadowOf(main).peekNextStartedActivity();
        TeamActivity team = next(main, TeamActivity.class);
        // With manual registration the QR action is hidden; the first team lists four players.
        assertEquals(View.GONE, team.findViewById(R.id.RelativeLayout_Toolbar_GenerateQrs).getVisibility());
        assertEquals(4, StatsJobsTest.rows(team.findViewById(R.id.RecyclerView_Players)));

        // manager 2: registration by QR or by hand, so the team's QR images can be shared
        System.setProperty("java.io.tmpdir", context().getCacheDir().getPath());
        StandInServer.state().addProperty("manager_id", 2);
        StandInServer.state().getAsJsonArray("players").get(0).getAsJsonObject().addProperty("name", "S");
        loginManager();
        // Built again from the same intent after logging in as the other manager.
        TeamActivity qrTeam = start(TeamActivity.class, openTeam);
        qrTeam.findViewById(R.id.RelativeLayout_Toolbar_GenerateQrs).performClick();
        Intent chooser = shadowOf(qrTeam).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One image per player, four in all, each shared under the app's content provider
        // authority.
        assertEquals(4, images.size());
        assertEquals("com.velnevel.android2.provider", images.get(0).getAuthority());

        RecyclerView players = qrTeam.findViewById(R.id.RecyclerView_Players);
        ((EditText) qrTeam.findViewById(R.id.EditTextView_Search)).setText(" STONE");
        assertEquals(1, StatsJobsTest.rows(players));
        // the first team screen still opens its own first player
        RecyclerView firstPlayers = team.findViewById(R.id.RecyclerView_Players);
        StatsJobsTest.tapRow(firstPlayers, 0);
        String name = ((TextView) firstPlayers.getChildAt(0).findViewById(R.id.tvPlayerName)).getText().toString();
        assertEquals(name, ((Player) shadowOf(team).getNextStartedActivity().getParcelableExtra("EXTRA_PLAYER")).getName());
        StatsJobsTest.tapRow(players, 0);
        PlayerActivity player = next(qrTeam, PlayerActivity.class);
        player.findViewById(R.id.tvDateFrom).performClick();
        // Together with the next pick, this selects a range from the 1st to the 30th of the ninth
        // month.
        pickDate(player, 2024, 9, 1);
        player.findViewById(R.id.tvDateTo).performClick();
        pickDate(player, 2024, 9, 30);
        player.findViewById(R.id.rbTabTests).performClick();
        RecyclerView tests = player.findViewById(R.id.rvTests);
        // The tests tab must be visible and list two results in that range.
        waitFor("results of the range", () -> tests.getVisibility() == View.VISIBLE && StatsJobsTest.rows(tests) == 2);
        // Measuring and laying out binds the view holders read below.
        tests.measure(0, 0);
        tests.layout(0, 0, 1000, 2000);
        for (int i = 0; i < 2; i++) { // each row's dots keep their own colour: the best result's is blue
            View result = tests.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(Color.parseColor("#1e88e5"), ((GradientDrawable) ((ImageView) result.findViewById(R.id.ivBest)).getDrawable()).getColor().getDefaultColor());
        }
        // The same range yields one match row and one training row.
        assertEquals(1, StatsJobsTest.rows(player.findViewById(R.id.rvMatch)));
        assertEquals(1, StatsJobsTest.rows(player.findViewById(R.id.rvTraining)));

        player.findViewById(R.id.rlToolbarPlayerInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        player.findViewById(R.id.llPlayerInfoEmail).performClick();
        Intent email = shadowOf(player).getNextStartedActivity();
        // The email row starts a SENDTO with a mailto address.
        assertEquals(Intent.ACTION_SENDTO + " mailto:jamie.stone@teamcoach.example", email.getAction() + " " + email.getDataString());
        // The extra idle lets ButterKnife take the next click, as above.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.llPlayerInfoPhoneNumber).performClick();
        Intent call = shadowOf(player).getNextStartedActivity();
        // The phone row starts a DIAL with a tel number.
        assertEquals(Intent.ACTION_DIAL + " tel:+10000000002", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void listsAnsweredWhileAwayShowOnReturn() {
        loginManager();
        Intent intent = new Intent(context(), PlayerActivity.class).putExtra("EXTRA_PLAYER", UserData.getInstance(context()).getPlayersByTeamId(1L).get(0));
        ActivityController<PlayerActivity> screen;
        synchronized (StandInServer.class) { // the three answers come while the user is away
            screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup().pause();
        }
        // Waits for the three queued loads to finish and delivers their results to the paused
        // screen.
        MatchesJobsTest.answered();
        screen.resume();
        for (int tab : new int[] {R.id.rbTabMatch, R.id.rbTabTraining, R.id.rbTabTests}) {
            screen.get().findViewById(tab).performClick();
            // With the answers already in, no tab is still loading after the resume.
            assertEquals(View.GONE, screen.get().findViewById(R.id.rlLoading).getVisibility());
        }
        screen.pause().stop().destroy();
    }

    @Test
    public void aTeamsRowShowsNoPictureOfTheTeamItShowedBefore() throws Exception {
        // A bundled drawable, reached through an android.resource URI, becomes the first team's
        // picture.
        String picture = "android.resource://com.velnevel.android2/" + R.drawable.default_photo_big;
        StandInServer.state().getAsJsonArray("teams").get(0).getAsJsonObject().addProperty("image_uri", picture);
        loginManager();
        StatusesJobsTest.forgetPhotos();
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(4).performClick();
        RecyclerView teams = main.findViewById(R.id.rvTeams);
        waitFor("teams listed", () -> StatsJobsTest.rows(teams) == 2);
        teams.measure(0, 0);
        teams.layout(0, 0, 1000, 2000); // the first row starts loading its team's picture
        // Filtering to one team rebinds row 0 to a team without a picture while the first load may
        // still be running.
        MatchesJobsTest.searchOf(teams, R.id.etSearch).setText("seniors");
        teams.measure(0, 0);
        teams.layout(0, 0, 1000, 2000); // the same row shows the team without a picture
        // the same picture loaded again, past the memory cache, arrives after the first load would
        ImageView probe = new ImageView(context());
        Picasso.get().load(picture).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(probe);
        StatusesJobsTest.waitForPhotos("picture loaded again", () -> probe.getDrawable() != null);
        // The row must still show the no-thumbnail label, so the earlier load did not land on it.
        assertEquals(View.VISIBLE, teams.getChildAt(0).findViewById(R.id.tv_row_team_no_thumbnail).getVisibility());
    }
}
