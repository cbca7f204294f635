package com.talletor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;

import com.talletor.BaseActivity;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.account.models.PreferedCategoryModel;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.networking.CommonController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mpoint.com.mpointintegration.common.MPointUtils;

/**
 * Static helpers shared by the application's screens.
 */
public class Util {

    /**
     * Date format of the date picker fields ("25-12-2018").
     */
    public static final String APP_DATE_FORMAT = "dd-MM-yyyy";
    /**
     * Date format of the missing-points form's date field ("25-Dec-2018").
     */
    public static final String MISSING_QUEUE_DATE = "dd-MMM-yyyy";
    /**
     * Date-time format the server sends and expects.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static final int PASSWORD_WEAK = 1;
    public static final int PASSWORD_MEDIUM = 2;
    public static final int PASSWORD_STRONG = 3;

    public static final int POLICY_ALPHA_NUMERIC_ONLY = 1;
    public static final int POLICY_ALPHA_NUMERIC_SPECIAL_CHAR = 2;
    public static final int POLICY_SPECIAL_CHAR_ALLOW = 3;

    public static final int CARD_VISA = 1;
    public static final int CARD_MASTER = 2;
    public static final int CARD_OTHER = 3;
    public static final int CARD_UNKNOWN = -1;

    /* ------------------------------------------------------------------ views and dialogs */

