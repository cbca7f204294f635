/*
 * Backs a mobile number auto-complete dropdown with a filterable adapter of
 * MobileRechargeAutoCompleteModelClass entries. The full set is kept in suggestions, while busList
 * holds the entries currently shown. getCount, getItem and getView all read busList, and each
 * filter pass replaces it with the matching entries. Both fields start as the same list passed to
 * the constructor.
 */
package com.talletor.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.recharge.model.MobileRechargeAutoCompleteModelClass;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<MobileRechargeAutoCompleteModelClass> {
    private ArrayList<MobileRechargeAutoCompleteModelClass> model;
    private ArrayList<MobileRechargeAutoCompleteModelClass> busList;
    private int viewResourceID;
    /**
     * This is the source of every filter pass and is never reassigned after construction, so
     * typing always searches the complete list rather than the previous matches.
     */
    private ArrayList<MobileRechargeAutoCompleteModelClass> suggestions;

    public CustomAdapter(Context context, int textViewResourceId,
                         ArrayList<MobileRechargeAutoCompleteModelClass> busList) {
        super(context, textViewResourceId, busList);
        this.busList = busList;
        viewResourceID = textViewResourceId;
        suggestions = busList;
    }

    @Override
    public int getCount() {
        return busList.size();
    }

    @Override
    public MobileRechargeAutoCompleteModelClass getItem(int position) {
        return busList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent from the resource id given to the constructor;
            // that layout needs a TextView with id textView for the number to appear.
            view = vi.inflate(viewResourceID, null);
        }
        MobileRechargeAutoCompleteModelClass product = busList.get(position);

        if (product != null) {
            TextView productLabel = (TextView) view.findViewById(R.id.textView);

            if (productLabel != null) {
                productLabel.setText(product.getMobileNumber());
            }
        }

        return view;

    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        // Supplies the text the auto-complete field inserts when a suggestion is picked, which is
        // the entry's mobile number.
        @Override
        public String convertResultToString(Object resultValue) {
            MobileRechargeAutoCompleteModelClass model = (MobileRechargeAutoCompleteModelClass) resultValue;
            String product = model.getMobileNumber();
            return product;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString;
            // Lower-cases the typed text so matching ignores case; for null or empty input
            // filterString goes unused, because the else branch below returns every suggestion.
            if (!TextUtils.isEmpty(constraint)) {

                filterString = constraint.toString().toLowerCase();
            } else
                filterString = constraint + "";
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<MobileRechargeAutoCompleteModelClass> filterList = new ArrayList<MobileRechargeAutoCompleteModelClass>();

                int count = suggestions.size();
                for (int i = 0; i < count; i++) {
                    MobileRechargeAutoCompleteModelClass model = suggestions.get(i);
                    // This is a substring match anywhere in the number: typing 98 keeps 9876543210
                    // and 1298000000 but drops 9123456789.
                    if (model.getMobileNumber().toLowerCase().contains(filterString)) {
                        filterList.add(model);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
                // busList is set here on the filter's worker thread and again in publishResults on
                // the UI thread, from the same results.
                busList = filterList;

            } else {
                // Empty or null input restores the full suggestion list.
                synchronized (this) {
                    results.values = suggestions;
                    results.count = suggestions.size();
                    busList = suggestions;
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            busList = (ArrayList<MobileRechargeAutoCompleteModelClass>) results.values;
            // Redraws the dropdown so it reflects the new busList size and contents.
            notifyDataSetChanged();
        }
    };
}
