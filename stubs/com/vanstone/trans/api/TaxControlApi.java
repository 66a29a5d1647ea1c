// Stand-in for the terminal SDK's fiscal-drive port: open/closed state, and the drive's answers from a pluggable responder.
package com.vanstone.trans.api;

public class TaxControlApi {

    /** The fiscal drive on the other end of the port: its reply to one command, or null for a device error. */
    public interface Responder {
        byte[] answer(byte[] command);
    }

    /** No drive attached: every command goes unanswered. */
    public static volatile Responder responder = command -> new byte[0];
    private static volatile boolean open;

    public static int TaxControlOpendev_Api() {
        open = true;
        return 0;
    }

    public static int TaxControlClosedev_Api() {
        open = false;
        return 0;
    }

    /** Returns the reply's length written into out, 0 for no reply, or -1 for a port that is closed or failed. */
    public static int TaxControlSenddevWithTimeOut_Api(byte[] command, byte[] out, int timeoutMs) {
        if (!open) {
            return -1;
        }
        byte[] reply = responder.answer(command);
        if (reply == null || reply.length > out.length) {
            return -1;
        }
        System.arraycopy(reply, 0, out, 0, reply.length);
        return reply.length;
    }
}
