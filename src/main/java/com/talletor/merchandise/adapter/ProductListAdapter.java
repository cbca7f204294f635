/*
 * Backs a one-column list of merchandise products for MerchandiseProductList, using three lists:
 * products from the constructor, searchproducts as the search pool, and filterProducts as the rows
 * shown. filterData matches names case-insensitively and passes the result to the fragment so it
 * can toggle its no-data text. filterDataByRange replaces the rows wholesale. Each row shows the
 * name, points, price and image, plus a struck-through price derived from MSRP and NPI.
 */
package com.talletor.merchandise.adapter;

import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talletor.R;
import com.talletor.merchandise.fragment.MerchandiseProductList;
import com.talletor.merchandise.models.Products;
import com.talletor.util.CommonConstants;
import com.talletor.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import mpoint.com.mpointintegration.networking.CommonApplication;

public class ProductListAdapter extends BaseAdapter{
	FragmentActivity activity;
	LayoutInflater inflater;
	ArrayList<Products> products;
	ArrayList<Products> searchproducts;
	ArrayList<Products> filterProducts;
	String charText;
	ImageLoader loader;
	ImageLoader imageLoader= CommonApplication.getInstance().getImageLoader();
	MerchandiseProductList merchandiseProductList;

	/**
	 * There is no null guard here, so activity, products and merchandiseProductList must all be
	 * non-null.
	 */
	public ProductListAdapter(   FragmentActivity activity  ,  MerchandiseProductList merchandiseProductList,ArrayList<Products> products) {
		this.products=products;
		this.activity=activity;
		this.merchandiseProductList=merchandiseProductList;
		inflater = LayoutInflater.from(activity);
		// Both lists are copies, so filtering clears only the adapter's own rows and never the
		// caller's list.
		searchproducts=new ArrayList<Products>();
		searchproducts.addAll(products);
		filterProducts = new ArrayList<Products>();
		filterProducts.addAll(products);
	}

	/**
	 * Swaps the shown rows without notifying the view, so the caller must call
	 * notifyDataSetChanged. searchproducts follows, so later text filters search the new rows.
	 */
	public void addAll(ArrayList<Products> moreOfferInfoList) {

		filterProducts.clear();
		filterProducts.addAll(moreOfferInfoList);
		searchproducts.clear();
		searchproducts.addAll(moreOfferInfoList);
	}

	@Override
	public int getCount() {
		return filterProducts.size();
	}

	@Override
	public Products getItem(int position) {
		return filterProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolderItem {
		NetworkImageView imgProductImage;
		TextView tvProductName;
		TextView tvFreedomPoints;
		TextView tvAmount;
		TextView tvDescription;
		TextView tvDiscountedPoints;
		TextView tvDiscountedPrice;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		// Rows are inflated once and their views cached in a ViewHolderItem tag. Recycled rows
		// reuse the tag, so each field below is rewritten every time.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.product_list_adapter, null);
			viewHolder = new ViewHolderItem();
			viewHolder.tvProductName = (TextView)convertView.findViewById(R.id.tvProductName);
			viewHolder.tvFreedomPoints = (TextView)convertView.findViewById(R.id.txtFreedomPoints);
			viewHolder.tvAmount= (TextView)convertView.findViewById(R.id.txtRupees);
			viewHolder.imgProductImage= (NetworkImageView)convertView.findViewById(R.id.imgProductImage);
			viewHolder.tvDescription = (TextView)convertView.findViewById(R.id.txtDescription);
			viewHolder.tvDiscountedPrice = (TextView)convertView.findViewById(R.id.tvDiscountedPrice);
			viewHolder.tvDiscountedPoints = (TextView)convertView.findViewById(R.id.tvDiscountedPoints);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolderItem)convertView.getTag();
		}

		viewHolder.tvProductName.setText(""+filterProducts.get(position).getProductName());
		viewHolder.tvFreedomPoints.setText((filterProducts.get(position).getRPI_Points())+" Pts");


		viewHolder.tvAmount.setText("\u20B9"+" "+filterProducts.get(position).getRPI()+"");

		// A null or empty path falls back to the stub drawable. The null URL makes a recycled row
		// drop the image of the product it showed before.
		if ((filterProducts.get(position).getImagePath() != null) && filterProducts.get(position).getImagePath().length() > 0)
		{
			viewHolder.imgProductImage.setImageUrl(filterProducts.get(position).getImagePath(),imageLoader);
		} else {
			viewHolder.imgProductImage.setDefaultImageResId(R.drawable.merchandise_stub_image);
			viewHolder.imgProductImage.setImageUrl(null, imageLoader);
		}

		// MSRP plus NPI gives the struck-through figure. For example, 900 + 100 shows 1000 in
		// rupees and 1000 / CommonConstants.pointRate in points.
		double discountedPrice = filterProducts.get(position).getMSRP() + filterProducts.get(position).getNPI();
		viewHolder.tvDiscountedPoints.setText(Util.formatDecimal(discountedPrice / CommonConstants.pointRate,".#") +" Pts");
		viewHolder.tvDiscountedPrice.setText("\u20B9 " + Util.formatDecimal(discountedPrice,".#"));

		viewHolder.tvDiscountedPoints.setPaintFlags(viewHolder.tvDiscountedPoints.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.tvDiscountedPrice.setPaintFlags(viewHolder.tvDiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}
	
	/**
	 * The query must be non-null. Empty text restores the constructor's products; any other text
	 * keeps the searchproducts rows whose lowercased name contains the lowercased query, so "MUG"
	 * matches "Coffee Mug".
	 */
	public void filterData(String string) {
		charText = string.toLowerCase(Locale.getDefault());
		filterProducts.clear();
		if (charText.length() == 0) {
			filterProducts.addAll(products);
		} else {
			for (Products md : searchproducts) {
				  if (md.getProductName().toLowerCase(Locale.getDefault()).contains(charText)) {
					  filterProducts.add(md);
				    }
			}
		}
		// Passes the filtered rows so the fragment can show its no-data text when nothing matched.
		merchandiseProductList.showHideNodataTextListView(filterProducts);
		notifyDataSetChanged();
	}
	/**
	 * Replaces the shown rows and leaves searchproducts untouched, so the next text filter scans
	 * the full pool again.
	 */
	public void filterDataByRange(ArrayList<Products> filterData) {
		filterProducts.clear();
		filterProducts.addAll(filterData);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the shown list itself rather than a copy.
	 */
	public ArrayList<Products> getProductList(){
		return filterProducts;
		}
}
