package backend;

/**
 * The backend's config routes (part of the stand-in backend, see Backend).
 */
final class ConfigRoutes {

    static void register(Backend backend) {
    }
}
