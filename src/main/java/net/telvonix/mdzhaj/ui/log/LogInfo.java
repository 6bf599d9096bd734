/*
 * One log file row: its name, its formatted time and its share selection.
 */
package net.telvonix.mdzhaj.ui.log;

public class LogInfo {
    public  String fileNmae;
    public String fileTime;
    public  boolean  isChoose = false;

}
