/*
 * Shows each show timing as a time label in one grid cell, inflating a cell layout only for new
 * views and keeping its text view in a holder stored in the view's tag. The cell count follows the
 * list given to the constructor, and both item and id are the raw position.
 */
package com.talletor.movie.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.movie.model.ShowTiming;

import java.util.ArrayList;

public class MovieTimimgGridAdapter extends BaseAdapter {

    private Activity mContext;
    int  pos;
    View vi;
    ViewHolder holder;
       LayoutInflater inflater;
    ArrayList<ShowTiming> showTimeList;

    public MovieTimimgGridAdapter(Activity mContext,  ArrayList<ShowTiming> showTimeList) {
        super();
        this.mContext = mContext;
        // The inflater is fetched once here, so every getView call reuses it.
        inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        this.showTimeList = showTimeList;
    }
    @Override
    public int getCount() {
        return showTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in its tag, so only a new view needs
        // inflating and a view lookup.
        vi=convertView;

        if(vi==null)
        {

            vi = inflater.inflate(R.layout.screen_custom_item, null);
            holder = new ViewHolder();
            holder.timeText = (TextView) vi.findViewById(R.id.time_value);
            vi.setTag(holder);

            this.pos = position;

        }
        else
             holder = (ViewHolder) vi.getTag();


        // The time string must be at least 16 characters long, since the characters at indices 11
        // to 15 are taken below; a shorter value makes substring throw
        // StringIndexOutOfBoundsException.
        String time = showTimeList.get(position).getShowTime();


        // show only the HH:mm part of the show time
        holder.timeText.setText(time.substring(11, 16));

        return vi;
    }

    /**
     * Caches the cell's text view, so findViewById runs once per inflated view.
     */
    class ViewHolder {

        TextView timeText;

    }
}
