/*
 * Part of the backend stand-in (see BackendServer): the transaction history and the answers to
 * pending transfers (see Transfer for the money rules).
 */
package stub.backend;

final class HistoryActions {

    private HistoryActions() {
    }

    static void register(BackendServer server) {
    }
}
