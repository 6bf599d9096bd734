/*
 * Binds an Android view tree to a data object through view tags. Views are found with
 * findViewWithTag and cached per tag, and a tag-to-field map built from the object's String fields
 * drives reflection in both directions. When a class or object is given, bindWithBean fills that
 * map and pairs each id/no-style tag with a matching name field, so the view shows the name.
 * updateWithBean copies field values into views, reflectViewToBean copies visible text back, and
 * getValueAndEmptyHint checks required fields and marks empty ones. The block and unBlock methods
 * walk the tree to switch views between read-only display and editing, and set hints from a field
 * permission list.
 */
package net.telvonix.mdzhaj.ui.workbill.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.workflow.OprFiled;

public class ViewManager {
    private static final String TAG = ViewManager.class.getSimpleName();

    /**
     * Cache from tag to view, filled lazily by getCachedView; only successful lookups are stored,
     * and clear() empties it so later lookups search the tree again.
     */
    private ArrayMap<String, View> viewArrayMap = new ArrayMap<>();


    /**
     * Maps a view tag to the bean field whose value the view shows; keys follow the bean's
     * declared field order, and the value stays the tag itself unless bindWithBean finds a
     * matching name field.
     */
    private Map<String, String> keyValueMap = new LinkedHashMap<>();

    //判断编辑框的tag是否为id/no型
    private Map<String, Boolean> keyNoMap = new HashMap<>();

    private View contentView;
    /**
     * Object given to the constructor or to updateWithBean; reflectViewToBean writes to its own
     * argument instead.
     */
    private Object object;


