/*
 * Exercises the matches and trainings pages of MainActivity and the screens they open, under
 * Robolectric with the StandInServer state as the backend. It covers listing, searching,
 * pull-to-refresh, creating an event, swipe-to-delete, and answers that arrive while a screen is
 * paused. rows and row read a RecyclerView, drag feeds a touch gesture, and searchOf finds a
 * page's search field. answered waits out queued background tasks, and searchOf and answered are
 * also used by other test classes. Tests that let an answer land while the screen is away hold the
 * StandInServer class lock around the request and the pause, then call answered before resuming.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnevel.android2.activities.CreateEventActivity;
import com.velnevel.android2.activities.MainActivity;
import com.velnevel.android2.activities.SelectMatchTypeActivity;
import com.velnevel.android2.activities.SelectTeamActivity;
import com.velnevel.android2.model.MatchTraining;
import com.velnevel.android2.widgets.CustomSwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.server.StandInServer;

@RunWith(AndroidJUnit4.class)
public class MatchesJobsTest extends AppTestBase {

    /**
     * Returns -1 while the list has no adapter, so a wait for a count such as 3 or 0 cannot pass
     * before the adapter is set.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Idling first lets pending layout run so the holder exists; for a position that is not
        // laid out findViewHolderForAdapterPosition returns null and this line throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the first row of a picker and hands its result back to the screen that opened it. */
    private static void pick(Activity from, Class<? extends Activity> picker, int listId, int clickId) {
        // Peeked rather than taken, because receiveResult needs the original request intent to
        // match its request code.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity opened = next(from, picker);
        row(opened.findViewById(listId), 0).findViewById(clickId).performClick();
        ShadowActivity shadow = shadowOf(opened);
        // Tapping the row must finish the picker with a result, which is then delivered to the
        // opener directly.
        assertTrue(opened.isFinishing());
        shadowOf(from).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** A finger drawn from (x, y) by (dx, dy) in ten steps, then lifted; animations run out. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        // Each of the ten moves comes 20 ms after the last and covers a tenth of the way, and the
        // lift comes 20 ms after the final move. For dx -300 the x steps by -30 until it reaches x
        // - 300.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Two seconds of looper time let any settle or scroll animation the gesture started run to
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Swipes the first row away and confirms; the new first row opens its own event, and a search
     * brings the deleted one no more.
     */
    private static void deleteFirstThenOpenNext(MainActivity main, RecyclerView list, int yesId, int rowId, int searchId) {
        // The count before the swipe is the baseline for the deletion wait and for the final
        // search check.
        int count = rows(list);
        View swiped = row(list, 0);
        // Starting at x 300, drags 300 pixels left along the vertical middle of the first row,
        // which exposes the confirm button tapped next.
        drag(list, 300, swiped.getTop() + swiped.getHeight() / 2f, -300, 0);
        View yes = row(list, 0).findViewById(yesId);
        yes.performClick();
        waitFor("deleted", () -> rows(list) == count - 1);
        yes.performClick(); // a second tap on the row on its way out does nothing
        // The new first row's name is read after the deletion. Opening that row must pass an event
        // in EXTRA_MATCH whose opposing team ends that name.
        String next = text(row(list, 0), R.id.tvName);
        row(list, 0).findViewById(rowId).performClick();
        MatchTraining opened = shadowOf(main).getNextStartedActivity().getParcelableExtra("EXTRA_MATCH");
        assertTrue(next + " opened " + opened.getOpposingTeam(), next.endsWith(opened.getOpposingTeam()));
        // Typing and clearing a query rebuilds the filtered list. The deleted event must not come
        // back, so count - 1 rows remain.
        searchOf(list, searchId).setText("s");
        searchOf(list, searchId).setText("");
        assertEquals(count - 1, rows(list));
    }

    /** The search field on the page of the list. */
    static EditText searchOf(View list, int searchId) {
        // Climbs from the list through its parents until one contains the field, so some ancestor
        // of the list must hold it.
        View page = list;
        while (page.findViewById(searchId) == null) page = (View) page.getParent();
        return page.findViewById(searchId);
    }

    /** The opposing teams (a training's title) of the server's matches or trainings. */
    private static String serverEvents(String list) {
        // Each name is followed by ';'. So on a result like "A;B;", contains("B;") tests for a
        // name ending there rather than just any substring.
        StringBuilder names = new StringBuilder();
        for (Object event : StandInServer.state().getAsJsonArray(list)) {
            names.append(((JsonObject) event).get("opposing_team").getAsString()).append(';');
        }
        return names.toString();
    }

    /** Runs the main looper until the background tasks started so far have handed back their results. */
    static void answered() {
        // SERIAL_EXECUTOR runs tasks one at a time in queue order, so this marker runs only after
        // every task already queued there has finished. Idling the main looper then delivers their
        // results, such as onPostExecute.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor("answers", done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request and leaves the screen before the answer comes; the user returns once it has. */
    static void answerWhileAway(ActivityController<?> screen, Runnable request) {
        // The request is sent and the screen paused while this thread holds the StandInServer
        // class lock. The tests' comments rely on the server answering only after the lock is
        // released, so the answer reaches a paused screen.
        synchronized (StandInServer.class) {
            request.run();
            screen.pause();
        }
        answered();
        screen.resume();
    }

    @Test
    public void listSearchRefreshCreateAndDeleteEvents() throws Exception {
        loginManager();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView matches = main.findViewById(R.id.rv_matches);
        // Waits for the three matches the server state starts with.
        waitFor("matches", () -> rows(matches) == 3);
        // The time column must show digits and dashes, a comma and a space, then digits and
        // colons. The text itself is the failure message.
        assertTrue(text(row(matches, 0), R.id.tvTime), text(row(matches, 0), R.id.tvTime).matches("[-\\d]+, [:\\d]+"));

        ((EditText) main.findViewById(R.id.et_search)).setText("HARBOUR");
        // Exactly one row passes the HARBOUR filter, and clearing the field restores the full
        // list.
        assertEquals(1, rows(matches));
        ((EditText) main.findViewById(R.id.et_search)).setText("");

        // a match added on the server shows after a swipe refresh
        StandInServer.state().getAsJsonArray("matches").add(new JsonParser().parse(
                "{\"id\": 9, \"team_id\": 2, \"type\": \"2\", \"opposing_team\": \"Valley Town\", \"date\": \"2024-10-01\", \"time\": \"10:00\"}"));
        CustomSwipeRefreshLayout refresh = main.findViewById(R.id.srl_matches);
        // A 400-pixel pull down from near the top of the layout starts the refresh gesture.
        drag(refresh, 100, 20, 0, 400);
        // Robolectric runs view animations but never calls View.onAnimationEnd (robolectric#5375),
        // where the spinner of a pulled SwipeRefreshLayout tells its listener: it is called here
        View spinner = refresh.getChildAt(0) == matches ? refresh.getChildAt(1) : refresh.getChildAt(0);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Four rows means the three from before plus the one just added, and the spinner must have
        // stopped.
        waitFor("refreshed", () -> rows(matches) == 4 && !refresh.isRefreshing());

        // a training is created from the trainings page
        ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(1).performClick();
        RecyclerView trainings = main.findViewById(R.id.rv_trainings);
        waitFor("trainings", () -> rows(trainings) == 2);
        assertTrue(text(row(trainings, 0), R.id.tvTime), text(row(trainings, 0), R.id.tvTime).matches("[-\\d]+, [:\\d]+"));
        main.findViewById(R.id.ibAdd).performClick();
        // The create screen is opened for a result, and its intent is kept so the result can be
        // handed back to main afterwards.
        Intent createIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(CreateEventActivity.class.getName(), createIntent.getComponent().getClassName());
        // getNextStartedActivity consumes that start record, and the create screen is built from
        // its intent.
        ActivityController<CreateEventActivity> screen = Robolectric.buildActivity(CreateEventActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        CreateEventActivity create = screen.get();
        create.findViewById(R.id.bSave).performClick();
        // Saving before a team is chosen is refused with a toast.
        assertEquals(create.getString(R.string.choose_a_team), lastToast());
        create.findViewById(R.id.iv_team).performClick();
        pick(create, SelectTeamActivity.class, R.id.rvSelectTeam, R.id.ll_root);
        create.findViewById(R.id.iv_type).performClick();
        pick(create, SelectMatchTypeActivity.class, R.id.rvSelectMatchType, R.id.tv_row_match_type_name);
        ((EditText) create.findViewById(R.id.etTitle)).setText("Set pieces");
        create.findViewById(R.id.iv_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("tagSlideDateTimeDialogFragment");
        ((AlertDialog) picker.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save request goes out and the screen pauses before the answer comes. The screen must
        // still finish once it resumes.
        answerWhileAway(screen, () -> create.findViewById(R.id.bSave).performClick());
        waitFor("event created", create::isFinishing);
        screen.pause().stop().destroy();
        // The result is handed back directly. The trainings list must then hold three rows and the
        // server the new title.
        shadowOf(main).receiveResult(createIntent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals(3, rows(trainings));
        assertTrue(serverEvents("trainings").contains("Set pieces;"));

        // swipe a match left and confirm: gone from the list and the server; then a training
        ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(0).performClick();
        String name = text(row(matches, 0), R.id.tvName);
        // Match rows read as a team, then " vs ", then the opponent. Skipping those four
        // characters leaves the opposing team, which the server must list before the delete and
        // not after.
        String opposing = name.substring(name.indexOf(" vs ") + 4);
        assertTrue(serverEvents("matches").contains(opposing + ";"));
        deleteFirstThenOpenNext(main, matches, R.id.b_delete_yes, R.id.clMatch, R.id.et_search);
        assertFalse(serverEvents("matches").contains(opposing + ";"));
        ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(1).performClick();
        // The trainings page uses its own ids for the confirm button, the row and the search
        // field.
        deleteFirstThenOpenNext(main, trainings, R.id.bDeleteYes, R.id.clTraining, R.id.etSearch);
    }

    /** A pull to refresh on every page, then the screen closed before the reload is due: it doesn't run. */
    @Test
    public void screenClosedRightAfterPullsToRefresh() throws Exception {
        loginManager();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // One refresh layout per bottom-bar page: matches, trainings, stats, shares and teams.
        int[] layouts = {R.id.srl_matches, R.id.csrl_trainings, R.id.fragment_stats_csrl, R.id.csrlShares, R.id.csrlTeams};
        for (int id : layouts) {
            // Each page's own load is waited out before it is pulled.
            waitFor("page loaded", () -> !((CustomSwipeRefreshLayout) main.findViewById(id)).isRefreshing());
            drag(main.findViewById(id), 100, 20, 0, 400);
        }
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int id : layouts) { // the spinners tell their pages (see listSearchRefreshCreateAndDeleteEvents)
            ViewGroup refresh = main.findViewById(id);
            // Here the spinner is the child that is not a RecyclerView, which works for every
            // page's list.
            animationEnd.invoke(refresh.getChildAt(0) instanceof RecyclerView ? refresh.getChildAt(1) : refresh.getChildAt(0));
        }
        // The screen is destroyed before the looper runs on, so any reload the pulls queued comes
        // due after destruction. The test fails if running it throws.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pages whose views are rebuilt (the pager detaches and attaches them) list and search as before. */
    @Test
    public void rebuiltPagesListAndSearchAsBefore() {
        loginManager();
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
        int[] lists = {R.id.rv_matches, R.id.rv_trainings, R.id.fragment_stats_rv, R.id.rvShares, R.id.rvTeams};
        // Expected row counts, in the same order as lists.
        int[] counts = {3, 2, 2, 1, 2};
        for (int i = 0; i < lists.length; i++) {
            // Copied into locals because the lambda can only capture effectively final variables.
            int list = lists[i], count = counts[i];
            waitFor("page listed", () -> rows(main.findViewById(list)) == count);
        }
        FragmentManager pages = main.getSupportFragmentManager();
        for (Fragment page : pages.getFragments()) {
            // Detaching and attaching each page, committed at once, destroys and recreates its
            // views while the fragment itself is kept.
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
        }
        for (int i = 0; i < lists.length; i++) {
            assertEquals(counts[i], rows(main.findViewById(lists[i])));
        }
        RecyclerView matches = main.findViewById(R.id.rv_matches);
        // The no-data label stays hidden because the rebuilt list has rows.
        assertEquals(View.GONE, main.findViewById(R.id.tv_matches_no_data).getVisibility());
        searchOf(matches, R.id.et_search).setText("HARBOUR");
        assertEquals(1, rows(matches));
    }

    /** The screen paused while a match's or training's player statuses load: the answer opens them, and no wait is left. */
    @Test
    public void statusesAnsweredWhilePausedLeaveNoWaitDialog() {
        loginManager();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // Tab 0 is the matches page and tab 1 the trainings page.
        for (int tab = 0; tab < 2; tab++) {
            ((ViewGroup) main.findViewById(R.id.bnMain)).getChildAt(tab).performClick();
            RecyclerView list = main.findViewById(tab == 0 ? R.id.rv_matches : R.id.rv_trainings);
            waitFor("listed", () -> rows(list) > 0);
            synchronized (StandInServer.class) { // the server answers once the screen is paused
                row(list, 0).findViewById(R.id.ivPlayersStatuses).performClick();
                // Idling runs what the tap posted before the pause takes effect.
                shadowOf(Looper.getMainLooper()).idle();
                screen.pause();
            }
            // The statuses screen is started from the answer even though the screen is paused.
            waitFor("statuses opened", () -> shadowOf(main).getNextStartedActivity() != null);
            screen.resume();
            shadowOf(Looper.getMainLooper()).idle();
            // The latest dialog must not still be showing after the resume.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        screen.pause().stop().destroy();
    }

    @Test
    public void twoScreensEachAnswerTheirOwnListTaps() {
        loginManager();
        MainActivity first = start(MainActivity.class, new Intent(context(), MainActivity.class));
        RecyclerView matches = first.findViewById(R.id.rv_matches);
        waitFor("matches", () -> rows(matches) == 3);
        // A second MainActivity loads its own list; filtering it makes its first row differ from
        // the first screen's.
        MainActivity second = start(MainActivity.class, new Intent(context(), MainActivity.class));
        waitFor("matches of the second", () -> rows(second.findViewById(R.id.rv_matches)) == 3);
        ((EditText) second.findViewById(R.id.et_search)).setText("NORTHSIDE");
        String name = text(row(matches, 0), R.id.tvName);
        // The tap on the first screen's row must open that screen's own match, started from the
        // first screen.
        row(matches, 0).findViewById(R.id.clMatch).performClick();
        MatchTraining opened = shadowOf(first).getNextStartedActivity().getParcelableExtra("EXTRA_MATCH");
        assertTrue(name + " opened " + opened.getOpposingTeam(), name.endsWith(opened.getOpposingTeam()));

        // Two picker screens start from one intent, and tapping a row in the first must finish the
        // first.
        Intent pickType = new Intent(context(), SelectMatchTypeActivity.class).putExtra("EXTRA_IS_TRAINING", false);
        SelectMatchTypeActivity types = start(SelectMatchTypeActivity.class, pickType);
        start(SelectMatchTypeActivity.class, pickType);
        row(types.findViewById(R.id.rvSelectMatchType), 0).findViewById(R.id.tv_row_match_type_name).performClick();
        assertTrue(types.isFinishing());
    }
}
