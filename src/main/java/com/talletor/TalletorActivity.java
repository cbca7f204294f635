/*
 * Hosts one screen area, talletorReuseLayout, under a CustomActionBar, and swaps fragments into
 * it. On create it builds a fragment list for the incoming redemptionType extra and shows its
 * first entry. When the "MPoint" extra is set, it goes straight to payment with the "Data" bundle
 * instead. Fragments register themselves here as the back-press handler, the GPS callback or the
 * recharge-plan callback. onActivityResult and onRequestPermissionsResult forward their results to
 * the GPS callback. Action bar events come back through the listener bound in onResume. The
 * database helper is created lazily, once per activity instance.
 */
package com.talletor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.EditText;

import com.talletor.common.adapter.RewardFragmentPageAdapter;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.DataBaseHelper;
import com.talletor.common.helper.Provider;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ActionBarSetting;
import com.talletor.common.model.OrderDetails;
import com.talletor.customviews.CustomActionBar;
import com.talletor.merchandise.fragment.ShoppingCartFragment;
import com.talletor.movie.utility.IGPSCheckCallback;
import com.talletor.payment.fragment.OrderConfirmWithCard;
import com.talletor.payment.fragment.OrderConfirmWithPoint;
import com.talletor.recharge.helper.ISelectRechargePlanCallback;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host activity for the talletor main application.
 */
