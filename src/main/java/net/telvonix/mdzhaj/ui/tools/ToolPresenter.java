/*
 * Posts tool check requests and turns each JSON reply into an entity handed back to the view.
 * Every request method except getCstcrw starts from the common request parameters, adds its own
 * body fields, and posts them under a named action with an anonymous callback. The callback parses
 * a non-null result with fastjson into the matching entity, or builds an empty entity that carries
 * only the message. It then casts the shared mView to the view interface for that request and
 * calls its single method. The view given to the constructor must implement the interface of every
 * request it sends, or the cast fails when the reply arrives.
 */
package net.telvonix.mdzhaj.ui.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_vp.AbsRequestCalBack;
import net.telvonix.mdzhaj.ui.base_vp.BasePresenter;
import net.telvonix.mdzhaj.ui.base_vp.BaseView;
import net.telvonix.mdzhaj.ui.safe_manager.IContract;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolElecSubInfoEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolInfoEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolListEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolMechSubInfoEntity;
import net.telvonix.mdzhaj.ui.tools.fragment.ToolItemFragment;

import org.json.JSONObject;

/**
 * Typed only to BaseView, so each callback must downcast mView. The class declares no fields of
 * its own.
 */
public class ToolPresenter extends BasePresenter<BaseView> implements ToolContract.Presenter {

    /**
     * Passes the view to BasePresenter; the callbacks below reach it through the inherited mView.
     */
    public ToolPresenter(BaseView view) {
        super(view);
    }

