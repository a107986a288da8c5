package stub.backend;

/** Test access to the link of a stand-in QR code (package-private in the stand-in). */
public final class QrCodeLinks {

    private QrCodeLinks() {
    }

    public static void set(BackendState state, String srKey, String link) {
        synchronized (state) {
            state.transfer(srKey).link = link;
        }
    }
}
