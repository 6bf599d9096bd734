/*
 * Holds option lists as an array, each slot a list of NameValueBean pairs.
 */
package net.telvonix.mdzhaj.util.responseBean;

import java.util.ArrayList;

public class FieldOptionBean {
    //0=quickselect,1=defmst
    public ArrayList<NameValueBean>[] fields;
}
