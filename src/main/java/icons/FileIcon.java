/*
 * Holds either a resource id or a path; when a path is set it wins and is loaded into the view
 * through Glide, otherwise the resource is set directly.
 */
package icons;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** A viewer page's picture: an icon resource, or the image file itself. */
public final class FileIcon {
    public final int drawableRes;
    public final String path;

    public FileIcon(int drawableRes) {
        this.drawableRes = drawableRes;
        this.path = null;
    }

    private FileIcon(String path) {
        // A path icon keeps drawableRes 0, which showIn never uses because it checks path first.
        this.drawableRes = 0;
        this.path = path;
    }

    public static FileIcon forPath(String path) {
        return new FileIcon(path);
    }

    public void showIn(ImageView view) {
        if (path != null) {
            Glide.with(view).load(path).into(view);
        } else {
            view.setImageResource(drawableRes);
        }
    }
}
