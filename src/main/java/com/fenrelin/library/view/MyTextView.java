/*
 * A TextView subclass that adds no behaviour; its one constructor takes the attributes that layout
 * inflation supplies.
 */
package com.fenrelin.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView dung trong cac layout
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
