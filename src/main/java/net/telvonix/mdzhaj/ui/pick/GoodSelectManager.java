/*
 * Keeps the cart of selected goods in a SharepreferenceUtil store named "goodManager", with one
 * entry per goodsno holding a list that has one copy of the item for each selected unit. Adding
 * appends a copy, deleting drops the last copy, and getAllGoods collapses each list into a single
 * bean whose stock is the unit count. Every method opens its own SharepreferenceUtil on the same
 * store name, so they all share that stored state.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;
import net.telvonix.mdzhaj.util.SharepreferenceUtil;

public class GoodSelectManager {
    private static final String GOOD_MANAGER = "goodManager";
    public static void clearGoods(Context context) {
        SharepreferenceUtil util = new SharepreferenceUtil(context, GOOD_MANAGER);
        util.clear();
    }

    public static List<MaterialItemBean> getAllGoods(Context context) {
        List<MaterialItemBean> goods = new ArrayList<>();
        SharepreferenceUtil util = new SharepreferenceUtil(context, GOOD_MANAGER);
        // Only the keys of this map are used; each value is read again as an object through
        // getObject.
        Map<String,String> allGoods = (Map<String, String>) util.getAll();
        if (allGoods != null) {
            for (String key :
                    allGoods.keySet()) {
                List<MaterialItemBean> itemBeanList = (List<MaterialItemBean>) util.getObject(key);
                if (itemBeanList != null && itemBeanList.size()>0) {
                    // stock carries the number of selected units of this good
                    MaterialItemBean bean = itemBeanList.get(0);
                    // For example, three copies stored under one goodsno become one bean with
                    // stock "3"; a list emptied by deletes is skipped, so that good no longer
                    // counts.
                    bean.stock = String.valueOf(itemBeanList.size());
                    goods.add(bean);
                }
            }
        }
        return goods;
    }

    public static List<MaterialItemBean> getGoods(Context context, String goodno) {
        SharepreferenceUtil util = new SharepreferenceUtil(context, GOOD_MANAGER);
        Object object = util.getObject(goodno);
        // A missing key yields a new empty list, so callers can append to it without checking for
        // null.
        return object == null ? new ArrayList<MaterialItemBean>() : (List<MaterialItemBean>) object;
    }

    public static void addGoodWithKey(Context context, MaterialItemBean bean) {
        List<MaterialItemBean> itemBeanList = getGoods(context, bean.goodsno);
        itemBeanList.add(bean);
        setGoods(context, bean.goodsno, itemBeanList);
    }

    public static void deleteGoodWithKey(Context context, MaterialItemBean bean) {
        List<MaterialItemBean> itemBeanList = getGoods(context, bean.goodsno);
        if (itemBeanList.size() != 0) {
            // Drops the most recently added copy; an empty list is neither changed nor written
            // back.
            itemBeanList.remove(itemBeanList.size() - 1);
            setGoods(context, bean.goodsno, itemBeanList);
        }
    }

    /**
     * Replaces the whole list stored under goodno.
     */
    static void setGoods(Context context, String goodno, List<MaterialItemBean> goods) {
        SharepreferenceUtil util = new SharepreferenceUtil(context, GOOD_MANAGER);
        util.saveObject(goodno, goods);
    }
}
