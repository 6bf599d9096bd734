// Stand-in for the plant's server: the endpoints of part safety (the safety records: observations, hazards, rule breaks, lead indexes, high-risk work, stop-work orders, attendance and non-conformities).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/safety.json.
 */
final class SafetyEndpoints {

    private SafetyEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
