// Stand-in for the plant's server: the endpoints of part material (defects, demands, picking, materials, maintenance, device ledger and plans).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/material.json.
 */
final class MaterialEndpoints {

    private MaterialEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
