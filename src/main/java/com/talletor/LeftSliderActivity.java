package com.talletor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talletor.account.fragment.AccountFragment;
import com.talletor.account.fragment.ChangePassword;
import com.talletor.account.fragment.ProfileViewFragment;
import com.talletor.common.model.ActionBarSetting;
import com.talletor.customviews.CustomActionBar;
import com.talletor.sliders.ContactUsFragment;
import com.talletor.sliders.LeftSlider;
import com.talletor.user.fragments.ChangeUserIDFragment;
import com.talletor.util.SessionManager;

import java.util.List;

/**
 * Hosts the screens opened from the drawer. The int extra "Fragment" holds the menu id (the
 * LeftSlider constants); page rows (overview, about us) also pass the page address as "URL".
 * The layout holds the shared action bar (R.id.action_bar) and the container
 * R.id.llReuseLeftSlider that the hosted screens replace into.
 */
public class LeftSliderActivity extends BaseActivity implements CustomActionBar.ActionBarListner {

    public static final String EXTRA_FRAGMENT = "Fragment";
    public static final String EXTRA_URL = "URL";

    private CustomActionBar actionBar;
    private int menuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_slider);

        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.bindElementListner(this);
        actionBar.hideCart();
        showPointOnActionBar(actionBar);

        menuId = getIntent().getIntExtra(EXTRA_FRAGMENT, 0);
        String url = getIntent().getStringExtra(EXTRA_URL);

        // A recreated activity keeps the fragments the FragmentManager restored.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment(menuId, url);
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.llReuseLeftSlider, fragment)
                    .commit();
        }
    }

    /**
     * Maps a drawer menu id to its screen and sets the action-bar title (screens that set their
     * own title overwrite it). Returns null for ids that have no screen here.
     */
    private Fragment createFragment(int id, String url) {
        switch (id) {
            case LeftSlider.MY_ACCOUNT:
                actionBar.setTitle(getString(R.string.left_menu_my_account));
                return new AccountFragment();
            case LeftSlider.MY_PROFILE:
                actionBar.setTitle(getString(R.string.left_menu_my_profile));
                return new ProfileViewFragment();
            case LeftSlider.CHANGE_PASSWORD:
                actionBar.setTitle(getString(R.string.left_menu_change_password));
                return new ChangePassword();
            case LeftSlider.CHANGE_USER_ID:
                actionBar.setTitle(getString(R.string.left_menu_change_user_id));
                return new ChangeUserIDFragment();
            case LeftSlider.OVERVIEW:
                actionBar.setTitle(getString(R.string.left_menu_overview));
                return WebPageFragment.newInstance(url);
            case LeftSlider.ABOUT_US:
                actionBar.setTitle(getString(R.string.left_menu_about_us));
                return WebPageFragment.newInstance(url);
            case LeftSlider.CONTACT_US:
                actionBar.setTitle(getString(R.string.left_menu_contact_us));
                return new ContactUsFragment();
            default:
                return null;
        }
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.llReuseLeftSlider);
        if (current instanceof WebPageFragment && ((WebPageFragment) current).goBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Requests made with ActivityCompat.requestPermissions(activity, ...) by a hosted fragment
     * (e.g. the Contact Us call) come back here; they are handed to the hosted fragments. Requests
     * made through Fragment.requestPermissions carry a fragment index in the upper bits and are
     * already dispatched by the support library.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (((requestCode >> 16) & 0xffff) != 0) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackIconClick() {
        onBackPressed();
    }

    @Override
    public void onMenuClick() {
        // The drawer lives in HomeActivity; here the bar shows back instead of the menu icon.
        finish();
    }

    @Override
    public void onCartClick() {
        Intent intent = new Intent(this, TalletorActivity.class);
        intent.putExtra("redemptionType", 7);
        startActivity(intent);
    }

    @Override
    public void onUserPointClick() {
        // The points text leads to My Account, as on the home screen.
        if (menuId != LeftSlider.MY_ACCOUNT && SessionManager.getInstance(this).getApplicationData().isLogedin()) {
            Intent intent = new Intent(this, LeftSliderActivity.class);
            intent.putExtra(EXTRA_FRAGMENT, LeftSlider.MY_ACCOUNT);
            startActivity(intent);
        }
    }

    @Override
    public void onSearchClick() {
        actionBar.showSearchBox();
    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        // back icon, points; no menu, no cart
        return new ActionBarSetting(false, true, false, false, true);
    }

    @Override
    public void onCancelSearch() {
        actionBar.cancelSearchBox();
    }

    /**
     * Shows one web page (argument "url") in a WebView; links open inside it.
     */
    public static class WebPageFragment extends Fragment {

        private WebView webView;

        public static WebPageFragment newInstance(String url) {
            WebPageFragment fragment = new WebPageFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_static_content_left_slider, container, false);
            webView = (WebView) view.findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            String url = getArguments() != null ? getArguments().getString("url") : null;
            if (url != null && url.length() > 0) {
                webView.loadUrl(url);
            }
            return view;
        }

        /**
         * Goes one page back inside the WebView; false when there is no earlier page.
         */
        public boolean goBack() {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }
    }
}
