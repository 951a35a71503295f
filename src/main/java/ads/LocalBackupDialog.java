/*
 * Keeps the views and state of the local backup dialog and moves results from background work to
 * the main thread. showBackupDialog inflates the layout into the view fields and gives each button
 * a BackupLocalClickListener told apart by an int code. loadBackupFiles then lists matching backup
 * files found in three folders. startBackupThread runs a LocalBackupWorkerThread. handleMotorEvent
 * and notifyCopyDone put their results into restoreResult or copySaved before posting the matching
 * BackupUiUpdater to a main-looper Handler made on first use.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import filelist.StringList;

import androidx.appcompat.app.AlertDialog;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import java.io.File;

import scan.FileScanner;

import app.logging.ErrorLogger;

import x7.BackupFileAdapter;

import app.backup.BackupItemClickListener;
import app.backup.BackupLocalClickListener;
import app.backup.BackupUiUpdater;
import app.backup.LocalBackupWorkerThread;

public final class LocalBackupDialog {

    public final CalendarNotes_Activity calendarActivity;
    /**
     * Replaced on each showBackupDialog call, which dismisses the earlier dialog first.
     */
    public Dialog dialog;
    public ListView folderListView;
    public LinearLayout cpSegAhoraLayout, restoreLayout, overwriteLayout;
    public Button cpSegAhoraButton;
    /**
     * Full paths of matching backups, rebuilt by each loadBackupFiles call in folder order:
     * Documents/folderName, then Download, then bluetooth.
     */
    public StringList fileList;
    public ImageView bluetoothButton, shareButton, downloadButton;
    public TextView infoCpSegAhoraText, infoUserFolderText;
    /**
     * Only the last started worker is kept; starting a new one interrupts this one.
     */
    public Thread workerThread;
    /**
     * filePrefix must end with the underscore and fileSuffix must start with the dot, since
     * loadBackupFiles compares them with cuts made that way. folderName is a subfolder of the
     * public Documents folder.
     */
    public String filePrefix, fileSuffix, folderName;
    public boolean backupAvailable = false;
    /**
     * Path of the file that event 4 of handleMotorEvent restores from.
     */
    public String backupPath = "";
    /**
     * restoreResult and copySaved are written on the calling thread just before their runnable is
     * posted, so the runnable reads the new value.
     */
    public int restoreResult = 0;
    public boolean copySaved = false;
    public int selectedIndex = 0;
    /**
     * Null until the first post. Each method that posts creates it on the main looper, so it can
     * be made from any thread.
     */
    public Handler handler = null;
    public final Activity context;



    /**
     * Each runnable is told apart only by its int code. refreshFileList posts code 0,
     * notifyCopyDone posts 2, and a finished restore in handleMotorEvent posts 3.
     */
    public final BackupUiUpdater  refreshRunnable=new BackupUiUpdater(this,0);
    public final BackupUiUpdater askOverwriteRunnable=new BackupUiUpdater(this,1);
    public final BackupUiUpdater copyDoneRunnable=new BackupUiUpdater(this,2);
    public final BackupUiUpdater restoreDoneRunnable=new BackupUiUpdater(this,3);

    /**
     * Only the two references are set here; the view fields stay null until showBackupDialog.
     */
    public LocalBackupDialog(CalendarNotes_Activity calActivity, Activity context){
        calendarActivity = calActivity;
        this.context = context;
    }

    /**
     * Each folder is scanned in its own try, so an error in one still lets the others be listed. A
     * name qualifies when the text up to and including its first underscore equals filePrefix and
     * the text from its last dot equals fileSuffix.
     */
    public static void loadBackupFiles(final LocalBackupDialog backup) {
        try {
            File targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + backup.folderName);
            // The Documents subfolder is created when it is missing.
            if (!targetDir.isDirectory()) {
                targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + backup.folderName);
                targetDir.mkdirs();
            }
            // A fresh list is built on each call, so files removed since the last call drop out of
            // the view.
            backup.fileList = new StringList(10, 1);
            try {
                StringList pathList = new StringList(10, 1);
                targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + backup.folderName);
                pathList = FileScanner.listFiles(targetDir);
                for (int i = 0; i < pathList.size(); i++) {
                    String path = pathList.get(i);
                    String fileName = path.substring(pathList.get(i).lastIndexOf('/') + 1);
                    int startPos = fileName.indexOf('_');
                    int endPos = fileName.lastIndexOf('.');
                    // The underscore must come before the last dot. Notes.bak has no underscore
                    // and x.y_z has it after the dot, so both are skipped.
                    if (startPos != -1 && endPos != -1 && startPos < endPos) {
                        // For Notes_1.bak this gives Notes_ and .bak.
                        String filePrefix = fileName.substring(0, startPos + 1);
                        String fileSuffix = fileName.substring(endPos);
                        if (filePrefix.equals(backup.filePrefix) && fileSuffix.equals(backup.fileSuffix)) {
                            backup.fileList.add(pathList.get(i));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError("Error_GestBackup_Local:IniciarListView_Direc 1", Log.getStackTraceString(e));
            }
            try {
                StringList pathList = new StringList(10, 1);
                targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
                pathList = FileScanner.listFiles(targetDir);
                for (int i = 0; i < pathList.size(); i++) {
                    String path = pathList.get(i);
                    String fileName = path.substring(pathList.get(i).lastIndexOf('/') + 1);
                    int startPos = fileName.indexOf('_');
                    int endPos = fileName.lastIndexOf('.');
                    if (startPos != -1 && endPos != -1 && startPos < endPos) {
                        String filePrefix = fileName.substring(0, startPos + 1);
                        String fileSuffix = fileName.substring(endPos);
                        if (filePrefix.equals(backup.filePrefix) && fileSuffix.equals(backup.fileSuffix)) {
                            backup.fileList.add(pathList.get(i));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError("Error_GestBackup_Local:IniciarListView_Direc 2", Log.getStackTraceString(e));
            }
            try {
                StringList pathList = new StringList(10, 1);
                // The bluetooth folder under the external storage root is read with File.listFiles
                // instead of FileScanner.
                targetDir = new File(Environment.getExternalStorageDirectory() + "/bluetooth");
                ErrorLogger.trace();
                pathList = new StringList();
                // Listado directo de la carpeta bluetooth
                try {
                    File[] files = targetDir.listFiles();
                    // listFiles returns null when the folder is missing or unreadable, which
                    // leaves the list empty.
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            pathList.add(files[i].getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_MyLibNavega_ListaCoA:listarDirec", Log.getStackTraceString(e));
                }
                for (int i = 0; i < pathList.size(); i++) {
                    String path = pathList.get(i);
                    String fileName = path.substring(pathList.get(i).lastIndexOf('/') + 1);
                    int startPos = fileName.indexOf('_');
                    int endPos = fileName.lastIndexOf('.');
                    if (startPos != -1 && endPos != -1 && startPos < endPos) {
                        String filePrefix = fileName.substring(0, startPos + 1);
                        String fileSuffix = fileName.substring(endPos);
                        if (filePrefix.equals(backup.filePrefix) && fileSuffix.equals(backup.fileSuffix)) {
                            backup.fileList.add(pathList.get(i));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError("Error_GestBackup_Local:IniciarListView_Direc 3", Log.getStackTraceString(e));
            }
            // If this runs before showBackupDialog, the view fields are null; the resulting
            // NullPointerException is caught below and logged.
            Activity activity=backup.context;
            try {
                // With no match, no adapter is set and the not-found text is shown instead.
                if (backup.fileList.size() > 0) {
                    BackupFileAdapter lva = new BackupFileAdapter(1, activity, backup.fileList);
                    backup.folderListView.setAdapter(lva);
                    backup.folderListView.setOnItemClickListener(new BackupItemClickListener(1, backup));
                } else {
                    backup.infoUserFolderText.setVisibility(View.VISIBLE);
                    // The text comes from a string resource, so it follows the app's locale.
                    backup.infoUserFolderText.setText(activity.getString(R.string.DialogBackup_TvCpSegNoSeEncontro));
                }
            } catch (Exception e) {
                ErrorLogger.logError("Error_GestBackup_Local:IniciarListView_Direc", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestBackup_Local:IniciarListView_Direc", Log.getStackTraceString(e));
        }
    }

    /**
     * Each call builds a new view tree, so the view fields always point at the newest dialog.
     */
    public final void showBackupDialog() {
        try {
            Activity activity = this.context;
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = layoutInflater.inflate(R.layout.dialog_gestbackup_local, activity.findViewById(R.id.DialogBackup));

            ImageView closeDialog = dialogLayout.findViewById(R.id.BtIV_DialogCerrar);
            Button acceptButton;
            cpSegAhoraLayout = dialogLayout.findViewById(R.id.DialogGestBackupLocal_LLCpSegAhora);
            restoreLayout = dialogLayout.findViewById(R.id.DialogGestBackupLocal_PantRestaurarBackupBlueDown);
            overwriteLayout = dialogLayout.findViewById(R.id.DialogGestBackupLocal_PantSobrescribirBackUpDown);
            cpSegAhoraButton = dialogLayout.findViewById(R.id.DialogGestBackupLocal_BtCpSegAhora);
            bluetoothButton = dialogLayout.findViewById(R.id.DialogGestBackupLocal_BtEnviarBackupxBluetooth);
            shareButton = dialogLayout.findViewById(R.id.DialogGestBackupLocal_BtEnviarBackupxCompartir);
            downloadButton = dialogLayout.findViewById(R.id.DialogGestBackupLocal_BtEnviarBackupxCaptDownload);
            infoCpSegAhoraText = dialogLayout.findViewById(R.id.DialogGestBackupLocal_TextoInfoCpSegAhora);
            Button cancelButton = dialogLayout.findViewById(R.id.DialogGestBackupLocal_BtBackupCancelBlueDown);
            acceptButton = dialogLayout.findViewById(R.id.DialogGestBackupLocal_BtBackupAceptBlueDown);

            // Codes 0 to 8 tell the listeners apart: 0 close, 1 cpSegAhoraButton, 2
            // bluetoothButton, 3 shareButton and 4 downloadButton. 5 and 6 are the cancel and
            // accept buttons, and 7 and 8 are those of the overwrite panel.
            closeDialog.setOnClickListener(new BackupLocalClickListener(this, 0));
            cpSegAhoraButton.setOnClickListener(new BackupLocalClickListener(this, 1));
            bluetoothButton.setOnClickListener(new BackupLocalClickListener(this, 2));
            shareButton.setOnClickListener(new BackupLocalClickListener(this, 3));
            downloadButton.setOnClickListener(new BackupLocalClickListener(this, 4));
            cancelButton.setOnClickListener(new BackupLocalClickListener(this, 5));
            acceptButton.setOnClickListener(new BackupLocalClickListener(this, 6));
            infoUserFolderText = dialogLayout.findViewById(R.id.DialogGestBackupLocal_TextoInfoUsuCarpBlueDown);
            folderListView = dialogLayout.findViewById(R.id.DialogGestBackupLocal_ListaCarpBlueDown);

            Button acceptOverwriteButton = dialogLayout.findViewById(R.id.DialogGestBackupLocal_BtSobrescribirBackupAceptDown);
            Button cancelOverwriteButton = dialogLayout.findViewById(R.id.DialogGestBackupLocal_BtSobrescribirBackupCancelarDown);
            cancelOverwriteButton.setOnClickListener(new BackupLocalClickListener(this, 7));
            acceptOverwriteButton.setOnClickListener(new BackupLocalClickListener(this, 8));

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            // Dismissing the earlier dialog keeps repeated calls from stacking windows.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = builder.create();
            // A transparent ColorDrawable lets only the layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestBackup_Local:DialogBackupLocal", Log.getStackTraceString(e));
        }
    }

    /**
     * Event 1 sets backupAvailable only when the permission check returns 2 and never clears it.
     * Event 2 passes seguridad through to generateLocalBackup. Event 4 restores from backupPath. Any
     * other value does nothing.
     */
    public final void handleMotorEvent(int what, int seguridad) {
        try {
            if (what == 1) {
                // A null permissionRequester, or any result other than 2, leaves backupAvailable
                // as it was.
                if (calendarActivity.permissionRequester != null && calendarActivity.permissionRequester.checkAndRequestPermission(0) == 2) {
                    backupAvailable = true;
                }
            } else if (what == 2) {
                CalendarNotes_Activity.generateLocalBackup(calendarActivity, seguridad);
            } else if (what == 3) {
                // Event 3 overwrites the local backup.
                CalendarNotes_Activity.overwriteLocalBackup(calendarActivity);
            } else if (what == 4) {
                // The restore runs on the calling thread; only the report moves to the main
                // thread.
                int resultCode = CalendarNotes_Activity.restoreFromFile(calendarActivity, CalendarNotes_Activity.appSettings.externalConfigPath, backupPath);
                try {
                    // restoreResult is set before the post so restoreDoneRunnable, code 3, reads
                    // this call's result.
                    restoreResult = resultCode;
                    if (handler == null) {
                        // Using getMainLooper lets this Handler be made from a worker thread.
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.post(restoreDoneRunnable);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:InfoRestauracionCompletadaLocal", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:IniMotorBackup_Local->motorGestBackup_Local", Log.getStackTraceString(e));
        }
    }

    public final void startBackupThread(int seguridad) {
        try {
            // the shown note is kept first, as a pause keeps it, so that the backup holds it
            calendarActivity.checkUnsavedChanges(0);
            // interrupt only asks the earlier worker to stop and does not wait for it, so the new
            // one starts at once.
            if (workerThread != null) {
                workerThread.interrupt();
            }
            (workerThread = new LocalBackupWorkerThread(this,seguridad)).start();
        } catch (Exception e) {
            // Failures here go only to logSilentError, which receives no details.
            Log.getStackTraceString(e);
            ErrorLogger.logSilentError();
        }
    }

    /**
     * Sends the newest listed backup: 1 by Bluetooth, 2 through the share sheet, 3 copied to
     * Download (reported through notifyCopyDone).
     */
    public final void exportBackup(int kind) {
        calendarActivity.exportBackup(kind);
    }

    /**
     * Usable from any thread: the flag is set here, and copyDoneRunnable shows it on the main
     * thread.
     */
    public final void notifyCopyDone(boolean result) {
        try {
            copySaved = result;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(copyDoneRunnable);
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestBackup_Local:InfoRestauracionCompletadaLocal", Log.getStackTraceString(e));
        }
    }

    /**
     * Usable from any thread; the work itself happens in refreshRunnable on the main thread.
     */
    public final void refreshFileList() {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(refreshRunnable);
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestBackup_Local:RefrescarListFileCpSegRestaurar", Log.getStackTraceString(e));
        }
    }
}
