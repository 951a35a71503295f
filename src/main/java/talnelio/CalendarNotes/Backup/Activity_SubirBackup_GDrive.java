/*
 * Packs the app's external data folder into a dated .bup archive under .CpSeg, joins it with a
 * bundled icon through BackupImage, and feeds the result to a Google Drive backup engine. onCreate
 * takes a partial wake lock, loads the layout and sets generateBackup or freshStart. onStart hands
 * a BackupUiRunnable with step 0 to a worker thread. The static helpers take the activity as host
 * and read its session, so initBackupProcess must assign session before initBackupEngine or
 * buildIconBackup use it. The engine's sign-in result arrives through onActivityResult, and
 * onDestroy closes its connections and releases the wake lock.
 */
package talnelio.CalendarNotes.Backup;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.widget.TextView;

import app.archive.ArchiveWriter;
import app.backup.BackupConnectThread;
import app.backup.BackupMotorListener;
import app.backup.BackupUiRunnable;
import app.backup.GDriveBackupBase;
import app.dynamite.DigitChecker;
import app.manager.AppManager;

import image.BackupImage;

import ads.AppSettings;

import app.manager.KeyValueSet;
import base.BaseActivity;

import filelist.FileList;
import files.FileUtil;

import talnelio.CalendarNotes.R;

import gdrive.BaseGDrive;
import gdrive.DriveManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.logging.ErrorLogger;

public class Activity_SubirBackup_GDrive extends BaseActivity{
	/**
	 * Self-reference set first in onCreate; the static helpers pass it as the Context to
	 * AppManager, the asset manager and the engine.
	 */
	public Activity_SubirBackup_GDrive activity = null;
	/**
	 * Created by initBackupProcess; initBackupEngine and buildIconBackup read externalDirPath from
	 * it, so it must be set before they run. Cleared in onDestroy.
	 */
	public AppManager session = null;

	public TextView infoText;
	public PowerManager.WakeLock wakeLock = null;
	public Handler handler;
	public BackupMotorListener backupManager;

	public final static int DEFAULT_STATE = 0;

	/**
	 * generateBackup comes from the saved-state key GenerarSubirBackup_GDrive, and freshStart is
	 * set when there is no saved state; initBackupProcess starts the Drive connection only if
	 * either flag is true.
	 */
	public boolean generateBackup = false,
					freshStart = false,
					started = false;

	/**
	 * Each runnable is bound to this activity with a fixed step number from 1 to 7; onStart builds
	 * one more with step 0.
	 */
	public final BackupUiRunnable initTask = new BackupUiRunnable(this,1);
	public final BackupUiRunnable infoTask = new BackupUiRunnable(this,2);
	public final BackupUiRunnable checkTask = new BackupUiRunnable(this,3);
	public final BackupUiRunnable saveTask = new BackupUiRunnable(this,4);
	public final BackupUiRunnable restoreTask = new BackupUiRunnable(this,5);
	public final BackupUiRunnable finishTask = new BackupUiRunnable(this,6);
	public final BackupUiRunnable errorTask = new BackupUiRunnable(this,7);

	public static void initBackupProcess(Activity_SubirBackup_GDrive host){
		try{
			// A new session is built on every call, replacing any earlier one.
			host.session = new AppManager(host.activity,new AppSettings());
			final KeyValueSet config = host.session.configUsu;
			// A null config or any value other than 1 returns quietly; a non-numeric BackupApp
			// value makes Integer.valueOf throw into the outer catch, which finishes the activity.
			if(config==null || Integer.valueOf(config.getValue("BackupApp"))!=1)
				return;

			if(host.handler!=null)
				host.handler.post(host.infoTask);

			if(host.generateBackup || host.freshStart){
				try{
					// Reuses an existing engine, otherwise builds one from the session assigned
					// above.
					if(host.backupManager==null)
						host.initBackupEngine();

					GDriveBackupBase motor = host.backupManager;
					if(motor!=null){
						try{
							// The connection runs on a BackupConnectThread created with code 0 and
							// stored on the engine, so this method returns without waiting for it.
							motor.backupMotorTarea = new BackupConnectThread(motor,0);
							motor.backupMotorTarea.start();
						}
						catch(Exception e){
							Log.getStackTraceString(e);
							ErrorLogger.report();
						}
					}
				}
				catch(Exception e){
					ErrorLogger.log("Error_Activity_SubirBackup_GDrive:BtGenerar_CrearCpSeg_GestBackup_GDrive",Log.getStackTraceString(e));
				}
			}
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:IniProcSubirBackupGDrive",Log.getStackTraceString(e));
			host.exitActivity();
		}
	}

