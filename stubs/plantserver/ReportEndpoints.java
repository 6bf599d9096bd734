// Stand-in for the plant's server: the endpoints of part reports (weekly and monthly summaries, production reports, plant figures, run modes and work-place statistics).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/reports.json.
 */
final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
