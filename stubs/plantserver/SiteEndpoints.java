// Stand-in for the plant's server: the endpoints of part site (site work, goods checks and hand-overs, quality checks, regular meetings, rework and visitors).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/site.json.
 */
final class SiteEndpoints {

    private SiteEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
