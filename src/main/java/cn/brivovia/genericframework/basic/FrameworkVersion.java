package cn.brivovia.genericframework.basic;

/**
 * Framework version
 */
public class FrameworkVersion {

	/**
	 * version of the framework
	 */
	public static final String FRAMEWORK_VERSION = "2.1.0";
}
