package pro.mellevex.others.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Storage lookups and bitmap helpers.
 */
public class DeviceUtils {

    /**
     * Dark veil drawn over the cover art by adjustOpacity: black at 60 % opacity.
     */
    private static final int DIM_COLOR = Color.argb(153, 0, 0, 0);

    /**
     * Root path of a removable SD card, or null when there is none. The app's own folder on each
     * secondary storage (".../Android/data/<package>/files") gives that storage's root.
     */
    public static String getExternalStorageDirectory(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // The first entry is the primary (built-in) storage.
        for (int i = 1; i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir == null) {
                continue;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Environment.isExternalStorageRemovable(dir)) {
                continue;
            }
            String path = dir.getPath();
            int end = path.indexOf("/Android/data");
            if (end > 0) {
                return path.substring(0, end);
            }
        }
        return null;
    }

    /**
     * Darkens the bitmap in place, so text stays readable over it. The bitmap must be mutable.
     */
    public static void adjustOpacity(Bitmap bitmap) {
        new Canvas(bitmap).drawColor(DIM_COLOR);
    }

    /**
     * A new square ARGB_8888 bitmap holding the centre of the source, cut to a circle.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }
}
