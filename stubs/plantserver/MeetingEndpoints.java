// Stand-in for the plant's server: the endpoints of part meetings (team meetings, safety facilities, tools, special devices and file uploads).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/meetings.json.
 */
final class MeetingEndpoints {

    private MeetingEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
