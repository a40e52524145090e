/*
 * Hosts the web-based order history in a WebView and links its custom "dorlevik" links to native
 * order handling. Each page start pushes its URL on a stack. The close button, the back key and a
 * result from OrderActivity pop that stack to go back a page, or finish when the stack runs out.
 * Tapping an order link either restores a known order into OrderManager and starts status
 * refreshing, or loads that order's detail page from the server. The static instance and the
 * recovery methods let other classes open OrderActivity in a given state from here.
 */
package net.dorlevik.etrip.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Stack;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.RefreshOrderStatusThread;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.H5Util;
import net.dorlevik.etrip.vo.AddressDecoder;

public class HistoryOrderActivity extends Activity implements View.OnClickListener{
	/**
	 * Values for the "state" extra given to OrderActivity.
	 */
	private static final int DISPATCHED = 1;
	private static final int GETON = 2;
	private static final int PAYING = 3;
	private static HistoryOrderActivity instance;
	private Handler handler;

	@ViewInject(R.id.history_webview)
	private WebView webView;
	@ViewInject(R.id.history_name)
	private TextView titleName;
	@ViewInject(R.id.history_progressBar)
	private ProgressBar bar;
	
	/**
	 * URLs of started pages; the top entry is the page now showing.
	 */
	private Stack<String> urls;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		ViewUtils.inject(this);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		instance = this;
		handler = new Handler();
		urls = new Stack<String>();
		webView.setDrawingCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Caching is turned off, so each list or detail load comes from the server.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links that begin with "dorlevik" are app commands that H5Util decodes, not pages
				// to show. Any other link loads in this same WebView.
				if(url.startsWith("dorlevik")){
					AddressDecoder addressDec = H5Util.getOrderDetailUrl(url);
					if("ShowOrderInfo".equals(addressDec.getDoPre())){
						// parseInt throws NumberFormatException when orderId is missing or not
						// numeric, and the exception leaves this callback.
						Integer orderid = Integer.parseInt(addressDec.getParams().get("orderId"));
						// Orders that OrderManager already holds are restored natively, with their
						// car and driver info, instead of opening the web detail page.
						if(OrderManager.getInstance().getAllOrders().containsKey(orderid)){
							OrderManager.getInstance().setCurrentOrder(OrderManager.getInstance().getAllOrders().get(orderid).getOrderInfo());
							OrderManager.getInstance().setMyCarInfo(OrderManager.getInstance().getAllOrders().get(orderid).getCarInfo());
							OrderManager.getInstance().setMyDriverInfo(OrderManager.getInstance().getAllOrders().get(orderid).getDriverInfo());
							
							new RefreshOrderStatusThread().start();
							OrderManager.getInstance().recovery();
						}else{
							// Builds the server URL plus "ShowOrderInfo.do?jsonParam=" plus the
							// params as JSON, for example {"orderId":"5"}.
							String urlDetail = HttpService.getServerUrl()+addressDec.getDoPre()+".do?jsonParam="+new Gson().toJson(addressDec.getParams());
							webView.loadUrl(urlDetail);
							titleName.setText(getString(R.string.history_order_detail));
						}
					}
				}else{
					webView.loadUrl(url);
				}
				// Always returns true, so the WebView never navigates by itself; every load goes
				// through the explicit loadUrl calls above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every started load is pushed here, including pages reloaded by the back
				// handling, which is why going back pops twice.
				urls.push(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and shows again as soon as a new load reports less.
				if(newProgress == 100){
					bar.setVisibility(View.INVISIBLE);
				}else{
					if(View.INVISIBLE == bar.getVisibility()){
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		webView.loadUrl(H5Util.getOrderListUrl());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.history_close:
			// An empty stack means nothing has loaded yet, so close just finishes.
			if(urls.empty()){
				Log.i("empty", "empty");
				finish();
			}else{
				Log.i("noempty", "noempty");
				// The first pop drops the current page. The second pop takes the previous page,
				// which onPageStarted pushes again when it loads: [list, detail] becomes [list].
				urls.pop();
				if(urls.empty()){
					finish();				
				}else{
					webView.loadUrl(urls.pop());
					titleName.setText(getString(R.string.history_order_name));
				}
			}
			break;
		}
	}
	
	public void recoverydispatched(){
		Intent intent = new Intent(this,OrderActivity.class);
	    intent.putExtra("state", DISPATCHED);
	    startActivityForResult(intent, 1);
	}
	
	public void recoveryCustomerGoton() {
		Intent intent = new Intent(this,OrderActivity.class);
	    intent.putExtra("state", GETON);
	    startActivityForResult(intent, 1);
	}
	
	public void recoveryPayingUpdate() {
		Intent intent = new Intent(this, OrderActivity.class);
		intent.putExtra("state", PAYING);
		startActivityForResult(intent, 1);
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	public static HistoryOrderActivity getInstance(){
		return instance;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from the OrderActivity launched with request code 1 reloads the page;
		// any other result just goes to super.
		if(requestCode == 1 && resultCode == 1)
		{
			
			if(urls.empty()){
				finish();
			}else{
				// Pops the current page and reloads it. onPageStarted pushes it back, so the stack
				// size does not change.
				webView.loadUrl(urls.pop());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Returns true, consuming the key, only when an earlier page exists. Otherwise finish is
		 // called and the event still goes to super.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 if(urls.empty()){
				 finish();
			 }else{
				 urls.pop();
				 if(!urls.empty()){
					 webView.loadUrl(urls.pop());
					 titleName.setText(getString(R.string.history_order_name));
					 return true;
				 }else{
					 finish();
				 }
			 }
		 }
		 return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.HISTORYORDER);
	}
}
