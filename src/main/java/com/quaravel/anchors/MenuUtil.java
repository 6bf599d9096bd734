/*
 * Derives menu data from a module tree held in the static field all, and from two per-user id
 * lists kept as JSON string arrays in a shared-preferences store named by the user id followed by
 * Modules. init must run first; until then every reader sees an empty tree. getItemModels turns
 * ids into ItemModel through Modules.map_id_modules, while getModuleItems searches the tree itself
 * with findModuleById. setMyModules and updateModuleClickCount save the ids and then post
 * ModulesChangeEvent so listeners reload.
 */
package com.quaravel.anchors;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaravel.anchors.event.ModulesChangeEvent;
import com.quaravel.anchors.view.ItemModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.util.SharedPreferenceUtil;

public class MenuUtil {
    /**
     * init keeps the caller's list itself rather than a copy, so later changes to that list show
     * up here.
     */
    private static List<ModuleItem> all = new ArrayList<>();

    public static void init(List<ModuleItem> all) {
        MenuUtil.all = all;
    }

    @Deprecated
    public static List<ModuleItem> getDiscoverModules(String filterStr) {
        List<ModuleItem> list = new ArrayList<>();
        //我的应用
        ModuleItem tmpModuleItem = createMenuModuleItem("我的应用", getModuleItems(getMyModuleIds()));
        filterList(tmpModuleItem, filterStr);
        if (tmpModuleItem.subNodes.size() > 0) {
            list.add(tmpModuleItem);
        }
        //常用应用
        tmpModuleItem = createMenuModuleItem("常用应用", getModuleItems(getRecentModuleIds()));
        filterList(tmpModuleItem, filterStr);
        if (tmpModuleItem.subNodes.size() > 0) {
            list.add(tmpModuleItem);
        }
        //其他应用
        for (ModuleItem group : all) {
            // A copy of the group is filtered, so the shared tree in all keeps its sub-nodes.
            ModuleItem moduleItem = createMenuModuleItem(group.nodeNam, new ArrayList<>(group.subNodes));
            filterList(moduleItem, filterStr);
            if (moduleItem.subNodes.size() > 0) {
                list.add(moduleItem);
            }
        }
        return list;
    }

    /**
     * 过滤掉不含 filterStr 的模块
     *
     * @param moduleItem 分组
     * @param filterStr  查询字符串
     */
    @Deprecated
    private static void filterList(ModuleItem moduleItem, String filterStr) {
        // An empty or null filter keeps every entry.
        if (TextUtils.isEmpty(filterStr) || moduleItem.subNodes == null) {
            return;
        }
        for (int i = 0; i < moduleItem.subNodes.size(); i++) {
            if (!moduleItem.subNodes.get(i).nodeNam.contains(filterStr)) {
                moduleItem.subNodes.remove(i);
                // Steps back so the entry that slid into slot i is also checked; removing index 2
                // moves the old index 3 to index 2.
                i--;
            }
        }
    }

