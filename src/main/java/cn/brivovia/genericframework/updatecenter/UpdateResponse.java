/*
 * Server reply made of a message, a ResponseState and optional ModuleUpdResponseData.
 * ModuleUpdateManager reads the state code and, on success, the data.
 */
package cn.brivovia.genericframework.updatecenter;

public class UpdateResponse {

	private String message;
	private ResponseState state;
	private ModuleUpdResponseData data;
	
	public String getMessage() {
		return message;
	}

	public void setData(ModuleUpdResponseData data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setState(ResponseState state) {
		this.state = state;
	}

	public ResponseState getState() {
		return state;
	}

	public ModuleUpdResponseData getData() {
		return data;
	}
}
