/*
 * Builds and runs the full-screen dialog that hosts an H5 challenge page. openDialog creates the
 * Dialog and calls getDialogView, which reads the launch Bundle, applies the theme, and stacks a
 * title bar (close icon and tip text) above a ChallengeWebView loading the page URL with
 * challengeSig appended. Closing by icon or back key goes through closeNoCaptcha, which sends a
 * close message to the handler matching how the dialog was opened, notifies ChallengeHelper and
 * calls dismiss. The THEME_* values are static, so each style computation is shared by all
 * instances and persists between dialogs.
 */
package cn.brivovia.aegissdk.h5challenge.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.aegissdk.AegisClientSDKManager;
import cn.brivovia.aegissdk.ImageIds;
import cn.brivovia.aegissdk.LayoutIds;
import cn.brivovia.aegissdk.config.SDKStyleConfig;
import cn.brivovia.aegissdk.h5challenge.messaging.H5MessageSender;
import cn.brivovia.aegissdk.jsbridge.JSBridgeChromeClient;
import cn.brivovia.aegissdk.message.MessageType;
import cn.brivovia.aegissdk.util.ChallengeHelper;
import cn.brivovia.aegissdk.util.DisplayInfo;
import cn.brivovia.aegissdk.util.MessageUtils;
import cn.brivovia.aegissdk.util.VersionUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Dialog显示类
 */
public class ChallengeView {

	private static final String TAG = "ChallengeView";

	
	/** 关闭交互弹窗事件 */
	private static final String TRIGGER_CLOSE_EVENT ="javascript:var ev={type:'close'};try{ev=new Event('close');}catch(e){ev=document.createEvent('Event');ev.initEvent('close');};window.dispatchEvent(ev);";
	//优先通过new Event()创建close事件，不支持时改用document.createEvent创建
	
    public static int THEME_STYLE = 13;

    private static Context stContext = null;
    /** 交互弹窗宿主 */
    private Dialog dialog = null; 
    
    private ChallengeWebView webview = null;

    private LinearLayout mFrameworkLayout = null;
    
    private RelativeLayout mTitleLayout = null;

    private static int THEME_FONT_COLOR = Color.WHITE;

    private static int THEME_BANNER_COLOR = Color.WHITE;

    /**
     * The -1 sizes hold until initStyle runs, which sets them only when THEME_STYLE is 11, 12 or
     * 13; otherwise they keep earlier values unless host config gives a positive one.
     */
    private static int THEME_BANNER_HEIGHT = -1;

    private static int THEME_BACKBTN_SIZE = -1;
    
    private static String THEME_TIP_TEXT = "";

    private static int THEME_BTN_MARGIN = -1;

    private static int THEME_TITLE_TEXT_SIZE = -1;
    
    /**
     * Starts as the default icon; preset 12 or STYLE_DARK_ICON switches it to the dark icon.
     */
    private static int THEME_BACK_ICON = ImageIds.iconId;
    
    /** 交互弹窗打开时传递的参数:H5界面url，挑战秘钥 */
    private String mUrl;
    
    /** 交互弹窗打开时传递的参数:回调id */
    private String mCallbackId;
    
    /** 交互弹窗打开时传递的参数:弹窗id */
    private Long mWebviewId = 0L;
    
    /** 交互弹窗打开时传递的参数:标识弹窗开启方式（H5 or  Native） */
    private Integer mType = -1;
    
    /**
     * 调试开关
     */
    private boolean isDebug = false;

    /**
     * 获取交互弹窗的Dialog
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 获取交互弹窗Dialog上的webview
     */
    public ChallengeWebView getWebview() {
        return webview;
    }

    /**
     * 获取 弹窗浏览器id
     */
    public Long getWebviewId() {
        return mWebviewId;
    }

    /**
     * 获取回调Id
     */
    public String getCallbackId() {
        return mCallbackId;
    }

