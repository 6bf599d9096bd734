/*
 * Turns a login response JSON string into a LoginUser, copying the profile fields only when the
 * response's "result" is "success".
 */
package net.telvonix.mdzhaj.ui.entry;

import net.telvonix.mdzhaj.entity.LoginUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录身份标识
 */

public class LoginIdentify {

    /**
     * Never returns null. Unparseable JSON yields an empty LoginUser. A result other than
     * "success" copies only the result, so callers must check getResult. Missing keys become empty
     * strings through optString.
     */
    public static LoginUser parseJsonToUser(String json) {
        LoginUser loginUser = new LoginUser();
        try {
            JSONObject userDetail = new JSONObject(json);
            String result = userDetail.optString("result");
            if ("success".equals(result)) {
                loginUser.setResult(result);
                loginUser.setOrgNo(userDetail.optString("orgNo"));
                loginUser.setUserId(userDetail.optString("userId"));
                loginUser.setPositionNo(userDetail.optString("positionNo"));
                // The user name is read from the key "usrNam", which differs from the setter's
                // name.
                loginUser.setUserName(userDetail.optString("usrNam"));
                loginUser.setCstName(userDetail.optString("cstName"));
                loginUser.setPosition(userDetail.optString("position"));
                loginUser.setPhoto(userDetail.optString("photo"));
                loginUser.setCstNo(userDetail.optString("cstNo"));
                loginUser.setOrgVerNo(userDetail.optString("orgVerNo"));
                loginUser.setOrgName(userDetail.optString("orgName"));
                loginUser.setOrgId(userDetail.optString("orgId"));
                loginUser.setDeptName(userDetail.optString("deptName"));
                loginUser.setDeptNo(userDetail.optString("deptNo"));
                loginUser.setGroupNo(userDetail.optString("groupNo"));
                loginUser.setGroupName(userDetail.optString("groupName"));
            } else {
                loginUser.setResult(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginUser;
    }
}
