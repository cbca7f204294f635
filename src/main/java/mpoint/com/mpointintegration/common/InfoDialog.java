/*
 * A dialog with a message and one proceed button. The button runs the click listener given to the
 * constructor. The dialog cannot be cancelled and nothing here dismisses it, so that listener has
 * to close it.
 */
package mpoint.com.mpointintegration.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mpoint.com.mpointintegration.R;

public class InfoDialog extends Dialog {

	String message;
	Button proceed, cancel;
	TextView txtMessage;
	View.OnClickListener listener, cancelListener;

	public InfoDialog(Context context, String message, View.OnClickListener listener) {
		super(context, R.style.DialogStyle);
		this.message = message;
		this.listener = listener;
	}

	/**
	 * setCancelable(false) stops the back key and outside touches from closing the dialog. The
	 * message and listener come from the constructor and are applied once the content view exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		setContentView(R.layout.custom_alert_layout);

		txtMessage = (TextView) findViewById(R.id.alert_text);
		proceed = (Button) findViewById(R.id.alert_ok);
		txtMessage.setText(message);
		proceed.setOnClickListener(listener);

	}
}
