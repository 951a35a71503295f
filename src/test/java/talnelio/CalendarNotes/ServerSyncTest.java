/*
 * Exercises the activity's start-up sync and its HTTP client against loopback endpoints the test
 * controls. setUp clears the static settings and logger, resets dialogs and grants network access,
 * and tearDown stops any HttpServer a test started. serve answers every request with an EstHeader
 * and body held in volatile fields, so a test can change the answer between syncs, and it logs
 * each request line in requests. pointAt aims the sync at a loopback host, and workersEnded joins
 * every WorkerThread so that assertions run only after a sync is over.
 */
package talnelio.CalendarNotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import ads.AppConfigManager;
import ads.PublicityHelper;
import app.logging.ErrorLogger;
import app.manager.PetHttpListener;
import worker.WorkerThread;

/**
 * The server work at start: the sync with the app's (unreachable) server, the HTTP client against a
 * loopback server the test runs, and the start-up dialogs a sync answer feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() {
        PublicityHelper.elapsedTime = 0; // no full-screen ad over the dialogs from earlier use
        ErrorLogger.instance = null;
        CalendarNotes_Activity.appSettings = null;
        ShadowDialog.reset();
        network(true);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** the INTERNET permission and a connected network, which the app's SecurityChecker asks for */
    private static void network(boolean on) {
        // Only the permission follows on; the active network is set to a connected Wi-Fi either
        // way, so network(false) tests the permission check alone.
        if (on) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static CalendarNotes_Activity start() {
        return Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible().get();
    }

    /** waits (bounded) for the app's sync workers to end; true when none is left running */
    private static boolean workersEnded() throws InterruptedException {
        // Joins each WorkerThread for up to 60 s and returns false at the first still alive, so a
        // hung sync fails the test instead of blocking it; a thread started after this snapshot is
        // not waited for.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof WorkerThread) {
                t.join(60000);
                if (t.isAlive()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String host(int port) {
        InetAddress lo = InetAddress.getLoopbackAddress();
        String a = lo.getHostAddress();
        // Brackets an IPv6 loopback address before the port, as a URL authority needs.
        return (lo instanceof Inet6Address ? "[" + a + "]" : a) + ":" + port;
    }

    /**
     * Volatile because the server's handler threads read these while the test thread changes them
     * between syncs.
     */
    private volatile String estHeader;
    private volatile String body;

    /** a loopback server answering every request with the given EstHeader and body */
    private String serve(String est, String answer) throws Exception {
        estHeader = est;
        body = answer;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's threads, so the request log is written under its
            // lock.
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("EstHeader", estHeader);
            // The declared length must equal the bytes written, so it is taken from the encoded
            // UTF-8 bytes and not from the string length.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return host(server.getAddress().getPort());
    }

    /** points the app's sync at a loopback host, as its hidden address would be (test-only values) */
    private static void pointAt(AppConfigManager config, String hostA, String hostB) {
        // Overwrites the fields the sync builds its URLs from; with requestPathA set to /sync/,
        // the version request arrives as GET /sync/CalendarNotes.
        config.urlScheme = 0;
        config.serverUrlA = hostA;
        config.serverUrlB = hostB;
        config.requestPathA = "/sync/";
        config.requestPathB = "";
        config.cryptoKey = "ListaTest";
    }

    @Test
    public void startWithoutServerEndsAndLeavesTheScreenUsable() throws Exception {
        CalendarNotes_Activity activity = start();
        AppConfigManager config = CalendarNotes_Activity.appSettings;
        // handler being set shows the sync began at start-up; once the workers end, the failed
        // sync leaves waitingForResponse and syncDone false and versionStatus 0.
        assertNotNull("the sync was started at start-up", config.handler);
        assertTrue("the sync ends", workersEnded());
        assertFalse(config.waitingForResponse);
        assertFalse(config.syncDone);
        assertEquals(0, config.versionStatus);
        // the copy check, as a sync answer would ask for it, fails too and ends
        config.verifyPq();
        assertEquals(-1, config.pqStatus);
        shadowOf(getMainLooper()).idle();
        assertNull("no start-up dialog", ShadowDialog.getLatestDialog());
        // the screen answers
        boolean marking = activity.calendarView.singleMode;
        activity.findViewById(R.id.BtMarcarDia).performClick();
        assertEquals(!marking, activity.calendarView.singleMode);
        assertFalse(activity.dateText.getText().toString().isEmpty());
    }

    @Test
    public void httpClientDeliversAnswerAndFailuresToTheListener() throws Exception {
        start();
        AppConfigManager config = CalendarNotes_Activity.appSettings;
        assertTrue(workersEnded());
        // a GET: body and EstHeader reach the listener
        pointAt(config, serve("200", "<ok/>"), null);
        PetHttpListener listener = new PetHttpListener(config, 0);
        // The answer is read right after the call with no wait, so sendVersionRequest returns only
        // once the listener holds the body and the headers.
        config.sendVersionRequest(listener, 0);
        assertEquals("[GET /sync/CalendarNotes]", requests.toString());
        assertEquals("<ok/>", listener.getResponse());
        assertEquals("200", listener.getHeaders().get("EstHeader"));
        assertTrue(AppConfigManager.isValidResponse(listener));
        // a refused connection ends the wait as a failure
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        pointAt(config, host(closed.getLocalPort()), null);
        closed.close();
        listener = new PetHttpListener(config, 0);
        config.sendVersionRequest(listener, 0);
        assertNull(listener.getResponse());
        assertFalse(AppConfigManager.isValidResponse(listener));
        // a server that never answers: the read timeout ends the wait as a failure
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            listener = new PetHttpListener(config, 1);
            // waitingForResponse is set by hand before the raw request, and the listener clearing
            // it is the sign that the timeout reached it; the silent socket accepts but never
            // replies.
            config.waitingForResponse = true;
            listener.sendRequest(5000, 300, "GET http://" + host(silent.getLocalPort()) + "/", null);
            long end = System.currentTimeMillis() + 20000;
            while (config.waitingForResponse && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertFalse("the timeout reached the listener", config.waitingForResponse);
            assertNull(listener.getResponse());
            assertNull(listener.getHeaders());
        }
    }

    private static String monthsBack(int n) {
        // Setting day 1 before subtracting months keeps Calendar from clamping the day; for
        // example, 31 March minus one month becomes 1 February.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -n);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
    }

    @Test
    public void versionCheckGradesTheServerVersionByMonthsAndNeedsANetwork() throws Exception {
        start();
        AppConfigManager config = CalendarNotes_Activity.appSettings;
        assertTrue(workersEnded());
        pointAt(config, serve("200", "<ListaTest><UltVersApp>32</UltVersApp></ListaTest>"), null);
        // With the network off, the check grades only from versionAndDate, and the empty request
        // log later shows that nothing was sent.
        network(false);
        // by the months between the server version's date and today: 0-0 → 1, 1-2 → 2, more or another year → 3
        String[][] cases = {{"30;" + monthsBack(0), "0"}, {"31;" + monthsBack(0), "1"},
                {"31;" + monthsBack(1), Calendar.getInstance().get(Calendar.MONTH) >= 1 ? "2" : "3"},
                {"31;" + monthsBack(3), "3"}, {"31;" + monthsBack(12), "3"}};
        for (String[] c : cases) {
            // versionStatus is reset before each case so that one result cannot carry into the
            // next.
            config.versionStatus = 0;
            config.versionAndDate = c[0];
            AppConfigManager.checkLatestVersion(config);
            assertEquals(c[0], Integer.parseInt(c[1]), config.versionStatus);
        }
        assertTrue("without a network nothing is sent", requests.isEmpty());
        assertFalse(config.syncDone);
    }

    @Test
    public void syncRetriesRejectedAnswersAndAppliesTheErrorReportSwitch() throws Exception {
        start();
        AppConfigManager config = CalendarNotes_Activity.appSettings;
        assertTrue(workersEnded());
        String host = serve("500", "");
        // Both hosts point at the same server, so tries on either address are all counted in
        // requests.
        pointAt(config, host, host);
        // an error state in EstHeader and no answer: four tries, then the sync ends without its follow-up
        config.syncLatestVersion();
        assertEquals(4, requests.size());
        assertFalse(config.syncDone);
        // an answer starting with '-' is valid but a refusal: one try, nothing applied
        requests.clear();
        estHeader = "200";
        body = "-1";
        config.syncLatestVersion();
        assertEquals(1, requests.size());
        assertFalse(config.syncDone);
        // the server's "ConfigInfoError" switch turns error reports on and off
        body = "<ListaTest><ConfigInfoError>true:true</ConfigInfoError></ListaTest>";
        // true:true turns on reportEnabled in the logger and showErrorInfo in the config and marks
        // syncDone; the empty switch that follows turns reports off again.
        config.syncLatestVersion();
        assertTrue(ErrorLogger.instance.reportEnabled);
        assertTrue(config.showErrorInfo);
        assertTrue(config.syncDone);
        body = "<ListaTest><ConfigInfoError></ConfigInfoError></ListaTest>";
        config.syncLatestVersion();
        assertFalse(ErrorLogger.instance.reportEnabled);
        shadowOf(getMainLooper()).idle();
        assertNull("no version or copy news, no dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void syncAnswerShowsStartupDialogsThatCloseWithTheirButtons() throws Exception {
        CalendarNotes_Activity activity = start();
        AppConfigManager config = CalendarNotes_Activity.appSettings;
        assertTrue(workersEnded());
        // The date is in the same dd/MM/yyyy format the answer uses, so the stored versionAndDate
        // becomes 31; followed by this date.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        pointAt(config, serve("200", "<ListaTest><UltVersApp>31</UltVersApp><FechaUltVersApp>" + today
                + "</FechaUltVersApp><ConfigInfoError>false:false</ConfigInfoError></ListaTest>"), null);
        // a first sync learns of version 31; the version check of the next sync grades it
        config.startHandlerThread();
        assertTrue(workersEnded());
        assertTrue(config.syncDone);
        assertEquals("31;" + today, config.versionAndDate);
        assertEquals(0, config.versionStatus);
        shadowOf(getMainLooper()).idle();
        assertNull("nothing to show yet", ShadowDialog.getLatestDialog());
        // the copy check's answer (its path is hidden in the answer, so it is set as the check would)
        config.pqStatus = 1;
        // The second sync grades the stored version 31 dated today as 1, and with pqStatus 1 it
        // leads to the update dialog and then the copy dialog.
        config.startHandlerThread();
        assertTrue(workersEnded());
        assertEquals(1, config.versionStatus);
        shadowOf(getMainLooper()).idle();

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertNotNull(update.findViewById(R.id.DialogInfoUltAct));
        // Closing the update dialog clears dialogShowing, and only then does piracyInfoDialog
        // show; its own close button clears piracyInfoShowing.
        update.findViewById(R.id.DialogInfoUltAct_BtCerrar).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(update.isShowing());
        assertFalse(activity.dialogShowing);

        Dialog copy = activity.piracyInfoDialog;
        assertNotNull("the copy dialog follows the update dialog", copy);
        assertTrue(copy.isShowing());
        assertNotNull(copy.findViewById(R.id.DialogInfoCpPirata));
        copy.findViewById(R.id.DialogInfoCpPirata_BtCerrar).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(copy.isShowing());
        assertFalse(activity.piracyInfoShowing);
    }
}
