/*
 * Handles item clicks for three popup menus, chosen by actionType. Type 0 is the main menu, which
 * opens one of the activity's dialogs or exits the app. Type 1 starts a system content picker for
 * an image, video or audio file through the matching launcher. Any other type switches microphone
 * capture between manual and automatic. Types 1 and the default both save activity.audioCapture to
 * userConfig under "CaptAudio" after handling the item. Every branch returns true whether or not
 * an item matched, and exceptions are logged.
 */
package ads;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import app.logging.ErrorLogger;
import app.manager.KeyValueSet;

public final class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    // Fields
    // Selects which popup menu this listener serves
    public final int actionType;
    public final CalendarNotes_Activity activity;

    // Constructor
    public PopupMenuClickListener(CalendarNotes_Activity act, int type) {
        this.actionType = type;
        this.activity = act;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (actionType) {
            case 0:
                {
                    activity.getClass();

                    try {
                        // Item ids are compared in turn. An id matching none of them does nothing
                        // but still returns true.
                        if (item.getItemId() == R.id.MOpInfo) {
                            activity.showInfoDialog();
                        } else {
                            if (item.getItemId() == R.id.MOpAyuda) {
                                activity.showHelpDialog();
                            } else {
                                if (item.getItemId() == R.id.MOpConfig) {
                                    activity.showConfigDialog();
                                } else {
                                    if (item.getItemId() == R.id.MOpContraAcceso) {
                                        activity.showAccessDialog();
                                    } else if (item.getItemId() == R.id.MOpImportExport) {
                                        activity.showBackupDialog();
                                    } else if (item.getItemId() == R.id.MOpSalir) {
                                        activity.exitApp();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        String message = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:PopUpBtMenuOp->popup.setOnMenuItemClickListener", message);
                    }

                    return true;
                }
            case 1:
                {
                    activity.getClass();

                    try {
                        Intent intent;
                        if (item.getItemId() == R.id.Opc_InsertImg) {
                            // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the picker to
                            // content that can be opened as a stream through the returned Uri.
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            // launch returns at once. The picked file comes back later through the
                            // callback registered for this launcher, not through this method.
                            activity.imageLauncher.launch(intent);
                        } else {
                            if (item.getItemId() == R.id.Opc_InsertVideo) {
                                intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("video/*");
                                activity.videoLauncher.launch(intent);
                            } else if (item.getItemId() == R.id.Opc_InsertAudio) {
                                intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("audio/*");
                                activity.audioLauncher.launch(intent);
                            }
                        }

                        // This save runs after any item of this menu, including one that matched
                        // nothing, and stores the current audioCapture value as it stands.
                        AppConfigManager currentSettings = CalendarNotes_Activity.appSettings;
                        if (currentSettings != null) {
                            KeyValueSet userConfig = currentSettings.userConfig;
                            if (userConfig != null) {
                                userConfig.setValue("CaptAudio", String.valueOf(activity.audioCapture));
                            }
                        }
                    } catch (Exception e) {
                        String message = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:PopUpBtOpcMicro->popup.setOnMenuItemClickListener", message);
                    }

                    return true;
                }
            default:
                {
                    activity.getClass();

                    try {
                        if (item.getItemId() == R.id.Opc_CaptMicroManual) {
                            AppConfigManager currentSettings = CalendarNotes_Activity.appSettings;
                            // audioCapture is changed only when appSettings and its userConfig
                            // both exist. The icon below is set in either case.
                            if (currentSettings != null && currentSettings.userConfig != null) {
                                activity.audioCapture = 0;
                            }

                            activity.micButton.setImageResource(R.drawable.ico_micro_inactivo);
                        } else if (item.getItemId() == R.id.Opc_CaptMicroAuto) {
                            AppConfigManager currentSettings = CalendarNotes_Activity.appSettings;
                            if (currentSettings != null && currentSettings.userConfig != null) {
                                activity.audioCapture = 1;
                            }

                            activity.micButton.setImageResource(R.drawable.ico_micro_auto_inactivo);
                        }

                        // The mode is saved as text through String.valueOf, so manual is stored as
                        // "0" and automatic as "1". It is written only when appSettings and
                        // userConfig are both non-null.
                        AppConfigManager currentSettings = CalendarNotes_Activity.appSettings;
                        if (currentSettings != null) {
                            KeyValueSet userConfig = currentSettings.userConfig;
                            if (userConfig != null) {
                                userConfig.setValue("CaptAudio", String.valueOf(activity.audioCapture));
                            }
                        }
                    } catch (Exception e) {
                        String message = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:PopUpBtOpcMicro->popup.setOnMenuItemClickListener", message);
                    }

                    return true;
                }
        }
    }
}
