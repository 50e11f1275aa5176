// Stand-in for AHBottomNavigation (com.aurelhubert:ahbottomnavigation 2.x), because that library is
// not served by any registry here (2.2.0 also needs the old support libraries). A horizontal bar of
// tabs, each showing its item's icon and title; the current tab is drawn in the accent colour, the
// others in the inactive colour. A click on a tab asks the listener, and the tab becomes current
// when the listener accepts it (returns true) or when there is no listener.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    /**
     * Told when a tab is clicked or set with the callback on; wasSelected is true when the tab
     * was already the current one. Returning true lets the tab become the current one.
     */
    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final ArrayList<AHBottomNavigationItem> items = new ArrayList<>();
    private final ArrayList<View> itemViews = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;
    private int currentItem = -1;
    private int accentColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;
    private int defaultBackgroundColor = Color.WHITE;
    private boolean forceTitlesDisplay = false;

    public AHBottomNavigation(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        createItems();
    }

    public void addItems(List<AHBottomNavigationItem> newItems) {
        items.addAll(newItems);
        createItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    /**
     * Makes the tab at position the current one; with useCallback the listener is asked first.
     * A position outside the items is ignored.
     */
    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (useCallback && tabSelectedListener != null
                && !tabSelectedListener.onTabSelected(position, position == currentItem)) {
            return;
        }
        currentItem = position;
        updateItems();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void setAccentColor(int color) {
        accentColor = color;
        updateItems();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        updateItems();
    }

    public void setForceTitlesDisplay(boolean forceTitlesDisplay) {
        this.forceTitlesDisplay = forceTitlesDisplay;
        updateItems();
    }

    /**
     * Used as the bar's background when no background drawable has been set.
     */
    public void setDefaultBackgroundColor(int color) {
        defaultBackgroundColor = color;
        if (getBackground() == null) {
            setBackgroundColor(defaultBackgroundColor);
        }
    }

    private void createItems() {
        removeAllViews();
        itemViews.clear();
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (6 * density);
        int iconSize = (int) (24 * density);
        for (int i = 0; i < items.size(); i++) {
            AHBottomNavigationItem item = items.get(i);
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setClickable(true);

            ImageView icon = new ImageView(context);
            Drawable drawable = item.getDrawable(context);
            if (drawable != null) {
                icon.setImageDrawable(drawable.mutate());
            }
            itemView.addView(icon, new LayoutParams(iconSize, iconSize));

            TextView title = new TextView(context);
            title.setText(item.getTitle(context));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            itemView.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            final int position = i;
            itemView.setOnClickListener(v -> setCurrentItem(position, true));
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            itemViews.add(itemView);
        }
        if (currentItem >= items.size()) {
            currentItem = -1;
        }
        updateItems();
    }

    private void updateItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            LinearLayout itemView = (LinearLayout) itemViews.get(i);
            boolean current = i == currentItem;
            int color = current ? accentColor : inactiveColor;
            itemView.setSelected(current);
            ImageView icon = (ImageView) itemView.getChildAt(0);
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            TextView title = (TextView) itemView.getChildAt(1);
            title.setTextColor(color);
            title.setVisibility(forceTitlesDisplay || current ? VISIBLE : GONE);
        }
    }
}
