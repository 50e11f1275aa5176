/*
 * Draws a drawable divider between the items of a RecyclerView laid out by a LinearLayoutManager,
 * vertical or horizontal. getItemOffsets reserves the divider's intrinsic height or width before
 * each item, and onDraw paints the drawable into that gap above or left of each visible child. The
 * orientation is read once from the layout manager and cached in a field both callbacks share.
 * Flags optionally add a divider before the first item and after the last one.
 */
package com.velnevel.android2.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * When false, position 0 gets neither a leading gap nor a divider, so dividers appear only
     * between items.
     */
    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;

    public CustomDividerItemDecoration(Context context, @DrawableRes int resId) {
        // If the resource cannot be loaded, divider stays null and both callbacks then add no
        // offsets and draw nothing.
        divider = ContextCompat.getDrawable(context, resId);
    }

    public CustomDividerItemDecoration(Context context, @DrawableRes int resId, boolean showFirstDivider, boolean showLastDivider) {
        this(context, resId);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }
    /**
     * -1 means not yet resolved; once set to VERTICAL or HORIZONTAL it is never re-read, so a
     * later change of the layout manager's orientation is not picked up.
     */
    int orientation = -1;
    private int resolveOrientation(RecyclerView parent) {
        if (orientation == -1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            } else {
                // Any other layout manager, or none, makes the first offset or draw call throw.
                throw new IllegalStateException(
                        "DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }
        return orientation;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if(divider == null)
            return;

        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound report NO_POSITION and get no gap; with
        // showFirstDivider false, item 0 gets no gap and items 1 to n each get one.
        if (position == RecyclerView.NO_POSITION || (position == 0 && !showFirstDivider))
            return;

        if (orientation == -1) {
            resolveOrientation(parent);
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();

            // With 5 items, position 4 is last and also gets a bottom gap equal to its top gap,
            // making room for the trailing divider.
            if (showLastDivider && position == state.getItemCount() - 1) {
                outRect.bottom = outRect.top;
            }
        } else {    //horizontal
            outRect.left = divider.getIntrinsicWidth();

            if (showLastDivider && position == state.getItemCount() - 1) {
                outRect.right = outRect.left;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDraw(c, parent, state);
            return;
        }

        int orientation = this.orientation != -1 ? this.orientation : resolveOrientation(parent);
        final int childCount = parent.getChildCount();

        int size;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        if(orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            // The divider spans the parent's width minus horizontal padding; its vertical bounds
            // are set per child in the loop.
            right = parent.getWidth() - parent.getPaddingRight();
        } else { //horizontal
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Skipping position 0 matches getItemOffsets, which reserved no gap there.
            if (!showFirstDivider && parent.getChildAdapterPosition(child) == 0) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if(orientation == LinearLayoutManager.VERTICAL) {
                // The divider sits above the child's top margin: child top 100, topMargin 4 and
                // size 2 give bounds 94 to 96.
                top = child.getTop() - params.topMargin - size;
                bottom = top + size;
            } else { //horizontal
                left = child.getLeft() - params.leftMargin - size;
                right = left + size;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        // Drawn only when the last visible child is the adapter's final item, that is, when the
        // list shows its end.
        if(showLastDivider && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);
            int position = parent.getChildAdapterPosition(child);

            if(position == state.getItemCount() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (orientation == LinearLayoutManager.VERTICAL) {
                    // Placed just below the child's bottom margin, in the bottom gap added by
                    // getItemOffsets.
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + size;
                } else { //horizontal
                    left = child.getRight() + params.rightMargin;
                    right = left + size;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
