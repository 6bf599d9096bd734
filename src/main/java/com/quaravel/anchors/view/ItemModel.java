/*
 * Carries one grid item's data, optionally filled from a ModuleItem whose nodeId and nodeNam
 * become id and name; equals and hashCode rest on id alone.
 */
package com.quaravel.anchors.view;

import java.io.Serializable;

import net.telvonix.mdzhaj.entity.ModuleItem;

/**
* @Description: 传递item数据model
* @FileName: ItemModel.java
*/
public class ItemModel implements Serializable {
    public String id;//节点id（每个节点唯一id）
    public String name;
    public String imgUrl;
    public boolean isSelected;
    public boolean isPlaceholder;

    public ModuleItem moduleItem;

    public ItemModel() {}

    /**
     * Needs a non-null item, since its fields are read at once.
     */
    public ItemModel(ModuleItem moduleItem) {
        this.moduleItem = moduleItem;
        this.id = moduleItem.nodeId;
        this.name = moduleItem.nodeNam;
    }

    @Override
    public boolean equals(Object o) {
        //noinspection SimplifiableIfStatement
        if (this == o)
            return true;
        // An item with no id equals only itself, so two id-less items never match.
        if (id == null || o == null || !(o instanceof ItemModel))
            return false;

        ItemModel that = (ItemModel) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: with a null id it falls back to the identity hash.
        return id == null ? super.hashCode() : id.hashCode();
    }
}
