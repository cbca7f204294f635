/*
 * Static helpers shared by the module's screens: reformatting server timestamps and countdowns,
 * converting between amounts and points with the session's point rate, switchable level-based
 * logging, and UI tasks such as hiding the keyboard, dialogs, toasts and QR bitmaps. callMPoint
 * and callMPointActivity write the caller's context and follow-up intent into public static fields
 * before starting MPointActivity, and callMPointActivity also writes the balances. That state is
 * process-wide and replaced by each launch.
 */
package mpoint.com.mpointintegration.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.mpoint.fragment.MPointCustomFragment;
import mpoint.com.mpointintegration.networking.CommonPreference;
import mpoint.com.mpointintegration.networking.MPointCommonCotroller;
import mpoint.com.mpointintegration.networking.SessionManager;
import mpoint.com.mpointintegration.networking.model.ApplicationDataModel;

public class MPointUtils {
    /**
     * Last launcher's context and follow-up intent. availablePointz and availableAmountz are
     * written only by callMPointActivity, so after a callMPoint launch they may still hold an
     * older launch's values.
     */
    public static Context contextz;
    public static Intent nextIntentz;
    public static Double availablePointz;
    public static Double availableAmountz;


    /**
     * Parses dateStr in the server form yyyy-MM-dd'T'HH:mm:ss and rewrites it with datepattern,
     * such as HH:mm for the time alone. Unparseable input prints the trace and yields an empty
     * string.
     */
    public static String getDate(String datepattern, String dateStr) {
        String date = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat destSDF = new SimpleDateFormat("" + datepattern);
            date = destSDF.format(sdf.parse(dateStr));
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return date;
    }


    /**
     * Builds mm:ss with two-digit parts: 125000 ms is 125 s, so 2 min and 5 s, giving "02:05".
     * Hours are not printed and minutes wrap at 60, so 3725000 ms also shows "02:05".
     */
    public static String formatTime(long timeInMillis) {
        try {
            long total_secs = timeInMillis / 1000;
            long total_mins = total_secs / 60;
            long total_hours = total_mins / 60;

            int sec = (int) (total_secs % 60);
            int min = (int) (total_mins % 60);
            int hours = (int) (total_hours % 60);
            Log.e("minutes ", min + "");

            String secString = String.valueOf(sec);
            String minString = String.valueOf(min);

            if (sec < 10)
                secString = "0" + sec;
            if (min < 10)
                minString = "0" + min;
            return minString + ":" + secString;
        } catch (Exception e) {
            return "";
        }
    }


    public static void showErrorMPointFinish(String msg, FragmentActivity act, String title) {
        MPointCustomFragment d = new MPointCustomFragment();
        Bundle b = new Bundle();
        b.putString("msg", msg);
        b.putBoolean("isFinish", true);
        d.setArguments(b);
        FragmentManager manager = act.getSupportFragmentManager();
        d.show(manager, "");
    }

    /**
     * Keeps the text before the last dot, so "150.75" gives "150". Input with no dot such as
     * "150", empty input and null all give an empty string.
     */
    public static String getAmountWithoutPoint(String amount) {
        String newstr = "";
        if (amount != null && amount.length() > 0) {
            int endIndex = amount.lastIndexOf(".");
            if (endIndex != -1) {
                newstr = amount.substring(0, endIndex);
            }
        }
        return newstr;
    }


    /**
     * Launches with a bare intent, so MPointActivity's "NextIntent" extra is absent on this path
     * and only the static fields carry the follow-up intent.
     */
    public static void callMPoint(Intent intent, Context context) {
        nextIntentz = intent;
        contextz = context;
        Intent i = new Intent(context, MPointActivity.class);
        context.startActivity(i);
    }

    /**
     * Prints only while MPointCommonCotroller.enableLog is on. A level that matches none of the
     * six constants prints nothing.
     */
    public static void addLog(Integer logLevel, String tag, String string) {
        if (MPointCommonCotroller.enableLog) {
            if (MPointConstants.VERBOSE == logLevel) {
                Log.v(tag, string);
            } else if (MPointConstants.DEBUG == logLevel) {
                Log.d(tag, string);
            } else if (MPointConstants.INFO == logLevel) {
                Log.i(tag, string);
            } else if (MPointConstants.WARN == logLevel) {
                Log.w(tag, string);
            } else if (MPointConstants.ERROR == logLevel) {
                Log.e(tag, string);
            } else if (MPointConstants.ASSERT == logLevel) {
                Log.wtf(tag, string);
            }
        }
    }

    public static String getUDID(Context act) {
        String android_id = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }


    /**
     * False for null, an empty string or the text null in any case, such as "NULL". Whitespace
     * counts as content, so " " is true.
     */
    public static boolean isNotblank(String memberInfo) {
        return memberInfo != null && !TextUtils.isEmpty(memberInfo) && !memberInfo.equalsIgnoreCase("null");
    }

