/*
 * Checks, away from any screen, the numbers a manager's login leaves in UserData and the totals
 * BallPossession derives from time marks.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.BallPossession;
import com.velnevel.android2.model.PlayerRegistrationType;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.StandInServer;

/** Rules the jobs rest on: the full load's steps, the registration type, possession totals. */
@RunWith(AndroidJUnit4.class)
public class RulesTest extends AppTestBase {

    @Test
    public void managerLoadCountsEveryStepAndReadsTheRegistrationType() {
        loginManager();
        UserData data = UserData.getInstance(context());
        // A full manager load finishes 17 steps with no registration error, and the default
        // manager reads as manual.
        assertEquals(17, data.getFinishedCount());
        assertFalse(data.hasRegistrationError());
        assertEquals(PlayerRegistrationType.MANUAL, data.getPlayerRegistrationType());

        // After a fresh login, manager 1 reads as QR and manager 2 as BOTH.
        StandInServer.state().addProperty("manager_id", 1);
        loginManager();
        assertEquals(PlayerRegistrationType.QR, UserData.getInstance(context()).getPlayerRegistrationType());
        StandInServer.state().addProperty("manager_id", 2);
        loginManager();
        assertEquals(PlayerRegistrationType.BOTH, UserData.getInstance(context()).getPlayerRegistrationType());
    }

    @Test
    public void ballPossessionSumsEachSidesSeconds() {
        BallPossession possession = new BallPossession();
        possession.addBallPossession(30, 2);
        possession.addBallPossession(0, 0);
        possession.addBallPossession(50, 1);
        possession.addBallPossession(60, 0);
        // The marks were added out of time order, so the expected totals hold only if they are
        // taken by time. The 100 closes the last span, giving own 30 + 40 = 70 and opponent 20.
        possession.calculateBallPossessions(100L);
        // own 0-30 and 60-100, opponent 30-50, neutral 50-60
        assertEquals(Long.valueOf(70), possession.getTeamPossession());
        assertEquals(Long.valueOf(20), possession.getOpposingTeamPossession());
    }
}
