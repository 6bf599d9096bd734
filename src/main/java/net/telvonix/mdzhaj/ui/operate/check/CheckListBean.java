/*
 * Holds one check step; execStatus "1" marks it executed, and dangerNo identifies it to the
 * server.
 */
package net.telvonix.mdzhaj.ui.operate.check;

public class CheckListBean {

    public String id;
    public String handlerOperate;
    public String harm;
    public String dangerPro;
    public String dangePoint;
    public String dangerNo;
    public String execStatus;

}
