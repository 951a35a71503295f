/*
 * Turns user drags on the viewer's seek bars into seeks on the video view or audio player held by
 * the viewer activity, with kind choosing which one.
 */
package viewer;

import android.widget.SeekBar;

import talnelio.CalendarNotes.Visor.GVisor_Activity;

/** kind 0: the video bar (0-100) seeks the video; kind 1: the audio bar (ms) seeks the audio. */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final GVisor_Activity visor;
    public final int kind;

    public SeekBarChangeListener(GVisor_Activity visor, int kind) {
        this.visor = visor;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code, such as the updater's periodic setProgress, is ignored here, so
        // those updates never loop back into seeks.
        if (!fromUser) {
            return;
        }
        if (kind == 0) {
            if (visor.videoView != null) {
                // Resetting the tick count keeps the video controls shown while the user drags.
                visor.videoControlTick = 0;
                // The product is taken in long so it cannot overflow int; e.g. 37 on a 200000 ms
                // video seeks to 74000 ms.
                visor.videoView.seekTo((int) ((long) visor.videoView.getDuration() * progress / 100));
            }
        } else if (visor.audioPlayer != null) {
            visor.audioPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
