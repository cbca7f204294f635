/*
 * Seat checkbox for a seat map. Each setter switches the button drawable and the enabled state to
 * show a blank, blocked, booked or available seat.
 */
package com.talletor.customviews;

import android.content.Context;
import android.widget.CheckBox;

import com.talletor.R;

public class CustomCheckBox extends CheckBox {

    public CustomCheckBox(Context context) {
        super(context);
    }

    /**
     * INVISIBLE hides the blank seat but, unlike GONE, keeps its space in the layout.
     */
    public void setBlankSeat(){
        setButtonDrawable(R.drawable.movie_booked_icon);
        setVisibility(INVISIBLE);
    }

    public void setBlockedSeat(){
        setEnabled(false);
        setButtonDrawable(R.drawable.movie_unavailable_icon);
    }

    public void setBookedSeat(){
        setButtonDrawable(R.drawable.movie_booked_icon);
        setEnabled(false);
    }

    public void setAvailableSeat(){
        setButtonDrawable(R.drawable.custom_checkbox);
        setEnabled(true);
    }
}
