/*
 * Shows a merchandise group tree in an expandable list, topped by a horizontally scrolling strip
 * of shortcut tiles. onCreateView builds the header tiles, sizes each to a third of the screen
 * width and fires the tree request. onResponse labels and tags the tiles that match returned group
 * names, binds the groups to ParentAdapter and keeps only one group expanded at a time. Flings on
 * the strip go through MyGestureDetector, which asks getVisibleViews for a tile index and snaps
 * the strip to that tile. Request errors and unsuccessful responses swap the list for the
 * no-connection view, whose retry button repeats the request.
 */
package com.talletor.merchandise.fragment;

import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.customviews.InfoDialog;
import com.talletor.merchandise.adapter.ExpandableListAdapter;
import com.talletor.merchandise.adapter.ParentAdapter;
import com.talletor.merchandise.models.Category;
import com.talletor.merchandise.models.Group;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONObject;

/**
 * Serves as its own Volley listener for the tree request, so callApi passes this and results
 * arrive in onResponse or onErrorResponse.
 */
public class CategoryFragment extends BaseFragment implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<Group>>>, Response.ErrorListener {
    ExpandableListView el_categoryList;
    Button bt_retry;

    private Map<String, Vector<ExpandableListAdapter>> map;
    private List<String> group;
    Vector<Group> details;
    Vector<ExpandableListAdapter> vectorAdapter;
    List<Category> cat;
    ParentAdapter parentAdapter;
    ViewGroup header;
    /**
     * Header tiles. Only the six category tiles are added to layouts, and each tile's tag later
     * holds the index of its matched group.
     */
    LinearLayout apparels, accessories, groceries, electronics, mobilePhones, kitchen, noConnectionView;
    TextView apparelsText, accessoriesText, groceriesText, electronicsText, mobilePhonesText, kitchenText;
    /**
     * Fixed labels read by position in onResponse, where indices 1, 3, 4 and 5 become tile
     * captions.
     */
    ArrayList<String> headerList;
    List<String> listDataHeader;
    HorizontalScrollView horizontalScrollView;
    HashMap<String, Integer> headerListPosition;
    LinearLayout.LayoutParams params;
    InfoDialog dialog;

    int parentLeft;
    int parentRight;
    GestureDetector gestureDetector = null;
    /**
     * Tiles in the order used for fling snapping; getVisibleViews returns indices into this list.
     */
    ArrayList<LinearLayout> layouts;

    int mWidth;
    /**
     * Width of one header tile, a third of the screen width, so about three tiles fit on screen at
     * once.
     */
    int viewWidth;
    int currPosition;
    int prevPosition;

    /**
     * Turns a horizontal fling on the header strip into a snap to a whole tile instead of free
     * scrolling.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        protected MotionEvent mLastOnDownEvent = null;

        @Override
        public boolean onDown(MotionEvent e) {
            // Kept so onFling can still compare positions when the detector hands it a null start
            // event.
            mLastOnDownEvent = e;
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            if (e1 == null)
                e1 = mLastOnDownEvent;
            if (e1 == null || e2 == null) return false;

            // If the finger moved rightwards, the strip snaps back to the first tile still
            // visible. Otherwise it snaps to the second visible tile, which advances the strip by
            // one tile.
            if (e1.getX() < e2.getX()) {

                currPosition = getVisibleViews("left");

            } else {
                currPosition = getVisibleViews("right");
            }
            // Scrolls so the chosen tile's left edge sits at the strip's left edge. For example,
            // with tiles 360 px wide and tile 2 chosen, the strip scrolls to x = 720.
            horizontalScrollView.smoothScrollTo(layouts.get(currPosition).getLeft(), 0);

            // Returning true tells the detector the fling was consumed.
            result = true;
            return result;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* set the content view */
        View rootView = inflater.inflate(R.layout.category_list, container, false);
        el_categoryList = (ExpandableListView) rootView.findViewById(R.id.categoryList);
        noConnectionView = (LinearLayout) rootView.findViewById(R.id.no_connection_view);
        // Inflated against the list without attaching it. It is added as a non-selectable list
        // header only after the first successful response.
        header = (ViewGroup) inflater.inflate(R.layout.header_category_list, el_categoryList, false);
        bt_retry = (Button) rootView.findViewById(R.id.retry);
        el_categoryList.setGroupIndicator(null);
        headerList = new ArrayList<>();
        headerList.add("Apparels");
        headerList.add("Electronics");
        headerList.add("Accessories");
        headerList.add("Mobile Phones");
        headerList.add("Kitchen");
        headerList.add("Groceries");
        headerList.add("aaaaaa");
        horizontalScrollView = (HorizontalScrollView) header.findViewById(R.id.hsv);
        apparels = (LinearLayout) header.findViewById(R.id.apparels);
        electronics = (LinearLayout) header.findViewById(R.id.electronics);
        mobilePhones = (LinearLayout) header.findViewById(R.id.mobilePhones);
        kitchen = (LinearLayout) header.findViewById(R.id.kitchen);
        groceries = (LinearLayout) header.findViewById(R.id.groceries);
        accessories = (LinearLayout) header.findViewById(R.id.accessories);
        apparelsText = (TextView) header.findViewById(R.id.apparelsText);
        electronicsText = (TextView) header.findViewById(R.id.electronicsText);
        mobilePhonesText = (TextView) header.findViewById(R.id.mobileText);
        kitchenText = (TextView) header.findViewById(R.id.kitchenText);
        groceriesText = (TextView) header.findViewById(R.id.groceriesText);
        accessoriesText = (TextView) header.findViewById(R.id.accessoriesText);

