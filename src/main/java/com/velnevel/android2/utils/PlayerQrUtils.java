/*
 * Produces and reads the QR payload that identifies a player. buildQrPayload formats a small JSON
 * object with the player id and a timestamp and Base64-encodes it. createQrImageFiles renders that
 * payload for each player into a JPG and returns content URIs through the app's FileProvider.
 * decodeQrInfo reverses the encoding and maps the JSON onto PlayerQrInfo with Gson.
 */
package com.velnevel.android2.utils;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.PlayerQrInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.image.ImageType;

public class PlayerQrUtils {

    /**
     * playerEntries must not be null and must hold Player objects. The returned list can be
     * shorter than the input, because players without an id, and players whose image or URI fails,
     * are skipped.
     */
    public ArrayList createQrImageFiles(Activity activity, Long matchId, ArrayList playerEntries) {
        ArrayList fileUrisArrayList = new ArrayList<>();
        for (Iterator it = playerEntries.iterator(); it.hasNext(); ) {
            Player player = (Player) it.next();
            if (player.getId() == null) {
                continue;
            }
            try {
                // Each player gets its own current time, so payloads made in one pass can differ
                // in timestamp.
                long timestamp = System.currentTimeMillis();
                String playerDataStr = this.buildQrPayload(player.getId(), timestamp);
                // A temp file needs a prefix of three characters or more, so "qr_" always leads.
                String qrPrefixStr = "qr_";
                if (player.getName() != null && player.getName().length() > 0) {
                    // Spaces become underscores so the name can serve as a file-name prefix, for
                    // example "Ann Lee" gives "qr_Ann_Lee_".
                    qrPrefixStr += player.getName().replaceAll(" ", "_") + "_";
                }
                // QRGen writes a 250 by 250 pixel JPG to a temporary file whose name starts with
                // the prefix.
                File qrFile = QRCode.from(playerDataStr).withSize(250, 250).to(ImageType.JPG).file(qrPrefixStr);
                // The authority must match a FileProvider declared for the app; otherwise
                // getUriForFile throws and this player is skipped.
                Uri file = FileProvider.getUriForFile(activity, "com.velnevel.android2.provider", qrFile);
                fileUrisArrayList.add(file);
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return fileUrisArrayList;
    }

    public PlayerQrInfo decodeQrInfo(String qrPayload) {
        PlayerQrInfo playerQrInfo = null;
        // Null or empty input returns null. So do invalid Base64 and JSON that Gson cannot parse,
        // since each step catches its exception.
        if (qrPayload != null && qrPayload.length() > 0) {
            String playerDataStr = null;
            try {
                byte[] encodedBytes = Base64.decode(qrPayload, Base64.DEFAULT);
                playerDataStr = new String(encodedBytes, StandardCharsets.UTF_8);
            }
            catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            if (playerDataStr != null) {
                try {
                    Gson gson = new Gson();
                    playerQrInfo = gson.fromJson(playerDataStr, PlayerQrInfo.class);
                }
                catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return playerQrInfo;
    }

    public String buildQrPayload(Long playerId, Long timestampNow)
    {
        if (playerId == null) {
            // A missing id is encoded as -1.
            playerId = -1L;
        }
        String playerDataStr = null;
        try {
            playerDataStr = String.format(Locale.getDefault(), "{ \"playerId\": %d, \"timestamp\": %d }", playerId, timestampNow);
        }
        catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        String encodedStr = null;
        if (playerDataStr != null && playerDataStr.length() > 0) {
            try {
                byte[] dataBytes = playerDataStr.getBytes(StandardCharsets.UTF_8);
                // For id 7 at time 1000, the text encoded here is { "playerId": 7, "timestamp":
                // 1000 }.
                encodedStr = Base64.encodeToString(dataBytes, Base64.DEFAULT);
            }
            catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return encodedStr;
    }

}
