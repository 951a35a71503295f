/*
 * Runs the main screen and joins every other part of the app to it. onCreate builds the static
 * config, the note store, the calendar, the three-page note editor, alarms, ads and billing in a
 * fixed order, then shows the selected day. checkUnsavedChanges writes the middle page back for
 * noteStore's date before the date changes, on pause and on exit, but only once showNote has set
 * noteLoaded. Buttons are handled by listener classes built with this activity and an action
 * number, and these reach back through its public fields and static helpers. Dialogs share one
 * slot, currentDialog, and server calls block their thread by polling waitingFlag.
 */
package talnelio.CalendarNotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.activity.result.ActivityResultLauncher;
import filelist.StringList;

import ads.AlarmScheduler;
import ads.AppConfigManager;
import ads.AppSettings;
import ads.ActivityTaskRunner;
import ads.AdReleaseThread;
import ads.DelayedUiTask;
import ads.ForgotPasswordListener;
import android.os.SystemClock;
import app.net.HttpRequestTask;
import billing.ProductConfig;
import ads.CalendarViewClickListener;
import ads.ConfigClickListener;
import ads.DismissListener;
import ads.EditorViews;
import ads.InAppBilling;
import ads.NoteButtonClickListener;
import ads.PublicityHelper;
import app.calendar.CalendarTask;
import app.dynamite.DigitChecker;
import app.logging.ErrorLogger;
import app.manager.KeyValueSet;
import base.BaseActivity;
import notes.NoteStore;
import permission.PermissionRequester;
import worker.AdTimer;
import ads.GoogleDriveBackupListener;
import ads.LocalBackupDialog;
import android.os.Environment;
import androidx.core.content.FileProvider;
import app.backup.BackupFiles;
import talnelio.CalendarNotes.Backup.Activity_SubirBackup_GDrive;
import talnelio.CalendarNotes.Receiver.IniBackupBackGround_Receiver;
import talnelio.CalendarNotes.Receiver.MyAlarm_Receiver;
import x7.AlarmListAdapter;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;
import ads.ActionClickListener;
import ads.CheckedChangeHandler;
import ads.DialogClickListener;
import ads.PopupMenuClickListener;
import ads.RadioGroupListener;
import ads.SpinnerSelectionListener;
import ads.SystemUiVisibilityListener;
import app.file.FileUtils;
import jam.RichEditText.RichEditText;
import java.io.File;
import java.util.Locale;
import w3.LanguageList;
import x7.TextOrIdiomAdapter;
import ads.ActivityResultHandler;
import ads.VoiceController;
import android.speech.RecognizerIntent;
import androidx.activity.result.contract.ActivityResultContracts;
import jam.VistaDeslizante.VistaDeslizante;
import notesui.EditorKeyPreImeListener;
import notesui.NoteToolbar;
import java.util.Calendar;

/**
 * The main screen: the month calendar, the note of the selected day and the app's dialogs. It
 * creates the app's parts and joins them; they reach it through its fields.
 */
public class CalendarNotes_Activity extends BaseActivity {

    /** the app's config (appState is the same object under the name the viewer uses) */
    public static AppConfigManager appSettings;
    /**
     * Set together with appSettings in onCreate; both are static, so they outlive this instance,
     * and every recreate() builds a new AppConfigManager and points both fields at it.
     */
    public static AppConfigManager appState;
    /** 1 after a "rate" visit, 2 after an invitation share was started */
    public static int pendingRewardAction = 0;

    /**
     * Always this activity, set first in onCreate, for code that reads an Activity field.
     */
    public Activity activity;
    /**
     * Bound to the main looper, so work posted from worker threads, such as generateLocalBackup's
     * overwrite question, runs on the UI thread in the order posted.
     */
    public Handler mainHandler;
    public Runnable clickTaskA;
    public Runnable promoToastTask;
    /**
     * Volatile because retryRequest spins on it on its own thread while the request's listener
     * clears it on another; without volatile the loop could keep reading a stale true.
     */
    public volatile boolean waitingFlag;
    /**
     * Set to 2 by the code-entry dialog, when the typed code is empty, just before promoToastTask
     * is posted.
     */
    public int promoStatus;

    // Calendar
    public CalendarViewClickListener calendarView;
    /**
     * Holds the selected date with a one-based month, while calendarView's month is zero-based;
     * showApp adds 1 and the alarm dialog subtracts it again.
     */
    public NoteStore noteStore;
    /**
     * Index into COLOR_BUTTONS; circleColorCode turns it into the mark's colour letter, so 0 gives
     * "A" and 11 gives "L".
     */
    public int circleColor = 0;
    /**
     * Index into SHAPE_BUTTONS; circleShapeCode turns it into the shape letter, so 0 gives "A" and
     * 9 gives "J".
     */
    public int circleShape = 0;
    public TextView dateText;
    public TextView weekdayText;
    /** first day of the week ("TipoFechaCal": 0 Sunday, 1 Monday) */
    public int firstDayMode = 1;
    /** calendar format ("FormCal") of the date line */
    public int calendarFormat = 0;

    // Notes editor
    public EditorViews editorHolder;
    public boolean imageInserted;
    public ActivityResultLauncher<Intent> voiceLauncher;
    public ActivityResultLauncher<Intent> imageLauncher;
    public ActivityResultLauncher<Intent> videoLauncher;
    public ActivityResultLauncher<Intent> audioLauncher;
    /** lined paper ("VistaLineas", 1 = on) */
    public int linedPaper = 0;
    /**
     * Handed to RichEditText.setTextSize, which TextView reads in scaled pixels; the settings
     * slider keeps it at 10 or more, as its progress plus 10.
     */
    public int fontSize = 18;
    public TextView fontSizeText;
    /** text typeface ("TipografiaTexto") */
    public int textFontIndex = 7;
    /** app typeface ("TipografiaApp") */
    public int appFontIndex = 6;
    /**
     * The final dictated text so far; VoiceListener appends each result with a space and calls
     * isEmpty on this field, so it must never be null.
     */
    public String voiceBuffer = "";
    /** automatic dictation (made on its first use) */
    public VoiceController voiceController;
    /** the bar over the note (the calendar), hidden while the note is edited */
    public NoteToolbar toolbar;
    /**
     * Only recorded; setEditorMode(true) runs when the middle page gains focus.
     */
    public boolean editorMode;
    /** the middle page holds the note of noteStore's day (so it may be saved for that day) */
    public boolean noteLoaded;

    // Alarms
    public AlarmScheduler alarmHelper;
    public StringList alarmList;
    public AlarmListAdapter alarmListAdapter;
    public View alarmListLayout;
    public View insertAlarmLayout;
    public EditText alarmNoteField;
    public TimePicker alarmTimePicker;
    public TextView cancelAlarmButton;
    /**
     * Cleared each time the alarm dialog opens, so a new dialog never starts in edit mode.
     */
    public boolean editingAlarm;
    public int selectedAlarm;
    /**
     * Set and started by showRingingAlarm; nothing in this class stops it.
     */
    public Ringtone alarmRingtone;

    // Settings
    public int language = 0;
    /** the language index last applied */
    public int appliedLanguage = 0;
    /** hide the navigation bar ("OcultarBarraNavega") */
    public int hideNavBar = 0;
    public CompoundButton hideNavBarSwitch;
    /** microphone mode ("CaptAudio": 0 manual, 1 automatic) */
    public int audioCapture = 0;
    public ImageView micButton;
    public View manualMicButton;
    public View autoMicButton;

    // Access password
    public CompoundButton passwordSwitch;
    public View inactiveLayout;
    public View activeLayout;
    public EditText currentPasswordField;
    public EditText newPasswordField;
    public EditText passwordEmailField;
    public ImageView currentPasswordToggle;
    public ImageView newPasswordToggle;
    public View currentPasswordLayout;
    public View newPasswordLayout;
    /**
     * 1 when the lock option was on as the password dialog opened, else 0.
     */
    public int passwordLockState;
    public EditText passwordField;
    public ImageView passwordToggleIcon;

    // Dialogs
    /** the dialog on screen (almost every dialog of the main screen) */
    public Dialog currentDialog;
    public Dialog rateDialog;
    public Dialog piracyInfoDialog;
    /**
     * Set once the copy-check dialog is shown and not cleared in this class, so showInfoDialog2
     * shows that dialog at most once per activity instance unless another class resets the flag.
     */
    public boolean piracyInfoShowing;
    public Dialog lastUpdateInfoDialog;
    /**
     * Set once the update dialog is shown; while it stays true, showStartupDialogs goes straight
     * to the copy check.
     */
    public boolean dialogShowing;
    public TextView dayLabel;
    public EditText etKeyInput;
    public TextView tvDataInfo;
    public NoteButtonClickListener infoButtonListener;
    public NoteButtonClickListener deviceIdListener;
    public int starRating;

    // Ads and billing
    public PublicityHelper adManager;
    /** the ad timer; the app's own promotions are offered while it shows ads */
    public AdTimer adTimer;
    /**
     * Computed once in onCreate: true when the code licence (libPubliValid) or the start-up promo
     * (promoInitialShow) is in force.
     */
    public boolean adsSuppressed;
    public int layoutSide;
    /**
     * removeAds sets it to 1.
     */
    public int displayFlags;
    public InAppBilling backupService;
    public int purchaseStep;
    /** when the subscription's purchase flow was started (its record's time) */
    public String currentDateTime;