    /**
     * 获取弹窗开启方式
     */
    public Integer getType() {
        return mType;
    }

    
    public ChallengeView() {
    	
    }

    
    private View getDialogView(Context cxt, Dialog dialog, Bundle bundle) {
        
    	// Order matters: screen info and the Bundle come first so dpToPx works and mCallbackId and
    	// mUrl are set, then the theme, since every view below reads THEME_* values.
    	mFrameworkLayout = new LinearLayout(cxt);
        mFrameworkLayout.setOrientation(LinearLayout.VERTICAL);
        mFrameworkLayout.setBackgroundColor(Color.WHITE);

        DisplayInfo.init(cxt);//初始化屏幕信息
        processBundleData(bundle);

        //初始化样式信息
        initStyle();
        
        //初始化标题
        mTitleLayout = new RelativeLayout(cxt);
        mTitleLayout.setBackgroundColor(THEME_BANNER_COLOR);
        RelativeLayout.LayoutParams titleLayOutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The WRAP_CONTENT height above is replaced by the banner height, 56 dp in every preset
        // unless a positive STYLE_BANNER_HEIGHT overrides it.
        titleLayOutParams.height = DisplayInfo
                .dpToPx(THEME_BANNER_HEIGHT);

        mTitleLayout.setLayoutParams(titleLayOutParams);

        //关闭按钮
        ImageView delImg = new ImageView(cxt);
        delImg.setImageResource(THEME_BACK_ICON);
        delImg.setOnClickListener(new CloseClickListener(this));

        int closeButtonSize = DisplayInfo
                .dpToPx(THEME_BACKBTN_SIZE);
        RelativeLayout.LayoutParams delImgParam = new RelativeLayout.LayoutParams(
                closeButtonSize, closeButtonSize);
        int margin = DisplayInfo
                .dpToPx(THEME_BTN_MARGIN);
        delImgParam.setMargins(margin, margin, margin, margin);
        delImgParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        delImgParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mTitleLayout.addView(delImg, delImgParam);
        
        //标题
        RelativeLayout.LayoutParams tipTextParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView tipText = new TextView(cxt);
        tipText.setText(THEME_TIP_TEXT);
        tipText.setTextColor(THEME_FONT_COLOR);
        tipText.setTextSize(THEME_TITLE_TEXT_SIZE);
        // The left margin equals the icon width plus one margin, which is exactly where the icon
        // ends (left margin plus width); with the presets, 42 dp and 0 margin, the text starts 42
        // dp in.
        tipTextParam.setMargins(closeButtonSize + margin, 0, 0, 0);
        tipTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mTitleLayout.addView(tipText, tipTextParam);

        //弹窗容器
        webview = new ChallengeWebView(cxt);
        // mCallbackId was set by processBundleData above; with a null Bundle it is still null
        // here.
        webview.setCallBackId(mCallbackId);
        initWebViewSettings(webview);//初始化Webview设置
        webview.loadUrl(mUrl);//加载H5页面

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mFrameworkLayout.addView(mTitleLayout);
        // Added after the title bar in the vertical layout, so the WebView fills the space below
        // it.
        mFrameworkLayout.addView(webview, webViewParams);

        
        DisplayInfo.init(null);
        
        return mFrameworkLayout;
    }

