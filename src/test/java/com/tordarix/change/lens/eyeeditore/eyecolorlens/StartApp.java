package com.tordarix.change.lens.eyeeditore.eyecolorlens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.SplashScreenActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.SettingsServer;

/**
 * The start, with Robolectric as the host: `mvn test -Dtest=StartApp` (its name matches no test
 * pattern, so the test run leaves it out). It starts the settings server stand-in, launches
 * SplashScreenActivity, lets the app's own code run and starts each activity it asks for until
 * StartActivity shows its grid of other apps; it prints each screen and saves a screenshot of the
 * last one to target/StartActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SettingsServer server = AppHost.startServer();
        try {
            Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            while (!(screen instanceof StartActivity)) {
                screen = AppHost.follow();
                System.out.println("Screen: " + screen.getClass().getSimpleName());
            }
            RecyclerView grid = AppHost.shownAppGrid(screen);
            AppHost.runUntil(() -> allLogosShown(grid));
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("  other app: " + ((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText());
            }
            View root = screen.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target", "StartActivity.png");
            try (OutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static boolean allLogosShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.img_logo)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
