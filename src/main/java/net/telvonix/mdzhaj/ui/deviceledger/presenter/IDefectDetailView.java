package net.telvonix.mdzhaj.ui.deviceledger.presenter;

import net.telvonix.mdzhaj.ui.deviceledger.model.HisDefectDetailInfo;

/**
 * 历史缺陷详情界面，接收 DeviceDetailHomePrenster.getDefectHistoryDetail 的结果。
 */
public interface IDefectDetailView {

    /**
     * 网络请求失败，或服务端返回的 result 不是 success。
     */
    void onRequestFail();

    /**
     * 返回内容无法解析。
     */
    void onParseError();

    void onSuccess(HisDefectDetailInfo info);
}
