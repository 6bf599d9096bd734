/*
 * Collects the string fields of an epidemic registration or edit and checks them before use.
 * isValid tests the fields one at a time in a fixed order, shows a toast naming the first empty
 * one and returns false, so at most one message appears per call. pkValue is checked only when
 * isNewBuilt is false.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.bean;

import android.text.TextUtils;

import net.telvonix.mdzhaj.util.Utils;

/**
 * 疫情登记和修改包含的实体类
 */

public class CmtQueryBean
{
    /**
     * isValid requires this only when the record is not newly built.
     */
    private String pkValue;
    private String eqidemicno;
    private String stafferno;
    private String deptno;
    private String typeno;
    private String address;
    private String startdate; //登记日期
    private String recorderno; //登记人
    private String des; //描述


    public String getPkValue()
    {
        return pkValue;
    }

    public void setPkValue(String pkValue)
    {
        this.pkValue = pkValue;
    }

    public String getEqidemicno()
    {
        return eqidemicno;
    }

    public void setEqidemicno(String eqidemicno)
    {
        this.eqidemicno = eqidemicno;
    }

    public String getStafferno()
    {
        return stafferno;
    }

    public void setStafferno(String stafferno)
    {
        this.stafferno = stafferno;
    }

    public String getDeptno()
    {
        return deptno;
    }

    public void setDeptno(String deptno)
    {
        this.deptno = deptno;
    }

    public String getTypeno()
    {
        return typeno;
    }

    public void setTypeno(String typeno)
    {
        this.typeno = typeno;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getStartdate()
    {
        return startdate;
    }

    public void setStartdate(String startdate)
    {
        this.startdate = startdate;
    }

    public String getRecorderno()
    {
        return recorderno;
    }

    public void setRecorderno(String recorderno)
    {
        this.recorderno = recorderno;
    }

    public String getDes()
    {
        return des;
    }

    public void setDes(String des)
    {
        this.des = des;
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as missing. The order is des,
     * recorderno, startdate, address, typeno, deptno, stafferno, eqidemicno, then pkValue. For
     * example, with des set but recorderno and address empty, only the recorder toast shows and
     * the result is false.
     */
    public boolean isValid(boolean isNewBuilt)
    {
        boolean result = true;
        if (TextUtils.isEmpty(des)) {
            Utils.toast("请填写描述");
            result = false;
        }

        else if (TextUtils.isEmpty(recorderno)) {
            Utils.toast("请填写记录人");
            result = false;
        }
        else if (TextUtils.isEmpty(recorderno)) {
            Utils.toast("请填写记录人");
            result = false;
        }
        else if (TextUtils.isEmpty(startdate)) {
            Utils.toast("请填写开始日期");
            result = false;
        }
        else if (TextUtils.isEmpty(address)) {
            Utils.toast("请填写地址");
            result = false;
        }
        else if (TextUtils.isEmpty(typeno)) {
            Utils.toast("请填写类型");
            result = false;
        }
        else if (TextUtils.isEmpty(deptno)) {
            Utils.toast("请填写部门");
            result = false;
        }
        else if (TextUtils.isEmpty(stafferno)) {
            Utils.toast("请填写姓名");
            result = false;
        }
        else if (TextUtils.isEmpty(eqidemicno)) {
            Utils.toast("请填写疫情名称");
            result = false;
        }
        else if (!isNewBuilt) {
            if(TextUtils.isEmpty(pkValue)) {
                Utils.toast("缺少pkValue");
                result = false;
            }
        }
        return result;
    }
}
