package com.talletor.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talletor.R;
import com.talletor.customviews.CustomActionBar;
import com.talletor.util.BaseFragment;
import com.talletor.util.Util;

/**
 * Contact-details editor shell. The form itself (layout, fields, checks) comes from an
 * AddressCommonListner; the arguments Bundle (email, phone, firstname, middlename, lastname,
 * salutation) fills it. When the listener's button is tapped and the data is valid, the result
 * is kept in the static bundleData (read by the screen below) and the editor closes.
 */
public class AddressCommonFragment extends BaseFragment {

    /**
     * Last confirmed contact details; null until the user confirms the editor, and cleared by
     * the screens that start a new booking.
     */
    public static Bundle bundleData;

    private AddressCommonListner addressCommonListner;

    public interface AddressCommonListner {
        int getLayout();

        void initializeDetail(View v);

        boolean isValidData();

        void setActivity(Activity current);

        String getTitle();

        void initializeData(Bundle data);

        Button getButton();

        Bundle getResult();
    }

    public void setAddressCommonListner(AddressCommonListner addressCommonListner) {
        this.addressCommonListner = addressCommonListner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (addressCommonListner == null) {
            // Restored by the system without its form: nothing to show.
            return new View(getActivity());
        }
        return inflater.inflate(addressCommonListner.getLayout(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (addressCommonListner == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        View view = getView();
        addressCommonListner.setActivity(getActivity());
        addressCommonListner.initializeDetail(view);
        if (savedInstanceState == null) {
            addressCommonListner.initializeData(getArguments());
        }

        View bar = getActivity().findViewById(R.id.action_bar);
        if (bar instanceof CustomActionBar) {
            ((CustomActionBar) bar).setTitle(addressCommonListner.getTitle());
        }

        Button button = addressCommonListner.getButton();
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressCommonListner.isValidData()) {
                        bundleData = addressCommonListner.getResult();
                        Util.hideKeyboard(getActivity());
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });
        }
    }
}
