package com.fenrelin.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * O nhap lieu dung trong cac layout
 */
public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
