package cn.brivovia.genericframework.basic;

/**
 * 异常事件处理
 */
public interface ExceptionListener {
	/**
	 * 处理异常事件
	 * @param e
	 */
	public void onException(Exception e);
}
