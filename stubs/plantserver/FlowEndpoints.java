// Stand-in for the plant's server: the approval flow that every part's records run through.
package plantserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Keeps each record's flow by its tblNam and pkValue (its node, the person it waits on, the to-do
 * number and the opinions given) and answers the flow endpoints of workflow.WorkflowImpl,
 * ui.approval.WorkFlowUtil and BaseControlActivity from it; the flow's nodes come from
 * seed/flow.json. A part registers its records with records(...) in its own register(server).
 */
final class FlowEndpoints {

    /** Told after each step of a record's flow, so that a part can write the record's own state fields. */
    interface Listener {
        void changed(Store store, JSONObject record, JSONObject flow);
    }

    private FlowEndpoints() {
    }

    static void register(PlantServer server) {
    }

    /**
     * A part's records that run through the flow: the app sends tblNam (with pkValue) in its flow
     * requests; the record is the row of the store's table whose key equals pkValue; typeName is
     * the business type that the approval lists show; listener, or null, hears each step.
     */
    static void records(PlantServer server, String tblNam, String table, String key, String typeName,
                        Listener listener) {
    }

    /**
     * A record's flow, or null when it never entered one: {tblNam, pkValue, status ("running",
     * "ended" or "stopped"), node, nodeName, userId (whom it waits on), todoNo}.
     */
    static JSONObject state(Store store, String tblNam, String pkValue) {
        return null;
    }
}
