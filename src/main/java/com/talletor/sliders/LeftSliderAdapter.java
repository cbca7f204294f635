/*
 * Binds the drawer's menu rows to list items, reusing row views through a ViewHolder stored as the
 * view's tag. Rows show their resource title, except the program-type row, which shows the
 * currently selected program name and an edit icon that opens the program selection dialog. The
 * list passed to the constructor is used directly, so positions map straight to its indexes.
 */
package com.talletor.sliders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletor.BaseActivity;
import com.talletor.ProgramSelectionFragment;
import com.talletor.R;
import com.talletor.networking.CommonController;

import java.util.ArrayList;

public class LeftSliderAdapter extends BaseAdapter {
	private ArrayList<LeftSliderDataModel> mDatasource;
	private Context mContext;
	private LayoutInflater mInflater;

	public LeftSliderAdapter(Context context, ArrayList<LeftSliderDataModel> items) {
		mDatasource = items;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mDatasource.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatasource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever setAdapter builds a new list.
		return position;
	}

	private static class ViewHolder {
		public TextView title;
		public ImageView icon;
		public LinearLayout additionalOption;
		public TextView additionalOptionText;
		public ImageView additionalOptionImg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// A new row is inflated only when no recycled view is offered; its child lookups are
		// cached in the holder so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_leftslider_content, parent, false);
			holder = new ViewHolder();

			holder.icon = convertView.findViewById(R.id.iconLeftSliderContent);
			holder.title = convertView.findViewById(R.id.title);
			holder.additionalOption = convertView.findViewById(R.id.otherOption);
			holder.additionalOptionText = convertView.findViewById(R.id.additionalOptionText);
			holder.additionalOptionImg = convertView.findViewById(R.id.additionalOptionImg);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        LeftSliderDataModel contentObj = (LeftSliderDataModel) getItem(position);
		holder.title.setText(contentObj.getTitle());
		// The program type row shows the selected program and an edit button to change it
		if(contentObj.getMenuId() == LeftSlider.PROGRAM_TYPE_NAME){
			holder.additionalOption.setVisibility(View.VISIBLE);
			holder.additionalOptionText.setText("");
			// Replaces the resource title set above, so this row's text follows
			// CommonController.selectedProgramType rather than the resources.
			holder.title.setText(CommonController.selectedProgramType);
			holder.additionalOptionImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.edit));
			holder.additionalOptionImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ProgramSelectionFragment programSelectionFragment = new ProgramSelectionFragment();
					// mContext must be a BaseActivity for this cast to work, since the dialog is
					// shown through its support fragment manager.
					programSelectionFragment.show(((BaseActivity)mContext).getSupportFragmentManager(),"ProgramSelection");
				}
			});
		}else {
			// Needed because convertView may be a recycled program-type row whose option area was
			// left visible.
			holder.additionalOption.setVisibility(View.GONE);
		}

        return convertView;
	}
}
