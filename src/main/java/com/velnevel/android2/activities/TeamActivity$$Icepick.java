/*
 * Saves TeamActivity's team and its player-added flag into a Bundle and reads them back when the
 * screen is recreated. The Injector.Helper stores each value under its field name and uses
 * BUNDLERS for lookups. save runs the parent injector before writing these two values; restore
 * reads them before handing the Bundle on to the parent.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import com.velnevel.android2.model.Team;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TeamActivity$$Icepick<T extends com.velnevel.android2.activities.TeamActivity> extends Injector.Object<T> {
    // injectorId = com.velnevel.android2.activities.TeamActivity$$Icepick.

    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final Injector.Helper injectorHelper = new Injector.Helper("com.velnevel.android2.activities.TeamActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle on first creation leaves both fields at their initial values and skips the
        // parent restore as well.
        if (state == null) {
            return;
        }
        target.mTeam = (Team) injectorHelper.getParcelable(state, "mTeam");
        target.mPlayerAdded = injectorHelper.getBoolean(state, "mPlayerAdded");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        injectorHelper.putParcelable(state, "mTeam", target.mTeam);
        injectorHelper.putBoolean(state, "mPlayerAdded", target.mPlayerAdded);
    }
}
