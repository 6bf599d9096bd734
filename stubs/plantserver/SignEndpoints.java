// Stand-in for the plant's server: the hand-written signatures users sign on the signature pad.
package plantserver;

import com.alibaba.fastjson.JSONObject;

/**
 * submitSign (userid, orgno, data: the signature as Base64 JPEG, pkValue and pgmId of the record
 * it signs, both empty for the user's own signature) keeps one row of table "sign"
 * {signno, userid, orgno, pkValue, pgmId, data, signtime}, the newest last. Answers
 * {"result":"success"}, or "fail" without data.
 */
final class SignEndpoints {

    static final String TABLE = "sign";

    private SignEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("submitSign", SignEndpoints::submitSign);
    }

    static String submitSign(Request request) {
        String data = request.param("data", "");
        if (data.isEmpty()) {
            return Answers.fail("签名为空");
        }
        request.store().insert(TABLE, "signno", new JSONObject(true)
                .fluentPut("userid", request.param("userid", "")).fluentPut("orgno", request.param("orgno", ""))
                // the profile's own signature sends the key as "pKvalue"
                .fluentPut("pkValue", request.param("pkValue", request.param("pKvalue", "")))
                .fluentPut("pgmId", request.param("pgmId", ""))
                .fluentPut("data", data).fluentPut("signtime", Answers.now()));
        return Answers.success().toJSONString();
    }
}
