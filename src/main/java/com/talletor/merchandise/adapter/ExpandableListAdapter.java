/*
 * Feeds a two-level expandable list in which each Category is a group and the entries of its
 * sub-category list are the children. Group and child rows are inflated from their own layouts,
 * recycled through convertView, and identified only by position. Group rows change arrow and
 * background with their expanded state, and each child bind records that child's ID in subGroupId.
 */
package com.talletor.merchandise.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.merchandise.models.Category;
import com.talletor.merchandise.models.ProductRequestModel;
import com.talletor.merchandise.models.SubCategory;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    ProductRequestModel productRequestModel;
    public int subGroupId;
    private Context _context;
    List<Category> listCategory;

    public ExpandableListAdapter(FragmentActivity merchandiseActivity, List<Category> listCategory) {
        this._context = merchandiseActivity;
        this.listCategory = listCategory;

    }

    @Override
    public Object getChild(int groupPosititon, int childPosititon) {
        return this.listCategory.get(groupPosititon)
                .getSubCategory();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Entries of getSubCategory are cast to SubCategory, so the list must hold only
        // SubCategory objects or the cast fails.
        final String childText = ((SubCategory) listCategory.get(groupPosition).getSubCategory().get(childPosition)).getName();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_item,
                    null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.Item);

        txtListChild.setText(childText);

        txtListChild.setTextColor(this._context.getResources().getColor(R.color.merchandise_name_expanded_color));
        // subGroupId is overwritten on every child bind, so it holds the ID of whichever child was
        // drawn last, which depends on drawing order.
        subGroupId = ((SubCategory) listCategory.get(groupPosition).getSubCategory().get(childPosition)).getID();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the category's sub-category list, so a category with an
        // empty list expands to nothing.
        return this.listCategory.get(groupPosition)
                .getSubCategory().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listCategory.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listCategory.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View vi = convertView;
        String headerTitle = listCategory.get(groupPosition).getName();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = infalInflater.inflate(R.layout.expandable_list_group,
                    null);
        }

        TextView lblListHeader = (TextView) vi
                .findViewById(R.id.group);
        ImageView expandArrow = (ImageView) vi
                .findViewById(R.id.plus);
        lblListHeader.setText(headerTitle);

        // Both branches set the same text color; only the arrow drawable and the background color
        // follow isExpanded.
        if (isExpanded) {
            expandArrow.setImageResource(R.drawable.up_arrow);
            lblListHeader.setTextColor(this._context.getResources().getColor(R.color.merchandise_name_expanded_color));
            Utils.modifyBackGroundColor(R.color.merchandise_background_group_expanded_color, this._context, vi);
        } else {
            expandArrow.setImageResource(R.drawable.expand_arrow);
            lblListHeader.setTextColor(this._context.getResources().getColor(R.color.merchandise_name_expanded_color));
            Utils.modifyBackGroundColor(R.color.merchandise_background_category__expanded_color, this._context, vi);
        }
        return vi;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions, so they do not stay attached to an item when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

}
