/*
 * Shows a QR code for one player. The id comes from EXTRA_PLAYER_ID, the player from UserData, and
 * the code's text from PlayerQrUtils, built from the id and the current time. The code is drawn as
 * a bitmap under the player's name.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velnevel.android2.R;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.utils.PlayerQrUtils;

import net.glxn.qrgen.android.QRCode;

/**
 * Shows the QR code of the player given in EXTRA_PLAYER_ID, which the manager's scanner reads.
 */
public class PlayerQrActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_qr);
        Toolbar toolbar = findViewById(R.id.toolbar_generic);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // A missing extra gives -1, which both lookups receive like any other id.
        long playerId = getIntent().getLongExtra("EXTRA_PLAYER_ID", -1);
        Player player = UserData.getInstance(this).getPlayerById(playerId);
        // The current time in milliseconds goes into the payload, so the text is built anew each
        // time the screen is created.
        String payload = new PlayerQrUtils().buildQrPayload(playerId, System.currentTimeMillis());
        // Without a player or a payload there is nothing to show, so the screen reports the
        // generic error and closes before drawing.
        if (player == null || payload == null) {
            Toast.makeText(this, getString(R.string.error_default_message), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvPlayerName)).setText(player.getName());
        ((ImageView) findViewById(R.id.ivQr)).setImageBitmap(QRCode.from(payload).withSize(500, 500).bitmap());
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
