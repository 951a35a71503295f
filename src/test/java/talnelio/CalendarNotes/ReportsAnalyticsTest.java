/*
 * Checks two side effects of the main activity: error reports, which ErrorLogger queues and sends
 * on a thread of its own to the configured server address, and usage events, which end up in
 * Analytics.events. setUp clears the logger instance, the activity's settings and the click
 * counters so each test builds them again. It empties the event list under the list's own lock,
 * since background threads add to it. The report test aims the address at a loopback socket that
 * accepts and closes every connection, so send attempts can be counted while each send fails.
 */
package talnelio.CalendarNotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ads.PublicityHelper;
import app.file.DoubleClickHandler;
import app.logging.ErrorLogger;
import tracking.Analytics;

/** Error reports to the app's (unreachable) server, and the usage events that reach the analytics stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportsAnalyticsTest {

    @Before
    public void setUp() {
        // Clearing these static references makes the next activity start and ensureInstance set
        // them again for this test.
        ErrorLogger.instance = null;
        CalendarNotes_Activity.appSettings = null;
        DoubleClickHandler.lastClickTime = 0;
        DoubleClickHandler.clickCount = 1;
        synchronized (Analytics.events) {
            Analytics.events.clear();
        }
    }

    private static Thread sender() {
        // Finds the live report-sending thread by its name, or returns null once it has ended or
        // if it never started.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("HEnvInfoServErrores") && t.isAlive()) {
                return t;
            }
        }
        return null;
    }

    private static boolean recorded(String event) {
        // Reads under the list's lock, as events are added from the click handler's thread.
        synchronized (Analytics.events) {
            return Analytics.events.contains(event);
        }
    }

    @Test
    public void errorReportsFollowTheServerSwitch() throws Exception {
        // The activity is set up first so appSettings exists before its server fields are changed.
        Robolectric.buildActivity(CalendarNotes_Activity.class).setup();
        // a loopback socket stands in for the report server: it counts connections and drops them,
        // so every send fails
        AtomicInteger connections = new AtomicInteger();
        // Port 0 takes any free port, and binding to the loopback address keeps every connection
        // on this machine.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        server.accept().close();
                        connections.incrementAndGet();
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            acceptor.start();
            InetAddress lo = InetAddress.getLoopbackAddress();
            CalendarNotes_Activity.appSettings.serverUrlA = (lo instanceof Inet6Address ? "[" + lo.getHostAddress() + "]"
                    : lo.getHostAddress()) + ":" + server.getLocalPort();
            CalendarNotes_Activity.appSettings.requestPathC = "/err";
            ErrorLogger.ensureInstance();
            ErrorLogger logger = ErrorLogger.instance;
            // off (the server did not ask for reports): nothing is queued, nothing is sent
            logger.reportEnabled = false;
            ErrorLogger.log("Error_Test:Off", "trace off");
            // The 300 ms wait leaves time for a send to start, so an empty queue and zero
            // connections show that the switch stopped both.
            Thread.sleep(300);
            assertTrue(logger.pendingReports.isEmpty());
            assertEquals(0, connections.get());
            // on: the error is queued and sent; the send fails and ends, the error stays queued
            logger.reportEnabled = true;
            ErrorLogger.log("Error_Test:On", "trace on");
            // Sending runs off the test thread, so the test waits up to 30 s for the first
            // connection.
            assertTrue(awaitCount(connections, 1));
            Thread send = sender();
            // The sender may have ended before it is looked up, so null is accepted; otherwise it
            // must finish within 60 s.
            if (send != null) {
                send.join(60000);
                assertFalse("the failed send ended", send.isAlive());
            }
            // The queue is read under its own lock, as the sender thread also uses it; an entry is
            // the tag and the trace joined by a colon and a space.
            synchronized (logger.pendingReports) {
                assertTrue("kept for the next send", logger.pendingReports.contains("Error_Test:On: trace on"));
            }
            // the send is over: the next error starts a new one
            ErrorLogger.log("Error_Test:Again", "trace again");
            assertTrue(awaitCount(connections, 2));
            logger.reportEnabled = false;
        }
    }

    private static boolean awaitCount(AtomicInteger count, int n) throws InterruptedException {
        // Polls every 20 ms for at most 30 s and returns whether the count reached n, so a missing
        // connection fails an assertion instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        while (count.get() < n && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return count.get() >= n;
    }

    @Test
    public void screenEventsAndPauseSummaryReachAnalytics() throws Exception {
        ActivityController<CalendarNotes_Activity> controller =
                Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
        CalendarNotes_Activity activity = controller.get();
        shadowOf(getMainLooper()).idle();
        // a single tap on the delete button (the click handler decides after its double-click window)
        activity.findViewById(R.id.BtBorrarNota).performClick();
        // Polls for up to 20 s, idling each turn, because the event is recorded only after the
        // click handler's thread has posted its decision back.
        long end = System.currentTimeMillis() + 20000;
        while (!recorded("summary:SimpleClick_BtBorrarNota") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(recorded("summary:SimpleClick_BtBorrarNota"));
        // leaving the screen sends the ad counters' summary
        int before = Analytics.events.size();
        controller.pause();
        assertEquals(before + 1, Analytics.events.size());
        assertEquals("summary:" + PublicityHelper.buildAnalyticsSummary(), Analytics.events.get(before));
    }
}
