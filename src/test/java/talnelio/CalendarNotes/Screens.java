/*
 * Screenshot helpers for tests: draw renders a laid-out view into a new ARGB_8888 bitmap of the
 * view's size, and save writes a bitmap as a PNG after creating its parent folders.
 */
package talnelio.CalendarNotes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a view (normally the window's decor view) into a PNG, under @GraphicsMode(NATIVE). */
final class Screens {
    private Screens() { }

    static Bitmap draw(View root) {
        // A view that is not yet laid out has width or height 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File save(Bitmap bitmap, File png) throws IOException {
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG compression failed");
            }
        }
        return png;
    }
}
