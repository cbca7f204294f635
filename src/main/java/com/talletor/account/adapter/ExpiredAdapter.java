/*
 * Binds expired-point records to list rows showing the day, the month-year and the points followed
 * by " Pts". Like the earned-points adapter, it caches a view holder on each row's tag and shares
 * one static inflater. Its addAll appends to the caller's list, so notifyDataSetChanged is needed
 * afterwards.
 */
package com.talletor.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.account.models.CommonAccuralNExpiryModel;
import com.talletor.util.Util;

import java.util.ArrayList;

public class ExpiredAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Static, so all instances share it and the latest constructor call sets it.
     */
    private static LayoutInflater inflater = null;
    public ArrayList<CommonAccuralNExpiryModel> expiredList;

    public ExpiredAdapter(Activity activity, ArrayList<CommonAccuralNExpiryModel> expiredList) {

        this.activity = activity;
        this.expiredList = expiredList;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAll(ArrayList<CommonAccuralNExpiryModel> expiredList) {
        this.expiredList.addAll(expiredList);
    }

    @Override
    public int getCount() {
        return expiredList.size();
    }

    @Override
    public CommonAccuralNExpiryModel getItem(int position) {
        // Returns the record itself, so callers get the model rather than a position.
        return expiredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHolder;
        if (convertView == null) {

            // Inflated with a null parent; the list view attaches the returned row.
            convertView = inflater.inflate(R.layout.fragment_expiry_list_row, null);
            viewHolder = new ViewHolderItem();

            viewHolder.tvExpiredDate = (TextView) convertView.findViewById(R.id.tvExpiredDate);
            viewHolder.tvExpireMonth = (TextView) convertView.findViewById(R.id.tvExpireMonth);
            viewHolder.tvExpirePoints = (TextView) convertView.findViewById(R.id.tvExpirePoints);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        // The points are formatted with the "#.##" pattern before the suffix is added, giving a
        // label of the form "<points> Pts".
        String expiredPoints = Util.formatDecimal(expiredList.get(position).getPoints(),"#.##");

        // The same date fills two labels: day with "dd", month and year with "MMM yy".
        viewHolder.tvExpiredDate.setText(""+Util.getDate("dd",expiredList.get(position).getDate()));
        viewHolder.tvExpireMonth.setText(""+Util.getDate("MMM yy",expiredList.get(position).getDate()));
        viewHolder.tvExpirePoints.setText(expiredPoints + " Pts");

        return convertView;
    }

    private static class ViewHolderItem {
        private TextView tvExpiredDate, tvExpireMonth, tvExpirePoints;

    }
}
