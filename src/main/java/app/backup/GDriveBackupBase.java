package app.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import talnelio.CalendarNotes.R;

import java.io.File;

import x7.BackupFileAdapter;
import ads.GoogleDriveBackupListener;
import gdrive.DriveManager;
import app.logging.ErrorLogger;

/**
 * Base for the Google Drive backup flow: it checks the monthly and weekly folders, creates and
 * uploads the dated file, removes the copy from three days earlier, and runs the dialog that lists
 * and restores backups. Subclasses report progress through onBackupStateChanged.
 */
public abstract class GDriveBackupBase {

    // Interfaz Usuario 1 (opción Backup activo)
    public TextView InfoUsuarioTexto;
    public ImageView InfoBackupImagen;
    public AnimationDrawable AnimacionBackupInfoCargandoLista;
    public ListView listaBackupFicheros;

    // Lista de Ficheros en GDrive de Backups
    public BackupFileAdapter AdaptadorListaBackup;

    // Interfaz Usuario 2 (listaBackups Ficheros)
    public LinearLayout layoutListaBackupFicheros;
    public LinearLayout layoutPantallaRestaurarBackup;
    public TextView InfoBackupActivoTexto;

    // Info Backups
    public Activity actividad = null;
    /**
     * showBackupDialog treats 1 as receiving backups switched on; every other value is handled as
     * off.
     */
    public int modoBackup = 0;                                                  // Modo Actual del Fichero Backup
    public String nomCarpetaBackupMensual = "";                                 // Nombre de la Carpeta de Backup Mensual
    public String nomCarpetaBackupSemanal = "";                                 // Nombre de la Carpeta de Backup Semanal
    public String carpetaDatos = "";                                          // Carpeta de datos que restaura un backup
    public String carpetaBackupMotor = "";                                      // Carpeta local donde se encuentra el fichero backup
    public String nombreArchivoBackup = "";                                     // Nombre base del fichero backup
    public String extensionArchivo = "";                                        // Extensión del fichero backup
    public String nombreArchivoRestaurar = "";                                // Nombre del fichero local al que se descarga el backup a restaurar
    public BackupConnectionCallback conectorDriveBackup = null;                 // Conector con Google Drive
    public boolean FicheroCpSegMensualSubido = false;                           // Indica si el archivo ya se subió en la carpeta backup Mensual
    public boolean FicheroCpSegSemanalSubido = false;                           // Indica si el archivo ya se subió en la carpeta backup Semanal
    public boolean PrimeraFaseBackup_ArchivoCreado = false;
    public boolean copiaSegEncontrada = false;
    public boolean nuevoArchivoBackupCreado = false;                            // Indica si se ha creado el archivo backup

    // Tarea de creación y subida del Backup
    public BackupConnectThread backupMotorTarea = null;

    // Info archivo Backup
    public int diaCrearBackup = 1;                                              // Fecha en la que se debe crear el backup en curso
    /**
     * deleteOldBackups expects months 1 to 12 and days 1 to 31. Day, month and year go into file
     * names without zero padding.
     */
    public int mesCrearBackup = 1;
    public int añoCrearBackup = 2000;

    // Conector con Google Drive para la lista de Backups
    public BackupConnectionCallback conectorDriveLista = null;

    // Interfaz Usuario
    public AlertDialog DialogoBackupMotor = null;                               // Dialogo con el que se visualiza el estado del proceso de Backup

    /**
     * The selected list position, the restore result and these connection flags are all reset
     * together by iniciarListaBackup.
     */
    public int indiceBackupSeleccionado = 0;
    public boolean ConexCorrectaDriveLista_parte1 = false;
    public boolean ConexCorrectaDriveLista_parte2 = false;
    public boolean AdaptadorListaBackup_Iniciado = false;
    public int resultadoRestauracion = 0;
    public BackupConnectThread tareaListaBackup = null;
    public Handler HandlerListaBackup = null;
    // Numero de intentos para conectar con GDrive
    public int contadorConexionesIntentadas = 0;

    // Handler Runnable
    public final worker.RestoreResultTask retrasarProcesandoEntradasUsuario = new worker.RestoreResultTask(28, this);

    /**
     * Fixed for every instance and passed to the list connector.
     */
    public final String TAG;


    public GDriveBackupBase(Activity act) {
        actividad = act;
        TAG = "AppCN_GDrive";
    }

