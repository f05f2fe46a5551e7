/*
 * Wraps the process-wide default uncaught-exception handler. An uncaught exception's stack trace
 * is first written through AppLogger at SEVERE level and then passed on to the handler that was
 * installed before. install keeps that earlier handler and registers the wrapper at most once.
 */
package com.oblatro.goodalbums.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Holds the handler that was active when install ran, which may be null if none had been set.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler pDefaultHandler) {
        defaultHandler = pDefaultHandler;
    }

    public static void install() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler != null) {
            Log.d("AppUncaughtExceptionHandler", "current handler class=" + currentHandler.getClass().getName());
        }
        // don't register again if already registered
        if ( !(currentHandler instanceof CrashHandler)) {
            // Register default exceptions handler
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(currentHandler));
        }
    }

    @Override
    public void uncaughtException(Thread pT, Throwable pE) {

        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        pE.printStackTrace(printWriter);
        // AppLogger.log drops the trace if AppLogger's logger has not been set by init yet.
        AppLogger.log(Level.SEVERE, result.toString());

        defaultHandler.uncaughtException(pT, pE);
    }

}