	public static void buildIconBackup(Activity_SubirBackup_GDrive host){
		try{
			Calendar fechaActual = Calendar.getInstance();

			// Calendar.MONTH is zero-based, so one is added; the numbers are not zero-padded, so
			// day 5 of month 3 gives a name ending in -3-5.bup.
			int dia = fechaActual.get(Calendar.DATE);
			int mes = fechaActual.get(Calendar.MONTH) + 1;
			int ano = fechaActual.get(Calendar.YEAR);

			if(!new File(host.session.externalDirPath+"/.CpSeg").isDirectory())
				new File(host.session.externalDirPath+"/.CpSeg").mkdirs();

			// The icon is copied from assets only when it is not already on disk, so later runs
			// reuse the earlier copy.
			if(!new File(host.session.externalDirPath+"/.CpSeg/icoFileBackup.png").isFile()){
				try{
					File preIconFile = new File(host.session.externalDirPath+"/.CpSeg/icoFileBackup.png");
					preIconFile.createNewFile();

					AssetManager assets = host.activity.getAssets();
					BufferedInputStream input = new BufferedInputStream(assets.open("img/icofilebackup.png"));
					OutputStream output = new BufferedOutputStream(new FileOutputStream(preIconFile,false));

					try{
						// Reads in 1000-byte chunks; a full chunk is written as is, while a short
						// final read of, say, 345 bytes goes through base.Helpers.firstBytes with
						// that count.
						byte[] data = new byte[1000];
						int count;

						while((count = input.read(data))!=-1){
							if(count == data.length)
								output.write(data);
							else
								output.write(base.Helpers.firstBytes(count,data));
						}

						output.close();
						input.close();
					}
					catch(FileNotFoundException e){
						Log.getStackTraceString(e);
						ErrorLogger.report();
					}
				}
				catch(IOException e){
					Log.getStackTraceString(e);
					ErrorLogger.report();
				}
			}

			String rutaBackupCopy = host.session.externalDirPath+"/.CpSeg";
			// The join below runs only when this returns 1 and both the archive and the icon exist
			// as regular files.
			int exitCodeBCopy = host.createBackupCopy(host.session.externalDirPath,rutaBackupCopy,"BackupCNAuto_"+ano+"-"+mes+"-"+dia+".bup");
			File iconFile = new File(host.session.externalDirPath+"/.CpSeg/icoFileBackup.png");
			File backupCopyInstance = new File(host.session.externalDirPath+"/.CpSeg/BackupCNAuto_"+ano+"-"+mes+"-"+dia+".bup");

			if(exitCodeBCopy==1 && backupCopyInstance.exists() && backupCopyInstance.isFile() && iconFile.exists() && iconFile.isFile()){
				BackupImage iconManager = new BackupImage(1);
				// The third argument is the archive path without its .bup suffix.
				boolean iconCreated = iconManager.join(host.session.externalDirPath+"/.CpSeg/icoFileBackup.png",host.session.externalDirPath+"/.CpSeg/BackupCNAuto_"+ano+"-"+mes+"-"+dia+".bup",host.session.externalDirPath+"/.CpSeg/BackupCNAuto_"+ano+"-"+mes+"-"+dia);

				// Only after a successful join is the engine told about the new file; its date and
				// the .png extension replace the .bup extension set by initBackupEngine.
				if(iconCreated)
					if(host.backupManager!=null){
						host.backupManager.diaCrearBackup = dia;
						host.backupManager.mesCrearBackup = mes;
						host.backupManager.añoCrearBackup = ano;
						host.backupManager.extensionArchivo = ".png";
						host.backupManager.nuevoArchivoBackupCreado = true;
					}
			}
		}
		catch(Exception e){
			Log.getStackTraceString(e);
			ErrorLogger.report();
		}
	}

