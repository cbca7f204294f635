/*
 * Shows mobile recharge plans as swipeable tabs, one page per plan category. The pages are built
 * from an ArrayList of RechargePlans passed in the starting intent under "rechargePlanData". The
 * intent's "operator" and optional "region" extras build the action bar title. The tab pages are
 * filled by MyFragmentPagerAdapter, and a plan tapped on a page finishes this activity with the
 * result that page sets. The action bar's back icon finishes it without setting a result.
 */
package com.talletor.recharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.common.model.ActionBarSetting;
import com.talletor.customviews.CustomActionBar;
import com.talletor.recharge.adapter.MyFragmentPagerAdapter;
import com.talletor.recharge.model.RechargePlans;
import com.talletor.util.CommonPreference;

import java.util.ArrayList;

public class RechargePlanActiity extends BaseActivity implements CustomActionBar.ActionBarListner {
    CommonPreference generalPrefs;
    boolean isLogin;
    TextView txt_view;
    TabLayout tabLayout;
    private CustomActionBar actionBar;
    private ImageView iv_profile;
    private Intent intent;
    private MyFragmentPagerAdapter pagerAdapter;
    private ArrayList<RechargePlans> rechargePlanCategoryList;
    private String operator;
    private String region;
    private LinearLayout menu;
    private ImageView profileActionBarMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_plans);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tablayout);
        // Linking the tabs before any adapter exists still works, because the TabLayout picks up
        // page titles once an adapter is later set on the pager.
        tabLayout.setupWithViewPager(pager);
        actionBar =  findViewById(R.id.actionbarflows);

        if (isLogin) {
        }
        intent = getIntent();
        if (intent.hasExtra("rechargePlanData")) {

            operator = intent.getStringExtra("operator");
            region = intent.getStringExtra("region");
            // This is an unchecked cast, so the extra must be an ArrayList of RechargePlans; a
            // null or empty list leaves the pager without an adapter, so no tabs appear.
            rechargePlanCategoryList = (ArrayList<RechargePlans>) intent.getSerializableExtra("rechargePlanData");
            if (rechargePlanCategoryList != null && rechargePlanCategoryList.size() > 0) {
                pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this, rechargePlanCategoryList);
                pager.setAdapter(pagerAdapter);


                pagerAdapter.notifyDataSetChanged();
            }
            String actionbarHeader;
            // A non-null region selects the two-placeholder header, filled with operator then
            // region; otherwise only the operator is formatted in.
            if (intent.getStringExtra("region") != null) {

                actionbarHeader = String.format(getString(R.string.plan_recharge_header_operator_circle), operator,
                        region);
            } else actionbarHeader = String.format(getString(R.string.plan_recharge_header_operator), operator);
            actionBar.setTitle(actionbarHeader);


        }

        getSupportFragmentManager();

        // This repeats the guard above, so whenever plan data is present the pager is given a
        // second adapter over the same list, replacing the first.
        if (intent.hasExtra("rechargePlanData") && rechargePlanCategoryList != null && rechargePlanCategoryList.size() > 0) {
            pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this, rechargePlanCategoryList);
            pager.setAdapter(pagerAdapter);


            pagerAdapter.notifyDataSetChanged();
        }

        // Registers this activity for the action bar callbacks below, such as the back icon click.
        actionBar.bindElementListner(this);
    }

    @Override
    public void showErrorTextInputLayout(EditText editText, String errorMsg) {

    }

    @Override
    public void onBackIconClick() {
        // No result is set here, so a caller waiting for a result receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onUserPointClick() {

    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        return new ActionBarSetting(false,true, false,false,false);
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCancelSearch() {

    }

    @Override
    public void onCartClick() {

    }
}
