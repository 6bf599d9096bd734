package net.telvonix.mdzhaj.ui.approval;

/**
 * 流程提交（或单据保存、流程结束）后在 EventBus 上发出的事件，不带数据。
 * 列表页收到后从第一页重新加载，详情页收到后关闭或刷新。
 */
public class FlowSubmitEvent {
}
