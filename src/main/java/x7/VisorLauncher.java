/*
 * Opens one chosen file in GVisor_Activity. The path is classified with DigitChecker.getMediaType
 * and the one-element file list is stored in static ErrorLogger fields before the check, so those
 * are set even when no activity starts. The viewer is started only for media types 6 to 25, with
 * the path as its sole entry.
 */
package x7;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import talnelio.CalendarNotes.Visor.GVisor_Activity;

import app.logging.ErrorLogger;

import v8.OpenFileListener;

import app.dynamite.DigitChecker;

import ads.EditorViews;

public final class VisorLauncher extends OpenFileListener {
    public final EditorViews adapter;

    public VisorLauncher(EditorViews adapter) {
        this.adapter = adapter;
    }

    @Override
    public void openFile(String path) {
        Activity host = this.adapter.hostActivity;

        try {
            int mediaType = DigitChecker.getMediaType(path);
            String[] filenames = new String[]{path};
            ErrorLogger.hasVisorFiles = true;
            ErrorLogger.visorFiles = filenames;
            Intent intent = new Intent(host, GVisor_Activity.class);
            // Only images (6-11), audio (12-17) and video (18-25) are opened in the viewer
            if ((mediaType >= 6 && mediaType <= 11) || (mediaType >= 12 && mediaType <= 17) || (mediaType >= 18 && mediaType <= 25)) {
                intent.putExtra("Direc", path);
                // Position 0 of a total of 1 matches the one-element filenames array.
                intent.putExtra("posSelec", 0);
                intent.putExtra("nTotalList", 1);
                host.startActivity(intent);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_FragCryptFile:ReEnviarVisorFiles", Log.getStackTraceString(e));
        }
    }
}
