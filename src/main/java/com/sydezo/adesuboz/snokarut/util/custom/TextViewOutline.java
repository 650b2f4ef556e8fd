/*
 * Draws a black shadow of radius 4 with no offset behind the text, so it reads as an outline.
 */
package com.sydezo.adesuboz.snokarut.util.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text has a dark outline.
 */
public class TextViewOutline extends AppCompatTextView {

    /**
     * Only this two-argument constructor exists, so creating the view needs an AttributeSet.
     */
    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayer(4, 0, 0, Color.BLACK);
    }
}
