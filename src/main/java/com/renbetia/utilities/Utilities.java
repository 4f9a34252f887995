package com.renbetia.utilities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

public class Utilities 
{	
	public static void OpenFaceBook() 
	{
	    try 
    	{
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
	        UnityPlayer.currentActivity.startActivity(intent);
	    }
        catch (Exception e) 
	    {
	    	UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/samplestudio")));
	    }
	}
	static ProgressDialog progressDialog;
	public static void ShowLoading(final String message, final boolean isCancelable)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run(){
				// A spinner still showing is dismissed first, as only the stored one can be hidden.
				if (progressDialog != null)
					progressDialog.dismiss();
				progressDialog = new ProgressDialog(UnityPlayer.currentActivity);
				progressDialog.setCancelable(isCancelable); 
				progressDialog.setMessage(message);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}
		});
	}
	
	public static void HideLoading()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run(){
				// Before any ShowLoading, progressDialog is still null and there is nothing to hide.
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		});
	}
	
	// Dispatches a back key press to the current activity
	public static void SimulateBackButton()
	{
		UnityPlayer.currentActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
		UnityPlayer.currentActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
	}
	
}
