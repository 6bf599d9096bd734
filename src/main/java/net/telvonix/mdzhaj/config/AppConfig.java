package net.telvonix.mdzhaj.config;

/**
 * 应用功能开关。前十二项可在配置界面修改，由ConfigUtils保存到 "AppConfig" 配置并在启动时读回，
 * 这里的初始值与ConfigUtils读取时的缺省值一致。
 */
public class AppConfig {
    // 开机自启动
    public static boolean autostart = true;
    // 登录时查询用户所属的多个公司
    public static boolean multiCompany = true;
    // 登录界面显示内网/VPN选择，设置地址界面显示内网地址
    public static boolean inoutnet = true;
    // 即时通讯
    public static boolean leancloud = true;
    // 通讯录
    public static boolean contact = true;
    // 我的空间
    public static boolean myspace = true;
    // 模块菜单从服务器获取
    public static boolean module_net = true;
    // 服务器菜单后追加本地模块
    public static boolean module_net_local = false;
    // 接口安全参数
    public static boolean safeparam = false;
    // 消息推送
    public static boolean pushable = false;
    // 我的设置
    public static boolean myset = false;
    // 发现页显示消息
    public static boolean message = false;

    // 登录界面显示VPN选择
    public static boolean invpnnet = false;
    // 账号只允许在一台设备登录，被挤下线时提示
    public static boolean deviceBind = false;
    // 使用本地测试数据，不请求服务器
    public static boolean falsedata = false;
    // 在线统计（定时上报在线状态）
    public static boolean onlineStatistics = true;
    // 每天上传日志
    public static boolean uploadLog = true;

    // 登录用户属于多个公司，登录时查询得到
    public static boolean moreOrg = false;
    // 标准工单导入了标准票，子表不再强制必填
    public static boolean importStangard = false;
    // 查车密码，登录后从服务器获取
    public static String carPassword = "";
    // 应用商店地址（版本检查和安装包下载）
    public static String appStoreUrl = "https://appstore.example/Liems/webservice/";
    // 性能分析（大数据诊断）页面所在的服务器
    public static String analysisUrl = "http://203.0.113.10:8010/";
    // 测试用mock服务地址（隔离信息填报的测试接口）
    public static String testMockUrl = "http://203.0.113.9:20000/mock/MOCK_PROJECT_ID/";

    /**
     * 本地菜单的模块id：HSE管理工具
     */
    public static String[] firstmodules_local = {
            "MBMCG00001", "MBSEP00002", "MBSEP00003", "MBSEP00004", "MBSEP00005", "MBSEP00006",
            "MBSEP00007", "MBSEP00008", "MBSEP00009", "MBSEP00010", "MBSEP00011", "MBSEP00012",
            "MBSEP00020"};
    /**
     * 本地菜单的模块id：事故经验反馈
     */
    public static String[] secondmodules_local = {
            "MBMCG00013", "MBMCG00014", "MBMCG00015", "MBMCG00016", "MBMCG00017", "MBMCG00018"};
    /**
     * 本地菜单的模块id：移动物资
     */
    public static String[] thirdmodules_local = {
            "MBMCG00021", "MBMCG00022", "MBMCG00023", "MBMCG00024", "MBMCG00025", "MBMCG00026"};
}
