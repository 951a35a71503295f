/*
 * Keeps one app's stored options, publicity settings and remotely fetched flags, using an SQLite
 * table as the store or a private .config file when the database can't be opened. The constructor
 * runs initAppData, initDatabase and initTrackingObjects in that order, and each sets a readiness
 * flag (datInitialized, then dbReady or configFileReady, then objectsReady) that the later steps
 * and checkAppState test. Each checkAppState call therefore moves one stage further or retries a
 * stage that failed, until loadSavedConfig has filled userConfig and a worker is started.
 * syncLatestVersion then asks two alternating servers for an encrypted XML list, blocking on the
 * shared waitingForResponse flag that the HTTP listener clears, and copies the entries into public
 * fields. saveAppData and saveAppDataAndClose write userConfig and the publicity description back
 * to whichever store is ready.
 */
package ads;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import base.RandomHelper;

import crypto.CryptoHelper;
import app.file.FileUtils;
import app.logging.ErrorLogger;
import app.manager.DeviceInfo;
import app.manager.PetHttpListener;
import app.manager.UserAppConfig;
import app.dynamite.DigitChecker;
import security.SecurityChecker;
import storage.DatabaseHelper;
import tracking.Analytics;
import worker.WorkerThread;
import xml.XmlListParser;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

/**
 * All state is in public fields, so any class can read or change it. Nothing is synchronized
 * except the volatile waitingForResponse, so the worker that runs the sync and the callers on the
 * main thread share these fields without locks.
 */
public final class AppConfigManager {

    public final CalendarNotes_Activity mainActivity;
    public final Activity activity;

    /**
     * Every field is reset first so that the three init steps start from known values. Their order
     * matters: initDatabase does nothing until initAppData has set datInitialized, and
     * initTrackingObjects copies the defaults that initAppData takes from settings. Each step logs
     * most of its own failures; the outer catch only sees what escapes them.
     */
    public AppConfigManager(CalendarNotes_Activity calendarActivity, Activity hostActivity, AppSettings settings) {
        mainActivity = calendarActivity;
        appName = null;
        appVersion = null;
        versionAndDate = null;
        installDate = null;
        lastVersionDate = null;
        filesPath = null;
        externalConfigPath = null;
        versionCode = -1;
        dbVersion = -1;
        versionStatus = 0;
        useNewConfig = false;
        hasInstallDate = false;
        configKeys = null;
        configValues = null;
        domain = null;
        suffixA = null;
        suffixB = null;
        serverUrlA = null;
        serverUrlB = null;
        requestPathA = null;
        requestPathB = null;
        requestPathC = null;
        cryptoKey = null;
        requestPathD = null;
        configTokenA = null;
        configTokenB = null;
        configTokenC = null;
        configTokenD = null;
        // 1 makes both request builders use https; any other value gives http.
        urlScheme = 1;
        dbCreated = false;
        deviceData = null;
        userConfig = null;
        analytics = null;
        extData = null;
        datInitialized = false;
        dbReady = false;
        configFileReady = false;
        objectsReady = false;
        configLoaded = false;
        syncDone = false;
        pendingFlag = false;
        showRatePromo = false;
        showInvitePromo = false;
        showPayPromo = false;
        showCodePromo = false;
        visualPromoEnabled = false;
        visualPromoDays = 0;
        promoGraceDays = 0;
        bannerPlacement = 1;
        pqCheckEnabled = false;
        pqMode = 0;
        // -1 means no check has run yet; verifyPq sets it to 0 or 1.
        pqStatus = -1;
        pqPath = "";
        pubAdsData = null;
        showErrorInfo = false;
        waitingForResponse = false;
        // Built once here and posted through handler at the end of each sync that gets a usable
        // response.
        postRunnable = new worker.OwnerTask(11, this);
        promoInitialShow = false;
        libPubliValid = false;
        // Assigned before the init steps because they take the context, the file paths and the
        // tracking objects from this activity.
        activity = hostActivity;
        try {
            initAppData(settings);
            initDatabase();
            initTrackingObjects();
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:GestorApp1", Log.getStackTraceString(exception));
        }
    }

    /**
     * A response counts as valid only when the "EstHeader" header is present and non-null, its
     * text contains none of "30", "40" or "50" as a substring, and a response body exists. For
     * example "200" passes, while "404" and "503" fail.
     */
    public static boolean isValidResponse(PetHttpListener petHttpListener) {
        try {
            if (petHttpListener.getHeaders() != null && petHttpListener.getHeaders().containsKey("EstHeader") && petHttpListener.getHeaders().get("EstHeader") != null && ((String) petHttpListener.getHeaders().get("EstHeader")).indexOf("30") == -1 && ((String) petHttpListener.getHeaders().get("EstHeader")).indexOf("40") == -1 && ((String) petHttpListener.getHeaders().get("EstHeader")).indexOf("50") == -1 && petHttpListener.getResponse() != null) {
                return true;
            }
        } catch (Exception exception) {
            // Any exception, such as a header value that isn't a String, makes the result false.
            ErrorLogger.log("Error_MLGA_GestorApps:VerifRespSolicitud", Log.getStackTraceString(exception));
        }
        return false;
    }

    /**
     * Static helper that compares the running versionCode with the code in versionAndDate and
     * grades how old the running build is. It uses whatever versionAndDate held before this call's
     * sync, that is the value loadSavedConfig restored or a previous sync wrote, and then always
     * starts a new sync.
     */
    public static void checkLatestVersion(AppConfigManager appConfigManager) {
        try {
            int currentVersion = appConfigManager.versionCode;
            String versionInfo = appConfigManager.versionAndDate;
            // versionAndDate must have the form "code;d/m/y". With versionCode 30 and a stored
            // "31;…", 30 < 31, so a status is set. An equal or smaller code leaves versionStatus
            // unchanged.
            if (currentVersion < Integer.parseInt(versionInfo.substring(0, versionInfo.indexOf(';')))) {
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                // versionAndDate is read again here: a sync on another worker thread may have
                // replaced it since the version test above.
                String dateInfo = appConfigManager.versionAndDate;
                // The substring keeps the ';', so split[0] is ";d", split[1] is the month and
                // split[2] is the year. A missing month or year falls back to today's value, which
                // then yields status 1.
                String[] split = dateInfo.substring(dateInfo.indexOf(';')).split("/");
                int storedMonth = split.length >= 2 ? Integer.parseInt(split[1]) : month;
                int storedYear = split.length >= 3 ? Integer.parseInt(split[2]) : year;
                // Example: stored month 3 of the current year. Today in month 4 gives 4 > 3 but
                // not 4 > 5, so status 2. Today in month 6 gives 6 > 5, so status 3. Any later
                // year gives 3 at once.
                if (year > storedYear || month > storedMonth + 2) {
                    appConfigManager.versionStatus = 3;
                } else if (month > storedMonth) {
                    appConfigManager.versionStatus = 2;
                } else {
                    appConfigManager.versionStatus = 1;
                }
            }
            // Called outside the version test, so the sync runs whether or not a newer build was
            // found.
            appConfigManager.syncLatestVersion();
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:VerifExActUltVersApp", Log.getStackTraceString(exception));
        }
    }

