/*
 * Builds an underlined input in code: a single-line EditText with no background of its own,
 * sitting over a 2-pixel grey line. Hint and inputType come from the layout attributes. Focus
 * changes can be forwarded through the boolean-only FocusChangeListener.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input with an underline; android:hint and android:inputType of the layout go to its EditText.
 */
public class LineEditText extends LinearLayout {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private EditText editText;

    /**
     * Only the layout-inflation constructor exists, and attrs must not be null.
     */
    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine();
        editText.setHint(attrs.getAttributeValue(ANDROID, "hint"));
        // Falls back to plain text when the layout gives no inputType.
        editText.setInputType(attrs.getAttributeIntValue(ANDROID, "inputType", InputType.TYPE_CLASS_TEXT));
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View line = new View(context);
        line.setBackgroundColor(0xFFCCCCCC);
        // The height of 2 is in pixels, not dp.
        addView(line, LayoutParams.MATCH_PARENT, 2);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setMyOnFocusChangeListene(final FocusChangeListener listener) {
        // Replaces any focus listener set earlier on the inner EditText, for example one set
        // through getEditText.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChange(hasFocus);
            }
        });
    }

    public interface FocusChangeListener {
        void onFocusChange(boolean isFocus);
    }
}
