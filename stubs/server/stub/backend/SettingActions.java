/*
 * Part of the backend stand-in (see BackendServer): notification settings and the member's
 * language.
 */
package stub.backend;

final class SettingActions {

    private SettingActions() {
    }

    static void register(BackendServer server) {
    }
}