    /**
     * Moves one step per call. The monthly folder comes first, and the weekly folder is only
     * looked at once the monthly flag is set. If a step fails, its flag stays false so a later
     * call retries it.
     */
    public static void verificarSubirUltimoBackup(GDriveBackupBase gestor) {
        try {
            if (!gestor.FicheroCpSegMensualSubido) {
                // -4 is the only status that creates the folder. Other negative values change
                // nothing and are retried on the next call.
                int estadoObteccionCarpetaBackup_Mensual = gestor.conectorDriveBackup.checkFolderExists(gestor.nomCarpetaBackupMensual);
                if (estadoObteccionCarpetaBackup_Mensual >= 0) {
                    if (gestor.conectorDriveBackup.isRequestPending())
                        gestor.FicheroCpSegMensualSubido = true;
                } else if (estadoObteccionCarpetaBackup_Mensual == -4)
                    gestor.conectorDriveBackup.createFolderIfMissing(gestor.nomCarpetaBackupMensual);
            } else if (!gestor.FicheroCpSegSemanalSubido) {
                int estadoObteccionCarpetaBackup_Semanal = gestor.conectorDriveBackup.checkFolderExists(gestor.nomCarpetaBackupSemanal);
                if (estadoObteccionCarpetaBackup_Semanal >= 0) {
                    if (gestor.conectorDriveBackup.isRequestPending())
                        gestor.FicheroCpSegSemanalSubido = true;
                } else if (estadoObteccionCarpetaBackup_Semanal == -4)
                    gestor.conectorDriveBackup.createFolderIfMissing(gestor.nomCarpetaBackupSemanal);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:VerifDircBackup_CrearSubirBackup", Log.getStackTraceString(e));

        }
    }

    /**
     * Phase 1 of an upload. If the dated file is not on Drive yet, an empty entry is created. If
     * it is already there, phase 2 uploads the local file. Any failure closes the connection.
     */
    public static void PrepararSubirNuevoBackup(GDriveBackupBase gestor) {
        try {
            // Fase1: Crear archivo Backup
            gestor.nuevoArchivoBackupCreado = false;
            // The flag is cleared just before this call and read straight after it. Only a
            // subclass that creates the local file and sets nuevoArchivoBackupCreado inside this
            // call lets the upload go ahead.
            gestor.onBackupStateChanged(1);

            // Si la creación del fichero se realizó correctamente, comenzar a subir la copia de seguridad a GDrive. Si ha ocurrido algún error al crear el fichero, cerrar el gestor
            if (gestor.nuevoArchivoBackupCreado) {
                // Month 3 and day 5 give "<base><year>-3-5<ext>". subirFicheroBackup and
                // deleteOldBackups must build names the same way or they will not match.
                if (gestor.conectorDriveBackup.checkFileExists(gestor.nombreArchivoBackup + gestor.añoCrearBackup + "-" + gestor.mesCrearBackup + "-" + gestor.diaCrearBackup + gestor.extensionArchivo) == -4) {
                    DriveManager conector = gestor.conectorDriveBackup;
                    String nombreArchivo = gestor.nombreArchivoBackup + gestor.añoCrearBackup + "-" + gestor.mesCrearBackup + "-" + gestor.diaCrearBackup + gestor.extensionArchivo;
                    try {
                        // Crear el archivo backup en GDrive
                        if (!conector.requestPending && conector.listener != null && conector.connected && conector.checkFileExists(nombreArchivo) == -4) {
                            conector.requestPending = conector.listener.createFile(nombreArchivo, conector.currentFolderId);
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError("Error_GestGDrive:CrearNuevoArc_GDrive", Log.getStackTraceString(e));
                    }
                } else {
                    // Fase2: Subir archivo creado a GDrive
                    gestor.PrimeraFaseBackup_ArchivoCreado = true;
                    // Reached only when the remote entry already exists.
                    gestor.subirFicheroBackup();
                }
            } else
                gestor.closeDriveConnection();
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:Fase1_GenerarFileCpSeg_GDrive", Log.getStackTraceString(e));

            gestor.closeDriveConnection();
        }
    }

    public final void subirFicheroBackup() {
        try {
            // The local copy must sit in carpetaBackupMotor under exactly the same name as the
            // Drive entry.
            File ArchivoCopiaSeguridad = new File(carpetaBackupMotor + "/" + this.nombreArchivoBackup + añoCrearBackup + "-" + mesCrearBackup + "-" + diaCrearBackup + extensionArchivo);
            // If there is no local file there is nothing to upload, so the session is closed.
            if (ArchivoCopiaSeguridad.exists()) {
                DriveManager conector = this.conectorDriveBackup;
                String nombreArchivo = nombreArchivoBackup + añoCrearBackup + "-" + mesCrearBackup + "-" + diaCrearBackup + extensionArchivo;
                try {
                    int indiceArchivo = conector.checkFileExists(nombreArchivo);
                    if (indiceArchivo >= 0) {
                        conector.overwriteFile(indiceArchivo, nombreArchivo, ArchivoCopiaSeguridad);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestGDrive:SobrescribirArc_GDrive", Log.getStackTraceString(e));
                }
            } else {
                closeDriveConnection();
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:Fase2_SubirCpSeg_GDrive", Log.getStackTraceString(e));

            closeDriveConnection();
        }
    }


    /**
     * Builds and shows the Drive backup dialog. Mode 1 turns the switch on and starts loading the
     * list; any other mode shows the inactive hint text instead.
     */
    public final void showBackupDialog(int modo) {
        try {
            modoBackup = modo;
            // Capturar Layout/View
            /////////////////////////////////////////////////
            LayoutInflater inflater = (LayoutInflater) actividad.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout_dialogo_gestbackup = inflater.inflate(R.layout.dialog_gestbackup_gdrive, actividad.findViewById(R.id.DialogBackup));

            // Interfaz Usuario: Referencia a las variables de la interfaz
            ///////////////////////////////////////////////////////////////
            layoutListaBackupFicheros = layout_dialogo_gestbackup.findViewById(R.id.DialogBackup_InfoListaBackup);           // Información antes de obtener el listado de los archivos Backups guardados en la carpeta de GDrive
            layoutPantallaRestaurarBackup = layout_dialogo_gestbackup.findViewById(R.id.DialogBackup_PantRestaurarBackup);
            ImageView BtCerrarDialogo = layout_dialogo_gestbackup.findViewById(R.id.BtIV_DialogCerrar);                           // Botón que permite cerrar el dialogo
            InfoBackupActivoTexto = layout_dialogo_gestbackup.findViewById(R.id.DialogBackup_TextoActBackup);           // Texto informativo antes de activar el recibir Backup
            InfoUsuarioTexto = layout_dialogo_gestbackup.findViewById(R.id.DialogBackup_TextoInfoUsu);               // Texto que informa sobre el estado de la restauración backup Activo
            LinearLayout BtSubirBakupAhoraGDrive = layout_dialogo_gestbackup.findViewById(R.id.DialogBackup_BtSubirBakupAhoraGDrive);

            SwitchCompat BtActivarRecibirBackupGDrive;                                            // Botón que permite activar o no la recepción de Backups

            // Configuración por defecto del Interruptor ON/OFF
            try {
                BtActivarRecibirBackupGDrive = layout_dialogo_gestbackup.findViewById(R.id.SwBt_Backup);                      // Activar o no el recibir el Backup

                // modoBackup is stored first because the switch state and BackupSwitchListener
                // both depend on it.
                if (modoBackup == 1) {
                    // Si está activo
                    BtActivarRecibirBackupGDrive.setChecked(true);
                    BtActivarRecibirBackupGDrive.setText(R.string.GTvActivo);
                    InfoBackupActivoTexto.setVisibility(View.GONE);
                    layoutListaBackupFicheros.setVisibility(View.VISIBLE);
                    InfoUsuarioTexto.setText(actividad.getString(R.string.GTextVacio));
                    iniciarListaBackup();
                } else {
                    // Si está en off
                    BtActivarRecibirBackupGDrive.setChecked(false);
                    BtActivarRecibirBackupGDrive.setText(R.string.GTvInactivo);
                    InfoBackupActivoTexto.setVisibility(View.VISIBLE);
                    layoutListaBackupFicheros.setVisibility(View.GONE);
                }

                // The concrete subclass must implement GoogleDriveBackupListener. Otherwise this
                // cast throws and the switch gets no listener.
                BtActivarRecibirBackupGDrive.setOnCheckedChangeListener(new BackupSwitchListener((GoogleDriveBackupListener) this, BtActivarRecibirBackupGDrive));
            } catch (Exception e) {
                ErrorLogger.logError("Error_GestorBackup_GDrive:DialogUsuActivaRestaurarBackup_GDrive->SwitchCompat", Log.getStackTraceString(e));
            }

            ImageView listaArchivosBackup_Imagen = layout_dialogo_gestbackup.findViewById(R.id.DialogBackup_ImgInfoUsu);            // Muestra una imagen animada mientras se carga la lista de Backups
            InfoBackupImagen = listaArchivosBackup_Imagen;
            listaArchivosBackup_Imagen.setImageResource(R.drawable.ani_cargandolista_backup);
            // R.drawable.ani_cargandolista_backup must be an animation drawable, or this cast
            // fails and the rest of the dialog setup is skipped.
            AnimacionBackupInfoCargandoLista = (AnimationDrawable) InfoBackupImagen.getDrawable();
            listaBackupFicheros = layout_dialogo_gestbackup.findViewById(R.id.DialogBackup_Lista);      // Listado de Backups guardado en Google Drive
            Button botonCancelar = layout_dialogo_gestbackup.findViewById(R.id.DialogBackup_BtBackupCancel);
            Button botonAceptar = layout_dialogo_gestbackup.findViewById(R.id.DialogBackup_BtBackupAcept);

            // Crear dialog para ventana Restaurar backupMotor desde Google Drive
            ///////////////////////////////////////////////////////////////
            AlertDialog.Builder AlertDialogoGestBackup_GoogleDrive = new AlertDialog.Builder(actividad);

            // Crear el dialogo con la configuración realizada
            AlertDialogoGestBackup_GoogleDrive.setView(layout_dialogo_gestbackup);
            // A dialog left from an earlier call is dismissed first, so only one backup dialog is
            // ever shown.
            if (DialogoBackupMotor != null) {
                DialogoBackupMotor.dismiss();
                DialogoBackupMotor = null;
            }
            DialogoBackupMotor = AlertDialogoGestBackup_GoogleDrive.create();

            Window ventanaGestBackup = DialogoBackupMotor.getWindow();
            // A transparent window lets the layout's own background and rounded shape show instead
            // of the default dialog frame.
            ventanaGestBackup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogoBackupMotor.show();
            // Action codes for BackupDialogClickListener: 0 is the close icon, 1 is Cancel, 2 is
            // Accept, 3 is "upload now".
            BtCerrarDialogo.setOnClickListener(new BackupDialogClickListener((GoogleDriveBackupListener) this, 0));
            botonCancelar.setOnClickListener(new BackupDialogClickListener((GoogleDriveBackupListener) this, 1));
            botonAceptar.setOnClickListener(new BackupDialogClickListener((GoogleDriveBackupListener) this, 2));
            BtSubirBakupAhoraGDrive.setOnClickListener(new BackupDialogClickListener((GoogleDriveBackupListener) this, 3));
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:DialogUsuActivaRestaurarBackup_GDrive", Log.getStackTraceString(e));
        }
    }

    /**
     * Removes the Drive backup dated three days before the current one, then always closes the
     * connection, even when the delete fails.
     */
    public final void deleteOldBackups() {
        try {
            // Se borra el backup de tres días antes de la fecha del backup actual
            int dia = this.diaCrearBackup;
            int diaAnt;
            int mes;
            int anio;

            // Days 1 to 3 roll back into the previous month. For example, January 2 gives December
            // 30 of the previous year, and May 1 gives April 28.
            if (dia >= 1 && dia <= 3) {
                // La fecha a borrar cae en el mes anterior
                int mesActual = this.mesCrearBackup;
                diaAnt = 31;
                if (mesActual == 1) {
                    // Si el mes es 1 el mes anterior es diciembre del año anterior
                    mes = 12;
                    anio = this.añoCrearBackup - 1;
                    if (dia == 1)
                        diaAnt = 29;
                    else if (dia == 2)
                        diaAnt = 30;
                } else {
                    mes = mesActual - 1;
                    anio = this.añoCrearBackup;
                    // Here the previous month is February, always taken as 28 days, so March 1
                    // gives February 26 in every year.
                    if (mesActual == 3) {
                        // Febrero se toma con 28 días
                        if (dia == 1)
                            diaAnt = 26;
                        else if (dia == 2)
                            diaAnt = 27;
                        else
                            diaAnt = 28;
                    } else if (mesActual == 2 || mesActual == 4 || mesActual == 6 || mesActual == 8 || mesActual == 9 || mesActual == 11) {
                        // El mes anterior tiene 31 días
                        if (dia == 1)
                            diaAnt = 29;
                        else if (dia == 2)
                            diaAnt = 30;
                    } else {
                        // El mes anterior tiene 30 días
                        if (dia == 1)
                            diaAnt = 28;
                        else if (dia == 2)
                            diaAnt = 29;
                        else
                            diaAnt = 30;
                    }
                }
            } else {
                // Restamos tres días dentro del mismo mes
                diaAnt = dia - 3;
                mes = this.mesCrearBackup;
                anio = this.añoCrearBackup;
            }

            // A backup dated on the 1st is never deleted here. For example, day 4 works out to day
            // 1 and the delete is skipped.
            if (diaAnt != 1) {
                String nombreBackParaBorrarGDrive = nombreArchivoBackup + anio + "-" + mes + "-" + diaAnt + extensionArchivo;
                this.conectorDriveBackup.deleteEntry(nombreBackParaBorrarGDrive);
            }
            // Closing here ends the whole create, upload and clean-up cycle.
            closeDriveConnection();
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:ElimBackupAnt_GDrive", Log.getStackTraceString(e));

            closeDriveConnection();
        }
    }

    /**
     * Fields are set to null after being released, so calling this again does not destroy anything
     * twice. The state change to -1 is still sent on every call.
     */
    public final void closeDriveConnection() {
        try {
            if (conectorDriveBackup != null) {
                conectorDriveBackup.destroy();
                conectorDriveBackup = null;
            }
            if (backupMotorTarea != null) {
                backupMotorTarea.interrupt();
                backupMotorTarea = null;
            }
            // -1 tells the subclass the backup session is over.
            onBackupStateChanged(-1);
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:FinConexGDrive_ProcCrearSubirBackup", Log.getStackTraceString(e));
        }
    }

    public abstract void onBackupStateChanged(int newState);

    /**
     * Releases only the list connection. Unlike closeDriveConnection, it sends no state change.
     */
    public final void closeListConnection() {
        try {
            if (conectorDriveLista != null) {
                conectorDriveLista.destroy();
                conectorDriveLista = null;
            }
            if (tareaListaBackup != null) {
                tareaListaBackup.interrupt();
                tareaListaBackup = null;
            }
            if (HandlerListaBackup != null)
                HandlerListaBackup = null;
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:FinConexGDrive_ProcListBackup", Log.getStackTraceString(e));
        }
    }

    /**
     * Binds the entries of the listed backup folder to the list and shows the list in place of the
     * loading animation. It needs listaBackupFicheros from showBackupDialog.
     */
    public final void initBackupList() {
        try {
            // Inicializar Adaptador de la lista de Backups
            AdaptadorListaBackup = new BackupFileAdapter(0, actividad, conectorDriveLista.listener.entries);
            // Asignar adaptador a la lista
            listaBackupFicheros.setAdapter(AdaptadorListaBackup);
            listaBackupFicheros.setOnItemClickListener(new BackupItemClickListener(0, this));
            AdaptadorListaBackup_Iniciado = true;
            detenerAnimacionInterfazBackupLista();
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:IniAdapListView_BackupGDrive", Log.getStackTraceString(e));
        }
    }


    /**
     * Counters and flags are reset before the connector is created, so reopening the dialog starts
     * a fresh retry cycle.
     */
    public final void iniciarListaBackup() {
        try {
            indiceBackupSeleccionado = 0;
            resultadoRestauracion = 0;
            contadorConexionesIntentadas = 0;
            ConexCorrectaDriveLista_parte1 = false;
            ConexCorrectaDriveLista_parte2 = false;
            AdaptadorListaBackup_Iniciado = false;
            conectorDriveLista = new BackupConnectionCallback(this, actividad, TAG, 2);
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:IniConexGDrive_GestListRestaurarBackup", Log.getStackTraceString(e));
        }
    }

    /**
     * Hides the loading image and shows the list. showBackupDialog must have run first; otherwise
     * the null views only cause a logged error.
     */
    public final void detenerAnimacionInterfazBackupLista() {
        try {
            AnimacionBackupInfoCargandoLista.stop();
            InfoBackupImagen.setVisibility(View.GONE);
            listaBackupFicheros.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:Detener_AnimaInterfaz_ActListBackup", Log.getStackTraceString(e));

        }
    }


    /**
     * The reverse of detenerAnimacionInterfazBackupLista: shows the animated image and hides the
     * list while it loads.
     */
    public final void iniciarAnimacionInterfazBackupLista() {
        try {
            InfoBackupImagen.setVisibility(View.VISIBLE);
            listaBackupFicheros.setVisibility(View.GONE);
            AnimacionBackupInfoCargandoLista.start();
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:Iniciar_AnimaInterfaz_ActListBackup", Log.getStackTraceString(e));
        }
    }
}
