/*
 * Holds a parsed response: result, message and a list of types, each with a name, a value and its
 * own list of name/value content entries. getType flattens the types into name/value pairs.
 * getContent returns the content list of the type whose value matches a key.
 */
package net.telvonix.mdzhaj.ui.safegoal;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class TypeAndContentBean {
    public String result;
    public String message;

    //Subordinate type
    public List<TypeBean> type;
    public static class TypeBean{

        public String name;
        public String value;

        
        public List<NameValueBean> content ;
    }

    public List<NameValueBean> getType(){
        List<NameValueBean> nameValueBeanList = new ArrayList<>();
        if (type != null && type.size() > 0){
            for (TypeBean houseBean : type){
                NameValueBean nameValueBean = new NameValueBean();
                nameValueBean.name = houseBean.name;
                nameValueBean.value = houseBean.value;
                nameValueBeanList.add(nameValueBean);
            }
        }
        return  nameValueBeanList;
    }

    private TypeBean getTypeInfo(String columnno){
        if (type != null && type.size() > 0){
            for (TypeBean houseBean : type){
                if (houseBean.value.equals(columnno)){
                    return houseBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when type is null or empty or no value matches. If several
     * types share a value, the first in list order wins, in both getTypeInfo and the loop here.
     */
    public List<NameValueBean> getContent(String mainhouseno){
        TypeBean mainema = getTypeInfo(mainhouseno);
        if (mainema != null){
            for (TypeBean houseBean : type){
                if (houseBean.value.equals(mainhouseno)){
                    return houseBean.content;
                }
            }
        }
        return null;
    }
}
