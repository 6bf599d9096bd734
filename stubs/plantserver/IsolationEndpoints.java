// Stand-in for the plant's server: the endpoints of part isolation (isolation records, self-assessment cards, hidden-danger checks and safety goals).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/isolation.json.
 */
final class IsolationEndpoints {

    private IsolationEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