public class TalletorActivity extends BaseActivity implements TalletorMainFragment.RewardActivityListner, CustomActionBar.ActionBarListner, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set to true on every onCreate. Because it is static, one value is shared by all instances.
     */
    public static boolean doRechargeFragRefresh=false;
    /**
     * CustomActionBar object to manage the action bar.
     */
    private CustomActionBar actionBar;
    /**
     * Set in onCreate from CommonPreference and returned by getGeneralPrefs.
     */
    CommonPreference generalPrefs;
    /**
     * Taken from the "redemptionType" extra, 1 by default; it selects which fragment list Provider
     * builds.
     */
    Integer redemptionType;
    /**
     * Adapter to manage the viewPager's fragments and their headers.
     */
    RewardFragmentPageAdapter rewardFragmentPageAdapter;
    /**
     * BaseFragment that handles back press for all BaseFragment subclasses.
     */
    BaseFragment backPressListner = null;
    /**
     * Intent received from the calling class.
     */
    Intent receivedIntent = null;

    //** Non static Database Object(non Singleton)
    private DataBaseHelper databaseHelper = null;
    public TalletorMainFragment currentFragment;
    /**
     * List of {@link TalletorMainFragment} objects to create the viewpager dynamically.
     */
    List<TalletorMainFragment> talletorMainFragmentList = new ArrayList<>();

   /**
    * Null until onCreate finds the view R.id.action_bar.
    */
   @Override
    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    /**
     * Replaces the action bar used by every later call, including the binding in onResume.
     */
    public void getCustomActionBar(CustomActionBar customActionBar) {
        actionBar = customActionBar;
    }
    @Override
    public CommonPreference getGeneralPrefs() {
        return generalPrefs;
    }

    /**
     * Only one handler is held; each registration replaces the last, and null restores the default
     * back behaviour.
     */
    @Override
    public void setBackPressListner(BaseFragment baseFragmentListner) {
        backPressListner = baseFragmentListner;
    }

    public void setGeneralPrefs(CommonPreference generalPrefs) {
        this.generalPrefs = generalPrefs;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume so action bar clicks reach this activity; this relies on onCreate
        // having set actionBar.
        actionBar.bindElementListner(this);
    }

    @Override
    public void onBackPressed() {
        // The search box is closed on every back press, before the press is dispatched.
        cancelSearch();
        // A registered fragment takes the whole back press; super.onBackPressed is then not
        // called.
        if (backPressListner != null) {
            backPressListner.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talletor);
        generalPrefs=CommonPreference.getInstance(TalletorActivity.this);
        // Must run before cancelSearchBox and showPointOnActionBar, which both use the view.
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);

        actionBar.cancelSearchBox();
        showPointOnActionBar(actionBar);

        doRechargeFragRefresh=true;
        receivedIntent = getIntent();
        if (receivedIntent != null) {
            // An absent key falls back to 1, the same value as the branch below.
            redemptionType = receivedIntent.getExtras().getInt("redemptionType", 1);
        } else {
            redemptionType = 1;
        }
        // The fragment list depends on redemptionType. Every entry is hosted in
        // talletorReuseLayout, and addFirstFragment takes entry 0.
        talletorMainFragmentList = Provider.getTalletorAppList(redemptionType, R.id.talletorReuseLayout);
        Intent intent =getIntent();
        // The payment path skips addFirstFragment; "RequiredPoint" from the "Data" bundle defaults
        // to 0.0.
        if(intent.getBooleanExtra("MPoint",false)){
            // Both branches pass the same bundle, points and container id to Utils.gotoPayment.
            // The fragment created in each branch only carries the container id.
            if(Utils.isMpointFullPointEnable(this))
            {
                OrderConfirmWithPoint fragmentModal=new OrderConfirmWithPoint();
                Bundle mBundle=intent.getBundleExtra("Data");
                fragmentModal.setReuseLayout(R.id.talletorReuseLayout);
                Utils.gotoPayment(mBundle.getDouble("RequiredPoint",0.0),this,mBundle,fragmentModal.getReuseLayout(),null);
            }else {
                OrderConfirmWithCard fragmentModal=new OrderConfirmWithCard();
                Bundle mBundle=intent.getBundleExtra("Data");
                fragmentModal.setReuseLayout(R.id.talletorReuseLayout);
                Utils.gotoPayment(mBundle.getDouble("RequiredPoint",0.0),this,mBundle,fragmentModal.getReuseLayout(),null);
            }
        }else{
            addFirstFragment();
        }
    }

    /**
     * Shows entry 0 with replace and no back stack entry. An empty list would throw
     * IndexOutOfBoundsException here.
     */
    public void addFirstFragment() {
        Fragment fragment = talletorMainFragmentList.get(0);
        // The retained instance survives configuration changes, so the same object is reused after
        // rotation.
        fragment.setRetainInstance(true);
        ((BaseFragment) fragment).setReuseLayout(R.id.talletorReuseLayout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.talletorReuseLayout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Builds a recharge order summary with fixed values and opens OrderConfirmWithCard in the
     * shared container.
     */
    public void addPaymentFragment() throws JSONException
    {

         Integer selectedProductId=434;
         JSONObject request=new JSONObject();
         request.put("BookingId",selectedProductId);
        Vector<OrderDetails> orderDetailsList=new Vector<>();
        boolean isMobile=true;
        Double  amt = Double.parseDouble("2500.00");
        Double point = Double.parseDouble("10000.00");
        Double availablePoints = Double.parseDouble("500.00");
        Double availableAmount = Double.parseDouble("2000.00");

        String serviceType="";
        String circle="Circle";

        // Picks the service-type label; with isMobile true this is the mobile recharge title.
        if (isMobile) {
                serviceType=getString(R.string.order_summary_rechg_mob_title);
            } else {
                serviceType=getString(R.string.order_summary_rechg_dth_title);
            }
        orderDetailsList.add(new OrderDetails(getString(R.string.order_summary_service_type_title), serviceType));
        orderDetailsList.add(new OrderDetails(getString(R.string.order_summary_operator_title), "Operator"));
        orderDetailsList.add(new OrderDetails(getString(R.string.order_summary_mobile_title), "Mobile Recharge"));
        // Mobile orders get a circle row and others a subscriber row, so the list here has six
        // rows: service, operator, mobile, circle, amount and points.
        if (!isMobile) {
            orderDetailsList.add(new OrderDetails(getString(R.string.order_summary_subscriber_title), "Subscriber"));
        } else {
            orderDetailsList.add(new OrderDetails(getString(R.string.order_summary_circle_title), circle));

        }
        // "%.2f" renders the amount 2500.0 as "2500.00" using the default locale.
        orderDetailsList.add(new OrderDetails(getString(R.string.order_summary_totamount_title), String.format("%.2f", amt)));
        orderDetailsList.add(new OrderDetails(getString(R.string.order_summary_totpoint_title), String.format("%.2f", point)));
        Bundle bundle=new Bundle();
        bundle.putString("json",request.toString());
        bundle.putSerializable("vector",orderDetailsList);
        bundle.putString("BookingType","1");
        bundle.putInt("BookingId",selectedProductId);
        bundle.putInt("position",0);
        // "RequiredPoint" is the same key that onCreate reads from the "Data" bundle on the MPoint
        // path.
        bundle.putDouble("RequiredPoint",point);
        bundle.putDouble("RequiredAmount",amt);
        bundle.putDouble("AvailableAmount",0.0);
        bundle.putDouble("AvailablePoint",0.0);
        Fragment fragment=new OrderConfirmWithCard();
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        ((BaseFragment) fragment).setReuseLayout(R.id.talletorReuseLayout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.talletorReuseLayout, fragment);
        fragmentTransaction.commit();
    }

    public EditText getActionBarSearch(){
        return  actionBar.getSearchBox();
    }

    //** Create NoneStatic DataBase Object
    @Override
    public DataBaseHelper getDatabaseHelper() {
        // One helper per activity instance, made on first request and reused afterwards.
        if (databaseHelper == null) {
            databaseHelper = new DataBaseHelper(this);
        }
        return databaseHelper;
    }

    @Override
    public Integer getRechargeType() {
        // Always returns the mobile recharge value, whatever the current screen is.
        return Utils.getIntResource(R.integer.mobile_recharge, TalletorActivity.this);
    }

    @Override
    public Integer getIntegerResource(Integer resource) {
        return super.getIntegerResource(resource);
    }

    public void showCart(int cartNum) {
            actionBar.showCart(cartNum);
    }

    public void hideCart()
    {
            actionBar.hideCart();
    }

    @Override
    public void onBackIconClick() {
        onBackPressed();
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    public void onUserPointClick() {  }

    @Override
    public ActionBarSetting getActionBarSetting() {
        return  new ActionBarSetting(false,true,false,false,false);
    }

    @Override
    public void onSearchClick() {
        actionBar.showSearchBox();
    }

    @Override
    public void onCancelSearch() {
        // Cancelling search goes through onBackPressed, which closes the box and then also
        // dispatches a back press.
        onBackPressed();
    }

    @Override
    public void onCartClick() {
        // Added to the back stack under the tag "ShoppingCartFragment", so back returns to the
        // previous fragment when no BaseFragment handler takes the press.
        Fragment fragment = new ShoppingCartFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.talletorReuseLayout, fragment, "ShoppingCartFragment");
        fragmentTransaction.commit();

    }

    public void cancelSearch(){
            actionBar.cancelSearchBox();

    }

    @Override
    public void showErrorTextInputLayout(EditText field, String errorMsg) {
        super.showErrorTextInputLayout(field, errorMsg);
    }

    @Override
    public void setPageTitle(String pageTitle) {
            actionBar.setTitle(pageTitle);
    }

    /**
     * Same effect as setPageTitle, but callable without the listener interface.
     */
    public void setActionBarTitle(String pageTitle) {
        actionBar.setTitle(pageTitle);
    }
    public BaseFragment getBackPressListner() {
        return backPressListner;
    }

    @Override
    public void openHomeActivity()
    {
            Intent intent = new Intent(TalletorActivity.this, HomeActivity.class);
            // CLEAR_TASK with NEW_TASK empties the current task, so HomeActivity starts alone and
            // back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
     }


    /**
     * Set by a fragment that needs GPS results; both result methods below forward to it only while
     * it is non-null.
     */
    private IGPSCheckCallback gpsCallBack;

    public void setGPSCallBackListner(IGPSCheckCallback gpsCallBack) {
        this.gpsCallBack=gpsCallBack;
    }

    private ISelectRechargePlanCallback rechargePlanCallback;

    /**
     * Stores the recharge-plan listener and replaces any earlier one.
     */
    public void setSelectRechargePlanListner(ISelectRechargePlanCallback rechargePlanCallback) {
        this.rechargePlanCallback = rechargePlanCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // With no callback registered, the result is dropped after the super call.
        if (gpsCallBack!=null)
        {
            // 1000: GPS settings check request
            if (requestCode== 1000) {
                if (resultCode == RESULT_OK) {
                    gpsCallBack.onGPSEnable();
                } else {
                    gpsCallBack.onGPSDisable();
                }
            }
            else
            {
                // Any other request code is reported as GPS disabled.
                gpsCallBack.onGPSDisable();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (gpsCallBack!=null)
        {
            // 1001: location permission request
            if(requestCode== 1001) {
                // grantResults are not examined, so any reply to request 1001 is reported as
                // enabled.
                gpsCallBack.onGPSEnable();
            }
            else
            {
                // Replies to every other permission request are reported as GPS disabled.
                gpsCallBack.onGPSDisable();
            }
        }
    }


}
