package net.telvonix.mdzhaj.ui.workbill_std;

/**
 * Fields here are implicitly public static final. Each group of id, mobile id and name arrays is
 * parallel (12, 2 and 2 entries), and getWorkBillName maps by index. Adding or moving an entry in
 * one array without the others shifts every later name.
 */
public interface IBillConstants {

    /** 各种默认常量 */
    String NEW = "new";
    String MODIFY = "modify";
    String TTK_PER = "ttkper";
    String USER = "user";
    String TEXT = "text";
    String INPUT = "input";
    String REFRENCE = "reference";
    String DATE = "date";    //日期时间类型
    String CRW = "crw";
    String DEPT = "dept";
    String DANGER = "danger";
    String ORG = "org";
    String AREA = "area";
    String PLA = "pla";
    /**
     * The value is "sign", not "signature".
     */
    String SIGNATURE = "sign";
    String ATTACH = "attach";
    String DELETE = "delete";
    String FOREIGN = "foreign";
    String SWITCH = "switch";
    /**
     * Text shown to the user, unlike the key values above.
     */
    String SERVER_ERROR = "服务器数据错误";

    /** 各种开单流程节点常量 */
    String FLOW_STA_NEW = "00";		// 00新开单节点

    /** 工作票常量 */
    String WORK_BILL_TBLNAM = "RMTTKAJMST";	//工作票 表名
    /**
     * PC端 工作票 开单 功能号  (与下面的名字 和 移动端功能号一一对应)
     */
    String[] pcPgmIds = {"B1WOM52020", "B1WOM52023", "B1WOM52022", "B1WOM52019", "B1WOM52029",
            "B1WOM52027","B1WOM52025","B1WOM52001","B1WOM52003",
            "B1WOM52009","B1WOM52010","B1WOG52005"};
    /**
     * 移动端 工作票 开单 功能号
     */
    String[] mobilePgmIds = {"MBSEP00083","MBSEP00084","MBSEP00085","MBSEP00086","MBSEP00087",
            "MBSEP00088","MBSEP00089","MBSEP00090","MBSEP00091","MBSEP00092",
            "MBSEP00093","MBSEP00094"};
    /**
     * 工作票 节点名称  名字和前面的功能号一一对应
     */
    String[] nodeNames = {"电气第一种工作票(煤炭)", "电气第二种工作票(煤炭)", "检修(非电类)工作票", "紧急抢修单", "电气第一种工作票(新能源)",
            "电气第二种工作票(新能源)","风机检修工作票","电气第一种工作票(铝业)","电气第二种工作票(铝业)",
            "热力机械工作票","热控工作票","介入工作票"};

    /** 动火工作票常量 */
    String FIRE_BILL_TBLNAM = "WOFIREAJMST";	//动火工作票 表名
    /**
     * PC端 动火工作票 开单 功能号 (与下面的名字 和 移动端功能号一一对应)
     */
    String[] fire_pcPgmIds = {"B1FIM52001", "B1FIM52002"};
    /**
     * 移动端 动火工作票 开单 功能号
     */
    String[] fire_mobilePgmIds = {"MBSEP00095","MBSEP00096"};
    /**
     * 动火工作票 节点名称  名字和前面的功能号一一对应
     */
    String[] fire_nodeNames = {"一级动火工作票", "二级动火工作票"};

    /** 操作票常量 */
    /**
     * PC端 操作票 和 停送电联系单 功能号 --与下面的名字 和 移动端功能号一一对应
     */
    String[] operate_pcPgmIds = {"B1OPM52003", "B1WOG52021"};
    /**
     * 移动端 操作票 和 停送电联系单 功能号
     */
    String[] operate_mobilePgmIds = {"MBSEP00097","MBSEP00098"};
    /**
     * 操作票 和 停送电联系单 节点名字
     */
    String[] operate_nodeNames = {"电气倒闸操作票", "停送电联系单"};
    /**
     * 电气操作票 和 停送电联系单 表名
     */
    String[] operate_BILL_TBLNAM = {"RMOPERAJMST", "WOSSPCLMST"};
}
