/*
 * Plain bean for one safety-measure line of a fire permit, with one String field per JSON key and
 * a getter and setter for each. There is no logic or validation, and every field starts null. The
 * JSONField names match the field names, so serializing and parsing use the same upper-case keys.
 */
package net.telvonix.mdzhaj.ui.workbill.util;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 票面上的一条安全措施（动火票的 SAF_LIN），随票保存。字段名与服务端的 json 相同；
 * 大写的属性名靠 JSONField 保持原样，否则 fastjson 按 getter 会输出成 sAF_NO 这样的名字。
 */
public class SAF_LIN {
    @JSONField(name = "FIR_NO")
    private String FIR_NO;//动火票号
    @JSONField(name = "TKP_NO")
    private String TKP_NO;//票种
    @JSONField(name = "SAF_NO")
    private String SAF_NO;//措施编号
    @JSONField(name = "SAF_SHT")
    private String SAF_SHT;//措施内容
    @JSONField(name = "TTKTYP_NO")
    private String TTKTYP_NO;//措施类别编号
    /**
     * The flag and its text are free-form Strings here; this class does not check or interpret
     * their values.
     */
    @JSONField(name = "SAFAPP_FLG")
    private String SAFAPP_FLG;//执行标志
    @JSONField(name = "SAFAPP_SHT")
    private String SAFAPP_SHT;//执行情况

    public String getFIR_NO() {
        return FIR_NO;
    }

    public void setFIR_NO(String FIR_NO) {
        this.FIR_NO = FIR_NO;
    }

    public String getTKP_NO() {
        return TKP_NO;
    }

    public void setTKP_NO(String TKP_NO) {
        this.TKP_NO = TKP_NO;
    }

    public String getSAF_NO() {
        return SAF_NO;
    }

    public void setSAF_NO(String SAF_NO) {
        this.SAF_NO = SAF_NO;
    }

    public String getSAF_SHT() {
        return SAF_SHT;
    }

    public void setSAF_SHT(String SAF_SHT) {
        this.SAF_SHT = SAF_SHT;
    }

    public String getTTKTYP_NO() {
        return TTKTYP_NO;
    }

    public void setTTKTYP_NO(String TTKTYP_NO) {
        this.TTKTYP_NO = TTKTYP_NO;
    }

    public String getSAFAPP_FLG() {
        return SAFAPP_FLG;
    }

    public void setSAFAPP_FLG(String SAFAPP_FLG) {
        this.SAFAPP_FLG = SAFAPP_FLG;
    }

    public String getSAFAPP_SHT() {
        return SAFAPP_SHT;
    }

    public void setSAFAPP_SHT(String SAFAPP_SHT) {
        this.SAFAPP_SHT = SAFAPP_SHT;
    }
}
