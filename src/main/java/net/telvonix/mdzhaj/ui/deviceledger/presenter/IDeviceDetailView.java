package net.telvonix.mdzhaj.ui.deviceledger.presenter;

import net.telvonix.mdzhaj.ui.deviceledger.model.DeviceInfo;

/**
 * 设备详情界面，接收 DeviceDetailHomePrenster.getDeviceDetail 的结果。
 */
public interface IDeviceDetailView {

    /**
     * 网络请求失败，或服务端返回的 result 不是 success。
     */
    void onRequestFail();

    /**
     * 返回内容无法解析。
     */
    void onParseError();

    void onDeviceLoaded(DeviceInfo info);
}