	/**
	 * Lists rutaCarpetaBackup, drops every entry that is not an auto backup of the given year and
	 * month dated from dia - NUM_DIAS to dia, and deletes whatever remains. With dia 10, files for
	 * days 8, 9 and 10 of that month are deleted, while day 7 and day 11 are kept. Near the start
	 * of a month the lower bound drops below 1, so only days 1 up to dia match.
	 */
	public static void deleteOldBackups(Activity_SubirBackup_GDrive host,String rutaCarpetaBackup,int dia,int mes,int ano){
		try{
			if(new File(rutaCarpetaBackup).isDirectory()){
				final int NUM_DIAS = 2;

				FileList lista = new FileList();
				lista.path = rutaCarpetaBackup;
				lista.load(rutaCarpetaBackup);

				// Names are parsed as BackupCNAuto_<year>-<month>-<day>.<extension>
				for(int i = 0;i<lista.size();i++){
					String name = lista.names[i];

					if(!name.contains("BackupCNAuto_")){
						// removeAt shifts later entries down, so i is decremented to revisit the
						// same index.
						lista.removeAt(i--);
						continue;
					}

					// The year runs from the first underscore to the first hyphen, and each
					// numeric field must give DigitChecker type 1 or the entry is dropped.
					int ini = name.indexOf("_");
					int fin = name.indexOf("-");

					if(ini==-1 || fin==-1 || ini>=fin){
						lista.removeAt(i--);
						continue;
					}
					else if(DigitChecker.getNumberType(name.substring(ini + 1,fin))!=1){
						lista.removeAt(i--);
						continue;
					}

					int n_ano = Integer.valueOf(name.substring(ini + 1,fin));
					// The hyphen that ended the year starts the month field, which runs to the
					// next hyphen; the day then runs from there to the first dot.
					ini = fin;
					fin = name.indexOf("-",ini + 1);

					if(n_ano!=ano || fin==-1 || ini==-1 || ini>=fin){
						lista.removeAt(i--);
						continue;
					}
					else if(DigitChecker.getNumberType(name.substring(ini + 1,fin))!=1){
						lista.removeAt(i--);
						continue;
					}

					int n_mes = Integer.valueOf(name.substring(ini + 1,fin));
					ini = fin;
					fin = name.indexOf(".",ini + 1);

					if(n_mes!=mes || fin==-1 || ini==-1 || ini>=fin){
						lista.removeAt(i--);
						continue;
					}
					else if(DigitChecker.getNumberType(name.substring(ini + 1,fin))!=1){
						lista.removeAt(i--);
						continue;
					}

					int n_dia = Integer.valueOf(name.substring(ini + 1,fin));

					if(n_dia>dia || n_dia<dia - NUM_DIAS){
						lista.removeAt(i--);
						continue;
					}
				}

				// Every backup left in the list is selected for deletion.
				lista.select(4,true);

				try{
					// Size is read once because nothing is removed from the list while deleting.
					for(int i = 0,tam = lista.size();i<tam;i++){
						if(lista.selected[i][4])
							FileUtil.delete(lista.pathAt(i));
					}
				}
				catch(Exception e){
					ErrorLogger.log("Error_MyLibNavega_AccionesXplorApp:EliminarCyASelec",Log.getStackTraceString(e));
				}
			}
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:ElimBackupAnt_Dispositivo",Log.getStackTraceString(e));
			host.exitActivity();
		}
	}

	@Override
	public final void onActivityResult(int requestCode,int resultCode,Intent data){
		try{
			// Without an engine or its Drive connector, the result only goes to the superclass.
			if(backupManager!=null){
				DriveManager driveManager = backupManager.conectorDriveBackup;
				// Only request code 2219 is passed to the Drive session; every result still
				// reaches the superclass.
				if(driveManager!=null && requestCode==2219){
					try{
						BaseGDrive manager = driveManager.listener;
						if(manager!=null)
							manager.handleSignInResult(data);
					}
					catch(Exception e){
						ErrorLogger.log("Error_CalendarNotes:onActivityResult->getGestCrearSubirBackup_GDrive",Log.getStackTraceString(e));
					}
				}
			}

			super.onActivityResult(requestCode,resultCode,data);
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onActivityResult",Log.getStackTraceString(e));
			exitActivity();
		}
	}

	@Override
	public final void onDestroy(){
		super.onDestroy();

		// Each cleanup step has its own try, so a failure in one does not skip the rest.
		try{
			GDriveBackupBase engine;
			if((engine=backupManager)!=null){
				// Both connections are closed before the engine reference is dropped.
				engine.closeDriveConnection();
				engine.closeListConnection();
				backupManager = null;
			}
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onDestroy 1",Log.getStackTraceString(e));
		}

		try{
			if(session!=null){
				session = null;
			}
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onDestroy 2",Log.getStackTraceString(e));
		}

		try{
			// Only initTask is removed from the handler queue here.
			if(handler!=null)
				handler.removeCallbacks(initTask);
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onDestroy 3",Log.getStackTraceString(e));
		}

		try{
			// Releases the wake lock acquired in onCreate.
			wakeLock.release();
			if(wakeLock!=null){
				wakeLock = null;
			}
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onDestroy 4",Log.getStackTraceString(e));
		}
	}

