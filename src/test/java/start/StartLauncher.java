/*
 * Starts the launcher under Robolectric with four fake installed apps, then prints the desktop
 * pages (with folder contents), the dock's visible names and the search hint. It can also save a
 * screenshot of the home screen. LauncherHost does the setup: it installs the apps, starts
 * HomeActivity and keeps the main looper running until each wait condition holds. Apps must be
 * installed before start(), because the launcher reads the package manager while it starts.
 */
package start;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;
import com.mirino.launcher.widget.CellContainer;
import com.solvero.launcher3.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testing.LauncherHost;

/**
 * The start command (README): starts the launcher in its host, Robolectric, with a few installed
 * apps and the stand-in backend, prints what the home screen shows and writes target/home.png.
 * Run with: mvn -B test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StartLauncher.Host.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartLauncher {

    /** Robolectric's native graphics, which draw the picture, have no library for Linux on Arm. */
    static final boolean NATIVE_GRAPHICS = !(System.getProperty("os.name").startsWith("Linux")
            && System.getProperty("os.arch").matches("aarch64|arm64"));

    /**
     * The static block runs when this runner class loads, before any test is set up, so the
     * graphics mode is chosen in time. On Arm Linux the property is left unset, and Robolectric
     * keeps its default mode.
     */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        static {
            if (NATIVE_GRAPHICS) {
                System.setProperty("robolectric.graphicsMode", GraphicsMode.Mode.NATIVE.name());
            }
        }
    }

    /**
     * Before each run, LauncherHost clears the program's singletons and starts the local backend.
     * Afterwards it destroys the activity and closes the backend.
     */
    @Rule
    public LauncherHost host = new LauncherHost();

    @Test
    public void run() throws Exception {
        host.installApp(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"), "Chrome");
        host.installApp(new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher"), "Camera");
        host.installApp("com.example.chess", "Chess");
        host.installApp("com.example.puzzlequest", "Puzzle Quest");
        HomeActivity activity = host.start();
        View dock = activity.findViewById(R.id.allappsLinearLayout);
        // A ready desktop does not mean the dock is showing, so the dock's names are read only
        // after its layout becomes visible.
        host.waitFor(() -> dock.getVisibility() == View.VISIBLE);

        int number = 0;
        for (CellContainer page : activity.getDesktop().getPages()) {
            System.out.println("Desktop page " + ++number + ":");
            for (int i = 0; i < page.getChildCount(); i++) {
                // Each child view of a page is expected to carry its Item as its tag.
                Item item = (Item) page.getChildAt(i).getTag();
                System.out.println("  " + item.getLabel() + (item.getType() == Item.Type.GROUP ? " (folder)" : ""));
                if (item.getType() == Item.Type.GROUP) {
                    for (Item member : item.getGroupItems()) {
                        System.out.println("    " + member.getLabel());
                    }
                }
            }
        }
        System.out.print("Dock:");
        // There are six name slots in the dock, and only the shown ones are printed. With three
        // apps, the output would be "Dock: [a] [b] [c]".
        for (int id : new int[]{R.id.app_name_one, R.id.app_name_two, R.id.app_name_three, R.id.app_name_four, R.id.app_name_five, R.id.app_name_six}) {
            TextView name = activity.findViewById(id);
            if (name.isShown()) {
                System.out.print(" [" + name.getText() + "]");
            }
        }
        System.out.println();
        System.out.println("Search: " + ((EditText) activity.findViewById(R.id.searchEditText)).getHint());

        // Without native graphics, drawing gives no picture, so the run ends after the text
        // output.
        if (!NATIVE_GRAPHICS) {
            System.out.println("No screenshot: Robolectric has no native graphics for this machine.");
            return;
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
