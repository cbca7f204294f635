package com.talletor.common.interfaces;

/**
 * Interface class used for as a super class for all SelectionOption list
 */
public interface OptionList {
    /**
     * Object already supplies toString, so this declaration adds no obligation on implementers.
     */
    @Override
    String toString();
}
