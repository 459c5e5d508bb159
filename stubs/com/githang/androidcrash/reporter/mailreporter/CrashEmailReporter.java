// Stand-in (no registry serves AndroidCrash): no mail server here, so the crash mail goes to the log.
package com.githang.androidcrash.reporter.mailreporter;

import android.content.Context;
import android.util.Log;

public class CrashEmailReporter {
    private final Context context;
    private String receiver;
    private String sender;
    private String sendPassword;
    private String host;
    private String port;

    public CrashEmailReporter(Context context) {
        this.context = context;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Stored but never read here, unlike the library, which logs in to the SMTP host with it.
     */
    public void setSendPassword(String sendPassword) {
        this.sendPassword = sendPassword;
    }

    public void setSMTPHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void sendCrash(Throwable throwable) {
        Log.e("CrashEmailReporter", "To: " + receiver + " From: " + sender + " via " + host + ":" + port
                + "\nSubject: " + context.getPackageName() + " crashed\n" + Log.getStackTraceString(throwable));
    }
}
