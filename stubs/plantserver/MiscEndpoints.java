// Stand-in for the plant's server: the endpoints of part misc (tasks, to-dos, safety meetings, laws and rules, scans, risk search, monitoring reports, records, surveys and logs).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/misc.json.
 */
final class MiscEndpoints {

    private MiscEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
