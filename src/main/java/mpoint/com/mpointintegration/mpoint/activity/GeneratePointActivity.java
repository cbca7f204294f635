/*
 * Shows one point code as a QR image with its reference number, amount, generation date and time,
 * and a live countdown to expiry. The details come from one of two sources. When
 * "isFromTransactionHistory" is true they are read from the launching intent's "MPointDetail"
 * extra. Otherwise the "BookingId" extra is posted to the details endpoint with this activity as
 * the Volley listener. Both paths end in setMPointDetails, which fills the views and starts the
 * CounterCustom timer. When the timer runs out an expiry dialog is shown, and onDestroy cancels
 * the timer.
 */
package mpoint.com.mpointintegration.mpoint.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.common.MPointBaseActivity;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.mpoint.model.GeneralRequestModel;
import mpoint.com.mpointintegration.mpoint.model.MPointDetailModel;
import mpoint.com.mpointintegration.networking.CommonJsonObjectModel;
import mpoint.com.mpointintegration.networking.CommonRequest;
import mpoint.com.mpointintegration.networking.MPointAPIRequestHelper;

public class GeneratePointActivity extends MPointBaseActivity implements Response.Listener<CommonJsonObjectModel<MPointDetailModel>>, Response.ErrorListener {

    private LinearLayout ll_top, ll_bottom;
    TextView tv_timeLeft, tv_referenceNo, tv_time, tv_date, tv_amount;
    ImageView iv_QRCode;
    CounterCustom counter;
    Button btn_thanks;
    /**
     * Booking id sent as the request value. It is -1 until initview copies the "BookingId" extra,
     * which defaults to 0 when absent.
     */
    public int value = -1;
    private ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the code out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.generate_mpoint_activity);
        initview();

    }

    private void initview() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_timeLeft = (TextView) findViewById(R.id.tv_timeLeft);
        tv_referenceNo = (TextView) findViewById(R.id.tv_referenceNo);
        iv_QRCode = (ImageView) findViewById(R.id.iv_QRCode);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        btn_thanks = (Button) findViewById(R.id.btn_thanks);
        tv_amount = (TextView) findViewById(R.id.tv_amount);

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
        btnBack = (ImageButton) findViewById(getResources().getIdentifier("btnBack", "id", getPackageName()));
        // Must be read before callGetMPointDetails runs further down, since the request takes its
        // value from this field.
        value = getIntent().getIntExtra("BookingId", 0);


        btn_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares the invitation text through an app that handles plain-text ACTION_SEND,
                // started for result with request code 1.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "You have been invited to be a part of the mPoint Business merchant community. Download the app now https://play.google.com/store/apps/details?id=com.mgm.merchant and accept payments instantly.");
                startActivityForResult(sendIntent, 1);

            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneratePointActivity.this.finish();
            }
        });

        // The history path shows both panels at once. The server path hides them (top INVISIBLE,
        // bottom GONE) until a successful answer fills and shows them.
        if (getIntent().getBooleanExtra("isFromTransactionHistory", false)) {
            setMPointDetails((MPointDetailModel) getIntent().getSerializableExtra("MPointDetail"));
            ll_top.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_top.setVisibility(View.INVISIBLE);
            ll_bottom.setVisibility(View.GONE);
            callGetMPointDetails();
        }
    }

    private void callGetMPointDetails() {

        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // build CommonJsonObjectModel<MPointDetailModel> from the response.
        final Type apimodel = new TypeToken<CommonJsonObjectModel<MPointDetailModel>>() {
        }.getType();
        CommonRequest<GeneralRequestModel> request = new CommonRequest<>(new GeneralRequestModel());
        request.getData().setValue(value);
        MPointAPIRequestHelper.callPostRequest("/MPoint/GetMPointDetails", apimodel, request.getObject(), this, this);
    }

    /**
     * A failed request leaves the top panel invisible and the bottom one gone.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(CommonJsonObjectModel<MPointDetailModel> response) {
        // Any other result code is ignored, so the panels stay hidden just as they do on error.
        if (response.getSucceeded() == MPointConstants.SUCCEEDED.intValue()) {
            setMPointDetails(response.getData());
            ll_top.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * createQrCode can return null, which clears the image. getDate gives an empty string for an
     * unparseable date. The amount is prefixed with the rupee sign.
     */
    private void setMPointDetails(MPointDetailModel mpointDetailModel) {
        iv_QRCode.setImageBitmap(MPointUtils.createQrCode(mpointDetailModel.getMPointCode(), getApplicationContext()));
        tv_date.setText(MPointUtils.getDate("dd MMM yyyy", mpointDetailModel.getMPointGenerationDate()));
        tv_time.setText(MPointUtils.getDate("HH:mm", mpointDetailModel.getMPointGenerationDate()));
        tv_referenceNo.setText(mpointDetailModel.getRefNo() + "");
        tv_amount.setText("\u20B9" + mpointDetailModel.getmPointAmt());
        setTime(mpointDetailModel);
    }


    /**
     * Counts down at the interval it is given, one second from setTime, and rewrites the remaining
     * time as mm:ss on each tick.
     */
    public class CounterCustom extends CountDownTimer {
        public CounterCustom(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_timeLeft.setText(MPointUtils.formatTime(millisUntilFinished) + " minutes to expire");
        }

        @Override
        public void onFinish() {
            tv_timeLeft.setText("0 minutes to expire");
            MPointUtils.showErrorMPointFinish("mPoint is expired!", GeneratePointActivity.this, "");
        }
    }

    /**
     * date1 holds the expiration and date2 the server's current time, both parsed in the server's
     * yyyy-MM-dd'T'HH:mm:ss form. If either fails to parse, no timer is created and the countdown
     * text is never filled.
     */
    private void setTime(MPointDetailModel mPointDetailModel) {
        String given1 = mPointDetailModel.getCurrentDateTime();
        String given2 = mPointDetailModel.getMPointExpirationDate();
        Date date1;
        Date date2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            date1 = sdf.parse(given2);
            date2 = sdf.parse(given1);

            // Remaining time until expiry, measured against the server's current time
            long diff = date1.getTime() - date2.getTime();
            Log.e("kkk-", "" + diff);

            // With times 15 minutes apart, diff is 900000 ms and the first tick reads about 14:59.
            // A diff of zero or less makes the timer finish at once and show the expiry dialog.
            counter = new CounterCustom(diff, 1000);
            counter.start();

        } catch (ParseException e1) {
            e1.printStackTrace();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks and the expiry dialog once the screen is gone. counter is null when
        // no timer was started.
        if (counter != null)
            counter.cancel();
    }
}
