package net.telvonix.mdzhaj.entity;

/**
 * 批次计划中的 PRO_NO 与 PRO_NAME。
 */
public class ProEntity {
    public String proNo;
    public String proName;
}
