/*
 * Holds a parsed card-type list response: a result flag, a message, a total and rows. Each row
 * carries a name, a number and a list of check items. Every getter turns a null string into "" and
 * a null list into a new empty ArrayList, so callers can read fields without null checks. The
 * nested Checks type is also used on its own: the add screen parses a JSON array into Checks
 * objects, lets the list rows edit them through the setters, and serializes them back to JSON for
 * submission.
 */
package net.telvonix.mdzhaj.ui.leadindex.add;

import java.util.ArrayList;
import java.util.List;

public class CheckCardTypeResp
{
    private String result;
    private String msg;
    /**
     * The total arrives as text and is never converted to a number here, so a caller that needs a
     * count must parse it.
     */
    private String total;
    private List<CheckCardTypeRows> rows;

    public String getResult()
    {
        return result == null ? "" : result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public String getMsg()
    {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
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
     * When rows is null a fresh list is returned on each call, so items added to that result are
     * not kept in this object; call setRows to attach a list.
     */
    public List<CheckCardTypeRows> getRows()
    {
        return rows == null ? new ArrayList<CheckCardTypeRows>() : rows;
    }

    public void setRows(List<CheckCardTypeRows> rows)
    {
        this.rows = rows;
    }

    @Override
    public String toString()
    {
        return "CheckCardTypeResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }

    /**
     * One card type: its no and name identify it, and checks lists the items to fill in for that
     * type.
     */
    public static class CheckCardTypeRows
    {
        private String name;
        private String no;
        private List<Checks> checks;

        public String getName()
        {
            return name == null ? "" : name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getNo()
        {
            return no == null ? "" : no;
        }

        public void setNo(String no)
        {
            this.no = no;
        }

        public List<Checks> getChecks()
        {
            return checks == null ? new ArrayList<Checks>() : checks;
        }

        public void setChecks(List<Checks> checks)
        {
            this.checks = checks;
        }

        @Override
        public String toString()
        {
            return "CheckCardTypeRows{" +
                    "name='" + name + '\'' +
                    ", no='" + no + '\'' +
                    ", checks=" + checks +
                    '}';
        }
    }

    /**
     * A single check item. safenum, dangernum and bigdangernum hold counts as strings, while
     * fitname and fitno hold the label and value picked from the option list for whether the item
     * applies.
     */
    public static class Checks
    {
        private String checkno;
        private String content;
        private String safenum;
        private String dangernum;
        private String bigdangernum;
        private String fitname;
        private String fitno;

        public String getCheckno()
        {
            return checkno == null ? "" : checkno;
        }

        public void setCheckno(String checkno)
        {
            this.checkno = checkno;
        }

        public String getContent()
        {
            return content == null ? "" : content;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public String getSafenum()
        {
            return safenum == null ? "" : safenum;
        }

        public void setSafenum(String safenum)
        {
            this.safenum = safenum;
        }

        public String getDangernum()
        {
            return dangernum == null ? "" : dangernum;
        }

        public void setDangernum(String dangernum)
        {
            this.dangernum = dangernum;
        }

        public String getBigdangernum()
        {
            return bigdangernum == null ? "" : bigdangernum;
        }

        public void setBigdangernum(String bigdangernum)
        {
            this.bigdangernum = bigdangernum;
        }

        public String getFitname()
        {
            return fitname == null ? "" : fitname;
        }

        public void setFitname(String fitname)
        {
            this.fitname = fitname;
        }

        public String getFitno()
        {
            return fitno == null ? "" : fitno;
        }

        public void setFitno(String fitno)
        {
            this.fitno = fitno;
        }

        /**
         * Prints raw fields, so unset values show as null here even though the getters would
         * return "".
         */
        @Override
        public String toString()
        {
            return "Checks{" +
                    "checkno='" + checkno + '\'' +
                    ", content='" + content + '\'' +
                    ", safenum='" + safenum + '\'' +
                    ", dangernum='" + dangernum + '\'' +
                    ", bigdangernum='" + bigdangernum + '\'' +
                    ", fitname='" + fitname + '\'' +
                    ", fitno='" + fitno + '\'' +
                    '}';
        }
    }

}
