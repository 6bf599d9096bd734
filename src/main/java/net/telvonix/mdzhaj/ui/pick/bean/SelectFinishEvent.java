package net.telvonix.mdzhaj.ui.pick.bean;

/**
 * 物资选择完成：选择界面点下一步后发出，打开中的选择界面收到后关闭，领料/验收单据收到后读取已选物资。
 */
public class SelectFinishEvent {
}
