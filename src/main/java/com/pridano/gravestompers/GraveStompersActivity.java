package com.pridano.gravestompers;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GraveStompersActivity extends UnityPlayerActivity {
    View bannerView;
    LinearLayout linearLayout = null;
    final Handler mHandler = new Handler();
	
	// Create runnable for adding a banner ad
    final Runnable addBannerAd = new Runnable() 
    {
		public void run()
		{
			addBannerAdToUi();
		}
    };
    
    // Create runnable for removing banner ad
	final Runnable removeBannerAd = new Runnable() 
	{
		public void run()
		{
			if( linearLayout != null )
				linearLayout.removeAllViews();
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Unpack the bundled "data" asset archive into the app's data directory before the player starts
    	unpackDataAsset();
    	
    	super.onCreate(savedInstanceState);
    	 	
		// Create handler to deal with ad display requests
		final Handler handler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				if (msg.what == TapjoyConnect.REMOVE_BANNER_AD) 
				{
					// Removing banner ad
					post( removeBannerAd );
				} 
				else 
				{
					// Adding banner ad
					post(addBannerAd);
				}
			}
		};	
		// Register the handler with Tapjoy
		TapjoyConnect.setHandler(handler);
    }
    
private void unpackDataAsset()
{
    ZipInputStream zis = null;
    BufferedOutputStream bufferOut = null;
    String location;	                                                                                                               
	int    BUFFER  = 2048;
	String SLASH   = "/";
	String DATA    = "data";		
	String PACKAGE = this.getPackageName();	  
    AssetManager  assetManager = getAssets();
     
    // For package com.pridano.gravestompers this yields /data/data/com.pridano.gravestompers/,
    // and entry names are appended to it as they are.
    location = SLASH+DATA+SLASH+DATA+SLASH+PACKAGE+SLASH;
 
    try 
    {
        zis = new ZipInputStream(assetManager.open(DATA));                                  
       
        ZipEntry ze = null;
       
        // Extract only the entries that don't exist yet
        while ((ze = zis.getNextEntry()) != null) 
        {
        	// A file is written under a .part name and renamed once complete, so a failed
        	// extraction leaves no truncated file and the next start extracts it again.
        	File file = new File(location+ze.getName());
        	
            if (!file.exists()) 
            {
		        if(ze.isDirectory())
		        {   
		          if(!file.exists())
		            file.mkdirs();
		        }
		        else
		        {
		          int size;
		          byte[] buffer = new byte[BUFFER];                                
		 
		          File part = new File(file.getPath() + ".part");
		          file.getParentFile().mkdirs();
		          FileOutputStream  fout = new FileOutputStream(part);
		          bufferOut = new BufferedOutputStream(fout, BUFFER);
		 
		          // Returns -1 at the end of the current entry, not the whole archive, so each
		          // file gets only its own bytes.
		          while ((size = zis.read(buffer, 0, BUFFER)) != -1) 
		              bufferOut.write(buffer, 0, size);                        
		            
		          bufferOut.flush();
		          bufferOut.close();
		          part.renameTo(file);
		        }
            }
        }
        zis.close();
    }
    catch(Exception e)
    {
        // Any failure stops unpacking; files already written stay and onCreate carries on.
        e.printStackTrace();
        try
        {
            if (bufferOut != null)
                bufferOut.close();
            if (zis != null)
                zis.close();
        }
        catch(Exception closeFailure) {}
    }
 
}
	private void addBannerAdToUi() 
	{
		// Add Tapjoy View to your UI
		try 
		{
			WindowManager w = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE));
			int device_screen_width = w.getDefaultDisplay().getWidth();
	        int device_screen_height = w.getDefaultDisplay().getHeight();
	        bannerView = TapjoyConnect.getTapjoyConnectInstance().getBannerAdView();
	        //Make sure there is an ad
	        if (bannerView != null)
	        {
	        	int ad_width = bannerView.getLayoutParams().width;
	        	int ad_height = bannerView.getLayoutParams().height;
	        	// Scale the banner down to the screen width, keeping its aspect ratio
	        	if(device_screen_width < ad_width)
	        	{
	        		// Multiply before dividing to keep integer precision: screen 320, ad 480x72
	        		// gives 320x48.
	        		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(device_screen_width, device_screen_width*ad_height/ad_width);
	        		bannerView.setLayoutParams(params);
	        	}
	        	if(linearLayout != null)
	        	{
	        		// Detaches the previous banner, which may be the same view, before it is added
	        		// to a new parent.
	        		linearLayout.removeAllViews();
	        	}
	        	linearLayout = new LinearLayout(this);
	        	linearLayout.setLayoutParams(new ViewGroup.LayoutParams(device_screen_width, device_screen_height));
	        	// The padding places the banner at Tapjoy's X and Y offsets inside the full-screen
	        	// layout.
	        	linearLayout.setPadding(TapjoyConnect.getTapjoyConnectInstance().getBannerX(), TapjoyConnect.getTapjoyConnectInstance().getBannerY(), 0, 0); 
	        	linearLayout.addView(bannerView);
	        	getWindow().addContentView(linearLayout, new ViewGroup.LayoutParams(device_screen_width, device_screen_height));
	        }
		} 
		catch (Exception e) 
		{
			Log.e("TapjoyPluginActivity", "exception adding banner: " + e.toString());
		}
	}
}
