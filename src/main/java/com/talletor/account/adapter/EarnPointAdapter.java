/*
 * Binds a list of earned-point records to list rows showing the day, month-year, details and
 * points of each record. Each row is inflated once and its TextViews are cached in a holder on the
 * view's tag, so recycled rows skip the lookups. addAll appends to the same list the adapter
 * reads, so notifyDataSetChanged must follow it for new rows to appear.
 */
package com.talletor.account.adapter;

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
import java.util.List;

public class EarnPointAdapter extends BaseAdapter {
    Context context;
    /**
     * Static, so every adapter instance shares it and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;
    public List<CommonAccuralNExpiryModel> earnList;



    public EarnPointAdapter(Context context, List<CommonAccuralNExpiryModel> data) {

        this.context = context;
        // Only the reference is stored, so later changes to the caller's list show through.
        earnList = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    public void addAll(ArrayList<CommonAccuralNExpiryModel> morePointList) {
        earnList.addAll(morePointList);
    }

    @Override
    public int getCount() {

        return earnList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record, so code needing the record has to read
        // earnList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EarnAdapterHolder holder;
        if (convertView == null) {

            // The null parent means the row is not attached here; the list view attaches the
            // returned row.
            convertView = inflater.inflate(R.layout.fragment_earn_point_row, null);
            holder = new EarnAdapterHolder();
            holder.tvEarnDate = (TextView) convertView.findViewById(R.id.tvEarndate);
            holder.tvEarnMonth = (TextView) convertView.findViewById(R.id.tvEarnmonth);
            holder.tvEarnDetails = (TextView) convertView.findViewById(R.id.tvEarnDetails);

            holder.tvEarnPoint = (TextView) convertView.findViewById(R.id.tvEarnPoints);



            convertView.setTag(holder);

        } else {

            // A recycled row already carries the holder set on its tag when it was first inflated.
            holder = (EarnAdapterHolder) convertView.getTag();
        }
            // The one date fills two labels, the "dd" pattern for the day and "MMM yy" for month
            // and year. The empty-string prefix turns each value into text, so a null shows as
            // "null".
            holder.tvEarnDate.setText(""+ Util.getDate("dd", earnList.get(position).getDate()));
            holder.tvEarnMonth.setText(""+Util.getDate("MMM yy", earnList.get(position).getDate()));
          holder.tvEarnPoint.setText(""+earnList.get(position).getPoints());
        holder.tvEarnDetails.setText(""+earnList.get(position).getDetails());

        return convertView;
    }

    static class EarnAdapterHolder {

        private TextView tvEarnDate, tvEarnMonth, tvEarnDetails,tvEarnPoint;

    }
}
