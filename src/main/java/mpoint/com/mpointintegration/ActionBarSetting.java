/*
 * Holds five on/off flags for an action bar. CustomActionBar reads only the menu, back and point
 * flags; the cart and profile flags are stored but not read by the code here.
 */
package mpoint.com.mpointintegration;

import java.io.Serializable;

public class ActionBarSetting implements Serializable {
    private boolean isMenu;
    private boolean isBack;
    private boolean isCart;
    private boolean isProf;
    private boolean isPoint;
    /**
     * The second argument, isPrev, is stored in isBack. That same field is written by setPrev and
     * read by isBack(), so "prev" and "back" name a single flag.
     */
    public ActionBarSetting(boolean isMenu,boolean isPrev,boolean isCart,boolean isProf,boolean isPoint){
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
