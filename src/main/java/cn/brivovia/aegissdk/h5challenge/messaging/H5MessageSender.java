/*
 * Routes a Message either to the JS bridge's main handler, for pages opened from H5, or to the
 * component handler, for pages opened natively.
 */
package cn.brivovia.aegissdk.h5challenge.messaging;

import android.os.Message;

import cn.brivovia.aegissdk.h5challenge.component.H5ChallengeComponentImpl;
import cn.brivovia.aegissdk.jsbridge.AegisClientJSBridge;

public class H5MessageSender {
    /**
     * 发送消息到mainHandler
     */
    public static boolean sendToMainHandler(Message message){
        if(message==null){
            return false;
        }

        // Returns the result of Handler.sendMessage, which is false if the target looper is
        // exiting.
        return  AegisClientJSBridge.sMainHandler.sendMessage(message);
    }

    /**
     * 发送消息到组件Handler
     */
    public static boolean sendToComponentHandler(Message message){
        if(message==null){
            return false;
        }

        return    H5ChallengeComponentImpl.getInstance().handler.sendMessage(message);
    }

}
