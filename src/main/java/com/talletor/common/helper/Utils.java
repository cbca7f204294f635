/*
 * Static helpers shared by the redemption screens. The validators trim their input and match it
 * against fixed patterns. The point and rupee conversions share one rate lookup (the session's
 * member rate, then CommonConstants.pointRate, then 1) and round to two decimals. gotoPayment
 * reads the session balance and asks goToPaymentScreenType which screen fits. It then puts a
 * payment fragment into the container or shows the shortfall popup, and it sets the static
 * isMpointRequest flag. refreshPoints requests the balance again; RefreshPointsResponse writes the
 * result to the session, the preferences and the action bar.
 */
package com.talletor.common.helper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.interfaces.CustomDropDownListView;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.customviews.ListPopupWindow;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.payment.fragment.OrderConfirmWithCard;
import com.talletor.payment.fragment.OrderConfirmWithPoint;
import com.talletor.payment.helper.PaymentConstants;
import com.talletor.recharge.model.GetMemberAvailablePointsResponse;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonConstants;
import com.talletor.util.CommonPreference;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Static helpers of the redemption screens: validation, point/amount conversion, payment screen
 * choice and small view helpers.
 */
public class Utils {

    /**
     * True while the payment screens serve an mPoint payment (BookingType "MPointBooking"); set by
     * {@link #gotoPayment}.
     */
    public static boolean isMpointRequest = false;

    /* ------------------------------------------------------------------ validation */

    /**
     * False for null, blanks only and the text "null".
     */
    public static boolean validateNotBlank(String value) {
        // The null test comes first because trim would throw on null.
        return value != null && Util.isNotblank(value.trim());
    }

    public static boolean validateIsMobile(String mobile) {
        return Util.validateIsMobile(mobile);
    }

    public static boolean validateIsEmail(String email) {
        return Util.validateIsEmail(email);
    }

    /**
     * Six digits, not starting with 0 (Indian PIN code).
     */
    public static boolean validateIsPincode(String pincode) {
        // Example: "560001" passes, "060001" fails on its leading zero, and "56001" fails because
        // it has only five digits. Spaces around the number are trimmed first, because matches has
        // to cover the whole string.
        return pincode != null && pincode.trim().matches("[1-9][0-9]{5}");
    }

    /**
     * Letters, with single spaces, dots, apostrophes or hyphens between them.
     */
    public static boolean validateIsNAME(String name) {
        // Example: "Ab Cd-Ef" passes, and so does "A. B." (letter, ". ", letter, then the optional
        // final dot). "R2D2" fails because of the digits, and a lone "." fails because the name
        // must start with a letter. The separator class takes runs, so "Ab  Cd" with two spaces
        // also passes.
        return name != null && name.trim().matches("[A-Za-z]+([ .'-]+[A-Za-z]+)*\\.?");
    }

    /* ------------------------------------------------------------------ feedback and keyboard */

    public static void showToast(String message, Context context) {
        Util.showToast(message, context);
    }

    public static void hideKeyboard(Context context) {
        Util.hideKeyboard(context);
    }

    public static void hide_keyboard(Activity activity) {
        Util.hideKeyboard(activity);
    }

