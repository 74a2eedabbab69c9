/*
 * Stands for com.chaos.view.PinView of ChaosLeung's PinView library (com.chaos.view:pinview),
 * which no registry here serves. A plain AppCompatEditText for a fixed number of digits: the
 * app:itemCount attribute (default 4, as in the library) caps the length of what is typed.
 */
package com.chaos.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import id.co.dorvefen.R;

public class PinView extends AppCompatEditText {

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinView, defStyleAttr, 0);
        int itemCount = a.getInt(R.styleable.PinView_itemCount, 4);
        a.recycle();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
    }
}
