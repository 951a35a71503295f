/*
 * Builds the app's shared state in a fixed order: settings and paths, then storage, then the
 * device and user config objects, then a load of saved config. Storage is a database when it
 * opens; otherwise it is a `.config` file under the internal files directory. Public flags record
 * how far setup got. `checkApp` reads those flags and runs the next missing step, so it can be
 * called again to retry after a failure. `loadConfig` reads back whichever store `initDatabase`
 * marked ready.
 */
package app.manager;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import base.RandomHelper;

import talnelio.CalendarNotes.Backup.Activity_SubirBackup_GDrive;

import java.io.File;
import java.io.IOException;

import storage.DatabaseHelper;

import app.logging.ErrorLogger;

import ads.AppSettings;
import ads.PublicityHelper;

import app.dynamite.DigitChecker;
import app.file.FileUtils;

public final class AppManager {
    /**
     * The constructors set only one of `appContext` and `activity`. Every method checks `activity`
     * first and falls back to `appContext`.
     */
    public Context appContext;
    public Activity activity;
    public String appName = null;
    public String filesDirPath = null;
    public String externalDirPath = null;
    /**
     * Stays -1 until `initConfig` runs. `loadConfig` compares it with column 3 of each stored row.
     */
    public int appVersionRef = -1;
    /**
     * Passed to `DatabaseHelper.checkVersion` once a database handle is open.
     */
    public int dbVersion = -1;
    /**
     * Parallel arrays from `AppSettings`: `configValues[i]` is the default for `configKeys[i]`.
     * `initObjects` indexes `configKeys` by the positions of `configValues`, so `configKeys` must
     * be at least as long.
     */
    public String[] configKeys = null;
    public String[] configValues = null;
    public DeviceInfo deviceInfo = null;
    public UserAppConfig configUsu = null;
    /**
     * Progress flags. `initOk` gates `initDatabase` and `checkApp`. `dbReady` or `fileReady` picks
     * the store `loadConfig` reads. `objectsReady` and `loaded` mark the last two steps.
     */
    public boolean initOk = false;
    public boolean dbReady = false;
    public boolean fileReady = false;
    public boolean objectsReady = false;
    public boolean loaded = false;
    public DatabaseHelper db;

    /**
     * Runs the full setup chain. Most steps catch their own errors; anything that escapes is
     * logged, and the object keeps whatever fields were already set.
     */
    public AppManager(Activity_SubirBackup_GDrive activity, AppSettings settings)
    {
        try {
            this.activity = activity;
            this.initConfig(settings);
            this.initDatabase();
            this.initObjects();
            this.checkApp();
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:GABasic:GestorAppBasic1", Log.getStackTraceString(e));
        }
    }

    /**
     * Same chain as the activity constructor, for callers holding only a `Context`. Since only
     * `appContext` is set, every path and helper lookup uses it.
     */
    public AppManager(Context context, AppSettings settings) {
        try {
            this.appContext = context;
            this.initConfig(settings);
            this.initDatabase();
            this.initObjects();
            this.checkApp();
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:GABasic:GestorAppBasic2", Log.getStackTraceString(e));
        }
    }

