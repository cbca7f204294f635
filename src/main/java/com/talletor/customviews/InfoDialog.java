/*
 * Non-cancelable alert dialog that shows an HTML-formatted message and one button. The button only
 * runs the listener passed in; the dialog does not dismiss itself.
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

public class InfoDialog extends Dialog{

    TextView txtMessage;
    Button proceed,cancel;
    String message;
    View.OnClickListener listener,cancelListener;

    public InfoDialog(Context context,String message,View.OnClickListener listener) {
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

        txtMessage.setText(Html.fromHtml(message));

        proceed.setOnClickListener(listener);
    }

    /**
     * The proceed button is looked up in onCreate, so this only works after the dialog has been
     * created, for example after show().
     */
    public void setButtonText(String buttonText)
    {
        proceed.setText(buttonText);
    }

}
