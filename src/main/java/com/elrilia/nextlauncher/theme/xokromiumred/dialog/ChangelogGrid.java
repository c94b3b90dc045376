/*
 * GridView that, when its height is wrap_content, measures tall enough to show every row instead
 * of only the first row's height.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ChangelogGrid extends GridView {


    public ChangelogGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangelogGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChangelogGrid(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int newMeasureSpec;

        // Wrap content: let the grid take the full height of all its rows
        if(params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size that still fits; AT_MOST with it lets GridView report its full content
            // height.
            newMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            newMeasureSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, newMeasureSpec);
    }
}