    /**
     * Writes the given columns into every row whose RefVersApp equals refVersApp. Nothing happens
     * while dbReady is false or after saveAppDataAndClose has set database to null. Failures are
     * logged, not thrown.
     */
    public final void updateConfigDb(ContentValues values, int refVersApp) {
        try {
            if (dbReady && (database != null)) {
                // The int is written as a quoted text literal, but RefVersApp has INTEGER
                // affinity, so SQLite converts '30' to 30 before comparing and the row still
                // matches.
                String where = "RefVersApp='" + refVersApp + "'";
                try {
                    SQLiteDatabase db = database.db;
                    if (db != null) {
                        db.update("BDGestorApps_ConfigApp", values, where, null);
                    }
                } catch (Exception exception) {
                    ErrorLogger.log("Error_MLG_BD:UpdateBD", Log.getStackTraceString(exception));
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:ActBD", Log.getStackTraceString(exception));
        }
    }

    
    /**
     * Drives initialization forward one stage per call and is meant to be called repeatedly. With
     * no store it retries initDatabase. With a store but no objects it builds them. With both it
     * loads the saved config once, moves the ValorarApp counter, starts the sync worker until a
     * sync completes, and rechecks the publicity licence file.
     */
    public final void checkAppState() {
        try {
            if (datInitialized) {
                // Either store is enough. Without one, initDatabase tries the database first and
                // then the file again.
                boolean datosObtenidos = dbReady || configFileReady;
                if (!datosObtenidos) {
                    initDatabase();
                } else {
                    if (objectsReady) {
                        // loadSavedConfig only runs while configLoaded is false, so the ValorarApp
                        // counter moves once per successful load, not once per call. A counter of
                        // 0 is never changed.
                        if (!configLoaded && loadSavedConfig() && Integer.parseInt(userConfig.getValue("ValorarApp")) != 0) {
                            if (Integer.parseInt(userConfig.getValue("ValorarApp")) > 0) {
                                try {
                                    if (userConfig != null) {
                                        // A positive counter counts loads upward. For example 6
                                        // becomes 7, and at 7 shouldShowRateDialog returns true.
                                        userConfig.setValue("ValorarApp", String.valueOf(Integer.parseInt(userConfig.getValue("ValorarApp")) + 1));
                                        updateConfigInDb();
                                    } else {
                                        initUserConfig();
                                    }
                                } catch (Exception exception) {
                                    ErrorLogger.log("Error_MLGA_GestorApps:AumentarConfPuntuaApp", Log.getStackTraceString(exception));
                                }
                            } else if (Integer.parseInt(userConfig.getValue("ValorarApp")) < 0) {
                                // A negative counter is counting down after a dialog;
                                // decreaseRating moves it one step and restarts it at 1 past -100.
                                decreaseRating();
                            }
                        }
                        // syncDone is only set after a sync gets a usable response, so each pass
                        // before that calls startHandlerThread and starts another WorkerThread.
                        if (configLoaded && !syncDone) {
                            startHandlerThread();
                        }
                        try {
                            // Runs on every pass once the objects exist, so libPubliValid follows
                            // the licence file and the date on each call.
                            verifyLibPubli();
                        } catch (Exception exception) {
                            ErrorLogger.log("Error_MLGA_GestorApps:CheckGApp 1", Log.getStackTraceString(exception));
                        }
                        return;
                    }
                    // Objects are missing, so they are built now and the config load waits for the
                    // next call.
                    initTrackingObjects();
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:CheckGApp", Log.getStackTraceString(exception));
        }
    }

    /**
     * Writes to every ready store. When both dbReady and configFileReady are true, both the
     * database row and the file are updated. The file is only rewritten if it already exists. Then
     * a summary goes to analytics.
     */
    public final void saveAppData() {
        try {
            if (dbReady && (database != null)) {
                updateConfigInDb();
                updateDatPubliInDb();
            }
            if (configFileReady) {
                File file = new File(filesPath + "/.config");
                if (file.isFile()) {
                    // Layout "{config}\n{publicity}". loadSavedConfig cuts each part at the first
                    // following '}', so neither part may contain '}'.
                    String content = "{" + userConfig.serialize() + "}\n{" + PublicityHelper.describeConfig() + "}";
                    FileUtils.writeText(content, file, 0, false);
                }
            }
            if (analytics != null) {
                analytics.sendSummary(PublicityHelper.buildAnalyticsSummary());
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:GuardDat", Log.getStackTraceString(exception));
        }
    }

    /**
     * Same saving as saveAppData, except that the file is written only when the database is
     * unavailable. The database is then closed and the objects are released. Afterwards
     * updateConfigDb does nothing because database is null while dbReady stays true, and
     * updateConfigInDb rebuilds userConfig from defaults instead of writing.
     */
    public final void saveAppDataAndClose() {
        try {
            if (dbReady && (database != null)) {
                updateConfigInDb();
                updateDatPubliInDb();
            }
            // The exact opposite of the test above, so exactly one of the file write and the
            // database close happens.
            if (!dbReady || (database == null)) {
                if (configFileReady) {
                    File file = new File(filesPath + "/.config");
                    if (file.isFile()) {
                        String content = "{" + userConfig.serialize() + "}\n{" + PublicityHelper.describeConfig() + "}";
                        FileUtils.writeText(content, file, 0, false);
                    }
                }
            } else {
                try {
                    SQLiteDatabase db = database.db;
                    if (db != null) {
                        db.close();
                    }
                } catch (Exception exception) {
                    ErrorLogger.log("Error_MLG_BD:FinalBD", Log.getStackTraceString(exception));
                }
                // Nulling the helper is what turns later database updates into no-ops.
                database = null;
            }
            if (analytics != null) {
                analytics.sendSummary(PublicityHelper.buildAnalyticsSummary());
                analytics.release();
                analytics = null;
            }
            // After this, getUserConfig returns null until initUserConfig runs again.
            deviceData = null;
            userConfig = null;
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:GuardDatSalirApp", Log.getStackTraceString(exception));
        }
    }

    /**
     * Opens the database and makes sure the config table matches dbVersion, rebuilding it when
     * checkVersion says so. If the database can't be used, it prepares the .config file fallback
     * instead. It only runs after initAppData has set datInitialized.
     */
    public final void initDatabase() {
        if (datInitialized) {
            Context context = activity;
            try {
                if (context != null) {
                    // The application context lets the helper outlive the activity. appName is
                    // passed as the second argument.
                    database = new DatabaseHelper(context.getApplicationContext(), appName);
                }
                if (database != null) {
                    int dbState;
                    try {
                        // A helper without an open db handle counts as a failed database, which
                        // leads to the file fallback below.
                        if (database.db != null) {
                            dbState = 1;
                        } else {
                            dbState = -1;
                        }
                    } catch (Exception exception) {
                        ErrorLogger.log("Error_MLG_BD:VerfBDOk", Log.getStackTraceString(exception));
                        dbState = -1;
                    }
                    if (dbState == 1) {
                        // 0: no table yet, 2 or -1: table must be rebuilt
                        int versionCheck = database.checkVersion(dbVersion);
                        if (versionCheck == 0) {
                            // The column order here is the one that loadSavedConfig's column
                            // indexes read. Storing dbVersion as the database version lets
                            // checkVersion compare on the next start.
                            database.execSql("CREATE TABLE BDGestorApps_ConfigApp (Id_Apps INTEGER PRIMARY KEY AUTOINCREMENT, NombApp TEXT, VersApp TEXT, RefVersApp INTEGER, UltVersApp TEXT, VersBD INTEGER, FechaInstalApp TEXT, FechaUltVesion TEXT, OpConfig TEXT, DatPubli TEXT, DatExtApp TEXT)");
                            try {
                                SQLiteDatabase db = database.db;
                                if (db != null) {
                                    db.setVersion(dbVersion);
                                }
                            } catch (Exception exception) {
                                ErrorLogger.log("Error_MLG_BD:CambVersionAct", Log.getStackTraceString(exception));
                            }
                        } else if (versionCheck == 2 || versionCheck == -1) {
                            // For -1 the helper is reopened before the drop, so the DROP and
                            // CREATE run on a fresh handle.
                            if (versionCheck == -1 && context != null) {
                                if (database.db != null) database.db.close();
                                database = new DatabaseHelper(context.getApplicationContext(), appName);
                            }
                            try {
                                database.execSql("DROP TABLE IF EXISTS BDGestorApps_ConfigApp");
                            } catch (Exception exception) {
                                ErrorLogger.log("Error_MLG_BD:EliminarBD", Log.getStackTraceString(exception));
                            }
                            database.execSql("CREATE TABLE BDGestorApps_ConfigApp (Id_Apps INTEGER PRIMARY KEY AUTOINCREMENT, NombApp TEXT, VersApp TEXT, RefVersApp INTEGER, UltVersApp TEXT, VersBD INTEGER, FechaInstalApp TEXT, FechaUltVesion TEXT, OpConfig TEXT, DatPubli TEXT, DatExtApp TEXT)");
                            try {
                                SQLiteDatabase db = database.db;
                                if (db != null) {
                                    db.setVersion(dbVersion);
                                }
                            } catch (Exception exception) {
                                ErrorLogger.log("Error_MLG_BD:CambVersionAct", Log.getStackTraceString(exception));
                            }
                            // Only a rebuild sets dbCreated. loadSavedConfig then ignores any rows
                            // and inserts a fresh one, as it does for a newly created table.
                            dbCreated = true;
                        }
                        // Set for every result of checkVersion, including values that kept the
                        // table unchanged.
                        dbReady = true;
                    } else {
                        dbReady = false;
                    }
                } else {
                    dbReady = false;
                }
            } catch (Exception exception) {
                dbReady = false;
                ErrorLogger.log("Error_MLGA_GestorApps:IniBDGApps 1", Log.getStackTraceString(exception));
            }
            try {
                // The file is only a fallback, so nothing is touched while the database works.
                if (!dbReady) {
                    File file = new File(filesPath);
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    // A new file gets the defaults, each followed by ';', plus the publicity
                    // description. Defaults {"0","1"} give "{0;1;}\n{…}".
                    File configFile = new File(filesPath + "/.config");
                    if (!configFile.isFile()) {
                        try {
                            configFile.createNewFile();
                            String initStr = "";
                            if (configValues != null) {
                                for (int i = 0; i < configValues.length; i++) {
                                    initStr = initStr + configValues[i] + ";";
                                }
                            }
                            String fileContent = "{" + initStr + "}\n{" + PublicityHelper.describeConfig() + "}";
                            FileUtils.writeText(fileContent, configFile, 0, false);
                            configFileReady = true;
                        } catch (IOException iOException) {
                            configFileReady = false;
                            ErrorLogger.log("Error_MLGA_GestorApps:IniBDGApps 2", Log.getStackTraceString(iOException));
                        }
                    } else {
                        // An existing file is reused as it stands; its content is read later by
                        // loadSavedConfig.
                        configFileReady = true;
                    }
                }
            } catch (Exception exception) {
                configFileReady = false;
                ErrorLogger.log("Error_MLGA_GestorApps:IniBDGApps", Log.getStackTraceString(exception));
            }
        }
    }

    /**
     * Builds analytics, deviceData and userConfig where they are still null, so repeated calls
     * only retry what failed. Once all three exist, it fills options that have no usable value
     * with the defaults.
     */
    public final void initTrackingObjects() {
        try {
            if (analytics == null && activity != null) {
                try {
                    // A failed build leaves the field null, and the next checkAppState pass tries
                    // again.
                    analytics = new Analytics(activity, appName, appVersion);
                } catch (Exception exception) {
                    analytics = null;
                    ErrorLogger.log("Error_MLGA_GestorApps:IniSeguiAnalyApp", Log.getStackTraceString(exception));
                }
            }
            if (deviceData == null && activity != null) {
                try {
                    deviceData = new DeviceInfo(activity);
                } catch (Exception exception) {
                    deviceData = null;
                    ErrorLogger.log("Error_MLGA_GestorApps:IniDatDisp", Log.getStackTraceString(exception));
                }
            }
            if (userConfig == null) {
                // initUserConfig leaves userConfig null on failure, which keeps objectsReady false
                // below.
                initUserConfig();
            }
            // objectsReady needs all three objects. If any failed to build it stays false, and
            // checkAppState retries on its next pass.
            if (analytics != null && deviceData != null && userConfig != null) {
                objectsReady = true;
                // configKeys[i] names the option whose default is configValues[i], so configKeys
                // must have at least as many entries as configValues.
                if (configValues != null) {
                    for (int i = 0; i < configValues.length; i++) {
                        // For example, with default "5" and a stored value "" or "abc"
                        // (getNumberType -1), the option becomes "5". A stored "3" is kept. Empty
                        // defaults are never copied.
                        if (!configValues[i].equals("") && DigitChecker.getNumberType(userConfig.getValue(configKeys[i])) == -1) {
                            userConfig.setValue(configKeys[i], configValues[i]);
                        }
                    }
                    return;
                }
                // Without defaults, datInitialized is cleared, which makes initDatabase and
                // checkAppState do nothing.
                datInitialized = false;
                return;
            }
            objectsReady = false;
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:IniCargaObjGA", Log.getStackTraceString(exception));
        }
    }

    /**
     * Loads the built-in identity, version data and default options, works out the private file
     * paths, and reads the server and request strings through AppSettings.readSetting.
     * datInitialized is only set at the end, and a failure in the identity block or the path block
     * clears it and stops early.
     */
    public final void initAppData(AppSettings appSettings) {
        try {
            appName = "CalendarNotes";
            appVersion = "4.92";
            versionCode = 30;
            dbVersion = 13;
            useNewConfig = true;
            lastVersionDate = "03/10/2023";
            // Same "code;date" shape that syncLatestVersion writes. Because the code part equals
            // versionCode, checkLatestVersion flags no update until a sync or a stored row
            // replaces it.
            versionAndDate = versionCode + ";" + lastVersionDate;
            // A null appSettings throws here, which clears datInitialized and stops the whole
            // init.
            configKeys = appSettings.keys;
            configValues = appSettings.defaults;
        } catch (Exception exception) {
            datInitialized = false;
            ErrorLogger.log("Error_MLGA_GestorApps:IniDat", Log.getStackTraceString(exception));
            return;
        }
        try {
            Context context = activity;
            if (context != null) {
                // filesPath holds the .config fallback file and the fLibPubliApp licence file.
                filesPath = context.getFilesDir().toString();
            }
            if (context != null) {
                // If either path lookup throws, the catch below clears datInitialized and the rest
                // of the init is skipped.
                externalConfigPath = context.getExternalFilesDir(null).toString() + "/.CalendarNotes";
            }
        } catch (Exception exception2) {
            datInitialized = false;
            ErrorLogger.log("Error_MLGA_GestorApps:IniDat", Log.getStackTraceString(exception2));
            return;
        }
        try {
            urlScheme = 1;
        } catch (Exception exception4) {
        }
        try {
            // the two server suffixes are used in random order
            if (RandomHelper.between(1, 100) % 2 == 0) {
                suffixA = AppSettings.readSetting("9QLmIqOtVHxqELmKou9nHMwLzE6Drc1q9QJ6q5OtTvvpELMG5r9nuq8ozwKDpy1Jx4LmqN58");
                suffixB = AppSettings.readSetting("9QLmIqOtVHx7ELmKou9nHMwLzE6Drc1q9QJ6q5OtTvvpELoK5r9nuq8ozwKDpy1Jx4LmqN58");
            } else {
                suffixA = AppSettings.readSetting("9QLmIqOtVHx7ELmKou9nHMwLzE6Drc1q9QJ6q5OtTvvpELoK5r9nuq8ozwKDpy1Jx4LmqN58");
                suffixB = AppSettings.readSetting("9QLmIqOtVHxqELmKou9nHMwLzE6Drc1q9QJ6q5OtTvvpELMG5r9nuq8ozwKDpy1Jx4LmqN58");
            }
            domain = AppSettings.readSetting("9QL5q5OtVH0sELmqNI9nHouq");
            // Each server address is the domain, a dot and a suffix.
            serverUrlA = domain + "." + suffixA;
            serverUrlB = domain + "." + suffixB;
        } catch (Exception exception5) {
            // A failed read is only logged. datInitialized is still set later, and serverUrlA and
            // serverUrlB keep the values they had, null after the constructor.
            try {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat1", Log.getStackTraceString(exception5));
            } catch (Exception exception11) {
                datInitialized = false;
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat", Log.getStackTraceString(exception11));
                return;
            }
        }
        try {
            // Each value has its own try, so a failed read leaves only that one field null and the
            // rest still load.
            try {
                requestPathA = AppSettings.readSetting("9QLmIpOtVHypELmq5u9nHoFLzE6DsA1q9Qs6q5OGV9vpELMH5r9nvJ8ozEHApy1J9NLmqNOGVHvKwLmK579nHM8odB6DpBXI9QLmtKOtVtEKELmqNG9nHo8LzE6xKa1q9Qq6q5OG2wvpELor");
            } catch (Exception exception6) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat2", Log.getStackTraceString(exception6));
            }
            try {
                requestPathB = AppSettings.readSetting("9QLmIpOtVHyJELmqNr9nHo86zE6xKB1q9Qr6q5OG2tvpE65K5r9MHL8ozw60py1J9PLmq5pv");
            } catch (Exception exception7) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat3", Log.getStackTraceString(exception7));
            }
            try {
                requestPathC = AppSettings.readSetting("9QLmIpOtVHyKELmq579nHouqzE6xKZ1q9465q5OG2uvpELLI5r9nwM");
            } catch (Exception exception8) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat4", Log.getStackTraceString(exception8));
            }
            try {
                // cryptoKey is joined to appName as the key for every decrypt in syncLatestVersion
                // and is also given to the XML parser.
                cryptoKey = AppSettings.readSetting("9QLmtMOtVHCsELmK6t9nHou6zE6xK01q9QIpq5Ot3EvpEL6s");
            } catch (Exception exception9) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat5", Log.getStackTraceString(exception9));
            }
            try {
                requestPathD = AppSettings.readSetting("9QLmIpOtVHDIELmK6t9nHourzE6xKZ1q9465q5OtSHvpE65H5r9n9r8ozw6apy1J9OLmq5pD");
            } catch (Exception exception10) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat6", Log.getStackTraceString(exception10));
            }
            // Set once the reads are done, even if some of them failed and were only logged.
            datInitialized = true;
        } catch (Exception exception3) {
            datInitialized = false;
            ErrorLogger.log("Error_MLGA_GestorApps:IniDat", Log.getStackTraceString(exception3));
        }
    }

