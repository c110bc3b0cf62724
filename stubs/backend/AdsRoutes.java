package backend;

/**
 * The backend's ads routes (part of the stand-in backend, see Backend).
 */
final class AdsRoutes {

    static void register(Backend backend) {
    }
}
