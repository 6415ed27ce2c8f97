/*
 * Drives Setting_exchange against a local stub rates server, started once for the class, and
 * points the screen at it through the "exchange_server" preference. The tests cover a converted
 * amount, an amount cleared while a request is pending, an empty amount that must not reach the
 * network, and the chosen currencies surviving a reopen.
 */
package all.example.allmytrip02;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/** Currency conversion through Setting_exchange, against the rates server in stubs/ on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    /**
     * Spinner positions of the two currencies, passed straight to setSelection.
     */
    private static final int USD = 26;
    private static final int KRW = 35;
    private static Process server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the OS pick an unused port, which is then released for the stub to
        // take.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The stub runs from its source file with this JDK's java launcher, and inheritIO puts its
        // output beside the test's.
        server = new ProcessBuilder(java, "stubs/exchange/ExchangeServer.java", String.valueOf(port)).inheritIO().start();
        // Polls for a connection every 100 ms and fails after 300 tries, about 30 seconds, or at
        // once if the stub process has exited.
        for (int tries = 0; ; tries++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException notYet) {
                assertTrue("exchange server did not start", tries < 300 && server.isAlive());
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static Setting_exchange open(String server) {
        // commit writes synchronously, so the address is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit()
                .putString("exchange_server", server).commit();
        return Robolectric.buildActivity(Setting_exchange.class).setup().get();
    }

    private static void choose(Setting_exchange screen, int base, int target) {
        ((Spinner) screen.findViewById(R.id.base_spinner)).setSelection(base);
        ((Spinner) screen.findViewById(R.id.target_spinner)).setSelection(target);
        // Idling runs the selection callbacks the spinners post to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void typedAmountConvertsWithServerRate() throws Exception {
        Setting_exchange screen = open("http://127.0.0.1:" + port);
        choose(screen, USD, KRW);
        ((EditText) screen.findViewById(R.id.base_input)).setText("2.5");
        screen.findViewById(R.id.box2).performClick();

        TextView result = screen.findViewById(R.id.target_input);
        // The reply comes over the network, so the loop sleeps and idles the looper until the
        // result has text or about 10 seconds pass. At 1275.6485 won a dollar, 2.5 dollars is
        // 3189.12, shown with grouping and two decimals.
        for (int waited = 0; result.length() == 0 && waited < 100; waited++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        // reference table: 1415.953271 KRW and 1.109987 USD a euro, so 1275.6485... KRW a dollar
        assertEquals("3,189.12", result.getText().toString());

        // an amount cleared before the reply arrives converts nothing
        screen.findViewById(R.id.box2).performClick();
        ((EditText) screen.findViewById(R.id.base_input)).setText("");
        // This waits about two seconds for any late reply to land; the earlier result must stay.
        for (int waited = 0; waited < 20; waited++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("3,189.12", result.getText().toString());
    }

    @Test
    public void emptyAmountSendsNoRequest() throws Exception {
        try (ServerSocket listener = new ServerSocket(0)) {
            // Nothing but this listener answers on the port, so an accepted connection within 1.5
            // s means the screen sent a request.
            listener.setSoTimeout(1500);
            Setting_exchange screen = open("http://127.0.0.1:" + listener.getLocalPort());
            screen.findViewById(R.id.box2).performClick();
            shadowOf(getMainLooper()).idle();
            try (Socket request = listener.accept()) {
                throw new AssertionError("a request was sent for an empty amount");
            } catch (SocketTimeoutException expected) {
                assertEquals("", ((TextView) screen.findViewById(R.id.target_input)).getText().toString());
            }
        }
    }

    @Test
    public void savedLabelsComeBackOnReopening() {
        Setting_exchange screen = open("http://127.0.0.1:" + port);
        String usd = ((TextView) screen.findViewById(R.id.mark_base)).getText().toString();
        // Robolectric gives each test fresh preferences, so a first open shows the default base
        // currency label.
        assertEquals(screen.getString(R.string.cur_type27), usd);
        choose(screen, 15, KRW);
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());

        Setting_exchange reopened = open("http://127.0.0.1:" + port);
        shadowOf(getMainLooper()).idle();
        // The reopened screen restores the saved choice: the labels expected for positions 15 and
        // KRW, and the target spinner back at KRW.
        assertEquals(screen.getString(R.string.cur_type16), ((TextView) reopened.findViewById(R.id.mark_base)).getText().toString());
        assertEquals(screen.getString(R.string.cur_type32), ((TextView) reopened.findViewById(R.id.mark_target)).getText().toString());
        assertEquals(KRW, ((Spinner) reopened.findViewById(R.id.target_spinner)).getSelectedItemPosition());
    }
}
