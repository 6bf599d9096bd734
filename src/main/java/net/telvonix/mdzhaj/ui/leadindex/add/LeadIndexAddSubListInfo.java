/*
 * Serializable bean for a card-type entry with a name, a number and its check items, mirroring a
 * row of CheckCardTypeResp but without a checkno on each item. Fields are public and also
 * reachable through getters that return "" for null strings and a new empty list for null checks.
 */
package net.telvonix.mdzhaj.ui.leadindex.add;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 预警卡新建的二级list
 */
public class LeadIndexAddSubListInfo implements Serializable
{
    public String name;
    public String no;

    /**
     * May be null; read it through getChecks to get an empty list instead.
     */
    public List<Checks> checks;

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
        // A list created for a null field is not stored, so adding to it leaves checks null; use
        // setChecks to attach items.
        return checks == null ? new ArrayList<Checks>() : checks;
    }

    public void setChecks(List<Checks> checks)
    {
        this.checks = checks;
    }

    @Override
    public String toString()
    {
        return "LeadIndexAddSubListInfo{" +
                "name='" + name + '\'' +
                ", no='" + no + '\'' +
                ", checks=" + checks +
                '}';
    }

    /**
     * Holds the same editable values as CheckCardTypeResp.Checks: content, the three counts as
     * strings, and the chosen applicability label and value.
     */
    public static class Checks
    {
        public String  content;
        public String  safenum;
        public String  dangernum;
        public String  bigdangernum;
        public String  fitname;
        public String  fitno;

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
         * Shows raw field values, so unset ones print as null, unlike the getters.
         */
        @Override
        public String toString()
        {
            return "Checks{" +
                    "content='" + content + '\'' +
                    ", safenum='" + safenum + '\'' +
                    ", dangernum='" + dangernum + '\'' +
                    ", bigdangernum='" + bigdangernum + '\'' +
                    ", fitname='" + fitname + '\'' +
                    ", fitno='" + fitno + '\'' +
                    '}';
        }
    }
}
