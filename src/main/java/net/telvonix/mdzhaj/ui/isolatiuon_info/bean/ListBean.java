/*
 * Models the isolation-info list response. result, message and total are strings mapped from null
 * to "", and rows holds RowsBean items, one per isolation record with its key, department,
 * isolation type, epidemic name, person, and start and end dates. Every getter in both classes
 * returns a non-null value, so list code can bind fields without checks.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 隔离信息列表（getInsulateInfoList）返回的对象
 */

public class ListBean
{
    private String result;
    private String message;
    /**
     * total is text, so it must be parsed before it can be compared with the number of loaded
     * rows; an empty string means it was not sent.
     */
    private String total; //总条数
    private List<RowsBean> rows;

    public String getResult()
    {
        return result == null ? "" : result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public String getMessage()
    {
        return message == null ? "" : message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getTotal()
    {
        return total == null ? "" : total;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    /**
     * 没有返回rows时给空列表，调用方可以直接addAll
     */
    public List<RowsBean> getRows()
    {
        if (rows == null) {
            // The empty list is not stored, so each call returns a new one and anything added to
            // it is dropped; setRows is the way to keep rows.
            return new ArrayList<>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows)
    {
        this.rows = rows;
    }

    /**
     * 列表中的一条隔离信息
     */
    public static class RowsBean
    {
        /**
         * Key of the record, returned as "" when it is missing.
         */
        private String pkValue; //主键
        private String deptname; //部门名称
        private String type; //隔离类型
        private String name; //疫情名称
        private String staff; //人员姓名
        /**
         * The start and end dates are plain strings as sent; no parsing or order check is done
         * here.
         */
        private String startdate; //开始日期
        private String enddate; //解除日期

        public String getPkValue()
        {
            return pkValue == null ? "" : pkValue;
        }

        public void setPkValue(String pkValue)
        {
            this.pkValue = pkValue;
        }

        public String getDeptname()
        {
            return deptname == null ? "" : deptname;
        }

        public void setDeptname(String deptname)
        {
            this.deptname = deptname;
        }

        public String getType()
        {
            return type == null ? "" : type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getName()
        {
            return name == null ? "" : name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getStaff()
        {
            return staff == null ? "" : staff;
        }

        public void setStaff(String staff)
        {
            this.staff = staff;
        }

        public String getStartdate()
        {
            return startdate == null ? "" : startdate;
        }

        public void setStartdate(String startdate)
        {
            this.startdate = startdate;
        }

        public String getEnddate()
        {
            return enddate == null ? "" : enddate;
        }

        public void setEnddate(String enddate)
        {
            this.enddate = enddate;
        }
    }
}
