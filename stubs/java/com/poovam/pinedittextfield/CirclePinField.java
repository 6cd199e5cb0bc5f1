// Stand-in for com.poovam:pin-edittext-field's CirclePinField, which the registry does not serve:
// a plain EditText (the app only calls getText and setHint on it).
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CirclePinField extends AppCompatEditText {

    public CirclePinField(Context context) {
        super(context);
    }

    public CirclePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
