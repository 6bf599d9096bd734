package com.quaravel.anchors.event;

/**
* @Description: 事件，模块更改了。
* @FileName: ModulesChangeEvent.java
*/
public class ModulesChangeEvent {
}
