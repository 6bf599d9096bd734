/*
 * Shared constants for the app: string keys and status codes, integer selection codes, a storage
 * root path, and nested groups. Each group names the table and program id used by one form or
 * record type. ROOT_DIR is the only value worked out at runtime. It is built once when the class
 * loads, from the external storage path and App.ctx, so App.ctx must be set before any code reads
 * a member of Constant.
 */
package net.telvonix.mdzhaj.base;

import android.os.Environment;

import net.telvonix.mdzhaj.R;

/**
 * 常量类
 * 所有常量要写注释
 */
public class Constant {

    //全局控制开关
    public static final boolean isDoclevelData=false;
    public static final String Doclevel_Url="http://203.0.113.9:20000/mock/5d351d0bb3b5481bc868bfdb/";

    /**
     * Flow status codes are two-digit strings in step order from 10 to 13. The XJ status codes
     * further down use the same four values, so a code alone does not show which set it belongs
     * to.
     */
    public static final String FLOW_STA_OUT = "10";// 外协未开
    public static final String FLOW_STA_SHIP = "11";// 已发车
    public static final String FLOW_STA_UNLOAD = "12";// 已卸货
    public static final String FLOW_STA_ACCEPT = "13";// 已验收

    /**
     * Mode values for a form screen, compared as exact strings, so their case matters.
     */
    public static final String READ = "Read";//只读
    public static final String ADD = "Add";//新建
    public static final String EDIT = "Edit";//编辑
    public static final String PGM_NAM="pgmName";
    public static final String SAFE_ID = "Safe_Id";
    public static final String NAME = "name";
    /**
     * SUCCESS is the string 0. The list base classes' setData checks for the text success instead,
     * so the two are not interchangeable.
     */
    public static final String SUCCESS = "0";
    public static final String SFT = "sft";
    public static final String PGM_ID = "pgmId";
    public static final String ORG_NO = "orgno";
    public static final String SFT_CRW = "sftCrw";
    public static final String COUNT_TYP = "typ";
    public static final String REFERENCE_LIST = "referenceList";
    public static final String PHOTOES = "photoes";
    public static final String REFER_COLLECTION = "referCollection";
    public static final String TYPE = "type";
    public static final String VALUE = "value";
    public static final String SEL_TITLE = "selTitle";
    public static final String SEL_TYP = "selectTyp";
    public static final String OBJECT_ID = "objectId";
    public static final String CREATED_AT = "createdAt";
    public static final String UPDATED_AT = "updatedAt";
    public static final String REQUEST_PARAMS = "request_params";
    public static final String REQUEST_ACTION = "request_action";
    public static final String RESPONSE_PARAMS = "response_params";
    public static final String LOG_DATE = "logDate";
    public static final String ELC_NO = "elcNo";
    public static final String RESPONSE_ROWS = "rows";
    public static final String RESPONSE_NO = "no";
    /**
     * Several keys share the same text: NAME, RESPONSE_NAME, PERSONDEVICE_NAME and
     * RESULT_SELECT_NAME are all name, RESPONSE_NO and RESULT_SELECT_NO are no, and RESPONSE_OTHER
     * and RESULT_SELECT_OTHER are other. At runtime each set reads the same map entry.
     */
    public static final String RESPONSE_NAME="name";
    public static final String RESPONSE_OTHER="other";
    public static final String PERSONDEVICE_ID = "id";
    public static final String PERSONDEVICE_NAME = "name";
    public static final String MEDIUM = "medium";
    /**
     * Sign codes differ in length: V and VW share the letter V, so only a whole-string comparison
     * tells them apart.
     */
    public static final String SIGN_NORMAL = "N";// 正常
    public static final String SIGN_AHEAD = "E";// 早到
    public static final String SIGN_DELAY = "L";// 迟到
    public static final String SIGN_OVER = "VW";// 超时
    public static final String SIGN_LEAVE = "V";// 早退
    public static final String SIGN_OUT = "AW";// 外出
    public static final String SIGN_TRAVEl = "OW";// 差旅(出差)
    public static final String SIGN_MISS = "SP";// 缺卡
    public static final String LOG_ALL = "全部";
    /**
     * Inspection status codes run from 10 to 13, with 13 marking records not yet submitted.
     */
    public static final String XJ_STA_NOSCAN = "10";
    public static final String XJ_STA_SCANNED = "11";
    public static final String XJ_STA_ALL = "12";
    public static final String XJ_UN_SUBMIT = "13";
    public static final String PLA_VALUE = "plaValue";

    public static final String SELECTED_TYPE = "selected_type";//请求付带参数，已选择的项
    public static final String FLOW_STA = "Flow_Sta";
    public static final String FROM_ACTIVITY = "from_activity";//从哪个activity传来
    /**
     * Integer selection codes. Taken together with PHOTO_PICK, they use each value from 0 to 16
     * once, except 1, which SKL_SEL and TYPE_MULTIPLY_SELECT share. A switch on these values
     * cannot tell those two apart.
     */
    public static final int ZZ_SEL=15;
    public static final int UNIT_SEL=0;
    public static final int ORG_SEL=16;
    public static final int GZ_SEL=14;
    public static final int SKL_SEL=1;
    public static final int TYPE_MULTIPLY_SELECT=1;
    public static final int LIM_TYP_SEL=2;
    public static final int CRW_SEL=4;
    public static final int PLA_SEL=3;
    public static final int LIM_STA_SEL=10;
    public static final int FUN_PLA=5;
    public static final int FUN_CRW=6;
    public static final int DUT_PLA=7;
    public static final int DUT_CRW=8;
    public static final int ELC_SEL=9;
    public static final int SINGLE_PER=11;
    public static final int MULTI_PERS=13;
    /**
     * Page size as an int. It is separate from the string LIMIT below and from the LIMIT field of
     * 20 in the list base classes.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Unlike the other members, LIMIT is neither final nor an int. Any code can reassign it, and
     * every later reader sees the new text.
     */
    public static String LIMIT = "20";
    public static final int PHOTO_PICK = 12;
    public static final String RESULT_SELECT_NAME = "name";
    public static final String RESULT_SELECT_OTHER = "other";
    public static final String RESULT_SELECT_NO = "no";

