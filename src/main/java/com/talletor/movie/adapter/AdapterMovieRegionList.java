/*
 * Shows region names in a list and filters them by case-insensitive substring. The constructor
 * copies the given list into a private backup. filterData clears and refills the caller's list
 * from that backup, so the list passed in is changed in place. It then has the fragment show or
 * hide its no-data text and refreshes the view.
 */
package com.talletor.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.movie.fragment.SelectRegionFragment;
import com.talletor.movie.model.Regions;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterMovieRegionList extends ArrayAdapter<Regions> {

	private LayoutInflater inflater;
	private ArrayList<Regions> regionList;
	private String charText;
	private ArrayList<Regions> list;
	private Context context;
	boolean isSearchFound = false;
	SelectRegionFragment selectRegionFragment;

	public AdapterMovieRegionList(Context context,
                                  ArrayList<Regions> regionList, SelectRegionFragment selectRegionFragment) {
		super(context, R.layout.movie_region_list_row, regionList);
		this.context = context;
		this.regionList = regionList;
		this.selectRegionFragment = selectRegionFragment;
		list = new ArrayList<>();
		// Backup of every region; filtering always starts from this copy, so earlier filters do
		// not shrink later results.
		list.addAll(regionList);
		inflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = inflater.inflate(R.layout.movie_region_list_row, null);

		TextView regionName = (TextView) convertView.findViewById(R.id.region_name);

		regionName.setText(regionList.get(position).getName());

		return convertView;
	}

	public void filterData(String query) {

		charText = query.toLowerCase(Locale.getDefault());

		regionList.clear();

		// An empty query restores every region; otherwise a query "mum" keeps any name whose
		// lowercase form contains "mum", such as "Mumbai".
		if (charText.length() == 0) {
			regionList.addAll(list);
		} else {
			for (Regions md : list) {
				if (md.getName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					regionList.add(md);
				}

			}
		}

		selectRegionFragment.showHideNodataTextListView(regionList);
		notifyDataSetChanged();
	}
	
}
