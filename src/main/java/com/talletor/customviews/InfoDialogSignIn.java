/*
 * Non-cancelable alert that shows an HTML-formatted message with a single button labelled "SIGN
 * IN". A tap only runs the supplied listener, which is responsible for any dismissal or
 * navigation.
 */
package com.talletor.customviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talletor.R;

public class InfoDialogSignIn extends Dialog{

    TextView txtMessage;
    Button proceed,cancel;
    String message;
    View.OnClickListener listener;

    public InfoDialogSignIn(Context context, String message, View.OnClickListener listener) {
        super(context,R.style.DialogStyle);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.custom_alert_layout);
        txtMessage = (TextView)findViewById(R.id.alert_text);
        proceed = (Button)findViewById(R.id.alert_ok);

        proceed.setText("SIGN IN");
        txtMessage.setText(Html.fromHtml(message));

        proceed.setOnClickListener(listener);

    }

}