    public static List<RecycleItemModel> getAllModules() {
        List<RecycleItemModel> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            RecycleItemModel recycleItemModel = new RecycleItemModel();
            recycleItemModel.titleName = all.get(i).nodeNam;
            // Every top-level node needs a non-null subNodes list here, unlike in filterList and
            // findModuleById.
            for (int j = 0; j < all.get(i).subNodes.size(); j++) {
                ItemModel itemModel = new ItemModel(all.get(i).subNodes.get(j));
                recycleItemModel.modelList.add(itemModel);
            }
            list.add(recycleItemModel);
        }
        return list;
    }

    public static List<ItemModel> getMyModules() {
        return getItemModels(getMyModuleIds());
    }

    public static List<ItemModel> getRecentModules() {
        return getItemModels(getRecentModuleIds());
    }

    /**
     * List<String> idList -> List<ItemModel>
     *
     * @param idList ItemModel中的id的List<String>
     * @return List<ItemModel>
     */
    public static List<ItemModel> getItemModels(List<String> idList) {
        List<ItemModel> recentModules = new ArrayList<>();
        // Ids with no module in the map are skipped, so the result can be shorter than idList
        // while keeping its order.
        for (String id : idList) {
            ModuleItem moduleItem = Modules.map_id_modules.get(id);
            if (moduleItem != null) {
                recentModules.add(new ItemModel(moduleItem));
            }
        }
        return recentModules;
    }

    public static List<String> getLocaStr() {
        // A new list of the same seven ids is built on every call, so callers may change it
        // freely.
        List<String> localStr = new ArrayList<>();
        localStr.add("MBSEP00113");
        localStr.add("MBSEP00114");
        localStr.add("MBSEP00115");
        localStr.add("MBSEP00116");
        localStr.add("MBSEP00117");
        localStr.add("MBSEP00118");
        localStr.add("MBSEP00079");
        return localStr;
    }

    /**
     * List<String> idList -> List<ModuleItem>
     *
     * @param idList module的id的List<String>
     * @return List<ModuleItem>
     */
    public static List<ModuleItem> getModuleItems(List<String> idList) {
        List<ModuleItem> recentModules = new ArrayList<>();
        for (String id : idList) {
            // Returns the tree's own ModuleItem objects, so edits to them change the shared tree.
            ModuleItem moduleItem = findModuleById(id, all);
            if (moduleItem != null) {
                recentModules.add(moduleItem);
            }
        }
        return recentModules;
    }

    public static List<String> getNavigationTags() {
        List<String> navigationTag = new ArrayList<>();
        for (ModuleItem moduleItem : all) {
            // Only top-level nodes are checked, so nested menu nodes never become tags.
            if (moduleItem.isMenu()) {
                navigationTag.add(moduleItem.nodeNam);
            }
        }
        return navigationTag;
    }

    public static void setMyModules(List<ItemModel> myModules) {
        List<String> tmpList = new ArrayList<>();
        for (ItemModel item : myModules) {
            // Placeholders are skipped wherever they sit, and only ids are stored.
            if (!item.isPlaceholder) {
                tmpList.add(item.id);
            }
        }
        setMyModuleIds(tmpList);
        //刷新数据
        EventBus.getDefault().post(new ModulesChangeEvent());
    }

    public static void updateModuleClickCount(String id) {
        List<String> list = getRecentModuleIds();
        // Moves id to the front after removing its first earlier copy. Clicking b in [a, b, c]
        // gives [b, a, c], and a ninth id pushes the last one out when the list is cut to eight.
        list.remove(id);
        list.add(0, id);
        if (list.size() > 8) {
            list = list.subList(0, 8);
        }
        setRecentModuleIds(list);
        //刷新数据
        EventBus.getDefault().post(new ModulesChangeEvent());
    }

    /**
     * 根据模块id查询模块
     */
    private static ModuleItem findModuleById(String id, List<ModuleItem> all) {
        ModuleItem moduleItem;
        // Depth-first: each node is compared before its children, so the first match in that order
        // wins, and null means no match anywhere.
        for (ModuleItem m : all) {
            if (TextUtils.equals(m.nodeId, id)) {
                return m;
            } else if (m.subNodes != null && m.subNodes.size() > 0) {
                moduleItem = findModuleById(id, m.subNodes);
                if (moduleItem != null) {
                    return moduleItem;
                }
            }
        }
        return null;
    }

    /**
     * 其他 -> 分组
     *
     * @param parseArray javaBean的List
     */
    public static void calOtherMenu(List<ModuleItem> parseArray) {
        List<ModuleItem> otherList = new ArrayList<>();
        //全部的第一层元素
        for (ModuleItem module : parseArray) {
            if (!module.isMenu()) {
                otherList.add(module);
            }
        }
        if (otherList.size() > 0) {
            parseArray.add(0, createMenuModuleItem("其它", otherList));
            parseArray.removeAll(otherList);
        }
    }

    public static ModuleItem createMenuModuleItem(String title, List<ModuleItem> parseArray) {
        ModuleItem moduleItem = new ModuleItem();
        moduleItem.nodeId = "";
        moduleItem.isMenu = "Y";
        moduleItem.nodeNam = title;
        moduleItem.badgeCount = 0;
        // The given list becomes subNodes without a copy, so filtering the group also changes the
        // caller's list.
        moduleItem.subNodes = parseArray;
        return moduleItem;
    }

    // 我的应用 的模块id list
    private static List<String> getMyModuleIds() {
        SharedPreferenceUtil spu = new SharedPreferenceUtil(App.ctx, App.ctx.getUserId_2() + "Modules");
        // With nothing saved, three fixed ids are used as the starting selection.
        String mymodulesJson = spu.getString("MyModules", "[\"MBSEP00056\",\"MBSEP00057\",\"MBSEP00120\"]");
        return JSON.parseArray(mymodulesJson, String.class);
    }

    // 我的应用 的模块id list
    private static void setMyModuleIds(List<String> tmpList) {
        SharedPreferenceUtil spu = new SharedPreferenceUtil(App.ctx, App.ctx.getUserId_2() + "Modules");
        spu.setString("MyModules", JSON.toJSONString(tmpList));
    }

    // 常用应用 的模块id list
    private static List<String> getRecentModuleIds() {
        SharedPreferenceUtil spu = new SharedPreferenceUtil(App.ctx, App.ctx.getUserId_2() + "Modules");
        // Recent ids start empty, unlike the my-modules list.
        String mymodulesJson = spu.getString("RecentModules", "[]");
        return JSON.parseArray(mymodulesJson, String.class);
    }

    // 常用应用 的模块id list
    private static void setRecentModuleIds(List<String> tmpList) {
        SharedPreferenceUtil spu = new SharedPreferenceUtil(App.ctx, App.ctx.getUserId_2() + "Modules");
        spu.setString("RecentModules", JSON.toJSONString(tmpList));
    }
}