	@Override
	public final void onStart(){
		super.onStart();

		try{
			if(!started){
				// Step 0 runs on a new single-thread executor, off the main thread; its thread ends
				// once the step has run.
				ExecutorService executor = Executors.newSingleThreadExecutor();

				Runnable main = new BackupUiRunnable(this,0);

				executor.execute(main);
				executor.shutdown();
			}
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onStart",Log.getStackTraceString(e));
			exitActivity();
		}
	}

	/**
	 * Archives every entry of rutaToBackup except paths containing CN_, Alarm or CNFiles into
	 * rutaCpSeg/nombreCpSeg, creating rutaCpSeg first if needed. Returns 1 when packing completes,
	 * -3 when rutaToBackup is not a directory, and -1 when any step throws.
	 */
	public final int createBackupCopy(String rutaToBackup,String rutaCpSeg,String nombreCpSeg){
		int exitCode = 1;

		try{
			File dirToBackup = new File(rutaToBackup);
			if(dirToBackup.isDirectory()){
				File crearDirCpSeg = new File(rutaCpSeg);
				if(!crearDirCpSeg.isDirectory())
					crearDirCpSeg.mkdirs();

				FileList lista = new FileList();
				lista.path = rutaToBackup;
				lista.load(rutaToBackup);

				for(int i = 0;i<lista.size();i++){
					// The filters match anywhere in the full path, so a matching folder name also
					// excludes every entry inside it.
					if(lista.pathAt(i).contains("CN_"))
						lista.removeAt(i--);
					else if(lista.pathAt(i).contains("Alarm"))
						lista.removeAt(i--);
					else if(lista.pathAt(i).contains("CNFiles"))
						lista.removeAt(i--);
				}

				ArchiveWriter archivador = new ArchiveWriter();
				archivador.addFiles(lista.getEntries());
				archivador.packArchive(rutaCpSeg + "/" + nombreCpSeg);
			}
			else
				exitCode = -3;
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:CrearCpSeg",Log.getStackTraceString(e));
			exitCode = -1;
		}
		return exitCode;
	}

	public final void exitActivity(){
		try{
			finish();
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:SalirProcSubirBackupGDrive",Log.getStackTraceString(e));
		}
	}

	/**
	 * Builds the engine only when none exists; its folder, prefix and .bup suffix match the names
	 * used by buildIconBackup.
	 */
	public final void initBackupEngine(){
		try{
			if(backupManager==null){
				// The engine gets both this activity and the activity field, so onCreate must have
				// set the field first.
				backupManager = new BackupMotorListener(this,activity);
				backupManager.nomCarpetaBackupMensual = "CalendarNotes";
				backupManager.nomCarpetaBackupSemanal = "BackupCN";
				backupManager.carpetaDatos = session.externalDirPath;
				backupManager.carpetaBackupMotor = session.externalDirPath + "/.CpSeg";
				backupManager.nombreArchivoBackup = "BackupCNAuto_";
				backupManager.nombreArchivoRestaurar = "Restaurar_Backup";
				backupManager.extensionArchivo = ".bup";
			}
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:IniMotorBackup_GestGDrive",Log.getStackTraceString(e));
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Set before anything else because the static helpers read host.activity.
		activity = this;

		try{
			// PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off; the timeout
			// of 1000000 ms, about 16.7 minutes, lets the lock lapse on its own even if onDestroy
			// never releases it.
			wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyWakelock_ActBackupGDrive");
			wakeLock.acquire(1000000);
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onCreate 1",Log.getStackTraceString(e));
		}

		try{
			setContentView(R.layout.activity_subirbackup_gdrive);
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onCreate 2",Log.getStackTraceString(e));
		}

		try{
			infoText = findViewById(R.id.ActBackup_InfoCpSeg);
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onCreate 3",Log.getStackTraceString(e));
		}

		try{
			// A restored activity keeps freshStart false, so it restarts the Drive connection only
			// if the saved flag was true.
			if(savedInstanceState!=null){
				if(savedInstanceState.containsKey("GenerarSubirBackup_GDrive"))
					generateBackup = savedInstanceState.getBoolean("GenerarSubirBackup_GDrive");
			}
			else
				freshStart = true;
		}
		catch(Exception e){
			ErrorLogger.log("Error_Activity_SubirBackup_GDrive:onCreate 4",Log.getStackTraceString(e));
		}
	}
}