    /**
     * 保存文件根目录
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/" + App.ctx.getString(R.string.app_name);

    /**
     * 生产检查表单相关信息
     */
    public static class CheckForm {
        public static final String MST_TABLE = "POCHECKMST";
        public static final String PGM_ID = "YZPOM01020";
        /**
         * The FIELD_ constants hold column names of the master table; CMD_ID stands for a
         * different field in each form group.
         */
        public static final String FIELD_HOUSE = "CMD_ID";
        public static final String FIELD_MAJOR = "EXPACT_NO";
        public static final String FIELD_PLAN_TYPE = "CHG_TYP";
    }

    /**
     * 生产需求表单相关信息
     */
    public static class DemandForm {
        public static final String MST_TABLE = "POREQMST";
        /**
         * CheckForm and DemandForm share this program id and differ only in table and column
         * names.
         */
        public static final String PGM_ID = "YZPOM01020";
        public static final String FIELD_DEMAND_TYPE = "CMD_ID";
        public static final String FIELD_MAJOR = "SKL_NO";
        public static final String FIELD_PLAN_TYPE = "CHG_TYP";
    }

    /**
     * 外协验收表单相关信息
     */
    public static class GoodsCheckForm {
        /**
         * These column names are the same as in CheckForm; only the table and program id differ.
         */
        public static final String MST_TABLE = "SFWZMST";
        public static final String PGM_ID = "B1SFM00912";
        public static final String FIELD_HOUSE = "CMD_ID";
        public static final String FIELD_MAJOR = "EXPACT_NO";
        public static final String FIELD_PLAN_TYPE = "CHG_TYP";
    }

    /**
     * 质量检查表单相关信息
     */
    public static class QualityCheckForm {
        /**
         * Only a table and a program id, with no FIELD_ column names.
         */
        public static final String MST_TABLE = "WOWOPMST";
        public static final String PGM_ID = "B1WOG00130";
    }

    /**
     * 领用表单头部信息相关字段
     */
    public static class PickForm {
        public static final String MST_TABLE = "WORECMST";
        /**
         * PickForm is the only group that names a line table alongside its master table.
         */
        public static final String LIN_TABLE = "WORECLIN";
        public static final String PGM_ID = "YZWOM04010";
        public static final String FIELD_COST_PRO = "CBXM_ID";
        public static final String FIELD_PRO_ID = "PRO_ID";
        public static final String FIELD_COST_SYS = "CBXFXT_ID";
        public static final String FIELD_BUSINESS_DEPT = "CHANG_ID";
        public static final String FIELD_PICK_TYPE = "CMD_ID";
        public static final String FIELD_Status_TYPE = "REC_STA";
        public static final String FIELD_PLANT_NO = "CHANG_NO";
        public static final String FIELD_PLAN_TYPE = "CHG_TYP";
    }
    /**
     * 火车票证据
     */
    public static class TrainBill {
        public static final String TABLE = "WOFIREMST";
        public static final String DH1_PGMID = "B1WOM51030";
        public static final String DH2_PGMID = "B1WOM51031";
        /**
         * Codes 31 to 33 follow WorkBill's 20 to 30, so these two groups do not overlap each other
         * or the 0 to 16 selection codes above.
         */
        public static final int FIRPER_ID = 31;
        public static final int ELC_NO = 32;
        public static final int SAFUSR_ID = 33;
    }
    /**
     * 掘锚证据
     */
    public static class WorkBill {
        public static final String TABLE = "RMTTKMST";
        /**
         * Consecutive codes from 20 to 30 in declaration order.
         */
        public static final int BILL_DANGER = 20;
        public static final int BILL_SAFE = 21;
        public static final int SCRATCH_USR_ID = 22;
        public static final int RECDC_ID = 23;
        public static final int AGREE_USR_ID = 24;
        public static final int AGREE_TTKPER_ID = 25;
        public static final int EXTDL_ID = 26;
        public static final int SCRATCH_IC_USR = 27;
        public static final int EXT_TTKPER_ID = 28;
        public static final int END_AGREE_USR = 29;
        public static final int AUDIT_DL_ID = 30;
    }

    /**
     * 违章处理
     */
    public static class RuleBreak {
        /**
         * This group and the ones after it give only a table and a program id, named TABLE and
         * PGMID rather than MST_TABLE and PGM_ID.
         */
        public static final String TABLE = "RMWZGLMST";
        public static final String PGMID = "B1RMG70020";
    }

    /**
     * 安全视频监控
     */
    public static class SafeVision {
       public static final String TABLE = "RMBGBMST";
       public static final String PGMID = "B1RMG70010";
    }
    /**
     * 停采证据表管理
     */
    public static class CeaseWork {
        public static final String TABLE = "HSETGLMST";
        public static final String PGMID = "B1SFG20011";
    }

    /**
     * 安全确认单
     */
    public static class SafePosition {
        public static final String TABLE = "EOSFXCPZMST";
        public static final String PGMID = "B1SFG60090";
    }

    /**
     * 未闭合采空区管理
     */
    public static class UnMatched{
        public static final String TABLE="RMYHGLMST";
        public static final String PGMID="B1RMG00740";
    }

}
