/*
 * Renders the running app to PNG files. After three songs are added and MainActivity is launched,
 * Play is pressed and two seconds of looper time pass before the main screen is drawn. Then the
 * queue button is pressed and the screen is drawn again. screenshot() lays out the window's decor
 * view at a fixed pixel size and draws it into a bitmap written to the given path.
 */
package pro.mellevex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import pro.mellevex.host.Host;
import pro.mellevex.new_ui.main.MainActivity;

/**
 * Starts the app in its host: offers a few songs, launches it, presses Play and saves screenshots
 * of the player and of the queue drawer to target/. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.song("Morning Light", "The Lanterns", "First Songs", "Pop", 185000);
        Host.song("River Road", "Anna Vale", "Open Roads", "Folk", 242000);
        Host.song("Night Drive", "Blue Circuit", "Signals", "Electronic", 201000);
        MainActivity activity = Host.launch().get();

        activity.findViewById(R.id.btn_play).performClick();
        Host.run();
        // Two seconds of looper time pass so the player screen reflects playback before it is read
        // and drawn.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        System.out.println("Playing: " + ((TextView) activity.findViewById(R.id.txt_song_name)).getText());
        screenshot(activity, "target/mellevex-main.png");

        activity.findViewById(R.id.btn_queue).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screenshot(activity, "target/mellevex-queue.png");
    }

    private static void screenshot(MainActivity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 1080 x 1920 px is the configured 360 x 640 dp screen at xxhdpi, which is 3 px per dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Creates target/ if it is missing.
        new File(path).getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
