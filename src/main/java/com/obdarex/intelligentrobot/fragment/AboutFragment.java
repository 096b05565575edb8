/*
 * Shows an about page that flips in over a caller's view, filled with the app name, version code
 * and version name, plus a banner ad and an interstitial ad. show(view) must come after
 * onCreateView, because it uses root and the text views that initUI sets up. It stores view, turns
 * it edge-on, then turns root face-on. The back button runs the flip in reverse, hides root and
 * re-enables the stored view, so it relies on show having run first.
 */
package com.obdarex.intelligentrobot.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.BDBannerAd;
import com.baidu.appx.BDInterstitialAd;
import com.obdarex.intelligentrobot.R;
import com.obdarex.intelligentrobot.constant.ChatUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class AboutFragment extends Fragment {

	private TextView appnameView, versioncodeView, versionnameView, titlsnameView;
	/**
	 * The banner now shown; each showBannner() call replaces it.
	 */
	private BDBannerAd bannerAdView;
	private RelativeLayout appxBannerContainer;
	private BDInterstitialAd appxInterstitialAdView;
	/**
	 * Both ad listeners log under this one tag, so their messages cannot be told apart by tag.
	 */
	private static String TAG = "AppX_BannerAd";
	private View root;
	/**
	 * The view passed to show(); it is disabled while the page is shown and enabled again when the
	 * back flip ends.
	 */
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.robot_about, container, false);
		initUI(root);
		return root;
	}

	private void initUI(final View root) {

		root.setClickable(true);
		root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 拦截点击，防止穿透到下层视图
			}
		});
		appnameView = (TextView) root.findViewById(R.id.appname);
		versioncodeView = (TextView) root.findViewById(R.id.versioncode);
		versionnameView = (TextView) root.findViewById(R.id.versionname);
		titlsnameView = (TextView) root.findViewById(R.id.titlsname);
		appxBannerContainer = (RelativeLayout) root.findViewById(R.id.appx_banner_container);
		
		View backLayout = root.findViewById(R.id.btn_title_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Root stops taking clicks as soon as the back flip starts, so taps made during
				// the turn reach the views below.
				root.setClickable(false);
				// Turns root from face-on to edge-on in 200 ms; only when that ends is root hidden
				// and the caller's view enabled again.
				ViewPropertyAnimator.animate(root).rotationY(-90).setDuration(200)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								root.clearAnimation();
								root.setVisibility(View.INVISIBLE);
								view.setEnabled(true);
							}
						});
			}
		});
	}
	
    /**
     * Each call builds a new banner view and puts it in the container in place of the old one.
     */
    private void showBannner() {
        bannerAdView  = new BDBannerAd(getActivity(),"YOUR_APPX_APP_KEY","YOUR_APPX_BANNER_AD_ID");
        bannerAdView.setAdSize(0);
        

        bannerAdView.setAdListener(new BDBannerAd.BannerAdListener() {
            @Override
            public void onAdvertisementDataDidLoadSuccess() {
                Log.e(TAG,"load success");
            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {
                Log.e(TAG,"load failure");
            }

            @Override
            public void onAdvertisementViewWillStartNewIntent() {
                Log.e(TAG,"leave app");
            }

            @Override
            public void onAdvertisementViewDidClick() {
                Log.e(TAG,"on click");
            }

            @Override
            public void onAdvertisementViewDidShow() {
                Log.e(TAG,"on show");
            }
        });
        appxBannerContainer.removeAllViews();
        appxBannerContainer.addView(bannerAdView);
    }
    
    /**
     * Loads a new interstitial and checks it once after 1200 ms: the ad is shown if it has loaded
     * by then, otherwise a second load starts, and nothing in this method shows that second ad.
     */
    private void showAdPot() {
        // new interstitial
        appxInterstitialAdView = new BDInterstitialAd(getActivity(), "YOUR_APPX_APP_KEY", "YOUR_APPX_INTERSTITIAL_AD_ID");
        appxInterstitialAdView.setAdListener(new BDInterstitialAd.InterstitialAdListener() {
            @Override
            public void onAdvertisementDataDidLoadSuccess() {
                Log.e(TAG,"load success");
            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {
                Log.e(TAG,"load failure");
            }

            @Override
            public void onAdvertisementViewWillStartNewIntent() {
                Log.e(TAG,"leave");
            }

            @Override
            public void onAdvertisementViewDidClick() {
                Log.e(TAG,"on click");
            }

            @Override
            public void onAdvertisementViewDidHide() {
                Log.e(TAG,"on hide");
            }

            @Override
            public void onAdvertisementViewDidShow() {
                Log.e(TAG,"on show");
            }
        });
        appxInterstitialAdView.loadAd();

        // The Runnable reads the field, not a local, so if show() runs again within 1200 ms the
        // earlier check acts on the newer ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appxInterstitialAdView.isLoaded()) {
                    appxInterstitialAdView.showAd();
                } else {
                    Log.i(TAG, "AppX Interstitial Ad is not ready");
                    appxInterstitialAdView.loadAd();
                }
            }
        }, 1200);
    }
	
	public void show(final View view) {

		// Disabling the caller's view keeps it from taking input until the back flip re-enables
		// it.
		view.setEnabled(false);
		this.view=view;
		ViewHelper.setRotationY(view, 0);
		// At -90 degrees root is edge-on, so it can be made visible without covering anything
		// until its own turn runs.
		ViewHelper.setRotationY(root, -90);
		root.setVisibility(View.VISIBLE);
		// The back flip made root stop taking clicks; it takes them again while shown.
		root.setClickable(true);
		appnameView.setText(getApplicationName());
		// Adding the int to an empty string turns it into text; a missing package shows -1.
		versioncodeView.setText("" + getVerCode(getActivity()));
		versionnameView.setText(getVersionName());
		titlsnameView.setText(R.string.about);
		showBannner();
		showAdPot();
		// Timeline: view turns from 0 to 90 degrees over 0-300 ms, then root turns from -90 to 0
		// over 300-500 ms, so the two faces never show at once. setListener(null) clears any
		// listener set earlier on this view's animator.
		ViewPropertyAnimator.animate(view).rotationY(90).setDuration(300).setListener(null)
				.setInterpolator(new AccelerateInterpolator());
		ViewPropertyAnimator.animate(root).rotationY(0).setDuration(200).setStartDelay(300)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Puts the covered caller's view back flat, so it appears normally once
						// root is turned away and hidden.
						ViewHelper.setRotationY(view, 0);
					}
				});

	}
	
	/**
	 * 得到软件版本名
	 */
	private String getVersionName() {
		// Returns null when the lookup throws any exception.
		String strVersion = null;
		try {
			PackageManager packageManager = getActivity().getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			strVersion = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strVersion;
	}

	/**
	 * 获取当前app版本号
	 */
	public static int getVerCode(Context context) {
		// Stays -1 when ChatUtils.PACKAGE_NAME is not an installed package.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					ChatUtils.PACKAGE_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}

	/**
	 * 获取应用程序名称
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getActivity().getApplicationContext()
					.getPackageManager();
			// Reads the label from the running activity's own package, unlike getVerCode, which
			// uses the fixed package name.
			applicationInfo = packageManager.getApplicationInfo(getActivity()
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}
}