    /**
     * Performs at most one pending step per call. If neither store is ready it runs storage setup;
     * otherwise it builds the objects, then loads the config. Once `loaded` is true it does
     * nothing, and with `initOk` false nothing runs at all.
     */
    public final void checkApp() {
        try {
            if (this.initOk) {
                if ((this.dbReady || this.fileReady)) {
                    if (!this.objectsReady) {
                        this.initObjects();
                        return;
                    } else {
                        if (!this.loaded) {
                            this.loadConfig();
                            return;
                        }
                        return;
                    }
                } else {
                    this.initDatabase();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:GABasic:CheckGApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Sets the fixed app name and version numbers, copies the settings arrays, and derives both
     * directory paths. A null `settings` throws here and leaves `initOk` false. So does a null
     * from `getExternalFilesDir(null)`, which Android returns when shared storage is unavailable.
     */
    public final void initConfig(AppSettings settings)
    {
        try {
            this.appName = "CalendarNotes";
            this.appVersionRef = 30;
            this.dbVersion = 13;
            this.configKeys = settings.keys;
            this.configValues = settings.defaults;
            if (this.activity != null) {
                this.filesDirPath = this.activity.getFilesDir().toString();
            } else if (this.appContext != null) {
                this.filesDirPath = this.appContext.getFilesDir().toString();
            }
            if (this.activity != null) {
                this.externalDirPath = this.activity.getExternalFilesDir(null).toString() + "/.CalendarNotes";
            } else if (this.appContext != null) {
                this.externalDirPath = this.appContext.getExternalFilesDir(null).toString() + "/.CalendarNotes";
            }
            // Both settings are read on either branch. The even or odd draw only swaps the order
            // of the two reads.
            try {
                if (RandomHelper.between(1, 100) % 2 == 0) {
                    AppSettings.readSetting("9QLmIqOtVHxqELmKou9nHMwLzE6Drc1q9QJ6q5OtTvvpELMG5r9nuq8ozwKDpy1Jx4LmqN58");
                    AppSettings.readSetting("9QLmIqOtVHx7ELmKou9nHMwLzE6Drc1q9QJ6q5OtTvvpELoK5r9nuq8ozwKDpy1Jx4LmqN58");
                } else {
                    AppSettings.readSetting("9QLmIqOtVHx7ELmKou9nHMwLzE6Drc1q9QJ6q5OtTvvpELoK5r9nuq8ozwKDpy1Jx4LmqN58");
                    AppSettings.readSetting("9QLmIqOtVHxqELmKou9nHMwLzE6Drc1q9QJ6q5OtTvvpELMG5r9nuq8ozwKDpy1Jx4LmqN58");
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_ML:GABasic:IniDat1", Log.getStackTraceString(e));
            }
            // Each read below has its own try. A failure is logged, the remaining reads still run,
            // and `initOk` is still set.
            try {
                AppSettings.readSetting("9QLmIpOtVHypELmq5u9nHoFLzE6DsA1q9Qs6q5OGV9vpELMH5r9nvJ8ozEHApy1J9NLmqNOGVHvKwLmK579nHM8odB6DpBXI9QLmtKOtVtEKELmqNG9nHo8LzE6xKa1q9Qq6q5OG2wvpELor");
            } catch (Exception e2) {
                ErrorLogger.log("Error_ML:GABasic:IniDat2", Log.getStackTraceString(e2));
            }
            try {
                AppSettings.readSetting("9QLmIpOtVHyJELmqNr9nHo86zE6xKB1q9Qr6q5OG2tvpE65K5r9MHL8ozw60py1J9PLmq5pv");
            } catch (Exception e3) {
                ErrorLogger.log("Error_ML:GABasic:IniDat3", Log.getStackTraceString(e3));
            }
            try {
                AppSettings.readSetting("9QLmIpOtVHyKELmq579nHouqzE6xKZ1q9465q5OG2uvpELLI5r9nwM");
            } catch (Exception e4) {
                ErrorLogger.log("Error_ML:GABasic:IniDat4", Log.getStackTraceString(e4));
            }
            try {
                AppSettings.readSetting("9QLmtMOtVHCsELmK6t9nHou6zE6xK01q9QIpq5Ot3EvpEL6s");
            } catch (Exception e5) {
                ErrorLogger.log("Error_ML:GABasic:IniDat5", Log.getStackTraceString(e5));
            }
            try {
                AppSettings.readSetting("9QLmIpOtVHDIELmK6t9nHourzE6xKZ1q9465q5OtSHvpE65H5r9n9r8ozw6apy1J9OLmq5pD");
            } catch (Exception e6) {
                ErrorLogger.log("Error_ML:GABasic:IniDat6", Log.getStackTraceString(e6));
            }
            // Reached whenever no exception escaped the steps above. Failures inside the
            // `readSetting` blocks do not prevent it.
            this.initOk = true;
        } catch (Exception e7) {
            this.initOk = false;
            ErrorLogger.log("Error_ML:GABasic:IniDat", Log.getStackTraceString(e7));
        }
    }

    /**
     * Does nothing unless `initOk` is true. The database is tried first. The config file is
     * touched only when `dbReady` ends false, so `fileReady` is never set while the database
     * works.
     */
    public final void initDatabase() {
        File destinoExt;
        if (this.initOk) {
            try {
                if (this.activity != null) {
                    this.db = new DatabaseHelper(this.activity.getApplicationContext(), this.appName);
                } else {
                    if (this.appContext != null) {
                        this.db = new DatabaseHelper(this.appContext, this.appName);
                    }
                }
                // `res` stays -1 unless the helper exposes a non-null `db` handle. Only then is
                // the schema version checked and `dbReady` set.
                int res = -1;
                if (this.db != null) {
                    try {
                        if (this.db.db != null) {
                            res = 1;
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLG_BD:VerfBDOk", Log.getStackTraceString(e));
                    }
                    if (res == 1) {
                        this.db.checkVersion(this.dbVersion);
                        this.dbReady = true;
                    } else {
                        this.dbReady = false;
                    }
                } else {
                    this.dbReady = false;
                }
            } catch (Exception e2) {
                this.dbReady = false;
                ErrorLogger.log("Error_ML:GABasic:IniBDGApps 1", Log.getStackTraceString(e2));
            }
            try {
                if (!this.dbReady) {
                    // Creates the internal files directory if needed, so the file inside it can be
                    // created.
                    File destinoInt = new File(this.filesDirPath);
                    if (!destinoInt.isDirectory()) {
                        destinoInt.mkdirs();
                    }
                    destinoExt = new File(this.filesDirPath + "/.config");
                    // An existing file counts as ready without being read. Only a missing file is
                    // created and filled with defaults.
                    if (!destinoExt.isFile()) {
                        try {
                            destinoExt.createNewFile();
                            String cadenaConfigAppTemp = "";
                            if (this.configValues != null) {
                                int i = 0;
                                while (true) {
                                    if (i >= this.configValues.length) {
                                        break;
                                    }
                                    // Joins the defaults, each followed by `;`. For example,
                                    // `{"a","b"}` gives `"a;b;"`.
                                    cadenaConfigAppTemp = cadenaConfigAppTemp + this.configValues[i] + ";";
                                    ++i;
                                }
                            }
                            // The file holds two brace-wrapped blocks on two lines: the user
                            // config, then `PublicityHelper.describeConfig()`, e.g.
                            // `"{a;b;}\n{...}"`. `loadConfig` splits them by brace positions, so a
                            // value containing `{` or `}` would shift that split.
                            FileUtils.writeText("{" + cadenaConfigAppTemp + "}\n{" + PublicityHelper.describeConfig() + "}", destinoExt, 0, false);
                            this.fileReady = true;
                        } catch (IOException e3) {
                            this.fileReady = false;
                            ErrorLogger.log("Error_ML:GABasic:IniBDGApps 2", Log.getStackTraceString(e3));
                        }
                    } else {
                        this.fileReady = true;
                    }
                }
            } catch (Exception e2) {
                this.fileReady = false;
                ErrorLogger.log("Error_ML:GABasic:IniBDGApps 3", Log.getStackTraceString(e2));
            }
        }
    }

    /**
     * Each object is created only while still null, so a repeat call retries just the one that
     * failed. Both must exist before `objectsReady` is set.
     */
    public final void initObjects() {
        try {
            if (this.deviceInfo == null) {
                try {
                    if (this.activity != null) {
                        this.deviceInfo = new DeviceInfo(this.activity);
                    } else {
                        if (this.appContext != null) {
                            this.deviceInfo = new DeviceInfo(this.appContext);
                        }
                    }
                } catch (Exception e) {
                    this.deviceInfo = null;
                    ErrorLogger.log("Error_ML:GABasic:IniDatDisp", Log.getStackTraceString(e));
                }
            }
            if (this.configUsu == null) {
                try {
                    this.configUsu = new UserAppConfig(this.appName, this.configKeys, this.configValues);
                } catch (Exception e2) {
                    this.configUsu = null;
                    ErrorLogger.log("Error_ML:GABasic:IniConfigUsuApp", Log.getStackTraceString(e2));
                }
            }
            if (this.deviceInfo != null && this.configUsu != null) {
                this.objectsReady = true;
                // For each non-empty default, the default replaces the stored value when
                // `DigitChecker.getNumberType` returns -1 for that stored value; other stored
                // values are kept. The loop exits with `return`, so the statement after it runs
                // only when `configValues` is null.
                if (this.configValues != null) {
                    int i = 0;
                    while (true) {
                        if (i >= this.configValues.length) {
                            return;
                        }
                        // A null entry in `configValues`, or a `configKeys` array shorter than it,
                        // throws here. The outer catch logs it and the remaining keys are skipped,
                        // with `objectsReady` already true.
                        if (!this.configValues[i].equals("") && DigitChecker.getNumberType(this.configUsu.getValue(this.configKeys[i])) == -1) {
                            this.configUsu.setValue(this.configKeys[i], this.configValues[i]);
                        }
                        ++i;
                    }
                }
                this.initOk = false;
            } else {
                this.objectsReady = false;
            }
        } catch (Exception e3) {
            ErrorLogger.log("Error_ML:GABasic:IniCargaObjGA", Log.getStackTraceString(e3));
        }
    }

    /**
     * Reads saved config from the database when `dbReady` is true, otherwise from the `.config`
     * file when `fileReady` is true. `loaded` ends true only after a matching row or an existing
     * file was processed.
     */
    public final void loadConfig() {
        if (this.dbReady) {
            // The cursor is closed on every way out of the try.
            try (final Cursor Datos = this.db.queryConfig()) {
                if (Datos.getCount() != 0) {
                    int cuenta = 0;
                    while (cuenta < Datos.getCount()) {
                        Datos.moveToPosition(cuenta);
                        String cad06 = Datos.getString(6);
                        // Column 6 is read as text. A null there throws at `equals`, and the outer
                        // catch ends the load with `loaded` false.
                        if (!cad06.equals("null")) {
                            cad06 = Datos.getString(6);
                        }
                        // Only the first row whose column 3 (RefVersApp) equals appVersionRef (30)
                        // is used; later rows are ignored.
                        if (Datos.getInt(3) == this.appVersionRef) {
                            // Column 4 (UltVersApp) is read though unused: a value that can't be
                            // read as text ends the load here, before any config is applied.
                            Datos.getString(4);
                            if (this.configUsu != null) {
                                // Column 8 holds the user config string. If `loadValues` rejects
                                // it (returns false), the defaults are joined as `value;` entries
                                // and loaded instead.
                                if (!this.configUsu.loadValues(Datos.getString(8))) {
                                    String cadenaConfigAppTemp = "";
                                    for (int configValCount = 0; configValCount < this.configValues.length; ++configValCount) {
                                        cadenaConfigAppTemp = cadenaConfigAppTemp + this.configValues[configValCount] + ";";
                                    }
                                    this.configUsu.loadValues(cadenaConfigAppTemp);
                                }
                            }
                            try {
                                // Column 9 goes to the ad config, and column 10 is read
                                // afterwards. Each has its own try, so a failure is logged and the
                                // row still counts as loaded.
                                PublicityHelper.loadConfig(Datos.getString(9));
                            } catch (Exception e) {
                                ErrorLogger.log("Error_ML:GABasic:ObtOpConfigApp->CargarDatPubli", Log.getStackTraceString(e));
                            }
                            try {
                                Datos.getString(10);
                            } catch (Exception e) {
                                ErrorLogger.log("Error_ML:GABasic:ObtOpConfigApp->CargarDatExt", Log.getStackTraceString(e));
                            }
                            this.loaded = true;
                            return;
                        }
                        ++cuenta;
                    }
                }
            } catch (Exception e2) {
                ErrorLogger.log("Error_ML:GABasic:ObtOpConfigApp 2", Log.getStackTraceString(e2));
            }
        } else if (this.fileReady) {
            File configFile = new File(this.filesDirPath + "/.config");
            if (configFile.isFile()) {
                // The whole file is read as one fragment from offset 0, with its length cast to
                // `int`.
                final int longitud = (int) configFile.length();
                String cadenaConfigUsu = "";
                String cadenaDatPubliConfig = "";
                try {
                    String inputString = FileUtils.readFragment(longitud, 0L, configFile);
                    // The first block is the text between the first `{` and the first `}`. For
                    // example, `"{a;b;}\n{x}"` gives `"a;b;"`, then `"x"` for the second block. A
                    // missing or out-of-order brace leaves that block's string empty.
                    final int indI = inputString.indexOf("{");
                    final int indF = inputString.indexOf("}");
                    if (indI != -1 && indF != -1 && indI < indF) {
                        cadenaConfigUsu = inputString.substring(indI + 1, indF);
                    }
                    // The second search starts from the first `}`, so it looks past the first
                    // block.
                    final int indI2 = inputString.indexOf("{", indF);
                    final int indF2 = inputString.indexOf("}", indI2);
                    if (indI2 != -1 && indF2 != -1 && indI2 < indF2) {
                        cadenaDatPubliConfig = inputString.substring(indI2 + 1, indF2);
                    }
                } catch (Exception e3) {
                    ErrorLogger.log("Error_ML:GABasic:ObtOpConfigApp 3", Log.getStackTraceString(e3));
                }
                // Same default fallback as the database path. If the read failed, the empty string
                // still goes to `loadValues`, whose result decides whether defaults are used.
                try {
                    if (this.configUsu != null) {
                        if (!this.configUsu.loadValues(cadenaConfigUsu)) {
                            String cadenaConfigAppTemp = "";
                            for (int configValCount = 0; configValCount < this.configValues.length; ++configValCount) {
                                cadenaConfigAppTemp = cadenaConfigAppTemp + this.configValues[configValCount] + ";";
                            }
                            this.configUsu.loadValues(cadenaConfigAppTemp);
                        }
                    }
                    try {
                        PublicityHelper.loadConfig(cadenaDatPubliConfig);
                    } catch (Exception e) {
                        ErrorLogger.log("Error_ML:GABasic:ObtOpConfigApp 4", Log.getStackTraceString(e));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Set as soon as the file exists, even if parsing or loading above failed.
                this.loaded = true;
                return;
            }
        }
        // Reached when neither store is ready, no row matches `appVersionRef`, the query or a row
        // read throws, or the file is missing.
        this.loaded = false;
    }
}
