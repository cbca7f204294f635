/*
 * Serves movie rows to a list from filteredList, its own copy, which filterData rebuilds from
 * fullList. Both copies are made at construction, so later changes to the caller's list never show
 * here. getCount, getItem and getView all read filteredList, so every list position refers to the
 * movies that passed the last filter.
 */
package com.talletor.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.movie.model.MovieShowDetail;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Movie tab of the search screen. Rows show the title and "Language | Rating | Type".
 * filterData keeps the movies whose title, language or type contains the text (any case);
 * getItem indexes that filtered list. The list given is never changed.
 */
public class SearchMovieAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<MovieShowDetail> fullList;
    private final ArrayList<MovieShowDetail> filteredList;

    public SearchMovieAdapter(Context context, ArrayList<MovieShowDetail> movies) {
        inflater = LayoutInflater.from(context);
        fullList = new ArrayList<>(movies);
        filteredList = new ArrayList<>(movies);
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so a movie's id changes whenever the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_movie_search, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.search_title);
        TextView subtitle = (TextView) convertView.findViewById(R.id.search_subtitle);

        MovieShowDetail movie = filteredList.get(position);
        title.setText(movie.getEventTitle());
        // String concatenation prints a null field as the word "null".
        subtitle.setText(movie.getEventLanguage() + " | " + movie.getEventCensorRating() + " | " + movie.getEventType());
        return convertView;
    }

    public void filterData(String query) {
        // A blank or null query restores all movies; otherwise matching is case-insensitive in the
        // default locale.
        String text = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        filteredList.clear();
        if (text.length() == 0) {
            filteredList.addAll(fullList);
        } else {
            for (MovieShowDetail movie : fullList) {
                // The censor rating appears in the row but is not matched.
                if (contains(movie.getEventTitle(), text) || contains(movie.getEventLanguage(), text)
                        || contains(movie.getEventType(), text)) {
                    filteredList.add(movie);
                }
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String value, String text) {
        // A null field never matches.
        return value != null && value.toLowerCase(Locale.getDefault()).contains(text);
    }
}
