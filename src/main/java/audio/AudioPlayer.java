/*
 * Wraps one lazily created MediaPlayer that holds at most one prepared file. setSource builds or
 * resets the player and prepares the file synchronously. play reloads only when needed, then seeks
 * and starts. Completion sets state 5, and states 4 and 6 come only through setState.
 */
package audio;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;

import app.logging.ErrorLogger;

/**
 * The viewer's MediaPlayer wrapper for one audio file at a time. state: 0 idle, 1 loaded,
 * 3 playing, 4 paused, 5 ended, 6 stopped.
 */
public final class AudioPlayer implements MediaPlayer.OnCompletionListener {
    /** how many files it keeps loaded (the viewer uses 1) */
    public final int capacity;
    public MediaPlayer mediaPlayer = null;
    /** the loaded files (path to path) */
    public final HashMap<String, String> playlist = new HashMap<>();
    public String source = null;
    public int state = 0;

    public AudioPlayer(int capacity) {
        this.capacity = capacity;
    }

    public boolean isActive() {
        return mediaPlayer != null && state == 3;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSource() {
        return source;
    }

    /** loads the file, ready to play from its start */
    public void setSource(String path) {
        try {
            MediaPlayer player = mediaPlayer;
            if (player == null) {
                player = new MediaPlayer();
                player.setOnCompletionListener(this);
                mediaPlayer = player;
            } else {
                // A reused player must be reset before setDataSource, which MediaPlayer accepts
                // only in its idle state.
                player.reset();
            }
            playlist.clear();
            player.setDataSource(path);
            // prepare blocks until the file is ready. If any step throws, the error is logged, the
            // playlist stays empty, and source and state keep their old values.
            player.prepare();
            source = path;
            playlist.put(path, path);
            state = 1;
        } catch (Exception e) {
            ErrorLogger.log("Error_MyMp:CargarMp", Log.getStackTraceString(e));
        }
    }

    /** plays the file (from ms when above 0); a pause of the same file goes on where it stopped */
    public void play(String path, int ms) {
        try {
            // A missing player, idle or stopped state, null path or different file forces a
            // reload. The same file, paused (4) or ended (5), starts without reloading.
            if (mediaPlayer == null || state == 0 || state == 6 || path == null || !path.equals(source)) {
                setSource(path);
            }
            // Skipping the seek in state 4 lets a pause resume where it stopped, even when ms is
            // given.
            if (state != 4 && ms > 0) {
                seekTo(ms);
            }
            mediaPlayer.start();
            state = 3;
        } catch (Exception e) {
            ErrorLogger.log("Error_MyMp:PlayMp", Log.getStackTraceString(e));
        }
    }

    public void seekTo(int ms) {
        try {
            if (mediaPlayer != null && ms >= 0) {
                mediaPlayer.seekTo(ms);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyMp:SeekMp", Log.getStackTraceString(e));
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            state = 0;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playlist.clear();
        state = 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = 5;
    }
}
