/*
 * Renders each Plans entry as a list row showing a rupee price, the full description and the
 * validity. Recycled row views are reused through a ViewHolder kept in the row's tag.
 * getSpannableStringText is a separate helper that bolds a character range of a string.
 */
package com.talletor.recharge.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.recharge.model.Plans;

import java.util.ArrayList;

public class MobileRechargePlanAdapter extends ArrayAdapter<Plans> {
    private Context context;
    private ArrayList<Plans> recharePlansList;
    private LayoutInflater inflater;

    public MobileRechargePlanAdapter(Context context, ArrayList<Plans> recharePlansList) {
        super(context, R.layout.row_native_recharge_plans_list, recharePlansList);
        this.context = context;
        this.recharePlansList = recharePlansList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_native_recharge_plans_list, null);

            holder = new ViewHolder();

            holder.prize = (TextView) convertView.findViewById(R.id.text_recharge_amount);
            holder.description = (TextView) convertView.findViewById(R.id.text_recharge_desc);
            holder.validity = (TextView) convertView.findViewById(R.id.text_recharge_validity);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String priceDouble = recharePlansList.get(position).getValue() + "";
        // Strips a trailing dot followed only by zeros, so 199.00 and 199.0 become 199 and 199
        // stays as it is. 199.50 is unchanged because the 5 breaks the run of zeros before the
        // end.
        priceDouble = priceDouble.replaceAll("\\.0*$", "");

        holder.prize.setText(getContext().getString(R.string.rupee) + " " +
                priceDouble);
        holder.description.setText(recharePlansList.get(position).getFullDescription());
        holder.validity.setText(recharePlansList.get(position).getValidity());

        return convertView;
    }

    /**
     * Bolds text from start inclusive to end exclusive, so ("Rs 199", 3, 6) bolds 199.
     * EXCLUSIVE_EXCLUSIVE leaves text later inserted at either edge unbolded, and indices outside
     * the text make setSpan throw.
     */
    public SpannableStringBuilder getSpannableStringText(String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(
                new StyleSpan(Typeface.BOLD), start,         // start
                end, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return builder;
    }

    /**
     * Caches a row's three TextViews on the row through setTag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        private TextView description, prize, validity;
    }
}