    // Backups and permissions
    public PermissionRequester permissionRequester;
    public LocalBackupDialog localBackupDialog;
    public GoogleDriveBackupListener driveBackupDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // The config must exist before loadConfig, which reads appSettings.userConfig; it stays
        // static so that listeners and worker threads can reach it without this instance.
        appSettings = new AppConfigManager(this, this, new AppSettings());
        appState = appSettings;
        appSettings.checkAppState();
        // Runs before setContentView. Its applyConfig call finds no decor view, editor, microphone
        // button or calendar yet, so it only sets the locale and builds languageList; setting the
        // locale first lets the layout inflate in the chosen language. The call near the end of
        // onCreate applies the rest.
        loadConfig();
        setContentView(R.layout.calendarnotes_main);
        permissionRequester = new PermissionRequester(this, findViewById(android.R.id.content));
        dateText = findViewById(R.id.TvFechaSelec);
        weekdayText = findViewById(R.id.TvDiaSemana);
        // the menu button (3: one click opens the main menu) and the exit button (2: one click asks, two exit)
        infoButtonListener = new NoteButtonClickListener(this, 3);
        // The exit button's listener below is local, while these two are kept in fields so dialogs
        // and menus can reach them later.
        deviceIdListener = new NoteButtonClickListener(this, 4);
        findViewById(R.id.BtMenuOp).setOnClickListener(v -> infoButtonListener.trackClick("BtMenuOp", v));
        NoteButtonClickListener exitButton = new NoteButtonClickListener(this, 2);
        findViewById(R.id.BtSalirApp).setOnClickListener(v -> exitButton.trackClick("BtSalirApp", v));

        noteStore = new NoteStore(appSettings.externalConfigPath);
        // The same task runs with 0 again after a restore (restoreFromFile) and with 1 in exitApp.
        new CalendarTask(noteStore, 0).run();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The calendar gets the store and the screen size in pixels; firstDayMode from loadConfig
        // is copied in before its view is added.
        calendarView = new CalendarViewClickListener(this, this, noteStore, 1f,
                metrics.widthPixels, metrics.heightPixels);
        calendarView.firstDayMode = firstDayMode;
        ((LinearLayout) findViewById(R.id.LLCalendario)).addView(calendarView.root);
        // setupEditor must come before showApp: showNote returns early without editorHolder, and
        // noteLoaded then stays false so nothing is saved.
        setupEditor();
        // the note's buttons: delete (0) and microphone (1) take one click or two; marking mode
        micButton = findViewById(R.id.BtMicro);
        NoteButtonClickListener micListener = new NoteButtonClickListener(this, 1);
        micButton.setOnClickListener(v -> micListener.trackClick("BtMicro", v));
        NoteButtonClickListener deleteListener = new NoteButtonClickListener(this, 0);
        findViewById(R.id.BtBorrarNota).setOnClickListener(v -> deleteListener.trackClick("BtBorrarNota", v));
        findViewById(R.id.BtMarcarDia).setOnClickListener(v -> setMarkMode(!calendarView.singleMode));

