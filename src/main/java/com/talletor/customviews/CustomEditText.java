/*
 * Labelled input widget that inflates an EditText with an error label below it. It applies text,
 * hint, size and colour from XML attributes. The error label appears through setErrorText and
 * clears as soon as the user touches the field.
 */
package com.talletor.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletor.R;

public class CustomEditText extends LinearLayout {

    //Class Views
    private EditText editText;
    private TextView tvError;

    //Class variables
    private Context context;
    private LayoutInflater inflater;
    private String errorText;


    public CustomEditText(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only the attribute-taking constructors inflate the inner views. With the context-only
     * constructor, editText and tvError stay null.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        init(ta);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        init(ta);
    }

    // Reads the text, hint, size and colour attributes by their styleable index
    private void init(TypedArray ta) {
        inflater.inflate(R.layout.layout_custom_edittext, this);
        editText = findViewById(R.id.edit_text);
        tvError = findViewById(R.id.text_error);
        // The attributes are read by fixed styleable index: 3 is the text, 0 the hint, 4 the size
        // (default 14), 5 the text colour (default black) and 2 the hint colour (default gray).
        // Reordering the styleable entries would therefore change which value lands where.
        String text = ta.getString(3);
        String hint = ta.getString(0);
        float textSize = ta.getFloat(4, 14);
        float hintSize = ta.getFloat(4, 14);
        int color = ta.getColor(5, Color.BLACK);
        int hintColor = ta.getColor(2, Color.GRAY);
        // The touch listener returns false so the EditText still receives the touch and handles
        // focus and cursor as usual.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvError.setText("");
                tvError.setVisibility(GONE);
                return false;
            }
        });
        editText.setText(text);
        editText.setHint(hint);
        // TextView.setTextSize(float) treats the value as scaled pixels, so the default of 14
        // means 14sp.
        editText.setTextSize(textSize);
        editText.setTextColor(color);
        editText.setHintTextColor(hintColor);
    }

    /**
     * The error stays visible until the next touch on the field clears it.
     */
    public void setErrorText(String errorText) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(errorText);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public EditText getEdtitText() {
        return editText;
    }
}
