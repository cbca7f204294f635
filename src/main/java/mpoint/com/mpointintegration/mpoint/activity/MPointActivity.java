/*
 * Hosts the point flow. onCreate secures the window, loads the API URL and program ID into
 * MPointCommonCotroller statics, sets up the red toolbar, and places MPointMainFragment through
 * callNextFragmentWithActivity. State shared with other screens sits in static fields: the
 * follow-up intent, the sign-in and sign-up flags, and one GuestEnterDetailMpoint reused across
 * launches. Of the click callbacks, only the back icon acts, by forwarding to onBackPressed.
 */
package mpoint.com.mpointintegration.mpoint.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mpoint.com.mpointintegration.ActionBarSetting;
import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.common.CustomActionBar;
import mpoint.com.mpointintegration.common.DialogMpointConfirmation;
import mpoint.com.mpointintegration.common.MPointBaseActivity;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.mpoint.fragment.MPointMainFragment;
import mpoint.com.mpointintegration.networking.CommonPreference;
import mpoint.com.mpointintegration.networking.MPointCommonCotroller;

public class MPointActivity extends MPointBaseActivity implements CustomActionBar.ActionBarListner {

    private CustomActionBar actionBar;
    /**
     * Replaced on each initialize from the "NextIntent" extra, and null when that extra is
     * missing. getNextIntent exposes it statically.
     */
    public static Intent nextIntent;
    private FragmentActivity activity;
    public static boolean isForSignInMPoint = false;
    public static boolean isForSignUpMPoint = false;
    private EditText etMPointAmount;
    private Button btnSubmit;

    /**
     * Created once in initialize and kept for the life of the process, so a guest's amount and
     * flags carry over to later launches.
     */
    public static GuestEnterDetailMpoint guestEnterDetailMpoint = null;


    /**
     * Holds the guest-entered amount plus two flags: whether the guest flow has begun, and whether
     * the amount should be filled in automatically. All start at zero or false.
     */
    public static class GuestEnterDetailMpoint {

        private int amount;
        boolean isGuestStarted = false;
        private boolean autoFillAmount = false;

        public boolean isGuestStarted() {
            return isGuestStarted;
        }

        public void setGuestStarted(boolean guestStarted) {
            isGuestStarted = guestStarted;
        }

        public boolean isAutoFillAmount() {
            return autoFillAmount;
        }

        public void setAutoFillAmount(boolean autoFillAmount) {
            this.autoFillAmount = autoFillAmount;
        }

        public int getAmount() {
            return amount;

        }

        /**
         * Null or empty input keeps the previous amount. Otherwise the text must be a whole
         * number, so "250" stores 250 while "12.5" throws NumberFormatException.
         */
        public void setAmount(String amount) {
            if (!TextUtils.isEmpty(amount)) {
                this.amount = Integer.parseInt(amount);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_mpoint_main);
        // Runs before callFragment so the URL and program ID statics are set before the fragment
        // is placed.
        loadMetaData();
        initialize();
        callFragment();
        MPointUtils.hideKeyboard(MPointActivity.this);
    }

    /**
     * A saved program ID above zero wins; otherwise the manifest's "program_id" is used. So a
     * saved "12" gives 12 and a saved "0" falls back. A saved value that is not a number throws
     * from parseInt, and the catch only logs the setup hint, leaving both the program ID and the
     * URL unset.
     */
    private void loadMetaData() {
        try {
            CommonPreference prefernece = CommonPreference.getInstance(getApplicationContext());
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String programId = prefernece.getString(MPointCommonCotroller.CBOI_PROGRAM_ID);
            if (Integer.parseInt(programId) > 0) {
                MPointCommonCotroller.PROGRAM_ID = Integer.parseInt(programId);
            } else {
                programId = bundle.getString("program_id");
                MPointCommonCotroller.PROGRAM_ID = Integer.parseInt(programId);
            }
            String myApiURL = bundle.getString("app_url");
            MPointCommonCotroller.APP_API_URL = myApiURL;
            Log.e("URL", myApiURL);
            Log.e("Program ID", programId);
        } catch (Exception e) {
            Log.e("Error", "Don't forget to configure URL and Program ID meta-data in your AndroidManifest.xml file for MPoint.");
        }
    }


    /**
     * Shows DialogMpointConfirmation with the message and isFinish false. The listener is set on
     * the instance rather than placed in the arguments bundle.
     */
    public void showSignInSignUpDialog(String title, String message, DialogMpointConfirmation.CustomMpointDialogListner dialogListner) {
        DialogMpointConfirmation d = new DialogMpointConfirmation();
        d.setListener(dialogListner);
        Bundle b = new Bundle();
        b.putString("msg", message);
        b.putSerializable("isFinish", false);
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }


    private void callFragment() {
        Fragment fragment = new MPointMainFragment();
        // Retained so the fragment instance survives configuration changes instead of being
        // rebuilt.
        fragment.setRetainInstance(true);
        callNextFragmentWithActivity(fragment);
    }

    public void initialize() {
        activity = this;
        // Guarded so a guest object from an earlier launch is kept rather than replaced.
        if (guestEnterDetailMpoint == null) {
            guestEnterDetailMpoint = new GuestEnterDetailMpoint();
        }
        Intent i = activity.getIntent();
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);

        nextIntent = (Intent) i.getSerializableExtra("NextIntent");


        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(false);
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.max_red)));
        ab.setHomeAsUpIndicator(R.drawable.back_icon);
        ab.setIcon(R.drawable.back_icon);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.actionbar);
        TextView tv = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        tv.setText("mPoint");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    public static Intent getNextIntent() {
        return nextIntent;
    }


    @Override
    public void onBackIconClick() {
        // The toolbar's back icon behaves exactly like the system back button.
        onBackPressed();
    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onUserPointClick() {

    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        return new ActionBarSetting(false, true, false, false, false);
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCancelSearch() {

    }
}
