/*
 * Base for bottom-navigation fragments that play the slide_in_left or slide_out_right animation on
 * rootView; both calls do nothing until rootView is set.
 */
package com.velnevel.android2.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.velnevel.android2.R;

public abstract class BottomNavigationFragment extends Fragment {

    /**
     * Set by subclasses; while it is null, slideIn and slideOut return early.
     */
    public View rootView;


    public void slideIn() {

        if (rootView == null) {
            return;
        }


        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_left);

        rootView.startAnimation(animation);
    }

    public void slideOut() {

        if (rootView == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_right);

        rootView.startAnimation(animation);
    }


    /**
     * Empty hook that subclasses may override.
     */
    public void onNavigationReset() {}
}
