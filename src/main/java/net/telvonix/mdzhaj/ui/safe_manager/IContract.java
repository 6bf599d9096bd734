/*
 * Defines the presenter operations for safe facilities and one view callback interface per reply
 * type, each extending BaseView. Every callback gets a success flag plus a parsed entity, which
 * PresenterImpl supplies even when no JSON came back.
 */
package net.telvonix.mdzhaj.ui.safe_manager;

import java.util.Map;

import net.telvonix.mdzhaj.ui.base_vp.BaseView;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesInfoEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesListEntity;
import net.telvonix.mdzhaj.ui.safe_manager.fragment.SafeFacilitiesItemFragment;

public class IContract {

    public interface Presenter {
        void addSafeFacilities(String action, Map<String, String> param);

        /**
         * Null filter fields of innerParam are sent as empty strings, and type goes through as a
         * string.
         */
        void getSafeFacilitiesList(int pageNo, int pageSize, SafeFacilitiesItemFragment.InnerParam innerParam, int type);

        void getSafeFacilitiesInfo(String SS_ID, String SS_PICS);

        void getSafeFacilitiesDlxl();

        void getSafeFacilitiesCstcrw(String orgno);
    }


    public interface SafeFacilitiesAddView extends BaseView {
        void onAddSafeFacilitiesCallBack(boolean isSuc, CommonAddEntity result);
    }

    public interface SafeFacilitiesListView extends BaseView {
        void onGetSafeFacilitiesListCallBack(boolean isSuc, SafeFacilitiesListEntity result);
    }

    public interface SafeFacilitiesInfoView extends BaseView {
        void onGetSafeFacilitiesInfoCallBack(boolean isSuc, SafeFacilitiesInfoEntity result);
    }

    public interface SafeFacilitiesDlxlView extends BaseView {
        /**
         * flag is 0 for a getSafeFacilitiesDlxl reply and 1 for a getSafeFacilitiesCstcrw reply,
         * since both share this entity type.
         */
        void onGetSafeFacilitiesDlxlCallBack(boolean isSuc, SafeFacilitiesDlxlEntity result, int flag);
    }

}
