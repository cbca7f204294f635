/*
 * Shows cinema venues in a list backed by the caller's own list object, which venueList aliases
 * and which ArrayAdapter also holds. fullList is a copy taken at construction, and each filterData
 * call rebuilds the shared list from that copy. Venues added to the caller's list after
 * construction are therefore dropped by the next filter.
 */
package com.talletor.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.movie.model.VenueDetailsDataModel;
import com.talletor.util.Util;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Cinema tab of the search screen. A venue name "Name:Area" is shown as title and area, with the
 * distance when known. filterData changes the given list in place (the caller reads clicks from
 * that same list) and keeps a copy of the full set to restore it.
 */
public class SearchCinemaAdapter extends ArrayAdapter<VenueDetailsDataModel> {

    private final LayoutInflater inflater;
    private final ArrayList<VenueDetailsDataModel> venueList;
    private final ArrayList<VenueDetailsDataModel> fullList;

    public SearchCinemaAdapter(Context context, ArrayList<VenueDetailsDataModel> venues) {
        super(context, R.layout.row_movie_search, venues);
        inflater = LayoutInflater.from(context);
        venueList = venues;
        // The copy is the only source filterData rebuilds from; the shared list is emptied on
        // every filter.
        fullList = new ArrayList<>(venues);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_movie_search, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.search_title);
        TextView subtitle = (TextView) convertView.findViewById(R.id.search_subtitle);

        VenueDetailsDataModel venue = venueList.get(position);
        String name = venue.getVenueName() == null ? "" : venue.getVenueName();
        String area = "";
        // Only the first colon splits, e.g. "PVR: City Mall" shows title "PVR" and area "City
        // Mall"; a name without a colon shows whole with no area.
        int split = name.indexOf(':');
        if (split >= 0) {
            area = name.substring(split + 1).trim();
            name = name.substring(0, split).trim();
        }
        // A distance of zero or less counts as unknown; if there is no area either, the subtitle
        // line is hidden.
        if (venue.getDistance() > 0) {
            String distance = Util.formatDecimal(venue.getDistance(), "#.##") + " Km.";
            area = area.length() > 0 ? area + " | " + distance : distance;
        }
        title.setText(name);
        subtitle.setText(area);
        subtitle.setVisibility(area.length() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void filterData(String query) {
        // Query and names are both lower-cased in the default locale, so matching ignores case.
        String text = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        venueList.clear();
        // A blank or null query restores every venue from the copy.
        if (text.length() == 0) {
            venueList.addAll(fullList);
        } else {
            for (VenueDetailsDataModel venue : fullList) {
                // The whole "Name:Area" string is searched, so typing an area also finds its
                // venues.
                if (venue.getVenueName() != null
                        && venue.getVenueName().toLowerCase(Locale.getDefault()).contains(text)) {
                    venueList.add(venue);
                }
            }
        }
        // The list was changed in place, so the view must be told to redraw.
        notifyDataSetChanged();
    }
}
