package com.talletor.util;

/**
 * Receives the choice made in a list dialog opened with one of the Util.showCustomDialog* helpers.
 */
public interface CommonSpinnerInterface {
    void onCustomSpinnerClick(Integer viewId, Integer position);
}
