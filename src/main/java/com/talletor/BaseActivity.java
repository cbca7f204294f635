package com.talletor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talletor.common.model.ApplicationDataModel;
import com.talletor.customviews.CustomActionBar;
import com.talletor.customviews.DialogConfirmation;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonController;
import com.talletor.sliders.LeftSlider;
import com.talletor.util.CommonConstants;
import com.talletor.util.CommonPreference;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import mpoint.com.mpointintegration.common.EventHelper;

/**
 * Base of the application's activities: configuration, toasts, dialogs, field errors, fragment
 * loading and resource access.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Buttons of the two-button dialog opened by {@link #showYesNoDialog}.
     */
    public interface CustomDialogListner {
        void onYesClick();

        void onNoClick();
    }

    /**
     * Reads the server address and the program id. "app_url" always comes from the manifest
     * meta-data; the program id comes from the stored choice ("program_id") when it is positive,
     * otherwise from the manifest meta-data "program_id".
     */
    public void loadConfigData() {
        Bundle metaData = null;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            metaData = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Util.addLog(CommonConstants.ERROR, "Config", "application info not found: " + e);
        }
        if (metaData != null) {
            Object url = metaData.get("app_url");
            if (url != null) {
                CommonController.APP_URL = url.toString();
            }
        }

        Integer programId = null;
        int storedProgramId = CommonPreference.getInstance(getApplicationContext()).getInt("program_id");
        if (storedProgramId > 0) {
            programId = storedProgramId;
        } else if (metaData != null && metaData.get("program_id") != null) {
            try {
                // aapt stores a numeric meta-data value as a number, a quoted one as text.
                programId = Integer.parseInt(metaData.get("program_id").toString().trim());
            } catch (NumberFormatException e) {
                Util.addLog(CommonConstants.ERROR, "Config", "program_id meta-data is not a number");
            }
        }
        if (programId != null) {
            CommonController.PROGRAM_ID = programId;
            EventHelper.PROGRAMID = "" + programId;
            if (programId.equals(CommonController.CBOI_CC) || programId.equals(CommonController.CBOI_DC)) {
                CommonController.selectedProgramType = getResources().getStringArray(R.array.cboi_array)[programId.equals(CommonController.CBOI_DC) ? 1 : 0] + " Program";
            }
        }
        if (CommonController.APP_URL == null || CommonController.APP_URL.length() == 0) {
            Util.addLog(CommonConstants.ERROR, "Config", "Configure the app_url and program_id meta-data in AndroidManifest.xml.");
        }
    }

    /**
     * Short toast; may be called from any thread.
     */
    public void showToast(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows a one-button message dialog; ok handles the button (the caller dismisses the returned
     * dialog). Without ok the button just closes it.
     */
    public InfoDialog showInfoDialog(Context context, String msg, View.OnClickListener ok) {
        Context ctx = context != null ? context : this;
        final InfoDialog[] holder = new InfoDialog[1];
        View.OnClickListener listener = ok != null ? ok : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder[0] != null) {
                    holder[0].dismiss();
                }
            }
        };
        InfoDialog dialog = new InfoDialog(ctx, msg == null ? "" : msg, listener);
        holder[0] = dialog;
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Two-button confirmation: Yes calls listener.onYesClick(), No calls listener.onNoClick().
     */
    public void showYesNoDialog(String title, String msg, CustomDialogListner listener) {
        DialogConfirmation dialog = new DialogConfirmation();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        dialog.setArguments(args);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), "DialogConfirmation");
    }

    /**
     * One-button alert. An empty title shows the message alone.
     */
    public void showAlertDialog(String msg, String title) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null);
        if (title != null && title.trim().length() > 0) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Error text on the field's TextInputLayout when it has one, on the field otherwise; the
     * field gets the focus.
     */
    public void showErrorTextInputLayout(EditText field, String errorMsg) {
        Util.showErrorOnField(field, errorMsg);
    }

    /**
     * Shows errorMsg in errorView (made visible) and focuses the field; the message goes away
     * when the field is edited. When errorView is the field itself the error is set on the field.
     */
    public void showCustomErrorTextInputLayout(final EditText field, String errorMsg, final TextView errorView) {
        if (errorView == null || errorView == field) {
            if (field != null) {
                field.setError(errorMsg);
                field.requestFocus();
            }
            return;
        }
        errorView.setText(errorMsg);
        errorView.setVisibility(View.VISIBLE);
        if (field != null) {
            TextInputLayout layout = Util.getParentLayout(field);
            if (layout != null) {
                layout.setError(null);
            }
            field.requestFocus();
            if (field.getTag(R.id.base_custom_error_watcher) == null) {
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        errorView.setVisibility(View.GONE);
                    }
                };
                field.addTextChangedListener(watcher);
                field.setTag(R.id.base_custom_error_watcher, watcher);
            }
        }
    }

    /**
     * Replaces the container with fragment and records the step, so Back returns.
     */
    public void loadFragment(Fragment fragment, int containerId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void hide_keyboard() {
        View focus = getCurrentFocus();
        if (focus == null) {
            focus = getWindow() != null ? getWindow().getDecorView() : null;
        }
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public String getStringFromResource(int resId) {
        return getResources().getString(resId);
    }

    public int getColorFromResource(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    public String[] getStringArrayResource(int resId) {
        return getResources().getStringArray(resId);
    }

    public Integer getIntegerResource(Integer resId) {
        return getResources().getInteger(resId);
    }

    /**
     * The signed-in member's balance on the action bar; empty for a guest.
     */
    public void showPointOnActionBar(CustomActionBar actionBar) {
        if (actionBar == null) {
            return;
        }
        ApplicationDataModel data = SessionManager.getInstance(getApplicationContext()).getApplicationData();
        if (data.isLogedin()) {
            actionBar.setPoint(Util.formatDecimal(data.getAvailablePoints(), "#.##"));
        } else {
            actionBar.setPoint("");
        }
    }

    /**
     * Tells the member that the balance does not cover the redemption.
     */
    public void showInSufficientPointBalancePopUp(String bookingType, Double balance, Double required) {
        double have = balance != null ? balance : 0;
        double need = required != null ? required : 0;
        String msg = getString(R.string.base_insufficient_point_balance,
                Util.formatDecimal(have, "#.##"),
                Util.formatDecimal(need, "#.##"),
                Util.formatDecimal(Math.max(need - have, 0), "#.##"));
        String title = bookingType != null && bookingType.length() > 0
                ? getString(R.string.base_insufficient_point_title) + " - " + bookingType
                : getString(R.string.base_insufficient_point_title);
        showAlertDialog(msg, title);
    }

    /**
     * Signs the member out through the server. The base version ends the local session only;
     * HomeActivity calls the sign-out API first.
     */
    public void logOutAPI(LeftSlider callingFragment) {
        logoutUser();
    }

    /**
     * Ends the local session.
     */
    public void logoutUser() {
        SessionManager.getInstance(getApplicationContext()).clearSession();
    }
}
