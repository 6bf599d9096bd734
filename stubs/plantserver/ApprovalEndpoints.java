// Stand-in for the plant's server: the approval endpoints (work bills (工作票) and the approval screens).
package plantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What these screens call besides the bills themselves (WorkBillEndpoints) and the flow
 * (FlowEndpoints); what they only read comes from seed/approval.json.
 * <ul>
 * <li>getForeignList (tblnam, fields [key field, shown field, ..], search, page, limit): the rows
 * of the seeded table tblnam that match search, each as its columns in the order of fields
 * [{name, value}], as {"result":"success","total":"n","rows":[page]};</li>
 * <li>getPlaList, getCrwList and getTtkperList (plaNo, crwNo): the departments of the caller's
 * company {PLA_NO, PLA_NAM}, the teams below department plaNo {CRW_NO, CRW_NAM} and the people of
 * team crwNo {USR_ID, USR_NAM}, from the organisation (OrgEndpoints), as {"result":"success",
 * "rows":[..]};</li>
 * <li>getOperateDangerList, getXnyOperateDangerList and getStandardWorkBillList answer the rows
 * of the seeded table of their name (ForeignEndpoints.rows): the danger points {DGRF_NO, DGR_SHT,
 * DGR_DSC}, the new-energy danger points {ZYSX_NO, WXDX_NAM, ZYNR_SHT} and the standard bills
 * {workno, workid, workcontent, pgmid, ..} (see WorkBillEndpoints.importStandard).</li>
 * </ul>
 */
final class ApprovalEndpoints {

    private ApprovalEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getForeignList", ApprovalEndpoints::foreignList);
        server.register("getPlaList", ApprovalEndpoints::plaList);
        server.register("getCrwList", ApprovalEndpoints::crwList);
        server.register("getTtkperList", ApprovalEndpoints::ttkperList);
        for (String lookup : new String[]{"getOperateDangerList", "getXnyOperateDangerList", WorkBillEndpoints.STANDARDS}) {
            server.register(lookup, ForeignEndpoints::rows);
        }
    }

    static String foreignList(Request request) {
        JSONArray fields = JSON.parseArray(request.param("fields", "[]"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : request.store().table(request.param("tblnam", ""))) {
            if (Answers.matches(row, request.param("search"))) {
                found.add(row);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject row : Answers.page(found, request)) {
            JSONArray columns = new JSONArray();
            for (Object field : fields) {
                String value = row.getString(String.valueOf(field));
                columns.add(new JSONObject(true).fluentPut("name", value).fluentPut("value", value));
            }
            rows.add(columns);
        }
        return Answers.success().fluentPut("total", String.valueOf(found.size())).fluentPut("rows", rows).toJSONString();
    }

    static String plaList(Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject dept : request.store().findAll("dept", "parentNo", request.param("orgno", ""))) {
            rows.add(new JSONObject(true).fluentPut("PLA_NO", dept.getString("id")).fluentPut("PLA_NAM", dept.getString("name")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static String crwList(Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject dept : request.store().findAll("dept", "parentNo", request.param("plaNo", ""))) {
            rows.add(new JSONObject(true).fluentPut("CRW_NO", dept.getString("id")).fluentPut("CRW_NAM", dept.getString("name")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static String ttkperList(Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject user : request.store().findAll("user", "cstNo", request.param("crwNo", ""))) {
            rows.add(new JSONObject(true).fluentPut("USR_ID", user.getString("id")).fluentPut("USR_NAM", user.getString("name")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }
}
