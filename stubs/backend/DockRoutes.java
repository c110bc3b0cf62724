package backend;

/**
 * The backend's dock routes (part of the stand-in backend, see Backend).
 */
final class DockRoutes {

    static void register(Backend backend) {
    }
}
