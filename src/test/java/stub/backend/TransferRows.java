package stub.backend;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Test access to the stand-in's transactions (package-private in the stand-in). */
public final class TransferRows {

    private TransferRows() {
    }

    /** Dates the transactions with the remark so many days back. */
    public static void age(BackendState state, String remark, int daysAgo) {
        synchronized (state) {
            for (Transfer transfer : state.transfers) {
                if (transfer.remark.equals(remark)) {
                    transfer.date = new SimpleDateFormat("yyyyMMdd").format(
                            new Date(System.currentTimeMillis() - daysAgo * 86400000L));
                }
            }
        }
    }

    /** Gives the QR code with the key another link. */
    public static void relink(BackendState state, String srKey, String link) {
        synchronized (state) {
            state.transfer(srKey).link = link;
        }
    }
}
