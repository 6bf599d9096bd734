package net.telvonix.mdzhaj.ui.task;

/**
 * 任务详情（getTaskInfo 的返回）。字段名与服务端 json 的键一致；
 * TaskSurveyFragment 直接读取这些公开字段。
 * participants、attachments 为 JSON 数组字符串，分别按 Participant、AttachmentBean 解析。
 */
public class TaskDetailEntity {
    public String result;//"success" 为成功
    public String message;//失败原因
    public String taskno;//任务编号
    public String taskname;//任务名称
    public String taskcontent;//任务内容
    public String taskstatus;//任务状态
    public String projectname;//所属项目
    public String taskmanager;//执行人
    public String taskstarttime;//计划开始
    public String taskendtime;//计划结束
    public String taskhours;//计划工时（小时）
    public String taskactualstarttime;//实际开始
    public String taskactualendtime;//实际结束
    public String taskactualhours;//实际工时（小时）
    public String taskapprovestatus;//审批状态
    public String taskquality;//质量要求
    public String taskresult;//成果
    public String participants;//参与人 JSON 数组：[{"userid":"","username":""}]
    public String attachments;//附件 JSON 数组：[{"fileno":"","filename":"",...}]
}