    /**
     * Adds a tool record: orgno goes out as pkValue, then each entry of paramMap becomes a body
     * field, in the map's iteration order. A null paramMap throws NullPointerException before
     * anything is posted.
     */
    @Override
    public void addCheckTool(String orgno, Map<String, String> paramMap) {
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", orgno);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        doPost("addCheckTool", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                CommonAddEntity commonAddEntity;
                // A non-null result is turned back into text with toString and parsed by fastjson.
                // isSuccess is passed on unchanged, so the view can get a parsed entity together
                // with a false flag.
                if (result != null) {
                    commonAddEntity = JSON.parseObject(result.toString(), CommonAddEntity.class);
                } else {
                    // With no result body, an empty entity still carries the message, so the
                    // failure text reaches the view in the same entity type.
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                ((ToolContract.ToolAddView) mView).onAddCheckToolCallBack(isSuccess, commonAddEntity);
            }

            // Gives the request callback the view's context, read at the moment the callback asks
            // for it.
            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Requests one page of the tool list, filtered by the four fields of innerParam. innerParam
     * must be non-null, because its fields are read directly.
     */
    @Override
    public void getCheckToolList(int checkType, int currpage, int limit, ToolItemFragment.InnerParam innerParam) {
        RequestParams params = getCommonRequestParams();
        // Numbers go out as decimal strings: for example, checkType 1, page 2 and limit 20 are
        // sent as "1", "2" and "20".
        params.addBodyParameter("type", String.valueOf(checkType));
        params.addBodyParameter("page", String.valueOf(currpage));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("toolId", innerParam.toolId);
        params.addBodyParameter("toolNam", innerParam.toolNam);
        params.addBodyParameter("cstNo", innerParam.cstNo);
        params.addBodyParameter("dutyerNo", innerParam.dutyerNo);

        // The reply is parsed into ToolListEntity and delivered through ToolListView, so only a
        // view that implements that interface may call this method.
        doPost("getCheckToolList", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                ToolListEntity toolListEntity;
                if (result != null) {
                    toolListEntity = JSON.parseObject(result.toString(), ToolListEntity.class);
                } else {
                    toolListEntity = new ToolListEntity();
                    toolListEntity.setMsg(msg);
                }
                ((ToolContract.ToolListView) mView).onGetToolListCallBack(isSuccess, toolListEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Fetches one tool's details by its key and sends the mkInfoCode argument as the code field.
     */
    @Override
    public void getCheckToolInfo(String pkvalue, String mkInfoCode) {
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", pkvalue);
        params.addBodyParameter("code", mkInfoCode);
        doPost("getCheckToolInfo", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                ToolInfoEntity toolInfoEntity;
                if (result != null) {
                    toolInfoEntity = JSON.parseObject(result.toString(), ToolInfoEntity.class);
                } else {
                    toolInfoEntity = new ToolInfoEntity();
                    toolInfoEntity.setMsg(msg);
                }
                ((ToolContract.ToolInfoView) mView).onGetToolInfoCallBack(isSuccess, toolInfoEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Sends only pkValue on top of the common parameters and reports the parsed
     * ToolMechSubInfoEntity through ToolMechView.
     */
    @Override
    public void getCheckToolMechSubInfo(String pkvalue) {
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", pkvalue);
        doPost("getCheckToolMechSubInfo", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                ToolMechSubInfoEntity toolMechSubInfoEntity;
                if (result != null) {
                    toolMechSubInfoEntity = JSON.parseObject(result.toString(), ToolMechSubInfoEntity.class);
                } else {
                    toolMechSubInfoEntity = new ToolMechSubInfoEntity();
                    toolMechSubInfoEntity.setMsg(msg);
                }
                ((ToolContract.ToolMechView) mView).onGetCheckToolMechSubInfo(isSuccess, toolMechSubInfoEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Same shape as the Mech request, but posts getCheckToolElecSubInfo and reports a
     * ToolElecSubInfoEntity through ToolElecView.
     */
    @Override
    public void getCheckToolElecSubInfo(String pkvalue) {
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", pkvalue);
        doPost("getCheckToolElecSubInfo", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                ToolElecSubInfoEntity toolElecSubInfoEntity;
                if (result != null) {
                    toolElecSubInfoEntity = JSON.parseObject(result.toString(), ToolElecSubInfoEntity.class);
                } else {
                    toolElecSubInfoEntity = new ToolElecSubInfoEntity();
                    toolElecSubInfoEntity.setMsg(msg);
                }
                ((ToolContract.ToolElecView) mView).onGetCheckToolElecSubInfo(isSuccess, toolElecSubInfoEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * pkValue identifies the tool, and subData is passed through as one string field that this
     * class never inspects.
     */
    @Override
    public void saveCheckToolMechSub(String pkvalue, String subData) {
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", pkvalue);
        params.addBodyParameter("subData", subData);
        // The reply goes to ToolSaveDeleteView with true as the last argument, which marks it as a
        // save result; the delete methods pass false.
        doPost("saveCheckToolMechSub", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                CommonAddEntity toolSaveEntity;
                if (result != null) {
                    toolSaveEntity = JSON.parseObject(result.toString(), CommonAddEntity.class);
                } else {
                    toolSaveEntity = new CommonAddEntity();
                    toolSaveEntity.setMsg(msg);
                }
                ((ToolContract.ToolSaveDeleteView) mView).onSaveOrDeleteCallBack(isSuccess, toolSaveEntity, true);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Mirrors saveCheckToolMechSub with the Elec action name, and also reports with the save flag
     * set to true.
     */
    @Override
    public void saveCheckToolElecSub(String pkvalue, String subData) {

        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", pkvalue);
        params.addBodyParameter("subData", subData);
        doPost("saveCheckToolElecSub", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                CommonAddEntity toolSaveEntity;
                if (result != null) {
                    toolSaveEntity = JSON.parseObject(result.toString(), CommonAddEntity.class);
                } else {
                    toolSaveEntity = new CommonAddEntity();
                    toolSaveEntity.setMsg(msg);
                }
                ((ToolContract.ToolSaveDeleteView) mView).onSaveOrDeleteCallBack(isSuccess, toolSaveEntity, true);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * The second argument is sent as subNo, and the reply reaches ToolSaveDeleteView with the flag
     * set to false.
     */
    @Override
    public void deleteCheckToolMechSub(String pkvalue, String subNo) {
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", pkvalue);
        params.addBodyParameter("subNo", subNo);
        doPost("deleteCheckToolMechSub", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                CommonAddEntity toolSaveEntity;
                if (result != null) {
                    toolSaveEntity = JSON.parseObject(result.toString(), CommonAddEntity.class);
                } else {
                    toolSaveEntity = new CommonAddEntity();
                    toolSaveEntity.setMsg(msg);
                }
                ((ToolContract.ToolSaveDeleteView) mView).onSaveOrDeleteCallBack(isSuccess, toolSaveEntity, false);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Elec counterpart of the Mech delete, with the same subNo field and the same false flag.
     */
    @Override
    public void deleteCheckToolElecSub(String pkvalue, String subNo) {
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", pkvalue);
        params.addBodyParameter("subNo", subNo);
        doPost("deleteCheckToolElecSub", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                CommonAddEntity toolSaveEntity;
                if (result != null) {
                    toolSaveEntity = JSON.parseObject(result.toString(), CommonAddEntity.class);
                } else {
                    toolSaveEntity = new CommonAddEntity();
                    toolSaveEntity.setMsg(msg);
                }
                ((ToolContract.ToolSaveDeleteView) mView).onSaveOrDeleteCallBack(isSuccess, toolSaveEntity, false);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Posts getSafeFacilitiesCstcrw with only userid and orgno, building fresh RequestParams
     * instead of starting from getCommonRequestParams.
     */
    public void getCstcrw(String orgno) {

        RequestParams params = new RequestParams();
        // The user id is read from the global App.ctx through getUserId_2 each time this method
        // runs.
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", orgno);

        // The reply is parsed into SafeFacilitiesDlxlEntity and sent to
        // IContract.SafeFacilitiesDlxlView with the constant 1 as its third argument. A view that
        // calls this method must therefore implement that interface from the safe_manager package.
        doPost("getSafeFacilitiesCstcrw", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuccess, JSONObject result, String msg) {
                SafeFacilitiesDlxlEntity cstcrwEntity;
                if (result != null) {
                    cstcrwEntity = JSON.parseObject(result.toString(), SafeFacilitiesDlxlEntity.class);
                } else {
                    cstcrwEntity = new SafeFacilitiesDlxlEntity();
                    cstcrwEntity.setMsg(msg);
                }
                ((IContract.SafeFacilitiesDlxlView) mView).onGetSafeFacilitiesDlxlCallBack(isSuccess, cstcrwEntity, 1);
            }
        });
    }
}
