/*
 * Shows a bundled HTML help page in a WebView. The raw resource is read into a string,
 * percent-encoded and loaded as data, with zoom controls, fit-to-width layout and the largest text
 * size. The back button closes the screen with a slide animation.
 */
package net.dorlevik.etrip.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.utils.AnimationUtil;

public class HelpActivity extends Activity{
	@ViewInject(R.id.help_title_back)
	private Button back;
	
	@ViewInject(R.id.help_info)
	private WebView info;
	
	private String encoding="UTF-8";
	private String mimeType="text/html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ViewUtils.inject(this);
		initUI();
		
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initUI(){
		try {
			info.getSettings().setDefaultTextEncodingName(encoding);
			
			info.getSettings().setBuiltInZoomControls(true);
			// A wide viewport together with overview mode opens the page zoomed out to the screen
			// width.
			info.getSettings().setUseWideViewPort(true);
			info.getSettings().setJavaScriptEnabled(true);
			/* 设置适应屏幕，用于画面缩放处理 */
			info.getSettings().setUseWideViewPort(true);
			info.getSettings().setLoadWithOverviewMode(true);
			info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			info.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
			// Called after all the settings so that they apply to the page it loads.
			localHtmlBlankSpace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void localHtmlBlankSpace(){
		try {
			String data = "";
			try {
				InputStream is = getResources().openRawResource(R.raw.helpme);
				BufferedReader br=new BufferedReader(new InputStreamReader(is));
				String line = null;
				// readLine drops line breaks, so the lines are joined with nothing between them.
				while((line=br.readLine())!=null){
					data += line;
					if(line.length()==0){
					}
				}
				br.close();
				is.close();
			} catch (Exception e) {
				// If reading fails partway, the text read so far is still loaded below; a resource
				// that cannot be opened gives an empty page.
				e.printStackTrace();
			}
			// the WebView reads percent escapes only, so spaces must not become '+'
			info.loadData(URLEncoder.encode(data, encoding).replace("+", "%20"), mimeType,encoding);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.help_title_back:	// 返回
			this.finish();
			// The animation is set right after finish so that the closing transition slides to the
			// right.
			AnimationUtil.animationPushToRight(this);
			break;
		default:
			break;
		}
	}
}
