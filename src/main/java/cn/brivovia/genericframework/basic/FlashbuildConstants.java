/*
 * String keys and a result code for the broadcast that reports a finished flashinstall: the
 * completion action, extras keys for result, error message and module, and the success value.
 */
package cn.brivovia.genericframework.basic;

/**
 * 闪修版相关的消息常量
 */
public interface FlashbuildConstants {

	/** flashinstall 结束的广播 */
	public static final String FLASHBUILD_COMPLETE = "fr_msg_flashbuild_complete";

	/** flashinstall 结束时返回值的 key */
	public static final String KEY_FLASHBUILD_RESULT = "fr_msg_key_flash_build_result";

	public static final String KEY_FLASHBUILD_ERROR_MSG = "fr_msg_key_flash_build_error_msg";

	public static final String KEY_FLASHBUILD_MODULE = "fr_msg_key_flash_build_module";

	/** OK 情况的标识 */
	public static final int RESULT_OK = 0;
}
