/*
 * Shows a dialog with a range seek bar spanning the points values of a product list, and records
 * the sub-range the user drags to. When isFeatured is set, the list passed at creation is copied
 * and sorted; otherwise the static SaleFragment.products list is sorted in place and adopted. The
 * list's first and last entries set the bar's ends. Dragging stores the chosen bounds in
 * SelMinValue and SelMaxValue. Apply sets the static start flag on the matching list screen and
 * pops the back stack.
 */
package com.talletor.merchandise.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.merchandise.models.Products;

import java.util.ArrayList;
import java.util.Collections;

public class PriceFilterFragment extends DialogFragment {
    LinearLayout seekBarView;
    TextView bucketValue;
    Double minValue, maxValue;
    FragmentActivity activity;
    RangeSeekBar<Double> seekBar;
    ArrayList<Products> products;
    boolean isFeatured;
    Double SelMinValue, SelMaxValue;
    Button bt_apply, bt_cancel;

    /**
     * Falls back to the full-range minimum while the user has not moved the bar.
     */
    public double getSelMinValue() {
        return SelMinValue == null ? minValue : SelMinValue;
    }

    public void setSelMinValue(double selMinValue) {
        this.SelMinValue = selMinValue;
    }

    public double getSelMaxValue() {
        return SelMaxValue == null ? maxValue : SelMaxValue;
    }

    public void setSelMaxValue(double selMaxValue) {
        this.SelMaxValue = selMaxValue;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Retaining the instance keeps the products and selection fields across activity recreation;
     * the activity field follows the currently attached host.
     */
    public static PriceFilterFragment getInstance(FragmentActivity activity, boolean isFeatured, ArrayList<Products> products) {
        // Built through the argument constructor, so the host, flag and list are set before the
        // framework attaches the fragment.
        PriceFilterFragment priceFilterFragment = new PriceFilterFragment(activity, isFeatured, products);
        priceFilterFragment.setRetainInstance(true);
        return priceFilterFragment;
    }

    public PriceFilterFragment(FragmentActivity activity, boolean isFeatured, ArrayList<Products> products) {
        this.activity = activity;
        this.products = products;
        this.isFeatured = isFeatured;
    }

    /**
     * Needed so the framework can create the fragment with no arguments.
     */
    public PriceFilterFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts to FragmentActivity, so a host of another Activity type would throw
        // ClassCastException here.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merchandise_filter_layout, container, false);
        seekBarView = (LinearLayout) rootView.findViewById(R.id.rangeSeekbar);
        bucketValue = (TextView) rootView.findViewById(R.id.bucketValue);
        bt_apply = (Button) rootView.findViewById(R.id.btn_apply);

        ArrayList<Products> multiList = new ArrayList<>();
        if (isFeatured) {
            // The copy is sorted, so the caller's list keeps its order.
            multiList.addAll(products);
            Collections.sort(multiList, new Products().new OrderByPoints());
        } else {
            // In this branch the shared static list itself is reordered, and the products field
            // then points at it.
            Collections.sort(SaleFragment.products, new Products().new OrderByPoints());
            products = SaleFragment.products;
            multiList.addAll(products);
        }

        // An empty list throws IndexOutOfBoundsException here, because get(0) has nothing to
        // return.
        minValue = multiList.get(0).getRPI_Points();
        maxValue = multiList.get(multiList.size() - 1).getRPI_Points();
        bucketValue.setText(Utils.formatDecima(minValue, "#.##") + " Pts." + " - " + Utils.formatDecima(maxValue, "#.##") + " Pts.");
        bucketValue.setTypeface(null, Typeface.BOLD);
        // Must run before addView, because it is what assigns the seekBar field.
        startRangeSeekbar();
        seekBarView.addView(seekBar);

        bt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFeatured) {
                    // The flag goes to the screen the list came from, which is chosen by the same
                    // isFeatured value used above.
                    MerchandiseProductList.doPriceFilterStart = true;
                } else {
                    SaleFragment.doPriceFilterStart = true;
                }
                // Popping the back stack closes the dialog.
                getFragmentManager().popBackStack();
            }
        });
        getDialog().getWindow().
                requestFeature(Window.FEATURE_NO_TITLE);
        // With the dialog not cancelable, outside touches ignored and back consumed below, this
        // dialog leaves only through the Apply handler.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key, so it never reaches the dialog.
                    return true;
                }else{
                    return false;
                }
            }
        });
        getDialog().setCanceledOnTouchOutside(false);
        return rootView;
    }

    public void startRangeSeekbar(){
        seekBar = new RangeSeekBar<>(getActivity().getApplicationContext());
        seekBar.setRangeValues(minValue, maxValue);
        // Restores an earlier selection when the retained fragment's view is rebuilt; both bounds
        // are set together, so only SelMinValue is checked.
        if (SelMinValue != null) {
            seekBar.setSelectedMaxValue(SelMaxValue);
            seekBar.setSelectedMinValue(SelMinValue);
        }
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
                // The listener's parameters shadow the fields, so these calls overwrite the range
                // fields with the values the bar reports, and the label shows those values.
                setMinValue(minValue);
                setMaxValue(maxValue);
                setSelMaxValue(seekBar.getSelectedMaxValue().doubleValue());
                setSelMinValue(seekBar.getSelectedMinValue().doubleValue());
                bucketValue.setText(Utils.formatDecima(minValue, "#.##") + " Pts." + " - " + Utils.formatDecima(maxValue, "#.##") + " Pts.");

            }
        });
        // Reports values during the drag as well, so the label updates live.
        seekBar.setNotifyWhileDragging(true);
    }
}
