/*
 * Runnables that copy playback position into the viewer's seek bars and keep themselves going. The
 * audio branch asks the viewer to schedule the next update only while the player is active. The
 * video branch reposts itself on the viewer's video handler only while the video plays. Both share
 * the activity's fields, including the tick count that the change listener resets on drags.
 */
package viewer;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import app.logging.ErrorLogger;
import audio.AudioPlayer;
import talnelio.CalendarNotes.Visor.GVisor_Activity;

/**
 * The viewer's seek-bar updaters. kind 0: the audio bar follows the player and the play icon
 * follows its state; kind 1: the video bar follows the video (0-100) and its controls hide after
 * a while.
 */
public final class SeekBarUpdater implements Runnable {
    /** ticks of TIEMPO_BARRA_VIDEO ms before the video controls hide */
    public static final int CONTROL_TICKS = 30;

    public final GVisor_Activity visor;
    public final int kind;

    public SeekBarUpdater(GVisor_Activity visor, int kind) {
        this.visor = visor;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 0) {
                AudioPlayer player = visor.audioPlayer;
                if (player != null && player.mediaPlayer != null) {
                    if (player.isActive()) {
                        MediaPlayer mp = player.mediaPlayer;
                        // Max is set on every pass so the bar's scale follows the player's
                        // duration in ms.
                        visor.audioSeekBar.setMax(mp.getDuration());
                        visor.audioSeekBar.setProgress(mp.getCurrentPosition());
                        visor.scheduleMpUpdate();
                    }
                    // The icon is refreshed even when the player is inactive, so the last pass
                    // still shows the stopped state.
                    GVisor_Activity.refreshMpIcon(visor);
                }
            } else if (visor.videoView != null && visor.videoView.isPlaying()) {
                int duration = visor.videoView.getDuration();
                if (duration > 0) {
                    // For example, 45000 ms into a 180000 ms video gives 25; the duration check
                    // avoids dividing by zero.
                    visor.videoSeekBar.setProgress((int) (visor.videoView.getCurrentPosition() * 100L / duration));
                }
                // Controls hide on the 31st playing tick after the last reset.
                if (visor.videoActive && ++visor.videoControlTick > CONTROL_TICKS) {
                    visor.videoActive = false;
                    visor.videoContainer.setVisibility(View.INVISIBLE);
                }
                visor.videoHandler.postDelayed(this, GVisor_Activity.TIEMPO_BARRA_VIDEO);
            }
        } catch (Exception e) {
            // An exception here skips the repost, so the video loop ends.
            ErrorLogger.log(kind == 0 ? "Error_GVisor:Actualiza_SbMP" : "Error_GVisor:Actualizar_SbVideo",
                    Log.getStackTraceString(e));
        }
    }
}
