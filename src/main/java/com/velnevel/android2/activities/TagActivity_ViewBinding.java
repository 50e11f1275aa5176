/*
 * The constructor looks up each view by id in the source root and stores it, cast to its widget
 * type, in the matching TagActivity field. unbind sets the same fields back to null in the same
 * order and drops the target. The constructor and unbind must list the same fields, so a binding
 * added to one has to be added to the other. The bound views stay in the fields only until unbind;
 * after that, TagActivity code that reads them sees null.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

/**
 * Binds the activity's views, and clears them again on unbind.
 */
public class TagActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private TagActivity target;

  /**
   * source must already contain the whole layout: an id that is missing or of another widget type
   * throws during construction, and the fields bound before it stay set.
   */
  public TagActivity_ViewBinding(final TagActivity target, View source) {
    this.target = target;

    // The quoted string is used only in that error message, and it names the field, not the id.
    target.rlDone = Utils.findRequiredViewAsType(source, R.id.rlDone, "field 'rlDone'", RelativeLayout.class);
    target.rlSelectPlayer = Utils.findRequiredViewAsType(source, R.id.rlSelectPlayer, "field 'rlSelectPlayer'", RelativeLayout.class);
    target.rlSettings = Utils.findRequiredViewAsType(source, R.id.rlSettings, "field 'rlSettings'", RelativeLayout.class);
    // Field and id are named differently here and in the next line: tvActions1NoData is bound to
    // tvAction1NoData and tvActions2NoData to tvAction2NoData, so a search by field name will not
    // find the id.
    target.tvActions1NoData = Utils.findRequiredViewAsType(source, R.id.tvAction1NoData, "field 'tvActions1NoData'", TextView.class);
    target.tvActions2NoData = Utils.findRequiredViewAsType(source, R.id.tvAction2NoData, "field 'tvActions2NoData'", TextView.class);
    target.flClickable = Utils.findRequiredViewAsType(source, R.id.flClickable, "field 'flClickable'", FrameLayout.class);
    // The away and home buttons and their group are bound here; rbBPNeutral, the third button, is
    // bound further down.
    target.rbBPAway = Utils.findRequiredViewAsType(source, R.id.rbBPAway, "field 'rbBPAway'", RadioButton.class);
    target.rbBPHome = Utils.findRequiredViewAsType(source, R.id.rbBPHome, "field 'rbBPHome'", RadioButton.class);
    target.rgBallPossession = Utils.findRequiredViewAsType(source, R.id.rgBallPossession, "field 'rgBallPossession'", RadioGroup.class);
    target.rgTaggedEvents = Utils.findRequiredViewAsType(source, R.id.rgTaggedEvents, "field 'rgTaggedEvents'", RadioGroup.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'rlVideo'", RelativeLayout.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rlNoVideo = Utils.findRequiredViewAsType(source, R.id.rlNoVideo, "field 'rlNoVideo'", RelativeLayout.class);
    target.tvNoVideoStartPause = Utils.findRequiredViewAsType(source, R.id.tvNoVideoStartPause, "field 'tvNoVideoStartPause'", TextView.class);
    // vvVideo must be a VideoView in the layout; ivVideo, pbLoading and rlNoVideo are bound as
    // separate views.
    target.vvVideo = Utils.findRequiredViewAsType(source, R.id.vvVideo, "field 'vvVideo'", VideoView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
    target.tvTaggedEventsNoData = Utils.findRequiredViewAsType(source, R.id.tvTaggedEventsNoData, "field 'tvTaggedEventsNoData'", TextView.class);
    target.ibFastForward = Utils.findRequiredViewAsType(source, R.id.ibFastForward, "field 'ibFastForward'", ImageButton.class);
    target.ibFastRewind = Utils.findRequiredViewAsType(source, R.id.ibFastRewind, "field 'ibFastRewind'", ImageButton.class);
    target.ibPlayerStatuses = Utils.findRequiredViewAsType(source, R.id.ibPlayerStatuses, "field 'ibPlayerStatuses'", ImageButton.class);
    target.ibPlayPause = Utils.findRequiredViewAsType(source, R.id.ibPlayPause, "field 'ibPlayPause'", ImageButton.class);
    target.ibTaggedList = Utils.findRequiredViewAsType(source, R.id.ibTaggedList, "field 'ibTaggedList'", ImageButton.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvDone'", TextView.class);
    // tvSelectPlayerSkip is bound to the id tvApproveSelection, so a search by field name will not
    // find it in the layout.
    target.tvSelectPlayerSkip = Utils.findRequiredViewAsType(source, R.id.tvApproveSelection, "field 'tvSelectPlayerSkip'", TextView.class);
    // The field and the id differ in this line and the next: tvActionChildrenCancel uses
    // tvCancelActionMore, and tvActionChildrenSkip uses tvSkipActionMore.
    target.tvActionChildrenCancel = Utils.findRequiredViewAsType(source, R.id.tvCancelActionMore, "field 'tvActionChildrenCancel'", TextView.class);
    target.tvActionChildrenSkip = Utils.findRequiredViewAsType(source, R.id.tvSkipActionMore, "field 'tvActionChildrenSkip'", TextView.class);
    // tvSelectPlayerCancel is bound to the id tvCancelSelectPlayer.
    target.tvSelectPlayerCancel = Utils.findRequiredViewAsType(source, R.id.tvCancelSelectPlayer, "field 'tvSelectPlayerCancel'", TextView.class);
    target.sbVideo = Utils.findRequiredViewAsType(source, R.id.sbVideo, "field 'sbVideo'", SeekBar.class);
    // The three tagged event filter buttons are bound one by one; their group is rgTaggedEvents
    // above.
    target.rbTEAll = Utils.findRequiredViewAsType(source, R.id.rbTEAll, "field 'rbTEAll'", RadioButton.class);
    target.rbTEAway = Utils.findRequiredViewAsType(source, R.id.rbTEAway, "field 'rbTEAway'", RadioButton.class);
    target.rbTEHome = Utils.findRequiredViewAsType(source, R.id.rbTEHome, "field 'rbTEHome'", RadioButton.class);
    target.tvBallPossession = Utils.findRequiredViewAsType(source, R.id.tvBallPossession, "field 'tvBallPossession'", TextView.class);
    target.tvActionsTitle1 = Utils.findRequiredViewAsType(source, R.id.tvActionsTitle1, "field 'tvActionsTitle1'", TextView.class);
    target.tvActionsTitle2 = Utils.findRequiredViewAsType(source, R.id.tvActionsTitle2, "field 'tvActionsTitle2'", TextView.class);
    // tvActionChildren is bound to the id tvActionMore, the same naming as rvActionChildren below.
    target.tvActionChildren = Utils.findRequiredViewAsType(source, R.id.tvActionMore, "field 'tvActionChildren'", TextView.class);
    target.tvSelectPlayer = Utils.findRequiredViewAsType(source, R.id.tvSelectPlayer, "field 'tvSelectPlayer'", TextView.class);
    // tvTaggedEvents is bound to the id ibTaggedEvents and must be a TextView in the layout, or
    // construction throws.
    target.tvTaggedEvents = Utils.findRequiredViewAsType(source, R.id.ibTaggedEvents, "field 'tvTaggedEvents'", TextView.class);
    target.tvSbLeft = Utils.findRequiredViewAsType(source, R.id.tvSbLeft, "field 'tvSbLeft'", TextView.class);
    target.tvSbDuration = Utils.findRequiredViewAsType(source, R.id.tvSbDuration, "field 'tvSbDuration'", TextView.class);
    target.rbBPNeutral = Utils.findRequiredViewAsType(source, R.id.rbBPNeutral, "field 'rbBPNeutral'", RadioButton.class);
    target.rlSb = Utils.findRequiredViewAsType(source, R.id.rlSb, "field 'rlSb'", RelativeLayout.class);
    target.rlTaggedEvents = Utils.findRequiredViewAsType(source, R.id.rlTaggedEvents, "field 'rlTaggedEvents'", RelativeLayout.class);
    target.rlTaggedEventsLoading = Utils.findRequiredViewAsType(source, R.id.rlTaggedEventsLoading, "field 'rlTaggedEventsLoading'", RelativeLayout.class);
    target.pbTaggedEventsLoading = Utils.findRequiredViewAsType(source, R.id.pbTaggedEventsLoading, "field 'pbTaggedEventsLoading'", ProgressBar.class);
    target.rlActionChildren = Utils.findRequiredViewAsType(source, R.id.rlActionChildren, "field 'rlActionChildren'", RelativeLayout.class);
    // rvActions1 and rvActions2 are bound to the ids rvAction1 and rvAction2.
    target.rvActions1 = Utils.findRequiredViewAsType(source, R.id.rvAction1, "field 'rvActions1'", RecyclerView.class);
    target.rvActions2 = Utils.findRequiredViewAsType(source, R.id.rvAction2, "field 'rvActions2'", RecyclerView.class);
    // rvActionChildren is bound to the id rvActionMore.
    target.rvActionChildren = Utils.findRequiredViewAsType(source, R.id.rvActionMore, "field 'rvActionChildren'", RecyclerView.class);
    target.rvTaggedEvents = Utils.findRequiredViewAsType(source, R.id.rvTaggedEvents, "field 'rvTaggedEvents'", RecyclerView.class);
    target.rvSelectPlayer = Utils.findRequiredViewAsType(source, R.id.rvSelectPlayer, "field 'rvSelectPlayer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TagActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding cannot be used again even by a
    // later call.
    this.target = null;

    // From here on each field bound in the constructor is nulled; TagActivity must not read them
    // again without a new binding.
    target.rlDone = null;
    target.rlSelectPlayer = null;
    target.rlSettings = null;
    target.tvActions1NoData = null;
    target.tvActions2NoData = null;
    target.flClickable = null;
    target.rbBPAway = null;
    target.rbBPHome = null;
    target.rgBallPossession = null;
    target.rgTaggedEvents = null;
    target.rlVideo = null;
    target.ivVideo = null;
    target.pbLoading = null;
    target.rlNoVideo = null;
    target.tvNoVideoStartPause = null;
    target.vvVideo = null;
    target.tvCurrentTime = null;
    target.tvTaggedEventsNoData = null;
    target.ibFastForward = null;
    target.ibFastRewind = null;
    target.ibPlayerStatuses = null;
    target.ibPlayPause = null;
    target.ibTaggedList = null;
    target.tvDone = null;
    target.tvSelectPlayerSkip = null;
    target.tvActionChildrenCancel = null;
    target.tvActionChildrenSkip = null;
    target.tvSelectPlayerCancel = null;
    target.sbVideo = null;
    target.rbTEAll = null;
    target.rbTEAway = null;
    target.rbTEHome = null;
    target.tvBallPossession = null;
    target.tvActionsTitle1 = null;
    target.tvActionsTitle2 = null;
    target.tvActionChildren = null;
    target.tvSelectPlayer = null;
    target.tvTaggedEvents = null;
    target.tvSbLeft = null;
    target.tvSbDuration = null;
    target.rbBPNeutral = null;
    target.rlSb = null;
    target.rlTaggedEvents = null;
    target.rlTaggedEventsLoading = null;
    target.pbTaggedEventsLoading = null;
    target.rlActionChildren = null;
    target.rvActions1 = null;
    target.rvActions2 = null;
    target.rvActionChildren = null;
    target.rvTaggedEvents = null;
    // The last field, matching the last lookup in the constructor.
    target.rvSelectPlayer = null;
  }
}
