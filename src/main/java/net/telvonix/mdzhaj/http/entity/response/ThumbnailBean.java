package net.telvonix.mdzhaj.http.entity.response;

/**
 * 缺陷单详情页保留的缩略图列表的元素类型，目前没有字段被读写。
 */
public class ThumbnailBean {
}