    public static void showKeyBoard(EditText editText, Context context) {
        // Without a field or a context nothing happens.
        if (editText == null || context == null) {
            return;
        }
        // The field takes focus first so that the keyboard opens for this field. SHOW_IMPLICIT
        // marks the request as not made directly by the user.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * One-button alert; an empty title shows the message alone.
     */
    public static void showErrorAlert(String msg, FragmentActivity activity, String title) {
        // A finishing or missing activity gets no dialog, since there is no live window left to
        // attach it to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The OK button has no listener, so tapping it only closes the alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null);
        if (title != null && title.trim().length() > 0) {
            builder.setTitle(title);
        }
        builder.show();
    }

    public static boolean isNetworkConnected(Context context) {
        return Util.isNetworkConnected(context);
    }

    /* ------------------------------------------------------------------ numbers */

    public static double RoundTo2Decimals(double value) {
        // Example: 12.345 becomes 1234.5, Math.round gives 1235, and the result is 12.35. Halves
        // round toward positive infinity, so -0.125 becomes -12.5, then -12, then -0.12.
        return Math.round(value * 100d) / 100d;
    }

    public static String formatDecima(double value, String pattern) {
        return Util.formatDecimal(value, pattern);
    }

    /**
     * The rupee amount typed in a recharge field ("₹ 199", "199.00"); 0.0 when there is none.
     */
    public static Double getRechargeAmount(String text) {
        if (text == null) {
            return 0.0;
        }
        // Everything except digits and dots is removed, so "₹ 199" becomes "199" and parses to
        // 199.0.
        String cleaned = text.replaceAll("[^0-9.]", "");
        // A lone dot is rejected here. Other malformed forms such as "1.2.3" reach parseDouble and
        // are caught as NumberFormatException.
        if (cleaned.length() == 0 || cleaned.equals(".")) {
            return 0.0;
        }
        try {
            return Double.parseDouble(cleaned);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public static Integer getIntResource(int resId, Context context) {
        return context.getResources().getInteger(resId);
    }

    public static ApplicationDataModel getApplicationModel(Activity activity) {
        return SessionManager.getInstance(activity).getApplicationData();
    }

    /**
     * Rupee value of one point: the member's rate from the session, else the last known rate.
     */
    private static double getPointRate(Activity activity) {
        // Without an activity the session cannot be read, so the cached global rate is used.
        if (activity != null) {
            ApplicationDataModel data = getApplicationModel(activity);
            // A member rate of zero or less is skipped. This keeps the division in
            // getPointForAmount from ever using zero.
            if (data.getMemberPointInfo() != null && data.getMemberPointInfo().getPointRate() > 0) {
                return data.getMemberPointInfo().getPointRate();
            }
        }
        // When no rate has ever been stored, the fallback of 1 makes one point worth one rupee.
        return CommonConstants.pointRate > 0 ? CommonConstants.pointRate : 1;
    }

    /**
     * Points needed for a rupee amount (amount / rate), two decimals.
     */
    public static Double getPointForAmount(double amount, Activity activity) {
        // Example: at a rate of 0.25 rupees per point, 199 rupees needs 796.0 points. At a rate of
        // 0.3, 100 rupees gives 333.333..., which rounds to 333.33.
        return RoundTo2Decimals(amount / getPointRate(activity));
    }

    /**
     * Rupee value of a number of points (points * rate), two decimals.
     */
    public static Double getAmountForPoint(double points, Activity activity) {
        // Example: 796 points at 0.25 is 199.0 rupees. 333.33 points at 0.3 is 99.999, which
        // rounds to 100.0.
        return RoundTo2Decimals(points * getPointRate(activity));
    }

    public static int dpToPx(Context context, int dp) {
        // Rounding instead of truncating keeps fractional densities accurate: 15 dp at density 1.5
        // is 22.5, which becomes 23 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * A device id built from the build properties (no permission needed); the same on every call
     * on one device.
     */
    public static String getPsuedoUniqueID() {
        // Each property length is cut to its last digit, so this prefix has a fixed length. It
        // stays the same while the build properties stay the same.
        String devIdShort = "35"
                + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial;
        try {
            // SERIAL is read by reflection. Any failure, including a missing field, denied access
            // or a null value, falls back to a constant, so such devices differ only by the
            // prefix.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            serial = "serial";
        }
        // The two int hashes are widened to long and fill the UUID's high and low halves. The same
        // inputs always give the same string.
        return new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
    }

    /* ------------------------------------------------------------------ payment */

    public static boolean isMpointFullPointEnable(Activity activity) {
        // These six flags come from boolean resources, so they depend on the resource
        // configuration and cannot change at run time.
        return activity.getResources().getBoolean(R.bool.isFullPointPayment);
    }

    public static boolean isMPointPartialEnable(Activity activity) {
        return activity.getResources().getBoolean(R.bool.isPartialPayment);
    }

    public static boolean isMPointFullCashEnable(Activity activity) {
        return activity.getResources().getBoolean(R.bool.isFullCashPayment);
    }

    public static boolean isFullPointEnable(Activity activity) {
        return activity.getResources().getBoolean(R.bool.base_is_full_point_enable);
    }

    public static boolean isPartialPayEnable(Activity activity) {
        return activity.getResources().getBoolean(R.bool.base_is_partial_pay_enable);
    }

    public static boolean isFullCashEnable(Activity activity) {
        return activity.getResources().getBoolean(R.bool.base_is_full_cash_enable);
    }

    /**
     * Which payment screen a redemption needs: PAYMENT_SCREENPAYBYPOINT when the balance covers
     * it and paying by points alone is enabled; PAYMENT_SCREENPARTIALPAY when points plus card
     * (or card only) is enabled; otherwise PAYMENT_SCREENAVOID. isMpoint selects the mPoint flags.
     */
    public static int goToPaymentScreenType(Double required, Double balance, Activity activity, boolean isMpoint) {
        // Null amounts count as 0. A null requirement therefore counts as covered whenever
        // full-point payment is on.
        double need = required != null ? required : 0;
        double have = balance != null ? balance : 0;
        boolean fullPoint = isMpoint ? isMpointFullPointEnable(activity) : isFullPointEnable(activity);
        boolean partial = isMpoint ? isMPointPartialEnable(activity) : isPartialPayEnable(activity);
        boolean fullCash = isMpoint ? isMPointFullCashEnable(activity) : isFullCashEnable(activity);

        // This check runs first. When the points cover the cost and full-point is on, the points
        // screen wins even if card options are also enabled. Example: need 500, have 800, and the
        // result is PAYBYPOINT.
        if (need <= have && fullPoint) {
            return PaymentConstants.PAYMENT_SCREENPAYBYPOINT;
        }
        // Partial pay needs some balance. Example: need 500 and have 300 gives PARTIALPAY, while
        // have 0 falls through to the full-cash check.
        if (partial && have > 0) {
            return PaymentConstants.PAYMENT_SCREENPARTIALPAY;
        }
        // Full cash uses the same screen as partial pay, so both card routes lead to
        // OrderConfirmWithCard.
        if (fullCash) {
            return PaymentConstants.PAYMENT_SCREENPARTIALPAY;
        }
        // Reached when the points fall short and no card route is enabled, or when there are no
        // points and only partial pay is on.
        return PaymentConstants.PAYMENT_SCREENAVOID;
    }

    /**
     * Opens the payment screen for a booking in the container reuseLayoutId: pay by points
     * (OrderConfirmWithPoint) or points plus card (OrderConfirmWithCard), or the
     * insufficient-balance popup when neither fits. args carries the booking (BookingType,
     * BookingId, RequiredPoint, json, vector); summaryListener, when given, draws the order
     * summary. Sets {@link #isMpointRequest} from BookingType.
     */
    public static void gotoPayment(double requiredPoint, FragmentActivity activity, Bundle args, int reuseLayoutId,
                                   OrderConfirmWithPoint.PaymentSummaryViewListner summaryListener) {
        // A null args is replaced by a new Bundle so that the lookups and setArguments below work.
        // A bundle passed in is changed in place.
        Bundle bundle = args != null ? args : new Bundle();
        // Calling equalsIgnoreCase on the constant means a missing BookingType simply gives false.
        // The flag keeps its value until the next call.
        isMpointRequest = CommonConstants.BOOKING_TYPE_MPOINT.equalsIgnoreCase(bundle.getString("BookingType"));
        // A RequiredPoint already in args is kept, but the screen choice below still uses the
        // requiredPoint parameter.
        if (!bundle.containsKey("RequiredPoint")) {
            bundle.putDouble("RequiredPoint", requiredPoint);
        }

        ApplicationDataModel data = getApplicationModel(activity);
        // The member point info is preferred when present; otherwise the plain available-points
        // field is used. refreshPoints writes both.
        double balance = data.getMemberPointInfo() != null ? data.getMemberPointInfo().getPoints() : data.getAvailablePoints();
        // A negative balance is clamped to 0 so the comparisons and the popup never see a value
        // below zero.
        if (balance < 0) {
            balance = 0;
        }
        // isMpointRequest, set above, decides whether the mPoint flags or the base flags are used.
        int screen = goToPaymentScreenType(requiredPoint, balance, activity, isMpointRequest);

        Fragment fragment;
        if (screen == PaymentConstants.PAYMENT_SCREENPAYBYPOINT) {
            OrderConfirmWithPoint pointScreen = new OrderConfirmWithPoint();
            // The summary listener is attached before the fragment is shown, so it is in place
            // when the screen draws its summary.
            if (summaryListener != null) {
                pointScreen.addViewListener(summaryListener);
            }
            pointScreen.setReuseLayout(reuseLayoutId);
            fragment = pointScreen;
        } else if (screen == PaymentConstants.PAYMENT_SCREENPARTIALPAY) {
            OrderConfirmWithCard cardScreen = new OrderConfirmWithCard();
            if (summaryListener != null) {
                cardScreen.addViewListener(summaryListener);
            }
            cardScreen.setReuseLayout(reuseLayoutId);
            fragment = cardScreen;
        } else {
            // BaseActivity hosts get the full shortfall popup with type, balance and need. Other
            // hosts get a plain alert that uses the title string as its message and has no title.
            // No transaction runs in either case.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showInSufficientPointBalancePopUp(bundle.getString("BookingType"), balance, requiredPoint);
            } else {
                showErrorAlert(activity.getString(R.string.base_insufficient_point_title), activity, "");
            }
            return;
        }
        // Both payment screens receive the same bundle, including RequiredPoint.
        fragment.setArguments(bundle);

        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // setCustomAnimations affects only operations added after it, so it must come before
        // replace.
        transaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        // The first screen of the container gets no back stack entry, so Back does not leave an
        // empty container.
        if (manager.findFragmentById(reuseLayoutId) != null) {
            transaction.addToBackStack(null);
        }
        transaction.replace(reuseLayoutId, fragment);
        // commit is queued and runs on a later pass of the main thread, not immediately.
        transaction.commit();
    }

    /**
     * Fetches the member's balance again and stores it in the session (as HomeActivity does),
     * then shows it on the host's action bar.
     */
    public static void refreshPoints(final FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        ApplicationDataModel data = getApplicationModel(activity);
        // When the user is logged out or offline, no request is sent and nothing is logged.
        if (!data.isLogedin() || !Util.isNetworkConnected(activity)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic type so Gson can parse the nested
        // data field.
        Type responseType = new TypeToken<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>() {
        }.getType();
        // The request has an empty JSON body and shows no loader. The single RefreshPointsResponse
        // object implements both the success and the error listener.
        CommonAPIRequestHelper.callPostRequestWithoutLoader(CommonAPI.GET_AVAILABLE_POINT, responseType, new JSONObject(),
                new RefreshPointsResponse(activity), activity);
    }

    /**
     * Keeps the activity until the reply arrives, so it can reach the session and the action bar.
     */
    static class RefreshPointsResponse implements Response.Listener<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>, Response.ErrorListener {
        private final FragmentActivity activity;

        RefreshPointsResponse(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetMemberAvailablePointsResponse> response) {
            // Only a reply with Succeeded equal to 1 and a data part goes on. Any other reply
            // leaves the stored balance as it was.
            if (response == null || response.getSucceeded() != 1 || response.getData() == null) {
                return;
            }
            GetMemberAvailablePointsResponse points = response.getData();
            // The global rate changes only to a positive value, so getPointRate always keeps a
            // usable fallback.
            if (points.getPointRate() > 0) {
                CommonConstants.pointRate = points.getPointRate();
            }
            // The session data is read, both point fields are set, and then it is written back.
            // Writing it back after the changes is what saves them.
            SessionManager sessionManager = SessionManager.getInstance(activity);
            ApplicationDataModel appData = sessionManager.getApplicationData();
            appData.setMemberPointInfo(points);
            appData.setAvailablePoints(points.getPoints());
            sessionManager.setApplicationData(appData);
            CommonPreference.getInstance(activity).putDouble("AvailablePoints", points.getPoints());
            // The action bar is updated only when the host is both a BaseActivity and a
            // RewardActivityListner, since one supplies the method and the other supplies the bar.
            if (activity instanceof BaseActivity && activity instanceof TalletorMainFragment.RewardActivityListner) {
                ((BaseActivity) activity).showPointOnActionBar(((TalletorMainFragment.RewardActivityListner) activity).getCustomActionBar());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failure is only logged, and the earlier balance stays in use.
            Util.addLog(CommonConstants.ERROR, "refreshPoints", "" + error);
        }
    }

    /* ------------------------------------------------------------------ views */

    public static void modifyBackGroundColor(int colorRes, Context context, View view) {
        if (view != null && context != null) {
            view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        }
    }

    /**
     * The clear icon shows while the field has text; tapping it empties the field.
     */
    public static void bindResetTextListener(final EditText editText, final ImageView clearIcon) {
        if (editText == null || clearIcon == null) {
            return;
        }
        // The watcher reacts only to later edits, so the icon's initial state is set here from the
        // current text.
        clearIcon.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides the icon. Focus goes back to
                // the field for new input.
                editText.setText("");
                editText.requestFocus();
            }
        });
    }

    /**
     * A popup list anchored under the drop-down field; a tap on a row goes to
     * dropDown.onItemClick(position, popup).
     */
    public static ListPopupWindow getListViewWindow(final CustomDropDownListView<?> dropDown) {
        // The adapter and anchor come from the drop-down itself, so the popup shows that field's
        // own list under it.
        final ListPopupWindow popup = new ListPopupWindow(dropDown.getActivity());
        popup.setAdapter(dropDown.getAdapter());
        popup.setAnchorView(dropDown.getDropDownView());
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is passed along so the handler can dismiss it after the choice.
                dropDown.onItemClick(position, popup);
            }
        });
        return popup;
    }

    /**
     * A tap on the field opens its suggestion list when it has suggestions.
     */
    public static void setOnClickListenerTextView(final AutoCompleteTextView textView) {
        if (textView == null) {
            return;
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is read at tap time, so an adapter set after binding is still used.
                ListAdapter adapter = textView.getAdapter();
                // Nothing opens when there are no suggestions or when the list is already showing.
                if (adapter != null && adapter.getCount() > 0 && !textView.isPopupShowing()) {
                    textView.showDropDown();
                }
            }
        });
    }

    /**
     * The ten-digit mobile number of the phone entry picked from the contacts (the data Uri of a
     * Phone.CONTENT_TYPE pick); "" when it cannot be read.
     */
    public static String retrieveMobileNumberFromIntent(Uri uri, Activity activity) {
        if (uri == null || activity == null) {
            return "";
        }
        Cursor cursor = null;
        try {
            // Only the NUMBER column is requested, and the query reads the row the picked Uri
            // points to.
            cursor = activity.getContentResolver().query(uri,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read, and the number is reduced to ten digits by
                // Util.getMobileTenDigit.
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                return Util.getMobileTenDigit(number);
            }
        } catch (Exception e) {
            // Any failure, such as a SecurityException when the contacts permission is missing, is
            // logged and the method returns "".
            Util.addLog(CommonConstants.ERROR, "Contacts", "" + e);
        } finally {
            // The cursor is closed on every path, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Sizes a ListView inside a scroll view to show all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the list width is 0, so the rows are measured with no width
        // limit. After layout, each row is held to the list's width.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : 0,
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View item = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row is passed back as the convertView, so the adapter may reuse one
            // view for each measurement.
            item = adapter.getView(i, item, listView);
            // Rows without layout params get match_parent/wrap_content, because some row layouts
            // cannot be measured without them.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Example: 3 rows of 40 px, a 2 px divider and 8 px padding top and bottom give 120 + 4 +
        // 16 = 140. With no rows, max keeps the divider part at 0 and the height is the padding
        // alone.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        // The new height applies only after the next layout pass, which requestLayout schedules.
        listView.requestLayout();
    }
}
