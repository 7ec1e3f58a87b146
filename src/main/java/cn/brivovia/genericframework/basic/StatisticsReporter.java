/*
 * Forwards event reports and flushes to a settable IEventReporter, and holds the shared timeout
 * plus the string constants used as stat tags, keys and values. NotificationCenter compares
 * delivery time against TIMEOUT_MS and builds its stat maps from StatKeys. With no delegate,
 * reportEvent and flush do nothing, so events reported before setDelegate are discarded rather
 * than held.
 */
package cn.brivovia.genericframework.basic;

import java.util.HashMap;

public class StatisticsReporter implements IEventReporter {

    /**
     * Milliseconds, compared with a strict greater-than in NotificationCenter.deliver: a 2000 ms
     * callback is not flagged, while a 2001 ms one is.
     */
    public static final long TIMEOUT_MS = 2000;

    /**
     * Null until setDelegate; each call reads whatever delegate is set at that moment.
     */
    private IEventReporter delegate;

    public void setDelegate(IEventReporter delegate) {
        this.delegate = delegate;
    }

    public IEventReporter getDelegate() {
        return delegate;
    }

    /**
     * Any exception thrown by the delegate reaches the caller unchanged.
     */
    @Override
    public void reportEvent(String tag, HashMap<String, String> resultMap) {
        if(delegate != null) delegate.reportEvent(tag, resultMap);
    }

    @Override
    public void flush() {
        if(delegate != null) {
            delegate.flush();
        }
    }

    /**
     * Interface fields are implicitly public static final, which is why NotificationCenter can
     * static-import them. Reports carry the string values, not the names, so renaming a constant
     * leaves reports unchanged while editing its value changes what is emitted.
     */
    public interface StatKeys {
        //加载模块统计
        String MODULE_APK_NO_AVAILABLE = "key_module_apk_no_available";
        String MODULE_APK_DELETE_FAIL = "key_module_apk_delete_fail";
        String EXTRACT_MODULE_APK_FAIL = "key_extract_module_apk_fail";
        String EXTRACT_MODULE_APK_RETRY_SUCCESS = "key_extract_module_apk_retry_success";
        String EXTRACT_FILE_FAIL = "key_extract_file_fail";
        String LOAD_MODULE_FAIL = "key_load_module_fail";
        /**
         * This value lacks the key_ prefix that most earlier values carry, as do many later ones
         * such as failed_load and lib_apk_miss, so filtering reports by that prefix does not catch
         * them.
         */
        String GET_FRAMEWORK_APK_PATH_FAIL = "get_framework_apk_path_fail";

        String LOAD_MODULE_RETRY_SUCCESS = "key_load_module_retry_success";
        String FULL_DISK_ERROR ="key_full_disk_error";
        String MDL_VERSION_FIRST = "key_mdl_version_first";

        String UNKNOWN_ERROR = "key_unknow_error";
        String LOAD_MODE_BY= "key_load_mode_by";
        String LM_BY_SYS_MSG = "value_lm_by_sys_msg";
        String MODULE_STATE = "key_module_state";
        String FAILED_LOAD = "failed_load";
        String NOT_LOAD = "not_load";
        String LOADING = "loading";
        String LOADED = "loaded";

        String MODULE_LOAD_FINISH = "key_module_load_finish";

        String LIB_APK_MISS = "lib_apk_miss";
        String LIB_APK_NO_AVAILABLE = "lib_apk_no_available";
        String UNZIP_APK_FROM_LIB_FAIL = "unzip_apk_from_lib_fail";
        String MODULE_APK_MISS = "module_apk_miss";
        String HARDWARE = "hardware";
        String LINEAR_ALLOC = "key_linear_alloc";
        String LINEAR_ALLOC_VALUE = "value_linear_alloc";

        /**
         * NotificationCenter passes this tag with a slow-delivery map whose JANK_TYPE is NTF_JANK,
         * while its failure reports use EXCEPTION_TAG.
         */
        String PERF_TAG = "ctPerf";

        String BF_LA_LEN = "bf_la_len";
        String AF_LA_LEN = "af_la_len";
        String BF_LA_US_LEN = "bf_la_us_len";
        String AF_LA_US_LEN = "af_la_us_len";
        String IS_DVM = "is_dvm";
        String LA_TIME = "la_time";
        String LA_RESULT = "la_result";
        String LA_ERR = "la_err";

