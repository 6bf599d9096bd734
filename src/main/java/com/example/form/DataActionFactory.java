/*
 * Shared registry that maps string keys to ClickActions. Widgets look actions up by the constant
 * keys below, so an action must be registered under its key before a field is clicked.
 */
package com.example.form;

import java.util.HashMap;
import java.util.Map;

public class DataActionFactory {

    /**
     * The private constructor leaves DataActionFactoryHolder.HOLDER as the instance the widgets
     * use.
     */
    private DataActionFactory(){}

    Map<String, ClickAction> dataActionMap = new HashMap<>();

    public final static String ORG = "org";
    public final static String USER = "user";
    public final static String DATE = "date";
    public final static String LOCATION = "location";
    public final static String CUST_POP = "cust_pop";
    public final static String FOREIGN = "FOREIGN";
    public final static String FOREIGN_FILE = "FOREIGN_FILE";
    public final static String OPTION = "option";

    /**
     * Registering a name again replaces the earlier action. getDataAction returns null for a name
     * that was never registered.
     */
    public void rigister(String name, ClickAction ac) {
        dataActionMap.put(name, ac);
    }

    public ClickAction getDataAction(String name) {
        return dataActionMap.get(name);
    }

    public static class DataActionFactoryHolder {
        public static DataActionFactory HOLDER = new DataActionFactory();
    }
}