    /**
     * 初始化样式信息
     */
    private static void initStyle() {
        // Presets first, host overrides second; the three presets share a 56 dp banner, 42 dp
        // icon, 0 margin and text size 18, differing in colors and, for 12, the icon.
        if (THEME_STYLE == 13) {
        	
            THEME_FONT_COLOR = Color.WHITE;
            THEME_BANNER_COLOR = SDKStyleConfig.JY_BANNER_COLOR;
            THEME_BANNER_HEIGHT = 56; // DP
            THEME_BACKBTN_SIZE = 42;
            THEME_TIP_TEXT = "请按提示完成操作";
            THEME_BTN_MARGIN = 0;
            THEME_TITLE_TEXT_SIZE = 18;

        } else if (THEME_STYLE == 12) { // 白天
        	
            THEME_FONT_COLOR = Color.BLACK;
            THEME_BANNER_COLOR = SDKStyleConfig.LIGHT_BANNER_COLOR;
            THEME_BANNER_HEIGHT = 56; // DP
            THEME_BACKBTN_SIZE = 42;
            THEME_TIP_TEXT = "请按提示完成操作";
            THEME_BTN_MARGIN = 0;
            THEME_TITLE_TEXT_SIZE = 18;
            THEME_BACK_ICON = ImageIds.iconDarkId;

        } else if (THEME_STYLE == 11) { // 夜间模式
        	
            THEME_FONT_COLOR = Color.WHITE;
            THEME_BANNER_COLOR = Color.BLACK;
            THEME_BANNER_HEIGHT = 56; // DP
            THEME_BACKBTN_SIZE = 42;
            THEME_TIP_TEXT = "请按提示完成操作";
            THEME_BTN_MARGIN = 0;
            THEME_TITLE_TEXT_SIZE = 18;

        }
       
        try{
        	//使用宿主配置覆盖默认样式
	        if(SDKStyleConfig.STYLE_FONT_COLOR != 0){
	        	THEME_FONT_COLOR = SDKStyleConfig.STYLE_FONT_COLOR;
	        }
	        if(SDKStyleConfig.STYLE_BANNER_COLOR != 0){  
	        	THEME_BANNER_COLOR = SDKStyleConfig.STYLE_BANNER_COLOR;  
	        }
	        if(SDKStyleConfig.STYLE_BANNER_HEIGHT > 0){
	        	THEME_BANNER_HEIGHT = SDKStyleConfig.STYLE_BANNER_HEIGHT;
	        }
	        if(SDKStyleConfig.STYLE_BACKBTN_SIZE > 0){  
	        	THEME_BACKBTN_SIZE = SDKStyleConfig.STYLE_BACKBTN_SIZE;
	        }
	        if(!TextUtils.isEmpty(SDKStyleConfig.STYLE_TIP_TEXT)){    
	        	THEME_TIP_TEXT = SDKStyleConfig.STYLE_TIP_TEXT; 
	        }
	        if(SDKStyleConfig.STYLE_BTN_MARGIN > 0){
	        	THEME_BTN_MARGIN = SDKStyleConfig.STYLE_BTN_MARGIN;
	        }  
	        if(SDKStyleConfig.STYLE_TITLE_TEXT_SIZE > 0){  
	        	THEME_TITLE_TEXT_SIZE = SDKStyleConfig.STYLE_TITLE_TEXT_SIZE;
	        }
	        if(SDKStyleConfig.STYLE_DARK_ICON){
	        	THEME_BACK_ICON = ImageIds.iconDarkId;
	        }
	        
        }catch(Exception exp){
        	Log.e(TAG, exp.getMessage());
        }

    }

    /**
     * 设置webview属性
     */
    private void initWebViewSettings(WebView wv) {
        if (wv != null) {
        	
        	WebSettings settings = wv.getSettings();
            // JavaScript must stay enabled because dismiss closes the page by running the
            // close-event script through loadUrl.
            settings.setJavaScriptEnabled(true);
            // The user agent keeps the system string and appends the SDK version string and the
            // /AEGIS_NC_2 marker, separated by spaces.
            settings.setUserAgentString(String.format("%s %s %s", settings.getUserAgentString(), VersionUtils.getVersionString(AegisClientSDKManager.getInstance().getHostContext()), "/AEGIS_NC_2"));
            
            wv.setBackgroundColor(Color.WHITE);
            wv.setWebViewClient(new ChallengeWebViewClient(this));
            wv.setWebChromeClient(new JSBridgeChromeClient());
        }
    }
    
