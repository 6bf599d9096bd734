/*
 * One module group: the title used for its tab and its section header, and its modules, starting
 * as an empty list.
 */
package com.quaravel.anchors;

import com.quaravel.anchors.view.ItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* @Description: 一个分组：分组标题和其中的模块
* @FileName: RecycleItemModel.java
*/
public class RecycleItemModel implements Serializable {
    public String titleName;
    public List<ItemModel> modelList = new ArrayList<>();
}
