/*
 * Drives the match-tagging screen end to end against the server state held by StandInServer.
 * openMatch reaches the screen from the main list the way a tap does. clickRow, click and
 * clickInDialog idle the main looper after each action so that posted UI work runs before the next
 * check. Assertions read the shown lists and texts and the server's tagged_actions and
 * possessions. One test tags a match live without video, edits, saves and reopens it, then tags a
 * match with video. Two smaller tests cover a save refused by the server and a recreated screen
 * after a seek. StatusesJobsTest uses openMatch, clickRow and click as well.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velnevel.android2.activities.MainActivity;
import com.velnevel.android2.activities.MatchStatisticsActivity;
import com.velnevel.android2.activities.PlayersStatusesActivity;
import com.velnevel.android2.activities.ShareSelectTeamActivity;
import com.velnevel.android2.activities.TagActivity;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's height, so that the video leaves room for the actions
public class TaggingJobsTest extends AppTestBase {

    private static RecyclerView list(Activity activity, int id) {
        // Idles before returning the list so pending adapter updates and layout have run;
        // findViewHolderForAdapterPosition in the callers returns null for rows not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    static void clickRow(Activity activity, int listId, int position) {
        // Clicks the row's item view at that adapter position, then idles so its effects run
        // before the next assertion.
        list(activity, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(Activity activity, int listId) {
        return list(activity, listId).getAdapter().getItemCount();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog fragment is looked up by tag after idling so its commit has run; the buttons are
     * found in getDialog(), the dialog the fragment shows.
     */
    private static void clickInDialog(FragmentActivity activity, String dialogTag, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag)).getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the tagging screen of the match whose row shows the given opponent, as a tap in the list does. */
    static ActivityController<TagActivity> openMatch(String opponent) {
        // Builds a fresh MainActivity each call and waits until its matches list holds exactly
        // three rows before reading them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView matches = main.findViewById(R.id.rv_matches);
        waitFor("matches", () -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            View row = list(main, R.id.rv_matches).findViewHolderForAdapterPosition(i).itemView;
            // Only the row whose name ends with the opponent is clicked; with no match nothing
            // starts, getNextStartedActivity returns null and the next line fails.
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().endsWith(opponent)) {
                row.findViewById(R.id.clMatch).performClick();
            }
        }
        // The started intent is taken from the shadow and built into a TagActivity controller
        // here, so the caller owns that lifecycle and must pause, stop and destroy it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TagActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TagActivity> controller = Robolectric.buildActivity(TagActivity.class, intent).setup();
        TagActivity tag = controller.get();
        // The screen is ready once the tagged-events loading overlay is gone and the player list
        // has an adapter.
        waitFor("tagged events and players", () -> tag.findViewById(R.id.rlTaggedEventsLoading).getVisibility() == View.GONE
                && ((RecyclerView) tag.findViewById(R.id.rvSelectPlayer)).getAdapter() != null);
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the match clock on by the given seconds, until the screen's timer has seen them. */
    private static void clockOn(TagActivity tag, int seconds) {
        // the screen's timer ticks on a thread of its own, so a tick may show a time on the way:
        // the wait is for the time reached
        String[] before = text(tag, R.id.tvCurrentTime).split(":");
        // Example: "12:05" shown and 30 seconds gives (12 * 60 + 5 + 30) * 1000 = 755000 ms, which
        // is compared in the form Utils.formatMillis gives it.
        long reached = (Long.parseLong(before[0]) * 60 + Long.parseLong(before[1]) + seconds) * 1000;
        // idleFor moves the main looper's clock by that many seconds and runs the messages falling
        // due in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        waitFor("timer", () -> text(tag, R.id.tvCurrentTime).equals(Utils.formatMillis(reached)));
    }

    /** The shown texts of each row's given views, rows split by " | ". */
    private static String rowTexts(RecyclerView list, int... ids) {
        // Gives for instance "Goal | Shot, On target | ": each visible view's text and a space,
        // each row ending in "| "; views that are not VISIBLE are left out of their row.
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            for (int id : ids) {
                TextView view = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
                if (view.getVisibility() == View.VISIBLE) texts.append(view.getText()).append(' ');
            }
            texts.append("| ");
        }
        return texts.toString();
    }

    private static JsonArray savedActions(String matchId) {
        JsonObject tagged = StandInServer.state().getAsJsonObject("tagged_actions");
        // An empty array when the match has nothing saved, so size() can be checked as 0 before
        // the first save.
        return tagged.has(matchId) ? tagged.getAsJsonArray(matchId) : new JsonArray();
    }

    @Test
    // the live clock reads System.currentTimeMillis, which runs on Robolectric's clock only in
    // instrumented classes
    @Config(instrumentedPackages = "com.velnevel.android2.activities")
    public void tagLiveSaveReopenAndSeekInVideo() {
        loginManager();
        User.getInstance(context()).setTagPlayers(true);

        // live tagging of match 2, which has no video
        ActivityController<TagActivity> screen = openMatch("Northside United");
        TagActivity tag = screen.get();
        assertEquals(View.VISIBLE, tag.findViewById(R.id.rlNoVideo).getVisibility());
        // A tap before the clock is started gives the game-on message instead of a tag; the
        // start/pause button then starts it.
        clickRow(tag, R.id.rvAction1, 0);
        assertEquals(tag.getString(R.string.message_tag_game_on), lastToast());
        click(tag, R.id.tvNoVideoStartPause);
        clickRow(tag, R.id.rvAction2, 1); // opponent "Goal"
        clickRow(tag, R.id.rvAction1, 0); // own "Shot" has children
        assertEquals(View.VISIBLE, tag.findViewById(R.id.rlActionChildren).getVisibility());
        clickRow(tag, R.id.rvActionMore, 0); // "On target", then the player
        assertEquals(View.VISIBLE, tag.findViewById(R.id.rlSelectPlayer).getVisibility());
        // Row 1 of the player list is the player the shot is credited to.
        clickRow(tag, R.id.rvSelectPlayer, 1);
        assertEquals(tag.getString(R.string.message_added_tagged_event, "Shot, On target"), lastToast());
        clickRow(tag, R.id.rvAction1, 3); // own "Foul", tagged by mistake
        clickRow(tag, R.id.rvSelectPlayer, 1);
        // Possession goes to the own side for 30 seconds and to the opponent for 30, giving the
        // 50%, 0%, 50% split asserted below.
        click(tag, R.id.rbBPHome);
        clockOn(tag, 30);
        click(tag, R.id.rbBPAway);
        clockOn(tag, 30);
        assertEquals("Own 50% Neutral 0% Opponent 50%", text(tag, R.id.rbBPHome) + " " + text(tag, R.id.rbBPNeutral) + " " + text(tag, R.id.rbBPAway));

        click(tag, R.id.ibTaggedList);
        assertEquals("Goal | Shot, On target | Foul | ", rowTexts(list(tag, R.id.rvTaggedEvents), R.id.tv_name));
        // a long press asks before it deletes a tagged event
        list(tag, R.id.rvTaggedEvents).findViewHolderForAdapterPosition(2).itemView.performLongClick();
        // Cancelling keeps all three rows; confirming removes the third, "Foul".
        clickInDialog(tag, "DConfirm", R.id.btnCancel);
        assertEquals(3, rows(tag, R.id.rvTaggedEvents));
        list(tag, R.id.rvTaggedEvents).findViewHolderForAdapterPosition(2).itemView.performLongClick();
        clickInDialog(tag, "DConfirm", R.id.btnConfirm);
        assertEquals("Goal | Shot, On target | ", rowTexts(list(tag, R.id.rvTaggedEvents), R.id.tv_name));
        assertTrue(!tag.isFinishing());
        // The away filter leaves only the opponent's goal, one row; the All button brings the full
        // list back.
        click(tag, R.id.rbTEAway);
        assertEquals(1, rows(tag, R.id.rvTaggedEvents));
        click(tag, R.id.rbTEAll);
        click(tag, R.id.ibTaggedList);

        // player statuses: the stand-in Firestore has no document for the manager, so MANUAL
        click(tag, R.id.ibPlayerStatuses);
        // next checks that the statuses screen was the one started.
        next(tag, PlayersStatusesActivity.class);

        // settings: statistics, share, switch sides
        click(tag, R.id.rlSettings);
        clickInDialog(tag, "DialogSettings", R.id.tvOption1);
        RecyclerView statistics = list(next(tag, MatchStatisticsActivity.class), R.id.rvStatistics);
        // Statistics group by side with a header per group, each action with its count; the
        // deleted foul is not counted.
        assertEquals("Own team Shot, On target 1 | Opponent Goal 1 | ", rowTexts(statistics, R.id.tvHeader, R.id.tvName, R.id.tvRepeatCount));
        click(tag, R.id.rlSettings);
        clickInDialog(tag, "DialogSettings", R.id.tvOption2);
        next(tag, ShareSelectTeamActivity.class);
        click(tag, R.id.rlSettings);
        clickInDialog(tag, "DialogSettings", R.id.tvOption3);
        // Option 3 switches sides, so the first actions column now carries the opponent's title.
        assertEquals(tag.getString(R.string.formation_title_opponent), ((TextView) tag.findViewById(R.id.tvActionsTitle1)).getText().toString());

        // leaving asks first; confirming saves
        tag.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) tag.getSupportFragmentManager().findFragmentByTag("DConfirm");
        assertEquals(tag.getString(R.string.message_changes_lost), ((TextView) confirm.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        // Nothing reaches the server before the confirmation; afterwards match 2 has the two
        // remaining events and a possessions entry.
        assertEquals(0, savedActions("2").size());
        clickInDialog(tag, "DConfirm", R.id.btnConfirm);
        waitFor("saved", tag::isFinishing);
        screen.pause().stop().destroy();
        assertEquals(2, savedActions("2").size());
        assertTrue(StandInServer.state().getAsJsonObject("possessions").has("2"));

        // reopening shows the saved events, with nothing left to save
        screen = openMatch("Northside United");
        tag = screen.get();
        // Reopened with nothing changed, the done button stays hidden.
        assertEquals(View.GONE, tag.findViewById(R.id.rlDone).getVisibility());
        click(tag, R.id.ibTaggedList);
        assertEquals(2, rows(tag, R.id.rvTaggedEvents));
        screen.pause().stop().destroy();

        // match 1 has a video: a tap on a tagged event seeks to it, a new tag takes the video's time
        screen = openMatch("Harbour FC");
        TagActivity video = screen.get();
        VideoView vv = video.findViewById(R.id.vvVideo);
        // The prepared listener is called by hand so the video counts as prepared.
        shadowOf(vv).getOnPreparedListener().onPrepared(new MediaPlayer());
        click(video, R.id.ibTaggedList);
        assertEquals(2, rows(video, R.id.rvTaggedEvents));
        clickRow(video, R.id.rvTaggedEvents, 0);
        // The first tagged event of match 1 is at 5:12, so tapping it seeks the video to 312000
        // ms.
        assertEquals(312000, vv.getCurrentPosition());
        click(video, R.id.ibTaggedList);
        clickRow(video, R.id.rvAction2, 2); // opponent "Foul"
        MatchesJobsTest.answerWhileAway(screen, () -> click(video, R.id.rlDone));
        waitFor("saved", video::isFinishing);
        screen.pause().stop().destroy();
        assertEquals(3, savedActions("1").size());
        // The new foul, the third saved action, takes matchtime 312, the video position in
        // seconds.
        assertEquals(312, savedActions("1").get(2).getAsJsonObject().get("matchtime").getAsInt());
    }

    @Test
    public void refusedSaveShowsTheServersReason() {
        loginManager();
        ActivityController<TagActivity> screen = openMatch("Northside United");
        TagActivity tag = screen.get();
        click(tag, R.id.tvNoVideoStartPause);
        clickRow(tag, R.id.rvAction2, 1); // opponent "Goal"
        // Removing index 1 deletes match 2 so the save is refused; the toast must show the
        // server's message and the screen must stay open.
        StandInServer.state().getAsJsonArray("matches").remove(1); // match 2, deleted meanwhile
        click(tag, R.id.rlDone);
        MatchesJobsTest.answered();
        assertEquals("Unknown match or training: 2", lastToast());
        assertTrue(!tag.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void recreatedVideoScreenKeepsTheTimeSoughtBackTo() {
        loginManager();
        ActivityController<TagActivity> screen = openMatch("Harbour FC");
        TagActivity video = screen.get();
        shadowOf((VideoView) video.findViewById(R.id.vvVideo)).getOnPreparedListener().onPrepared(new MediaPlayer());
        click(video, R.id.ibTaggedList);
        // The second tagged event sits at 24:20; pausing and resuming moves the kept match time
        // there.
        clickRow(video, R.id.rvTaggedEvents, 1); // at 24:20
        screen.pause().resume(); // the match time kept for the match moves on to it
        clickRow(video, R.id.rvTaggedEvents, 0); // back to 5:12
        // After seeking back to 5:12, recreation must show 312000 ms in tvCurrentTime rather than
        // 24:20.
        screen.recreate();
        assertEquals(Utils.formatMillis(312000L), text(screen.get(), R.id.tvCurrentTime));
        screen.pause().stop().destroy();
    }
}
