/*
 * Builds the navigation drawer's menu from typed-array resources and turns taps on its rows into
 * screen launches or actions. onCreateView finds the list, onResume calls setAdapter to rebuild
 * the whole list from the current program id and login state, and the listener set in
 * onActivityCreated reads rows back through the adapter field. Rows are merged from several
 * resource groups in a fixed order, and findInArrayList keeps only the first row for each menu id.
 * Most taps close the drawer held by the host HomeActivity and start LeftSliderActivity with the
 * chosen id as the "Fragment" extra.
 */
package com.talletor.sliders;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletor.HomeActivity;
import com.talletor.LeftSliderActivity;
import com.talletor.R;
import com.talletor.ResourceHelper;
import com.talletor.networking.CommonController;
import com.talletor.util.SessionManager;

import java.util.ArrayList;

public class LeftSlider extends Fragment {
    private ListView mListView;

    /**
     * Menu ids read from index 0 of each resource entry; the same value is passed as the
     * "Fragment" extra to LeftSliderActivity. PROGRAM_TYPE_NAME has no click case here and is
     * drawn specially by LeftSliderAdapter.
     */
    public static final int OVERVIEW = 1100;
    public static final int MY_ACCOUNT = 1001;
    public static final int MY_PROFILE = 1002;
    public static final int CHANGE_PASSWORD = 1003;
    public static final int CHANGE_USER_ID = 1004;
    public static final int PROGRAM_TYPE_NAME = 1005;
    public static final int NOTIFICATION = 1101;
    public static final int RATE_US = 1102;
    public static final int SHARE = 1103;
    public static final int ABOUT_US = 1104;
    public static final int CONTACT_US = 1105;
    public static final int LOG_OUT = 1300;

