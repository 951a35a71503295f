/*
 * Reacts to the player's prepared callback by showing the viewer's seek bar with a range of 0 to
 * 100, so the bar stays hidden until playback can start.
 */
package viewer;

import android.media.MediaPlayer;
import android.view.View;

import talnelio.CalendarNotes.Visor.GVisor_Activity;

/** Shows the video's seek bar once the video is ready. */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final GVisor_Activity visor;

    public VideoPreparedListener(GVisor_Activity visor) {
        this.visor = visor;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (visor.videoSeekBar != null) {
            visor.videoSeekBar.setMax(100);
            visor.videoSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
