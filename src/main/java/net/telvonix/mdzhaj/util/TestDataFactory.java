/*
 * Builds fixed sample beans shaped like the list and detail responses for the demand, check and
 * material screens. Each list getter fills the envelope fields result, message and total, then
 * attaches rows from a companion builder. Row builders loop a fixed number of times and append the
 * loop index to some fields to vary the rows. Every call returns newly built objects, so callers
 * may change them freely.
 */
package net.telvonix.mdzhaj.util;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.check.bean.CheckFormBean;
import net.telvonix.mdzhaj.ui.check.bean.CheckInfoBean;
import net.telvonix.mdzhaj.ui.check.bean.CheckListBean;
import net.telvonix.mdzhaj.ui.demand.bean.DemandInfoBean;
import net.telvonix.mdzhaj.ui.demand.bean.DemandListBean;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialFormBean;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;
import net.telvonix.mdzhaj.ui.material.material_search.MaterialDemandListBean;
import net.telvonix.mdzhaj.ui.material.material_search.MaterialInfoBean;

public class TestDataFactory {

    /**
     * Envelope around 13 rows that all share flow state "07" and status "2".
     */
    public static DemandListBean getTestDemand() {
        DemandListBean list = new DemandListBean();
        list.setResult("success");
        list.setMessage("系统出错");
        list.setTotal("5");
        list.setRows(getTestDemandList());
        return list;
    }

    /**
     * Same envelope, but its rows come from getTestDemandList1, which use another flow state.
     */
    public static DemandListBean getTestDemand1() {
        DemandListBean list = new DemandListBean();
        list.setResult("success");
        list.setMessage("系统出错");
        list.setTotal("5");
        list.setRows(getTestDemandList1());
        return list;
    }


