/*
 * Holds a response made of a message, a result and a list of safety measures, each with a value, a
 * name and its own location options. It offers the measures as name/value pairs and looks up a
 * measure's locations by its value.
 */
package net.telvonix.mdzhaj.ui.resumption;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class SafeAndLocationBean {

    public String message;
    public List<SafeBean> safe;//安全措施集合
    public String result;


    /**
     * Copies each measure's name and value into a new list; it returns an empty list, not null,
     * when there are no measures.
     */
    public List<NameValueBean> getSafe() {
        List<NameValueBean> nameValueBeen = new ArrayList<>();
        if (safe != null && safe.size() > 0) {
            for (SafeBean safeBean : safe) {
                NameValueBean nameValueBean = new NameValueBean();
                nameValueBean.name = safeBean.name;
                nameValueBean.value = safeBean.value;
                nameValueBeen.add(nameValueBean);
            }
        }
        return nameValueBeen;
    }

    /**
     * Returns the first measure whose value equals the argument, or null if none matches or the
     * list is empty.
     */
    private SafeBean getSafeInfo(String mainsafeno) {
        if (safe != null && safe.size() > 0) {
            for (SafeBean safeBean : safe) {
                if (safeBean.value.equals(mainsafeno)) {
                    return safeBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the location list of the first measure whose value equals the argument, or null when
     * no measure matches.
     */
    public List<NameValueBean> getLocation(String mainhouseno) {
        SafeBean safeBean = getSafeInfo(mainhouseno);
        if (safeBean != null) {
            for (SafeBean safeBean1 : safe) {
                if (safeBean1.value.equals(mainhouseno)) {
                    return safeBean1.location;
                }

            }
        }
        return null;
    }

    public static class SafeBean {
        public String value;
        public String name;
        public List<NameValueBean> location;//安措定位置集合
    }

}
