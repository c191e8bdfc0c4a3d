package config;

/**
 * Values shared by the app's classes.
 */
public final class Constants {

    /**
     * The attributes that PaddedTextView reads from its layout: index 0 the maximum width, index
     * 1 the maximum height. Kept in ascending order, as obtainStyledAttributes needs.
     */
    public static final int[] paddedTextViewAttrs = {android.R.attr.maxWidth, android.R.attr.maxHeight};
}
