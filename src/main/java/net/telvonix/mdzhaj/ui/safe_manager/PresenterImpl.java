/*
 * Sends safe-facility requests as POSTs through doPost, each naming an endpoint and filling
 * RequestParams, and turns each JSON reply into an entity with fastjson before handing it to the
 * view. When the reply object is null, a fresh entity holding only the callback message is built
 * instead, so the view receives an entity rather than null. The view given to the constructor is
 * shared by all calls.
 */
package net.telvonix.mdzhaj.ui.safe_manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_vp.AbsRequestCalBack;
import net.telvonix.mdzhaj.ui.base_vp.BasePresenter;
import net.telvonix.mdzhaj.ui.base_vp.BaseView;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesInfoEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesListEntity;
import net.telvonix.mdzhaj.ui.safe_manager.fragment.SafeFacilitiesItemFragment;

import org.json.JSONObject;

/**
 * mView is held as a plain BaseView, and every onResult casts it to the IContract view matching
 * its request, so a view that lacks that interface throws ClassCastException when the reply
 * arrives.
 */
public class PresenterImpl extends BasePresenter<BaseView> implements IContract.Presenter {


    public PresenterImpl(BaseView view) {
        super(view);
    }

    @Override
    public void addSafeFacilities(String action, Map<String, String> param) {
        RequestParams params = getCommonRequestParams();
        // The action string travels as pkValue, the same key getSafeFacilitiesInfo uses for the
        // facility id.
        params.addBodyParameter("pkValue", action);
        // param must be non-null; each entry becomes a body parameter after pkValue, with keys and
        // values passed as given.
        for(Map.Entry<String, String> entry : param.entrySet()){
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        doPost("addSafeFacilities", params, new AbsRequestCalBack() {

            @Override
            protected void onResult(boolean isSuc, JSONObject result, String msg) {
                CommonAddEntity commonUploadResult;
                // A null result means no JSON object came back, so msg is kept on an empty entity;
                // isSuc is forwarded unchanged either way.
                if (result != null) {
                    commonUploadResult = JSON.parseObject(result.toString(), CommonAddEntity.class);
                } else {
                    commonUploadResult = new CommonAddEntity();
                    commonUploadResult.setMsg(msg);
                }
                ((IContract.SafeFacilitiesAddView) mView).onAddSafeFacilitiesCallBack(isSuc, commonUploadResult);
            }


            // Supplies the view's context to the request callback.
            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    @Override
    public void getSafeFacilitiesList(int pageNo, int pageSize, SafeFacilitiesItemFragment.InnerParam innerParam, int type) {
        RequestParams params = getCommonRequestParams();
        // Paging values are sent as decimal strings, e.g. pageNo 2 and pageSize 20 give page "2"
        // and limit "20".
        params.addBodyParameter("page", String.valueOf(pageNo));
        params.addBodyParameter("limit", String.valueOf(pageSize));
        // innerParam must be non-null; each null filter field is sent as an empty string, so all
        // four filter keys are always present.
        params.addBodyParameter("SS_ID", innerParam.SS_ID == null ? "" : innerParam.SS_ID);
        params.addBodyParameter("SS_NAM", innerParam.SS_NAM == null ? "" : innerParam.SS_NAM);
        params.addBodyParameter("CST_NO", innerParam.CST_NO == null ? "" : innerParam.CST_NO);
        params.addBodyParameter("FZUSR_ID", innerParam.FZUSR_ID == null ? "" : innerParam.FZUSR_ID);
        // type is passed through as a string without any range check.
        params.addBodyParameter("type", String.valueOf(type));
        doPost("getSafeFacilitiesList", params, new AbsRequestCalBack() {

            @Override
            protected void onResult(boolean isSuc, JSONObject result, String msg) {
                SafeFacilitiesListEntity commonUploadResult;
                if (result != null) {
                    commonUploadResult = JSON.parseObject(result.toString(), SafeFacilitiesListEntity.class);
                } else {
                    commonUploadResult = new SafeFacilitiesListEntity();
                    commonUploadResult.setMsg(msg);
                }
                ((IContract.SafeFacilitiesListView) mView).onGetSafeFacilitiesListCallBack(isSuc, commonUploadResult);
            }


            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    @Override
    public void getSafeFacilitiesInfo(String SS_ID, String SS_PICS) {
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", SS_ID);
        // A null SS_PICS is sent as an empty code value, while SS_ID is sent as is.
        params.addBodyParameter("code", SS_PICS == null ? "" : SS_PICS);
        doPost("getSafeFacilitiesInfo", params, new AbsRequestCalBack() {

            @Override
            protected void onResult(boolean isSuc, JSONObject result, String msg) {
                SafeFacilitiesInfoEntity commonUploadResult;
                if (result != null) {
                    commonUploadResult = JSON.parseObject(result.toString(), SafeFacilitiesInfoEntity.class);
                } else {
                    commonUploadResult = new SafeFacilitiesInfoEntity();
                    commonUploadResult.setMsg(msg);
                }
                ((IContract.SafeFacilitiesInfoView) mView).onGetSafeFacilitiesInfoCallBack(isSuc, commonUploadResult);
            }


            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    @Override
    public void getSafeFacilitiesDlxl() {
        // Only the common parameters are sent, and the reply reaches the Dlxl view with flag 0.
        RequestParams params = getCommonRequestParams();
        doPost("getSafeFacilitiesDlxl", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean isSuc, JSONObject result, String msg) {
                SafeFacilitiesDlxlEntity entity;
                if (result != null) {
                    entity = JSON.parseObject(result.toString(), SafeFacilitiesDlxlEntity.class);
                } else {
                    entity = new SafeFacilitiesDlxlEntity();
                    entity.setMsg(msg);
                }
                ((IContract.SafeFacilitiesDlxlView) mView).onGetSafeFacilitiesDlxlCallBack(isSuc, entity, 0);
            }
        });
    }

    @Override
    public void getSafeFacilitiesCstcrw(String orgno) {
        // Built from a new RequestParams instead of getCommonRequestParams, so the body carries
        // only userid and orgno.
        RequestParams params = new RequestParams();
        // userid comes from the application context's getUserId_2, read at the moment of the call.
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", orgno);
        doPost("getSafeFacilitiesCstcrw", params, new AbsRequestCalBack() {
            // Parses into the same SafeFacilitiesDlxlEntity type as getSafeFacilitiesDlxl but
            // reports flag 1, letting the shared view callback tell the two replies apart.
            @Override
            protected void onResult(boolean isSuc, JSONObject result, String msg) {
                SafeFacilitiesDlxlEntity entity;
                if (result != null) {
                    entity = JSON.parseObject(result.toString(), SafeFacilitiesDlxlEntity.class);
                } else {
                    entity = new SafeFacilitiesDlxlEntity();
                    entity.setMsg(msg);
                }
                ((IContract.SafeFacilitiesDlxlView) mView).onGetSafeFacilitiesDlxlCallBack(isSuc, entity, 1);
            }
        });
    }
}
