/*
 * Status of a server reply. ModuleUpdateManager treats only code 2000000 as success.
 */
package cn.brivovia.genericframework.updatecenter;

public class ResponseState {
	
	private long code;
	
	private String desc;
	
	public long getCode() {
		return code;
	}
	public void setCode(long code) {
		this.code = code;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

}
