/*
 * Feeds a list of security questions to a spinner and shows only each item's question text, using
 * one row layout for both the closed spinner and its drop-down list. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.talletor.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.user.model.SecurityQuestionsModel;

import java.util.ArrayList;

public class AdapterSecurityQuestionListSpinner extends ArrayAdapter<SecurityQuestionsModel> {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<SecurityQuestionsModel> questList;


    public AdapterSecurityQuestionListSpinner(Activity activity, ArrayList<SecurityQuestionsModel> list) {
        super(activity, R.layout.row_security_question, list);
        this.activity = activity;
        this.questList = list;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SecurityQuestionsModel data = getItem(position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; otherwise the holder stored
        // in the tag is reused, so findViewById runs once per row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_security_question, null);
            holder.tvQuest = convertView.findViewById(R.id.text_question);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvQuest.setText(data.getQuestion());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reusing getView gives drop-down rows the same layout and text as the selected-item view.
        return getView(position, convertView, parent);
    }

    class ViewHolder {
        TextView tvQuest;
        CheckBox checkBox;
    }
}
