// Stand-in for the plant's server: the endpoints of part operate (operation tickets, stock counts, check situations, risk checks, inspections and check records).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/operate.json.
 */
final class OperateEndpoints {

    private OperateEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
