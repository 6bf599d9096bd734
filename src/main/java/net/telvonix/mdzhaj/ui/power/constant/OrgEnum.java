/*
 * Maps each organization number to a short name, a full name, a group type and an icon value, all
 * fixed per constant. Lookups scan values() in declaration order. getOrgEnum and getOrgTypeByNo
 * return the first entry whose number matches, and getOrgByType collects the entries whose type
 * matches by identity. getOrgArrayByType copies that list into an array. Every constant here
 * carries type NONE and icon -1, so filtering by NONE returns all fourteen and any other type
 * returns an empty list.
 */
package net.telvonix.mdzhaj.ui.power.constant;

import java.util.ArrayList;
import java.util.List;

 public enum OrgEnum {

    QTBB_YE("10", "集团本部", "集团本部", OrgTypeEnum.NONE, -1),

    TLFDYX("2024","通辽发电","通辽发电总厂有限责任公司", OrgTypeEnum.NONE, -1),

    TLDEFD("2143","通辽第二发电","通辽第二发电有限责任公司", OrgTypeEnum.NONE, -1),

    FJ_A("71", "鸿骏电力A厂", "鸿骏电力分公司A厂", OrgTypeEnum.NONE, -1),

    FJ_B("72", "鸿骏电力B厂", "鸿骏电力分公司B厂", OrgTypeEnum.NONE, -1),

    FJ_C("73", "鸿骏电力C厂", "鸿骏电力分公司C厂", OrgTypeEnum.NONE, -1),

    FJ("70", "鸿骏电力", "鸿骏电力分公司", OrgTypeEnum.NONE, -1),

    KKFD("3", "坑口发电", "坑口发电公司", OrgTypeEnum.NONE, -1),

    DBFD("2", "大板发电", "大板发电公司", OrgTypeEnum.NONE, -1),

    SFRD("5", "盛发热电", "盛发热电公司", OrgTypeEnum.NONE, -1),

    TLRD("2129","通辽热电","通辽热电公司", OrgTypeEnum.NONE, -1),

    CFXC("2142","赤峰新城","赤峰新城热电", OrgTypeEnum.NONE, -1),

    CFRD("6", "赤峰热电", "赤峰热电厂有限责任公司", OrgTypeEnum.NONE, -1),

    TLFD("2025","通辽发电总厂","通辽发电总厂", OrgTypeEnum.NONE, -1);

	private String no;
	
	private String name;
	
	private String totalname;
	
	private OrgTypeEnum type;//分组类型
	
	private int icon;
	
	OrgEnum(String no,String name,String totalname,OrgTypeEnum type,int icon) {
		this.no = no;
		this.name = name;
		this.totalname=totalname;
		this.type=type;
		this.icon=icon;
	}
	
	public String getNo(){
		return no;
	}
	
	public int getIcon() {
		return icon;
	}
	
	public String getName() {
		return name;
	}
	
	public OrgTypeEnum getType() {
		return type;
	}

	/**
	 * 没有分组类型为NONE
	 */
	public static List<OrgEnum> getOrgByType(OrgTypeEnum type) {
		List<OrgEnum> result = new ArrayList<OrgEnum>();

		for (OrgEnum orgEnum : values()) {
			if (orgEnum.type== type) {
				result.add(orgEnum);
			}
		}

		return result;
	}

	public static OrgEnum[] getOrgArrayByType(OrgTypeEnum type) {
		List<OrgEnum> temp = getOrgByType(type);

		// Sized from the list, so the array holds exactly the matches and is empty when none
		// match.
		OrgEnum[] result = new OrgEnum[temp.size()];

		for (int i = 0; i < temp.size(); i++) {
			result[i] = temp.get(i);
		}

		return result;
	}

	public static OrgEnum getOrgEnum(String no) {
		for (OrgEnum oe : values()) {
			// A null argument never matches, because String.equals(null) is false, so the loop
			// ends and the method returns null instead of throwing.
			if (oe.no.equals(no)) {
				return oe;
			}
		}
		return null;
	}

	public static OrgTypeEnum getOrgTypeByNo(String orgNo){
		List<OrgEnum> orgEnumList=new ArrayList<>();

		for (OrgEnum orgEnum:values()){
			// An unmatched or null number falls through to NONE, which is also the type every
			// entry carries.
			if (orgEnum.getNo().equals(orgNo)){
				return orgEnum.type;
			}
		}
		return OrgTypeEnum.NONE;
	}


}
