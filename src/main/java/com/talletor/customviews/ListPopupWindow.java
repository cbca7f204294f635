package com.talletor.customviews;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The drop-down list popup used by Dropdown fields (support-library ListPopupWindow).
 */
public class ListPopupWindow extends android.support.v7.widget.ListPopupWindow {

    public ListPopupWindow(@NonNull Context context) {
        super(context);
    }
}
