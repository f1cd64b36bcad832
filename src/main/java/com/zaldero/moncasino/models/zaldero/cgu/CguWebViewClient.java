/*
 * Shows pages in a WebView and keeps each clicked link inside that same view, showing a progress
 * indicator while the page loads. When a page finishes loading, the client hides the indicator and
 * runs a script in the page that passes its whole HTML to a JavaScript object named HtmlViewer.
 */
package com.zaldero.moncasino.models.zaldero.cgu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.MainCreate;

@UseA4S
public class CguWebViewClient extends WebViewClient {
    private WebView myWebView ;
    private Activity myActivity ;
    private Context myContext ;


     public  CguWebViewClient(WebView wv, Activity ac, Context context) {
	 	super();
		this.myWebView = wv ;
		this.myActivity = ac ;
		this.myContext = context ;
	 }
	

              
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {  

			// The indicator is turned off and then on again with a message; onPageFinished turns
			// it off, so each navigation ends with it hidden.
			MainCreate.getInstance().setProgressBarPcash(myActivity,myContext,false,"");
			MainCreate.getInstance().setProgressBarPcash(myActivity,myContext,true,myActivity.getString(R.string.pcash_message7));

		    // Loading the URL here and returning true keeps navigation in this view instead of
		    // handing the link to another app.
		    view.loadUrl(url);  
		 	return true; 

		} 

		/**
		 *  Fin du chargement de la page : transmet le HTML de la page à l'interface JavaScript
		 *  @param view : View
		 *  @param url : Url de la page
		 */

		@Override  
		public void onPageFinished(WebView view, String url) {  

		  MainCreate.getInstance().setProgressBarPcash(myActivity,myContext,false,"");
		  Log.v("CguWebViewClient","onPageFinished url:" + url);
		  // A javascript: URL runs in the current page; innerHTML omits the html tag itself, so
		  // the string is wrapped in html tags before it reaches showHTML.
		  view.loadUrl("javascript:window.HtmlViewer.showHTML" + "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
 

		}




}
