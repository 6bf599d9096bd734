// Stand-in for the plant's server: the endpoints of part hr (web modules, sign-in reports, HR requests and queries, travel fees and self-help).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/hr.json.
 */
final class HrEndpoints {

    private HrEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
