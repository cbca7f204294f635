package com.talletor.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talletor.BaseActivity;
import com.talletor.R;

import java.util.ArrayList;

/**
 * Shows one row per mobile number with a checkbox. selectedCheckBox holds the box currently
 * treated as chosen, so checking another box unchecks it.
 */
public class AdapterMobileNumberList extends ArrayAdapter<String> {
    private BaseActivity activity;
    private LayoutInflater inflater;
    private ArrayList<String> listMobileNumber;
    private CheckBox selectedCheckBox;
    private int selectedPosition = 0;

    public AdapterMobileNumberList(BaseActivity activity, ArrayList<String> list) {
        super(activity, R.layout.row_mobile_number, list);
        this.activity = activity;
        this.listMobileNumber = list;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A new view is inflated only when there is no convertView, and its
        // ViewHolder is kept in the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_mobile_number, null);
            holder.tvMobile = convertView.findViewById(R.id.text_mobile_number);
            holder.cbMobileNumber = convertView.findViewById(R.id.checkbox_mobile);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row starts checked. Each bound row shows whether its position is the chosen
        // one, and the chosen row's box becomes the tracked selection whenever it is bound.
        holder.cbMobileNumber.setOnCheckedChangeListener(null);
        holder.cbMobileNumber.setChecked(position == selectedPosition);
        if (position == selectedPosition) {
            selectedCheckBox = holder.cbMobileNumber;
        }
        holder.tvMobile.setText(getItem(position));
        final ViewHolder currentHolder = holder;
        // The listener is set again on every bind so it captures this row's holder rather than a
        // recycled row's holder. Checking a box unchecks the previously tracked box and makes this
        // row's box the tracked one.
        holder.cbMobileNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               if (b) {
                   if (selectedCheckBox != compoundButton) {
                       selectedCheckBox.setChecked(false);
                   }
                   selectedCheckBox = currentHolder.cbMobileNumber;
                   selectedPosition = position;
               } else if (position == selectedPosition) {
                   selectedPosition = -1;
               }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tvMobile;
        CheckBox cbMobileNumber;

        public TextView getTvMobile() {
            return tvMobile;
        }

        public void setTvMobile(TextView tvMobile) {
            this.tvMobile = tvMobile;
        }

        public CheckBox getCbMobileNumber() {
            return cbMobileNumber;
        }

        public void setCbMobileNumber(CheckBox cbMobileNumber) {
            this.cbMobileNumber = cbMobileNumber;
        }
    }
}
