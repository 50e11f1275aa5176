/*
 * Looks up the player screen's views in the given root and writes them into the activity's fields.
 * It wires six clickable views to the activity's handlers: the two date fields, the two toolbar
 * items, and the email and phone rows. The clickable views are also held here so that unbind can
 * remove their listeners. Unbind may run only once and nulls every activity field set here.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.velnevel.android2.widgets.SquareRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

/**
 * Binds the activity's views and its handlers, and clears them again on unbind.
 */
public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind checks it and throws.
   */
  private PlayerActivity target;

  /**
   * Each view field below exists only so that unbind can detach the listener set on that view.
   */
  private View dateFromView;

  private View dateToView;

  private View playerInfoView;

  private View playerInfoEmailView;

  private View playerInfoPhoneNumberView;

  private View playerQrView;

  /**
   * Lookups run in order, and a missing required view throws partway, so fields set before it stay
   * assigned.
   */
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view is of another type; the quoted text
    // names the field or method in that error.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
    target.bnMain = Utils.findRequiredViewAsType(source, R.id.bnMain, "field 'bnMain'", AHBottomNavigation.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    target.tvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tvNoPhoto, "field 'tvNoPhoto'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.rgTabs = Utils.findRequiredViewAsType(source, R.id.rgTabs, "field 'rgTabs'", RadioGroup.class);
    target.rbTabMatch = Utils.findRequiredViewAsType(source, R.id.rbTabMatch, "field 'rbTabMatch'", RadioButton.class);
    target.rbTabTraining = Utils.findRequiredViewAsType(source, R.id.rbTabTraining, "field 'rbTabTraining'", RadioButton.class);
    target.rbTabTests = Utils.findRequiredViewAsType(source, R.id.rbTabTests, "field 'rbTabTests'", RadioButton.class);
    target.rvMatch = Utils.findRequiredViewAsType(source, R.id.rvMatch, "field 'rvMatch'", RecyclerView.class);
    target.rvTraining = Utils.findRequiredViewAsType(source, R.id.rvTraining, "field 'rvTraining'", RecyclerView.class);
    target.rvTests = Utils.findRequiredViewAsType(source, R.id.rvTests, "field 'rvTests'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    // The date fields get both a field and a click handler. The view is found first without a
    // type, then cast for the field, so the same view also receives the listener.
    view = Utils.findRequiredView(source, R.id.tvDateFrom, "field 'tvDateFrom' and method 'onClickDateFrom'");
    target.tvDateFrom = Utils.castView(view, R.id.tvDateFrom, "field 'tvDateFrom'", TextView.class);
    dateFromView = view;
    // Debouncing ignores further clicks until the listener re-enables itself on the main thread,
    // so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDateFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateTo, "field 'tvDateTo' and method 'onClickDateTo'");
    target.tvDateTo = Utils.castView(view, R.id.tvDateTo, "field 'tvDateTo'", TextView.class);
    dateToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDateTo();
      }
    });
    target.tvDataTitle = Utils.findRequiredViewAsType(source, R.id.tvDataTitle, "field 'tvDataTitle'", TextView.class);
    target.tvBirthDate = Utils.findRequiredViewAsType(source, R.id.tvBirthDate, "field 'tvBirthDate'", TextView.class);
    // The two toolbar items follow the same pattern: the field gets the cast view and the listener
    // calls the matching handler.
    view = Utils.findRequiredView(source, R.id.rlToolbarPlayerInfo, "field 'rlToolbarPlayerInfo' and method 'onClickPlayerInfo'");
    target.rlToolbarPlayerInfo = Utils.castView(view, R.id.rlToolbarPlayerInfo, "field 'rlToolbarPlayerInfo'", RelativeLayout.class);
    playerInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayerInfo();
      }
    });
    // Each listener calls the activity method through the final target captured by the
    // constructor.
    view = Utils.findRequiredView(source, R.id.rlToolbarPlayerQr, "field 'rlToolbarPlayerQr' and method 'onClickPlayerQr'");
    target.rlToolbarPlayerQr = Utils.castView(view, R.id.rlToolbarPlayerQr, "field 'rlToolbarPlayerQr'", RelativeLayout.class);
    playerQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayerQr();
      }
    });
    target.rlPlayerInfo = Utils.findRequiredViewAsType(source, R.id.rlPlayerInfo, "field 'rlPlayerInfo'", RelativeLayout.class);
    target.svPlayerInfo = Utils.findRequiredViewAsType(source, R.id.svPlayerInfo, "field 'svPlayerInfo'", ScrollView.class);
    target.tvPlayerInfoPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPlayerInfoPhoneNumber, "field 'tvPlayerInfoPhoneNumber'", TextView.class);
    target.tvPlayerInfoEmail = Utils.findRequiredViewAsType(source, R.id.tvPlayerInfoEmail, "field 'tvPlayerInfoEmail'", TextView.class);
    target.tvPlayerInfoDescription = Utils.findRequiredViewAsType(source, R.id.tvPlayerInfoDescription, "field 'tvPlayerInfoDescription'", TextView.class);
    // srl is looked up as SquareRelativeLayout, so a view of another class under that id fails the
    // lookup.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SquareRelativeLayout.class);
    // The email and phone rows have handlers but no activity field, so they are found without a
    // cast and held only here.
    view = Utils.findRequiredView(source, R.id.llPlayerInfoEmail, "method 'onClickPlayerInfoEmail'");
    playerInfoEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayerInfoEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPlayerInfoPhoneNumber, "method 'onClickPlayerInfoPhoneNumber'");
    playerInfoPhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayerInfoPhoneNumber();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so that the field can be nulled first while the activity fields are still
    // cleared through it.
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is nulled here, so the activity holds no bound
    // views after unbind.
    target.clRoot = null;
    target.bnMain = null;
    target.ivPlayer = null;
    target.tvNoPhoto = null;
    target.tvNumber = null;
    target.tvPosition = null;
    target.rgTabs = null;
    target.rbTabMatch = null;
    target.rbTabTraining = null;
    target.rbTabTests = null;
    target.rvMatch = null;
    target.rvTraining = null;
    target.rvTests = null;
    target.tvNoData = null;
    target.rlLoading = null;
    target.tvDateFrom = null;
    target.tvDateTo = null;
    target.tvDataTitle = null;
    target.tvBirthDate = null;
    target.rlToolbarPlayerInfo = null;
    target.rlToolbarPlayerQr = null;
    target.rlPlayerInfo = null;
    target.svPlayerInfo = null;
    target.tvPlayerInfoPhoneNumber = null;
    target.tvPlayerInfoEmail = null;
    target.tvPlayerInfoDescription = null;
    target.srl = null;

    // Listeners are removed through the views held here, which stay reachable after the activity's
    // fields are cleared.
    dateFromView.setOnClickListener(null);
    dateFromView = null;
    dateToView.setOnClickListener(null);
    dateToView = null;
    playerInfoView.setOnClickListener(null);
    playerInfoView = null;
    playerInfoEmailView.setOnClickListener(null);
    playerInfoEmailView = null;
    playerInfoPhoneNumberView.setOnClickListener(null);
    playerInfoPhoneNumberView = null;
    playerQrView.setOnClickListener(null);
    playerQrView = null;
  }
}