    /**
     * The TextInputLayout around editText (parent, grandparent or great-grandparent), or null when
     * there is none.
     */
    public static TextInputLayout getParentLayout(EditText editText) {
        if (editText == null) {
            return null;
        }
        android.view.ViewParent parent = editText.getParent();
        for (int i = 0; i < 3 && parent != null; i++) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Shows errorMsg on the field's TextInputLayout when it has one (until the field is next
     * edited), on the field otherwise, and moves the focus to the field.
     */
    public static void showErrorOnField(final EditText field, String errorMsg) {
        if (field == null) {
            return;
        }
        final TextInputLayout layout = getParentLayout(field);
        if (layout != null) {
            layout.setErrorEnabled(true);
            layout.setError(errorMsg);
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    layout.setError(null);
                    field.removeTextChangedListener(this);
                }
            });
        } else {
            field.setError(errorMsg);
        }
        field.requestFocus();
    }

    public static void showToast(String message, Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(message);
        } else {
            MPointUtils.showToast(message, context);
        }
    }

    public static void hideKeyboard(Context context) {
        if (context instanceof FragmentActivity) {
            MPointUtils.hideKeyboard((FragmentActivity) context);
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
    }

    public static void hideKeyboardinFragment(EditText editText, Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboardinFragment(Activity activity, EditText editText) {
        if (editText == null || activity == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * List dialog over items; a pick calls listener.onCustomSpinnerClick(viewId, position).
     */
    public static void showCustomDialogListExtend(Context context, final CommonSpinnerInterface listener, final int viewId, String[] items) {
        if (context == null || items == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCustomSpinnerClick(viewId, which);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Same as showCustomDialogListExtend; each row shows the item's toString().
     */
    public static void showCustomDialogList(Context context, CommonSpinnerInterface listener, int viewId, List<?> items) {
        showCustomDialogListExtend(context, listener, viewId, converToStringArray(items));
    }

    public static void showCustomDialogArray(Context context, CommonSpinnerInterface listener, int viewId, String[] items) {
        showCustomDialogListExtend(context, listener, viewId, items);
    }

    /**
     * Labels of the items (their toString()), in order; an empty array for null.
     */
    public static String[] converToStringArray(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            labels[i] = item == null ? "" : item.toString();
        }
        return labels;
    }

    /**
     * List dialog; listener receives the index of the picked entry.
     */
    public static void showSpinnerDialog(Activity activity, ArrayList<String> items, final DialogInterface.OnClickListener listener) {
        if (activity == null || items == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Single-choice dialog with the entry equal to selected (ignoring case) checked.
     */
    public static void showSpinnerDialogForSelectedItem(String selected, Activity activity, ArrayList<String> items, final DialogInterface.OnClickListener listener) {
        if (activity == null || items == null) {
            return;
        }
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).equalsIgnoreCase(selected)) {
                checked = i;
                break;
            }
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items.toArray(new String[items.size()]), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Date picker starting today. The picked date goes to listener.onsetDateClick(viewId, date)
     * formatted with pattern. mode 0 allows dates up to today only (birth dates); any other mode
     * allows dates from today on.
     */
    public static void showCalender(Context context, final CommonDatePickerListner listener, final int viewId, final String pattern, int mode) {
        if (context == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth, 0, 0, 0);
                String date = new SimpleDateFormat(pattern, Locale.ENGLISH).format(picked.getTime());
                if (listener != null) {
                    listener.onsetDateClick(viewId, date);
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (mode == 0) {
            dialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        } else {
            dialog.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
        }
        dialog.show();
    }

    /**
     * Alert with msg; OK opens the home screen as the only activity of the task.
     */
    public static void callDashboardAlert(String msg, final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.base_error_title))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .show();
    }

    /* ------------------------------------------------------------------ text and numbers */

    /**
     * True for null, empty or only blanks.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * False for null, "" and the text "null" (any case).
     */
    public static boolean isNotblank(String value) {
        return MPointUtils.isNotblank(value);
    }

    public static String formatDecimal(double value, String pattern) {
        return MPointUtils.formatDecimal(value, pattern);
    }

    /**
     * Two fixed decimals, e.g. 1250.5 gives "1250.50".
     */
    public static String formatPrice(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /**
     * The last ten digits of a stored mobile number ("+91 98765-43210" gives "9876543210"). A
     * number with fewer digits is returned as its digits; null or "null" gives "".
     */
    public static String getMobileTenDigit(String mobile) {
        if (!isNotblank(mobile)) {
            return "";
        }
        String digits = mobile.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    public static String makeLowerCase(String value) {
        if (value == null) {
            return "";
        }
        return toTitleCase(value.toLowerCase(Locale.ENGLISH));
    }

    /**
     * First letter of each word upper case, the rest lower case: "AIRTEL DIGITAL" gives "Airtel
     * Digital".
     */
    public static String toTitleCase(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(value.length());
        boolean startOfWord = true;
        for (char c : value.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                out.append(c);
            } else if (startOfWord) {
                out.append(Character.toUpperCase(c));
                startOfWord = false;
            } else {
                out.append(Character.toLowerCase(c));
            }
        }
        return out.toString();
    }

    /* ------------------------------------------------------------------ dates */

    /**
     * Reformats a server date-time ("2018-12-25T14:30:00") with datePattern; "" when it does not
     * parse.
     */
    public static String getDate(String datePattern, String serverDate) {
        if (!isNotblank(serverDate)) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
            SimpleDateFormat out = new SimpleDateFormat(datePattern, Locale.ENGLISH);
            return out.format(in.parse(serverDate));
        } catch (ParseException e) {
            return "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Reverse of getDate: a date typed or picked in uiPattern ("25-12-2018") becomes the server's
     * date-time text ("2018-12-25T00:00:00"); "" when empty or unparsable.
     */
    public static String formatDate(String uiPattern, String uiDate) {
        if (isEmpty(uiDate)) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(uiPattern, Locale.ENGLISH);
            in.setLenient(false);
            SimpleDateFormat out = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
            return out.format(in.parse(uiDate.trim()));
        } catch (ParseException e) {
            return "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * "HH:mm" to "hh:mm AM/PM": "14:30" gives "02:30 PM".
     */
    public static String getTimeIn_12Hours(String time24) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            SimpleDateFormat out = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            return out.format(in.parse(time24));
        } catch (ParseException e) {
            return time24;
        }
    }

    /* ------------------------------------------------------------------ validation */

    public static boolean validateIsEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Ten digits, the first 6 to 9 (Indian mobile numbers).
     */
    public static boolean validateIsMobile(String mobile) {
        return mobile != null && mobile.trim().matches("[6-9][0-9]{9}");
    }

    /**
     * A land line with its area code: 6 to 12 digits, optionally a leading 0 or +.
     */
    public static boolean validateIsPhone(String phone) {
        return phone != null && phone.trim().matches("\\+?[0-9]{6,12}");
    }

    /**
     * Checks a password against the configured policy: 1 letters and digits only (both
     * needed); 2 letters, digits and at least one special character; 3 letters and digits, special
     * characters allowed. Spaces are never allowed.
     */
    public static boolean validatePassword(String password, int policy) {
        if (password == null || password.length() == 0 || password.contains(" ")) {
            return false;
        }
        boolean hasLetter = password.matches(".*[A-Za-z].*");
        boolean hasDigit = password.matches(".*[0-9].*");
        boolean hasSpecial = password.matches(".*[^A-Za-z0-9].*");
        switch (policy) {
            case POLICY_ALPHA_NUMERIC_ONLY:
                return hasLetter && hasDigit && !hasSpecial;
            case POLICY_ALPHA_NUMERIC_SPECIAL_CHAR:
                return hasLetter && hasDigit && hasSpecial;
            case POLICY_SPECIAL_CHAR_ALLOW:
                return hasLetter && hasDigit;
            default:
                return true;
        }
    }

    /**
     * 1 weak, 2 medium, 3 strong, scored on length and on lower case, upper case, digit and
     * special characters.
     */
    public static int getPasswordStrength(String password) {
        if (password == null) {
            return PASSWORD_WEAK;
        }
        int score = 0;
        if (password.matches(".*[a-z].*")) score++;
        if (password.matches(".*[A-Z].*")) score++;
        if (password.matches(".*[0-9].*")) score++;
        if (password.matches(".*[^A-Za-z0-9].*")) score++;
        if (password.length() >= 8) score++;
        if (password.length() < 6 || score <= 2) {
            return PASSWORD_WEAK;
        } else if (score <= 4) {
            return PASSWORD_MEDIUM;
        }
        return PASSWORD_STRONG;
    }

    /**
     * Strength for passwords of letters and digits only: weak unless both letters and digits are
     * present; strong with mixed case and at least 8 characters.
     */
    public static int getPasswordStrengthForAlphanumbericOnly(String password) {
        if (password == null) {
            return PASSWORD_WEAK;
        }
        boolean lower = password.matches(".*[a-z].*");
        boolean upper = password.matches(".*[A-Z].*");
        boolean digit = password.matches(".*[0-9].*");
        if (password.length() < 6 || !(lower || upper) || !digit) {
            return PASSWORD_WEAK;
        }
        if (lower && upper && password.length() >= 8) {
            return PASSWORD_STRONG;
        }
        return PASSWORD_MEDIUM;
    }

    /* ------------------------------------------------------------------ cards */

    /**
     * Card network from the first digits: 4 Visa (1); 51-55 or 22-27 MasterCard (2); 50, 56-69
     * Maestro/RuPay and other domestic cards (3); anything else -1.
     */
    public static int getCardType(String digits) {
        if (digits == null || !digits.matches("[0-9]{1,}.*")) {
            return CARD_UNKNOWN;
        }
        if (digits.startsWith("4")) {
            return CARD_VISA;
        }
        if (digits.length() < 2) {
            return CARD_UNKNOWN;
        }
        int prefix;
        try {
            prefix = Integer.parseInt(digits.substring(0, 2));
        } catch (NumberFormatException e) {
            return CARD_UNKNOWN;
        }
        if ((prefix >= 51 && prefix <= 55) || (prefix >= 22 && prefix <= 27)) {
            return CARD_MASTER;
        }
        if (prefix == 50 || (prefix >= 56 && prefix <= 69)) {
            return CARD_OTHER;
        }
        return CARD_UNKNOWN;
    }

    public static int getCardImage(int cardType) {
        switch (cardType) {
            case CARD_VISA:
                return R.drawable.base_card_visa;
            case CARD_MASTER:
                return R.drawable.base_card_master;
            case CARD_OTHER:
                return R.drawable.base_card_other;
            default:
                return R.drawable.base_card_unknown;
        }
    }

    /* ------------------------------------------------------------------ device and session */

    public static boolean isNetworkConnected(Context context) {
        return context != null && MPointUtils.isNetworkConnected(context);
    }

    /**
     * Does nothing unless CommonController.enableLog is set.
     */
    public static void addLog(Integer level, String tag, String msg) {
        if (!CommonController.enableLog || level == null) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (level.equals(CommonConstants.VERBOSE)) {
            android.util.Log.v(tag, text);
        } else if (level.equals(CommonConstants.DEBUG)) {
            android.util.Log.d(tag, text);
        } else if (level.equals(CommonConstants.INFO)) {
            android.util.Log.i(tag, text);
        } else if (level.equals(CommonConstants.WARN)) {
            android.util.Log.w(tag, text);
        } else if (level.equals(CommonConstants.ERROR)) {
            android.util.Log.e(tag, text);
        } else if (level.equals(CommonConstants.ASSERT)) {
            android.util.Log.wtf(tag, text);
        }
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getUUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * The query parameters of the payment gateway's return URL, as strings.
     */
    public static Bundle getTokenFormUrl(String url) {
        Bundle bundle = new Bundle();
        if (url == null) {
            return bundle;
        }
        Uri uri = Uri.parse(url);
        try {
            for (String name : uri.getQueryParameterNames()) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        } catch (UnsupportedOperationException e) {
            // not a hierarchical URI: no parameters
        }
        String fragment = uri.getFragment();
        if (fragment != null && fragment.contains("=")) {
            Uri fragmentUri = Uri.parse("x://x/?" + fragment);
            for (String name : fragmentUri.getQueryParameterNames()) {
                if (!bundle.containsKey(name)) {
                    bundle.putString(name, fragmentUri.getQueryParameter(name));
                }
            }
        }
        return bundle;
    }

    /**
     * False when the stored session says a member is signed in but it no longer holds the
     * member's authkey, so the session cannot be used and must be signed out. A guest (no member
     * signed in) has nothing to sign out and counts as active. Reads the session of the context
     * last given to SessionManager.getInstance.
     */
    public static boolean getIsUserActive() {
        Context context = SessionManager.getContext();
        if (context == null) {
            return true;
        }
        SessionManager sessionManager = SessionManager.getInstance(context);
        ApplicationDataModel data = sessionManager.getApplicationData();
        return !data.isLogedin() || isNotblank(sessionManager.getAuthKey());
    }

    /**
     * The categories a member can prefer; IDs as the server knows them.
     */
    public static ArrayList<PreferedCategoryModel> getPreferedCategory() {
        ArrayList<PreferedCategoryModel> list = new ArrayList<>();
        list.add(getPreferedCategoryModel("APPAREL", 1));
        list.add(getPreferedCategoryModel("FOOD & BEVERAGE", 3));
        list.add(getPreferedCategoryModel("LIFESTYLE", 6));
        list.add(getPreferedCategoryModel("RETAIL", 7));
        list.add(getPreferedCategoryModel("TRAVEL", 9));
        return list;
    }

    private static PreferedCategoryModel getPreferedCategoryModel(String type, int id) {
        PreferedCategoryModel model = new PreferedCategoryModel();
        model.setID(id);
        model.setType(type);
        return model;
    }
}
