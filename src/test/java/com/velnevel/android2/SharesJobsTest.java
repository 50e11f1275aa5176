/*
 * Tests the shares list on the main screen and the share team picker against the JSON state in
 * StandInServer. Each test edits that state first, then logs in and opens the screen, so the lists
 * load the changed data. swipeLeft sends a touch drag across a list row, which openAndDeleteAShare
 * uses to reveal the delete confirmation. The tests check the intents that taps start, the toasts,
 * the row counts and the shares left on the server.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.gson.JsonParser;
import com.velnevel.android2.activities.MainActivity;
import com.velnevel.android2.activities.ShareSelectPlayersActivity;
import com.velnevel.android2.activities.ShareSelectTeamActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

@RunWith(AndroidJUnit4.class)
public class SharesJobsTest extends AppTestBase {

    /** Drags the row to the left across the list, as a finger does. */
    static void swipeLeft(RecyclerView list, View row) {
        // All events share the same down time, as a single gesture requires.
        long down = SystemClock.uptimeMillis();
        // Events go through the row's vertical middle. x starts 10 px inside the right edge; ten
        // moves of width/12 shift it 10/12 of the width left, so on a 1000 px list it ends near
        // 157.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= list.getWidth() / 12f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event comes 110 ms after the down event, 10 ms after the last move.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
        // Two seconds of main-looper time let the swipe animation settle before the caller looks
        // at the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void openAndDeleteAShare() {
        // A second share with its own link is added, so the list holds two rows and the first one
        // is this share.
        StandInServer.state().getAsJsonArray("shares").add(new JsonParser().parse(
                "{\"id\": 2, \"name\": \"Set pieces\", \"object\": \"Match\", \"target\": 2, \"shared_by\": 3, \"url\": \"https://share.teamcoach.example/p8d2w5x1\"}"));
        loginManager();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(3).performClick();
        RecyclerView shares = main.findViewById(R.id.rvShares);
        // StatsJobsTest.rows gives -1 until an adapter is set, so the wait cannot pass before the
        // list is filled.
        waitFor("shares listed", () -> StatsJobsTest.rows(shares) == 2);
        // Idling lets the list lay out its rows before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        View row = shares.getChildAt(0);

        // Tapping the row opens the share's link as an ACTION_VIEW intent.
        row.findViewById(R.id.clRoot).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://share.teamcoach.example/p8d2w5x1", open.getDataString());

        // The swipe reveals the row's delete confirmation, whose parent must then be visible.
        swipeLeft(shares, row);
        View confirm = shares.getChildAt(0).findViewById(R.id.bDeleteYes);
        assertEquals(View.VISIBLE, ((View) confirm.getParent()).getVisibility());
        confirm.performClick();
        // After confirmation both the list and the server drop to one share.
        waitFor("share deleted", () -> StatsJobsTest.rows(shares) == 1);
        // The row is already gone from the list; a second tap must not delete the remaining share,
        // as the server count shows.
        confirm.performClick(); // a second tap on the row on its way out does nothing
        assertEquals(1, StandInServer.state().getAsJsonArray("shares").size());

        // the share left opens itself, and a search doesn't bring the deleted one back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shares.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clRoot).performClick();
        assertEquals("https://share.teamcoach.example/k3v9q2m7", shadowOf(main).getNextStartedActivity().getDataString());
        EditText search = MatchesJobsTest.searchOf(shares, R.id.etSearch);
        // Typing and then clearing a search filters from the kept list, so the deleted share must
        // not reappear.
        search.setText("e");
        search.setText("");
        assertEquals(1, StatsJobsTest.rows(shares));
    }

    /** A share with no link has nothing to open: the tap tells of an error, not of a deletion. */
    @Test
    public void aShareWithoutALinkIsNotReportedDeleted() {
        // The only share loses its link field before the list loads.
        StandInServer.state().getAsJsonArray("shares").get(0).getAsJsonObject().remove("url");
        loginManager();
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(3).performClick();
        RecyclerView shares = main.findViewById(R.id.rvShares);
        waitFor("shares listed", () -> StatsJobsTest.rows(shares) == 1);
        shadowOf(Looper.getMainLooper()).idle();
        shares.getChildAt(0).findViewById(R.id.clRoot).performClick();
        // The tap shows the generic error toast and starts no activity.
        assertEquals(main.getString(R.string.error_generic), lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void singleTeamOpensItsPlayersOnlyOnFirstStart() {
        // Removing the second team leaves the manager with a single team.
        StandInServer.state().getAsJsonArray("teams").remove(1); // a manager with one team
        loginManager();
        ActivityController<ShareSelectTeamActivity> screen = Robolectric.buildActivity(ShareSelectTeamActivity.class, new Intent(context(),
                ShareSelectTeamActivity.class).putExtra("EXTRA_SHARE_OBJECT", "Match").putExtra("EXTRA_SHARE_TARGET", 1L)).setup();
        // With one team the picker skips itself and starts the player picker at once.
        assertEquals(ShareSelectPlayersActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // After recreation no start is queued, so turning the device does not open the player
        // picker a second time.
        screen.recreate();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.pause().stop().destroy();
    }
}
