package net.telvonix.mdzhaj.ui.view;

/**
 * 底部弹出pop，单选
 * <p>
 * The single-choice popup is the one BottomPopupWindow_MultiChoose already shows through its
 * showPopupWindow overloads (labels as a List or an array, optional title, optional
 * SpaceClickListener), so this class takes them over unchanged rather than copying them.
 */
public class BottomPopupWindow extends BottomPopupWindow_MultiChoose {
}
