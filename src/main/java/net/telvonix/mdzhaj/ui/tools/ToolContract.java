/*
 * Pairs one presenter interface of tool requests with six view callback interfaces, each extending
 * BaseView and taking one parsed response entity. A caller invokes a Presenter method, and the
 * implementation answers through the one callback of the view interface that matches that request.
 * A view object must therefore implement the interface of every request it triggers.
 */
package net.telvonix.mdzhaj.ui.tools;

import java.util.Map;

import net.telvonix.mdzhaj.ui.base_vp.BaseView;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolElecSubInfoEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolInfoEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolListEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolMechSubInfoEntity;
import net.telvonix.mdzhaj.ui.tools.fragment.ToolItemFragment;

public interface ToolContract {

    interface Presenter {

        /**
         * The implementation sends orgno as the pkValue field, then adds every map entry as its
         * own body field.
         */
        void addCheckTool(String orgno, Map<String, String> params);

        void getCheckToolList(int checkType, int page, int limit, ToolItemFragment.InnerParam innerParam);

        void getCheckToolInfo(String pkvalue, String mkInfoCode);

        void getCheckToolMechSubInfo(String pkvalue);

        void getCheckToolElecSubInfo(String pkvalue);

        void saveCheckToolMechSub(String pkvalue, String subData);

        void saveCheckToolElecSub(String pkvalue, String subData);

        /**
         * For both delete methods the implementation sends the second argument as the subNo field,
         * not as subData.
         */
        void deleteCheckToolMechSub(String pkvalue, String subData);

        void deleteCheckToolElecSub(String pkvalue, String subData);
    }


    interface ToolAddView extends BaseView {
        void onAddCheckToolCallBack(boolean ishavedata, CommonAddEntity commonAddEntity);
    }

    interface ToolListView extends BaseView {
        void onGetToolListCallBack(boolean ishavedata, ToolListEntity toolListEntity);
    }

    interface ToolInfoView extends BaseView {
        void onGetToolInfoCallBack(boolean ishavedata, ToolInfoEntity toolInfoEntity);
    }

    interface ToolMechView extends BaseView {
        void onGetCheckToolMechSubInfo(boolean ishavedata, ToolMechSubInfoEntity toolMechSubInfoEntity);
    }

    interface ToolElecView extends BaseView {
        void onGetCheckToolElecSubInfo(boolean ishavedata, ToolElecSubInfoEntity toolElecSubInfoEntity);
    }

    interface ToolSaveDeleteView extends BaseView {
        /**
         * The last flag is true after either save request and false after either delete request,
         * so one view can tell the two outcomes apart.
         */
        void onSaveOrDeleteCallBack(boolean ishavedata, CommonAddEntity toolSaveEntity, boolean isSaveorDelete);
    }
}
