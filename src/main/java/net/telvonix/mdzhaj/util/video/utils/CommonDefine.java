/*
 * Shared integer codes for an undefined media state, the stopped, running and paused recording
 * states, and a timer message interval.
 */
package net.telvonix.mdzhaj.util.video.utils;

public class CommonDefine
{
    //error
    public static final int MEDIA_STATE_UNDEFINE = 200;
   
    //录音相关
    public static final int MEDIA_STATE_RECORD_STOP = 210;    
    public static final int MEDIA_STATE_RECORD_DOING = 220;    
    public static final int MEDIA_STATE_RECORD_PAUSE = 230;
    
    //消息计时间隔
    public static final int MSG_TIME_INTERVAL = 100;    
}
