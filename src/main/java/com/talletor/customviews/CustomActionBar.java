/*
 * Compound action bar view that inflates its own layout and wires click handling for back, menu,
 * user points, cart and search close. Clicks pass to an ActionBarListner that the host registers
 * through bindElementListner. The host activity decides which navigation icon appears:
 * HomeActivity gets the menu icon and every other context gets the back icon. The host changes the
 * bar through setters for the title, the points label, cart visibility and badge, and the search
 * mode. Search mode swaps the main action row for the search box and shows or hides the soft
 * keyboard.
 */
package com.talletor.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.common.model.ActionBarSetting;

import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

/**
 * Custom action bar
 */
public class CustomActionBar extends RelativeLayout implements View.OnClickListener {

    //Class variables
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until bindElementListner is called. The back, menu and search-close click
     * handlers call it without a null check, so it must be bound before those views can be
     * clicked.
     */
    private ActionBarListner listner;

    //Views
    private ImageView ivBack, ivBankLogo, ivMenu, ivSearchClose, ivCart;
    private TextView tvTitle, tvUserPoints;
    private EditText etSeach;
    private LinearLayout rlSerchBox;
    private FrameLayout frCart;
    private TextView tvCartCount;
    private RelativeLayout layoutOfMainAction;
    private RelativeLayout rlActionBar;

    public CustomActionBar(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initialize();
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initialize();
    }

    /**
     * Callbacks the host implements to react to action bar taps and to supply its
     * ActionBarSetting.
     */
    public interface ActionBarListner {
        void onBackIconClick();

        void onMenuClick();

        void onCartClick();

        void onUserPointClick();

        void onSearchClick();

        ActionBarSetting getActionBarSetting();
        void onCancelSearch();


    }
    /**
     * Both constructors call this. It inflates the layout into this view, looks up every child
     * view and attaches click listeners.
     */
    private void initialize() {
        inflater.inflate(R.layout.layout_action_bar, this);
        rlActionBar = findViewById(R.id.action_bar_layout);
        tvCartCount = findViewById(R.id.txt_cart_Count);
        frCart = findViewById(R.id.fr_cart);
        ivBack = findViewById(R.id.image_back);
        ivBankLogo = findViewById(R.id.bank_logo);
        ivMenu = findViewById(R.id.image_menu);
        tvUserPoints = findViewById(R.id.text_uesr_points);
        tvTitle = findViewById(R.id.text_title);
        ivSearchClose = findViewById(R.id.event_close);
        rlSerchBox = findViewById(R.id.common_action_events);
        layoutOfMainAction = findViewById(R.id.layoutOfMainAction);
        ivCart = findViewById(R.id.image_cart);
        etSeach = findViewById(R.id.event_edit_box);
        ivSearchClose.setOnClickListener(this);
        // Only the navigation icon that is made visible gets a click listener, either menu on
        // HomeActivity or back elsewhere.
        if (context instanceof HomeActivity) {
            ivBack.setVisibility(GONE);
            ivMenu.setVisibility(VISIBLE);
            ivMenu.setOnClickListener(this);
        }else {
            ivBack.setVisibility(VISIBLE);
            ivMenu.setVisibility(GONE);
            ivBack.setOnClickListener(this);
        }
        ivBankLogo.setOnClickListener(this);
        tvUserPoints.setOnClickListener(this);
        ivCart.setOnClickListener(this);
    }

    /**
     * Stores the listener used by onClick and calls its getActionBarSetting.
     */
    public void bindElementListner(ActionBarListner listner) {
        this.listner = listner;
        listner.getActionBarSetting();
    }

    public ImageView getBankLogo() {
        return ivBankLogo;
    }

    public ImageView getBackIcon() {
        return ivBack;
    }

    public ImageView getMenuIcon() {
        return ivMenu;
    }

    public EditText getSearchBox() {
        return etSeach;
    }

    public TextView getUserPointText() {
        return tvUserPoints;
    }

    /**
     * An empty string clears the label. Any other value gets a suffix, so "120" shows as "120
     * Pts.".
     */
    public void setPoint(String pointVal) {
        if (!"".equals(pointVal))
            tvUserPoints.setText(pointVal
                    + " Pts.");
        else
            tvUserPoints.setText("");
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The cart frame is made visible in every case. The badge appears only for a positive count: 3
     * shows "3", while 0 hides the badge.
     */
    public void showCart(int cartCount) {
        frCart.setVisibility(VISIBLE);
        if (cartCount > 0) {
            tvCartCount.setVisibility(VISIBLE);
            tvCartCount.setText(cartCount + "");
        } else
            tvCartCount.setVisibility(GONE);
    }

    public void hideCart() {
        frCart.setVisibility(GONE);
    }

    /**
     * Focuses the edit box and asks the input method to show the keyboard implicitly, then
     * replaces the main action row with the search row.
     */
    public void showSearchBox() {
        EditText et = findViewById(R.id.event_edit_box);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        rlSerchBox.setVisibility(VISIBLE);
        layoutOfMainAction.setVisibility(GONE);
    }

    /**
     * Reverses showSearchBox by restoring the main row and hiding the keyboard through this view's
     * window token.
     */
    public void cancelSearchBox() {
        rlSerchBox.setVisibility(GONE);
        layoutOfMainAction.setVisibility(VISIBLE);
        hideSoftKeyboard();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void showCart(boolean isShow) {
        if (isShow)
            ivCart.setVisibility(GONE);
        else
            ivCart.setVisibility(VISIBLE);

    }

    //OnCLick for all views in this class
    @Override
    public void onClick(View view) {
        // The clicked view is identified by its resource ID.
        switch (view.getId()) {
            case R.id.image_back:
                listner.onBackIconClick();
                break;
            case R.id.image_menu:
                listner.onMenuClick();
                break;
            case R.id.text_uesr_points:
                // The points and cart cases check for a missing listener and do nothing if none is
                // bound.
                if (listner != null)
                    listner.onUserPointClick();
                break;
            case R.id.image_cart:
                if (listner != null) {
                    // Logs a Click_ViewCart usage event before passing the tap to the listener.
                    UsageTracker.trackEvent(getContext(), "Click_ViewCart", EventHelper.getHashMap(new HashMap<String, Object>() {
                    }, getContext()));
                    listner.onCartClick();
                }
                break;
            case R.id.event_close:
                listner.onCancelSearch();
                break;
        }
    }
}
