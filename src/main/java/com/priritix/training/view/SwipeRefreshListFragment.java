/*
 * onCreateView takes the view that ListFragment builds and wraps it in the nested
 * ListSwipeRefreshLayout, which becomes the fragment's view. The public setters forward to that
 * layout, so they work only after onCreateView has run; before that the field is unset. The nested
 * class reads the outer fragment's list to decide whether a pull should refresh.
 */
package com.priritix.training.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListFragment whose list sits in a SwipeRefreshLayout, so pulling down at the top of the list
 * asks the listener to refresh.
 */
public class SwipeRefreshListFragment extends ListFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listFragmentView = super.onCreateView(inflater, container, savedInstanceState);
        // Built with the inflater's context, so it shares the context of the rest of the
        // fragment's view.
        mSwipeRefreshLayout = new ListSwipeRefreshLayout(inflater.getContext());
        // The whole ListFragment view becomes the layout's single child and fills it.
        mSwipeRefreshLayout.addView(listFragmentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mSwipeRefreshLayout;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Colour resources of the spinner, in turn.
     */
    public void setColorScheme(int... colorResIds) {
        mSwipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    /**
     * The list sits inside ListFragment's own containers, so the layout is told directly whether
     * the list can still scroll up (then a pull scrolls instead of refreshing).
     */
    private class ListSwipeRefreshLayout extends SwipeRefreshLayout {
        ListSwipeRefreshLayout(Context context) {
            super(context);
        }

        @Override
        public boolean canChildScrollUp() {
            // This is the outer fragment's list, which exists once onCreateView has returned its
            // view.
            ListView listView = getListView();
            // -1 asks whether the list can still scroll up. A list that is not VISIBLE counts as
            // unable to scroll, so a pull on it refreshes.
            return listView.getVisibility() == View.VISIBLE && listView.canScrollVertically(-1);
        }
    }
}
