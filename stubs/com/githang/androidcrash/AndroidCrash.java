// Stand-in (no registry serves AndroidCrash): hands uncaught exceptions to the reporter.
package com.githang.androidcrash;

import android.content.Context;

import com.githang.androidcrash.reporter.mailreporter.CrashEmailReporter;

public class AndroidCrash implements Thread.UncaughtExceptionHandler {
    private static final AndroidCrash instance = new AndroidCrash();
    private CrashEmailReporter reporter;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static AndroidCrash getInstance() {
        return instance;
    }

    public AndroidCrash setCrashReporter(CrashEmailReporter reporter) {
        this.reporter = reporter;
        return this;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        reporter.sendCrash(throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
