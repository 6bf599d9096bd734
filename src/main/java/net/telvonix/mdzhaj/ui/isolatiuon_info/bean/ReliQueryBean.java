/*
 * Holds the fields for relieving a registered epidemic record and checks them before use. isValid
 * tests reliDate, consequenceno, relieveDes, relieveRecorderno and pkValue in that order, shows a
 * toast about the first empty one and returns false. Unlike the registration check, it requires
 * pkValue every time.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.bean;

import android.text.TextUtils;

import net.telvonix.mdzhaj.util.Utils;

/**
 * 疫情解除的解除需要的信息
 */

public class ReliQueryBean
{
    private String pkValue;
    private String consequenceno; //解除结果编码
    private String relieveDes; //解除描述
    private String relieveRecorderno; //解除登记人
    private String reliDate; //解除日期

    public String getReliDate()
    {
        return reliDate;
    }

    public void setReliDate(String reliDate)
    {
        this.reliDate = reliDate;
    }

    public String getConsequenceno()
    {
        return consequenceno;
    }

    public void setConsequenceno(String consequenceno)
    {
        this.consequenceno = consequenceno;
    }

    public String getRelieveDes()
    {
        return relieveDes;
    }

    public void setRelieveDes(String relieveDes)
    {
        this.relieveDes = relieveDes;
    }

    public String getRelieveRecorderno()
    {
        return relieveRecorderno;
    }

    /**
     * The setter is named setRelieveRecorderNo with a capital N while the getter is
     * getRelieveRecorderno; both reach the same field.
     */
    public void setRelieveRecorderNo(String relieveRecorderno)
    {
        this.relieveRecorderno = relieveRecorderno;
    }

    public String getPkValue()
    {
        return pkValue;
    }

    public void setPkValue(String pkValue)
    {
        this.pkValue = pkValue;
    }

    /**
     * TextUtils.isEmpty counts null and an empty string as missing. For example, with reliDate
     * filled but consequenceno and pkValue empty, only the relief-result toast shows and false is
     * returned.
     */
    public boolean isValid()
    {
        boolean result = true;
       if(TextUtils.isEmpty(reliDate)) {
            Utils.toast("请填写解除日期");
            result = false;
        }
        else if (TextUtils.isEmpty(consequenceno)) {
            Utils.toast("请填写解除结果");
            result = false;
        }
        else if (TextUtils.isEmpty(relieveDes)) {
            Utils.toast("请填写解除描述");
            result = false;
        }
        else if(TextUtils.isEmpty(relieveRecorderno)) {
            Utils.toast("请填写解除记录人");
            result = false;
        }
        else if(TextUtils.isEmpty(pkValue)) {
            Utils.toast("缺少pkValue");
            result = false;
       }
        return result;
    }
}
