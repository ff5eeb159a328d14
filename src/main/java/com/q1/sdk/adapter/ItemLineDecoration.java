/*
 * Draws a divider after every visible row of a RecyclerView, below each row in a vertical list and
 * to its right in a horizontal one, and reserves room for it. getItemOffsets and onDraw both use
 * the divider's intrinsic size, so the space left and the strip painted agree. With no divider
 * set, neither adds space nor draws.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider after each row of a list, below it in a vertical list and right of it in a
 * horizontal one.
 */
public class ItemLineDecoration extends RecyclerView.ItemDecoration {

    private boolean vertical;
    private Drawable divider;

    public ItemLineDecoration(Context context, int orientation) {
        // Any orientation other than vertical is treated as horizontal.
        this.vertical = orientation == LinearLayoutManager.VERTICAL;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider != null) {
            // Only the bottom or right edge gets space; e.g. a divider 2 px high in a vertical
            // list leaves 2 px under each row.
            outRect.set(0, 0, vertical ? 0 : divider.getIntrinsicWidth(), vertical ? divider.getIntrinsicHeight() : 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                // The strip starts at the row's bottom and spans the list's width inside its
                // padding, filling the gap getItemOffsets reserved.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + divider.getIntrinsicHeight());
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}
