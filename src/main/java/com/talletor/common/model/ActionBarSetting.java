/*
 * Holds the set of action bar flags for menu, back, cart, profile and points, each read and
 * written through its own accessor. The fields are filled in the constructor.
 */
package com.talletor.common.model;

/**
 * ActionBar setting model class
 */

public class ActionBarSetting {
    private boolean isMenu, isBack,isCart,isProf,isPoint;

    /**
     * The second argument is named isPrev but is stored as isBack. setPrev writes the same field,
     * while isBack reads it.
     */
    public ActionBarSetting(boolean isMenu, boolean isPrev, boolean isCart,boolean isProf, boolean isPoint) {
        this.isMenu = isMenu;
        this.isBack = isPrev;
        this.isCart = isCart;
        this.isProf = isProf;
        this.isPoint = isPoint;
    }

    public boolean isPoint() {
        return isPoint;
    }

    public void setPoint(boolean point) {
        isPoint = point;
    }

    public boolean isMenu() {
        return isMenu;
    }

    public void setMenu(boolean menu) {
        isMenu = menu;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setPrev(boolean prev) {
        isBack = prev;
    }

    public boolean isCart() {
        return isCart;
    }

    public void setCart(boolean cart) {
        isCart = cart;
    }

    public boolean isProf() {
        return isProf;
    }

    public void setProf(boolean prof) {
        isProf = prof;
    }
}
