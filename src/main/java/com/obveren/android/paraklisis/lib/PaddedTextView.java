package com.obveren.android.paraklisis.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import config.Constants;

/**
 * Text view drawn in the Alkaios asset font that can fill a fixed box by prefixing each line of
 * its text with a row of dots.
 */
public class PaddedTextView extends AppCompatTextView {

    public float m_fMaxWidth;
    public float m_fMaxHeight;
    public String rawText;
    

    public PaddedTextView(final Context p_oContext, final AttributeSet p_oAttrs, int defStyle) {
        super(p_oContext, p_oAttrs);
        // Attribute index 0 is the maximum width and index 1 the maximum height; both default to
        // 0, which turns the dot padding off.
        TypedArray typedArray = p_oContext.obtainStyledAttributes(p_oAttrs, Constants.paddedTextViewAttrs, 0, 0);
        m_fMaxWidth = typedArray.getDimension(0, 0);
        m_fMaxHeight = typedArray.getDimension(1, 0);
        typedArray.recycle();
        Typeface greekFontTypeface = Typeface.createFromAsset(p_oContext.getAssets(), "Alkaios.ttf");
        this.setTypeface(greekFontTypeface);
    }

    public PaddedTextView(final Context p_oContext, final AttributeSet p_oAttrs) {
        this(p_oContext, p_oAttrs, 0);
    }

    /**
     * Pads the text with dots line by line until it fills the given width/height.
     *
     * @param p_sText the text to display
     * @param p_nCxWidth the maximum width, or a negative value to keep the current one
     * @param p_nCyHeight the maximum height, or a negative value to keep the current one
     */
    public final synchronized void fitText(final CharSequence p_sText, final float p_nCxWidth, final float p_nCyHeight) {
    	//keep the text, stripped of carriage returns
    	rawText = (String) p_sText;
    	// rawText keeps the text without carriage returns so it can be fitted again after a
    	// configuration change.
    	String text = rawText = rawText.replace("\r", "");

        // Stored sizes change only when both new values are non-negative; a negative value in
        // either keeps both previous sizes.
        if ((p_nCxWidth >= 0) && (p_nCyHeight >= 0)) {
            m_fMaxWidth = p_nCxWidth;
            m_fMaxHeight = p_nCyHeight;
        }

        if ((m_fMaxWidth == 0) || (m_fMaxHeight == 0)) {
            setText(text);
        } else {
        	//prefix each line with enough dots to span the maximum width,
        	//until the layout reaches the maximum height
            setText("");
            StringBuilder manipulateableText = new StringBuilder(text);
            float nEachCharLen = getPaint().measureText(".");
            // Rounded up so one row of dots always spans the width, e.g. a 200px width with 6px
            // dots gives 34 dots.
            int additions = (int) Math.ceil(m_fMaxWidth/nEachCharLen);
            int linecount = 0;
            int newLineAt = 0;
            // Each pass shows only the lines fitted so far, so the height grows one line per pass;
            // getLayout() must already be non-null here.
            while (getLayout().getHeight() < m_fMaxHeight) {
                for (int i = 0; i < additions; i++) manipulateableText.insert(newLineAt, ".");
                // The newline goes before the dots, so the first line is not preceded by an empty
                // line.
                if (newLineAt > 0) manipulateableText.insert(newLineAt, "\n");
                setText(manipulateableText.toString());
                // Cut where the current line wraps, so the next row of dots starts the following
                // line.
                newLineAt = getLayout().getLineEnd(linecount);
                setText(manipulateableText.subSequence(0, newLineAt));
                linecount++;
            }
            // The loop leaves only the fitted prefix on screen, so the whole padded text is shown
            // again.
            setText(manipulateableText.toString());
        }
        
    }

    @Override
    public final void setText(final CharSequence p_sText, final TextView.BufferType p_eType) {
        super.setText(p_sText, p_eType);
    }

    @Override
    public final void onConfigurationChanged(final Configuration p_oNewConfig) {
        // Refits only when text was set through fitText, since rawText stays null otherwise.
        if (rawText != null) this.post(() -> setFormattedText(rawText));
    }

    public synchronized void setFormattedText(final CharSequence p_sText) {
        fitText(p_sText, -1, -1);
    }
    
}
