/*
 * Tests single and named time measurements with System.err and System.out redirected into byte
 * buffers, restoring the original streams after each test. The tests compare returned milliseconds
 * against known sleeps. They also search the captured text for the measured times, totals,
 * averages and the calling method.
 */
package com.evdetro.datetime.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZeitmessungenTest {

	/**
	 * JUnit creates a new instance for each test, so these fields hold the streams as they were
	 * before setUp replaced them.
	 */
	private final PrintStream vorherigesErr = System.err;
	private final PrintStream vorherigesOut = System.out;
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		// slf4j-simple writes to System.err as it is at each call
		System.setErr(new PrintStream(err, true));
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setErr(vorherigesErr);
		System.setOut(vorherigesOut);
	}

	@Test
	public void einzelneZeitmessung() throws InterruptedException {
		Zeitmessung zeitmessung = new Zeitmessung();
		zeitmessung.start();
		Thread.sleep(20);
		long zeit = zeitmessung.stop();
		// The returned time must cover the 20 ms sleep.
		assertTrue(zeit >= 20);
		assertTrue(err.toString(), err.toString().contains("Zeitmessung: " + zeit + " ms in "
				+ ZeitmessungenTest.class.getName() + ".einzelneZeitmessung ("));
	}

	@Test
	public void benannteZeitmessungen() throws InterruptedException {
		Zeitmessungen.start("benannt");
		Thread.sleep(20);
		long erste = Zeitmessungen.stop("benannt");
		Zeitmessungen.start("benannt");
		Thread.sleep(10);
		long beginn = System.currentTimeMillis();
		long zweite = Zeitmessungen.stopMitPause("benannt");
		// stopMitPause must block for at least a second, yet the second measurement it returns
		// must not include that pause.
		assertTrue(System.currentTimeMillis() - beginn >= 1000);
		assertTrue(erste >= 20 && zweite >= 10 && zweite < 1000);

		String log = err.toString();
		assertTrue(log, log.contains("aktuelle Messung (benannt) " + zweite + " ms"));
		assertTrue(log, log.contains("total (benannt) " + (erste + zweite) + " ms"));
		// The average is the total divided by 2 as a float; for example, 25 and 12 give 18.5.
		assertTrue(log, log.contains("durchschnitt (benannt) " + (erste + zweite) / 2f + " ms von 2"));
		// The location is the caller of the first start
		assertTrue(log, log.contains(ZeitmessungenTest.class.getName() + ".benannteZeitmessungen ("));
	}

	@Test
	public void nieGestarteteZeitmessung() {
		// Stopping a name that was never started returns -1 and reports on System.out, not on the
		// log.
		assertEquals(Long.valueOf(-1), Zeitmessungen.stop("nie gestartet"));
		assertTrue(out.toString().contains("Zeitmessungen: Keine Zeitmessung gefunden"));
	}
}