        //framgent
        String ACT_HAS_DESTROY_PUSH_FRAGMENT = "act_has_destroy_push_fragment";
        String FRAGMENT_NAME = "fragment_name";
        String FRAGMENT_SECTION_NAME = "fragment_section_name";

        /**
         * 记录本次加载DEX的方式
         */
        String LOAD_DEX_TYPE = "load_dex_type";
        String LOAD_DEX_CYCLONE = "load_dex_cyclone";
        String LOAD_DEX_NORMAL = "load_dex_normal";


        /**
         * 记录本次加载模块使用的目录
         */
        String LOAD_MODULE_DIR_TYPE = "load_module_dir_type";

        String OPEN_HOOK_FAIL = "open_hook_fail";
        String OPEN_HOOK = "open_hook";

        String INS_DEX_W_HOOK = "ins_dex_w_hook";

        /**
         * Fragment容器操作TAG
         */
        String FRAGMENT_STACK_TOP_FIRST = "fragment_stack_top_first_fragment";

        String FRAGMENT_STACK_TOP_SECOND = "fragment_stack_top_second_fragment";

        String FRAGMENT_STACK_OPERATION_TYPE = "fragment_stack_operation_type";

        String FRAGMENT_STACK_PUSH_OPERATION = "fragment_stack_push_operation";

        String FRAGMENT_STACK_POP_OPERATION = "fragment_stack_pop_operation";


        /**
         * Fragment容器操作TAG
         */
        String FRAGMENT_TAG = "ctFragmentPath";

        /**
         * 异常TAG
         */
        String EXCEPTION_TAG = "ctException";

        /**
         * 超时情况 key_jank_type
         */
        String JANK_TYPE = "key_jank_type";

        /**
         * 超时时长 key_jank_interval
         */
        String JANK_INTERVAL = "key_jank_interval";

        /**
         * 消息队列超时
         */
        String MSG_JANK = "key_msg_jank";

        /**
         * msg消息类型
         */
        String MSG_EXCEPTION = "key_msg_exception";

        /**
         * defmsg消息类型
         */
        String MSG_DEF_EXCEPTION = "key_msg_def_exception";

        /**
         * msgid
         */
        String MSG_ID = "key_msg_id";

        /**
         * msgName
         */
        String MSG_NAME = "key_msg_name";

        /**
         * msgThreadMode
         */
        String MSG_THREAD_MODE = "key_msg_thread_mode";

        /**
         * msgClass
         */
        String MSG_CLASS = "key_msg_class";


        /**
         * 异常具体堆栈
         */
        String EXP_DETAIL = "key_exp_detail";


        /**
         * 广播超时
         */
        String NTF_JANK = "key_ntf_jank";

        /**
         * 广播异常
         */
        String NTF_EXCEPTION = "key_ntf_exception";

        /**
         * def广播异常
         */
        String NTF_DEF_EXCEPTION = "key_ntf_def_exception";

        /**
         * NTFID
         */
        String NTF_ID = "key_ntf_id";

        /**
         * NTFName
         */
        String NTF_NAME = "key_ntf_name";

        /**
         * NTFThreadMode
         */
        String NTF_THREAD_MODE = "key_ntf_thread_mode";

        /**
         * NTFClass
         */
        String NTF_CLASS = "key_ntf_class";

        //##### 模块相关
        /**
         * DEX超时
         */
        String MDL_DEX_JANK = "key_mdl_dex_jank";

        /**
         * RES超时
         */
        String MDL_RES_JANK = "key_mdl_res_jank";

        /**
         * MDL ID
         */
        String MDL_ID = "key_mdl_id";

        /**
         * LOADTYPE
         */
        String LOAD_MODULE_TYPE = "key_load_module_type";

        /**
         * 准备文件夹失败
         */
        String PREPARE_FOLDER_FAIL = "key_prepare_folder_fail";


        /**
         * 准备文件夹后重试成功
         */
        String PREPARE_FOLDER_RETRY_SUCCESS = "key_prepare_folder_retry_success";
    }
}