    /**
     * The "1" + i ids are string joins, not sums: i = 0 gives "10", i = 12 gives "112", so every
     * row id in the list is distinct.
     */
    public static List<DemandListBean.RowsBean> getTestDemandList() {
        List<DemandListBean.RowsBean> list = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            DemandListBean.RowsBean rowsBean = new DemandListBean.RowsBean();
            rowsBean.setDemandno("1" + i);
            rowsBean.setDemandid("XQJH20180514" + i);
            rowsBean.setDemandtime("2018-05-14");
            // Flow code and its display name are set as a pair, and status is set separately;
            // screens that branch on them see the same values on every row.
            rowsBean.setFlowsta("07");
            rowsBean.setFlowstanam("已完成");
            rowsBean.setUsernam("张伟" + i);
            rowsBean.setDemandtypnam("劳保物资" + i);
            rowsBean.setDemanddesc("达大厦打算打算打算打算打算打算打算打算打算的啊实打实" + i);
            rowsBean.setTodono("1110" + i);
            rowsBean.setStatus("2");
            list.add(rowsBean);
        }
        return list;
    }

    /**
     * Matches getTestDemandList row for row, except flow state "00", its name, and status "0".
     */
    public static List<DemandListBean.RowsBean> getTestDemandList1() {
        List<DemandListBean.RowsBean> list = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            DemandListBean.RowsBean rowsBean = new DemandListBean.RowsBean();
            rowsBean.setDemandno("1" + i);
            rowsBean.setDemandid("XQJH20180514" + i);
            rowsBean.setDemandtime("2018-05-14");
            rowsBean.setFlowsta("00");
            rowsBean.setFlowstanam("编辑中");
            rowsBean.setUsernam("张伟" + i);
            rowsBean.setDemandtypnam("劳保物资" + i);
            rowsBean.setDemanddesc("达大厦打算打算打算打算打算打算打算打算打算的啊实打实" + i);
            rowsBean.setTodono("1110" + i);
            rowsBean.setStatus("0");
            list.add(rowsBean);
        }
        return list;
    }

    /**
     * A detail bean whose fields are public and set directly; each code ending in no has its
     * display text in the matching nam field.
     */
    public static DemandInfoBean getTestDemandInfo() {
        DemandInfoBean list = new DemandInfoBean();
        list.demandno = "10";
        list.demandid = "XQJJ20180516005";
        list.userid = "ZHANGWEI";
        list.usernam = "张伟";
        list.demanddeptno = "2";
        list.demanddeptnam = "输煤专业";
        list.purchaseorgno = "3";
        list.purchaseorgnam = "坑口采购组织";
        list.demandtypno = "4";
        list.demandtypnam = "设备";
        list.plantypno = "5";
        list.plantypnam = "零星采购";
        list.projectno = "6";
        list.projectnam = "2018年办公用品费";
        list.expendtypno = "7";
        list.expendtypnnam = "办公费";
        list.majorno = "8";
        list.majornam = "其他";
        list.demanddate = "2018-05-16";
        // Money amounts are decimal strings, not numbers, so consumers parse them.
        list.budget = "405894.24";
        list.checkmoney = "2625.00";
        list.applymoney = "2625.00";
        list.demanddesc = "输煤专业部办公用品采购";
        list.rows = getTestDemandInfoList();
        return list;
    }

    /**
     * Six rows where only demandchildno, goodsno and unitno change with the index; goodsid and
     * goodsnam are the same on every row.
     */
    public static List<MaterialFormBean> getTestDemandInfoList() {
        List<MaterialFormBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MaterialFormBean rowsBean = new MaterialFormBean();
            rowsBean.demandchildno = "1" + i;
            rowsBean.status = "2";
            rowsBean.goodsno = "1" + i;
            rowsBean.goodsid = "WZBM2018051470545";
            rowsBean.goodsnam = "闸阀Z41";
            rowsBean.goodsspec = "300*100";
            rowsBean.unitprice = "5";
            rowsBean.unitno = "1"+i;
            rowsBean.unitnam = "只";
            rowsBean.stock = "100";
            rowsBean.demand = "90";
            rowsBean.checknum = "90";
            list.add(rowsBean);
        }
        return list;
    }

    /**
     * Check list envelope built the same way as the demand ones.
     */
    public static CheckListBean getTestCheckList() {
        CheckListBean list = new CheckListBean();
        list.setResult("success");
        list.setMessage("系统出错");
        list.setTotal("5");
        list.setRows(getTestCheckList1());
        return list;
    }

    /**
     * 13 check rows, all status "0" and the same warehouse name; checkno runs "10" to "112".
     */
    public static List<CheckListBean.RowsBean> getTestCheckList1() {
        List<CheckListBean.RowsBean> list = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            CheckListBean.RowsBean rowsBean = new CheckListBean.RowsBean();
            rowsBean.setCheckno("1" + i);
            rowsBean.setCheckid("XQJH20180514" + i);
            rowsBean.setCheckdate("2018-05-14");
            rowsBean.setStatus("0");
            rowsBean.setHousename("成品仓");
            rowsBean.setUsername("张伟" + i);
            list.add(rowsBean);
        }
        return list;
    }

    /**
     * Check detail header; its rows come from getTestCheckInfo1.
     */
    public static CheckInfoBean getTestCheckInfo() {
        CheckInfoBean list = new CheckInfoBean();
        list.checkid = "PDD20180516005";
        list.checkno = "11";
        list.houseno = "3";
        list.housenam = "成品仓";
        list.checkdate = "2018-05-16";
        list.rows = getTestCheckInfo1();
        return list;
    }

    public static List<CheckFormBean> getTestCheckInfo1() {
        List<CheckFormBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            CheckFormBean rowsBean = new CheckFormBean();
            rowsBean.checkchildno = "1" + i;
            rowsBean.goodsno = "1" + i;
            rowsBean.goodsid = "WZBM2018051470545";
            rowsBean.goodsnam = "闸阀Z41";
            rowsBean.stock = "100";
            // Price carries a currency character after the digits, so it is display text and will
            // not parse as a number as is.
            rowsBean.price = "10元";
            rowsBean.storagetime = "2018-06-08 12:25";
            list.add(rowsBean);
        }
        return list;
    }

    /**
     * One material item with fixed values, for screens that show a single item.
     */
    public static MaterialItemBean getTestMaterialItem() {
        MaterialItemBean list = new MaterialItemBean();
        list.goodsno = "10";
        list.goodsid = "021601007000885";
        list.goodsnam = "打印机 HP PAGEWIDE";
        list.goodsspec = "HP PAGEWIDE MFP";
        list.unitno = "12";
        list.unitnam = "台";
        list.stock = "200";
        return list;
    }

    /**
     * Envelope for the material demand list, same pattern as the other list getters.
     */
    public static MaterialDemandListBean getTestMaterialDemandList() {
        MaterialDemandListBean list = new MaterialDemandListBean();
        list.setResult("success");
        list.setMessage("系统出错");
        list.setTotal("5");
        list.setRows(getTestMaterialDemand1());
        return list;
    }

    /**
     * 13 rows, each with the same demand quantity "200"; department and user names get the index
     * appended.
     */
    public static List<MaterialDemandListBean.RowsBean> getTestMaterialDemand1() {
        List<MaterialDemandListBean.RowsBean> list = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            MaterialDemandListBean.RowsBean rowsBean = new MaterialDemandListBean.RowsBean();
            rowsBean.setDemandno("1" + i);
            rowsBean.setDemandid("XQJH20180514" + i);
            rowsBean.setDemanddeptnam("化工部" + i);
            rowsBean.setDemand("200");
            rowsBean.setUsernam("张伟" + i);
            list.add(rowsBean);
        }
        return list;
    }

    /**
     * Material detail built through setters, unlike the directly assigned demand and check detail
     * beans.
     */
    public static MaterialInfoBean getTestMaterialInfo() {
        MaterialInfoBean list = new MaterialInfoBean();
        list.setGoodsnam("打印机 HP PAGEWIDE");
        list.setGoodsid("021601007000885");
        list.setGoodsno("10");
        list.setGoodsspec("HP PAGEWIDE MFP");
        list.setUnitnam("台");
        list.setUnitno("12");
        list.setRows(getTestMaterialInfo1());
        return list;
    }

    /**
     * Six stock rows, one per warehouse name "…0" to "…5", all in the same location name with
     * stock "20".
     */
    public static List<MaterialInfoBean.RowsBean> getTestMaterialInfo1() {
        List<MaterialInfoBean.RowsBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MaterialInfoBean.RowsBean rowsBean = new MaterialInfoBean.RowsBean();
            rowsBean.setHousename("成品仓" + i);
            rowsBean.setHouseno("1" + i);
            rowsBean.setLocation("虚拟库位");
            rowsBean.setLocationno("1" + i);
            rowsBean.setStock("20");
            rowsBean.setPrice("5元");
            rowsBean.setStoragetime("2018-06-07 12:58");
            list.add(rowsBean);
        }
        return list;
    }

    /**
     * Unlike getTestDemandInfoList, goodsid, goodsnam and goodsspec also get the index suffix, so
     * each item differs across all of those fields.
     */
    public static List<MaterialItemBean> getTestMaterialItemBeanList() {

        List<MaterialItemBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MaterialItemBean rowsBean = new MaterialItemBean();
            rowsBean.goodsno = "1" + i;
            rowsBean.goodsid = "WZBM2018051470545" + i;
            rowsBean.goodsnam = "闸阀Z41" + i;
            rowsBean.goodsspec = "300*100" + i;
            rowsBean.unitno = "1"+i;
            rowsBean.unitnam = "只";
            rowsBean.stock = "100";
            list.add(rowsBean);
        }
        return list;
    }
}
