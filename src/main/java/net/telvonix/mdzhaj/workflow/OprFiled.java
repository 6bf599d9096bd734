/*
 * Field requirement returned with workflow operations: fldid names a field and not_null is "1"
 * when it is required.
 */
package net.telvonix.mdzhaj.workflow;

/**
 * 办结审批操作实体
 */
public class OprFiled {
	// 字段名称
	public String fldid;

	// 是否必须
	public String not_null = "1";

	public static class Builder {

		private String fldid;
		private String not_null = "1";

		public Builder fldid(String fldid){
			this.fldid = fldid;
			return this;
		}

		/**
		 * Maps the flag to its string form: true gives "1", false gives "0".
		 */
		public Builder necessary(boolean flag){
			not_null = flag ? "1" : "0";
			return this;
		}

		public OprFiled build(){
			OprFiled res = new OprFiled();
			res.fldid = fldid;
			res.not_null = not_null;
			return res;
		}
	}

}
