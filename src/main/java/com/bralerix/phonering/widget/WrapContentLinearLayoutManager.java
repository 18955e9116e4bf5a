/*
 * Wraps LinearLayoutManager's layout pass so that an IndexOutOfBoundsException is logged instead
 * of thrown.
 */
package com.bralerix.phonering.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives a list changed on another thread without a notify:
 * RecyclerView then throws IndexOutOfBoundsException ("Inconsistency detected") during layout, and
 * this layout pass is skipped instead of crashing.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        // Takes LinearLayoutManager's defaults: vertical and not reversed.
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayout", "onLayoutChildren: " + e.getMessage());
        }
    }
}
