/*
 * Runs one activity with native graphics so a person can look at it. The screen qualifiers,
 * activity class, views to click and output path come from system properties. A local Drive server
 * is started before the activity and stopped after the screenshot. The named views are clicked in
 * the order given and the main looper is idled before the tree is read.
 */
package talnelio.CalendarNotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test but the "start" command: its name matches none of Surefire's default test patterns, so
 * plain {@code mvn test} skips it, and
 * <pre>mvn -q test -Dtest=ShowActivity [-Dshow.activity=talnelio.CalendarNotes.CalendarNotes_Activity]
 *     [-Dshow.click=BtMesProx] [-Dshow.qualifiers=w411dp-h891dp-xhdpi] [-Dshow.out=target/show/x.png]</pre>
 * starts the activity under Robolectric, clicks the named views, prints the view tree and writes a PNG of
 * the window for a person to look at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowActivity {

    @Test
    public void show() throws Exception {
        // Qualifiers are set before the activity is built, so its resources and window size follow
        // them.
        RuntimeEnvironment.setQualifiers(System.getProperty("show.qualifiers", "w411dp-h891dp-xhdpi"));
        // asSubclass throws ClassCastException for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(
                System.getProperty("show.activity", CalendarNotes_Activity.class.getName())).asSubclass(Activity.class);
        // the Drive stand-in on loopback, in a folder of its own, for the Drive backups
        drivestub.LocalDriveServer drive = new drivestub.LocalDriveServer(
                java.nio.file.Files.createTempDirectory("drive").toFile());
        drive.start();
        Activity activity = Robolectric.buildActivity(type).setup().visible().get();
        // An unset show.click splits to one empty name, which the check below skips.
        for (String name : System.getProperty("show.click", "").split(",")) {
            if (!name.trim().isEmpty()) {
                // Names are resource entry names without the R.id prefix, looked up in the
                // activity's own package.
                int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
                activity.findViewById(id).performClick();
            }
        }
        // Runs work posted by the clicks before the tree is printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        dump(root, "");
        File png = Screens.save(Screens.draw(root),
                new File(System.getProperty("show.out", "target/show/" + type.getSimpleName() + ".png")));
        System.out.println("screenshot: " + png.getAbsolutePath());
        drive.stop();
    }

    /**
     * Prints one line per view in pre-order, indented two spaces per depth. For example, a Button
     * with id BtMenuOp, 96x96, at depth 1 prints "  Button #BtMenuOp 96x96".
     */
    private static void dump(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // an id with no resource entry.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        line.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
