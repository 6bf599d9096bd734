// Stand-in for the plant's server: the foreign-key lookups the app's pickers call by a name
// they are given (SelectForeignActivity, PickerForeignHelper, ForeignCheckedListWrapper).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A lookup answers the rows of the table named as the endpoint (register it under the name the
 * picker calls, e.g. server.register("getPlaceList", ForeignEndpoints::rows), and seed table
 * "getPlaceList"). The rows kept are filtered by search (part of any value, ignoring case) and by
 * every other parameter sent with a value whose key the row has (userid, userId, orgno, langId
 * are who asks, not filters), in the order kept.
 * rows answers {"result":"success","total":n,"rows":[the page]} (paged by page and limit when
 * page is sent), for pickers that read a "rows" key; array answers them all as a bare array,
 * for pickers that read the body as an array (PickerForeignHelper, SelectForeignActivity with
 * rows "").
 */
public final class ForeignEndpoints {

    private static final String[] NOT_FILTERS = {"page", "limit", "search", "userid", "userId", "orgno", "langId",
            "langid"};

    private ForeignEndpoints() {
    }

    public static String rows(Request request) {
        List<JSONObject> found = select(request);
        return CoreEndpoints.success().fluentPut("total", found.size())
                .fluentPut("rows", Answers.page(found, request)).toJSONString();
    }

    public static String array(Request request) {
        return new JSONArray(new ArrayList<Object>(select(request))).toJSONString();
    }

    private static List<JSONObject> select(final Request request) {
        return request.store().select(request.endpoint(), row -> {
            for (Map.Entry<String, List<String>> param : request.paramMap().entrySet()) {
                String value = param.getValue().isEmpty() ? "" : param.getValue().get(0);
                if (!isFilter(param.getKey()) || value.isEmpty() || !row.containsKey(param.getKey())) {
                    continue;
                }
                if (!value.equals(row.getString(param.getKey()))) {
                    return false;
                }
            }
            return Answers.matches(row, request.param("search"));
        });
    }

    private static boolean isFilter(String key) {
        for (String name : NOT_FILTERS) {
            if (name.equals(key)) {
                return false;
            }
        }
        return true;
    }
}
