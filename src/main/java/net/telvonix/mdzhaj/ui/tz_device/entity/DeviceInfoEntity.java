/*
 * Holds one record as a flat set of String properties, each with a plain getter and setter and no
 * other logic. Nothing is validated, converted or defaulted, so a field that was never set reads
 * back as null. Fields ending in _DTM are stored as text like the rest, and any parsing is left to
 * the caller. Because no method links one field to another, a caller that changes a value must set
 * every related field itself.
 */
package net.telvonix.mdzhaj.ui.tz_device.entity;

public class DeviceInfoEntity {

	/**
	 * result is kept as free text, not a boolean, and no value is checked here, so the caller
	 * decides what counts as success and may show msg alongside it.
	 */
	private String result;
	private String msg;
	/**
	 * pkValue is a field separate from TZ_ID, and nothing here keeps the two in step: setting one
	 * leaves the other unchanged.
	 */
	private String pkValue;
	/**
	 * The upper-case fields below are stored exactly as given. Pairs such as TZ_TYP and
	 * TZ_TYP_NAM, or SB_STA and SB_STA_NAM, are independent strings, so both must be set to keep
	 * the code and its name consistent.
	 */
	private String TZ_ID;
	private String TZ_TYP;
	private String TZ_TYP_NAM;
	private String ORG_NO;
	private String ORG_NAM;
	private String TZ_NAM;
	private String SCCJ_DSC;
	private String CC_ID;
	private String SB_STA;
	private String SB_STA_NAM;
	private String SBXH_DSC;
	private String JY_STA;
	private String AZDW_DSC;
	private String AZ_DTM;
	private String AZWZ_DSC;
	private String DJ_DTM;
	private String DJ_ID;
	private String DJJG_DSC;
	private String JSCS_DSC;
	private String BZ_TXT;
	private String PLA_NO;
	private String PLA_NAM;
	private String CRW_NO;
	private String CRW_NAM;
	private String FZUSR_ID;
	private String FZUSR_NAM;

	/**
	 * Each getter returns the stored reference as is, with no fallback value, so code that needs
	 * an empty string must handle null itself.
	 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPkValue() {
		return pkValue;
	}

	public void setPkValue(String pkValue) {
		this.pkValue = pkValue;
	}

	/**
	 * Accessor names keep the field's upper-case spelling, as in getTZ_ID, instead of standard
	 * bean capitalisation, so anything that matches properties by name must use the same spelling.
	 */
	public String getTZ_ID() {
		return TZ_ID;
	}

	public void setTZ_ID(String TZ_ID) {
		this.TZ_ID = TZ_ID;
	}

	public String getTZ_TYP() {
		return TZ_TYP;
	}

	public void setTZ_TYP(String TZ_TYP) {
		this.TZ_TYP = TZ_TYP;
	}

	public String getTZ_TYP_NAM() {
		return TZ_TYP_NAM;
	}

	public void setTZ_TYP_NAM(String TZ_TYP_NAM) {
		this.TZ_TYP_NAM = TZ_TYP_NAM;
	}

	public String getORG_NO() {
		return ORG_NO;
	}

	public void setORG_NO(String ORG_NO) {
		this.ORG_NO = ORG_NO;
	}

	public String getORG_NAM() {
		return ORG_NAM;
	}

	public void setORG_NAM(String ORG_NAM) {
		this.ORG_NAM = ORG_NAM;
	}

	public String getTZ_NAM() {
		return TZ_NAM;
	}

	public void setTZ_NAM(String TZ_NAM) {
		this.TZ_NAM = TZ_NAM;
	}

	public String getSCCJ_DSC() {
		return SCCJ_DSC;
	}

	public void setSCCJ_DSC(String SCCJ_DSC) {
		this.SCCJ_DSC = SCCJ_DSC;
	}

	public String getCC_ID() {
		return CC_ID;
	}

	public void setCC_ID(String CC_ID) {
		this.CC_ID = CC_ID;
	}

	public String getSB_STA() {
		return SB_STA;
	}

	public void setSB_STA(String SB_STA) {
		this.SB_STA = SB_STA;
	}

	public String getSB_STA_NAM() {
		return SB_STA_NAM;
	}

	public void setSB_STA_NAM(String SB_STA_NAM) {
		this.SB_STA_NAM = SB_STA_NAM;
	}

	public String getSBXH_DSC() {
		return SBXH_DSC;
	}

	public void setSBXH_DSC(String SBXH_DSC) {
		this.SBXH_DSC = SBXH_DSC;
	}

	public String getJY_STA() {
		return JY_STA;
	}

	public void setJY_STA(String JY_STA) {
		this.JY_STA = JY_STA;
	}

	public String getAZDW_DSC() {
		return AZDW_DSC;
	}

	public void setAZDW_DSC(String AZDW_DSC) {
		this.AZDW_DSC = AZDW_DSC;
	}

	public String getAZ_DTM() {
		return AZ_DTM;
	}

	public void setAZ_DTM(String AZ_DTM) {
		this.AZ_DTM = AZ_DTM;
	}

	public String getAZWZ_DSC() {
		return AZWZ_DSC;
	}

	public void setAZWZ_DSC(String AZWZ_DSC) {
		this.AZWZ_DSC = AZWZ_DSC;
	}

	public String getDJ_DTM() {
		return DJ_DTM;
	}

	public void setDJ_DTM(String DJ_DTM) {
		this.DJ_DTM = DJ_DTM;
	}

	public String getDJ_ID() {
		return DJ_ID;
	}

	public void setDJ_ID(String DJ_ID) {
		this.DJ_ID = DJ_ID;
	}

	public String getDJJG_DSC() {
		return DJJG_DSC;
	}

	public void setDJJG_DSC(String DJJG_DSC) {
		this.DJJG_DSC = DJJG_DSC;
	}

	public String getJSCS_DSC() {
		return JSCS_DSC;
	}

	public void setJSCS_DSC(String JSCS_DSC) {
		this.JSCS_DSC = JSCS_DSC;
	}

	public String getBZ_TXT() {
		return BZ_TXT;
	}

	public void setBZ_TXT(String BZ_TXT) {
		this.BZ_TXT = BZ_TXT;
	}

	public String getPLA_NO() {
		return PLA_NO;
	}

	public void setPLA_NO(String PLA_NO) {
		this.PLA_NO = PLA_NO;
	}

	public String getPLA_NAM() {
		return PLA_NAM;
	}

	public void setPLA_NAM(String PLA_NAM) {
		this.PLA_NAM = PLA_NAM;
	}

	public String getCRW_NO() {
		return CRW_NO;
	}

	public void setCRW_NO(String CRW_NO) {
		this.CRW_NO = CRW_NO;
	}

	public String getCRW_NAM() {
		return CRW_NAM;
	}

	public void setCRW_NAM(String CRW_NAM) {
		this.CRW_NAM = CRW_NAM;
	}

	public String getFZUSR_ID() {
		return FZUSR_ID;
	}

	public void setFZUSR_ID(String FZUSR_ID) {
		this.FZUSR_ID = FZUSR_ID;
	}

	public String getFZUSR_NAM() {
		return FZUSR_NAM;
	}

	/**
	 * Like every setter here, it overwrites without comparison, so passing null clears the value.
	 */
	public void setFZUSR_NAM(String FZUSR_NAM) {
		this.FZUSR_NAM = FZUSR_NAM;
	}
}
