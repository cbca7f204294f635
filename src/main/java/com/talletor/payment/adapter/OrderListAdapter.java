/*
 * Binds the payment order rows to a list view. getCount reports zero for a missing list. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag and fills each row's title and
 * value from getItem.
 */
package com.talletor.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.common.model.OrderDetails;

import java.util.Vector;

/**
 * Shows the order summary of the payment screen as title/value rows. The list may be null:
 * movie and mPoint payments carry no order rows, and the adapter is then empty.
 */
public class OrderListAdapter extends BaseAdapter {

    Context context;
    Vector<OrderDetails> orderDetailsList;

    public OrderListAdapter(Context context, Vector<OrderDetails> orderDetailsList) {
        this.context = context;
        this.orderDetailsList = orderDetailsList;
    }

    @Override
    public int getCount() {
        // Returning 0 for null means the list never calls getItem or getView, which do not check
        // for null themselves.
        return orderDetailsList == null ? 0 : orderDetailsList.size();
    }

    @Override
    public OrderDetails getItem(int position) {
        // Has no null or range guard and depends on the count above being respected.
        return orderDetailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no recycled row. attachToRoot is false because the list view
        // adds the row itself.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.order_list_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.order_item_title);
            holder.value = (TextView) view.findViewById(R.id.order_item_value);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder, so findViewById is skipped.
            holder = (ViewHolder) view.getTag();
        }

        OrderDetails orderDetails = getItem(position);
        holder.title.setText(orderDetails.getTitle());
        holder.value.setText(orderDetails.getValue());
        return view;
    }

    static class ViewHolder {
        TextView title;
        TextView value;
    }
}
