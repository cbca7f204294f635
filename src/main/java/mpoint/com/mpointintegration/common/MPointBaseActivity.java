package mpoint.com.mpointintegration.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import mpoint.com.mpointintegration.R;

/**
 * Base of the module's activities. Their layouts hold the fragment container R.id.reuseLayout.
 */
public class MPointBaseActivity extends AppCompatActivity {

    /**
     * Puts the first fragment into R.id.reuseLayout without a back stack entry, so Back leaves the
     * activity. Later steps are pushed by MPointBaseFragment.callNextFragmentWithActivity.
     */
    public void callNextFragmentWithActivity(Fragment mFragment) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction()
                .replace(R.id.reuseLayout, mFragment)
                .commit();
    }
}
