package breathe.server;

/** Routes of one part of the app; filled in by that part's work. */
final class HealthRoutes {

    private HealthRoutes() {
    }

    static void register(ApiServer s) {
    }
}
