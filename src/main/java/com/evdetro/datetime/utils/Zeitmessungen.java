/*
 * Keeps named stopwatches in a static map, where each name holds a Zeitmessung plus a running
 * total in milliseconds and a count of finished runs. start creates the entry on first use and
 * restarts that stopwatch. stop adds the elapsed time to the total, increments the count, and logs
 * the current, total and average times. Stopping a name that was never started returns -1.
 */
package com.evdetro.datetime.utils;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Benannte Zeitmessungen, die über mehrere Aufrufe summiert und gemittelt werden
 * <p>
 * 
 * Zeitmessungen.start("Name");
 * ... 
 * Zeitmessungen.stop("Name");
 * ruft Zeitmessungen.stop("Name", false)
 * also ohne Pause
 *  
 * </p> 
 */
public class Zeitmessungen {
	private static HashMap<String, Map.Entry<Zeitmessung, Map.Entry<Long, Integer>>> ZeitmessungenMap = new HashMap<String, Map.Entry<Zeitmessung, Map.Entry<Long, Integer>>>();
	private static final Logger LOGGER = LoggerFactory.getLogger(Zeitmessungen.class.getName());


	public static void start(String zeitmessungName) {
		Map.Entry<Zeitmessung, Map.Entry<Long, Integer>> eintrag = ZeitmessungenMap.get(zeitmessungName);
		
		Zeitmessung zeitmessung;
		if (eintrag == null) {
			// Index 3 passes over getStackTrace, the Zeitmessung constructor and this method, so
			// the logged location is normally the caller of start.
			zeitmessung = new Zeitmessung(3);
			ZeitmessungenMap.put(zeitmessungName, new AbstractMap.SimpleEntry<Zeitmessung,Map.Entry<Long, Integer>>
										(zeitmessung, new AbstractMap.SimpleEntry<Long, Integer>(0L, 0)));
		} else {
			zeitmessung = eintrag.getKey();
		}
		zeitmessung.start();
	}
	
	public static Long stop(String zeitmessungName) {
		return stop( zeitmessungName, false);
	}
	
	public static Long stopMitPause(String zeitmessungName) {
		return stop( zeitmessungName, true);
	}

	/**
	 * Zeitmessung beenden. Mit oder ohne Pause
	 *
	 */
	private static Long stop(String zeitmessungName, boolean pause) {
		Map.Entry<Zeitmessung, Map.Entry<Long, Integer>> eintrag = ZeitmessungenMap.get(zeitmessungName);

		if (eintrag == null) {
			System.out.println("Zeitmessungen: Keine Zeitmessung gefunden");
			return -1L;
		}
		Zeitmessung zeitmessung = eintrag.getKey();
		
		Long zeit = zeitmessung.stop();
		// A total of 120 ms over 2 runs plus a 30 ms run becomes 150 ms over 3 runs.
		eintrag.setValue(new AbstractMap.SimpleEntry<Long, Integer>(zeit + eintrag.getValue().getKey(), eintrag.getValue().getValue()+1 ));

		LOGGER.info("Zeitmessung: aktuelle Messung ("+ zeitmessungName +") " + zeit + " ms");
		LOGGER.info("Zeitmessung: total ("+ zeitmessungName +") " + eintrag.getValue().getKey() + " ms");
		// The count is at least 1 here, because the line above has just incremented it.
		LOGGER.info("Zeitmessung: durchschnitt ("+ zeitmessungName +") " + eintrag.getValue().getKey() / (float) eintrag.getValue().getValue() + " ms von " + eintrag.getValue().getValue());
		if (pause) {
			try {
				// The caller blocks for one more second before getting the time.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return zeit;
	}
}
