/*
 * Logs the what and extra codes when the viewer's video fails to play, and leaves the viewer as it
 * is.
 */
package viewer;

import android.media.MediaPlayer;

import app.logging.ErrorLogger;
import talnelio.CalendarNotes.Visor.GVisor_Activity;

/** Logs a video that can't be played; the viewer stays open with its icon. */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final GVisor_Activity visor;

    public VideoErrorListener(GVisor_Activity visor) {
        this.visor = visor;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ErrorLogger.log("Error_GVisor:ErrorVideo", "what=" + what + " extra=" + extra);
        // Returning true marks the error as handled, so the player does not go on to report
        // completion.
        return true;
    }
}