    public ViewManager(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Tags are bound to the class's String fields right away, so contentView must already hold the
     * tagged views; views added later are not mapped.
     */
    public ViewManager(View contentView, @NonNull Class clazz) {
        this.contentView = contentView;
        bindWithBean(clazz);
    }


    public ViewManager(View contentView, @NonNull Object object) {
        // Delegates to the class constructor, so the mapping comes from the runtime class before
        // the object is stored.
        this(contentView, object.getClass());
        this.object = object;
    }


    //视图区展示模式（所有子控件不可编辑）
    public void blockAllChildView(ViewGroup parentWrap) {
        // Recurses into nested groups and changes only leaf views; the containers themselves keep
        // their state.
        for (int i = 0; i < parentWrap.getChildCount(); i++) {
            if (parentWrap.getChildAt(i) instanceof ViewGroup) {
                blockAllChildView((ViewGroup) parentWrap.getChildAt(i));
            } else {
                View childView = parentWrap.getChildAt(i);
                changeViewState(childView, false);
            }
        }
    }

    //视图区展示模式（不可编辑，去掉提示语和图标，label设置字体颜色）
    public static void blockAllChildGreyView(ViewGroup parentWrap) {
        // Static variant that leaves margins alone: leaf views are disabled, and text views lose
        // their hint and compound icons and are aligned left and centered vertically.
        for (int i = 0; i < parentWrap.getChildCount(); i++) {
            if (parentWrap.getChildAt(i) instanceof ViewGroup) {
                blockAllChildGreyView((ViewGroup) parentWrap.getChildAt(i));
            } else {
                parentWrap.getChildAt(i).setEnabled(false);
                if (parentWrap.getChildAt(i) instanceof TextView) {
                    ((TextView) parentWrap.getChildAt(i)).setHint("");
                    ((TextView) parentWrap.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    ((TextView) parentWrap.getChildAt(i)).setGravity(Gravity.LEFT | Gravity.CENTER);
                    // View.toString includes the id resource name when the view has one, so only
                    // views whose id name contains label are recolored.
                    if (String.valueOf(parentWrap.getChildAt(i)).contains("label")) {
                        ((TextView) parentWrap.getChildAt(i)).setTextColor(parentWrap.getResources().getColor(R.color.black2));
                    }
                }
            }
        }
    }

    //根据权限 解除依赖
    public void unBlockView(List<OprFiled> fieldList) {
        unBlockView(contentView, fieldList);
    }

    //统一填写提示语
    public void unBlockView(View contentView, List<OprFiled> fieldList) {
        // A null permission list leaves every view as it is.
        if (fieldList == null) return;
        for (OprFiled field : fieldList) {
            // Each field's fldid is used as a view tag, and fields with no matching view are
            // skipped.
            View view = contentView.findViewWithTag(field.fldid);
            // not_null equal to "1" picks the required-field hint strings below.
            boolean isEmptyAble = "1".equals(field.not_null);
            if (view != null) {
                changeViewState(view, true);
                // The REASON field gets its own fixed hint and skips the generic hint logic.
                if ("REASON".equals(field.fldid)) {
                    if (view instanceof EditText) {
                        ((EditText) view).setHint("请填写延期原因及申请延期至时间");
                    }
                    continue;
                }

                // EditText is tested first because it is a TextView subclass; plain text views are
                // treated as pickers and get the select hint.
                if (view instanceof EditText) {
                    ((EditText) view).setHint(isEmptyAble ? R.string.force_input_hint : R.string.common_input_hint);
                } else if (view instanceof TextView) {
                    ((TextView) view).setHint(isEmptyAble ? R.string.force_select_hint : R.string.common_select_hint);
                }
            }
        }
    }


    //实际按钮使用模式
    public void unBlockView(ViewGroup parentWrap) {
        // Mirror of blockAllChildView that enables every leaf view under the group.
        for (int i = 0; i < parentWrap.getChildCount(); i++) {
            if (parentWrap.getChildAt(i) instanceof ViewGroup) {
                unBlockView((ViewGroup) parentWrap.getChildAt(i));
            } else {
                View childView = parentWrap.getChildAt(i);
                changeViewState(childView, true);
            }
        }
    }

    //设置状态，改变启用状态，有右侧图标时调整右边距
    private void changeViewState(View view, boolean enable) {
        view.setEnabled(enable);
        if (view instanceof TextView) {
            // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
            // icon.
            Drawable[] drawables = ((TextView) view).getCompoundDrawables();
            Drawable rightDrawable = drawables[2];
            if (rightDrawable != null) {
                // The cast requires the parent to give margin layout params.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int oldRightMargin = layoutParams.rightMargin;
                if (enable) {//增加右边距
                    // The margin moves by the icon width on every call, so it returns to its start
                    // only when disable and enable calls alternate; e.g. a margin of 10 with a 24
                    // px icon becomes 34 when enabled and 10 again when disabled.
                    layoutParams.rightMargin = oldRightMargin + rightDrawable.getIntrinsicWidth();
                } else {//取消右边距
                    layoutParams.rightMargin = oldRightMargin - rightDrawable.getIntrinsicWidth();
                }
            }
            ((TextView) view).setCompoundDrawables(drawables[0], drawables[1], rightDrawable, drawables[3]);
        }
    }

    //返回文本值和错误提示语
    public String[] getValueAndEmptyHint(String tag) {
        // Defaults to checking for an empty value.
        return getValueAndEmptyHint(tag, true);
    }

    public String[] getValueAndEmptyHint(String tag, boolean isEmptyAble) {
        return getValueAndEmptyHint(contentView, tag, isEmptyAble);
    }

    /**
     * Returns {text, hint}; both stay empty when the tag has no view or the view is not a
     * TextView.
     */
    private String[] getValueAndEmptyHint(View contentView, String tag, boolean isEmptyAble) {
        Resources resource = contentView.getResources();
        String emptyHint = "";
        String value = "";
        // The view comes from the cache on the manager's own tree, while the contentView argument
        // supplies resources and the label search.
        View view = getCachedView(tag);
        if (view != null) {
            if (view instanceof TextView) {
                value = ((TextView) view).getText().toString();
                String label = getTagLabel(contentView, tag);
                // The parent's background is what marks the error state.
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                // isShown also checks ancestors, so a field inside a hidden section is never
                // reported and its parent background is left unchanged.
                if (!view.isShown()) {//可见才进行校验
                    emptyHint = "";
                } else if (TextUtils.isEmpty(value) && isEmptyAble) {
                    if (!TextUtils.isEmpty(label)) {
                        // The hint joins the input or select prefix string with the label, chosen
                        // by whether the view is an EditText.
                        emptyHint = resource.getString(view instanceof EditText ? R.string.common_input_hint1 : R.string.common_select_hint1) + label;
                    } else {//label没取到
                        emptyHint = resource.getString(R.string.necessary_info_incomplete);
                    }
                    viewGroup.setBackgroundResource(R.drawable.error_bg);
                } else {
                    // A filled or unchecked visible field clears any earlier error background.
                    viewGroup.setBackgroundResource(0);
                }
            }
        }
        return new String[]{value, emptyHint};
    }


    //根据反射用bean里的属性名更新页面上的控件值
    public void updateWithBean(Object object) {
        // A null argument keeps the previously stored object.
        if (object == null) return;
        this.object = object;

        // Only tags recorded by bindWithBean are walked, so with the plain constructor nothing is
        // updated.
        for (String viewTag : keyValueMap.keySet()) {
            View cacheView = getCachedView(viewTag);
            if (cacheView != null) {
                if (cacheView instanceof TextView) {
                    String fldName = keyValueMap.get(viewTag);
                    try {
                        // Reads the mapped field, so a tag mapped to a name field shows the name:
                        // e.g. tag DEPT_ID with a DEPT_NAM field shows the DEPT_NAM value.
                        Field field = object.getClass().getDeclaredField(fldName);
                        field.setAccessible(true);
                        Object bean = field.get(object);
                        // A null field value leaves the current text in place.
                        if (bean != null) {
                            ((TextView) cacheView).setText(bean.toString());
                        }

                    } catch (Exception e) {
                        // Missing or inaccessible fields are only logged, and the loop moves on to
                        // the next tag.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //TextView和editText的值反射到自定义的data中
    public void reflectViewToBean(Object object) {
        for (String viewTag : keyValueMap.keySet()) {
            View cacheView = getCachedView(viewTag);
            if (cacheView != null) {
                if (cacheView instanceof TextView) {
                    // Hidden views leave their field untouched.
                    if (!cacheView.isShown()) continue;//不可见时字段不给值
                    String fldName = keyValueMap.get(viewTag);
                    // Tags mapped to a name field are skipped, because their text holds the name
                    // and not the value of the tag's own field.
                    if (viewTag.equals(fldName)) {//只处理未映射到name型字段的tag
                        invokeSetMethod(object, fldName, ((TextView) cacheView).getText().toString());
                    }
                }
            }
        }
    }

    //反射指定fldName的值
    public void invokeSetMethod(Object object, String fldName, String newValue) {
        // Writes the field with Field.set; a field that is not declared on the object's own class,
        // or is not String-typed, throws, and the exception is only logged.
        if (object == null) return;
        try {
            Field field = object.getClass().getDeclaredField(fldName);
            field.setAccessible(true);
            field.set(object, newValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //根据tag获取文本值
    public String getTagText(String tag) {
        View cacheView = getCachedView(tag);
        // Returns "" for a missing view or for one that is not a TextView.
        return cacheView != null && cacheView instanceof TextView ? ((TextView) cacheView).getText().toString() : "";
    }


    //根据tag获取缓存的view
    public View getCachedView(String tag) {
        // The cache is checked before the tree is searched; misses are not cached, so an absent
        // tag is searched for on every call.
        View cacheView = viewArrayMap.get(tag);
        if (cacheView == null) {
            cacheView = contentView.findViewWithTag(tag);
            if (cacheView != null) {
                viewArrayMap.put(tag, cacheView);
            }
        }
        return cacheView;
    }

    public View getContentView() {
        return contentView;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Returns the internal map itself, so changes made by callers affect later reflection.
     */
    public Map<String, String> getKeyValueMap() {
        return keyValueMap;
    }

    public ArrayMap<String, View> getViewArrayMap() {
        return viewArrayMap;
    }

    /**
     * Only the view cache is cleared; the tag-to-field mapping stays.
     */
    public void clear() {
        this.viewArrayMap.clear();
    }


    //bean自定义的key与view的tag自动适配
    private void bindWithBean(Class clazz) {
        // Collects every String field name, including fields with no view, so a name field can be
        // matched even when no view shows it.
        List<String> fields = new ArrayList<>();
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            // Non-String fields are never mapped, since values move between views and fields as
            // text.
            if (field.getType() == String.class) {//只自动匹配String型字段
                String fltName = field.getName();
                fields.add(fltName);
                View cacheView = getCachedView(fltName);
                if (cacheView != null) {
                    // By default each tag is paired with its own field.
                    keyValueMap.put(fltName, fltName);//默认id型匹配
                }
            }
        }

        // Here put only replaces values of keys that already exist, so the keySet iteration sees
        // no structural change.
        for (String viewId : keyValueMap.keySet()) {
            int lastIndex = viewId.lastIndexOf("_");
            if (lastIndex >= 0) {//带下划线，如_ID或_NO
                // E.g. DEPT_ID: suffix "_ID" becomes "_NAM", candidate DEPT_NAM; ORDER_NO gives
                // ORDER_NAM; ITEM_TYPE gives suffix "_TYPENAM", candidate ITEM_TYPENAM, with no
                // fallback.
                String suffix = viewId.substring(lastIndex);
                String prefix = viewId.substring(0, lastIndex);
                boolean idOrNo = true;
                // NO is tested before ID, and replace changes every occurrence inside the suffix.
                if (suffix.contains("NO")) {
                    suffix = suffix.replace("NO", "NAM");
                } else if (suffix.contains("ID")) {
                    suffix = suffix.replace("ID", "NAM");
                } else {//非id/no型，直接追加NAM
                    suffix += "NAM";
                    idOrNo = false;
                }
                keyNoMap.put(viewId, idOrNo);
                String nameType = prefix + suffix;
                if (fields.contains(nameType)) {
                    keyValueMap.put(viewId, nameType);
                } else {
                    // Fallback appends NAM to the whole tag, e.g. DEPT_ID tries DEPT_IDNAM, but
                    // only for id/no-type suffixes.
                    nameType = viewId + "NAM";
                    if (idOrNo && fields.contains(nameType)) {
                        keyValueMap.put(viewId, nameType);
                    }
                }
            } else {//带小写id/no
                // E.g. deptno and deptid both try deptname, and userids tries usernames; tags with
                // none of these endings keep mapping to themselves.
                int caseLastIndex = -1;
                if (viewId.endsWith("no")) {
                    caseLastIndex = viewId.lastIndexOf("no");
                } else if (viewId.endsWith("id")) {
                    caseLastIndex = viewId.lastIndexOf("id");
                } else if (viewId.endsWith("ids")) {
                    caseLastIndex = viewId.lastIndexOf("ids");
                }
                if (caseLastIndex > -1) {
                    if (viewId.endsWith("ids")) {
                        String nameType = viewId.substring(0, caseLastIndex) + "names";
                        if (fields.contains(nameType)) {
                            keyValueMap.put(viewId, nameType);
                        }
                    } else {
                        String nameType = viewId.substring(0, caseLastIndex) + "name";
                        if (fields.contains(nameType)) {
                            keyValueMap.put(viewId, nameType);
                        }
                    }
                }
            }
        }
    }


    private String getTagLabel(View contentView, String tag) {
        // Label lookup order: first a view tagged tag + "_LABEL", otherwise the first child of the
        // field's parent if it is a TextView.
        String labelTag = tag + "_LABEL";
        View labelView = contentView.findViewWithTag(labelTag);
        String labelStr = "";

        if (labelView != null && labelView instanceof TextView) {
            labelStr = ((TextView) labelView).getText().toString();
        } else {//没有label控件时取父布局的第一个子控件
            View cacheView = getCachedView(tag);
            if (cacheView != null) {
                ViewGroup viewGroup = (ViewGroup) cacheView.getParent();
                View child0 = viewGroup.getChildAt(0);
                if (child0 instanceof TextView) {
                    labelStr = ((TextView) child0).getText().toString();
                }

            }
        }
        // The label is cut at the first "(", else at the first ASCII colon, else at the first
        // full-width colon, e.g. "Place(m):" becomes "Place".
        if (!TextUtils.isEmpty(labelStr)) {
            if (labelStr.indexOf("(") > -1) {
                labelStr = labelStr.substring(0, labelStr.indexOf("("));
            } else if (labelStr.indexOf(":") > -1) {
                labelStr = labelStr.substring(0, labelStr.indexOf(":"));
            } else if (labelStr.indexOf("：") > -1) {
                labelStr = labelStr.substring(0, labelStr.indexOf("："));
            }
        }
        return labelStr;
    }

}