    /**
     * Returns true when the ValorarApp counter stands at 7, 14 or above 21, and only once a store
     * is ready. Above 21 the counter is also set to -1, so the prompt stops until decreaseRating
     * has counted down past -100 and restarted it at 1.
     */
    public final boolean  shouldShowRateDialog() {
        try {
            if (dbReady || configFileReady) {
                if (userConfig != null && (Integer.parseInt(userConfig.getValue("ValorarApp")) == 7 || Integer.parseInt(userConfig.getValue("ValorarApp")) == 14 || Integer.parseInt(userConfig.getValue("ValorarApp")) > 21)) {
                    if (Integer.parseInt(userConfig.getValue("ValorarApp")) > 21) {
                        // Only the database row is updated here. In file mode the new value
                        // reaches disk at the next saveAppData.
                        userConfig.setValue("ValorarApp", "-1");
                        updateConfigInDb();
                    }
                    return true;
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:MostrarVentAutoValorarApp", Log.getStackTraceString(exception));
        }
        return false;
    }

    /**
     * Fills userConfig, the publicity settings, installDate and extData from the store, preferring
     * the database over the file. With the database it inserts a fresh row when the table is empty
     * or was just rebuilt, and rewrites the row when the stored version code differs. It returns
     * true and sets configLoaded once a store was handled.
     */
    public final boolean loadSavedConfig() {
        if (dbReady) {
            // try-with-resources closes the cursor on every path. A null database throws here, and
            // the catch below leads to configLoaded false.
            try (Cursor cursor = database.queryConfig()) {
                // An empty table or one rebuilt in this run goes to the insert branch.
                if (cursor.getCount() != 0 && !dbCreated) {
                    if (cursor.getCount() <= 0) {
                        configLoaded = false;
                        return false;
                    }
                    // Only the first row is read. Updates target rows by RefVersApp, and this code
                    // writes one row per table.
                    cursor.moveToPosition(0);
                    // Column 6 holds the install date. The text "null" marks a date that couldn't
                    // be recorded, and checkPromoNoPubli then skips its test.
                    if (!cursor.getString(6).equals("null")) {
                        installDate = cursor.getString(6);
                        hasInstallDate = true;
                    } else {
                        hasInstallDate = false;
                        installDate = "null";
                    }
                    // Column 3 holds the version code the row was last written with. Equal means
                    // the same build as the one running.
                    if (cursor.getInt(3) == versionCode) {
                        // Restores the latest version string from the last sync, so
                        // checkLatestVersion compares against the server's answer rather than the
                        // built-in one.
                        versionAndDate = cursor.getString(4);
                        // If the stored options (column 8) are rejected, the default string
                        // "v1;v2;…;" is loaded instead.
                        if (userConfig != null && !userConfig.loadValues(cursor.getString(8))) {
                            String defaults = "";
                            for (int i = 0; i < configValues.length; i++) {
                                defaults = defaults + configValues[i] + ";";
                            }
                            userConfig.loadValues(defaults);
                        }
                        try {
                            // Column 9 is loaded even when the options fell back to defaults, and
                            // a failure here only logs.
                            PublicityHelper.loadConfig(cursor.getString(9));
                        } catch (Exception exception) {
                            ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp->CargarDatPubli", Log.getStackTraceString(exception));
                        }
                        try {
                            extData = cursor.getString(10);
                        } catch (Exception exception) {
                            ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp->CargarDatExt", Log.getStackTraceString(exception));
                        }
                    } else {
                        // Stored code differs, so this is the first run of a different build.
                        if (userConfig == null) {
                            configLoaded = false;
                            return false;
                        }
                        // useNewConfig is true as set in initAppData, so a new build always
                        // replaces the stored options with the defaults, whatever column 8 holds.
                        if (useNewConfig || !userConfig.loadValues(cursor.getString(8))) {
                            String defaults = "";
                            for (int i = 0; i < configValues.length; i++) {
                                defaults = defaults + configValues[i] + ";";
                            }
                            userConfig.loadValues(defaults);
                        }
                        try {
                            PublicityHelper.loadConfig(cursor.getString(9));
                        } catch (Exception exception) {
                            ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp->NuevaVers_CargarDatPubli", Log.getStackTraceString(exception));
                        }
                        try {
                            extData = cursor.getString(10);
                        } catch (Exception exception) {
                            ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp->NuevaVers_CargarDatExt", Log.getStackTraceString(exception));
                        }
                        // The row is rewritten for the new build and matched on its old RefVersApp
                        // (column 3), so later updates that use versionCode find it. VersBD,
                        // FechaInstalApp and DatPubli aren't in this update, so the install date
                        // survives.
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("NombApp", appName);
                        contentValues2.put("VersApp", appVersion);
                        contentValues2.put("RefVersApp", Integer.valueOf(versionCode));
                        // In this branch versionAndDate was not read from the row, so the built-in
                        // "versionCode;lastVersionDate" is stored.
                        contentValues2.put("UltVersApp", versionAndDate);
                        contentValues2.put("FechaUltVesion", lastVersionDate);
                        contentValues2.put("OpConfig", userConfig.serialize());
                        contentValues2.put("DatExtApp", extData);
                        updateConfigDb(contentValues2, (int) cursor.getLong(3));
                    }
                } else {
                    try {
                        // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH
                        // counts from 0, hence the +1. The text is unpadded, so day 5 of month 3
                        // becomes "5/3/" plus the year, which checkPromoNoPubli splits on '/'.
                        Calendar calendar = Calendar.getInstance();
                        int day = calendar.get(5);
                        int month = calendar.get(2) + 1;
                        int year = calendar.get(1);
                        installDate = day + "/" + month + "/" + year;
                        hasInstallDate = true;
                    } catch (Exception exception) {
                        hasInstallDate = false;
                        installDate = "null";
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("NombApp", appName);
                    contentValues.put("VersApp", appVersion);
                    contentValues.put("RefVersApp", Integer.valueOf(versionCode));
                    contentValues.put("UltVersApp", versionAndDate);
                    contentValues.put("VersBD", Integer.valueOf(dbVersion));
                    contentValues.put("FechaInstalApp", installDate);
                    contentValues.put("FechaUltVesion", lastVersionDate);
                    contentValues.put("DatExtApp", "");
                    // Without userConfig the defaults string is stored, so the row always has
                    // options.
                    if (userConfig != null) {
                        contentValues.put("OpConfig", userConfig.serialize());
                    } else {
                        String defaults = "";
                        for (int i = 0; i < configValues.length; i++) {
                            defaults = defaults + configValues[i] + ";";
                        }
                        contentValues.put("OpConfig", defaults);
                    }
                    contentValues.put("DatPubli", PublicityHelper.describeConfig());
                    try {
                        SQLiteDatabase db = database.db;
                        if (db != null) {
                            // A failed insert is only logged, and the method still reports the
                            // config as loaded.
                            db.insert("BDGestorApps_ConfigApp", null, contentValues);
                        }
                    } catch (Exception exception) {
                        ErrorLogger.log("Error_MLG_BD:InsertBD", Log.getStackTraceString(exception));
                    }
                }
                // Reached after either the read branch or the insert branch.
                configLoaded = true;
                return true;
            } catch (Exception exception) {
                ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp 1", Log.getStackTraceString(exception));
            }
        } else if (configFileReady) {
            try {
                File file = new File(filesPath + "/.config");
                if (file.isFile()) {
                    // The length is cast to int, which assumes the file is below 2 GB.
                    int length = (int) file.length();
                    // file layout: {user config}\n{publicity data}
                    String savedConfig = "";
                    String savedPubli;
                    try {
                        String content = FileUtils.readFragment(length, 0L, file);
                        int configStart = content.indexOf("{");
                        int configEnd = content.indexOf("}");
                        // From "{1;0;}\n{abc}" the first pair of braces gives "1;0;". Missing or
                        // reversed braces give "".
                        savedConfig = configStart != -1 && configEnd != -1 && configStart < configEnd ? content.substring(configStart + 1, configEnd) : "";
                        int publiStart = content.indexOf("{", configEnd);
                        int publiEnd = content.indexOf("}", publiStart);
                        // The search starts at the first '}', so "{1;0;}\n{abc}" gives "abc" as
                        // the publicity part.
                        savedPubli = (publiStart == -1 || publiEnd == -1 || publiStart >= publiEnd) ? "" : content.substring(publiStart + 1, publiEnd);
                    } catch (Exception exception) {
                        ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp 2.1", Log.getStackTraceString(exception));
                        // savedConfig keeps its initial "" when the read fails, so both parts are
                        // empty.
                        savedPubli = "";
                    }
                    try {
                        // Without userConfig the options are skipped, but the publicity part is
                        // still loaded.
                        if (userConfig != null && !userConfig.loadValues(savedConfig)) {
                            String defaults = "";
                            for (int i = 0; i < configValues.length; i++) {
                                defaults = defaults + configValues[i] + ";";
                            }
                            userConfig.loadValues(defaults);
                        }
                        PublicityHelper.loadConfig(savedPubli);
                    } catch (Exception exception) {
                        ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp 2.2", Log.getStackTraceString(exception));
                    }
                    // True even when the parts were empty or rejected, because the defaults or the
                    // old values were used.
                    configLoaded = true;
                    return true;
                }
            } catch (Exception exception) {
                ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp 2", Log.getStackTraceString(exception));
            }
        }
        // Reached when neither store is ready, the file is gone, or the database branch threw.
        configLoaded = false;
        return false;
    }

    /**
     * Moves a negative ValorarApp counter one step down and saves it. At -100 or below it restarts
     * at 1, which starts the upward count that triggers the prompts at 7 and 14 again. For example
     * -99 becomes -100, and the next call sets 1.
     */
    public final void decreaseRating() {
        try {
            if (userConfig != null) {
                if (Integer.parseInt(userConfig.getValue("ValorarApp")) <= -100) {
                    userConfig.setValue("ValorarApp", "1");
                } else {
                    userConfig.setValue("ValorarApp", String.valueOf(Integer.parseInt(userConfig.getValue("ValorarApp")) - 1));
                }
                // Without userConfig it is rebuilt from defaults instead, and no step is taken.
                updateConfigInDb();
            } else {
                initUserConfig();
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:ReducirConfPuntuaApp", Log.getStackTraceString(exception));
        }
    }

    /**
     * Asks the servers for the remote config, decrypts and checks each entry, and sets the
     * matching fields. It then marks the sync done and posts postRunnable to the main thread. Each
     * request blocks the calling thread, so this must run on a worker.
     */
    public final void syncLatestVersion() {
        try {
            // The key order fixes the meaning of each index: values[i] holds the entry for
            // keys[i]. Every slot starts as "", so a missing entry skips its block below.
            String[] keys = new String[]{"UltVersApp", "FechaUltVersApp", "ConfigInfoError", "ConfigPSTR", "ConfigPubliPosIni", "ConfigPubli", "ConfigPromo", "ConfigVisualPromo", "ConfigVerifPQ", "LibAppPubli", "ConfigExtra"};
            String[] values = {"", "", "", "", "", "", "", "", "", "", ""};
            Activity activity2 = activity;
            if (activity2 != null) {
                // When SecurityChecker.enabled is false after the check, nothing is sent and
                // syncDone stays false, so checkAppState starts another worker on its next pass.
                SecurityChecker.check(activity2);
            }
            if (!SecurityChecker.enabled) {
                return;
            }
            PetHttpListener petHttpListener = new PetHttpListener(this, 0);
            // the first request is always sent, the others only while no valid response arrived
            for (int attempt = 0; attempt <= 3 && (attempt == 0 || !isValidResponse(petHttpListener)); attempt++) {
                sendVersionRequest(petHttpListener, attempt);
            }
            try {
                // A missing or empty response, or one starting with "-", ends the sync without
                // changing any field or setting syncDone.
                if (petHttpListener.getResponse() == null || petHttpListener.getResponse().length() < 1 || petHttpListener.getResponse().substring(0, 1).equals("-")) {
                    return;
                }
                // A null userConfig throws here, and the outer catch logs it before any field
                // changes.
                userConfig.setReady();
                XmlListParser xmlListParser = new XmlListParser(cryptoKey, keys, 4);
                String response = petHttpListener.getResponse();
                try {
                    // A parse failure is only logged, and the code goes on with whatever getMaps
                    // returns.
                    xmlListParser.parse(response);
                } catch (Exception exception) {
                    ErrorLogger.log("Error_ML:Lista_ListXml:LeerXml", Log.getStackTraceString(exception));
                }
                HashMap[] maps = xmlListParser.getMaps();
                // Only the first map is read. A missing key gives null, which the checks below
                // treat like "".
                if (maps != null && maps.length >= 1) {
                    try {
                        // A value that isn't a String throws ClassCastException, which leaves ""
                        // in that slot.
                        values[0] = (String) maps[0].get(keys[0]);
                    } catch (Exception exception2) {
                        values[0] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 1", Log.getStackTraceString(exception2));
                    }
                    try {
                        values[1] = (String) maps[0].get(keys[1]);
                    } catch (Exception exception3) {
                        values[1] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 2", Log.getStackTraceString(exception3));
                    }
                    try {
                        values[2] = (String) maps[0].get(keys[2]);
                    } catch (Exception exception4) {
                        values[2] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 3", Log.getStackTraceString(exception4));
                    }
                    try {
                        values[3] = (String) maps[0].get(keys[3]);
                    } catch (Exception exception5) {
                        values[3] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 4", Log.getStackTraceString(exception5));
                    }
                    try {
                        values[4] = (String) maps[0].get(keys[4]);
                    } catch (Exception exception6) {
                        values[4] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 5", Log.getStackTraceString(exception6));
                    }
                    try {
                        values[5] = (String) maps[0].get(keys[5]);
                    } catch (Exception exception7) {
                        values[5] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 6", Log.getStackTraceString(exception7));
                    }
                    try {
                        values[6] = (String) maps[0].get(keys[6]);
                    } catch (Exception exception8) {
                        values[6] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 7", Log.getStackTraceString(exception8));
                    }
                    try {
                        values[7] = (String) maps[0].get(keys[7]);
                    } catch (Exception exception9) {
                        values[7] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 8", Log.getStackTraceString(exception9));
                    }
                    try {
                        values[8] = (String) maps[0].get(keys[8]);
                    } catch (Exception exception10) {
                        values[8] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 9", Log.getStackTraceString(exception10));
                    }
                    try {
                        values[9] = (String) maps[0].get(keys[9]);
                    } catch (Exception exception11) {
                        values[9] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 10", Log.getStackTraceString(exception11));
                    }
                    try {
                        values[10] = (String) maps[0].get(keys[10]);
                    } catch (Exception exception12) {
                        values[10] = "";
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 11", Log.getStackTraceString(exception12));
                    }
                }
                // The version is only taken when the code is numeric (getNumberType 1) and a date
                // is present. "31" with a date gives "31;date". It is saved so that
                // loadSavedConfig restores it while the row's code still matches.
                if (values[0] != null && !values[0].equals("") && DigitChecker.getNumberType(values[0]) == 1 && values[1] != null && !values[1].equals("")) {
                    try {
                        versionAndDate = values[0] + ';' + values[1];
                        updateUltVersInDb();
                    } catch (Exception exception13) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml1", Log.getStackTraceString(exception13));
                    }
                }
                // Without this entry, error reporting is switched off; showErrorInfo keeps its
                // value.
                if (values[2] == null || values[2].equals("")) {
                    ErrorLogger.ensureInstance();
                    ErrorLogger.instance.reportEnabled = false;
                } else {
                    try {
                        // Format "report:info". "true:true" turns reporting and showErrorInfo on,
                        // "true" alone turns reporting on and showErrorInfo off.
                        String[] parts = values[2].split(":");
                        if (parts[0].equals("true")) {
                            ErrorLogger.ensureInstance();
                            ErrorLogger.instance.reportEnabled = true;
                        } else {
                            ErrorLogger.ensureInstance();
                            ErrorLogger.instance.reportEnabled = false;
                        }
                        if (parts.length == 2 && parts[1].equals("true")) {
                            showErrorInfo = true;
                        } else {
                            showErrorInfo = false;
                        }
                    } catch (Exception exception14) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml2", Log.getStackTraceString(exception14));
                    }
                }
                if (values[3] != null && !values[3].equals("")) {
                    try {
                        // The four tokens go to A, C, B and D in that order. Fewer than four parts
                        // throw after the earlier tokens were assigned, and the rest keep their
                        // old values.
                        String[] parts = new CryptoHelper().decrypt(appName + cryptoKey, values[3]).split(":");
                        configTokenA = parts[0];
                        configTokenC = parts[1];
                        configTokenB = parts[2];
                        configTokenD = parts[3];
                    } catch (Exception exception15) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml3", Log.getStackTraceString(exception15));
                    }
                }
                if (values[4] != null && !values[4].equals("")) {
                    try {
                        // The format is "placement:graceDays". Without a numeric grace part,
                        // promoGraceDays is -1 and checkPromoNoPubli is not run.
                        String[] parts = values[4].split(":");
                        // Example "2:3" sets bannerPlacement 2 and promoGraceDays 3, then runs
                        // checkPromoNoPubli. "x" alone resets bannerPlacement to 1 and
                        // promoGraceDays to -1.
                        if (parts.length >= 1 && !parts[0].equals("") && DigitChecker.getNumberType(parts[0]) == 1) {
                            bannerPlacement = Integer.parseInt(parts[0]);
                        } else {
                            bannerPlacement = 1;
                        }
                        if (parts.length >= 2 && !parts[1].equals("") && DigitChecker.getNumberType(parts[1]) == 1) {
                            promoGraceDays = Integer.parseInt(parts[1]);
                            checkPromoNoPubli();
                        } else {
                            promoGraceDays = -1;
                        }
                    } catch (Exception exception16) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml4", Log.getStackTraceString(exception16));
                    }
                } else {
                    // Without this entry both values go back to their defaults.
                    bannerPlacement = 1;
                    promoGraceDays = -1;
                }
                if (values[5] != null && !values[5].equals("")) {
                    try {
                        // Up to five ';'-separated fields: mode, policy, percent limit, threshold
                        // and banner position. An empty or missing field leaves that
                        // PublicityHelper setting as it was. A field that passes getNumberType but
                        // fails parseInt throws and skips every field after it.
                        String[] parts = values[5].split(";");
                        if (parts.length >= 1 && !parts[0].equals("") && (DigitChecker.getNumberType(parts[0]) == 1 || DigitChecker.getNumberType(parts[0]) == 2)) {
                            PublicityHelper.setAdMode(Integer.parseInt(parts[0]));
                        }
                        if (parts.length >= 2 && !parts[1].equals("") && (DigitChecker.getNumberType(parts[1]) == 1 || DigitChecker.getNumberType(parts[1]) == 2)) {
                            PublicityHelper.setShowPolicy(Integer.parseInt(parts[1]));
                        }
                        if (parts.length >= 3 && !parts[2].equals("") && DigitChecker.getNumberType(parts[2]) == 1) {
                            PublicityHelper.setPercentLimit(Integer.parseInt(parts[2]));
                        }
                        if (parts.length >= 4 && !parts[3].equals("") && DigitChecker.getNumberType(parts[3]) == 1) {
                            PublicityHelper.setThreshold(Integer.parseInt(parts[3]));
                        }
                        if (parts.length >= 5 && !parts[4].equals("")) {
                            PublicityHelper.setBannerPosition(parts[4]);
                        }
                    } catch (Exception exception17) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml5", Log.getStackTraceString(exception17));
                    }
                }
                if (values[6] != null && !values[6].equals("")) {
                    try {
                        // Four ';'-separated flags. Only the text "true" sets a flag, and missing
                        // parts set it to false, so these four flags are rewritten on every sync
                        // that has this entry.
                        String[] parts = values[6].split(";");
                        if (parts.length >= 1 && parts[0].equals("true")) {
                            showRatePromo = true;
                        } else {
                            showRatePromo = false;
                        }
                        if (parts.length >= 2 && parts[1].equals("true")) {
                            showInvitePromo = true;
                        } else {
                            showInvitePromo = false;
                        }
                        if (parts.length >= 3 && parts[2].equals("true")) {
                            showPayPromo = true;
                        } else {
                            showPayPromo = false;
                        }
                        if (parts.length >= 4 && parts[3].equals("true")) {
                            showCodePromo = true;
                        } else {
                            showCodePromo = false;
                        }
                    } catch (Exception exception18) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml6", Log.getStackTraceString(exception18));
                    }
                }
                if (values[7] != null && !values[7].equals("")) {
                    try {
                        // visualPromoEnabled is only ever set to true here, never back to false. A
                        // mode other than "0", "1" or "2" leaves visualPromoDays unchanged.
                        String[] parts = values[7].split(":");
                        if (parts.length >= 1 && parts[0].equals("true")) {
                            visualPromoEnabled = true;
                        }
                        if (parts.length >= 2) {
                            if (parts[1].equals("0")) {
                                visualPromoDays = 0;
                            } else if (parts[1].equals("1")) {
                                visualPromoDays = 1;
                            } else if (parts[1].equals("2")) {
                                visualPromoDays = 2;
                            }
                        }
                    } catch (Exception exception19) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml7", Log.getStackTraceString(exception19));
                    }
                }
                if (values[8] != null && !values[8].equals("")) {
                    try {
                        // Format "enabled;mode;encryptedPath". As with the visual promo,
                        // pqCheckEnabled is only ever set to true here.
                        String[] parts = values[8].split(";");
                        if (parts.length >= 1 && parts[0].equals("true")) {
                            pqCheckEnabled = true;
                        }
                        if (parts.length >= 2) {
                            // Modes "0" to "4" are taken as they are, any other text gives 0.
                            // Without a second part pqMode is unchanged.
                            if (parts[1].equals("0")) {
                                pqMode = 0;
                            } else if (parts[1].equals("1")) {
                                pqMode = 1;
                            } else if (parts[1].equals("2")) {
                                pqMode = 2;
                            } else if (parts[1].equals("3")) {
                                pqMode = 3;
                            } else if (parts[1].equals("4")) {
                                pqMode = 4;
                            } else {
                                pqMode = 0;
                            }
                        }
                        if (parts.length >= 3) {
                            try {
                                // Decryption uses the same appName+cryptoKey key. verifyPq then
                                // blocks this thread for up to four more requests. It can share
                                // waitingForResponse because the version requests above have
                                // already finished.
                                pqPath = new CryptoHelper().decrypt(appName + cryptoKey, parts[2]);
                                if (pqCheckEnabled) {
                                    verifyPq();
                                }
                            } catch (Exception exception20) {
                                ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml8_Crypt", Log.getStackTraceString(exception20));
                            }
                        }
                    } catch (Exception exception21) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml8", Log.getStackTraceString(exception21));
                    }
                }
                if (values[9] != null && !values[9].equals("")) {
                    try {
                        // A failed decrypt keeps the previous pubAdsData.
                        pubAdsData = new CryptoHelper().decrypt(appName + cryptoKey, values[9]);
                    } catch (Exception exception22) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml9", Log.getStackTraceString(exception22));
                    }
                }
                if (values[10] != null && !values[10].equals("")) {
                    try {
                        new CryptoHelper().decrypt(appName + cryptoKey, values[10]);
                    } catch (Exception exception23) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml10", Log.getStackTraceString(exception23));
                    }
                }
                // syncDone is set before the post. If startHandlerThread never created handler,
                // the post throws and is logged, but the sync still counts as done.
                syncDone = true;
                handler.post(postRunnable);
            } catch (Exception exception) {
                ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml", Log.getStackTraceString(exception));
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp", Log.getStackTraceString(exception));
        }
    }

    /**
     * Sends one version request to the server chosen by tryIndex and blocks until the listener
     * signals the end. syncLatestVersion passes 0 to 3: even indexes use serverUrlA, odd ones
     * serverUrlB.
     */
    public final void sendVersionRequest(PetHttpListener listener, int tryIndex) {
        try {
            // set before sending: the listener clears it when the request ends (state 5 or < 0)
            waitingForResponse = true;
            if (tryIndex == 0) {
                // The request is one string "GET " + scheme + host + requestPathA + requestPathB +
                // appName, sent with the same two 25000 values on every try.
                StringBuilder sb = new StringBuilder();
                sb.append("GET ");
                sb.append(urlScheme == 1 ? "https://" : "http://");
                sb.append(serverUrlA);
                sb.append(requestPathA);
                sb.append(requestPathB);
                sb.append(appName);
                listener.sendRequest(25000, 25000, sb.toString(), null);
            } else if (tryIndex == 1) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("GET ");
                sb2.append(urlScheme == 1 ? "https://" : "http://");
                sb2.append(serverUrlB);
                sb2.append(requestPathA);
                sb2.append(requestPathB);
                sb2.append(appName);
                listener.sendRequest(25000, 25000, sb2.toString(), null);
            } else if (tryIndex == 2) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("GET ");
                sb3.append(urlScheme == 1 ? "https://" : "http://");
                sb3.append(serverUrlA);
                sb3.append(requestPathA);
                sb3.append(requestPathB);
                sb3.append(appName);
                listener.sendRequest(25000, 25000, sb3.toString(), null);
            } else if (tryIndex == 3) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("GET ");
                sb4.append(urlScheme == 1 ? "https://" : "http://");
                sb4.append(serverUrlB);
                sb4.append(requestPathA);
                sb4.append(requestPathB);
                sb4.append(appName);
                listener.sendRequest(25000, 25000, sb4.toString(), null);
            }
            // This blocks the calling thread, polling every 333 ms, until the listener clears
            // waitingForResponse; every request ends within its timeouts, so this has to run off
            // the main thread.
            while (waitingForResponse) {
                SystemClock.sleep(333L);
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:VolverSolicitarICApp", Log.getStackTraceString(exception));
        }
    }

    /**
     * Same pattern as sendVersionRequest, for the check at pqPath: the request is scheme + host +
     * pqPath + "?VPQ=" + the package name. Even tries use serverUrlA and odd ones serverUrlB.
     * pqPath is "" until a sync has decrypted it.
     */
    public final void sendPqRequest(PetHttpListener apsdat_http, int tryIndex) {
        Context context = activity;
        try {
            waitingForResponse = true;
            // str starts as https and is only switched to http when urlScheme isn't 1.
            String str = "https://";
            if (tryIndex == 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("GET ");
                sb.append(urlScheme == 1 ? str : "http://");
                sb.append(serverUrlA);
                sb.append(pqPath);
                sb.append("?VPQ=");
                sb.append(context.getPackageName());
                apsdat_http.sendRequest(25000, 25000, sb.toString(), null);
            } else if (tryIndex == 1) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("GET ");
                if (urlScheme != 1) {
                    str = "http://";
                }
                sb2.append(str);
                sb2.append(serverUrlB);
                sb2.append(pqPath);
                sb2.append("?VPQ=");
                sb2.append(context.getPackageName());
                apsdat_http.sendRequest(25000, 25000, sb2.toString(), null);
            } else if (tryIndex == 2) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("GET ");
                if (urlScheme != 1) {
                    str = "http://";
                }
                sb3.append(str);
                sb3.append(serverUrlA);
                sb3.append(pqPath);
                sb3.append("?VPQ=");
                sb3.append(context.getPackageName());
                apsdat_http.sendRequest(25000, 25000, sb3.toString(), null);
            } else if (tryIndex == 3) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("GET ");
                if (urlScheme != 1) {
                    str = "http://";
                }
                sb4.append(str);
                sb4.append(serverUrlB);
                sb4.append(pqPath);
                sb4.append("?VPQ=");
                sb4.append(context.getPackageName());
                apsdat_http.sendRequest(25000, 25000, sb4.toString(), null);
            }
            // waits until the response handler clears the flag
            while (waitingForResponse) {
                SystemClock.sleep(333L);
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:VolverSolicitarPQ", Log.getStackTraceString(exception));
        }
    }

    /**
     * Saves the serialized options into the row for the running versionCode; database only, so
     * file mode relies on saveAppData. Without userConfig it rebuilds one from defaults instead,
     * and nothing is written.
     */
    public final void updateConfigInDb()  {
        try {
            if (userConfig != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("OpConfig", userConfig.serialize());
                updateConfigDb(contentValues, versionCode);
            } else {
                initUserConfig();
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:ActBD_ConfApp", Log.getStackTraceString(exception));
        }
    }

    /**
     * Saves the current publicity description into the DatPubli column of the running version's
     * row.
     */
    public final void updateDatPubliInDb()  {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("DatPubli", PublicityHelper.describeConfig());
            updateConfigDb(contentValues, versionCode);
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:ActBD_DatPubli", Log.getStackTraceString(exception));
        }
    }

    /**
     * Saves versionAndDate into UltVersApp so that loadSavedConfig can restore it while the stored
     * version code matches.
     */
    public final void updateUltVersInDb() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("UltVersApp", versionAndDate);
            updateConfigDb(contentValues, versionCode);
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:ActBD_UltVersApp", Log.getStackTraceString(exception));
        }
    }

    /**
     * Creates the main-looper handler once, which syncLatestVersion needs for its final post, then
     * starts a WorkerThread on every call. A failure in either step is logged and doesn't stop the
     * other.
     */
    public final void startHandlerThread() {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MyLibG_MLG_Click:HVerifExActUltVersApp->Handler", Log.getStackTraceString(exception));
        }
        try {
            new WorkerThread(5, this).start();
        } catch (Exception exception2) {
            ErrorLogger.log("Error_MLGA_GestorApps:HVerifExActUltVersApp", Log.getStackTraceString(exception2));
        }
    }

    /**
     * Builds the options object from appName, the keys and the defaults. On failure userConfig
     * stays null, which keeps objectsReady false.
     */
    public final void initUserConfig() {
        try {
            userConfig = new UserAppConfig(appName, configKeys, configValues);
        } catch (Exception exception) {
            userConfig = null;
            ErrorLogger.log("Error_MLGA_GestorApps:IniConfigUsuApp", Log.getStackTraceString(exception));
        }
    }

    /**
     * Sets libPubliValid from the fLibPubliApp file in filesPath. The file must decrypt with the
     * fixed key, name this app and this device, and carry an expiry date that today has not
     * passed.
     */
    public final void verifyLibPubli() {
        try {
            File file = new File(filesPath, "fLibPubliApp");
            if (file.exists()) {
                String content = FileUtils.readFragment((int) file.length(), 0L, file);
                if (content != null && content.length() > 0) {
                    String decrypted = new CryptoHelper().decrypt("LIB_PUBLI_KEY", content);
                    if (decrypted != null && decrypted.length() > 0) {
                        // expiry date;app name;device id;extra, the date as ddMMyyyy
                        String[] split = decrypted.split(";");
                        // Exactly four fields are needed, with field 1 equal to appName, field 2
                        // equal to deviceData's "Id", and a date of exactly eight characters.
                        if (split.length == 4 && split[1].equals(appName) && split[2].equals(deviceData.getValue("Id")) && split[0].length() == 8) {
                            String expiryDay = split[0].substring(0, 2);
                            String expiryMonth = split[0].substring(2, 4);
                            String expiryYear = split[0].substring(4, 8);
                            Calendar calendar = Calendar.getInstance();
                            int day = calendar.get(5);
                            int month = calendar.get(2) + 1;
                            int year = calendar.get(1);
                            // The expiry day itself still counts. With expiry day 15 of month 6,
                            // the check passes on day 15 and fails on day 16 of that month, and a
                            // later month or year always fails.
                            if (year < Integer.parseInt(expiryYear) || year == Integer.parseInt(expiryYear) && (month < Integer.parseInt(expiryMonth) || month == Integer.parseInt(expiryMonth) && day <= Integer.parseInt(expiryDay))) {
                                libPubliValid = true;
                                return;
                            }
                        }
                    }
                }
            }
            // False when the file is missing, empty, mismatched or expired. An exception, such as
            // a null deviceData, skips this line and leaves the previous value.
            libPubliValid = false;
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:VerifAppLibPubli", Log.getStackTraceString(exception));
        }
    }

    /**
     * Sends the pqPath check to the servers and records the answer in pqStatus. It uses the same
     * blocking wait as the version sync and is only called from syncLatestVersion after the
     * version requests have finished.
     */
    public final void verifyPq() {
        try {
            PetHttpListener apsdat_http = new PetHttpListener(this, 1);
            for (int attempt = 0; attempt <= 3; attempt++) {
                // The test runs before each send, so once a response passes, no further request
                // goes out. At most four are sent.
                if (isValidResponse(apsdat_http) == true) {
                    break;
                }
                sendPqRequest(apsdat_http, attempt);
            }
            String result = apsdat_http.getResponse();
            if (result != null) {
                // "0" gives status 0, and any other non-null response gives 1. No response leaves
                // pqStatus as it was, -1 before any check.
                if (result.equals("0")) {
                    pqStatus = 0;
                } else {
                    result.equals("1");
                    pqStatus = 1;
                }
            }
        } catch (Exception exception3) {
            ErrorLogger.log("Error_MLGA_GestorApps:VerifPQ", Log.getStackTraceString(exception3));
        }
    }

    /**
     * Sets promoInitialShow when today is within promoGraceDays of the install day in the same
     * month and year. Installed on day 10 with 3 grace days, days 10 to 13 give true and day 14
     * false. When the month changes inside the grace period the result is false. Without a
     * recorded install date the flag is left unchanged.
     */
    public final void checkPromoNoPubli() {
        try {
            if (hasInstallDate) {
                String[] split = installDate.split("/");
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(5);
                int month = calendar.get(2) + 1;
                int year = calendar.get(1);
                if (year == Integer.parseInt(split[2]) && month == Integer.parseInt(split[1]) && day <= Integer.parseInt(split[0]) + promoGraceDays) {
                    promoInitialShow = true;
                } else {
                    promoInitialShow = false;
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log("Error_MLGA_GestorApps:VerifPromoSinPubliIni", Log.getStackTraceString(exception));
        }
    }

    /**
     * Null after saveAppDataAndClose or a failed initUserConfig.
     */
    public final UserAppConfig getUserConfig() {
        return userConfig;
    }

    public String appName;
    public String appVersion;
    /**
     * Form "code;d/m/y": built in initAppData, replaced from the stored row or by a sync, and
     * parsed by checkLatestVersion.
     */
    public String versionAndDate;
    /**
     * Unpadded "d/m/yyyy" from the first insert, or the text "null" when none is known.
     */
    public String installDate;
    public String lastVersionDate;
    public String filesPath;
    public String externalConfigPath;
    public int versionCode;
    public int dbVersion;
    /**
     * 0 means no newer build is known. Otherwise 1 means the newer build's month is this month or
     * later in the same year, 2 means it is one or two months old, and 3 means it is older or from
     * an earlier year.
     */
    public int versionStatus;
    /**
     * When true, a change of build resets the stored options to the defaults.
     */
    public boolean useNewConfig;
    public boolean hasInstallDate;
    /**
     * Parallel to configValues: entry i names the option whose default is configValues[i].
     */
    public String[] configKeys;
    public String[] configValues;
    public String domain;
    public String suffixA;
    public String suffixB;
    public String serverUrlA;
    public String serverUrlB;
    public String requestPathA;
    public String requestPathB;
    public String requestPathC;
    public String cryptoKey;
    public String requestPathD;
    public String configTokenA;
    public String configTokenB;
    public String configTokenC;
    public String configTokenD;
    /**
     * 1 selects https for every request.
     */
    public int urlScheme;
    /**
     * True only when initDatabase rebuilt the table in this run.
     */
    public boolean dbCreated;
    public DeviceInfo deviceData;
    public UserAppConfig userConfig;
    public Analytics analytics;
    public String extData;
    /**
     * False until initAppData finishes. initDatabase and checkAppState do nothing while it is
     * false.
     */
    public boolean datInitialized;
    /**
     * Stays true after saveAppDataAndClose even though database becomes null.
     */
    public boolean dbReady;
    /**
     * Null before initDatabase, when there is no activity, and after saveAppDataAndClose.
     */
    public DatabaseHelper database;
    /**
     * True once loadSavedConfig has handled a store. checkAppState only loads while it is false.
     */
    public boolean configLoaded;
    /**
     * True only after a sync got a usable response.
     */
    public boolean syncDone;
    /**
     * Created on the main looper by startHandlerThread and used for the post at the end of a sync.
     */
    public Handler handler;
    /**
     * Only set when the database couldn't be used, and it means the .config file exists.
     */
    public boolean configFileReady;
    /**
     * True once analytics, deviceData and userConfig all exist.
     */
    public boolean objectsReady;
    public boolean pendingFlag;
    public boolean showRatePromo;
    public boolean showInvitePromo;
    public boolean showPayPromo;
    public boolean showCodePromo;
    public boolean visualPromoEnabled;
    /**
     * 0, 1 or 2, taken from the visual promo entry.
     */
    public int visualPromoDays;
    /**
     * -1 when the sync gives no usable grace value, which skips checkPromoNoPubli.
     */
    public int promoGraceDays;
    public int bannerPlacement;
    public boolean pqCheckEnabled;
    public int pqMode;
    /**
     * -1 until verifyPq gets a response, then 0 or 1.
     */
    public int pqStatus;
    public String pqPath;
    public String pubAdsData;
    public boolean showErrorInfo;
    /**
     * volatile because the sending thread polls it in a sleep loop while the listener clears it,
     * and each thread must see the other's write.
     */
    public volatile boolean waitingForResponse;
    public final worker.OwnerTask postRunnable;
    public boolean promoInitialShow;
    /**
     * Set by verifyLibPubli on each checkAppState pass.
     */
    public boolean libPubliValid;
}
