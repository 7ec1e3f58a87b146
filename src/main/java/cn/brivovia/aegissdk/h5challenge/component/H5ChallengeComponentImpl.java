/*
 * Connects a host's request to show an H5 verification page with the result that page later
 * reports. popH5Challenge parses the JSON params, registers the host callback under a new numeric
 * id and asks ChallengeHelper to show the page. Results arrive as Messages on handler, which runs
 * on the main looper and passes result messages to handleResult. The shared id-to-callback map
 * holds each entry from registration until its result is handled or the launch fails.
 */
package cn.brivovia.aegissdk.h5challenge.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.aegissdk.h5challenge.inter.IH5ChallengeCallBack;
import cn.brivovia.aegissdk.h5challenge.inter.IH5ChallengeComponent;
import cn.brivovia.aegissdk.util.ChallengeHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * H5挑战组件实现。H5挑战指“验证码H5交互界面”。
 */
public class H5ChallengeComponentImpl implements IH5ChallengeComponent {

	//tag,用于日志标识
    private static final String TAG = "H5ChallengeComp";
    
    //单例
    private static H5ChallengeComponentImpl instance = new H5ChallengeComponentImpl();

    //用于为每一次弹出H5挑战创建唯一的callbackId
    private AtomicLong callbackIdCounter = new AtomicLong(0L);

    //存储回调实例
    private ConcurrentHashMap callbacks = new ConcurrentHashMap();
    
    //用于接收H5挑战界面返回的结果消息
    public final Handler handler = new ResultHandler(this,
            Looper.getMainLooper());

    /**
     * 获取单例
     */
    public static H5ChallengeComponentImpl getInstance() {
        return instance;
    }
    
    /**
     * 私有化默认构造器
     */
    private H5ChallengeComponentImpl() {
    }
    
    /**
     * 根据唯一Id获取回调对象
     */
    private IH5ChallengeCallBack findCallback(String callbackId) {

    	Log.i(TAG,String.format("[getH5NcCallBack]callbackId=[%s]", callbackId));

    	IH5ChallengeCallBack callback = null;
        // A null id returns null without a lookup, since ConcurrentHashMap.get throws on a null
        // key.
        if (callbackId != null) {
            callback = (IH5ChallengeCallBack) callbacks.get(callbackId);
        }
        
        if (callback == null) {
        	Log.w(TAG,"[getH5NcCallBack]callback is null");
        }
        
        return callback;
    }

    /**
     * 处理H5挑战返回的消息，执行宿主回调。
     */
    void handleResult(Message message) {
    	
    	Bundle bundle = message.getData();
    	
    	//获取宿主回调实例
    	String callbackId = bundle.getString("callbackId");
    	IH5ChallengeCallBack callBack = findCallback(callbackId);
    	// The entry is removed before the callback runs, so each id is answered at most once; a
    	// repeated message with the same id finds no callback and is only logged.
    	removeCallback(callbackId);
    	
    	//解析结果
        boolean result = bundle.getBoolean("result");
        // Missing keys fall back to Bundle defaults (false for result, null for strings, 0 for
        // challengeType), so a message carrying only callbackId reaches the host with result
        // false.
        String msg = bundle.getString("msg");
        String challengeData = bundle.getString("challengeData");
        int challengeType = bundle.getInt("challengeType");
        
        try{ 
        	//执行宿主回调
        	if(callBack !=null){

            	callBack.onResult(result, msg, challengeData, challengeType);
            	
            	Log.i(TAG,"[handleH5NcMessage]callback onResult finished!");
            	
            }else{
            	Log.e(TAG,"[handleH5NcMessage]Fail to get callback instance, null reference!");
            }
        }catch(Exception e){
        	Log.e(TAG,"[handleH5NcMessage]Exception!",e);
        }
    }
    
    /**
     * 回调完成后移除回调实例。
     */
    private void removeCallback(String callbackId) {
        if (callbackId != null) {
            callbacks.remove(callbackId);
        }
    }

	@Override
	public boolean popH5Challenge(Context cxt, String params,
			IH5ChallengeCallBack callBack) {
		
		boolean result = false;
		String callbackId = null;
		
		try{
			
			//解析参数
			JSONObject jparam = new JSONObject(params);
			// getString throws when url or challengeSig is absent, and bad JSON throws in the
			// constructor; both end in the catch with result false.
			String url = jparam.getString("url");
			String challengeSig = jparam.getString("challengeSig");
			
			//校验参数
			if (callBack == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(challengeSig)) {
				Log.e(TAG,"[popH5Challenge] invalid param!");
				return false;
			}

			//为回调分配Id进行注册
			callbackId = String.valueOf(callbackIdCounter
					.incrementAndGet());
			// The counter starts at 0, so the first launch gets id "1" and the next "2"; this id
			// is handed to showChallenge and later looked up from the result message.
			callbacks.put(callbackId, callBack);
			
			//弹出H5挑战
			result = ChallengeHelper.showChallenge(cxt, callbackId,
					url, challengeSig);

		}catch(Exception exp){
			Log.e(TAG,"[popH5Challenge]Exception!",exp);
		}
		
		// Undoes the registration if showing returned false or threw; when parsing failed,
		// callbackId is still null and removeCallback does nothing.
		if (!result) {
			removeCallback(callbackId);
		}
		
		
		return result;
	}
    
}
