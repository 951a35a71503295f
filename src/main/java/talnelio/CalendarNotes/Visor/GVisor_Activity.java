package talnelio.CalendarNotes.Visor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import filelist.StringList;
import androidx.viewpager.widget.ViewPager;

import app.dynamite.DigitChecker;

import ads.AppConfigManager;

import tracking.Analytics;

import audio.AudioPlayer;

import base.BaseActivity;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import icons.FileIcon;

import app.logging.ErrorLogger;

import viewer.SeekBarUpdater;
import viewer.SeekBarChangeListener;
import viewer.VideoErrorListener;
import viewer.VideoPreparedListener;
import viewer.VisorPagerAdapter;

public class GVisor_Activity extends BaseActivity {


    // Static integers
    public final static int TIEMPO_BARRA_VIDEO = 100;
    public final static int NO_VIDEO_POS = 0;

    // Auxiliary integers:
    public int selectedPos = 0; // position of the selected element
    public int totalCount = 0; // total number of files in the list
    /**
     * Set in changeSelected: 3 for audio, 4 for video, 1 and 2 for the other known ranges, -1 for
     * anything else.
     */
    public int mediaType = -1; // type of the selected element

    // Play lists
    public StringList fileList = null; // list of files to display in the gallery

    // Shared state taken from CalendarNotes_Activity
    public AppConfigManager appState = null;
    public VideoView videoView;
    // GVisor_Activity :
    public TextView countText = null; // file number
    public TextView dirText = null; // name of the selected file
    public LinearLayout topContainer; // elements container between limits
    public ViewPager viewPager = null; // gesture adapters image display

    // MP_mediaPlayer :
    public LinearLayout audioContainer = null; // container for elements mp
    public AudioPlayer audioPlayer = null; // player mediaPlayer
    public SeekBar audioSeekBar = null; // audio seek bar
    /**
     * Bound to the main looper, so the updaters run on the UI thread and can touch the views.
     */
    public Handler audioHandler = new Handler(Looper.getMainLooper());
    public ImageView audioPlayButton = null; // ico Play mp
    /**
     * -1 means there is no position to resume.
     */
    public int audioResumePos = -1;
    public boolean resumeAudio = false;

    // Video:
    public LinearLayout videoContainer;
    public Handler videoHandler = new Handler(Looper.getMainLooper());
    public SeekBar videoSeekBar; // video seekBar

    public ImageView videoPlayButton = null; // play video button

    // GVisor_Activity
    public int videoPosition = 0;
    public boolean audioStarted = false;
    public boolean videoPaused = false;
    public boolean videoActive = false; // activated or not Actualization Sb Video
    public int videoControlTick = 0; // counter frequency control act
    public int videoSavedPos = 0; // video position saved on pause
    /**
     * -1 means nothing is pending. Any other value makes changeSelected start a video element at
     * once.
     */
    public int pendingVideoPos = -1; // video position restored from the saved state

    // Controlar el estado de la interfaz
    public boolean firstResume = true;

    public GVisor_Activity thisActivity = null;

    public boolean needsAdapterRefresh = false;

    // Seek bar updaters for audio and video
    public final SeekBarUpdater audioUpdater = new SeekBarUpdater(this, 0);
    public final SeekBarUpdater videoUpdater = new SeekBarUpdater(this, 1);

