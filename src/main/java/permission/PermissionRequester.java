/*
 * Tracks and requests five runtime permissions for an Activity, keyed by an int type that doubles
 * as the request code: 0 write storage, 1 camera, 2 record audio, 3 read storage, 4 post
 * notifications. checkAndRequestPermission is the entry point; it calls updatePermissionState,
 * which reads the current grant and, if it is missing, calls requestPermission to ask the system
 * or show a rationale Snackbar. The host must pass the system's answer back through
 * onPermissionResult with the same type so the per-type state fields are updated. Each method
 * except the constructor catches exceptions and reports them to ErrorLogger instead of throwing.
 */
package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import talnelio.CalendarNotes.R;

import app.logging.ErrorLogger;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public final class PermissionRequester {

    /**
     * Used as the Context for inflation, permission checks and requests, so the codes requested
     * here are delivered back to this Activity.
     */
    public final Activity activity;

    /**
     * Holds at most one info dialog: showPermissionInfoDialog dismisses the previous one before
     * creating another, and the button listeners dismiss whichever dialog this field holds at
     * click time.
     */
    public AlertDialog permissionDialog = null;

    /**
     * Code shared by all five state fields: 0 means not checked yet, 1 means checked or answered
     * and not granted, 2 means granted. They start at 0 and change only in updatePermissionState
     * and onPermissionResult.
     */
    public int writeStorageState = 0;
    public int cameraState = 0;
    public int audioState = 0;
    public int readStorageState = 0;
    public int notifyState = 0;

    /**
     * Anchor for every Snackbar. onPermissionResult skips its message when this is null; the other
     * methods pass it straight to Snackbar.make.
     */
    public View rootView = null;
    /**
     * Type of the info dialog last shown, read by its request button when clicked.
     */
    public int dialogType = 0;

    public PermissionRequester(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /**
     * Inflates the info layout, replaces any open dialog, shows it and then sets the message for
     * the type. The close icon only dismisses; the request button dismisses and calls
     * requestPermission, which may show a rationale Snackbar rather than the system prompt.
     */
    public final void showPermissionInfoDialog(int type) {
        final Activity act = activity;
        try {
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.dialog_infousuperm, (ViewGroup) act.findViewById(R.id.DialogInfoUsuNoPermisos));
            ImageView btCerrar = dialogLayout.findViewById(R.id.DialogInfoUsuPerm_IvCerrar);
            TextView tvFrase = dialogLayout.findViewById(R.id.DialogInfoUsuPerm_TvFrasePermiso);
            Button btSolicitarPermiso = dialogLayout.findViewById(R.id.DialogInfoUsuPerm_BtSolicPermi);
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setView(dialogLayout);
            if (permissionDialog != null) {
                permissionDialog.dismiss();
                permissionDialog = null;
            }
            permissionDialog = builder.create();
            // The background is set after create, when the dialog's window exists, and before
            // show, so only the layout's own shape is drawn.
            permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            permissionDialog.show();
            // Types outside 0 to 4 leave the layout's default text. After type 0 sets its text,
            // none of the following branches match, since they test 3, 1, 2 and 4.
            if (type == 0) tvFrase.setText(R.string.GInfo_SolicPerm_Escritura);
            if (type == 3) tvFrase.setText(R.string.GInfo_SolicPerm_Lectura);
            else if (type == 1) tvFrase.setText(R.string.GInfo_SolicPerm_CapImagen);
            else if (type == 2) tvFrase.setText(R.string.GInfo_SolicPerm_CapAudio);
            else if (type == 4) tvFrase.setText(R.string.GInfo_SolicPerm_Notify);
            btCerrar.setOnClickListener(view -> permissionDialog.dismiss());
            // The request button reads this field when clicked, not when the listener is created.
            dialogType = type;
            btSolicitarPermiso.setOnClickListener(view -> {
                permissionDialog.dismiss();
                requestPermission(dialogType);
            });
        } catch (Exception e) {
            ErrorLogger.logError("Error_ML:V_VerifPermisos:DialogInfoUsuPermisos", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows an indefinite Snackbar with the type's explanation; its action calls requestPermission
     * for the same type. Types outside 0 to 4 show nothing.
     */
    public final void showRequestSnackbar(int type) {
        try {
            if (type == 0) {
                Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_Escritura, Snackbar.LENGTH_INDEFINITE);
                bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> requestPermission(0));
                bar.show();
            } else if (type == 3) {
                Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_Lectura, Snackbar.LENGTH_INDEFINITE);
                bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> requestPermission(3));
                bar.show();
            } else if (type == 1) {
                Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_CapImagen, Snackbar.LENGTH_INDEFINITE);
                bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> requestPermission(1));
                bar.show();
            } else if (type == 2) {
                Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_CapAudio, Snackbar.LENGTH_INDEFINITE);
                bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> requestPermission(2));
                bar.show();
            } else if (type == 4) {
                Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_Notify, Snackbar.LENGTH_INDEFINITE);
                bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> requestPermission(4));
                bar.show();
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_ML:V_VerifPermisos:SolicitarPermisos", Log.getStackTraceString(e));
        }
    }

    /**
     * Returns the write storage state code, 0, 1 or 2. The -1 after the catch is only reached if
     * the try throws.
     */
    public final int getWriteState() {
        try {
            return writeStorageState;
        } catch (Exception e) {
            ErrorLogger.logError("Error_ML:V_VerifPermisos:ObtEstPerm", Log.getStackTraceString(e));
        }
        return -1;
    }

    /**
     * Expects the request code the Activity received as type, with its grantResults. Only a
     * one-element array holding PERMISSION_GRANTED sets state 2; an empty array, as after an
     * interrupted request, or any other result sets 1. A short Snackbar then reports the outcome
     * when rootView is present. Types outside 0 to 4 change nothing.
     */
    public final void onPermissionResult(int type, int[] grantResults) {
        try {
            if (type == 0) {
                // Example: PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so {0} gives state
                // 2, while {-1} or {} gives 1.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    writeStorageState = 2;
                    // The state is recorded before this check, so a missing anchor view only
                    // suppresses the message.
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_Si_Escritura, Snackbar.LENGTH_SHORT).show();
                } else {
                    writeStorageState = 1;
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_No_Escritura, Snackbar.LENGTH_SHORT).show();
                }
            } else if (type == 3) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readStorageState = 2;
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_Si_Lectura, Snackbar.LENGTH_SHORT).show();
                } else {
                    readStorageState = 1;
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_No_Lectura, Snackbar.LENGTH_SHORT).show();
                }
            } else if (type == 1) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraState = 2;
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_Si_CapImagen, Snackbar.LENGTH_SHORT).show();
                } else {
                    cameraState = 1;
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_No_CapImagen, Snackbar.LENGTH_SHORT).show();
                }
            } else if (type == 2) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    audioState = 2;
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_Si_CapAudio, Snackbar.LENGTH_SHORT).show();
                } else {
                    audioState = 1;
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_No_CapAudio, Snackbar.LENGTH_SHORT).show();
                }
            } else if (type == 4) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    notifyState = 2;
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_Si_Notify, Snackbar.LENGTH_SHORT).show();
                } else {
                    notifyState = 1;
                    if (rootView == null) return;
                    Snackbar.make(rootView, R.string.GPermCocedido_No_Notify, Snackbar.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_ML:V_VerifPermisos:RequestPermissionsResult", Log.getStackTraceString(e));
        }
    }

    /**
     * The type is also the request code passed to requestPermissions, and it matches the codes
     * onPermissionResult dispatches on. When a rationale should be shown, a bar is shown instead,
     * and its action makes the same request.
     */
    public final void requestPermission(int type) {
        // Held in a final local so the Snackbar action lambdas can capture it.
        final Activity act = activity;
        try {
            if (type == 0) {
                // The rationale check is true after the user declined once without blocking
                // further prompts, and the request then waits for the Snackbar action. When false,
                // as on a first request or after a permanent denial, the system is asked at once
                // and may answer without showing any UI.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    ActivityCompat.requestPermissions(act, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                } else {
                    Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_Escritura, Snackbar.LENGTH_INDEFINITE);
                    // The action calls ActivityCompat.requestPermissions directly, not
                    // requestPermission, so tapping it prompts instead of showing the rationale
                    // bar again.
                    bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> ActivityCompat.requestPermissions(act, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0));
                    bar.show();
                }
            } else if (type == 3) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, "android.permission.READ_EXTERNAL_STORAGE")) {
                    ActivityCompat.requestPermissions(act, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3);
                } else {
                    Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_Lectura, Snackbar.LENGTH_INDEFINITE);
                    bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> ActivityCompat.requestPermissions(act, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3));
                    bar.show();
                }
            } else if (type == 1) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, "android.permission.CAMERA")) {
                    ActivityCompat.requestPermissions(act, new String[]{"android.permission.CAMERA"}, 1);
                } else {
                    Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_CapImagen, Snackbar.LENGTH_INDEFINITE);
                    bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> ActivityCompat.requestPermissions(act, new String[]{"android.permission.CAMERA"}, 1));
                    bar.show();
                }
            } else if (type == 2) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, "android.permission.RECORD_AUDIO")) {
                    ActivityCompat.requestPermissions(act, new String[]{"android.permission.RECORD_AUDIO"}, 2);
                } else {
                    Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_CapAudio, Snackbar.LENGTH_INDEFINITE);
                    bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> ActivityCompat.requestPermissions(act, new String[]{"android.permission.RECORD_AUDIO"}, 2));
                    bar.show();
                }
            } else if (type == 4) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, "android.permission.POST_NOTIFICATIONS")) {
                    ActivityCompat.requestPermissions(act, new String[]{"android.permission.POST_NOTIFICATIONS"}, 4);
                } else {
                    Snackbar bar = Snackbar.make(rootView, R.string.GInfo_SolicPerm_Notify, Snackbar.LENGTH_INDEFINITE);
                    bar.setAction(R.string.DialogInfoUsuPerm_TvSolicPermi, view -> ActivityCompat.requestPermissions(act, new String[]{"android.permission.POST_NOTIFICATIONS"}, 4));
                    bar.show();
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_ML:V_VerifPermisos:SolicitarPermisos", Log.getStackTraceString(e));
        }
    }

    /**
     * Returns the type's state code. From 0 it reads the grant and may request it. From 1 it shows
     * the info dialog, then checks again and may request again. From 2 it returns 2 without
     * another check. Requests finish asynchronously, so 1 means not granted yet rather than
     * finally refused. Unknown types return -1.
     */
    public final int checkAndRequestPermission(int type) {
        try {
            if (type == 0) { // WRITE_EXTERNAL_STORAGE
                if (writeStorageState == 0) {
                    updatePermissionState(type);
                    return writeStorageState;
                } else if (writeStorageState == 1) {
                    // With state 1 the dialog opens, and if the permission is still missing,
                    // updatePermissionState also starts a system prompt or rationale bar in the
                    // same call.
                    showPermissionInfoDialog(0);
                    updatePermissionState(type);
                    return writeStorageState;
                }
                return writeStorageState;
            } else if (type == 3) { // READ_EXTERNAL_STORAGE
                if (readStorageState == 0) {
                    updatePermissionState(type);
                    return readStorageState;
                } else if (readStorageState == 1) {
                    showPermissionInfoDialog(3);
                    updatePermissionState(type);
                    return readStorageState;
                }
                return readStorageState;
            } else if (type == 1) { // CAMERA
                if (cameraState == 0) {
                    updatePermissionState(type);
                    return cameraState;
                } else if (cameraState == 1) {
                    showPermissionInfoDialog(1);
                    updatePermissionState(type);
                    return cameraState;
                }
                return cameraState;
            } else if (type == 2) { // RECORD_AUDIO
                if (audioState == 0) {
                    updatePermissionState(type);
                    return audioState;
                } else if (audioState == 1) {
                    showPermissionInfoDialog(2);
                    updatePermissionState(type);
                    return audioState;
                }
                return audioState;
            } else if (type == 4) { // POST_NOTIFICATIONS
                if (notifyState == 0) {
                    updatePermissionState(type);
                    return notifyState;
                } else if (notifyState == 1) {
                    showPermissionInfoDialog(4);
                    updatePermissionState(type);
                    return notifyState;
                }
                return notifyState;
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_ML:V_VerifPermisos:VerifPermSolic", Log.getStackTraceString(e));
        }
        return -1;
    }

    /**
     * Reads the current grant with checkSelfPermission. If granted, it sets state 2 and returns;
     * otherwise it sets 1 and falls through to requestPermission for the same type. Unknown types
     * return early without a request. The answer arrives later through onPermissionResult.
     */
    public final void updatePermissionState(int type) {
        final Activity act = activity;
        try {
            if (type == 0) {
                if (ContextCompat.checkSelfPermission(act, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    writeStorageState = 2;
                    return;
                } else
                    writeStorageState = 1;
            } else if (type == 3) {
                if (ContextCompat.checkSelfPermission(act, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    readStorageState = 2;
                    return;
                } else
                    readStorageState = 1;
            } else if (type == 1) {
                if (ContextCompat.checkSelfPermission(act, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    cameraState = 2;
                    return;
                } else
                    cameraState = 1;
            } else if (type == 2) {
                if (ContextCompat.checkSelfPermission(act, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    audioState = 2;
                    return;
                } else
                    audioState = 1;
            } else if (type == 4) {
                if (ContextCompat.checkSelfPermission(act, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                    notifyState = 2;
                    return;
                } else
                    notifyState = 1;
            } else {
                return;
            }
            // Reached only for a known type whose permission is missing, because the granted
            // branches and the unknown-type branch return first.
            requestPermission(type);
        } catch (Exception e) {
            ErrorLogger.logError("Error_ML:V_VerifPermisos:VerifPermisos", Log.getStackTraceString(e));
        }
    }
}
