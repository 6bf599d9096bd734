package net.telvonix.mdzhaj.entity;

/**
 * 下拉选项接口返回的映射：rows 为列表的键，no 和 name 为列表中编号和名称的键。
 */
public class SimpleResponeInfo {
    public String rows;
    public String no;
    public String name;
}
