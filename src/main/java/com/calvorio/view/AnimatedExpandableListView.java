/*
 * Expanding a group marks it in the adapter's set, so each child view fades in as the list builds
 * it, and the last child clears the mark. Collapsing fades the child views already on screen, then
 * collapses the group once the fade's duration has passed. Fading in only happens when the adapter
 * extends the nested AnimatedExpandableListAdapter, whose final getChildView and getChildrenCount
 * wrap the subclass's real methods.
 */
package com.calvorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/** An ExpandableListView whose groups fade their children in when expanded and out when collapsed. */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The group is marked before expandGroup so that getChildView already sees the mark when the
     * list asks for the children. With any other adapter the group expands without animation, and
     * the result is whatever expandGroup returns.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (getExpandableListAdapter() instanceof AnimatedExpandableListAdapter) {
            ((AnimatedExpandableListAdapter) getExpandableListAdapter()).expanding.add(groupPos);
        }
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(final int groupPos) {
        Animation fade = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        // Converts the group to an index among the attached child views: its first child is one
        // row after the group header, less the first visible position. Example: group header at
        // flat position 10 with first visible 7 gives index 4.
        int first = getFlatListPosition(getPackedPositionForGroup(groupPos)) + 1 - getFirstVisiblePosition();
        // Capped at the number of attached views, with the start floored at 0 below, so children
        // scrolled off either end get no animation.
        int end = Math.min(first + getExpandableListAdapter().getChildrenCount(groupPos), getChildCount());
        for (int i = Math.max(first, 0); i < end; i++) {
            getChildAt(i).startAnimation(fade);
        }
        // Collapsing is deferred by the fade's duration so the rows stay in the list while they
        // fade; the method returns true at once, before the group has actually collapsed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, fade.getDuration());
        return true;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Groups whose children should fade in on their next build; it is package-private so the
         * list view can add to it.
         */
        final Set<Integer> expanding = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // The mark is removed only when the last child is built, so until then every build of
            // a child in that group fades in.
            if (expanding.contains(groupPosition)) {
                view.startAnimation(AnimationUtils.loadAnimation(parent.getContext(), android.R.anim.fade_in));
                if (isLastChild) {
                    expanding.remove(groupPosition);
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
