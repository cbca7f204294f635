/*
 * Shows a list of sale products, each with its current price and points beside a struck-through
 * pre-discount price and points, and filters that list by product name. The constructor copies the
 * initial products into searchproducts. filterData rebuilds the displayed list from that copy and
 * then tells the sale fragment whether to show its empty-list text. The displayed list is the
 * caller's own list object, changed in place.
 */
package com.talletor.merchandise.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talletor.R;
import com.talletor.merchandise.fragment.SaleFragment;
import com.talletor.merchandise.models.Products;
import com.talletor.util.CommonConstants;
import com.talletor.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import mpoint.com.mpointintegration.networking.CommonApplication;

public class MerchandiseFeaturedAdapter extends BaseAdapter {
    ArrayList<Products> products, searchproducts;
    /**
     * Static, so every instance shares one fragment reference and the most recently constructed
     * adapter sets it.
     */
    static SaleFragment saleFragment;
    LayoutInflater inflater = null;
    ImageLoader loader;
    Context contextz;
    String charText;

    public MerchandiseFeaturedAdapter(Context context, SaleFragment saleFragment, ArrayList<Products> products) {
        this.contextz = context;
        this.products = products;
        MerchandiseFeaturedAdapter.saleFragment = saleFragment;
        if (contextz != null) {
            inflater = (LayoutInflater) contextz.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A separate list holding the same Products objects, taken once here; filterData always
        // rebuilds from it.
        searchproducts = new ArrayList<>();
        searchproducts.addAll(products);
    }

    /**
     * Appends only to the displayed list, not to searchproducts, so items added here are dropped
     * by the next filterData call.
     */
    public void addAll(ArrayList<Products> moreOfferInfoList) {
        products.addAll(moreOfferInfoList);
    }

    public int getCount() {
        // A null product list counts as empty.
        return products != null ? products.size() : 0;
    }

    public Products getItem(int position) {
        return products.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ImageLoader imageLoader = CommonApplication.getInstance().getImageLoader();
        ViewHolderItem viewHolder;
        // A new row gets its holder stored as the tag; a recycled view reuses it without more
        // findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolderItem();
            view = inflater.inflate(R.layout.sale_adapter, null);
            viewHolder.tvFeatureProductName = (TextView) view.findViewById(R.id.tvFeatureProductName);
            viewHolder.tvSalePoint = (TextView) view.findViewById(R.id.tvSalePoint);
            viewHolder.tvSalePrice = (TextView) view.findViewById(R.id.tvSalePrice);
            viewHolder.tvDiscountedPrice = (TextView) view.findViewById(R.id.tvDiscountedPrice);
            viewHolder.tvDiscountedPoints = (TextView) view.findViewById(R.id.tvDiscountedPoints);
            viewHolder.imageFeatureProduct = (NetworkImageView) view.findViewById(R.id.imageFeatureProduct);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }
        Products product = products.get(position);
        viewHolder.tvFeatureProductName.setText(product.getProductName());
        viewHolder.tvSalePrice.setText("\u20B9 " + product.getRPI());
        viewHolder.tvSalePoint.setText(product.getRPI_Points() + " Pts");
        // A missing or empty path shows the stub drawable, and the null URL clears any image left
        // on a recycled row.
        if (product.getImagePath() != null && product.getImagePath().length() > 0) {
            viewHolder.imageFeatureProduct.setImageUrl(product.getImagePath(), imageLoader);

        } else {
            viewHolder.imageFeatureProduct.setDefaultImageResId(R.drawable.merchandise_stub_image);
            viewHolder.imageFeatureProduct.setImageUrl(null, imageLoader);
        }

        // original (pre-discount) price and points, shown struck through
        double discountedPrice = product.getMSRP() + product.getNPI();
        // The points figure is the same sum divided by CommonConstants.pointRate: an MSRP of 900
        // plus an NPI of 100 shows 1000 rupees and 1000 / pointRate points.
        viewHolder.tvDiscountedPoints.setText(Util.formatDecimal(discountedPrice / CommonConstants.pointRate, ".#")+" Pts");
        viewHolder.tvDiscountedPrice.setText("\u20B9 " + Util.formatDecimal(discountedPrice, ".#"));
        // The strike flag is OR'd into the existing paint flags, keeping the others, and applying
        // it again on a recycled row changes nothing.
        viewHolder.tvDiscountedPoints.setPaintFlags(viewHolder.tvDiscountedPoints.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tvDiscountedPrice.setPaintFlags(viewHolder.tvDiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return view;

    }

    static class ViewHolderItem {
        TextView tvFeatureProductName, tvSalePoint, tvSalePrice, tvDiscountedPrice, tvDiscountedPoints;
        NetworkImageView imageFeatureProduct;
    }

    public void filterData(String charText1) {
        charText = charText1;
        // The query and each name are lowercased with the default locale, making the match
        // case-insensitive, so "MUG" finds "Coffee mug".
        charText = charText.toLowerCase(Locale.getDefault());
        // The displayed list is emptied first and then refilled only from searchproducts.
        products.clear();
        // An empty query brings back every product from the snapshot.
        if (charText.length() == 0) {
            products.addAll(searchproducts);
        } else {
            for (Products md : searchproducts) {
                if (md.getProductName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    products.add(md);
                }
            }
        }
        notifyDataSetChanged();
        // Passes the filtered list so the fragment can show its no-data text when no name matched.
        saleFragment.showHideNodataTextForList(products);
    }

    public ArrayList<Products> getProductList() {
        // Returns the live displayed list, which filterData changes in place.
        return products;
    }
}
