/*
 * Shows an interstitial ad on launch and then opens the ShowClock screen. onCreate stores the
 * application context in Shared, calls Prefs.get() and starts loadAd, which initializes the Mobile
 * Ads SDK and requests one interstitial. Once it loads, the ad gets its content callback and is
 * shown with the music stream muted. Dismissal, a show failure or a load failure each clear
 * interstitialAd, unmute the music stream and call startShowClock, so the clock opens on each of
 * these outcomes.
 */
package sk.soltanor.nice.clock;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Loading_future extends AppCompatActivity {

	private static final String TAG = "Loading";
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	private InterstitialAd interstitialAd;
	private boolean isEU=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);
		// The application context, not this activity, goes into the static Shared field, and it is
		// set before Prefs.get() runs.
		Shared.context = getApplicationContext();
		Prefs.get();

		loadAd();
	}


	// loading and ads
	public void loadAd() {
		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});


		// The load starts right away without waiting for the initialization listener, which does
		// nothing; results arrive only through the callbacks below.
		InterstitialAd.load(
				this,
				AD_UNIT_ID,
				new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd ad) {
						interstitialAd = ad;
						// The content callback is attached before the ad is shown, so a show
						// failure reported at once still opens the clock.
						ad.setFullScreenContentCallback(
								new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										// Clearing the field drops the used ad, since an
										// interstitial is shown once; the music stream is then
										// unmuted before the clock opens.
										interstitialAd = null;
										_unmuteSound();
										startShowClock();
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										interstitialAd = null;
										_unmuteSound();
										startShowClock();
									}

									@Override
									public void onAdShowedFullScreenContent() {}
								});
						showInterstitial();
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// A load failure takes the same exit as a dismissed ad, so the clock still
						// opens when no ad is available.
						interstitialAd = null;
						_unmuteSound();
						startShowClock();
						String errorMessage = String.format("domain: %s, code: %d, message: %s",
								loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
					}
				});
	}

	private void showInterstitial() {
		// Null only when no ad is stored; in that case the clock opens straight away.
		if (interstitialAd != null) {
			// The music stream is muted just before showing, and each content callback above
			// unmutes it again.
			_muteSound();
			interstitialAd.show(this);

		} else {
			_unmuteSound();
			startShowClock();
		}
	}



	private void _unmuteSound( ) {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// unmute audio
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}
	private void _muteSound( ) {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// mute audio
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}




	/**
	 * Reached from every ad outcome above and from the null branch of showInterstitial.
	 */
	public void startShowClock() {

		Intent intent = new Intent (this, ShowClock.class);
		startActivity(intent);
	}
}
