/*
 * Dialog for picking a card expiry month and year with two `NumberPicker` wheels. Years run from
 * the current year to 30 years ahead. Months before the current one are blocked while the current
 * year is selected. On OK it writes "MM/YYYY" into the `TextView` passed to the constructor, if
 * any, and closes.
 */
package com.talletor.payment.helper;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talletor.R;

import java.util.Calendar;

public class CustomDateSpinnerDialog extends DialogFragment {

    private FragmentActivity fragmentActivity;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;
    Button btn_Ok_numPicker;
    String monthValue;
    Dialog dialog;
    TextView expiryDate;
    public CustomDateSpinnerDialog(){
    }
    public CustomDateSpinnerDialog(FragmentActivity fragmentActivity, TextView expiryDate) {
        this.expiryDate = expiryDate;
    }


/**
 * Month range 1 to 12; `minValue` is also restored whenever a later year is chosen.
 */
int maxValue=12;
    int minValue=1;



    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);


    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

         dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_number_piker);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_fragment);
        monthPicker = (NumberPicker) dialog.findViewById(R.id.monthPicker);
        yearPicker = (NumberPicker) dialog.findViewById(R.id.yearPicker);
        monthPicker.setMaxValue(maxValue);
        monthPicker.setMinValue(minValue);
        monthPicker.setWrapSelectorWheel(false);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // `Calendar.MONTH` counts from 0, so adding 1 gives a month from 1 to 12.
        final int month = calendar.get(Calendar.MONTH)+1;
        yearPicker.setMaxValue(year+30);
        yearPicker.setMinValue(year);
        // Overrides the minimum set above, so the first view in the current year starts at this
        // month.
        monthPicker.setMinValue(month);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Re-clamps the months on each year change, for example from the current month
                // back to 1 when the year moves forward.
                if(yearPicker.getValue()==year)
                {
                    monthPicker.setMinValue(month);
                }else {
                    monthPicker.setMinValue(minValue);
                }
            }
        });

         btn_Ok_numPicker =  (Button)dialog.findViewById(R.id.btn_Ok_numPicker);
        btn_Ok_numPicker.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Pads single-digit months, so 3 with year 2031 becomes "03/2031".
                if(monthPicker.getValue() < 10)
                {
                    monthValue = "0"+monthPicker.getValue();
                }
                else
                {
                    monthValue = ""+monthPicker.getValue();
                }
                if (expiryDate != null) {
                    expiryDate.setText(monthValue + "/" + yearPicker.getValue());
                }
                dialog.dismiss();

            }
        });

        dialog.show();

        return dialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Null until OK has been pressed.
     */
    public String getMonthSelected() {
        return monthValue;
    }

    /**
     * Needs `onCreateDialog` to have run first, since `yearPicker` is only set there.
     */
    public String getYearSelected() {
        return yearPicker.getValue()+"";
    }
}
