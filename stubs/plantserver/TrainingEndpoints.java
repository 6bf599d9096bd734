// Stand-in for the plant's server: the endpoints of part training (events, studies, periodic work, fire permits, emergency plans, duty books, drills, vaccination and claims).
package plantserver;

/**
 * What the part's screens call; what they only read comes from seed/training.json.
 */
final class TrainingEndpoints {

    private TrainingEndpoints() {
    }

    static void register(PlantServer server) {
    }
}
