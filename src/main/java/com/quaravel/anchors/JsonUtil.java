/*
 * Turns stored module selections into lists of ItemModel for display, and writes selections back.
 * The my and recent lists live in the shared-preferences store Modules as JSON arrays of
 * ItemModel; on read, only each entry's id is kept and the item is rebuilt from
 * Modules.map_id_modules. getAllModules groups fixed ids under fixed headings, and both writers
 * post ModulesChangeEvent after saving so subscribers reload. getJson is a separate helper that
 * reads a text asset into one string.
 */
package com.quaravel.anchors;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.quaravel.anchors.event.ModulesChangeEvent;
import com.quaravel.anchors.view.ItemModel;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.util.SharedPreferenceUtil;

public class JsonUtil {
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            // readLine strips line breaks, so lines are joined with nothing between them; a
            // failure part-way returns whatever was read, and a missing asset gives an empty
            // string.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static List<ItemModel> getMyModules() {
        return getTypeModules("MyModules");
    }

    public static List<ItemModel> getRecentModules() {
        return getTypeModules("RecentModules");
    }

    public static List<ItemModel> getTypeModules(String type) {
        SharedPreferenceUtil spu = new SharedPreferenceUtil(App.ctx, "Modules");
        String mymodulesJson = spu.getString(type, "[]");
        List<ItemModel> modelNewList = new ArrayList<>();
        List<ItemModel> modelList;
        // A stored empty array is handled like no value at all, so saving an empty list brings
        // back this single default entry on the next read.
        if ("[]".equals(mymodulesJson)) {
            modelList = new ArrayList<>();
            ItemModel placeholder = new ItemModel();
            placeholder.id = "MBOAG00001";
            modelList.add(placeholder);
        } else {
            modelList = JSON.parseArray(mymodulesJson, ItemModel.class);
        }
        // Items are rebuilt from the current module map by id, so the stored copy only has to
        // preserve ids and their order.
        for (int j = 0; j < modelList.size(); j++) {
            ModuleItem moduleItem = Modules.map_id_modules.get(modelList.get(j).id);
            ItemModel itemModel = new ItemModel(moduleItem);
            modelNewList.add(itemModel);
        }
        return modelNewList;
    }

    public static List<RecycleItemModel> getAllModules() {

        //区域
        String[] titleNames = new String[]{"法律规章库", "目标指标管理", "责任制管理", "教育培训管理", "督查检查", "隐患排查治理", "应急管理", "HSE管理工具", "基础"};
        //模块
        String[][] proId = new String[][]{
                {"MBMCG00054", "MBMCG00055"},//法律规章库
                {"MBMCG00073"},//目标指标管理
                {"MBMCG00020", "MBMCG00002", "MBMCG00066"},//责任制管理
                {"MBMCG00056", "MBMCG00057", "MBMCG00058", "MBMCG00065", "MBMCG00064", "MBMCG00062", "MBMEG00015"},//教育培训管理
                {"MBMCG00063"},//督查检查
                {"MBOAG00010"},//隐患排查治理
                {"MBMCG00051"},//应急管理
                {"MBMCG00003","MBMCG00004", "MBMCG00074", "MBMCG00005", "MBMCG00006", "MBMCG00008", "MBMCG00009", "MBMCG00010", "MBMCG00011", "MBMCG00012"},//HSE管理工具
                {"MBOAG00001"}//基础
        };
        List<RecycleItemModel> list = new ArrayList<>();
        // titleNames[i] heads row proId[i]; the two arrays must be edited together, and proId
        // needs at least as many rows as there are titles.
        for (int i = 0; i < titleNames.length; i++) {
            RecycleItemModel recycleItemModel = new RecycleItemModel();
            recycleItemModel.titleName = titleNames[i];
            for (int j = 0; j < proId[i].length; j++) {
                ModuleItem moduleItem = Modules.map_id_modules.get(proId[i][j]);
                ItemModel itemModel = new ItemModel(moduleItem);
                recycleItemModel.modelList.add(itemModel);
            }
            list.add(recycleItemModel);
        }
        return list;
    }

    public static void setMyModules(List<ItemModel> myModules) {
        List<ItemModel> tmpList = new ArrayList<>();
        tmpList.addAll(myModules);
        // Only a trailing placeholder is dropped, so callers are expected to pass it as the last
        // element.
        if (tmpList.size() > 0 && tmpList.get(tmpList.size() - 1).isPlaceholder) {
            tmpList.remove(tmpList.size() - 1);
        }
        SharedPreferenceUtil spu = new SharedPreferenceUtil(App.ctx, "Modules");
        spu.setString("MyModules", JSON.toJSONString(tmpList));
        //刷新数据
        EventBus.getDefault().post(new ModulesChangeEvent());
    }

    public static void updateModuleClickCount(ItemModel item) {
        // When nothing is stored yet, this list holds the default entry from getTypeModules, which
        // is then saved along with the clicked item. remove relies on ItemModel.equals, since the
        // list holds newly built objects.
        List<ItemModel> list = getRecentModules();
        list.remove(item);
        list.add(0, item);
        // Keeps the eight newest: with eight saved and a new item at the front, subList(0, 8)
        // drops the last one.
        if (list.size() > 8) {
            list = list.subList(0, 8);
        }
        SharedPreferenceUtil spu = new SharedPreferenceUtil(App.ctx, "Modules");
        spu.setString("RecentModules", JSON.toJSONString(list));
        //刷新数据
        EventBus.getDefault().post(new ModulesChangeEvent());
    }

}
