package com.evdetro.datetime.utils;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hilfe um einzelne Zeitmessungen anzustossen
 * <p>
 * Nutzung um eine Methode zu messen
 * 
 * 
 * Zeitmessung zeitMessung = new Zeitmessung()
 * zeitMessung.start()									// Beginn der Stoppuhr
 * ...
 * ...
 * zeitMessung.stop()									// Beenden der Stoppuhr
 * </p>
 */
public class Zeitmessung {
    private final Logger LOGGER = LoggerFactory.getLogger(getClass().getName());
	Calendar start;
	StackTraceElement stack;

	public Zeitmessung() {
		// Index 2 is normally the frame that called this constructor. It is logged as the measured
		// location.
		this.stack = Thread.currentThread().getStackTrace()[2];
	}

	public Zeitmessung(int stackTraceElementIndex) {
		this.stack = Thread.currentThread().getStackTrace()[stackTraceElementIndex];
	}
	
	public void start() {
		this.start = Calendar.getInstance();
	}
	
	public Long stop() {
		// start() must have been called first, because this.start is still null otherwise.
		Calendar ende = Calendar.getInstance();
		LOGGER.info("Zeitmessung: "	+ (ende.getTimeInMillis() - this.start.getTimeInMillis()) + " ms in " + stack.getClassName() + "."
				+ stack.getMethodName() + " (" + stack.getLineNumber() + ") ");

		return (ende.getTimeInMillis() - this.start.getTimeInMillis());
	}

}
