package net.telvonix.mdzhaj.entity;

/**
 * 一条工作动态（日程）。title 为日期，分组显示时同一日期的动态排在一起；
 * 自然顺序为日期倒序，同一日期内按开始时间倒序。
 */
public class DynamicInfoBean implements Comparable<DynamicInfoBean> {
    public String no;//编号
    public String id;//人员编号
    public String name;//姓名
    public String title;//日期
    public String dayStartTime;//开始日期
    public String dayEndTime;//结束日期
    public String taskStartTime;//开始时间
    public String taskEndTime;//结束时间
    public String location;//地点
    public String content;//内容
    public String comment = "0";//评论数
    public String allDay = "0";//"1" 为全天
    public String following = "0";//"1" 为已关注
    public String createrid;//创建人ID
    public String creatername;//创建人
    public String important = "1";//重要程度，"3" 最高
    public String status = "";//包含 "2" 时为已完成

    @Override
    public int compareTo(DynamicInfoBean another) {
        int result = compare(another.title, title);
        if (result == 0) {
            result = compare(another.taskStartTime, taskStartTime);
        }
        return result;
    }

    private static int compare(String a, String b) {
        return (a == null ? "" : a).compareTo(b == null ? "" : b);
    }
}
