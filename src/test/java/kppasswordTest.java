/*
 * JUnit tests that drive the kppassword applet without a browser, through a dynamic proxy acting
 * as its stub and context. Each test fills params, optionally moves docBase, calls start(), then
 * clicks buttons by label and checks the input box, the status label and the pages recorded in
 * shown. The counters in kpokbutton are static, so reset() restores them before each test.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Label;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

/* Plays the host's part: parameters, document and code base, showDocument. */
public class kppasswordTest {
	/**
	 * Holds the password files written by passwordFileFaultsTakeFailureRoute, which points docBase
	 * here.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Parameter values the applet reads. A missing key comes back as null, so each test sets only
	 * what it checks.
	 */
	Map<String,String> params = new HashMap<>();
	/**
	 * Each showDocument call, recorded as "url target".
	 */
	List<String> shown = new ArrayList<>();
	URL docBase;

	/**
	 * The counters persist across applet instances and tests, so they must be restored before any
	 * start().
	 */
	@Before public void reset() throws Exception {
		kpokbutton.errorcount = 0;
		kpokbutton.passwordstate = true;
		docBase = new File("site/").toURI().toURL();
	}

	kppassword start() throws Exception {
		kppassword applet = new kppassword();
		// One proxy implements both interfaces. getAppletContext returns the proxy itself, so
		// calls to the context land in the same handler.
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { AppletStub.class, AppletContext.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getParameter": return params.get(a[0]);
			case "getDocumentBase": return docBase;
			case "getCodeBase": return new URL("http://localhost/");
			case "getAppletContext": return p;
			case "showDocument": shown.add(a[0] + " " + a[1]); return null;
			// Other boolean methods must return false, because returning null for a primitive
			// return type makes the proxy throw.
			default: return m.getReturnType() == boolean.class ? false : null;
			}
		});
		applet.setStub((AppletStub) host);
		applet.init();
		return applet;
	}

	/**
	 * Returns null if no button has that label, so press() then throws.
	 */
	static Button button(Container c, String label) {
		for (Component k : c.getComponents())
			if (k instanceof Button && ((Button) k).getLabel().equals(label))
				return (Button) k;
		return null;
	}

	static String status(Container c) {
		for (Component k : c.getComponents())
			if (k instanceof Label && ((Label) k).getText().startsWith(" Status :"))
				return ((Label) k).getText();
		return null;
	}

	/* posts what the host posts for a click: the button, then its container */
	static void press(Container c, String... labels) {
		// Posting to the button lets the event reach its container, as a real click would.
		for (String label : labels) {
			Button b = button(c, label);
			b.postEvent(new Event(b, Event.ACTION_EVENT, b.getLabel()));
		}
	}

	/* keys typed on the keypad, then OK */
	static void enter(Container c, String keys) {
		// "".split("") yields one empty label that no button has, so an empty entry presses only
		// OK.
		if (!keys.isEmpty())
			press(c, keys.split(""));
		press(c, "OK");
	}

	@Test public void popupStartShowsButtonThenWindowAndStopClosesIt() throws Exception {
		kppassword applet = start();
		assertEquals(1, applet.getComponentCount());
		assertEquals("Enter Members' Corner", applet.enter.getLabel());
		press(applet, "Enter Members' Corner");
		assertTrue(applet.window.isShowing());
		applet.stop();
		assertFalse(applet.window.isDisplayable());
	}

	@Test public void inlineStartPutsKeypadInApplet() throws Exception {
		params.put("popup", "no");
		kppassword applet = start();
		assertNull(applet.window);
		for (String key : "1234567890ABC".split(""))
			assertNotNull(key, button(applet, key));
		assertNotNull(button(applet, "OK"));
		assertNotNull(button(applet, "Clear"));
	}

	@Test public void keypadAppendsClearsAndCloses() throws Exception {
		params.put("popup", "no");
		kppassword applet = start();
		press(applet, "1234567890ABC".split(""));
		// Thirteen single-character labels give thirteen appends in press order.
		assertEquals("1234567890ABC", applet.inputbox.getText());
		press(applet, "Clear");
		assertEquals("", applet.inputbox.getText());

		params.remove("popup");
		// Without "popup" the applet builds a kppassframe instead of an inline keypad.
		kppassframe window = start().window;
		window.show();
		press(window, "1234567890ABC".split(""));
		assertEquals("1234567890ABC", window.inputbox.getText());
		press(window, "Clear");
		assertEquals("", window.inputbox.getText());
		press(window, "7");
		press(window, "Close");
		// Close empties the box even after a key was typed, and disposes the window.
		assertEquals("", window.inputbox.getText());
		assertFalse(window.isDisplayable());
	}

	@Test public void eachPasswordOpensItsPage() throws Exception {
		// Uses the password file under site/, the default docBase.
		kppassframe window = start().window;
		enter(window, "AB12");
		assertEquals(" Status : Login Successful ", status(window));
		assertEquals("", window.inputbox.getText());
		enter(window, "9C70");
		assertEquals(Arrays.asList("http://localhost:8000/members.htm _self",
			"http://localhost:8000/members2.htm _self"), shown);
	}

	@Test public void failuresRouteToErrorPagesThenLock() throws Exception {
		params.put("popup", "no");
		params.put("max", "3");
		params.put("max2", "2");
		params.put("invalidurl", "http://localhost/e1");
		params.put("invalidurl2", "http://localhost/e2");
		params.put("invalidurl3", "http://localhost/e3");
		kppassword applet = start();
		enter(applet, "1");
		assertEquals("", applet.inputbox.getText());
		// Two more failed OKs. Four OKs in all, the last with a valid password, must produce
		// exactly the three pages below, in this order.
		press(applet, "OK", "OK");
		enter(applet, "AB12");
		assertEquals(Arrays.asList("http://localhost/e1 _self", "http://localhost/e3 _self", "http://localhost/e2 _self"), shown);

		// Clears only the counters. params and shown keep their contents, so shown already holds 3
		// entries.
		reset();
		params.put("gotoerror", "0");
		applet = start();
		enter(applet, "");
		assertEquals(" Status : Login Failed ", status(applet));
		press(applet, "OK", "OK");
		assertEquals(" Status : Login Failed - Hack Detected.", status(applet));
		// Still 3, so with gotoerror at 0 none of the three failures opened a page.
		assertEquals(3, shown.size());
	}

	@Test public void violationMailGoesToReceiver() throws Exception {
		Wiser wiser = new Wiser();
		wiser.setPort(25);
		wiser.start();
		try {
			// A single failure is enough here to send the warning mail.
			params.put("max", "1");
			params.put("receiver", "webmaster@localhost");
			enter(start().window, "");
			List<WiserMessage> mails = wiser.getMessages();
			assertEquals(1, mails.size());
			assertEquals("webmaster@localhost", mails.get(0).getEnvelopeReceiver());
			assertEquals("EXCESSIVE VIOLATION WARNING (localhost)", mails.get(0).getMimeMessage().getSubject());
			assertTrue(new String(mails.get(0).getData()).contains("tried to hack into this page"));
		} finally {
			wiser.stop();
		}
	}

	@Test public void passwordFileFaultsTakeFailureRoute() throws Exception {
		params.put("max", "9");
		params.put("max2", "9");
		params.put("invalidurl", "http://localhost/e1");
		docBase = tmp.getRoot().toURI().toURL();
		// Each start() is a new applet, but errorcount keeps counting. The limits of 9 keep these
		// three failures below any lock.
		enter(start().window, "AB12");	// no password file
		Files.write(new File(tmp.getRoot(), "d1ata5e.txt").toPath(),
			"AB12\nhttp://localhost/a\n9C70\n".getBytes());
		enter(start().window, "9C70");	// no URL after the password
		Files.write(new File(tmp.getRoot(), "d1ata5e.txt").toPath(),
			"AB12\nhttp://localhost/a\n9C70\nhttp://localhost/b\n1111\nhttp://localhost/c\n".getBytes());
		enter(start().window, "1111");	// only two pairs are read
		// Every fault case falls back to the first error page.
		assertEquals(Arrays.asList("http://localhost/e1 _self", "http://localhost/e1 _self", "http://localhost/e1 _self"), shown);
	}
}
