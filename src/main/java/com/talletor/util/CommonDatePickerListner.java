package com.talletor.util;

/**
 * Receives the date picked in the dialog opened by Util.showCalender, already formatted.
 */
public interface CommonDatePickerListner {
    void onsetDateClick(Integer viewId, String date);
}