    /** returns the icon of the element at pos, or a default icon on error */
    public static FileIcon getFileIcon(GVisor_Activity visor, int pos) {
        FileIcon icon;
        try {
            int typeCode = DigitChecker.getMediaType(
                    (pos >= 0 && pos < visor.fileList.size()) ?
                            visor.fileList.get(pos) :
                            visor.fileList.get(visor.fileList.size() - 1)
            );

            // These ranges match the audio and video ranges in changeSelected. Keep them in step
            // so the icon agrees with the player shown.
            if (typeCode >= 6 && typeCode <= 11) {
                icon = FileIcon.forPath(visor.fileList.get(pos));
            } else if (typeCode >= 12 && typeCode <= 17) {
                icon = new FileIcon(R.drawable.img_fileaudio);
            } else if (typeCode >= 18 && typeCode <= 25) {
                icon = new FileIcon(R.drawable.img_filevideo);
            } else {
                icon = new FileIcon(R.drawable.img_file);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:CargaImgVisor", android.util.Log.getStackTraceString(e));
            // Any exception gives the photo icon, so the page still has something to show.
            icon = new FileIcon(R.drawable.img_filefoto);
        }
        return icon;
    }

    /** updates the mp play icon and moves on to the next element when playback has ended */
    public static void refreshMpIcon(GVisor_Activity visor) {
        try {
            if (visor.audioPlayer != null && visor.audioPlayer.mediaPlayer != null) {
                if (!visor.audioPlayer.isActive()) {
                    visor.audioPlayButton.setImageResource(R.drawable.ico_play);
                    int playerState = visor.audioPlayer.state;
                    // 6 is the state stopMp and destroyInterface set after stopping the player. In
                    // state 5 or 6 the bar is reset and the list moves on.
                    if (playerState == 5 || playerState == 6) {
                        visor.audioSeekBar.setProgress(0);
                        visor.playNext();
                    }
                } else
                    visor.audioPlayButton.setImageResource(R.drawable.ico_pause);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:ReCargarIcoMp", android.util.Log.getStackTraceString(e));
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layoutInfoContainer;

        setContentView(R.layout.activi_gvisor);

        thisActivity = this;

        // Static shared state that may be null, which onStop checks.
        appState = CalendarNotes_Activity.appState;

        try {
            getWindow().setNavigationBarColor(
                    getResources().getColor(R.color.AzulBarraNavega, thisActivity.getTheme())
            );
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onCreate 0.5", android.util.Log.getStackTraceString(e));
        }

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Read before loadFileList, which uses both selectedPos and totalCount.
                selectedPos = extras.getInt("posSelec");
                totalCount = extras.getInt("nTotalList");
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onCreate 1", android.util.Log.getStackTraceString(e));
        }

        try {
            fileList = new StringList();
            // Without ErrorLogger.hasVisorFiles, fileList stays empty.
            if (ErrorLogger.hasVisorFiles) {
                loadFileList();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onCreate 2", android.util.Log.getStackTraceString(e));
        }

        try {
            // Each group of views has its own try, so a failure in one still lets the later
            // listeners be set.
            topContainer = findViewById(R.id.GVista_ContSuperiorElementos);
            layoutInfoContainer = findViewById(R.id.GVista_ContInferiorInfo);
            countText = findViewById(R.id.GVista_TvNElem);
            dirText = findViewById(R.id.GVista_DirecElemSelecAct);
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onCreate 3", android.util.Log.getStackTraceString(e));
        }

        try {
            viewPager = findViewById(R.id.GVista_VistaImg_GestorVDesliz);
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onCreate 4", android.util.Log.getStackTraceString(e));
        }

        try {
            videoPlayButton = findViewById(R.id.ImgBt_PlayVideo);
            videoContainer = findViewById(R.id.GVista_ContVideo);
            videoView = findViewById(R.id.GVista_InterfazVideo);
            videoSeekBar = findViewById(R.id.seekBar_Video);

            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this));

            // The second argument is 0 for the video bar and 1 for the audio bar, the reverse of
            // the two updaters declared at the top.
            videoSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 0));
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onCreate 5", android.util.Log.getStackTraceString(e));
        }

