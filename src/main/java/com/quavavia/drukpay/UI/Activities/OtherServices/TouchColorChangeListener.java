package com.quavavia.drukpay.UI.Activities.OtherServices;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * Colours a row with touchColorResId while it is pressed and with defaultColorResId again when the
 * touch ends. Returns false, so the row's click listener still runs.
 */
public class TouchColorChangeListener implements View.OnTouchListener {
    private LinearLayout view;
    private int defaultColorResId;
    private int touchColorResId;

    public TouchColorChangeListener(LinearLayout view, int defaultColorResId, int touchColorResId) {
        this.view = view;
        this.defaultColorResId = defaultColorResId;
        this.touchColorResId = touchColorResId;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), touchColorResId));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), defaultColorResId));
                break;
        }
        return false;
    }
}
