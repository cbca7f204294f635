package com.talletor.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A pick field: shows the chosen value (or its hint) and opens a list on tap; it takes no typed
 * input. getText returns the shown value as a String.
 */
public class Dropdown extends AppCompatTextView {

    public Dropdown(Context context) {
        super(context);
        init();
    }

    public Dropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Dropdown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(false);
    }

    @Override
    public String getText() {
        CharSequence text = super.getText();
        return text == null ? "" : text.toString();
    }
}