        try {
            audioContainer = findViewById(R.id.GVista_ContMp);
            audioPlayButton = findViewById(R.id.ImgBt_Play);
            audioSeekBar = findViewById(R.id.seekBar_Mp);
            audioSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 1));
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onCreate 6", android.util.Log.getStackTraceString(e));
        }

    }

    /** fills fileList with the entries of ErrorLogger.visorFiles of type 0 or 3-29,
     moving selectedPos back for every skipped entry before it */
    public final void loadFileList() {
        try {
            // selectedTemp keeps the starting position, so every skip is compared against where
            // the selection began. With selectedPos 5 and entries 1 and 3 skipped, selectedPos
            // ends at 3. A skipped entry at the selected position itself also counts. Null entries
            // are passed over without moving selectedPos.
            int selectedTemp = selectedPos;
            String[] fileStrings = ErrorLogger.visorFiles;
            for (int pos = 0; pos < totalCount; pos++) {
                if(fileStrings[pos]!=null) {
                    int fileType = app.dynamite.DigitChecker.getMediaType(fileStrings[pos]);
                    if ((fileType >= 3 && fileType <=29) || fileType==0) {
                        fileList.add(fileStrings[pos]);
                    } else if (pos <= selectedTemp) selectedPos--;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:ObtListFile", android.util.Log.getStackTraceString(e));
        }
    }

    /** modify parameter text and dir on selecting new GVisor_Activity element */
    public final void changeSelected(int pos) { // pos -> new position
        try {
            // A repeated selection of the same position is ignored, so the players are not stopped
            // and rebuilt. onResume sets selectedPos to -1 so the first page always gets through.
            if (pos != selectedPos) {
                selectedPos = pos;

                // Shown 1-based: selectedPos 0 appears as "1/" followed by fileList.size().
                countText.setText((selectedPos + 1) + "/" + fileList.size()); // update text with new position and number files
                // With no '/' in the path, lastIndexOf gives -1 and the whole string is shown.
                dirText.setText(fileList.get(selectedPos).substring(fileList.get(selectedPos).lastIndexOf('/') + 1));
                int fileType = app.dynamite.DigitChecker.getMediaType((selectedPos >= 0 && selectedPos < fileList.size()) ?
                        fileList.get(selectedPos) :
                        fileList.get(fileList.size() - 1));
                // Stops the previous audio and its bar updates before the new element is set up.
                stopMp(); // stop Mp Player

                if (fileType >= 3 && fileType <= 5) {
                    mediaType = 1;
                } else if (fileType >= 6 && fileType <= 11) {
                    mediaType = 2;
                } else if (fileType >= 12 && fileType <= 17) { // display mp
                    mediaType = 3;
                    if (audioContainer != null) audioContainer.setVisibility(View.VISIBLE);
                    if (videoContainer != null) videoContainer.setVisibility(View.GONE);
                    try {
                        if (audioPlayer != null) audioPlayer.release(); // the previous element's player
                        audioPlayer = new AudioPlayer(1);
                        audioPlayer.setSource(fileList.get(selectedPos));
                        // A restored audio state only seeks. A resume position without that state
                        // starts playback there. With neither, the method returns and the new
                        // player stays loaded but idle until the play button.
                        if (resumeAudio) {
                            audioPlayer.seekTo(audioResumePos);
                        } else if(audioResumePos!=-1){
                            audioPlayer.play(audioPlayer.getSource(),audioResumePos);
                            scheduleMpUpdate();
                        } else return;
                        // Cleared so the next audio element starts from the beginning.
                        audioResumePos = -1;
                    } catch (Exception e) {
                        ErrorLogger.log("Error_GVisor:CambPosSelecAct->IniMp", android.util.Log.getStackTraceString(e));
                    }

                } else if (fileType >= 18 && fileType <= 25) { // display video
                    mediaType = 4;
                    if (videoContainer != null) {
                        videoContainer.setVisibility(View.VISIBLE);
                        videoSeekBar.setVisibility(View.INVISIBLE);
                    }
                    if (audioContainer != null) audioContainer.setVisibility(View.GONE);
                    videoPosition = 0; // since it is new media stops at position 0
                    videoView.setVideoPath(fileList.get(selectedPos));
                    // handleElemClick checks mediaType, so this call must stay after mediaType is
                    // set to 4. A pending position of -1 leaves the video loaded but not started.
                    if(pendingVideoPos!=-1) handleElemClick();
                } else { // display icon
                    mediaType = -1;
                    if (audioContainer != null)audioContainer.setVisibility(View.GONE);
                    if (videoContainer != null) videoContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:CambPosSelecAct", android.util.Log.getStackTraceString(e));
        }
    }

    /** Stops audio and video, releases the audio player and sets the references to null */
    public final void destroyInterface() {
        try {
            if (viewPager != null) {
                viewPager = null;
            }
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoHandler.removeCallbacks(videoUpdater);
                }
                videoView = null;
                videoHandler = null;
            }
            if (audioPlayer != null) {
                // Callbacks are removed first so no update runs against a released player.
                audioHandler.removeCallbacks(audioUpdater);
                if(audioPlayer.isActive()) {
                    if (audioPlayer.mediaPlayer.isPlaying()) {
                        audioPlayer.mediaPlayer.stop();
                        audioPlayer.setState(6);
                    }
                }
                audioPlayer.reset();
                audioPlayer.release();
                audioPlayer=null;
                audioHandler = null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:DestruirInterfaz", android.util.Log.getStackTraceString(e));
        }
    }

    /** moves on to the next element when audio is not playing, and plays it when it is audio */
    public final void playNext() {
        try {
            if (!audioPlayer.isActive()) {
                // Wraps around: with 3 elements and selectedPos 2, the next one is 0.
                if ((selectedPos + 1) < fileList.size()) changeSelected(selectedPos + 1);
                else changeSelected(0);
                viewPager.setCurrentItem(selectedPos); // the pager shows the element selected
                // When the next element is audio, changeSelected has just replaced audioPlayer, so
                // play starts the new source from 0. Any other element is only shown.
                if (mediaType != 3) return;
                audioStarted = true;
                audioPlayer.play(audioPlayer.getSource(),0);
                audioPlayButton.setImageResource(R.drawable.ico_pause);
                scheduleMpUpdate();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:ReCargarIcoMp", android.util.Log.getStackTraceString(e));
        }
    }

    /** click on mp icon */
    public final void togglePlayMp() {
        try {
            if (audioPlayer!=null && audioPlayer.playlist.size() > 0) {
                if (!audioPlayer.isActive()) {
                    audioStarted = true;
                    audioPlayer.play(audioPlayer.getSource(), 0);
                    audioPlayButton.setImageResource(R.drawable.ico_pause);
                    scheduleMpUpdate();
                } else {
                    // Updates are removed before pausing so the seek bar does not keep moving
                    // after the player halts.
                    audioHandler.removeCallbacks(audioUpdater);
                    if (audioPlayer.mediaPlayer.isPlaying()) {
                        audioPlayer.mediaPlayer.pause();
                        // 4 marks the pause, and stopMp checks for it.
                        audioPlayer.setState(4);
                    }
                    audioPlayButton.setImageResource(R.drawable.ico_play);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:PlayMp", android.util.Log.getStackTraceString(e));
        }
    }

    /** if the video is not playing, shows it and starts it at newPos with the seek bar updates;
     if it is playing, saves the current position, stops the seek bar updates and pauses it */
    public final void toggleVideo(int newPos) { // new video position
        try {
            if (!videoView.isPlaying()) {
                audioStarted = true;
                videoPaused = false; // newPos already holds the paused position, if any
                videoControlTick = 0;
                videoActive = true; // enable video bar update
                // The top container and pager are hidden so the video takes their space.
                // BtStopVideo shows them again.
                topContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);

                videoSeekBar.setProgress(newPos);
                videoSeekBar.setMax(100);
                videoView.seekTo(newPos);
                videoView.start();

                try {
                    videoHandler.postDelayed(videoUpdater, TIEMPO_BARRA_VIDEO);
                } catch (Exception e) {
                    ErrorLogger.log("Error_GVisor:Actualizar_SbVideo", android.util.Log.getStackTraceString(e));
                }
                videoPlayButton.setImageResource(R.drawable.ico_pause);
            } else {
                audioStarted = false;
                videoPaused = true;
                // Saved for BtPlayVideo, which resumes from it once videoPaused is set.
                videoSavedPos = videoView.getCurrentPosition();
                videoHandler.removeCallbacks(videoUpdater);
                videoView.pause();
                videoPlayButton.setImageResource(R.drawable.ico_play);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:PlayVideo", android.util.Log.getStackTraceString(e));
        }
    }

    /** stops audio, resets its icon to play and its seek bar to 0 */
    public final void stopMp() {
        try {
            audioStarted = false;

            audioHandler.removeCallbacks(audioUpdater);
            if (audioPlayer != null) {
                if(audioPlayer.isActive()) {
                    if (audioPlayer.mediaPlayer.isPlaying()) {
                        audioPlayer.mediaPlayer.stop();
                        audioPlayer.setState(6);
                    }
                }
                else if(audioPlayer.state == 4) {
                    audioPlayer.mediaPlayer.stop();
                    audioPlayer.setState(6);
                }
            }
            audioPlayButton.setImageResource(R.drawable.ico_play);
            audioSeekBar.setProgress(0);
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:StopMp", android.util.Log.getStackTraceString(e));
        }
    }

    public void BtPlayMp(View v) {  // Event Button play/pause mp
        togglePlayMp();
    }

    /** plays or pauses the video, resuming from the saved position after a pause */
    public void BtPlayVideo(View v) {  // Event Button play/pause video
        // NO_VIDEO_POS starts the video from the beginning.
        toggleVideo(videoPaused?videoSavedPos:NO_VIDEO_POS);
    }

    public void BtStopMp(View v) {  // Event Button stop mp
        stopMp();
    }

    public void BtStopVideo(View v) {  // Event Button stop video
        try {
            audioStarted = false;
            videoHandler.removeCallbacks(videoUpdater); // stop updater
            videoView.pause(); // pause video
            videoSeekBar.setProgress(0);
            // Cleared so selecting a video element later does not start it on its own, and the
            // next play starts from the beginning.
            pendingVideoPos = -1;
            videoPaused = false;

            videoSeekBar.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            topContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:StopVideo", android.util.Log.getStackTraceString(e));
        }
    }

    /** click on the displayed element */
    public void Pulso(View v) {  // Event click on the element
        handleElemClick();
    }


    /** click en elemento */
    public final void handleElemClick() {
        try {
            // mediaType 1, 2 and -1 ignore clicks.
            if (mediaType == 3) togglePlayMp();
            else if(mediaType == 4) {// PULSACIÓN SOBRE ELEMENTO IMAGEN VISTA VIDEO
                // When the video is already playing, a click only turns the bar updates back on
                // and shows the controls.
                if(videoView!=null && videoView.isPlaying()) {
                    try {
                        videoControlTick = 0;
                        videoActive = true; // enable video bar update
                        videoContainer.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        ErrorLogger.log("Error_GVisor:PulsoSobreVistaVideo", android.util.Log.getStackTraceString(e));
                    }
                } else {
                    // Otherwise playback starts at the restored position, or at 0 when none is
                    // pending. The restored position is used only once.
                    toggleVideo(pendingVideoPos==-1?0:pendingVideoPos);
                    pendingVideoPos = -1;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:AccionSobreElemXClic", android.util.Log.getStackTraceString(e));
        }
    }

    /** releases the players when the activity is destroyed */
    @Override
    public final void onDestroy() {
        super.onDestroy(); // Call superclass destroy method
        needsAdapterRefresh = true; // the pager adapter has to be set again on the next resume
        try {
            destroyInterface();
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onDestroy", android.util.Log.getStackTraceString(e));
        }
    }

    /** restores saved state */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try {
            // Bundle gives 0 or false for an absent key: "posActVideo" is 0 when videoView was
            // null at save time.
            selectedPos = savedInstanceState.getInt("posSelecAct");
            totalCount = savedInstanceState.getInt("nTotalList");
            audioResumePos = savedInstanceState.getInt("posActAudio");
            resumeAudio = savedInstanceState.getBoolean("estAudio");
            pendingVideoPos = savedInstanceState.getInt("posActVideo");
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onRestoreInstanceState", android.util.Log.getStackTraceString(e));
        }
    }

    /** sets the pager adapter on the first resume or after the activity was destroyed */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (firstResume || needsAdapterRefresh ) {
                firstResume = false;
                viewPager.setAdapter(new VisorPagerAdapter(this, getPagerFragmentManager()));
                // This has to run before selectedPos is cleared below, since it needs the position
                // read from the intent or the saved state.
                viewPager.setCurrentItem(selectedPos);
                this.selectedPos=-1; // lets changeSelected handle the page selected first
            }
            needsAdapterRefresh = false;
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onResume", android.util.Log.getStackTraceString(e));
        }
    }

    /** saves the status GVisor_Activity */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            outState.putInt("posSelecAct", selectedPos);
            outState.putInt("nTotalList", totalCount);

            if (videoView != null) {
                // Only a playing video keeps its position. Saving -1 makes the restored activity
                // load the video without starting it.
                if (videoView.isPlaying()) outState.putInt("posActVideo", videoView.getCurrentPosition());
                else outState.putInt("posActVideo", -1);
            }
            // A playing audio resumes where it was; a paused one only seeks there (estAudio).
            boolean audioLoaded = audioPlayer != null && audioPlayer.mediaPlayer != null;
            boolean audioPaused = audioLoaded && audioPlayer.state == 4;
            outState.putInt("posActAudio", audioLoaded && (audioPlayer.isActive() || audioPaused)
                    ? audioPlayer.mediaPlayer.getCurrentPosition() : -1);
            outState.putBoolean("estAudio", audioPaused);
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:onSaveInstanceState", android.util.Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {
            if(appState!=null) {
                Analytics analytics = appState.analytics;
                // Runs on every stop, not only when the activity finishes.
                if (analytics != null) analytics.stop();
            }
        } catch (Exception e) {
            try {
                ErrorLogger.log("Error_GVisor:onStop 1", android.util.Log.getStackTraceString(e));
            } catch (Exception e2) {
                ErrorLogger.log("Error_GVisor:onStop", android.util.Log.getStackTraceString(e2));
            }
        }
    }


    /** schedules the next audio seek bar update */
    public final void scheduleMpUpdate() {
        try {
            // postDelayed schedules a single run of audioUpdater after 100 ms. The video bar uses
            // the same delay.
            audioHandler.postDelayed(audioUpdater, TIEMPO_BARRA_VIDEO);
        } catch (Exception e) {
            ErrorLogger.log("Error_GVisor:Actualiza_SbMP", android.util.Log.getStackTraceString(e));
        }
    }

}
