/*
 * Holds five public string fields and has no logic of its own.
 */
package net.telvonix.mdzhaj.util.responseBean;

public class WorkWithBean {
    public String result;
    public String content;
    public String creatdate;
    public String title;
    public String username;
}
