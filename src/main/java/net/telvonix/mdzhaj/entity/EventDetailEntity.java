package net.telvonix.mdzhaj.entity;

/**
 * 审批查询页保留的事件详情引用，目前没有字段被读写。
 */
public class EventDetailEntity {
}
