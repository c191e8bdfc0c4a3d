package handlers;

import com.obveren.android.paraklisis.ContentActivity;

/**
 * Posted once the reading screen is laid out: shows the thumbnail and fits the text around it,
 * taking the thumbnail's size as the box to pad.
 */
public final class ThumbnailPoster implements Runnable {
    public final ContentActivity activity;

    public ThumbnailPoster(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageView.setImageBitmap(ContentActivity.thumbnail);
        float width = ContentActivity.thumbnail == null ? 0 : ContentActivity.thumbnail.getWidth();
        float height = ContentActivity.thumbnail == null ? 0 : ContentActivity.thumbnail.getHeight();
        activity.textView.fitText(ContentActivity.shareText, width, height);
    }
}
