/*
 * Wraps a WebView with a pull-to-refresh header whose texts and visibility follow refreshState.
 * init binds the activity and WebView, inflates the header at child index 0 with a negative top
 * margin so it starts out of view, and installs the pull-refresh web and chrome clients. onLayout
 * then takes the header's height once. The page client and PullRefreshTrigger change refreshState,
 * retryCount and the header, and updateRefreshHeader redraws its texts.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.logging.DebugLog;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class PullRefreshWebViewWrap extends BaseWebViewWrap{

	/**
	 * Negative header height; used as a top margin, it slides the header up out of view.
	 */
	private int hiddenTopMargin;
	private ProgressBar headerProgressBar;
	private ImageView arrowView;
	private TextView descriptionView;
	private TextView updatedAtView;
	/**
	 * Header view shared with the page client and the trigger, which show and hide it.
	 */
	HeaderLayout headerLayout;
	ViewGroup.MarginLayoutParams headerLayoutParams;

    private int touchSlop;

	/**
	 * Cleared by PullRefreshTrigger when the switch to the new page happens.
	 */
	WebView webView2 = null;
	int refreshState = 0; //2-表示正在更新页面，3-表示更新出错，4-表示页面已更新、待切换到新页面，5-已经切换到新页
	/**
	 * Reset to 7 by both the page client and the trigger each time state becomes 5.
	 */
	int retryCount = 7;
	/**
	 * Makes onLayout take the header's size only on the first changed layout.
	 */
	private boolean layoutDone = false;
	private boolean pullEnabled = false;
	private boolean intercepting = false;

	private ArrayList listeners = new ArrayList();

    private long lastEventTime = -1;
    private boolean headerAttached = false;

	public PullRefreshWebViewWrap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void init(BaseActivity activity, WebView webView){
		if(DebugLog.enabled)DebugLog.log("PullRefreshWebViewWrap", "--init--");
		bind(activity, webView);
		
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		headerLayout = (HeaderLayout)inflater.inflate(R.layout.pull_to_refresh, null, true);
		// Starts hidden; the page client, the trigger and updateRefreshHeader decide when it
		// shows.
		headerLayout.setVisibility(View.GONE);
        headerProgressBar = (ProgressBar)headerLayout.findViewById(R.id.progress_bar);
        arrowView = (ImageView)headerLayout.findViewById(R.id.arrow);
        descriptionView = (TextView)headerLayout.findViewById(R.id.description);
        updatedAtView = (TextView)headerLayout.findViewById(R.id.updated_at);
        

		final ViewConfiguration configuration = ViewConfiguration.get(this.activity);
        touchSlop = configuration.getScaledTouchSlop();
		addView(headerLayout, 0);
		
		
		// Before the first layout, getHeight is 0, so this margin stays 0 until onLayout
		// recomputes it.
		hiddenTopMargin = - headerLayout.getHeight();
		headerLayoutParams = (ViewGroup.MarginLayoutParams)headerLayout.getLayoutParams();
		headerLayoutParams.topMargin = hiddenTopMargin;
		// Taps on the header go to PullRefreshTrigger.
		headerLayout.setListener(new PullRefreshTrigger(this));

		refreshState = 0;
		configureWebView(this.webView);
		headerAttached = true;
	}
	
	public void configureWebView(WebView webView){
		if(DebugLog.enabled)DebugLog.log("PullRefreshWebViewWrap", "--initWebView--");

		
		// Each call builds new client instances for the given WebView. The chrome client is also
		// kept in the inherited chromeClient field, next to the inherited downloadListener.
		webView.setWebViewClient(new PullRefreshWebClient(this, webView));
		webView.setWebChromeClient((chromeClient = new PullRefreshChromeClient(this, webView)));
		webView.setDownloadListener(downloadListener);
	}
	
	/**
	 * 设置页面下拉刷新状态描述
	 */
	public void updateRefreshHeader(){
		
		// State 4 shows the arrow with the updated text, states 2 and 3 show the spinner with
		// updating or error text, and state 5 hides the header. Any other state leaves the header
		// as it is.
		if(refreshState == 4){
        	descriptionView.setText("页面已更新！");
        	// At scroll position 0 the hint asks the user to pull down to refresh; otherwise it
        	// asks for a tap on the header.
        	if(webView.getWebScrollY() == 0)
		        updatedAtView.setText("下拉刷新...");
        	else
        		updatedAtView.setText("猛击我刷新...");
	        this.arrowView.setVisibility(View.VISIBLE);
	        this.headerProgressBar.setVisibility(View.GONE);
		}else if(refreshState == 2){	        
        	descriptionView.setText("正在更新页面内容！");
	        updatedAtView.setText("请稍等...");
	        
	        this.headerProgressBar.setVisibility(View.VISIBLE);
	        this.arrowView.setVisibility(View.GONE);
		}else if(refreshState == 3){
			descriptionView.setText("页面更新出错！");
	        updatedAtView.setText("请稍等...");
	        this.headerProgressBar.setVisibility(View.VISIBLE);
	        this.arrowView.setVisibility(View.GONE);
		}else if(refreshState == 5){
			headerLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Never consumes touches itself, so unhandled events return to the parent.
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(!headerAttached)
			return super.dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While intercepting is false, touches reach the WebView and header without being
		// intercepted.
		return intercepting;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first changed layout after init created the header; later size changes
		// keep the first margin.
		if(headerLayout != null && changed && !layoutDone){
			hiddenTopMargin = - headerLayout.getHeight();
			headerLayoutParams = (ViewGroup.MarginLayoutParams)headerLayout.getLayoutParams();
			headerLayoutParams.topMargin = hiddenTopMargin;
			layoutDone = true;
		}
	}
}
