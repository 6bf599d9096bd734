/*
 * Holds four public string fields, and toString joins them as name:value pairs separated by
 * spaces.
 */
package net.telvonix.mdzhaj.util.responseBean;

public class AddNewEvectionBean {
    public String result;
    public String pgmId;
    public String tblNam;
    public String pkValue;
    @Override
    public String toString(){
        return "result:"+result+" pgmId:"+pgmId+" tblNam:"+tblNam+" pkValue:"+pkValue;
    }
}