        // Must exist before the touch listener below can feed it events.
        gestureDetector = new GestureDetector(new MyGestureDetector());
        map = new HashMap<>();
        group = new ArrayList<>();
        details = new Vector<>();
        vectorAdapter = new Vector<>();
        cat = new ArrayList<>();


        Display display = getActivity().getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        // Example: a 1080 px wide display gives 360 px per tile.
        viewWidth = mWidth / 3;

        /* List for keeping track of our layouts */
        layouts = new ArrayList<LinearLayout>();
        // One shared params object makes every tile viewWidth wide with content height.
        params = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        apparels.setLayoutParams(params);
        accessories.setLayoutParams(params);
        electronics.setLayoutParams(params);
        mobilePhones.setLayoutParams(params);
        kitchen.setLayoutParams(params);
        groceries.setLayoutParams(params);

        layouts.add(apparels);
        layouts.add(accessories);
        layouts.add(electronics);
        layouts.add(kitchen);
        layouts.add(groceries);
        layouts.add(mobilePhones);


        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Feeds every touch on the strip to the detector. When it returns true, the scroll
                // view's own touch handling is skipped for that event.
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Fires on every view creation; the retry button below repeats the same request.
        callApi();

        bt_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callApi();
            }
        });

        return rootView;
    }

    public void callApi() {
        // When offline, nothing is sent and no view changes, so the list stays as it was.
        if (Utils.isNetworkConnected(getActivity())) {

            final Type responseType = new TypeToken<CommonJsonObjectModel<BaseResponseModel<Group>>>() {
            }.getType();

            // The tree request carries an empty JSON body.
            JSONObject requestBody = new JSONObject();

            CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_MERCHANDISE_TREE, responseType, requestBody, this, getContext());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request hides the list and shows the no-connection view with its retry button.
        noConnectionView.setVisibility(View.VISIBLE);
        el_categoryList.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(CommonJsonObjectModel<BaseResponseModel<Group>> response) {
        // A response with succeeded == 1 fills the list; any other shows the no-connection view.
        if (response.getSucceeded() == 1) {
            // Positions in this list serve both as tile tags and as the data for ParentAdapter, so
            // a tag is passed straight to expandGroup and setSelectedGroup.
            ArrayList<Group> mainList = response.getData().getList();

            for (int i = 0; i < mainList.size(); i++) {
                // Matching is a case-insensitive substring search, and the first matching branch
                // wins. A name like "Electronics and Mobile Phones" therefore lands on the
                // electronics tile, not the mobile phones tile. A name matching no branch gets no
                // tile, and a tile with no match keeps its current visibility and has no tag.
                if (mainList.get(i).getGroupName().toLowerCase().contains("apparels")) {
                    apparelsText.setText(mainList.get(i).getGroupName());
                    apparels.setVisibility(View.VISIBLE);
                    apparels.setTag(i);
                } else if (mainList.get(i).getGroupName().toLowerCase().contains("accessories")) {
                    accessoriesText.setText(mainList.get(i).getGroupName());
                    accessories.setVisibility(View.VISIBLE);
                    accessories.setTag(i);
                } else if (mainList.get(i).getGroupName().toLowerCase().contains("electronics and mobile")) {
                    electronicsText.setText(mainList.get(i).getGroupName());
                    electronics.setVisibility(View.VISIBLE);
                    electronics.setTag(i);
                } else if (mainList.get(i).getGroupName().toLowerCase().contains("kitchen")) {
                    kitchenText.setText(mainList.get(i).getGroupName());
                    kitchen.setVisibility(View.VISIBLE);
                    kitchen.setTag(i);
                } else if (mainList.get(i).getGroupName().toLowerCase().contains("mobile phones")) {
                    mobilePhonesText.setText(mainList.get(i).getGroupName());
                    mobilePhones.setVisibility(View.VISIBLE);
                    mobilePhones.setTag(i);
                } else if (mainList.get(i).getGroupName().toLowerCase().contains("groceries")) {
                    groceriesText.setText(mainList.get(i).getGroupName());
                    groceries.setVisibility(View.VISIBLE);
                    groceries.setTag(i);
                }
            }
            apparels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding first lets the one-open-group listener collapse the previous
                    // group; setSelectedGroup then scrolls the list to this group.
                    el_categoryList.expandGroup((int) v.getTag());
                    el_categoryList.setSelectedGroup((int) v.getTag());
                }
            });
            accessories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    el_categoryList.expandGroup((int) v.getTag());
                    el_categoryList.setSelectedGroup((int) v.getTag());
                }
            });
            electronics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    el_categoryList.expandGroup((int) v.getTag());
                    el_categoryList.setSelectedGroup((int) v.getTag());
                }
            });
            mobilePhones.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    el_categoryList.expandGroup((int) v.getTag());
                    el_categoryList.setSelectedGroup((int) v.getTag());
                }
            });
            kitchen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    el_categoryList.expandGroup((int) v.getTag());
                    el_categoryList.setSelectedGroup((int) v.getTag());
                }
            });
            groceries.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    el_categoryList.expandGroup((int) v.getTag());
                    el_categoryList.setSelectedGroup((int) v.getTag());
                }
            });
            // Replaces the captions set from server names above with the fixed labels from
            // headerList for these four tiles; apparels and accessories keep the server names.
            electronicsText.setText(headerList.get(1));
            mobilePhonesText.setText(headerList.get(3));
            kitchenText.setText(headerList.get(4));
            groceriesText.setText(headerList.get(5));

            final ArrayList<String> finaldata = new ArrayList<>();
            // add all data to finaldata
            finaldata.addAll(headerList);
            // Reached only on success, so the list is shown and the no-connection view hidden
            // before the adapter is bound.
            el_categoryList.setVisibility(View.VISIBLE);
            noConnectionView.setVisibility(View.GONE);

            if (response.getSucceeded() != 1) {
                noConnectionView.setVisibility(View.VISIBLE);
                el_categoryList.setVisibility(View.GONE);
            } else if (response.getSucceeded() == 1) {
                parentAdapter = new ParentAdapter(getActivity(), mainList);
                // Keeps the header from being added a second time when a retry brings another
                // response; it is added before setAdapter.
                if (el_categoryList.getHeaderViewsCount() == 0)
                    el_categoryList.addHeaderView(header, null, false);
                el_categoryList.setAdapter(parentAdapter);

                // keep only one group expanded at a time
                el_categoryList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    // Position of the last expanded group, -1 before any expansion.
                    int previousGroup = -1;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Collapses the previously open group when a different one opens, so at
                        // most one stays expanded.
                        if (groupPosition != previousGroup)
                            el_categoryList.collapseGroup(previousGroup);
                        previousGroup = groupPosition;
                    }
                });
            }


        } else {
            // A response whose succeeded flag is not 1 is treated like a network error.
            noConnectionView.setVisibility(View.VISIBLE);
            el_categoryList.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a "Click_Category" usage event carrying both ids under CategoryID and SubCategoryID,
     * passed through EventHelper.getHashMap before sending.
     */
    public void trackCategoryClick(final int categoryId, final int SubCategoryId) {
        UsageTracker.trackEvent(getContext(), "Click_Category", EventHelper.getHashMap(new HashMap<String, Object>() {{
            put("CategoryID", categoryId);
            put("SubCategoryID", SubCategoryId);
        }}, getContext()));
    }

    /**
     * Paints the text's glyphs with a vertical gradient from black to black_alpha_60 over the
     * first 50 px, mirrored beyond that height, by setting it as the shader on the TextView's
     * paint.
     */
    public void setGradient(TextView v_imageText) {

        int[] color = new int[]{
                getResources().getColor(R.color.black),
                getResources().getColor(R.color.black_alpha_60)
        };

        float[] position = new float[]{0, 1};
        Shader.TileMode tile_mode = Shader.TileMode.MIRROR;
        LinearGradient lin_grad = new LinearGradient(0, 0, 0, 50, color, position, tile_mode);
        Shader shader_gradient = lin_grad;
        v_imageText.getPaint().setShader(shader_gradient);
    }

    /**
     * Scans tiles in layouts order and tests each with getLocalVisibleRect, which is true when any
     * part is on screen. "left" returns the first visible tile, and "right" returns the second
     * visible tile, or the only one if just one shows. Example: with tiles 2, 3 and 4 visible,
     * "left" gives 2 and "right" gives 3. With none visible or an unknown direction, it returns 0.
     */
    public int getVisibleViews(String direction) {
        Rect hitRect = new Rect();
        int counter = 0;
        int position = 0;
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i).getLocalVisibleRect(hitRect)) {
                if (direction.equals("left")) {
                    position = i;
                    break;
                } else if (direction.equals("right")) {
                    counter++;
                    position = i;
                    if (counter == 2) {
                        break;
                    }
                }

            }
        }
        return position;
    }
}
