/*
 * Same shape as AddNewEvectionBean plus msginfo; toString joins all five fields as name:value
 * pairs separated by spaces.
 */
package net.telvonix.mdzhaj.util.responseBean;

public class AddOverWorkBean {
    public String result;
    public String pgmId;
    public String tblNam;
    public String pkValue;
    public String msginfo;
    @Override
    public String toString(){
        return "result:"+result+" pgmId:"+pgmId+" tblNam:"+tblNam+" pkValue:"+pkValue+" msginfo:"+msginfo;
    }
}
