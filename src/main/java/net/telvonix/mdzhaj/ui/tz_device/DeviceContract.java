/*
 * Declares the device module's contract. Each of the three views receives one parsed server reply
 * along with a success flag, and the presenter methods issue the requests that produce those
 * replies.
 */
package net.telvonix.mdzhaj.ui.tz_device;

import java.util.Map;

import net.telvonix.mdzhaj.ui.base_vp.BaseView;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.tz_device.entity.DeviceInfoEntity;
import net.telvonix.mdzhaj.ui.tz_device.entity.DeviceListEntity;
import net.telvonix.mdzhaj.ui.tz_device.fragment.TzDeviceItemFragment;

public interface DeviceContract {

    interface ListView extends BaseView {
        void onGetDeviceListCallBack(boolean success, DeviceListEntity entity);
    }

    interface AddView extends BaseView {
        void onAddDeviceCallBack(boolean success, CommonAddEntity entity);
    }

    interface InfoView extends BaseView {
        void onGetDeviceInfoCallBack(boolean success, DeviceInfoEntity entity);
    }

    interface Presenter {
        void getSpecDeviceList(int page, int limit, int type, TzDeviceItemFragment.InnerParam innerParam);

        /**
         * An empty pkValue marks a new record; every entry in param is sent as its own body field.
         */
        void addSpecDevice(String pkValue, Map<String, String> param);

        void getSpecDeviceInfo(String pkValue, String qrcode);
    }
}
