/*
 * Drives a two-level merchandise menu. Each Group in mainList gets a header row, and its single
 * child row is a whole nested ExpandableListView whose groups are that Group's categories and
 * whose children are their subcategories. The nested list gets its own ExpandableListAdapter,
 * sizes itself against the outer parent, and keeps at most one inner category open. Tapping a
 * subcategory replaces the shared container with a MerchandiseProductList built from the group,
 * category and subcategory IDs, then records a usage event.
 */
package com.talletor.merchandise.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.merchandise.fragment.MerchandiseProductList;
import com.talletor.merchandise.models.Category;
import com.talletor.merchandise.models.Group;
import com.talletor.merchandise.models.ProductRequestModel;
import com.talletor.merchandise.models.SubCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

public class ParentAdapter extends BaseExpandableListAdapter {

	
	List<Category> listCategory;
	List<SubCategory> listSubCategory;
	Vector<Group> info;
	ProductRequestModel productRequestModel;
	private List<String> group;
	private Map<String, Vector<ExpandableListAdapter>> map;
	FragmentActivity activity;
	LayoutInflater inflater;
	ArrayList<Group> mainList;
	int getGroupId;
	int width,height;

	/**
	 * Screen width and height are read once here. The height later caps the nested list's measured
	 * height, and it stays 0 when activity is null.
	 */
	public ParentAdapter(FragmentActivity activity,ArrayList<Group> mainList) {

		this.activity=activity;
		this.mainList=mainList;
		if(activity!=null){
			inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        DisplayMetrics metrics = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        this.width = metrics.widthPixels;
	        this.height = metrics.heightPixels;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Resolves the Group's category at childPosition, even though the outer list shows only
		// one child per group (see getChildrenCount).
		return mainList.get(groupPosition).getCategory().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds a new nested list on every call and ignores convertView, so each expanded group gets
	 * a fresh inner adapter over that group's current categories.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ExpandableListView list=new ExpandableListView(activity){
	         @Override
	         protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	           // Width is forced to the outer parent's measured width, and height may grow up to
	           // twice the screen height. The AT_MOST spec lets the inner list size itself to its
	           // content within that cap, rather than use the spec the outer list passes in.
	           int expandSpec = MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), MeasureSpec.EXACTLY);
	           int expandSpecheight = MeasureSpec.makeMeasureSpec(height * 2, MeasureSpec.AT_MOST);
	           setMeasuredDimension(expandSpec, expandSpecheight);
	           super.onMeasure(expandSpec, expandSpecheight);
	         }
	        };
        
        // listCategory is overwritten on each call, so it holds the categories of the child built
        // most recently.
        listCategory=mainList.get(groupPosition).getCategory();
        
      final Group group=mainList.get(groupPosition);
      int id=group.getGroupID();
       
        ExpandableListAdapter adapter=new ExpandableListAdapter(activity, listCategory);
        
        list.setAdapter(adapter);
        
        list.setGroupIndicator(null);
        
	    list.setDivider(null);
	    list.setGroupIndicator(null);
	    
	    //Listen when some group of the inner list is expanding
        list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
          //keep the previously expanded group
          int previousGroup = -1;
          // previousGroup lives in this listener, which belongs to one nested list, so collapsing
          // only touches categories within the same group. Opening category 2 after category 0
          // collapses 0 and leaves one open.
          @Override
          public void onGroupExpand(int groupPosition) {
            if(groupPosition != previousGroup)
              //collapse the old expanded group
              list.collapseGroup(previousGroup);
            previousGroup = groupPosition;
          }
        });
        
        
        // Copied into a final local so the click listener below can capture it.
        final 	int groupID=id;
        
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition,
					long id) {
				
				// groupPosition and childPosition here belong to the inner list: the inner group
				// picks the Category and the inner child picks its SubCategory. For example, inner
				// (1, 3) opens the fourth subcategory of the group's second category.
				Category category=(Category)group.getCategory().get(groupPosition);
				SubCategory sub=(SubCategory)category.getSubCategory().get(childPosition);
				final int categoryID=category.getID();
				final int subCategoryID=sub.getID();
				Fragment newFragment = new MerchandiseProductList(activity,groupID,categoryID,subCategoryID);
				// The product list replaces whatever fills talletorReuseLayout, and the
				// transaction goes on the back stack, so Back returns to this menu.
				FragmentTransaction ft =activity.getSupportFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
				ft.addToBackStack("MerchandiseProductList");
				ft.replace(R.id.talletorReuseLayout, newFragment, "MerchandiseProductList");
				ft.commit();

				// Logged after the commit call, with both IDs wrapped through
				// EventHelper.getHashMap.
				UsageTracker.trackEvent(activity,"Click_Category",EventHelper.getHashMap(new HashMap<String, Object>(){{
					put("SubCategoryID", subCategoryID);
					put("CategoryID", categoryID);
				}},activity));

				
			      // Returning false reports the click as not consumed, so the list's default
			      // child-click handling still runs.
			      return false;
			    }
		});
        

		return list;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one child per group: the nested list built in getChildView.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position itself, not the Group object.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return mainList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as group IDs, and hasStableIds below reports them as stable.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		 // Header rows are recycled, so both branches below must reset the arrow, the text colour
		 // and the background. Otherwise a row would keep another group's look.
		 if (convertView == null) {
	          LayoutInflater infalInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          convertView = infalInflater.inflate(R.layout.group_view, null);
	        }
		 TextView txtListChild = (TextView) convertView.findViewById(R.id.parent_group);
		 ImageView expandArrow=(ImageView)convertView.findViewById(R.id.expandPlus);
		 txtListChild.setText(mainList.get(groupPosition).getGroupName());
		 // Expanded headers get the up arrow and the expanded colours; collapsed ones get the
		 // expand arrow and the not-expanded colours.
		 if (isExpanded) {
			 expandArrow.setImageResource(R.drawable.up_arrow);
			 txtListChild.setTextColor(activity.getResources().getColor(R.color.merchandise_name_expanded_color));
			 Utils.modifyBackGroundColor(R.color.merchandise_background_group_expanded_color, activity, convertView);
			
	      }
	      else {
	    	  expandArrow.setImageResource(R.drawable.expand_arrow);
	    	  txtListChild.setTextColor(activity.getResources().getColor(R.color.merchandise_background_notexpanded_color));
	    	  Utils.modifyBackGroundColor(R.color.merchandise_name_notexpanded_color, activity, convertView);
			 
	      }
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