    /**
     * The window token comes from the focused view, so nothing happens when no view has focus.
     * Exceptions are swallowed.
     */
    public static void hideKeyboard(FragmentActivity act) {
        try {
            if (act.getCurrentFocus() != null) {
                InputMethodManager imm =
                        (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static double RoundTo2Decimals(double val) {

        // US symbols keep the separator a dot so Double.valueOf can read the text back. For
        // example, 12.3456 becomes "12.35" and 3.0 becomes "3", which is read as 3.0.
        DecimalFormat df2 = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df2.format(val));
    }

    public static String setColorForText(int resourseid, String msg, Context context) {
        // The color goes in as the decimal int returned by getColor, not as a hex string.
        String color = "<font color='" + context.getResources().getColor(resourseid) + "'>" + msg + " </font>";
        return color;

    }

    public static boolean isNetworkConnected(Context act) {
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the presence of an active network is checked, not whether it is connected.
        if (cm.getActiveNetworkInfo() == null) {
            return false;
        } else {
            return true;
        }

    }

    public static Bitmap createQrCode(String m_text, Context mContext) {

        // Get size of for QRcode as per view dimension
        WindowManager manager = (WindowManager) mContext.getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(point);
        }
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // The QR side is three quarters of the shorter screen edge: 1080 by 1920 gives 1080 * 3 /
        // 4 = 810 px. Below API 13 the size is never read and stays 0.
        smallerDimension = smallerDimension * 3 / 4;

        // Creating QRCodeEncoder object
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(
                m_text, null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                smallerDimension);

        // Encode the text as a QR code bitmap
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Uses the device locale's symbols, so the decimal separator varies by device.
     */
    public static String formatDecimal(double value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        String formatedValue = df.format(value);

        return formatedValue;
    }

    public static void callMPointActivity(Double availablePoint, Double availableAmount, Context context, Activity activity, SharedPreferences sharedPreferences, Intent intent) {
        // An empty map goes to EventHelper.getHashMap to build the event attributes.
        UsageTracker.trackEvent(context, "mPoint_Initiated", EventHelper.getHashMap(new HashMap<String, Object>() {
        }, context));
        Intent i = new Intent(context, MPointActivity.class);
        i.putExtra("AvailablePoint", availablePoint);
        contextz = context;
        nextIntentz = intent;
        availablePointz = availablePoint;
        availableAmountz = availableAmount;
        activity.startActivity(i);
        CommonPreference.setInctance(sharedPreferences);

    }

    /**
     * Tries the parent, then the grandparent, and otherwise casts the great-grandparent. A failed
     * cast or a missing ancestor reaches the catch, whose direct-parent cast sits outside the try.
     * So a parent that is not a TextInputLayout throws ClassCastException to the caller.
     */
    public static TextInputLayout getParentLayout(EditText editText) {
        TextInputLayout textInputLayout;
        try {
            if (editText.getParent() instanceof TextInputLayout) {
                textInputLayout = (TextInputLayout) editText.getParent();
            } else if (editText.getParent().getParent() instanceof TextInputLayout) {
                textInputLayout = (TextInputLayout) editText.getParent().getParent();
            } else {
                textInputLayout = (TextInputLayout) editText.getParent().getParent().getParent();
            }
            return textInputLayout;

        } catch (Exception e) {
            return (TextInputLayout) editText.getParent();
        }
    }


    /**
     * Divides by the session's point rate and keeps two decimals with US symbols: 10 at rate 3
     * gives 3.333…, formatted as "3.33". The activity must be a FragmentActivity. A rate of 0
     * yields infinity, whose formatted symbol parseDouble rejects with NumberFormatException.
     */
    public static Double getPointForAmount(Double amount, Activity activity) {
        SessionManager sessionObj = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
        ApplicationDataModel applicationDataModel = sessionObj.getApplicationData();
        Double rate = amount / applicationDataModel.getMemberPointInfo().getPointRate();
        DecimalFormat df2 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        Double value= Double.parseDouble(df2.format(rate));
        return value;
    }

    /**
     * Multiplies by the same session rate, so 25 at rate 4 gives 100. The ".##" pattern drops a
     * zero integer part, so 0.5 formats as ".5", which still parses. It uses the device locale's
     * symbols rather than US ones.
     */
    public static Double getAmountForPoint(Double amount, Activity activity) {
        SessionManager sessionObj = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
        ApplicationDataModel applicationDataModel = sessionObj.getApplicationData();
        Double rate = amount * applicationDataModel.getMemberPointInfo().getPointRate();
        DecimalFormat df2 = new DecimalFormat(".##");
        Double value= Double.parseDouble(df2.format(rate));
        return value;
    }

}
