/*
 * The app's start here, not a test: under Robolectric, the app's host, it starts the backend
 * stand-in, puts the device in Futian, Shenzhen, launches MainActivity as the launcher would,
 * waits for the games tab's list, prints the screen's visible text and saves a picture of it to
 * target/screen.png. Run it with the README's start command.
 */
package com.pelmetra.football.server;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        TestApp.device();
        System.out.println("Backend stand-in at " + TestApp.server().url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView games = TestApp.list(main, R.id.ptrlv_data);
        TestApp.waitUntil(() -> games.getAdapter().getCount() > 2);

        View screen = main.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        visibleText(screen, text);
        System.out.println("---- screen ----\n" + text + "----------------");

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void visibleText(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
