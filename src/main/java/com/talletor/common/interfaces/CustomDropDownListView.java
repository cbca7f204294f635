/*
 * Contract for binding a dropdown: the implementer supplies the host activity, the Dropdown view
 * and its item adapter, and handles the selected position together with the popup window.
 */
package com.talletor.common.interfaces;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.talletor.customviews.Dropdown;
import com.talletor.customviews.ListPopupWindow;

/**
 * Interface class used for bind the CustomListView
 */
public interface CustomDropDownListView<T> {

    Activity getActivity();

    Dropdown getDropDownView();

    ArrayAdapter<T> getAdapter();

    void onItemClick(int position, ListPopupWindow listPopupWindow);
}
