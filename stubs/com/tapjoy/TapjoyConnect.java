// Stand-in for the Tapjoy ad service: no ads are loaded. It keeps the handler that the
// activity registers, and sends it a message asking to show or remove the banner.
package com.tapjoy;

import android.os.Handler;
import android.view.View;

public class TapjoyConnect
{
	public static final int REMOVE_BANNER_AD = 0;
	public static final int SHOW_BANNER_AD = 1;
	private static final TapjoyConnect instance = new TapjoyConnect();
	private static Handler handler;
	private View bannerAdView;
	private int bannerX;
	private int bannerY;

	public static void setHandler(Handler adHandler)
	{
		handler = adHandler;
	}

	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return instance;
	}

	// The ad side hands over a banner (its size in its layout params) and asks for it to be shown.
	public static void showBannerAd(View view, int x, int y)
	{
		instance.bannerAdView = view;
		instance.bannerX = x;
		instance.bannerY = y;
		handler.sendEmptyMessage(SHOW_BANNER_AD);
	}

	// The ad side withdraws the banner.
	public static void removeBannerAd()
	{
		handler.sendEmptyMessage(REMOVE_BANNER_AD);
	}

	public View getBannerAdView()
	{
		return bannerAdView;
	}

	public int getBannerX()
	{
		return bannerX;
	}

	public int getBannerY()
	{
		return bannerY;
	}
}
