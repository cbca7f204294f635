package mpoint.com.mpointintegration.mpoint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import mpoint.com.mpointintegration.R;

/*
   class name :  WhatIsMPointActivity
   description:  It is for display description about Mpoint.
* */
public class WhatIsMPointActivity extends FragmentActivity {

    TextView tv_message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because the window refuses
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.what_is_mpoint_dialog);

        Intent intent = getIntent();

        tv_message = (TextView) findViewById(R.id.tv_message);
        // The "" prefix turns a missing "Description" extra into the text "null" instead of
        // passing null to Html.fromHtml.
        tv_message.setText(Html.fromHtml(""+intent.getStringExtra("Description")));
    }

    /*
    * dismisActivity this is used to close this activity
    * @param this is get the view of dismiss button to close this activity.
    * */
    public void dismissActivity(View view) {
        WhatIsMPointActivity.this.finish();
    }
}
