/*
 * Runs the app's start-up as a single test method. It builds the splash activity and lets the main
 * looper run so the splash can start its next activity. It then builds the home screen from that
 * recorded intent and makes it visible. It prints the title and the visible texts, and renders the
 * decor view into a PNG using native graphics mode.
 */
package fr.elnobex.safti;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric, its host here: runs SplashActivity to its end, opens the home
 * screen it starts, prints the home screen's texts and writes target/home.png.
 * Run with: mvn -B test -Dtest=Launcher (the normal test run does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class Launcher {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Twelve seconds of looper time let any delayed start that the splash posted fire before
        // the next line reads the activity it started.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        // visible() attaches the window, so the decor view is laid out with a real width and
        // height. createBitmap below needs both to be above zero.
        AppCompatActivity home = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        System.out.println("== " + home.getClass().getSimpleName() + ": " + home.getSupportActionBar().getTitle());
        printTexts(home.findViewById(R.id.accueil_layout));

        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, so with the w400dp-h720dp qualifiers
        // the image covers the whole configured screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/home.png");
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE hides its whole subtree from the
     * output. Buttons print too, since they extend TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
