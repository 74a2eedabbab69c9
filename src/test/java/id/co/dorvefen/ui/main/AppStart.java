package id.co.dorvefen.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;

/**
 * The app's start: the backend replacement runs, Android creates the manifest's Application and
 * opens the launcher activity, which shows the home screen with the server's sections. Leaves
 * a screenshot of that first screen in target/app-start.png.
 * Run alone with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void opensTheHomeScreen() throws Exception {
        // Robolectric creates the Application class named in the manifest, and the test depends on
        // that.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DorveFenApplication);
        Activity activity = AndroidStart.launcher().setup().get();
        assertEquals(MainActivity.class, activity.getClass());

        RecyclerView sections = activity.findViewById(R.id.rvHall);
        // The screenshot is taken only after the server's sections have arrived.
        assertTrue(TestBackend.waitFor(() -> sections.getAdapter().getItemCount() > 0));

        // Without an explicit measure and layout the decor view can be drawn empty. NATIVE
        // graphics mode is what makes the drawing produce real pixels.
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target directory must already exist, as it does under Maven, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "app-start.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
