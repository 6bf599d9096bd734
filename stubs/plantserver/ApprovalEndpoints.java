// Stand-in for the plant's server: the endpoints of part approval (work bills (工作票) and the approval screens).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/approval.json.
 */
final class ApprovalEndpoints {

    private ApprovalEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