        // Alarms are kept in the config folder's Alarm path; the calendar gets the scheduler's
        // list now, and the alarm dialog's observer hands on the current list after each change.
        alarmHelper = new AlarmScheduler(this, appSettings.externalConfigPath + "/Alarm");
        calendarView.setAlarms(alarmHelper.alarmList);
        findViewById(R.id.BtAlarma).setOnClickListener(v -> showAlarmDialog());
        // Ads and billing: the licence by code or the start-up promo keep the ads away
        clickTaskA = new ActivityTaskRunner(this, 1);
        promoToastTask = new DelayedUiTask(this, 0);
        adsSuppressed = appSettings.libPubliValid || appSettings.promoInitialShow;
        // The ad helper gets both server hosts, request path D and the cache folder; adTimer below
        // is its retryTask, so both names refer to one timer.
        adManager = new PublicityHelper(appSettings, this, 1, appSettings.serverUrlA, appSettings.serverUrlB,
                appSettings.requestPathD, getCacheDir().getPath());
        // Billing knows a single product, the subscription id from resources, with the other two
        // lists empty; getFirstSubscriptionId returns it for buying, checking and acknowledging.
        backupService = new InAppBilling(this, this, new ProductConfig(new String[0], new String[0],
                new String[]{getString(R.string.Billing_Suscripcion_id)}));
        adTimer = adManager.retryTask;
        // Posted rather than run, so these tasks start after onCreate returns, in the order
        // posted: task 0, then task 3.
        mainHandler.post(new ActivityTaskRunner(this, 0));
        // a daily Drive tick left its marker: upload the day's backup
        mainHandler.post(new ActivityTaskRunner(this, 3));
        // The rate dialog has its own field, so dialogs later put in the currentDialog slot don't
        // dismiss it.
        if (appSettings.shouldShowRateDialog()) {
            showRateDialog();
        }
        // First showApp: noteLoaded is still false, so its save step writes nothing before
        // showNote loads the day's pages.
        showApp();
        // Second applyConfig, now that the decor, the editor, the microphone button and the
        // calendar exist.
        applyConfig();
        initMarkButtons();
        // Last, so the lock screen is added on top of a fully built layout.
        showAccessLock();
        // A recreated activity (restartApp, rotation) keeps the same intent; skipping it when
        // there is saved state keeps the ringing dialog and its sound from starting again.
        if (savedInstanceState == null) {
            showRingingAlarm(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // AlarmNotifier's tap intent uses CLEAR_TOP and SINGLE_TOP, so a running main screen
        // receives the ringing alarm here instead of through onCreate.
        showRingingAlarm(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rating or inviting (from the remove-ads dialog) puts the next full-screen ad off
        if (pendingRewardAction != 0) {
            // Cleared before restartUsage, so one rate or invite visit counts once however often
            // the screen resumes.
            pendingRewardAction = 0;
            PublicityHelper.restartUsage();
        }
        if (adManager != null) {
            // Called on every return to the screen; whether an ad shows is decided inside
            // autoShowAd.
            adManager.autoShowAd();
        }
    }

    /** an ad unit was set up (1): the usage statistics get the ad counters */
    public void sendEnvironmentInfo(int kind) {
        // The summary is dropped while appSettings or its analytics are null (see
        // logTrackingInfo).
        logTrackingInfo(PublicityHelper.buildAnalyticsSummary());
    }

    /** starts the billing connection; its purchases are checked once read */
    public void verifyInApp() {
        backupService.startInApp();
    }

    /** "pay" in the remove-ads dialog */
    public void buySubscription() {
        try {
            // Taken just before the purchase flow starts; Locale.ROOT keeps the pattern dd/MM/yyyy
            // HH:mm:ss in the same ASCII digits whatever the app language.
            currentDateTime = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
            backupService.purchaseProduct(backupService.getFirstSubscriptionId());
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:ComprarSuscripcion", Log.getStackTraceString(e));
        }
    }

    /** the subscription was bought: it is acknowledged, which sends its record */
    public void validatePurchase() {
        try {
            // Acknowledging uses consumeProduct with the same subscription id; a failure here is
            // only logged.
            backupService.consumeProduct(backupService.getFirstSubscriptionId());
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:ValidarCompra", Log.getStackTraceString(e));
        }
    }

    /** after the purchases were read: an active subscription is acknowledged if needed and removes the ads */
    public static void checkPurchaseStatus(CalendarNotes_Activity act) {
        // Trace: isPurchased 1 with checkPurchaseAcknowledged 0 sends the acknowledgement, whose
        // outcome comes back later; isPurchased 1 with any other answer removes the ads now; any
        // other isPurchased value changes nothing, so the ads stay.
        String id = act.backupService.getFirstSubscriptionId();
        if (act.backupService.isPurchased(id) == 1) {
            if (act.backupService.checkPurchaseAcknowledged(id) == 0) {
                act.backupService.consumeProduct(id);
            } else {
                act.removeAds();
            }
        }
    }

    /** no more ads in this session */
    public void removeAds() {
        // The flag is set first and task 0 runs at once (run, not post), so it sees displayFlags
        // 1; the banner is hidden last.
        displayFlags = 1;
        new ActivityTaskRunner(this, 0).run();
        adManager.setBannerVisible(false);
    }

    /** 3: the purchase is recorded (ads off, restart); negative: the purchase did not happen */
    public void onPurchaseResult(int code) {
        try {
            // Only 3 removes the ads; other non-negative codes do nothing here.
            if (code == 3) {
                removeAds();
                Toast.makeText(getBaseContext(), getString(R.string.ToastCompra_Realizada), Toast.LENGTH_SHORT).show();
                // Delayed 2500 ms, so the purchase toast can be read before the task runs.
                mainHandler.postDelayed(new DelayedUiTask(this, 1), 2500L);
            } else if (code < 0) {
                Toast.makeText(getBaseContext(), getString(R.string.ToastCompra_NoRealizada), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:ResulCompra", Log.getStackTraceString(e));
        }
    }

    /** the server's answer is valid: status header without 30/40/50, and a body */
    public static boolean isValidResponse(CalendarNotes_Activity act, HttpRequestTask listener) {
        try {
            // The status header is matched as text: "404" and "500" fail because they contain "40"
            // and "50", while "200" passes. Any header containing "30" anywhere also fails. A
            // missing header map, a missing header or a missing body all give false.
            String status = listener.getHeaders() == null ? null : listener.getHeaders().get("EstHeader");
            return status != null && !status.contains("30") && !status.contains("40") && !status.contains("50")
                    && listener.getResponse() != null;
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:VerifRespSolicitud", Log.getStackTraceString(e));
            return false;
        }
    }

    /** sends a request to the app's server (A or B by attempt) and waits for its listener to end it */
    public static void retryRequest(CalendarNotes_Activity act, HttpRequestTask listener, String service, String json, int attempt) {
        try {
            // Raised before sending, so a listener that ends at once clears it and the wait below
            // returns; raising it afterwards could lose that clear.
            act.waitingFlag = true;
            // Trace: attempt 0 goes to host A over https, 1 to B over https, 2 to A over http and
            // 3 to B over http; even attempts use A, odd ones B, and only attempts below 2 use
            // https.
            String host = attempt % 2 == 0 ? appSettings.serverUrlA : appSettings.serverUrlB;
            listener.sendRequest(25000, 25000, "POST " + (attempt < 2 ? "https://" : "http://") + host
                    + appSettings.requestPathC + service, json);
            // Polls every 333 ms, holding the calling thread until the listener clears
            // waitingFlag; the answer is then read from the listener, for example by
            // isValidResponse.
            while (act.waitingFlag) {
                SystemClock.sleep(333L);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:SolicitudServ " + service, Log.getStackTraceString(e));
        }
    }

    /** sends name/value data to the app's server (password recovery e-mail, purchase record) */
    public void resendPasswordRecoveryEmail(ForgotPasswordListener listener, String[] names, String[] values, int attempt) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < names.length; i++) {
            // Pairs are written in order, single-quoted: names {"a","b"} with values {"1","2"}
            // give {'a':'1','b':'2'}. values must be at least as long as names.
            json.append(i == 0 ? "'" : ",'").append(names[i]).append("':'").append(values[i]).append("'");
        }
        // Every call goes to the UsuOlvidoContraEnvioEmail service, whatever the data is for.
        retryRequest(this, listener, "UsuOlvidoContraEnvioEmail", json.append("}").toString(), attempt);
    }

    /**
     * Filled by showRateDialog; updateRatingStars needs it to have run first.
     */
    public ImageView[] ratingStars;

    /** "DialogAutoPublic": five stars, rate (shown once a star is pressed) and close */
    public void showRateDialog() {
        try {
            View layout = getLayoutInflater().inflate(R.layout.dialog_autopublic, null);
            android.widget.Button rate = layout.findViewById(R.id.btAceptar);
            // INVISIBLE rather than GONE keeps the button's space, so the dialog doesn't change
            // size when a star press reveals it.
            rate.setVisibility(View.INVISIBLE);
            // rate: the store page opens and the dialog closes (ActionClickListener's default)
            rate.setOnClickListener(v -> {
                // The store page is opened first, then action 8 runs with the same view.
                VisitCalendarNotes(v);
                new ActionClickListener(this, 8).onClick(v);
            });
            layout.findViewById(R.id.btCancelar).setOnClickListener(new ActionClickListener(this, 9));
            // Stars in order: index 0 is the first star, and RatingStarClickListener receives that
            // index together with the hidden rate button.
            ratingStars = new ImageView[]{layout.findViewById(R.id.IvEstrella1), layout.findViewById(R.id.IvEstrella2),
                    layout.findViewById(R.id.IvEstrella3), layout.findViewById(R.id.IvEstrella4), layout.findViewById(R.id.IvEstrella5)};
            for (int i = 0; i < 5; i++) {
                ratingStars[i].setOnClickListener(new ads.RatingStarClickListener(this, rate, i));
            }
            rateDialog = new AlertDialog.Builder(this).setView(layout).create();
            rateDialog.show();
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:DialogAutoPublic", Log.getStackTraceString(e));
        }
    }

    /** lights the stars up to the one pressed */
    public void updateRatingStars(int count) {
        for (int i = 0; i < ratingStars.length; i++) {
            // count 3 lights stars 0, 1 and 2 and turns 3 and 4 off; 0 turns all off and 5 lights
            // them all.
            ratingStars[i].setImageResource(i < count ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    /** "DialogVerifActCodigo": a code that removes the ads is sent to the app's server */
    public void showCodeEntry() {
        try {
            View layout = getLayoutInflater().inflate(R.layout.dialog_verifactcodigo, null);
            final EditText code = layout.findViewById(R.id.EtCodigo);
            layout.findViewById(R.id.btCancelar).setOnClickListener(new ActionClickListener(this, 3));
            layout.findViewById(R.id.btAceptar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed, so a code of only spaces counts as empty: promoStatus becomes 2,
                    // the toast task is posted and the dialog stays open for another try.
                    String text = code.getText().toString().trim();
                    if (text.isEmpty()) {
                        promoStatus = 2;
                        mainHandler.post(promoToastTask);
                        return;
                    }
                    // The dialog is closed before the thread starts, so the thread's result is
                    // shown outside it.
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                        currentDialog = null;
                    }
                    // The code is checked on AdReleaseThread, off the UI thread.
                    new AdReleaseThread(CalendarNotes_Activity.this, text).start();
                }
            });
            // Stored in the slot without dismissing a dialog already there, unlike
            // showDialogLayout.
            currentDialog = new AlertDialog.Builder(this).setView(layout).create();
            currentDialog.show();
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:DialogVerifActCodigo", Log.getStackTraceString(e));
        }
    }

    /** records a UI event for the app's usage statistics */
    public static void logTrackingInfo(String event) {
        try {
            // Static and silent: nothing is sent until appSettings and its analytics exist.
            if (appSettings != null && appSettings.analytics != null) {
                appSettings.analytics.sendSummary(event);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:logTrackingInfo", Log.getStackTraceString(e));
        }
    }

    /** reads the user's options into the fields */
    public void loadConfig() {
        try {
            KeyValueSet options = appSettings.userConfig;
            // Options are parsed in order; the first missing or non-numeric value throws and
            // leaves that field and all later ones at their previous values, the declared defaults
            // on a first run. A bad "TamText", for example, keeps fontSize at 18 and also skips
            // VistaLineas through FormaCirculo.
            language = Integer.parseInt(options.getValue("Idioma"));
            // Records the language that loading put in force.
            appliedLanguage = language;
            hideNavBar = Integer.parseInt(options.getValue("OcultarBarraNavega"));
            appFontIndex = Integer.parseInt(options.getValue("TipografiaApp"));
            textFontIndex = Integer.parseInt(options.getValue("TipografiaTexto"));
            fontSize = Integer.parseInt(options.getValue("TamText"));
            linedPaper = Integer.parseInt(options.getValue("VistaLineas"));
            audioCapture = Integer.parseInt(options.getValue("CaptAudio"));
            firstDayMode = Integer.parseInt(options.getValue("TipoFechaCal"));
            calendarFormat = Integer.parseInt(options.getValue("FormCal"));
            circleColor = Integer.parseInt(options.getValue("ColorCirculo"));
            circleShape = Integer.parseInt(options.getValue("FormaCirculo"));
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:CargarConfigApp", Log.getStackTraceString(e));
        }
        // Runs even when parsing failed, so whatever was read still gets applied.
        applyConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The note is saved on every pause, before the config is written, so every way of leaving
        // the screen keeps the text.
        checkUnsavedChanges(0);
        if (appSettings != null) {
            appSettings.saveAppData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroy();
        }
        if (backupService != null) {
            // Billing is wrapped up through task 2, run at once rather than posted.
            new ActivityTaskRunner(this, 2).run();
        }
        // Only a finishing activity closes the config; a recreate or configuration change destroys
        // this instance without closing it, and the next onCreate builds a new one.
        if (appSettings != null && isFinishing()) {
            appSettings.saveAppDataAndClose();
        }
    }

    /**
     * The start-up dialogs the server sync feeds (run by AppConfigManager after a sync): a newer
     * version (versionStatus 1-3) first, then the copy check (pqStatus 1) once it is closed.
     */
    public void showStartupDialogs() {
        try {
            // Trace: versionStatus 0 goes straight to the copy check; 1 to 3 show the update
            // dialog, and 3 swaps its text for the forced version. Once dialogShowing is set,
            // later calls also go to the copy check. The update dialog's close action is 3 and its
            // dismiss action 1.
            if (appSettings.versionStatus > 0 && !dialogShowing) {
                lastUpdateInfoDialog = showInfoPanel(R.layout.dialog_infoultact, R.id.DialogInfoUltAct_BtCerrar, 3, 1);
                if (appSettings.versionStatus == 3) {
                    ((TextView) lastUpdateInfoDialog.findViewById(R.id.DialogInfoUltAct_Tv)).setText(R.string.DialogInfoUltAct_TextoForzar);
                }
                dialogShowing = true;
            } else {
                showInfoDialog2();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogInfoUltAct", Log.getStackTraceString(e));
        }
    }

    /** the copy-check dialog ("DialogInfoCpPirata") when the server found this copy unofficial */
    public void showInfoDialog2() {
        try {
            // Only pqStatus 1 shows it, and only once because of piracyInfoShowing; its close and
            // dismiss actions are both 0.
            if (appSettings.pqStatus == 1 && !piracyInfoShowing) {
                piracyInfoDialog = showInfoPanel(R.layout.dialog_infocppirata, R.id.DialogInfoCpPirata_BtCerrar, 0, 0);
                piracyInfoShowing = true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogInfoCpPirata", Log.getStackTraceString(e));
        }
    }

    /** a start-up info dialog was closed (DismissListener 0/1); nothing further is due after them */
    public void onInfoDialogClosed() {
    }

    private Dialog showInfoPanel(int layout, int closeId, int closeAction, int dismissAction) {
        // A plain Dialog, not the currentDialog slot, so showDialogLayout can't dismiss these
        // start-up panels; the layout must contain closeId.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(layout);
        dialog.findViewById(closeId).setOnClickListener(new ConfigClickListener(this, closeAction));
        dialog.setOnDismissListener(new DismissListener(this, dismissAction));
        dialog.show();
        return dialog;
    }

    /** shows the selected day: its date line, its weekday, the calendar and its note */
    public void showApp() {
        try {
            // the note shown so far is kept for its own day before the date changes
            checkUnsavedChanges(0);
            // The save above ran while noteStore still held the previous date; setting the new
            // date first would save the previous page under the new day.
            noteStore.day = calendarView.selectedDay;
            // The calendar's month is zero-based and the store's one-based, so calendar month 0
            // becomes 1.
            noteStore.month = calendarView.selectedMonth + 1;
            noteStore.year = calendarView.selectedYear;
            dateText.setText(DigitChecker.formatDate(calendarFormat, calendarView.formatSelectedDate()));
            int weekday = calendarView.selectedWeekday;
            // Trace: selectedWeekday 2 gives index 0 and 7 gives 5, while 1 or less wraps to 6, so
            // longWeekdays starts at the day numbered 2.
            weekdayText.setText(calendarView.longWeekdays[weekday <= 1 ? 6 : weekday - 2]);
            calendarView.drawWeekdayHeader();
            // Loads the three pages for the new date and sets noteLoaded again.
            showNote();
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:showApp", Log.getStackTraceString(e));
        }
    }

    // ---- Notes editor, media and dictation ----

    /** the note pages with their media folders, the back key, the media and speech launchers */
    public void setupEditor() {
        try {
            // The swipe view fills its container; EditorViews builds the three note pages inside
            // it.
            VistaDeslizante swipeView = new VistaDeslizante(this);
            ((ViewGroup) findViewById(R.id.ContVistaDeslizante)).addView(swipeView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            editorHolder = new EditorViews(this, this, swipeView);
            String folder = appSettings.externalConfigPath;
            // All three pages share the media folders under the config folder, so a note's media
            // stay in one place whichever page shows it.
            for (RichEditText editor : new RichEditText[]{editorHolder.firstNoteText,
                    editorHolder.secondNoteText, editorHolder.thirdNoteText}) {
                editor.imageFolder = folder + "/Imagenes";
                editor.gifFolder = folder + "/Gifs";
                editor.videoFolder = folder + "/Videos";
                editor.audioFolder = folder + "/Audios";
            }
            // Only the middle page gets the back-key and focus listeners, because it is the page
            // checkUnsavedChanges saves.
            editorHolder.secondNoteText.setOnKeyPreImeListener(new EditorKeyPreImeListener(this));
            editorHolder.secondNoteText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    setEditorMode(true);
                }
            });
            // The bar hidden during editing is the calendar container itself.
            toolbar = new NoteToolbar(findViewById(R.id.LLCalendario));
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:onCreate->MyAdaptCalNotes_VFlinger", Log.getStackTraceString(e));
        }
        // Registered outside the try, so all four launchers exist even if building the views
        // failed. registerForActivityResult has to be called before the activity is started, which
        // holds because setupEditor runs inside onCreate.
        voiceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
        imageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 2));
        videoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 3));
        audioLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 4));
    }

    /** the day's note on the middle page, the days before and after on the side pages */
    public void showNote() {
        // Without the editor, noteLoaded is left as it was, so checkUnsavedChanges can't write an
        // empty page over a stored note.
        if (editorHolder == null || editorHolder.secondNoteText == null) {
            return;
        }
        Calendar date = Calendar.getInstance();
        // Starts one day before the selected date, and Calendar is lenient: selected day 1 of
        // month 3 sets day 0 of month index 2, which rolls back to the last day of month 2.
        date.set(noteStore.year, noteStore.month - 1, noteStore.day - 1);
        for (RichEditText editor : new RichEditText[]{editorHolder.firstNoteText,
                editorHolder.secondNoteText, editorHolder.thirdNoteText}) {
            // The previous date's history and images are cleared before the new HTML goes in, so
            // nothing of that note stays in the page.
            editor.clearHistoryAndImages();
            editor.setHtmlContent(noteStore.getNote(date.get(Calendar.DAY_OF_MONTH),
                    date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR)));
            // Adding one day moves to the next page's date across month and year ends: the last
            // day of a month is followed by day 1 of the next.
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        // From here on, the middle page belongs to noteStore's date and may be saved for it.
        noteLoaded = true;
    }

    /** keeps the shown note for its day when it differs from the stored one (empty = no note) */
    public void checkUnsavedChanges(int mode) {
        try {
            // Nothing is saved before the first showNote, after a restore has reset noteLoaded, or
            // while the editor is missing.
            if (!noteLoaded || editorHolder == null || editorHolder.secondNoteText == null) {
                return;
            }
            RichEditText editor = editorHolder.secondNoteText;
            // A page whose text is blank counts as no note (""), which setNote turns into deleting
            // the day's file; otherwise the page's HTML is compared.
            String html = editor.getText().toString().trim().isEmpty() ? "" : editor.getHtml();
            // An unchanged note is not rewritten; the calendar is redrawn only when the note
            // changed.
            if (!html.equals(noteStore.getNote(noteStore.day, noteStore.month, noteStore.year))) {
                noteStore.setNote(noteStore.day, noteStore.month, noteStore.year, html);
                calendarView.drawCalendar();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:GuardarNota", Log.getStackTraceString(e));
        }
    }

    /** editing the note: the bar over it makes room (the back key shows it again) */
    public void setEditorMode(boolean editing) {
        editorMode = editing;
        // false only records the flag; the bar is not shown again here.
        if (editing && toolbar != null) {
            toolbar.show(false);
        }
    }

    /**
     * Dictation into the note, with the microphone permission: manual mode (0) through Android's
     * recognizer screen (its text comes to ActivityResultHandler 1), automatic mode (1) in place.
     */
    public static void startVoiceCapture(CalendarNotes_Activity act) {
        try {
            if (act.permissionRequester == null) {
                act.permissionRequester = new PermissionRequester(act, act.findViewById(android.R.id.content));
            }
            // Any answer other than 2 stops here; the permission result arrives later in
            // onRequestPermissionsResult.
            if (act.permissionRequester.checkAndRequestPermission(2) != 2) {
                return;
            }
            // Without languageList the language is "auto", which adds no EXTRA_LANGUAGE and leaves
            // the recognizer's default.
            String language = act.languageList != null ? act.languageList.getString(act.language) : "auto";
            if (act.audioCapture == 0) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                if (language != null && !language.equals("auto")) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                }
                // Manual mode needs an app that answers the recognizer intent; without one, launch
                // throws and the catch below shows the microphone error.
                act.voiceLauncher.launch(intent);
            } else {
                // The controller is made once, with the language in force at that moment; a later
                // language change doesn't reach an existing controller.
                if (act.voiceController == null) {
                    act.voiceController = new VoiceController(act, act, language);
                }
                act.voiceController.startListening();
            }
        } catch (Exception e) {
            // Any failure here ends in the microphone error toast as well as the log.
            Toast.makeText(act.getApplicationContext(), R.string.GTextToast_ErrorMicrofono, Toast.LENGTH_SHORT).show();
            ErrorLogger.log("Error_CalendarNotes:startVoiceRecognitionActivity", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer goes to permissionRequester, which made the request.
        if (permissionRequester != null) {
            permissionRequester.onPermissionResult(requestCode, grantResults);
        }
    }

    // ---- Settings, info, help, exit, access password and marking dialogs ----

    /** Android's own font families, by the index the typeface options store */
    public static final String[] FONT_FAMILIES = {"serif", "monospace", "casual", "cursive",
            "sans-serif-smallcaps", "sans-serif-condensed", "sans-serif", "sans-serif-light",
            "sans-serif-thin", "sans-serif-medium", "sans-serif-black", "serif-monospace"};
    /** the calendar formats ("FormCal") of DigitChecker.formatDate */
    public static final String[] CALENDAR_FORMATS = {"dd/mm/yyyy", "mm/dd/yyyy", "yyyy/mm/dd", "dd-mm-yyyy"};
    /** the rows of the language list (indexes into the reference list, 0 = automatic) */
    public static final int[] LANGUAGES = {0, 1, 2, 3, 4, 5, 6};
    /** marking buttons by colour index (letters A-L) and shape index (letters A-J) */
    public static final int[] COLOR_BUTTONS = {R.id.btCalenColorBlanco, R.id.btCalenColorAmarillo,
            R.id.btCalenColorVerde, R.id.btCalenColorVerdeRubi, R.id.btCalenColorNaranja, R.id.btCalenColorRosa,
            R.id.btCalenColorAguaMarina, R.id.btCalenColorRojo, R.id.btCalenColorAzul, R.id.btCalenColorGranate,
            R.id.btCalenColorMarron, R.id.btCalenColorNegro};
    /**
     * The order gives the shape letter, index 0 "A" through 9 "J"; shapeActions in initMarkButtons
     * must keep the same length of 10.
     */
    public static final int[] SHAPE_BUTTONS = {R.id.btCalenFormaCirculo, R.id.btCalenFormaRestangulo,
            R.id.btCalenFormaRombo, R.id.btCalenFormaStartPentagonal, R.id.btCalenFormaHexagono,
            R.id.btCalenFormaStartHexagonal, R.id.btCalenFormaOctogono, R.id.btCalenFormaDecaedro,
            R.id.btCalenFormaStart10, R.id.btCalenFormaCometa};

    /** the language list ("auto" at 0) that the language option indexes */
    public LanguageList languageList;
    /**
     * Which settings sections are open; the panels and arrows come from the settings dialog and
     * are replaced each time it opens.
     */
    public boolean languagePanelOpen, notesPanelOpen, calendarPanelOpen, voicePanelOpen;
    public View languagePanel, notesPanel, calendarPanel, voicePanel;
    public ImageView languageArrow, notesArrow, calendarArrow, voiceArrow;
    /** the start-up lock screen while it is shown */
    public View lockView;

    /** the UI part of loadConfig: applies the options in the fields to what exists so far */
    public void applyConfig() {
        try {
            // Built once with 7 rows from LANGUAGES; language indexes it, with "auto" at 0.
            if (languageList == null) {
                languageList = new LanguageList(this, 7);
                languageList.load(LANGUAGES);
            }
            String code = languageList.getString(language);
            // null or "auto" takes the device locale from Resources.getSystem rather than the
            // app's current one; any other entry becomes a Locale from its code.
            Locale locale = code == null || code.equals("auto")
                    ? Resources.getSystem().getConfiguration().locale : new Locale(code);
            Configuration conf = getResources().getConfiguration();
            // The configuration is updated only when the locale differs, so repeated calls (two in
            // onCreate alone) don't redo it.
            if (!locale.equals(conf.locale)) {
                conf.setLocale(locale);
                getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            }
            // System bar flags need the decor view; before setContentView there is none, and this
            // step waits for a later call.
            if (getWindow().peekDecorView() != null) {
                // 1 hides both bars (immersive); any other value shows them.
                if (hideNavBar == 1) {
                    hideSystemBars(true);
                } else {
                    hideNavigationBar(false);
                }
            }
            applyAppTypeface();
            applyTextTypeface();
            if (editorHolder != null) {
                for (RichEditText editor : new RichEditText[]{editorHolder.firstNoteText,
                        editorHolder.secondNoteText, editorHolder.thirdNoteText}) {
                    // Size, lined guides and a redraw go to all three pages, so the side pages
                    // match the middle one when swiped in.
                    editor.setTextSize(fontSize);
                    editor.drawGuides = linedPaper == 1;
                    editor.postInvalidate();
                }
            }
            if (micButton != null) {
                // The idle icon shows the microphone mode: 0 manual, anything else automatic.
                micButton.setImageResource(audioCapture == 0 ? R.drawable.ico_micro_inactivo : R.drawable.ico_micro_auto_inactivo);
            }
            if (calendarView != null && dateText != null) {
                // Week start, weekday header and date line follow the options at once.
                calendarView.firstDayMode = firstDayMode;
                calendarView.drawWeekdayHeader();
                dateText.setText(DigitChecker.formatDate(calendarFormat, calendarView.formatSelectedDate()));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:AplicarConfigApp", Log.getStackTraceString(e));
        }
    }

    /** hides the navigation and status bars (immersive), or shows them again */
    public void hideSystemBars(boolean hide) {
        View decor = getWindow().getDecorView();
        // The visibility listener is set again on every call.
        decor.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener());
        // IMMERSIVE_STICKY lets a swipe show the bars briefly and hides them again; the LAYOUT
        // flags keep the content laid out as if the bars were gone, so it doesn't jump when they
        // appear.
        decor.setSystemUiVisibility(hide ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** hides the navigation bar only, or shows the bars again */
    public void hideNavigationBar(boolean hide) {
        // Unlike hideSystemBars, no visibility listener is set; false clears every flag.
        getWindow().getDecorView().setSystemUiVisibility(hide
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private static Typeface fontFamily(int index) {
        // Indexes outside FONT_FAMILIES fall back to 6, "sans-serif": -1 and 12 both give it.
        return Typeface.create(FONT_FAMILIES[index >= 0 && index < FONT_FAMILIES.length ? index : 6], Typeface.NORMAL);
    }

    /**
     * Walks the whole view tree: every TextView, buttons and edit fields included, gets the app
     * typeface except RichEditText pages, which take the text typeface.
     */
    private static void setTypefaceTree(View view, Typeface typeface) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setTypefaceTree(((ViewGroup) view).getChildAt(i), typeface);
            }
        } else if (view instanceof TextView && !(view instanceof RichEditText)) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    /** the app typeface ("TipografiaApp") on the screen's texts, the notes excepted */
    public void applyAppTypeface() {
        try {
            // Only this window's views are walked; dialogs live in their own windows and keep
            // their typeface.
            View decor = getWindow().peekDecorView();
            if (decor != null) {
                setTypefaceTree(decor, fontFamily(appFontIndex));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:TipografiaApp", Log.getStackTraceString(e));
        }
    }

    /** the text typeface ("TipografiaTexto") on the three note pages */
    public void applyTextTypeface() {
        try {
            if (editorHolder != null) {
                // All three pages get the same typeface, so swiping never shows a mismatch.
                Typeface typeface = fontFamily(textFontIndex);
                editorHolder.firstNoteText.setTypeface(typeface);
                editorHolder.secondNoteText.setTypeface(typeface);
                editorHolder.thirdNoteText.setTypeface(typeface);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:TipografiaTexto", Log.getStackTraceString(e));
        }
    }

    /** saves the options and starts the activity again, so language and typeface apply from the start */
    public void restartApp() {
        try {
            if (appSettings != null) {
                // The options are saved first, so the recreated activity's loadConfig reads them.
                // recreate then runs onPause, which saves the note, and onDestroy without closing
                // the config, and the new onCreate skips the ringing alarm because there is saved
                // state.
                appSettings.saveAppData();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:ReiniciarApp", Log.getStackTraceString(e));
        }
        recreate();
    }

    /** saves the note, the options and the day marks, then closes the app */
    public void exitApp() {
        try {
            // Order: the note first, then CalendarTask 1, then the config; finish then reaches
            // onDestroy with isFinishing true, which saves and closes the config.
            checkUnsavedChanges(0);
            if (noteStore != null) {
                new CalendarTask(noteStore, 1).run();
            }
            if (appSettings != null) {
                appSettings.saveAppData();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:SalirApp", Log.getStackTraceString(e));
        }
        finish();
    }

    /** inflates a dialog layout into the one dialog slot (currentDialog) and shows it */
    public View showDialogLayout(int layout) {
        View view = getLayoutInflater().inflate(layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // The slot holds one dialog: the one already there is dismissed before being replaced.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        currentDialog = builder.create();
        // A transparent window background lets the layout's own background show without the
        // default frame.
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        currentDialog.show();
        // Callers wire the buttons on the returned root.
        return view;
    }

    private static StringList textList(String[] texts) {
        StringList list = new StringList();
        list.addAll(texts);
        return list;
    }

    private static void setSpinner(Spinner spinner, SpinnerAdapter adapter, int position, SpinnerSelectionListener listener) {
        // The adapter goes in first so the saved position exists, then the position without
        // animation, and the listener last.
        spinner.setAdapter(adapter);
        spinner.setSelection(position, false);
        spinner.setOnItemSelectedListener(listener);
    }

    /** the settings dialog ("DialogConfig") with the options now in force */
    public void showConfigDialog() {
        try {
            View v = showDialogLayout(R.layout.dialog_config);
            v.findViewById(R.id.BtIV_DialogCerrar).setOnClickListener(new DialogClickListener(this, 0));
            v.findViewById(R.id.btCancelar).setOnClickListener(new ConfigClickListener(this, 22));
            v.findViewById(R.id.btGuardar).setOnClickListener(new ConfigClickListener(this, 23));
            v.findViewById(R.id.LLDesplConfigSelecIdio).setOnClickListener(new ConfigClickListener(this, 21));
            v.findViewById(R.id.LLDesplConfigNotas).setOnClickListener(new ConfigClickListener(this, 24));
            v.findViewById(R.id.LLDesplConfigCalendar).setOnClickListener(new ConfigClickListener(this, 25));
            v.findViewById(R.id.LLDesplConfigCaptVoz).setOnClickListener(new ConfigClickListener(this, 26));
            languagePanel = v.findViewById(R.id.LLConfigSelecIdio);
            notesPanel = v.findViewById(R.id.LLConfigNotas);
            calendarPanel = v.findViewById(R.id.LLConfigCalendar);
            voicePanel = v.findViewById(R.id.LLConfigCaptVoz);
            languageArrow = v.findViewById(R.id.IvDesplConfigSelecIdio);
            notesArrow = v.findViewById(R.id.IvDesplConfigNotas);
            calendarArrow = v.findViewById(R.id.IvDesplConfigCalendar);
            voiceArrow = v.findViewById(R.id.IvDesplConfigCaptVoz);
            // Every section starts closed.
            languagePanelOpen = notesPanelOpen = calendarPanelOpen = voicePanelOpen = false;

            // Each spinner starts at the option in force, and its position is the same number the
            // option stores.
            setSpinner(v.findViewById(R.id.SpIdioma), new TextOrIdiomAdapter(this, LANGUAGES), language,
                    new SpinnerSelectionListener(this, 0));
            setSpinner(v.findViewById(R.id.SpTipografiaApp), new TextOrIdiomAdapter(this, textList(FONT_FAMILIES)),
                    appFontIndex, new SpinnerSelectionListener(this, 1));
            setSpinner(v.findViewById(R.id.SpTipografia), new TextOrIdiomAdapter(this, textList(FONT_FAMILIES)),
                    textFontIndex, new SpinnerSelectionListener(this, 2));
            setSpinner(v.findViewById(R.id.SpFormCal), new TextOrIdiomAdapter(this, textList(CALENDAR_FORMATS)),
                    calendarFormat, new SpinnerSelectionListener(this, 3));

            hideNavBarSwitch = v.findViewById(R.id.SwBt_OcultarBarraNavega);
            hideNavBarSwitch.setChecked(hideNavBar == 1);
            hideNavBarSwitch.setOnClickListener(new ConfigClickListener(this, 27));
            CompoundButton lined = v.findViewById(R.id.swBtVistaReglon);
            lined.setChecked(linedPaper == 1);
            lined.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
            RadioGroup weekStart = v.findViewById(R.id.RgTFechaCal);
            // 0 checks the button for week mode 0; any other value checks the one for mode 1.
            weekStart.check(firstDayMode == 0 ? R.id.Rbt_TFCAnglo : R.id.Rbt_TFCRomano);
            weekStart.setOnCheckedChangeListener(new RadioGroupListener(this));

            manualMicButton = v.findViewById(R.id.imgMicroManu);
            autoMicButton = v.findViewById(R.id.imgMicroAuto);
            manualMicButton.setOnClickListener(new ConfigClickListener(this, 28));
            autoMicButton.setOnClickListener(new ConfigClickListener(this, 29));
            // Runs the current mode's action once, with no view, as a click on that button would,
            // so the dialog opens showing the mode in force.
            new ConfigClickListener(this, audioCapture == 0 ? 28 : 29).onClick(null);

            fontSizeText = v.findViewById(R.id.TvTamText);
            fontSizeText.setText(String.valueOf(fontSize));
            SeekBar size = v.findViewById(R.id.SbTamText);
            // The slider counts from 10: fontSize 18 is progress 8. Moving it changes fontSize and
            // its label at once; the editors take the size when applyConfig next runs.
            size.setProgress(fontSize - 10);
            size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    fontSize = progress + 10;
                    fontSizeText.setText(String.valueOf(fontSize));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogConfig", Log.getStackTraceString(e));
        }
    }

    /** the app's info dialog ("DialogInfoApp") */
    public void showInfoDialog() {
        try {
            // Made here if it doesn't exist yet, as showDiagnosticsDialog also does.
            if (infoButtonListener == null) {
                infoButtonListener = new NoteButtonClickListener(this, 3);
            }
            View v = showDialogLayout(R.layout.dialog_infoapp);
            v.findViewById(R.id.tvflyjam).setOnClickListener(new DialogClickListener(this, 1));
            v.findViewById(R.id.BtIV_DialogCerrar).setOnClickListener(new DialogClickListener(this, 2));
            v.findViewById(R.id.LLContact).setOnClickListener(new DialogClickListener(this, 3));
            v.findViewById(R.id.LLQuitarPubli).setOnClickListener(new DialogClickListener(this, 4));
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogInfoApp", Log.getStackTraceString(e));
        }
    }

    /** the hidden diagnostics dialog ("DialogBrightwave"), reached by three taps on the info text */
    public static void showDiagnosticsDialog(CalendarNotes_Activity act) {
        try {
            if (act.infoButtonListener == null) {
                act.infoButtonListener = new NoteButtonClickListener(act, 3);
            }
            View v = act.showDialogLayout(R.layout.dialog_brightwave);
            v.findViewById(R.id.tvbrightwave).setOnClickListener(new ActionClickListener(act, 4));
            v.findViewById(R.id.btCancelar).setOnClickListener(new ActionClickListener(act, 5));
            // Kept in fields so the dialog's listeners can reach them after this method returns.
            act.etKeyInput = v.findViewById(R.id.EtKeyInput);
            act.tvDataInfo = v.findViewById(R.id.TvDataInfo);
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogBrightwave", Log.getStackTraceString(e));
        }
    }

    /** the help dialog ("DialogAyuda") */
    public void showHelpDialog() {
        try {
            showDialogLayout(R.layout.dialog_ayuda).findViewById(R.id.btCancelar)
                    .setOnClickListener(new ConfigClickListener(this, 14));
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogAyuda", Log.getStackTraceString(e));
        }
    }

    /** asks before leaving ("DialogSalir") */
    public void showExitDialog() {
        try {
            View v = showDialogLayout(R.layout.dialog_salir);
            v.findViewById(R.id.btCancelar).setOnClickListener(new ConfigClickListener(this, 19));
            v.findViewById(R.id.btAceptar).setOnClickListener(new ConfigClickListener(this, 20));
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogSalir", Log.getStackTraceString(e));
        }
    }

    /** asks before clearing the note ("DialogBorrar") */
    public static void showDeleteDialog(CalendarNotes_Activity act) {
        try {
            View v = act.showDialogLayout(R.layout.dialog_borrar);
            v.findViewById(R.id.btCancelar).setOnClickListener(new ActionClickListener(act, 6));
            v.findViewById(R.id.btAceptar).setOnClickListener(new ActionClickListener(act, 7));
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogBorrar", Log.getStackTraceString(e));
        }
    }

    /** the microphone mode menu (manual or automatic) on the mic button */
    public static void showMicroPopupMenu(CalendarNotes_Activity act, View anchor) {
        try {
            // Anchored on the given view, or on the microphone button when none is given.
            PopupMenu popup = new PopupMenu(act, anchor != null ? anchor : act.micButton);
            popup.getMenuInflater().inflate(R.menu.menu_micro, popup.getMenu());
            // the insert items (image, video, audio) share the menu; each half has its listener
            popup.getMenuInflater().inflate(R.menu.menu_insertar, popup.getMenu());
            PopupMenuClickListener micMode = new PopupMenuClickListener(act, 2);
            PopupMenuClickListener insert = new PopupMenuClickListener(act, 1);
            // The two mode items go to the mode listener; every other item, the insert menu's
            // included, goes to the insert listener.
            popup.setOnMenuItemClickListener(item -> item.getItemId() == R.id.Opc_CaptMicroManual
                    || item.getItemId() == R.id.Opc_CaptMicroAuto ? micMode.onMenuItemClick(item) : insert.onMenuItemClick(item));
            popup.show();
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:PopUpBtOpcMicro", Log.getStackTraceString(e));
        }
    }

    /** the main menu with its first count options, on the button last clicked */
    public void openMenuOption(int count) {
        try {
            // Anchored on the view the menu button's listener last recorded, or on the whole
            // content view when there is none.
            View anchor = infoButtonListener != null && infoButtonListener.view != null
                    ? infoButtonListener.view : findViewById(android.R.id.content);
            PopupMenu popup = new PopupMenu(this, anchor);
            popup.getMenuInflater().inflate(R.menu.menu_principal, popup.getMenu());
            // Items from index count on are hidden: count 3 keeps items 0 to 2, 0 hides all, and a
            // count at or past the menu size keeps every item.
            for (int i = count; i < popup.getMenu().size(); i++) {
                popup.getMenu().getItem(i).setVisible(false);
            }
            popup.setOnMenuItemClickListener(new PopupMenuClickListener(this, 0));
            popup.show();
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:PopUpBtMenuOp", Log.getStackTraceString(e));
        }
    }

    /** the access password dialog ("DialogContraAccesoApp") */
    public void showAccessDialog() {
        try {
            View v = showDialogLayout(R.layout.dialog_contraaccesoapp);
            passwordSwitch = v.findViewById(R.id.swBtActContraApp);
            inactiveLayout = v.findViewById(R.id.LLContraInactivo);
            activeLayout = v.findViewById(R.id.LLContraActivo);
            currentPasswordField = v.findViewById(R.id.EtContraActual);
            newPasswordField = v.findViewById(R.id.EtContraNueva);
            passwordEmailField = v.findViewById(R.id.EtEmailContra);
            currentPasswordToggle = v.findViewById(R.id.IvDesOcultarContraActual);
            newPasswordToggle = v.findViewById(R.id.IvDesOcultarContraNueva);
            currentPasswordLayout = v.findViewById(R.id.LLContraActual);
            newPasswordLayout = v.findViewById(R.id.LLContraNueva);
            // "1".equals treats a missing option as off.
            boolean on = "1".equals(appSettings.userConfig.getValue("ContraIniApp"));
            // with the lock on, a new password needs the current one first (5), and switching it
            // off then closing (8) turns it off
            passwordLockState = on ? 1 : 0;
            // With the lock on, the current-password row shows and the new-password row is hidden;
            // with it off, the reverse.
            currentPasswordLayout.setVisibility(on ? View.VISIBLE : View.GONE);
            newPasswordLayout.setVisibility(on ? View.GONE : View.VISIBLE);
            // The listener is attached before setChecked, so restoring the saved state runs
            // CheckedChangeHandler 1 whenever that changes the switch.
            passwordSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
            passwordSwitch.setChecked(on);
            v.findViewById(R.id.btAccesoCambContraApp).setOnClickListener(new DialogClickListener(this, 5));
            currentPasswordToggle.setOnClickListener(new DialogClickListener(this, 6));
            newPasswordToggle.setOnClickListener(new DialogClickListener(this, 7));
            v.findViewById(R.id.BtIV_DialogCerrar).setOnClickListener(new DialogClickListener(this, 8));
            v.findViewById(R.id.btAceptar).setOnClickListener(new DialogClickListener(this, 9));
            v.findViewById(R.id.btCancelar).setOnClickListener(new DialogClickListener(this, 10));
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogContraAccesoApp", Log.getStackTraceString(e));
        }
    }

    private File passwordFile() {
        // Kept in the app's private files folder under a dot-prefixed name.
        return new File(getFilesDir(), ".ContraAcceso");
    }

    /** the access password kept by saveEmailPassword, "" when there is none */
    public String getSavedPassword() {
        File file = passwordFile();
        if (!file.exists()) {
            return "";
        }
        String text = FileUtils.readFragment((int) file.length(), 0, file);
        // Only the first line is the password: "pass\nmail" gives "pass"; the -1 limit keeps empty
        // parts, so a file that starts with a line break gives "".
        return text == null ? "" : text.split("\n", -1)[0];
    }

    /** keeps the access password and its recovery e-mail: one line each, in the app's files */
    public void saveEmailPassword(String pass, String email) {
        // Overwrites the whole file: password on the first line, e-mail on the second.
        FileUtils.writeTextToPath(pass + "\n" + email, passwordFile().getPath(), false);
    }

    /** with "ContraIniApp" at 1, covers the screen until the saved password is typed */
    public void showAccessLock() {
        try {
            // The lock needs both the option at "1" and a non-empty saved password, so turning the
            // option on without a password never locks the screen.
            if (!"1".equals(appSettings.userConfig.getValue("ContraIniApp")) || getSavedPassword().isEmpty()) {
                return;
            }
            ViewGroup root = findViewById(R.id.FLPrincipal);
            // Inflated with FLPrincipal's layout params and added on top, while LLPrincipal is
            // made invisible so the note can't be seen behind it.
            lockView = getLayoutInflater().inflate(R.layout.pantalla_contraacceso, root, false);
            root.addView(lockView);
            findViewById(R.id.LLPrincipal).setVisibility(View.INVISIBLE);
            passwordField = lockView.findViewById(R.id.EtContraAcceso);
            passwordToggleIcon = lockView.findViewById(R.id.btGenericDesOcultarPassword);
            passwordToggleIcon.setOnClickListener(new ConfigClickListener(this, 2));
            lockView.findViewById(R.id.btAccederApp).setOnClickListener(v -> {
                // Compared exactly, with no trimming, against the password reread from its file on
                // every try.
                if (passwordField.getText().toString().equals(getSavedPassword())) {
                    root.removeView(lockView);
                    lockView = null;
                    findViewById(R.id.LLPrincipal).setVisibility(View.VISIBLE);
                    // On success the typed text is also cleared from the field.
                    resetSecureAccess();
                } else {
                    Toast.makeText(this, R.string.PantCA_ContraErronea, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:PantContraAcceso", Log.getStackTraceString(e));
        }
    }

    /** forgets the password typed at the lock screen */
    public void resetSecureAccess() {
        if (passwordField != null) {
            passwordField.setText("");
        }
    }

    /** marking mode: the marking buttons show, and a day click marks the day instead of opening its note */
    public void setMarkMode(boolean on) {
        // With singleMode on, a day click marks the day; the button's selected state shows the
        // mode.
        calendarView.singleMode = on;
        findViewById(R.id.LLMarcarDia).setVisibility(on ? View.VISIBLE : View.GONE);
        findViewById(R.id.BtMarcarDia).setSelected(on);
    }

    /** wires the colour and shape marking buttons and marks the chosen ones */
    public void initMarkButtons() {
        // Parallel to COLOR_BUTTONS, 12 entries. Indexes 7 to 9 use ActionClickListener with
        // actions 0, 1 and 2, the rest DialogClickListener: index 0 gives DialogClickListener 11,
        // index 8 ActionClickListener 1.
        int[] colorActions = {11, 22, 25, 26, 27, 28, 29, 0, 1, 2, 12, 13};
        for (int i = 0; i < COLOR_BUTTONS.length; i++) {
            View button = findViewById(COLOR_BUTTONS[i]);
            // Buttons missing from the layout are skipped.
            if (button != null) {
                button.setOnClickListener(i >= 7 && i <= 9 ? new ActionClickListener(this, colorActions[i])
                        : new DialogClickListener(this, colorActions[i]));
            }
        }
        // Parallel to SHAPE_BUTTONS, 10 entries, all DialogClickListener: index 0 gives 14, index
        // 9 gives 24.
        int[] shapeActions = {14, 15, 16, 17, 18, 19, 20, 21, 23, 24};
        for (int i = 0; i < SHAPE_BUTTONS.length; i++) {
            View button = findViewById(SHAPE_BUTTONS[i]);
            if (button != null) {
                button.setOnClickListener(new DialogClickListener(this, shapeActions[i]));
            }
        }
        // The colour and shape from the options show as selected from the start.
        selectColorButton(circleColor);
        selectShapeButton(circleShape);
    }

    private void markButton(int[] buttons, int index, int colour) {
        // Indexes outside the array are ignored, as are ids not found on screen.
        View button = index >= 0 && index < buttons.length ? findViewById(buttons[index]) : null;
        if (button != null) {
            button.setBackgroundResource(colour);
        }
    }

    public void selectColorButton(int color) {
        // A selected colour gets a black background; deselecting makes it transparent.
        markButton(COLOR_BUTTONS, color, R.color.Negro);
    }

    public void deselectColorButton(int color) {
        markButton(COLOR_BUTTONS, color, R.color.Trans);
    }

    public void selectShapeButton(int shape) {
        // A selected shape gets a light semi-transparent blue background; deselecting makes it
        // transparent.
        markButton(SHAPE_BUTTONS, shape, R.color.AzulClaro_SemiTrans3);
    }

    public void deselectShapeButton(int shape) {
        markButton(SHAPE_BUTTONS, shape, R.color.Trans);
    }

    /** opens the store page of this app */
    public void VisitCalendarNotes(View view) {
        // The store page for this app's own package.
        openStore("details?id=" + getPackageName());
    }

    /** the store pages of the maker's other apps, found by name */
    public void VisitCryptApp(View view) {
        // A store search by app name; the five methods below work the same way.
        openStore("search?q=CryptApp");
    }

    public void VisitXplorApp(View view) {
        openStore("search?q=XplorApp");
    }

    public void VisitInstantTraductor(View view) {
        openStore("search?q=InstantTraductor");
    }

    public void VisitLanguageTranslatorFast(View view) {
        openStore("search?q=LanguageTranslatorFast");
    }

    public void VisitFlashLight(View view) {
        openStore("search?q=FlashLight");
    }

    public void VisitNoteApp(View view) {
        openStore("search?q=NoteApp");
    }

    private void openStore(String page) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:VisitApp", Log.getStackTraceString(e));
        }
    }

    /** the colour letter (A-L) of the marking colour */
    public String circleColorCode() {
        // 'A' plus the index: 0 gives "A" and 11 gives "L"; as the colour code passed to
        // NoteStore.setMark it becomes the mark's first letter.
        return String.valueOf((char) ('A' + circleColor));
    }

    /** the shape letter (A-J) of the marking shape */
    public String circleShapeCode() {
        // 0 gives "A" and 9 gives "J"; as the shape code passed to setMark it becomes the mark's
        // second letter.
        return String.valueOf((char) ('A' + circleShape));
    }

    // ---- Alarms ----

    /** the alarms of the selected day ("DialogEditAlarma"): their list, and the panel that adds or edits one */
    public void showAlarmDialog() {
        try {
            View v = showDialogLayout(R.layout.dialog_editalarma);
            ((TextView) v.findViewById(R.id.TvDialogEditAlarma_Fecha)).setText(dateText.getText());
            alarmListLayout = v.findViewById(R.id.LLListAlarm);
            insertAlarmLayout = v.findViewById(R.id.LLInsertAlarm);
            alarmTimePicker = v.findViewById(R.id.TpAlarm);
            alarmNoteField = v.findViewById(R.id.EtNotaAlarm);
            cancelAlarmButton = v.findViewById(R.id.btCancelarAlarm);
            editingAlarm = false;
            // The scheduler takes a zero-based month, so the store's month is lowered by one.
            alarmList = alarmHelper.getAlarmsForDate(noteStore.day, noteStore.month - 1, noteStore.year);
            alarmListAdapter = new AlarmListAdapter(this, alarmList, calendarFormat);
            // the list is reloaded after every add and delete: the calendar's alarm marks follow it
            alarmListAdapter.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    // On every change the calendar gets the scheduler's current list and is
                    // redrawn, so its alarm days follow adds and deletes.
                    calendarView.setAlarms(alarmHelper.alarmList);
                    calendarView.drawCalendar();
                }
            });
            android.widget.ListView list = v.findViewById(R.id.lvAlarm);
            list.setAdapter(alarmListAdapter);
            // List taps go to BackupItemClickListener kind 2, with this activity.
            list.setOnItemClickListener(new app.backup.BackupItemClickListener(2, this));
            // Insert (4), close (5), cancel (6) and save (7) are ConfigClickListener actions.
            v.findViewById(R.id.btIvInsertAlarm).setOnClickListener(new ConfigClickListener(this, 4));
            v.findViewById(R.id.BtIV_DialogCerrar).setOnClickListener(new ConfigClickListener(this, 5));
            cancelAlarmButton.setOnClickListener(new ConfigClickListener(this, 6));
            v.findViewById(R.id.btGuardarAlarm).setOnClickListener(new ConfigClickListener(this, 7));
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogEditAlarma", Log.getStackTraceString(e));
        }
    }

    /** opened from a ringing alarm's notification: "DialogAlarmActiva" plays the alarm's sound until it is closed */
    public void showRingingAlarm(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("MyAlarm_Url");
        // Only intents that carry "MyAlarm_Url", as AlarmNotifier's do, show the dialog; a normal
        // launch returns here.
        if (url == null) {
            return;
        }
        try {
            View v = showDialogLayout(R.layout.dialog_alarmactiva);
            ((TextView) v.findViewById(R.id.TvDialogAlarmActiva)).setText(intent.getStringExtra("MyAlarm_Nota"));
            v.findViewById(R.id.BtCerrar).setOnClickListener(new ConfigClickListener(this, 15));
            // The key and dismiss listeners go on the dialog just put in the shared slot.
            currentDialog.setOnKeyListener(new ads.DialogKeyListener(this));
            currentDialog.setOnDismissListener(new DismissListener(this, 2));
            // getRingtone can return null; play then throws and the failure is logged after the
            // dialog is already showing.
            alarmRingtone = android.media.RingtoneManager.getRingtone(this, Uri.parse(url));
            alarmRingtone.play();
        } catch (Exception e) {
            ErrorLogger.log("Error_CalendarNotes:DialogAlarmActiva", Log.getStackTraceString(e));
        }
    }

    // ---- Backups ----

    /** the backup choice dialog "DialogSelecBackup": close, local backups, Drive backups */
    public void showBackupDialog() {
        try {
            // Inflated and placed in the slot the same way showDialogLayout does, with the same
            // transparent background.
            View layout = getLayoutInflater().inflate(R.layout.dialog_selecbackup, (ViewGroup) findViewById(R.id.DialogSelecBackup));
            layout.findViewById(R.id.BtIV_DialogCerrar).setOnClickListener(new ConfigClickListener(this, 16));
            layout.findViewById(R.id.DialogSelecOpBackup_TvBackupLocal).setOnClickListener(new ConfigClickListener(this, 17));
            layout.findViewById(R.id.DialogSelecOpBackup_TvBackupGDrive).setOnClickListener(new ConfigClickListener(this, 18));
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            currentDialog = new AlertDialog.Builder(this).setView(layout).create();
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            currentDialog.show();
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:DialogSelecBackup", Log.getStackTraceString(e));
        }
    }

    /** the local backups: Documents/CalendarNotes/BackupCN_<Y>-<M>-<D>.bup */
    public void showLocalBackup() {
        localBackupDialog = new LocalBackupDialog(this, this);
        // Set before the dialog opens, because localBackupFile builds today's file name from these
        // fields.
        localBackupDialog.filePrefix = "BackupCN_";
        localBackupDialog.fileSuffix = ".bup";
        localBackupDialog.folderName = "CalendarNotes";
        localBackupDialog.showBackupDialog();
        localBackupDialog.refreshFileList();
    }

    /** the Drive backups dialog, on or off as the "BackupApp" option says */
    public void showDriveRestore() {
        driveBackupDialog = new GoogleDriveBackupListener(this, this);
        // The Drive folder and file names are set before the dialog opens.
        driveBackupDialog.nomCarpetaBackupMensual = "CalendarNotes";
        driveBackupDialog.nomCarpetaBackupSemanal = "BackupCN";
        driveBackupDialog.carpetaDatos = appSettings.externalConfigPath;
        driveBackupDialog.carpetaBackupMotor = appSettings.externalConfigPath + "/.CpSeg";
        driveBackupDialog.nombreArchivoBackup = "BackupCNAuto_";
        driveBackupDialog.nombreArchivoRestaurar = "Restaurar_Backup";
        driveBackupDialog.extensionArchivo = ".png";
        // Mode 1 when the "BackupApp" option is "1", otherwise 0.
        driveBackupDialog.showBackupDialog("1".equals(appSettings.userConfig.getValue("BackupApp")) ? 1 : 0);
    }

    /** today's local backup file of the local backup dialog */
    public static File localBackupFile(CalendarNotes_Activity act) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        LocalBackupDialog dialog = act.localBackupDialog;
        // Path: Documents/<folderName>/<prefix><year>-<month>-<day><suffix>, with a one-based
        // month and no zero padding; month index 2 and day 5 end in "-3-5.bup". Needs
        // localBackupDialog from showLocalBackup.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), dialog.folderName + "/"
                + dialog.filePrefix + today.get(java.util.Calendar.YEAR) + "-" + (today.get(java.util.Calendar.MONTH) + 1) + "-"
                + today.get(java.util.Calendar.DAY_OF_MONTH) + dialog.fileSuffix);
    }

    /**
     * Writes today's local backup (worker thread). With seguridad 1 an existing backup of today is
     * kept and the overwrite question is shown instead.
     */
    public static void generateLocalBackup(CalendarNotes_Activity act, int seguridad) {
        LocalBackupDialog dialog = act.localBackupDialog;
        try {
            File target = localBackupFile(act);
            // seguridad 1 with today's file present only asks, posted to the UI thread; otherwise
            // the config folder is packed into today's file.
            if (seguridad == 1 && target.exists()) {
                act.mainHandler.post(dialog.askOverwriteRunnable);
            } else {
                BackupFiles.pack(appSettings.externalConfigPath, target);
                dialog.refreshFileList();
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_CalendarNotes:GenerarCpSegLocal", Log.getStackTraceString(e));
        }
        // Runs on every path, also after an error or when only asking, so the backup-now button
        // and its text always come back.
        act.runOnUiThread(() -> {
            dialog.cpSegAhoraButton.setVisibility(View.VISIBLE);
            dialog.infoCpSegAhoraText.setVisibility(View.VISIBLE);
        });
    }

    /** overwrites today's local backup */
    public static void overwriteLocalBackup(CalendarNotes_Activity act) {
        // 0 skips the check for an existing backup of today.
        generateLocalBackup(act, 0);
    }

    /** restores a backup file into dataDir and shows the restored notes; 1 when restored */
    public static int restoreFromFile(CalendarNotes_Activity act, String dataDir, String path) {
        // Unpacks through the cache folder into dataDir; 1 means restored.
        int result = BackupFiles.restore(act.getCacheDir(), dataDir, path);
        if (result == 1) {
            // Alarms are re-armed before the screen is refreshed.
            MyAlarm_Receiver.refreshAlarms(act);
            act.runOnUiThread(() -> {
                new CalendarTask(act.noteStore, 0).run();
                // A new scheduler rereads the restored Alarm folder.
                act.alarmHelper = new AlarmScheduler(act, appSettings.externalConfigPath + "/Alarm");
                // the note shown before the restore is not kept over the restored one
                act.noteLoaded = false;
                // With noteLoaded false, showApp's save step writes nothing, and showNote then
                // loads the restored notes.
                act.showApp();
            });
        }
        return result;
    }

    /** restores the Drive backup downloaded to folder/fileName */
    public static int restoreCpSeg(CalendarNotes_Activity act, String dataDir, String folder, String fileName) {
        // The Drive path is just folder/fileName.
        return restoreFromFile(act, dataDir, folder + "/" + fileName);
    }

    /** sends the newest listed local backup: 1 Bluetooth, 2 share, 3 copy to Download */
    public void exportBackup(int kind) {
        LocalBackupDialog dialog = localBackupDialog;
        try {
            // The newest of the dialog's listed files; an empty list reports a failed copy.
            File backup = BackupFiles.newest(dialog.fileList);
            if (backup == null) {
                dialog.notifyCopyDone(false);
            } else if (kind == 3) {
                File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), backup.getName());
                // A backup already in Download isn't copied onto itself; success is judged by
                // equal file lengths.
                if (!target.getAbsoluteFile().equals(backup.getAbsoluteFile())) {
                    target.getParentFile().mkdirs();
                    java.nio.file.Files.copy(backup.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                dialog.notifyCopyDone(target.length() == backup.length());
            } else {
                // A content URI from the app's FileProvider (authority: package name plus
                // ".fileprovider") with a read grant lets the receiving app open the file.
                Intent send = new Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", backup))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 1 goes straight to the Bluetooth app; any other kind opens a chooser.
                if (kind == 1) {
                    startActivity(send.setPackage("com.android.bluetooth"));
                } else {
                    startActivity(Intent.createChooser(send, getString(R.string.DialogBackup_TvEnviarCpSegTitulo)));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_GestBackup_Local:EnviarBackup", Log.getStackTraceString(e));
            // Any failure, such as no Bluetooth app, is logged and reported as a failed copy.
            dialog.notifyCopyDone(false);
        }
    }

    /** starts the Drive upload of today's backup */
    public static void runAutoBackup(CalendarNotes_Activity act) {
        // Starts the upload screen; the upload itself runs there.
        act.startActivity(new Intent(act, Activity_SubirBackup_GDrive.class));
    }

    /** arms the daily Drive backup tick */
    public static void runDailyBackupGDrive(CalendarNotes_Activity act) {
        IniBackupBackGround_Receiver receiver = new IniBackupBackGround_Receiver();
        // The receiver is made directly, not through a broadcast, and given the application
        // context so it outlives this activity.
        receiver.context = act.getApplicationContext();
        receiver.rescheduleNextBackup();
    }

    /** after a daily tick left its marker, uploads the day's backup */
    public void checkDailyBackup() {
        File marker = new File(appSettings.externalConfigPath + "/.CpSeg/DiaGBup");
        // The marker is deleted first and the upload starts only if that worked, so one marker
        // starts one upload however often this runs.
        if (marker.isFile() && marker.delete()) {
            runAutoBackup(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Drive sign-in answer goes to the Drive backups dialog's session.
        if (requestCode == 2219 && driveBackupDialog != null && driveBackupDialog.conectorDriveLista != null
                && driveBackupDialog.conectorDriveLista.listener != null) {
            // Only request 2219 with a ready Drive session is forwarded; every other result stops
            // at super.
            driveBackupDialog.conectorDriveLista.listener.handleSignInResult(data);
        }
    }
}
