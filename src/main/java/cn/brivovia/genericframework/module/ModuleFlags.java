package cn.brivovia.genericframework.module;

/**
 * Module各种状态位的定义
 */
public interface ModuleFlags {

	/**
	 * 0x0001：Module已安装
	 */
	static final int STATE_INSTALLED = 0x0001;

	/**
	 * 0x0002：Module已flash build
	 */
	static final int STATE_FLASHED = 0x0002;

}