    /**
     * 初始化Url资源，拼接挑战签名参数
     */
    private static String genNcUrl(String url, String challengeSig) {

        try {
        	// new URL only validates; on MalformedURLException the url comes back unchanged,
        	// without challengeSig. Otherwise the signature is joined with &, so a url ending in
        	// ?a=1 becomes ?a=1&challengeSig=xyz.
        	String geneUrl = new URL(url).toString();
        	
        	url = String.format("%s&challengeSig=%s", geneUrl, challengeSig);
        } catch (MalformedURLException e) {
            Log.e(TAG,"[genNcUrl]",e);
        }

        return url;
    }

    /**
     * 打开弹窗
     */
    public void openDialog(Context cxt, Bundle bundle) {
    	
    	dialog = new Dialog(cxt, LayoutIds.layoutId); 
        dialog.setContentView(getDialogView(cxt, dialog, bundle)); 

        // Setting the window layout to MATCH_PARENT makes the dialog fill the screen instead of
        // wrapping its content.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);  
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.show();
    }

    /**
     * 关闭弹窗，释放资源
     */
    public void dismiss() {
		// Tears down in order: the dialog, then the layout's children, then a close event
		// dispatched into the page before the WebView reference is dropped; the WebView itself is
		// not destroyed here.
		try {
			if(dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			
			if(mFrameworkLayout != null){
				this.mFrameworkLayout.removeAllViews();
				this.mFrameworkLayout = null;
			}
			
			if (webview != null) {
                webview.loadUrl(TRIGGER_CLOSE_EVENT);

                webview = null;
            }
			
		}catch(Exception exp) {
			Log.e(TAG,"[dimiss]Exception!",exp);
		}finally {
			// Repeats dialog.dismiss only if the first attempt threw before the field was cleared;
			// a second failure is ignored.
			try {
				if(dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}catch(Exception e) {
				//忽略关闭异常
			}
		}
    }
    

    /** 关闭按钮关闭H5挑战 */
    final void closeNoCaptcha() {
    	// The message carries callbackId, webViewId and openType, the keys processBundleData read
    	// at open time, and goes to the sender matching mType; an mType matching neither id sends
    	// nothing.
    	try{
    		//发送取消消息
            Map map = new HashMap();
            map.put("callbackId", getCallbackId());
            map.put("webViewId", getWebviewId());
            map.put("openType", getType());
            
            Message message = MessageUtils.buildMessage(map);

            if(mType == MessageType.H5C_RESULTMSG_FOR_H5.getId()){//弹窗由H5开启
            		H5MessageSender.sendToMainHandler(message); 
            }else if(mType == MessageType.H5C_RESULTMSG_FOR_NATIVE.getId()){//弹窗由Native开启
            		H5MessageSender.sendToComponentHandler(message); 
            }
    		
    		// ChallengeHelper is told about the close for this callback id whether or not a
    		// message was sent.
    		ChallengeHelper.onChallengeClosed(getCallbackId());
    		
        }catch (Exception e) {
        	Log.e(TAG,"[closeNoCaptcha]Exception!",e);
        }
    	
    	// Outside the try, so the dialog is dismissed even if building or sending the message
    	// threw.
    	this.dismiss();
    	
    }

    /**
     * 处理浏览器传参
     */
    private void processBundleData(Bundle bundle) {
    	
        // Missing keys get Bundle defaults (0 for webViewId and openType, null for strings); a
        // null Bundle leaves mUrl and mCallbackId null and mType at -1.
        if (bundle != null) {  
            try {
            	
                Long webViewId = bundle.getLong("webViewId");
                String callbackId = bundle.getString("callbackId");
                Integer openType = bundle.getInt("openType");
                this.mWebviewId = webViewId;
                this.mCallbackId = callbackId;
                this.mType = openType;
                
                this.mUrl = bundle.getString("hcUrl");
                String challengeSig = bundle.getString("challengeSig");
                
                this.mUrl = genNcUrl(this.mUrl, challengeSig);

            }catch(Exception e){
            	Log.e(TAG,e.getMessage());
            }
        }
    }
}
