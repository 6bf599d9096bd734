// Stand-in for the plant's server: the endpoints of part start (the program's start: login, the main screen, the home grid, contacts, profile, news, dynamics, offline work and scanning).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/start.json.
 */
final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
