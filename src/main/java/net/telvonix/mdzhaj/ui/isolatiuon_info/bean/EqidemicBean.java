/*
 * Serializable holder for a result string and a list of EqidemicItem entries, each pairing an
 * epidemic code with its name. getRows returns the stored list as is, including null.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 疫情类型对象
 */

public class EqidemicBean implements Serializable
{
    private String result;
    private List<EqidemicItem> rows;

    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public List<EqidemicItem> getRows()
    {
        return rows;
    }

    public void setRows(List<EqidemicItem> rows)
    {
        this.rows = rows;
    }

    /**
     * EqidemicItem is an inner, non-static class, so each item keeps a hidden reference to an
     * enclosing EqidemicBean instance; because both classes are Serializable, Java serialization
     * of an item writes that reference too.
     */
    public class EqidemicItem implements Serializable {
        private String eqidemicNo;
        private String eqidemicName;

        public String getEqidemicNo()
        {
            return eqidemicNo;
        }

        public void setEqidemicNo(String eqidemicNo)
        {
            this.eqidemicNo = eqidemicNo;
        }

        public String getEqidemicName()
        {
            return eqidemicName;
        }

        public void setEqidemicName(String eqidemicName)
        {
            this.eqidemicName = eqidemicName;
        }
    }
}
