/*
 * Drives note media from the main screen and the viewer it opens. A double click on the mic button
 * opens the attach menu. The picker's reply is a content Uri whose stream the test registers, and
 * the keyboard path uses commitContent. Each test then checks the copy in the app's external
 * .CalendarNotes folder, the img tag in the editor's HTML, and the drawable Glide puts into the
 * span's ProxyDrawable. Tapping an image, or putting a file list in ErrorLogger's static fields,
 * opens GVisor_Activity, where audio and video controls, rotation and moving on to the next item
 * are checked. Static click and viewer state is reset before each test, and Glide is torn down
 * after it.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import app.file.DoubleClickHandler;
import app.logging.ErrorLogger;
import jam.RichEditText.RichEditText;
import talnelio.CalendarNotes.Visor.GVisor_Activity;
import x8.ProxyDrawable;

/** Media in a note (attach menu, keyboard) and the media viewer, driven from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MediaTest {

    private ActivityController<CalendarNotes_Activity> controller;
    private File media;

    @Before
    public void setUp() {
        // DoubleClickHandler and ErrorLogger keep static fields that last across tests in the same
        // JVM. They are set back here so that one test's clicks or viewer list cannot affect the
        // next.
        DoubleClickHandler.clickCount = 1;
        DoubleClickHandler.doubleClickCount = 0;
        DoubleClickHandler.lastId = -1;
        ErrorLogger.hasVisorFiles = false;
        ErrorLogger.visorFiles = null;
        // Copies of inserted media go under the app's external files folder. The tests build the
        // expected paths from this folder plus a type folder such as Imagenes or Audios.
        media = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), ".CalendarNotes");
        controller = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
    }

    private CalendarNotes_Activity act() {
        return controller.get();
    }

    private RichEditText editor() {
        return act().editorHolder.secondNoteText;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 30-second limit for work that Glide does off the main thread and then posts back to
        // it.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The main looper is idled on each pass so that results Glide posts get delivered. The
            // short sleep gives its background threads time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** a picture file of w x h in one colour, in the given ImageIO format */
    private File picture(String name, String format, int w, int h, int rgb) throws Exception {
        File f = new File(act().getCacheDir(), name);
        // TYPE_INT_RGB has no alpha, so a solid colour such as 0xFF0000 is stored as pure red.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        // ImageIO.write returns false when it has no writer for the format, which would leave the
        // file missing.
        assertTrue(ImageIO.write(img, format, f));
        return f;
    }

    private File file(String name, byte... bytes) throws IOException {
        File f = new File(act().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** typing at the cursor */
    private void type(String s) {
        // Inserts at the selection start without replacing a selection, so the text lands wherever
        // the last insert left the cursor.
        editor().getText().insert(editor().getSelectionStart(), s);
    }

    /** the Uri offered as content the app reads through its content resolver */
    private Uri readable(Uri uri, File f) {
        // Each open gets a new FileInputStream, so the app can read the Uri more than once. The
        // supplier cannot throw a checked exception, so an IOException is wrapped.
        shadowOf(act().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(f);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        return uri;
    }

    /** the attach menu (a double click on the mic button), its item, then the picker's answer */
    private void attach(int itemId, String mime, File f) throws InterruptedException {
        // Clears the last click time left from earlier clicks before the pair of clicks below.
        DoubleClickHandler.lastClickTime = 0;
        for (int i = 1; i <= 2; i++) {
            act().findViewById(R.id.BtMicro).performClick();
            // Waits up to 300 × 5 ms = 1.5 s for the handler's counter to reach i after click i.
            // The wait ends without failing when time runs out.
            for (int t = 0; t < 300 && DoubleClickHandler.doubleClickCount != i; t++) {
                Thread.sleep(5);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The counter is reset so the next attach starts its count from 0 again.
        DoubleClickHandler.doubleClickCount = 0;
        // performIdentifierAction returns false when no item with that id handled the call.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0));
        Intent picker = shadowOf(act()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(mime, picker.getType());
        // The picker answers with a documents-provider Uri whose last part is the file's name. The
        // copies seen in the tests keep that name and add an extension.
        shadowOf(act()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(readable(Uri.parse(
                "content://com.android.externalstorage.documents/document/primary%3ADownload%2F" + f.getName()), f)));
    }

    /** the drawable the note shows for src, once Glide has filled it */
    private ProxyDrawable shown(String src) throws InterruptedException {
        // A one-element array lets the lambda hand back the drawable, since a lambda can only use
        // effectively final locals.
        ProxyDrawable[] found = new ProxyDrawable[1];
        waitFor(() -> {
            for (ImageSpan span : editor().getText().getSpans(0, editor().length(), ImageSpan.class)) {
                // A matching span is only counted once its ProxyDrawable has an inner drawable,
                // that is, once the load has filled it. Until then the search keeps polling.
                if (span.getSource().equals(src) && ((ProxyDrawable) span.getDrawable()).drawable != null) {
                    found[0] = (ProxyDrawable) span.getDrawable();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static int pixel(ProxyDrawable d, float fx, float fy) {
        // The cast only holds for bitmap content, so this is used for the video frame and the
        // audio picture, never for the GIF.
        Bitmap b = ((BitmapDrawable) d.drawable).getBitmap();
        // The fractions pick a point relative to the bitmap's size: 0.5, 0.5 on a 40 × 20 bitmap
        // reads pixel (20, 10).
        return b.getPixel((int) (b.getWidth() * fx), (int) (b.getHeight() * fy));
    }

    /** lays out and draws the note (where it finds its images), then taps just after the image */
    private Intent tap(String src) {
        RichEditText ed = editor();
        // Bitmap.createBitmap rejects zero sizes, so each side is at least 1 in case the editor
        // has not been measured yet.
        ed.draw(new Canvas(Bitmap.createBitmap(Math.max(1, ed.getWidth()), Math.max(1, ed.getHeight()),
                Bitmap.Config.ARGB_8888)));
        for (ImageSpan span : ed.getText().getSpans(0, ed.length(), ImageSpan.class)) {
            if (span.getSource().equals(src)) {
                // The cursor goes just past the image's character. If several spans share the
                // source, the last one wins.
                ed.setSelection(ed.getText().getSpanStart(span) + 1);
            }
        }
        ed.performClick();
        // The tap must start GVisor_Activity with the image's path as the "Direc" extra. The
        // returned intent can then be used to open the viewer.
        Intent viewer = shadowOf(act()).getNextStartedActivity();
        assertEquals("talnelio.CalendarNotes.Visor.GVisor_Activity", viewer.getComponent().getClassName());
        assertEquals(src, viewer.getStringExtra("Direc"));
        return viewer;
    }

    @Test
    public void insertImageAndGifFromTheAttachMenu() throws Exception {
        type("Trip notes:");
        File png = picture("pic.png", "png", 40, 20, 0xFF0000);
        attach(R.id.Opc_InsertImg, "image/*", png);
        String pngCopy = media + "/Imagenes/pic.png.jpg";
        // Equal length shows the picture was copied as is, even though the copy's name ends in
        // .jpg.
        assertEquals(png.length(), new File(pngCopy).length());
        assertTrue(editor().getHtml().contains("<img src=\"" + pngCopy + "\">"));
        Rect bounds = shown(pngCopy).getBounds();
        // The 40 × 20 picture is shown wider than 100 px and keeps its 2:1 shape to within 2 px.
        assertTrue(bounds.toString(), bounds.width() > 100 && Math.abs(bounds.width() - 2 * bounds.height()) <= 2);

        attach(R.id.Opc_InsertImg, "image/*", picture("anim.gif", "gif", 30, 30, 0x00FF00));
        String gifCopy = media + "/Gifs/anim.gif.gif";
        assertTrue(new File(gifCopy).isFile());
        assertTrue(shown(gifCopy).drawable instanceof GifDrawable);
        // each new frame of the GIF redraws the note
        shadowOf(editor()).clearWasInvalidated();
        shown(gifCopy).drawable.invalidateSelf();
        assertTrue(shadowOf(editor()).wasInvalidated());
        // each lands at the cursor, and typing goes on after the last one
        type("(ferry)");
        String html = editor().getHtml();
        // The HTML order text, png, gif, "(ferry)" shows each insert moves the cursor past what it
        // put in.
        assertTrue(html, html.indexOf("Trip notes:") < html.indexOf(pngCopy) && html.indexOf(pngCopy) < html.indexOf(gifCopy)
                && html.indexOf(gifCopy) < html.indexOf("(ferry)"));

        // kept for the day: both are back after the activity is made again
        controller.recreate();
        assertTrue(editor().getHtml().contains(pngCopy));
        assertTrue(editor().getHtml().contains(gifCopy));
        // After recreate the picture is loaded again at the same bounds, so its size comes from
        // the stored note and not from the first insert.
        assertEquals(bounds, shown(pngCopy).getBounds());
        assertTrue(shown(gifCopy).drawable instanceof GifDrawable);
    }

    @Test
    public void insertVideoAndAudioShowTheirMarks() throws Exception {
        // the video's first frame is what Glide decodes from it: here a blue picture
        attach(R.id.Opc_InsertVideo, "video/*", picture("clip.mp4", "png", 40, 20, 0x0000FF));
        String video = media + "/Videos/clip.mp4.mp4";
        assertTrue(new File(video).isFile());
        ProxyDrawable frame = shown(video);
        // Near the top-left corner, away from the play mark, the frame keeps the picture's blue.
        assertEquals(Color.BLUE, pixel(frame, 0.05f, 0.05f));
        assertEquals(Color.WHITE, pixel(frame, 0.5f, 0.5f)); // the play mark in the middle

        attach(R.id.Opc_InsertAudio, "audio/*", file("song.mp3", (byte) 1, (byte) 2, (byte) 3));
        String audio = media + "/Audios/song.mp3.mp3";
        // The three written bytes come back, so the audio file is copied unchanged.
        assertEquals(3, new File(audio).length());
        ProxyDrawable picture = shown(audio);
        assertEquals(Color.rgb(142, 36, 170), pixel(picture, 0.5f, 0.5f)); // img_repre_audio
        Rect b = picture.getBounds();
        // Width × 3 equals height × 4 to within 4, a 4:3 shape: 400 × 300 gives 1200 on both
        // sides.
        assertTrue(b.toString(), Math.abs(b.width() * 3 - b.height() * 4) <= 4);
    }

    @Test
    public void insertFromTheKeyboard() throws Exception {
        File png = picture("sticker.png", "png", 30, 30, 0xFFFF00);
        Uri uri = readable(Uri.parse("content://com.example.keyboard/stickers/1"), png);
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info, including the content types the editor accepts.
        // commitContent checks the offered type against it.
        InputConnection ic = editor().onCreateInputConnection(info);
        assertTrue(InputConnectionCompat.commitContent(ic, info, new InputContentInfoCompat(uri,
                new ClipDescription("sticker", new String[]{"image/png"}), null), 0, null));
        File[] copies = new File(media, "Imagenes").listFiles();
        assertEquals(1, copies.length);
        // The keyboard copy keeps its .png type from the ClipDescription. Its name is not fixed,
        // so the test finds it by listing the folder.
        assertTrue(copies[0].getName().endsWith(".png"));
        assertTrue(editor().getHtml().contains("<img src=\"" + copies[0].getPath() + "\">"));
        shown(copies[0].getPath());

        // a type the note does not take is refused and leaves the note as it was
        String before = editor().getHtml();
        assertFalse(InputConnectionCompat.commitContent(ic, info, new InputContentInfoCompat(uri,
                new ClipDescription("clip", new String[]{"video/mp4"}), null), 0, null));
        assertEquals(before, editor().getHtml());
    }

    private GVisor_Activity open(Intent intent) {
        GVisor_Activity visor = Robolectric.buildActivity(GVisor_Activity.class, intent).setup().visible().get();
        // Idles once so the work the viewer posts while starting is done before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        return visor;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // The resource id the ImageView's drawable was made from, so icons are compared by
        // resource and not by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapOpensTheViewer() throws Exception {
        attach(R.id.Opc_InsertImg, "image/*", picture("pic.png", "png", 40, 20, 0xFF0000));
        String image = media + "/Imagenes/pic.png.jpg";
        shown(image);
        GVisor_Activity visor = open(tap(image));
        assertEquals("1/1", text(visor, R.id.GVista_TvNElem));
        assertEquals("pic.png.jpg", text(visor, R.id.GVista_DirecElemSelecAct));

        // audio: the player shows; play, pause and stop change its state and icon
        attach(R.id.Opc_InsertAudio, "audio/*", file("song.mp3"));
        String audio = media + "/Audios/song.mp3.mp3";
        // A 5000 ms duration with no preparation delay, so the shadow MediaPlayer can play the
        // three-byte file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shown(audio);
        visor = open(tap(audio));
        assertEquals("song.mp3.mp3", text(visor, R.id.GVista_DirecElemSelecAct));
        assertEquals(View.VISIBLE, visor.findViewById(R.id.GVista_ContMp).getVisibility());
        // The viewer keeps its player in audioPlayer. Both the play button and the stop button act
        // on this object.
        MediaPlayer player = (MediaPlayer) visor.audioPlayer.mediaPlayer;
        assertFalse(player.isPlaying());
        visor.findViewById(R.id.ImgBt_Play).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ico_pause, icon(visor, R.id.ImgBt_Play));
        // A second tap on the same button pauses, and the icon goes back to play.
        visor.findViewById(R.id.ImgBt_Play).performClick();
        assertFalse(player.isPlaying());
        assertEquals(4, visor.audioPlayer.state);
        assertEquals(R.drawable.ico_play, icon(visor, R.id.ImgBt_Play));
        visor.findViewById(R.id.ImgBt_StopMp).performClick(); // stop while paused stays silent
        assertFalse(player.isPlaying());
        assertEquals(6, visor.audioPlayer.state);
        assertEquals(R.drawable.ico_play, icon(visor, R.id.ImgBt_Play));

        // video: the video view gets the path
        attach(R.id.Opc_InsertVideo, "video/*", picture("clip.mp4", "png", 40, 20, 0x0000FF));
        String video = media + "/Videos/clip.mp4.mp4";
        shown(video);
        visor = open(tap(video));
        assertEquals(View.VISIBLE, visor.findViewById(R.id.GVista_ContVideo).getVisibility());
        assertEquals(video, shadowOf((VideoView) visor.findViewById(R.id.GVista_InterfazVideo)).getVideoPath());
        // its button shows pause while it plays and play while paused, as the audio button does
        visor.findViewById(R.id.ImgBt_PlayVideo).performClick();
        assertEquals(R.drawable.ico_pause, icon(visor, R.id.ImgBt_PlayVideo));
        visor.findViewById(R.id.ImgBt_PlayVideo).performClick();
        assertEquals(R.drawable.ico_play, icon(visor, R.id.ImgBt_PlayVideo));
    }

    @Test
    public void unknownTypeShowsThePlainFileIcon() throws Exception {
        File notes = file("notes.xyz");
        // the list the editor hands to the viewer, as VisorLauncher sets it
        ErrorLogger.hasVisorFiles = true;
        ErrorLogger.visorFiles = new String[]{notes.getPath()};
        GVisor_Activity visor = open(new Intent(act(), GVisor_Activity.class)
                .putExtra("posSelec", 0).putExtra("nTotalList", 1));
        assertEquals("1/1", text(visor, R.id.GVista_TvNElem));
        assertEquals("notes.xyz", text(visor, R.id.GVista_DirecElemSelecAct));
        assertEquals(R.drawable.img_file, icon(visor, R.id.GVista_ImgPagina));
        assertEquals(View.GONE, visor.findViewById(R.id.GVista_ContMp).getVisibility());
    }

    @Test
    public void noteWithDeletedMediaStillOpens() throws Exception {
        attach(R.id.Opc_InsertImg, "image/*", picture("pic.png", "png", 40, 20, 0xFF0000));
        String image = media + "/Imagenes/pic.png.jpg";
        shown(image);
        editor().getText().append("Paris");
        assertTrue(new File(image).delete());
        // The activity is fully destroyed before the caches are cleared, so nothing still holds
        // the picture.
        controller.pause().stop().destroy();
        // the app starts again, and Glide has no copy of the picture left
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
        // Glide's clearDiskCache has to run off the main thread, so it runs on its own thread and
        // the test joins it. clearMemory runs on the main thread.
        Thread clear = new Thread(() -> Glide.get(RuntimeEnvironment.getApplication()).clearDiskCache());
        clear.start();
        clear.join();
        controller = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
        // About 1 s of idling with nothing to poll for, because the span's drawable never gets
        // filled.
        for (int i = 0; i < 50; i++) { // Glide tries the file and fails
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(editor().getText().toString().contains("Paris"));
        ImageSpan[] spans = editor().getText().getSpans(0, editor().length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertNull(((ProxyDrawable) spans[0].getDrawable()).drawable); // the empty placeholder is drawn
        // The viewer still opens for the missing file and shows its name.
        GVisor_Activity visor = open(tap(image));
        assertEquals("pic.png.jpg", text(visor, R.id.GVista_DirecElemSelecAct));
    }

    @Test
    public void viewerRotationKeepsTheAudioState() throws Exception {
        attach(R.id.Opc_InsertAudio, "audio/*", file("song.mp3"));
        String audio = media + "/Audios/song.mp3.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shown(audio);
        Intent intent = tap(audio);
        // not started: it stays silent after a rotation
        ActivityController<GVisor_Activity> viewer = Robolectric.buildActivity(GVisor_Activity.class, intent).setup();
        viewer.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The player is read again from the new activity, because recreate builds a new viewer and
        // a new player.
        assertFalse(((MediaPlayer) viewer.get().audioPlayer.mediaPlayer).isPlaying());
        // playing: it goes on after a rotation
        viewer.get().findViewById(R.id.ImgBt_Play).performClick();
        viewer.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((MediaPlayer) viewer.get().audioPlayer.mediaPlayer).isPlaying());
    }

    /** the viewer on the list the editor hands it, as VisorLauncher sets it, at the first element */
    private ActivityController<GVisor_Activity> viewer(File... files) {
        ErrorLogger.hasVisorFiles = true;
        // The static list is what the viewer reads, together with the posSelec and nTotalList
        // extras. The array length must match nTotalList.
        ErrorLogger.visorFiles = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            ErrorLogger.visorFiles[i] = files[i].getPath();
        }
        return Robolectric.buildActivity(GVisor_Activity.class, new Intent(act(), GVisor_Activity.class)
                .putExtra("posSelec", 0).putExtra("nTotalList", files.length)).setup().visible();
    }

    @Test
    public void anEndedAudioMovesOnAndOnlyAnAudioGoesOnPlaying() throws Exception {
        File a = file("a.mp3"), b = file("b.mp3");
        for (File f : new File[]{a, b}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        GVisor_Activity visor = viewer(a, b, file("c.png")).get();
        visor.findViewById(R.id.ImgBt_Play).performClick();
        // Moving the clock 1200 ms past a 1000 ms track ends it, and the viewer moves on to the
        // next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("b.mp3", text(visor, R.id.GVista_DirecElemSelecAct));
        assertEquals(1, visor.viewPager.getCurrentItem());
        // A new player for the second track, read after the move.
        MediaPlayer second = (MediaPlayer) visor.audioPlayer.mediaPlayer;
        assertTrue(second.isPlaying());
        // the picture after it is shown, and nothing plays over it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("c.png", text(visor, R.id.GVista_DirecElemSelecAct));
        assertEquals(2, visor.viewPager.getCurrentItem());
        assertFalse(second.isPlaying());
    }

    @Test
    public void videoPlaysFromTheStartAfterAStopAndARotationsPositionIsUsedOnce() throws Exception {
        ActivityController<GVisor_Activity> viewer = viewer(file("c.mp4"), file("e.mp4"));
        VideoView video = viewer.get().findViewById(R.id.GVista_InterfazVideo);
        viewer.get().findViewById(R.id.ImgBt_PlayVideo).performClick();
        // Seeking stands in for 2 s of playback, since the shadow VideoView has nothing real to
        // play.
        video.seekTo(2000); // it has played 2 s
        viewer.get().findViewById(R.id.ImgBt_PlayVideo).performClick(); // pause
        viewer.get().findViewById(R.id.ImgBt_StopVideo).performClick();
        viewer.get().findViewById(R.id.ImgBt_PlayVideo).performClick();
        // Stop sets the position back, so the next play starts at 0 and not at 2000.
        assertEquals(0, video.getCurrentPosition());

        // rotated while playing at 3 s: it goes on there, once; a tap after a pause starts it as before
        video.seekTo(3000);
        viewer.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The VideoView is looked up again, because recreate built a new activity with new views.
        video = viewer.get().findViewById(R.id.GVista_InterfazVideo);
        assertTrue(video.isPlaying());
        // The saved position 3000 is used on the first start after the rotation.
        assertEquals(3000, video.getCurrentPosition());
        viewer.get().findViewById(R.id.ImgBt_PlayVideo).performClick();
        video.performClick();
        assertTrue(video.isPlaying());
        // The later pause and tap start again from 0, so the saved position is used only once.
        assertEquals(0, video.getCurrentPosition());
    }

    @After
    public void tearDown() {
        // Resets Glide's singleton so each test starts with a new instance and empty caches.
        Glide.tearDown();
    }
}
