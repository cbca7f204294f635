/*
 * Inflates the action bar layout into this RelativeLayout and shows or hides the menu icon, back
 * icon and points text from an ActionBarSetting. It routes their clicks, and the search close
 * icon's click, to one ActionBarListner. bindElementListner stores the listener and then applies
 * the settings that listener returns. Every click handler reads the listner field when the click
 * happens, so a listener must be bound before any wired view is tapped. showSearchBox and
 * cancelSearchBox only toggle the search container's visibility.
 */
package mpoint.com.mpointintegration.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mpoint.com.mpointintegration.ActionBarSetting;
import mpoint.com.mpointintegration.R;

public class CustomActionBar extends RelativeLayout {
    private ImageView ivBack, ivMenu, ivSearchClose;
    private TextView tvUserPoints, tvTitle;
    private Context context;
    private LayoutInflater inflater;
    private EditText etSeach;
    ActionBarListner listner;
    private RelativeLayout rlSerchBox;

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
     * Both constructors call this. The layout is inflated with this view as its root, so its
     * children become direct children here. Before any settings are applied, the back icon starts
     * visible and the menu icon starts hidden.
     */
    private void initialize() {
        inflater.inflate(R.layout.layout_action_bar, this);
        ivBack = (ImageView) findViewById(R.id.image_back);
        ivMenu = (ImageView) findViewById(R.id.image_menu);
        tvUserPoints = (TextView) findViewById(R.id.text_uesr_points);
        tvTitle = (TextView) findViewById(R.id.text_title);
        ivSearchClose = (ImageView) findViewById(R.id.event_close);
        rlSerchBox = (RelativeLayout) findViewById(R.id.common_action_events);
        etSeach = (EditText) findViewById(R.id.event_edit_box);
        // The close icon is wired here rather than in hideShowBindElements, so it works whatever
        // the settings are, as long as a listener has been bound.
        ivSearchClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onCancelSearch();
            }
        });
        ivBack.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.GONE);
    }

    /**
     * The listener is stored before the settings are applied, because the click handlers created
     * by hideShowBindElements call this field.
     */
    public void bindElementListner(ActionBarListner obj) {
        this.listner = obj;
        ActionBarSetting settings = obj.getActionBarSetting();
        hideShowBindElements(settings);
    }

    /**
     * When a flag is false, the view is only hidden; a click listener attached by an earlier call
     * stays in place. Calling this again with new settings re-toggles the three views without
     * rebinding the listener.
     */
    public void hideShowBindElements(ActionBarSetting aBarSetting){

        if (aBarSetting.isMenu()) {
            ivMenu.setVisibility(View.VISIBLE);
            ivMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listner.onMenuClick();
                }
            });
        } else {
            ivMenu.setVisibility(View.GONE);
        }
        if (aBarSetting.isBack()) {
            ivBack.setVisibility(View.VISIBLE);

            ivBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listner.onBackIconClick();
                }
            });
        } else {
            ivBack.setVisibility(View.GONE);
        }

        if (aBarSetting.isPoint()) {
            tvUserPoints.setVisibility(View.VISIBLE);
            tvUserPoints.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listner.onUserPointClick();
                }
            });
        } else {
            tvUserPoints.setVisibility(View.GONE);
        }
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

    public void setTitle(String strTitle) {
        tvTitle.setText(strTitle);
    }

    /**
     * Implemented by the screen that hosts the bar. It supplies the ActionBarSetting that
     * bindElementListner applies and receives the click callbacks.
     */
    public interface ActionBarListner {
        public void onMenuClick();

        public void onBackIconClick();

        public void onUserPointClick();

        public void onSearchClick();

        public void onCancelSearch();

        public ActionBarSetting getActionBarSetting();
    }

    /**
     * Shows only the search container; the listener is not called.
     */
    public void showSearchBox() {
        rlSerchBox.setVisibility(VISIBLE);
    }

    public void cancelSearchBox() {
        rlSerchBox.setVisibility(GONE);
    }
}
