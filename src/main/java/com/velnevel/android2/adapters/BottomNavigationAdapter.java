/*
 * Supplies pager pages from a fragment list filled once in the constructor and tracks which page
 * the pager last made primary. Without compact there are five pages, matches, trainings, stats,
 * shares and profiles; with compact only shares and profiles, so the same position can mean a
 * different page, e.g. position 0 is shares in compact mode.
 */
package com.velnevel.android2.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velnevel.android2.fragments.MatchesFragment;
import com.velnevel.android2.fragments.ProfilesFragment;
import com.velnevel.android2.fragments.SharesFragment;
import com.velnevel.android2.fragments.StatsFragment;
import com.velnevel.android2.fragments.TrainingsFragment;

import java.util.ArrayList;

public class BottomNavigationAdapter extends FragmentPagerAdapter {

	private Fragment currentFragment;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private boolean compact;

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// currentFragment stays null until the pager first calls this, and only changes when a
		// different page becomes primary.
		if (getCurrentFragment() != object)
			currentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Fragment getItem(int pos) {
		// Returns the prebuilt fragment unless instantiateItem has since replaced it with the
		// instance the superclass returned.
		return fragments.get(pos);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After the activity is recreated the pager shows the restored page, not the new one made
		// here, so the list keeps the page actually shown.
		fragments.set(position, (Fragment) super.instantiateItem(container, position));
		return fragments.get(position);
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public BottomNavigationAdapter(FragmentManager fm, boolean compact) {
		super(fm);

		this.compact = compact;

		fragments.clear();

		if (!this.compact) {
			fragments.add(MatchesFragment.newInstance());
			fragments.add(TrainingsFragment.newInstance());
			fragments.add(StatsFragment.newInstance());
		}

		fragments.add(SharesFragment.newInstance());

		fragments.add(ProfilesFragment.newInstance());
	}

}
