/*
 * A base fragment that swaps the next fragment into the shared R.id.reuseLayout container on the
 * back stack. It also reads which payment modes are enabled from boolean resources.
 */
package mpoint.com.mpointintegration.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import mpoint.com.mpointintegration.R;

public class MPointBaseFragment extends Fragment {

    /**
     * Replaces whatever is in reuseLayout with an enter/exit animation. The transaction is
     * recorded on the back stack under strStack, so pressing Back restores the previous fragment.
     */
    public void callNextFragmentWithActivity(Fragment mFragment, FragmentActivity mActivity, String strStack) {
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        mFragmentTransaction.addToBackStack(strStack);
        mFragmentTransaction.replace(R.id.reuseLayout, mFragment);
        mFragmentTransaction.commit();
    }
    /**
     * These three flags come from resources rather than code, so their values can differ between
     * resource sets without a code change.
     */
    public boolean isPartialPayment() {
        return getResources().getBoolean(R.bool.isPartialPayment);
    }

    public boolean isFullPointPayment() {
        return getResources().getBoolean(R.bool.isFullPointPayment);
    }
    public boolean isFullCashPayment() {
        return getResources().getBoolean(R.bool.isFullCashPayment);
    }
}
