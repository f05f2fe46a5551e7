/*
 * Sends app log messages and exception stack traces to a java.util.logging Logger that writes
 * rotating files into the app log directory. That directory is on external storage when it is
 * writable and in internal storage otherwise. The single static instance installs the crash
 * handler when the class loads. The static log and logException methods do nothing until init has
 * run with a Context, while the WithContext methods build the logger on demand. All methods share
 * the logger held in the static field.
 */
package com.oblatro.goodalbums.logging;

import android.content.Context;
import android.os.Environment;

import com.a.a.d;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * logger for android
 */

public class AppLogger {
    /**
     * This stays null until init or a WithContext call runs; until then log and logException
     * silently drop messages.
     */
    private static Logger logger;

    // thread-safe singleton instance
    private static final AppLogger instance = new AppLogger();

    private AppLogger() {
        // install uncaught exception handler
        CrashHandler.install();
    }

    public static AppLogger init(Context context) {
        // Repeated init calls reuse the same logger, because getLogger builds it only once.
        logger = instance.getLogger(context);
        return instance;
    }

    public static File getLogDirectory(Context context) {
        File logDirectory = new File("");
        // External storage is used only when mounted writable, at Android/data/<package>/log/
        // under its root.
        if (isExternalStorageAvailable(true)) {
            String packageName = context.getPackageName();
            String path = "Android/data/" + packageName + "/log/";
            logDirectory = new File(Environment.getExternalStorageDirectory(), path);
        } else {
            logDirectory = new File(context.getFilesDir(), "log");
        }
        if (!logDirectory.exists()) {
            // The result of mkdirs is not checked, so the directory is returned whether or not it
            // could be created.
            logDirectory.mkdirs();
        }
        return logDirectory;
    }

    public Logger getLogger(final Context context) {
        // The handler and level are set up only on the first call. If creating the FileHandler
        // fails, the logger stays set without a file handler and setup is not retried.
        if (logger == null) {
            try {
                logger = Logger.getLogger(context.getPackageName());
                // %u is replaced by a unique number, %g by the rotation generation
                File file = new File(getLogDirectory(context), "%u.%g.log");
                // Logs rotate across up to 5 files of 5 * 1024 * 1024 bytes each; when all are
                // full, the oldest generation is dropped.
                FileHandler logfile = new FileHandler(file.getAbsolutePath(), 1024 * 1024 * 5, 5);
                logfile.setFormatter(new SimpleFormatter());
                logger.addHandler(logfile);
                logger.setLevel(Level.ALL);
            } catch (IOException e) {
                // file logging is skipped if the handler can't be created
            }
        }
        return logger;
    }

    public static void log(Level level, String msg) {
        // Messages are dropped until init has set the logger.
        if (instance != null && logger != null) {
            logger.log(level, msg);
            d.c(msg);
        }
    }

    public static void logException(Level level, Exception ex) {
        if (instance != null && logger != null) {
            // The stack trace is rendered to a string so the whole trace becomes a single log
            // record.
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            ex.printStackTrace(printWriter);
            logger.log(level, result.toString());
            d.a(ex);
        }
    }

    public static void logWithContext(final Context context, final Level level, final String msg) {
        // Unlike log, this creates the logger if needed, so it works before init.
        instance.getLogger(context).log(level, msg);
    }

    public static void logExceptionWithContext(final Context context, final Level level, final Exception ex) {
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        instance.getLogger(context).log(level, result.toString());
        d.a(ex);
    }

    public static void logMessageAndException(final Context context, final Level level, final String msg, final Exception ex) {
        final AppLogger appLogger = AppLogger.instance;
        appLogger.getLogger(context).log(level, msg);
        // With a null exception only the message is logged. Otherwise the trace is logged as a
        // second record and also printed to standard output.
        if (ex != null) {
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            ex.printStackTrace(printWriter);

            appLogger.getLogger(context).log(level, result.toString());
            System.out.println(result.toString());
            d.a(ex);
        }
    }

    public static boolean isExternalStorageAvailable(boolean isWriteableRequired) {
        boolean result;
        String state = Environment.getExternalStorageState();
        if (isWriteableRequired) {
            result = Environment.MEDIA_MOUNTED.equals(state)
                    && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        } else {
            result = Environment.MEDIA_MOUNTED.equals(state);
        }
        return result;
    }
}
