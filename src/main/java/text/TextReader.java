package text;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads whole raw resources and assets as UTF-8 text. intro holds the first-run page of the UI
 * language once MainActivity has read it.
 */
public final class TextReader {

    public static String intro = "";

    public static String readRaw(Context context, int id) throws IOException {
        return read(context.getResources().openRawResource(id));
    }

    /**
     * Throws IOException when the asset does not exist.
     */
    public static String readAsset(Context context, String path) throws IOException {
        return read(context.getAssets().open(path));
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
