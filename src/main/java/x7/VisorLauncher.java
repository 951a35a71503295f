package x7;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import talnelio.CalendarNotes.Visor.GVisor_Activity;

import app.logging.ErrorLogger;

import v8.OpenFileListener;

import app.dynamite.DigitChecker;

import ads.EditorViews;

/**
 * Opens one file in GVisor_Activity as a one-item list.
 */
public final class VisorLauncher extends OpenFileListener {
    public final EditorViews adapter;

    public VisorLauncher(EditorViews adapter) {
        this.adapter = adapter;
    }

    @Override
    public void openFile(String path) {
        Activity host = this.adapter.hostActivity;

        try {
            int n_TypeMedia = DigitChecker.getMediaType(path);
            Intent frm;
            
            String[] filenames = new String[]{path};
            // The static visor file list is replaced before the media type check, so it changes
            // even when the type is not viewable and no activity starts.
            ErrorLogger.hasVisorFiles = true;
            ErrorLogger.visorFiles = filenames;
            frm = new Intent(host, GVisor_Activity.class);
            // Only images (6-11), audio (12-17) and video (18-25) are opened in the viewer
            if ((n_TypeMedia >= 6 && n_TypeMedia <= 11) || (n_TypeMedia >= 12 && n_TypeMedia <= 17) || (n_TypeMedia >= 18 && n_TypeMedia <= 25)) {
                frm.putExtra("Direc", path);
                // Position 0 of a total of 1 matches the one-element filenames array.
                frm.putExtra("posSelec", 0);
                frm.putExtra("nTotalList", 1);
                host.startActivity(frm);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_FragCryptFile:ReEnviarVisorFiles", Log.getStackTraceString(e));
        }
    }
}
