/*
 * Receives result Messages on the looper it is given (the main looper in H5ChallengeComponentImpl)
 * and forwards only H5C_RESULTMSG_FOR_NATIVE messages to the component's handleResult.
 */
package cn.brivovia.aegissdk.h5challenge.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.brivovia.aegissdk.message.MessageType;

/**
 * 处理结果消息的handler，在UI线程处理消息
 *
 */
class ResultHandler extends Handler {
	
    final H5ChallengeComponentImpl component;

    ResultHandler(H5ChallengeComponentImpl component,
    		Looper looper) {
        super(looper);
        this.component = component;
        
    }

    
    /** 处理结果消息 */
    @Override
    public void handleMessage(Message message) {
    	
    	//获取消息类型
        MessageType h5NcMsgType = MessageType.fromId(message.what);

        //处理结果消息
        switch (h5NcMsgType) {
        case H5C_RESULTMSG_FOR_NATIVE:
            this.component.handleResult(message);
            break;
        // Any other message id is dropped after its numeric what value is logged.
        default:
        	//错误消息
        	Log.e("H5ChallengeComp",String.format("[handleMessage] unexpected message type!msgid=[%s]", message.what));
            break;
        }
        
    }
}
