package com.lanbetec.mba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the stock server stand-in (stubs/server/StockServer.java) once per test JVM as
 * its own process, points the app's HTTP client at it through the JVM's proxy setting, and waits
 * for the app's background calls to come back on the main looper.
 */
public final class StandIn {
	private static Process server;
	private static int port;
	private static Toast awaited;

	public static synchronized void start() throws Exception {
		if (server == null) {
			// Port 0 gets a free port; the socket closes at once so the server process can bind
			// it.
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/server/StockServer.java", "127.0.0.1", String.valueOf(port)).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stand-in.log"))).start();
			// Started once for all tests, so the process is ended only when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			// Tries a connection every 100 ms; after 601 refusals, about a minute, the last error
			// is thrown.
			for (int i = 0;; i++) {
				try (Socket socket = new Socket("127.0.0.1", port)) {
					break;
				} catch (IOException e) {
					if (i > 600) throw e;
					Thread.sleep(100);
				}
			}
		}
		// Set on every call, so start() after down() points the client back at the running server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Points the app at a closed port, so its calls fail as with no network, till the next start(). */
	public static void down() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		}
	}

	/** Runs the main looper until the condition holds, the background calls having time to end. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for a toast with the text, shown since the last one waited for in this test. */
	public static void awaitToast(String text) throws InterruptedException {
		try {
			// Compared with the toast last waited for, so a repeat of the same text must still be
			// a new toast.
			await(() -> ShadowToast.getLatestToast() != awaited && text.equals(ShadowToast.getTextOfLatestToast()));
			awaited = ShadowToast.getLatestToast();
		} catch (AssertionError e) {
			throw new AssertionError("expected toast <" + text + "> but was <" + ShadowToast.getTextOfLatestToast() + ">");
		}
	}

	/** Builds the activity that the given one started last, as Android would, and returns it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		// Only an intent naming its component can be followed here.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private StandIn() {
	}
}
