/*
 * Tests the player-status flows against the server state that StandInServer holds. The flows
 * covered are choosing a status from the manual list, scanning a player's QR code given to
 * StandInCamera, showing a player's own QR code, the status screen after recreation and a refused
 * push, and the no-photo label. Most tests log in as manager, start a screen with the extras from
 * statusesIntent and pick a status through pickFirstStatus. They then look up the pushed entry
 * under player_statuses by match id and player id through serverStatus. The photo helpers clear
 * Picasso's memory and advance the main looper's clock so that image loads finish.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.velnevel.android2.activities.PlayerQrActivity;
import com.velnevel.android2.activities.PlayerQrScanActivity;
import com.velnevel.android2.activities.PlayerQrStatusActivity;
import com.velnevel.android2.activities.PlayersStatusesActivity;
import com.velnevel.android2.activities.TagActivity;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.utils.PlayerQrUtils;

import net.glxn.qrgen.android.QRCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.camera.StandInCamera;
import standin.server.StandInServer;

/** Player statuses: the manual list, the QR scanner and the player's own QR code. */
@RunWith(AndroidJUnit4.class)
public class StatusesJobsTest extends AppTestBase {

    /**
     * Fills the extras the status screens read: the players of team 1 from UserData, not a
     * training, and match id 2. A caller needing another match puts EXTRA_MATCH_TRAINING_ID again,
     * which replaces this value under the same key.
     */
    private static Intent statusesIntent(Class<?> screen) {
        ArrayList<Player> players = UserData.getInstance(context()).getPlayersByTeamId(1L);
        return new Intent(context(), screen).putExtra("EXTRA_IS_TRAINING", false).putParcelableArrayListExtra("EXTRA_PLAYERS", players)
                .putExtra("EXTRA_TEAM_ID", 1L).putExtra("EXTRA_MATCH_TRAINING_ID", 2L);
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out in a 1000 by 3000 pixel box so the RecyclerView binds
        // child views; getChildAt returns null for an index with no child, so without the layout
        // the lookup fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    /** Picks the first status in the statuses dialog the activity shows. */
    private static void pickFirstStatus(FragmentActivity activity) {
        // Idles the main looper first so the dialog shown by the preceding click is committed;
        // before that, findFragmentByTag returns null and the cast dialog has no view.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DPlayerStatuses");
        row(dialog.getView().findViewById(R.id.rvStatuses), 0).findViewById(R.id.tvStatus).performClick();
    }

    /**
     * Both ids are string keys, so serverStatus("2", "2") is match 2, player 2; the result is null
     * when the match or the player has no entry yet.
     */
    private static JsonObject serverStatus(String match, String player) {
        JsonObject statuses = StandInServer.state().getAsJsonObject("player_statuses").getAsJsonObject(match);
        return statuses != null ? statuses.getAsJsonObject(player) : null;
    }

    @Test
    public void manualListPushesTheChosenStatus() {
        loginManager();
        PlayersStatusesActivity screen = start(PlayersStatusesActivity.class, statusesIntent(PlayersStatusesActivity.class));
        // Row 1 is the second player of team 1, whose status later lands under player id 2;
        // tapping its root opens the statuses dialog.
        row(screen.findViewById(R.id.rvPlayers), 1).findViewById(R.id.rlRoot).performClick();
        pickFirstStatus(screen);
        // The push finishes after the click returns, so the test waits for the entry; the first
        // status in the dialog carries status_id 1 and the name "Present", as the asserts below
        // expect.
        waitFor("status pushed", () -> serverStatus("2", "2") != null);
        assertEquals(1, serverStatus("2", "2").get("status_id").getAsInt());
        // The result intent returns the players list with the chosen status set on the tapped
        // player, at the same index 1.
        ArrayList<Player> returned = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("EXTRA_PLAYERS");
        assertEquals("Present", returned.get(1).getPlayerStatus().getName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // room for the tagging screen's actions
    public void scannedCodeOfAKnownPlayerOpensItsStatusScreen() {
        loginManager();
        // The camera picture is a 300 by 300 QR bitmap of buildQrPayload(3L, 1L), whose status is
        // later read under player 3.
        StandInCamera.setPicture(QRCode.from(new PlayerQrUtils().buildQrPayload(3L, 1L)).withSize(300, 300).bitmap());
        // match 1, where the player was late, as the tagging screen read it from the server
        TaggingJobsTest.openMatch("Harbour FC").pause().stop().destroy();
        // The intent keeps the statusesIntent extras but puts match id 1, so the scanned status is
        // pushed for match 1.
        PlayerQrScanActivity scanner = start(PlayerQrScanActivity.class, statusesIntent(PlayerQrScanActivity.class).putExtra("EXTRA_MATCH_TRAINING_ID", 1L));
        // Idling lets the scanner read the picture and start the status screen that next then
        // picks up from the scanner.
        shadowOf(Looper.getMainLooper()).idle();
        PlayerQrStatusActivity status = next(scanner, PlayerQrStatusActivity.class);
        pickFirstStatus(status);
        // The status screen finishing is taken as the sign that the push went through.
        waitFor("status pushed", status::isFinishing);
        assertEquals(1, serverStatus("1", "3").get("status_id").getAsInt());

        // the tagging screen keeps the scanned status when it saves
        ActivityController<TagActivity> tagging = TaggingJobsTest.openMatch("Harbour FC");
        TagActivity tag = tagging.get();
        // Calling the VideoView's prepared listener with a new MediaPlayer makes the screen handle
        // the video as prepared before actions are tagged.
        shadowOf((VideoView) tag.findViewById(R.id.vvVideo)).getOnPreparedListener().onPrepared(new MediaPlayer());
        TaggingJobsTest.clickRow(tag, R.id.rvAction2, 1); // opponent "Goal"
        TaggingJobsTest.click(tag, R.id.rlDone);
        waitFor("saved", tag::isFinishing);
        tagging.pause().stop().destroy();
        // Saving the tagging screen must leave the scanned status for player 3 in match 1 at
        // status_id 1.
        assertEquals(1, serverStatus("1", "3").get("status_id").getAsInt());
    }

    @Test
    public void unknownOrMalformedCodeIsRefused() {
        loginManager();
        // Two refused codes in one loop: a valid payload for player 99, not in the team, and text
        // that is no player payload; each gets a fresh scanner and must give the unknown-QR toast
        // and start nothing.
        for (String code : new String[] {new PlayerQrUtils().buildQrPayload(99L, 1L), "not a player code"}) {
            StandInCamera.setPicture(QRCode.from(code).withSize(300, 300).bitmap());
            PlayerQrScanActivity scanner = start(PlayerQrScanActivity.class, statusesIntent(PlayerQrScanActivity.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(scanner.getString(R.string.error_unknown_qr), lastToast());
            assertNull(shadowOf(scanner).getNextStartedActivity());
        }
    }

    @Test
    public void playersQrCodeDecodesBackToThePlayer() throws Exception {
        loginManager();
        PlayerQrActivity screen = start(PlayerQrActivity.class, new Intent(context(), PlayerQrActivity.class).putExtra("EXTRA_PLAYER_ID", 2L));
        // Reads the shown bitmap back and decodes it with ZXing: getPixels copies ARGB pixels row
        // by row with stride equal to the width, RGBLuminanceSource turns them into luminance,
        // HybridBinarizer thresholds them, and MultiFormatReader finds the code.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivQr)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text must give back player 2, the EXTRA_PLAYER_ID the screen was started
        // with.
        assertEquals(Long.valueOf(2), new PlayerQrUtils().decodeQrInfo(text).getPlayerId());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void qrStatusScreenOffersTheStatusesAfterRecreationAndARefusedPush() {
        loginManager();
        // setup().recreate() destroys and rebuilds the activity once, so the status dialog below
        // comes from the recreated instance.
        ActivityController<PlayerQrStatusActivity> screen = Robolectric.buildActivity(PlayerQrStatusActivity.class, new Intent(context(), PlayerQrStatusActivity.class)
                .putExtra("EXTRA_IS_TRAINING", false).putExtra("EXTRA_PLAYER_ID", 3L).putExtra("EXTRA_MATCH_TRAINING_ID", 1L)).setup().recreate();
        // Removing element 0 of matches, match 1, makes the push refused; the element is kept and
        // added back before the second pick.
        JsonElement match = StandInServer.state().getAsJsonArray("matches").remove(0); // match 1, deleted meanwhile
        synchronized (StandInServer.class) { // refused while the user is away
            pickFirstStatus(screen.get());
            screen.pause().stop();
        }
        // The refusal must still surface as the default error toast though it arrives while the
        // screen is stopped.
        waitFor("refused", () -> screen.get().getString(R.string.error_default_message).equals(lastToast()));
        // After restart and resume the wait dialog tagged DialogWait.TAG must be gone, so the
        // screen is not left waiting on the refused push.
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(DialogWait.TAG));
        // JsonArray.add appends, so match 1 comes back at the end of the array rather than at
        // index 0.
        StandInServer.state().getAsJsonArray("matches").add(match);
        pickFirstStatus(screen.get());
        waitFor("status pushed", screen.get()::isFinishing);
        assertEquals(1, serverStatus("1", "3").get("status_id").getAsInt());
        screen.pause().stop().destroy();
    }

    /** Empties Picasso's memory, as on a fresh start, so that the photos load as the first time. */
    static void forgetPhotos() throws Exception {
        // Reaches the declared field cache of the Picasso singleton by reflection and clears it;
        // otherwise a bitmap kept from an earlier load would be reused and the first-load path
        // would not run.
        Field cache = Picasso.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Cache) cache.get(Picasso.get())).clear();
    }

    /** Waits as the clock runs, since Picasso hands its loads over in timed batches. */
    static void waitForPhotos(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each check advances the main looper's clock by 50 ms first, so messages Picasso
            // posted for later run; a plain idle runs only messages already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the row's photo is loaded with its no-photo label showing. */
    static void waitForNoPhotoLabel(View row) {
        // A row counts as done only when ivPhoto has a drawable and tvNoPhoto is visible together.
        waitForPhotos("photo loaded, label shown", () -> ((ImageView) row.findViewById(R.id.ivPhoto)).getDrawable() != null
                && row.findViewById(R.id.tvNoPhoto).getVisibility() == View.VISIBLE);
    }

    @Test
    public void playersWithoutAPhotoShowTheNoPhotoLabel() throws Exception {
        loginManager();
        // first the server has no picture at the players' photo address, then they have no photo
        for (String photo : new String[] {System.getProperty("velnevel.api.url") + "photos/none.jpg", null}) {
            Intent intent = statusesIntent(PlayersStatusesActivity.class);
            ArrayList<Player> players = intent.getParcelableArrayListExtra("EXTRA_PLAYERS");
            for (Player player : players) player.setPhoto(photo);
            // Cleared each round so the second round's rows do not take bitmaps loaded in the
            // first.
            forgetPhotos();
            RecyclerView list = start(PlayersStatusesActivity.class, intent).findViewById(R.id.rvPlayers);
            for (int i = 0; i < players.size(); i++) waitForNoPhotoLabel(row(list, i));
        }
    }

    @Test
    public void eachStatusesDialogAnswersItsOwnScreen() {
        loginManager();
        // Two instances each open a dialog, the first on row 1 (player 2), the second on row 2
        // (player 3); a pick in the first screen's dialog must push only player 2.
        PlayersStatusesActivity first = start(PlayersStatusesActivity.class, statusesIntent(PlayersStatusesActivity.class));
        row(first.findViewById(R.id.rvPlayers), 1).findViewById(R.id.rlRoot).performClick();
        PlayersStatusesActivity second = start(PlayersStatusesActivity.class, statusesIntent(PlayersStatusesActivity.class));
        row(second.findViewById(R.id.rvPlayers), 2).findViewById(R.id.rlRoot).performClick();
        pickFirstStatus(first);
        // Waiting on either entry catches a push that reached the wrong player as well as the
        // right one.
        waitFor("status pushed", () -> serverStatus("2", "2") != null || serverStatus("2", "3") != null);
        assertNull(serverStatus("2", "3"));
    }
}
