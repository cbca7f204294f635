package com.talletor.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that can be given its size: setCustomHeight caps the height (AT_MOST, so all rows
 * show when they fit, e.g. inside a ScrollView), setCustomWidth fixes the width. 0 = as laid out.
 */
public class CustomListView extends ListView {

    private int customHeight;
    private int customWidth;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomHeight(int height) {
        customHeight = height;
        requestLayout();
    }

    public void setCustomWidth(int width) {
        customWidth = width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (customWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(customWidth, MeasureSpec.EXACTLY);
        }
        if (customHeight > 0) {
            // MeasureSpec sizes are limited to 30 bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(customHeight, MEASURED_SIZE_MASK), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
