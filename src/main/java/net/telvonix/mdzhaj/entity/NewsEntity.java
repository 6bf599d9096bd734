package net.telvonix.mdzhaj.entity;

/**
 * 新闻（公告）列表中的一条；首页报表入口也用它带本地图标。
 */
public class NewsEntity {
    public String id;//新闻编号
    public String title;//标题
    public int imageId;//本地图标
}
