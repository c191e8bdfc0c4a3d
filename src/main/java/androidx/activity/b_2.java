package androidx.activity;

import com.obveren.android.paraklisis.lib.PaddedTextView;

/**
 * Posted by PaddedTextView.onConfigurationChanged: fits the view's text again to the new size.
 */
public final class b_2 implements Runnable {
    public final PaddedTextView view;

    /**
     * The int argument is not used.
     */
    public b_2(PaddedTextView view, int unused) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setFormattedText(view.rawText);
    }
}
