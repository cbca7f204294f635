/*
 * Builds and recycles one row view for an about-us list. The constructor keeps a context, the
 * header titles, a map from each header title to its child titles, and a bundle. getChildView
 * inflates the row layout only when no recycled view is passed in. On that first build it attaches
 * a ViewHolderItem as the view's tag so later calls can read it back.
 */
package com.talletor.sliders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletor.R;

import java.util.HashMap;
import java.util.List;

public class AboutUsAdapter {
	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	private Bundle bundle;

	public AboutUsAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData, Bundle ddd) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		bundle = ddd;
	}

	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {



		// A non-null convertView already carries its ViewHolderItem tag from an earlier call, so
		// inflation and holder setup run once per row view.
		if (convertView == null) {

			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item_about_us, null);
			ViewHolderItem viewHolder = new ViewHolderItem();

			// The WebView is created in code with wrap_content sizing in both directions and is
			// kept on the holder.
			viewHolder.rechargeWebView = new WebView(this._context);
			viewHolder.parentLayout = convertView
					.findViewById(R.id.webview_layout);
			viewHolder.rechargeWebView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// The PCI logo layout is inflated on its own with no parent, and its pci_layout and
			// imgSecLogo views are kept on the holder.
			View pciView = infalInflater.inflate(
					R.layout.pci_logo_layout, null);
			viewHolder.pciLayout = pciView.findViewById(R.id.pci_layout);
			viewHolder.imgLogo = pciView.findViewById(R.id.imgSecLogo);
			convertView.setTag(viewHolder);

		}
		// The cast relies on the tag set above, so any convertView passed in must have been built
		// by this method.
		final ViewHolderItem holder =
				(ViewHolderItem) convertView.getTag();

		return convertView;
	}

	static class ViewHolderItem {
		LinearLayout parentLayout;
		WebView rechargeWebView;
		LinearLayout pciLayout;
		ImageView imgLogo;
		TextView textViewItem;



	}
}