    /**
     * Replaced with a new instance on every setAdapter call; the click listener reads rows from
     * whichever instance is current.
     */
    private LeftSliderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_left_slider, null);
        // Kept for setAdapter and onActivityCreated, both of which use it after this view exists.
        mListView = v.findViewById(R.id.recipe_list_view);
        return v;
    }

    /**
     * Rebuilds the list from scratch. Each resource entry is a typed array whose index 0 is the
     * menu id (0 if missing) and index 1 the title; only the "LeftSlider" group also reads a URL
     * from index 2. Groups are added in order: debit/credit entries for the two CBOI program ids,
     * logged-in entries, the general group, then a last group also gated on login. Because later
     * groups skip ids already present, an earlier group wins; for example, if both the signed-in
     * group and "LeftSlider" list id 1002, the signed-in row is kept and never gets a URL.
     */
    public void setAdapter(){
        ArrayList<LeftSliderDataModel> sliderDatas = new ArrayList<>();
        if (CommonController.PROGRAM_ID == CommonController.CBOI_CC || CommonController.PROGRAM_ID == CommonController.CBOI_DC) {
            for (TypedArray slideroptions : ResourceHelper.getMultiTypedArray(getActivity(), "LeftSliderDebitCredit")) {
                LeftSliderDataModel itemLocal = new LeftSliderDataModel();
                itemLocal.setMenuId(slideroptions.getInt(0, 0));
                itemLocal.setTitle(slideroptions.getString(1));
                sliderDatas.add(itemLocal);
            }
        }

        if (SessionManager.getInstance(getActivity()).getApplicationData().isLogedin()){
            for (TypedArray slideroptions : ResourceHelper.getMultiTypedArray(getActivity(), "LeftSliderSignedIn")) {
                LeftSliderDataModel itemLocal = new LeftSliderDataModel();
                itemLocal.setMenuId(slideroptions.getInt(0, 0));
                itemLocal.setTitle(slideroptions.getString(1));
                if(!findInArrayList(slideroptions.getInt(0, 0), sliderDatas)) {
                    sliderDatas.add(itemLocal);
                }
            }
        }

        // Added regardless of program or login, but an entry whose id an earlier group already
        // took is dropped along with its URL.
        for (TypedArray slideroptions : ResourceHelper.getMultiTypedArray(getActivity(), "LeftSlider")) {
            LeftSliderDataModel itemLocal = new LeftSliderDataModel();
            itemLocal.setMenuId(slideroptions.getInt(0, 0));
            itemLocal.setTitle(slideroptions.getString(1));
            itemLocal.setUrl(slideroptions.getString(2));
            if(!findInArrayList(slideroptions.getInt(0, 0), sliderDatas)) {
                sliderDatas.add(itemLocal);
            }
        }

        if (SessionManager.getInstance(getActivity()).getApplicationData().isLogedin()){
            for (TypedArray slideroptions : ResourceHelper.getMultiTypedArray(getActivity(), "LeftSliderSignedOut")) {
                LeftSliderDataModel itemLocal = new LeftSliderDataModel();
                itemLocal.setMenuId(slideroptions.getInt(0, 0));
                itemLocal.setTitle(slideroptions.getString(1));
                if(!findInArrayList(slideroptions.getInt(0, 0), sliderDatas)) {
                    sliderDatas.add(itemLocal);
                }
            }
        }
        // Must run after onCreateView, since mListView is null until then.
        adapter = new LeftSliderAdapter(getActivity(), sliderDatas);
        mListView.setAdapter(adapter);
    }

    /**
     * Linear scan comparing menu ids; returns true at the first match and false for an empty list,
     * so each candidate row costs one pass over the rows already added.
     */
    public boolean findInArrayList(int menuId,ArrayList<LeftSliderDataModel> itemLists){
        for(int i=0;i<itemLists.size();i++){
            if(itemLists.get(i).getMenuId() == menuId){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding on every resume lets a change in login state or program id show up the next
        // time the fragment resumes.
        setAdapter();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The listener reads the adapter field at tap time, so it sees the list from the latest
        // setAdapter call.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final LeftSliderDataModel leftSliderContent = (LeftSliderDataModel) adapter.getItem(position);
                final Intent childIntent = new Intent(getActivity(), LeftSliderActivity.class);
                // The host activity must be a HomeActivity; any other host makes this cast throw
                // ClassCastException when a row is tapped.
                final HomeActivity activity = ((HomeActivity) getActivity());
                switch (leftSliderContent.getMenuId()){
                    case MY_ACCOUNT:
                        childIntent.putExtra("Fragment", MY_ACCOUNT);
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        startActivity(childIntent);
                        break;
                    case MY_PROFILE:
                        childIntent.putExtra("Fragment", MY_PROFILE);
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        startActivity(childIntent);
                        break;
                    case CHANGE_PASSWORD:
                        childIntent.putExtra("Fragment", CHANGE_PASSWORD);
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        startActivity(childIntent);
                        break;
                    case CHANGE_USER_ID:
                        childIntent.putExtra("Fragment", CHANGE_USER_ID);
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        startActivity(childIntent);
                        break;
                    // Overview and About Us also pass the row's URL, which is only set on rows
                    // kept from the "LeftSlider" group; a row from another group never had setUrl
                    // called.
                    case OVERVIEW:
                        childIntent.putExtra("Fragment", OVERVIEW);
                        childIntent.putExtra("URL", leftSliderContent.getUrl());
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        startActivity(childIntent);
                        break;
                    case NOTIFICATION:
                        childIntent.putExtra("Fragment", NOTIFICATION);
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        startActivity(childIntent);
                        break;
                    case RATE_US:
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        // Opens the store listing for this package; if no app handles ACTION_VIEW
                        // for that link, the ActivityNotFoundException is caught and the tap ends
                        // after closing the drawer.
                        try {
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getActivity().getPackageName())));
                        } catch (ActivityNotFoundException anfe) {

                        }
                        break;
                    case SHARE:
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        // Sends a plain-text message built from the share_point and app_name
                        // strings plus a store link for this package.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "Now redeeming your " + getActivity().getResources().getString(R.string.share_point) + " is ever so easy with " + getActivity().getResources().getString(R.string.app_name) + " App. Download it from https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + " . Earn and redeem points every time you shop! Use mPoint feature to redeem points instantly at any store of your choice.";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        // Started through the fragment with request code 1, so any result is
                        // delivered to this fragment's onActivityResult.
                        startActivityForResult(sharingIntent, 1);
                        break;
                    case ABOUT_US:
                        childIntent.putExtra("Fragment", ABOUT_US);
                        childIntent.putExtra("URL", leftSliderContent.getUrl());
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        startActivity(childIntent);
                        break;
                    case CONTACT_US:
                        childIntent.putExtra("Fragment", CONTACT_US);
                        activity.getDrawer_parent().closeDrawer(Gravity.LEFT);
                        startActivity(childIntent);
                        break;
                    // Logout does not start childIntent: it hides the sliding menu and hands this
                    // fragment to HomeActivity.logOutAPI.
                    case LOG_OUT:
                        childIntent.putExtra("Fragment", LOG_OUT);
                        ((HomeActivity) getActivity()).hideSlidingMenu();
                        ((HomeActivity) getActivity()).logOutAPI(LeftSlider.this);
                        break;
                    // Ids without a case, such as PROGRAM_TYPE_NAME, ignore row taps; that row's
                    // edit icon has its own listener in LeftSliderAdapter.
                    default:
                        break;
                }
            }
        });
    }
}
