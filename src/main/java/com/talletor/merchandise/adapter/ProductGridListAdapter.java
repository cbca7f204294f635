/*
 * Feeds a grid of merchandise products from three lists: products is the list handed in,
 * searchproducts is the pool that text searches scan, and filterProducts is what the grid shows.
 * filterData narrows by a case-insensitive name match and tells the owning fragment, whether
 * MerchandiseProductList or SaleFragment, so it can toggle its no-data text. filterDataByRange
 * swaps in a list chosen elsewhere. Each cell shows the name, points and price, plus a
 * struck-through price derived from MSRP and NPI.
 */
package com.talletor.merchandise.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talletor.R;
import com.talletor.merchandise.fragment.MerchandiseProductList;
import com.talletor.merchandise.fragment.SaleFragment;
import com.talletor.merchandise.models.Products;
import com.talletor.util.CommonConstants;
import com.talletor.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import mpoint.com.mpointintegration.networking.CommonApplication;

public class ProductGridListAdapter extends BaseAdapter{
	Context activity;
	LayoutInflater inflater;
	ArrayList<Products> products;
	ArrayList<Products> searchproducts;
	ArrayList<Products> filterProducts;
	String charText;
	ImageLoader loader;
	/**
	 * Image loader taken from the application instance and shared by every NetworkImageView cell.
	 */
	ImageLoader imageLoader= CommonApplication.getInstance().getImageLoader();
	Fragment merchandiseProductList;

	public ProductGridListAdapter(   Context activity,   Fragment merchandiseProductList,ArrayList<Products> products) {
		// Any exception here is only printed. A null products list fails at the first addAll and
		// leaves filterProducts null, which getCount treats as zero rows.
		try
		{
			if (activity!=null)
			{
				this.activity=activity;
				inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			   this.products=products;
			   this.merchandiseProductList=merchandiseProductList;
		       // Copies rather than aliases, so clearing filterProducts while filtering never
		       // empties the caller's list or the search pool.
		       searchproducts=new ArrayList<Products>();
		       searchproducts.addAll(products);
		       filterProducts = new ArrayList<Products>();
		       filterProducts.addAll(products);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the shown items without notifying the view, so the caller must call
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
		// Null-checked because the constructor can leave filterProducts unset.
		return filterProducts != null ? filterProducts.size() : 0;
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
		TextView tvDiscountedPoints;
		TextView tvDiscountedPrice;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		// New cells are inflated once and their views cached in a ViewHolderItem tag. Recycled
		// cells reuse the tag, so every field below is rewritten on each call.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.product_grid_list_adapter, null);
			viewHolder = new ViewHolderItem();
			viewHolder.tvProductName = (TextView)convertView.findViewById(R.id.tvProductName);
			viewHolder.tvFreedomPoints = (TextView)convertView.findViewById(R.id.tvFreedomPoints);
			viewHolder.tvAmount= (TextView)convertView.findViewById(R.id.tvAmount);
			viewHolder.imgProductImage= (NetworkImageView)convertView.findViewById(R.id.imgProductImage);
			viewHolder.tvDiscountedPrice = (TextView)convertView.findViewById(R.id.tvDiscountedPrice);
			viewHolder.tvDiscountedPoints = (TextView)convertView.findViewById(R.id.tvDiscountedPoints);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolderItem)convertView.getTag();
		}

		viewHolder.tvProductName.setText(""+filterProducts.get(position).getProductName());
		viewHolder.tvFreedomPoints.setText((filterProducts.get(position).getRPI_Points())+" Pts");
		viewHolder.tvAmount.setText("\u20B9"+" "+filterProducts.get(position).getRPI());

		// A null or empty path shows the stub drawable. The null URL makes a recycled cell drop
		// the previous product's image.
		if ((filterProducts.get(position).getImagePath() != null) && filterProducts.get(position).getImagePath().length() > 0)
		{
			viewHolder.imgProductImage.setImageUrl(filterProducts.get(position).getImagePath(),imageLoader);

		} else {
			viewHolder.imgProductImage.setDefaultImageResId(R.drawable.merchandise_stub_image);
			viewHolder.imgProductImage.setImageUrl(null, imageLoader);

		}
		// The struck-through figure is MSRP plus NPI, shown in rupees and as points after dividing
		// by CommonConstants.pointRate. For example, MSRP 900 and NPI 100 give a price of 1000 and
		// 1000 / pointRate points.
		double discountedPrice = filterProducts.get(position).getMSRP() + filterProducts.get(position).getNPI();
		viewHolder.tvDiscountedPoints.setText(Util.formatDecimal(discountedPrice / CommonConstants.pointRate,".#") +" Pts");
		viewHolder.tvDiscountedPrice.setText("\u20B9 " + Util.formatDecimal(discountedPrice,".#"));

		// Flags are ORed in, so the strike-through survives on recycled cells without clearing the
		// view's other paint flags.
		viewHolder.tvDiscountedPoints.setPaintFlags(viewHolder.tvDiscountedPoints.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.tvDiscountedPrice.setPaintFlags(viewHolder.tvDiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		return convertView;

	}
	/**
	 * The query must be non-null. An empty query refills from products, the constructor's list;
	 * any other text keeps the searchproducts rows whose lowercased name contains it, so "Shirt"
	 * matches "Polo Shirt".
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
		
		// The owner is checked against both fragment types because each exposes its own no-data
		// method; an owner of any other type is not told.
		if(merchandiseProductList instanceof MerchandiseProductList){
			((MerchandiseProductList)merchandiseProductList).showHideNodataTextGridView(filterProducts);
			}
		if(merchandiseProductList instanceof SaleFragment){
			((SaleFragment)merchandiseProductList).showHideNodataTextForGrid(filterProducts);
			}
		notifyDataSetChanged();
	}
	/**
	 * Shows filterData as given and leaves searchproducts alone, so a later text filter searches
	 * the full pool again.
	 */
	public void filterDataByRange(ArrayList<Products> filterData) {
		filterProducts.clear();
		filterProducts.addAll(filterData);
		notifyDataSetChanged();
	}

	/**
	 * Hands back the list the adapter is showing, not a copy.
	 */
	public ArrayList<Products> getProductList(){
		return filterProducts;
		}
}
