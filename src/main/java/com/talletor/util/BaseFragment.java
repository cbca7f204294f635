package com.talletor.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.talletor.BaseActivity;
import com.talletor.R;

/**
 * Base of the application's fragments: knows the container it lives in (the reuse layout) and
 * opens the next screen in that same container.
 */
public class BaseFragment extends Fragment {

    private Integer reuseLayout;

    public void setReuseLayout(int reuseLayout) {
        this.reuseLayout = reuseLayout;
    }

    /**
     * Id of the container this fragment is shown in. When it was never set, the id of the view
     * group the fragment's view is attached to is used.
     */
    public Integer getReuseLayout() {
        if (reuseLayout == null && getView() != null) {
            ViewParent parent = getView().getParent();
            if (parent instanceof View && ((View) parent).getId() != View.NO_ID) {
                reuseLayout = ((View) parent).getId();
            }
        }
        return reuseLayout;
    }

    private FragmentManager getManager(Activity activity) {
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        }
        return getFragmentManager();
    }

    /**
     * Replaces this fragment's container with fragment; Back returns here.
     */
    public void callNextFragmentWithActivity(Fragment fragment, Activity activity) {
        passReuseLayout(fragment);
        FragmentTransaction transaction = getManager(activity).beginTransaction();
        transaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        transaction.addToBackStack(null);
        transaction.replace(getReuseLayout(), fragment);
        transaction.commit();
    }

    /**
     * Replaces this fragment's container with fragment without a back stack entry.
     */
    public void callNextFragmentWithActivityWithoutStack(Fragment fragment, Activity activity) {
        passReuseLayout(fragment);
        FragmentTransaction transaction = getManager(activity).beginTransaction();
        transaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        transaction.replace(getReuseLayout(), fragment);
        transaction.commit();
    }

    private void passReuseLayout(Fragment fragment) {
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).reuseLayout == null && getReuseLayout() != null) {
            ((BaseFragment) fragment).setReuseLayout(getReuseLayout());
        }
    }

    /**
     * Called by the host activity when this fragment handles Back. The default is a normal back:
     * the last fragment transaction is undone, or the activity closes when there is none.
     */
    public void onBackPress() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }

    public void showToast(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(message);
        } else if (getActivity() != null) {
            Util.showToast(message, getActivity());
        }
    }

    public void showErrorTextInputLayout(EditText field, String errorMsg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showErrorTextInputLayout(field, errorMsg);
        } else {
            Util.showErrorOnField(field, errorMsg);
        }
    }

    public String getStringFromResource(int resId) {
        return getResources().getString(resId);
    }

    public CommonPreference getPreference() {
        return CommonPreference.getInstance(getActivity());
    }
}
