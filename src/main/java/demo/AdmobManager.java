/*
 * Loads and shows banner, interstitial and rewarded ads, and runs in-app purchases, all through
 * static state shared by every callback. mContext and mActivity must be set before InitAd, which
 * parses the ad unit ids into adMobConfig, builds the retry timers, starts MobileAds and then the
 * billing client. Each ad format keeps a tier index that walks high, then mid, then low. A failed
 * load moves the index to the next tier, and for interstitial and rewarded ads a 10-second timer
 * starts the next attempt. Rewarded results go back through JSBridge.videoCallback, and the first
 * purchase history record goes through JSBridge.queryPurchaseCallBack.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AdmobManager {
    /**
     * Must be assigned before InitAd. mContext is used by MobileAds, the ad loaders, the banner
     * size and the billing client, while mActivity is used to show full-screen ads, launch billing
     * and read the display metrics.
     */
    public static Context mContext;
    public static Activity mActivity;

    private static AdView mAdView;
    /**
     * mInterstitialAd and mRewardedAd are non-null only between a successful load and the moment
     * the ad is shown, dismissed or fails to show, so the Show methods treat null as "nothing
     * ready".
     */
    private static InterstitialAd mInterstitialAd;
    private static RewardedAd mRewardedAd;

    private static boolean isHideBanner;
    /**
     * Set true by a successful banner load and false by a failed one; CheckBannerState hides the
     * view while it is false.
     */
    private static boolean isBannerLoad;
    /**
     * Flipped to true only in the MobileAds initialization callback; until then loadBanner returns
     * without doing anything.
     */
    private static boolean MobileAdsInited;

    /**
     * Tier indexes start at 0 (high). A failure steps them 0 to 1 to 2 and back to 0, while a
     * success leaves them unchanged, so the next load reuses the tier that last worked.
     */
    private  static  int bannerIndex ;
    private  static  int interstitialIndex;
    private  static  int rewardedIndex;
    /**
     * Both timers run for 10000 ms and ignore their 1000 ms ticks. They are started only after a
     * failed load and cancelled on a successful one.
     */
    private static CountDownTimer interstitialTimer;
    private static CountDownTimer rewardedTimer;

    private static AdMobConfig adMobConfig = new AdMobConfig();
    /**
     * Code passed to videoCallback when a rewarded ad is dismissed: 0 once the reward was earned,
     * 1 by default; 2 is sent directly when no ad is ready or showing fails.
     */
    private static int isRewarded = 1;

    /**
     * Expects a JSON object whose nine keys each hold a value that is itself parsed as JSON with
     * an "id" field. Any missing key or parse error lands in the catch, so the config, the timers
     * and MobileAds initialization are all skipped.
     */
    public static void InitAd(String jsonData) {
        try {
            JSONObject data=new JSONObject(jsonData);
            JSONObject low = new JSONObject(data.getString("interstitial_low"));
            String interstitial_low=low.getString("id");

            JSONObject low_banner=new JSONObject(data.getString("banner_low"));
            String banner_low=low_banner.getString("id");

            JSONObject low_rewarded=new JSONObject(data.getString("reward_low"));
            String rewarded_low=low_rewarded.getString("id");

            JSONObject mid =new JSONObject(data.getString("interstitial_mid"));
                String interstitial_mid=mid.getString("id");

            JSONObject mid_banner =new JSONObject(data.getString("banner_mid"));
            String banner_mid=mid_banner.getString("id");

            JSONObject mid_rewarded=new JSONObject(data.getString("reward_mid"));
            String rewarded_mid=mid_rewarded.getString("id");

            JSONObject high =new JSONObject(data.getString("interstitial_high"));
            String interstitial_high=high.getString("id");

            JSONObject high_banner=new JSONObject(data.getString("banner_high"));
            String banner_high=high_banner.getString("id");

            JSONObject high_rewarded=new JSONObject(data.getString("reward_high"));
            String rewarded_high=high_rewarded.getString("id");


            // The setters run only after all nine ids have parsed, so adMobConfig is either fully
            // replaced or left untouched.
            adMobConfig.setInterstitial_low(interstitial_low);
            adMobConfig.setBanner_low(banner_low);
            adMobConfig.setReward_low(rewarded_low);
            adMobConfig.setInterstitial_mid(interstitial_mid);
            adMobConfig.setBanner_mid(banner_mid);
            adMobConfig.setReward_mid(rewarded_mid);
            adMobConfig.setInterstitial_high(interstitial_high);
            adMobConfig.setBanner_high(banner_high);
            adMobConfig.setReward_high(rewarded_high);


            RequestConfiguration requestConfiguration
                        = new RequestConfiguration.Builder()
                        .setTestDeviceIds(
                                Arrays.asList("EBCF656A9D622AA3C1746C17523E5972",
                                        "6B94FC03FC9A4631A92D07B71F7DF0AD",
                                        "2DE808B45B686635CFD2847C8093974B",
                                        "3981CCD5457A2C4C90F1783B5E160735",
                                        "4C27C47B5A1788C00DD05A294BAD4CE4"))
                        .build();
                // Applied before MobileAds.initialize and before any load, so every later ad
                // request carries this configuration.
                MobileAds.setRequestConfiguration(requestConfiguration);
                // The timers are created before initialize because the load callbacks call cancel
                // and start on them; if parsing fails, they stay null.
                interstitialTimer = new CountDownTimer(10000, 1000){
                    @Override
                    public void onTick(long millisUntilFinished) {}

                    @Override
                    public void onFinish() {
                        loadInterstitialAd();
                    }
                };
                rewardedTimer = new CountDownTimer(10000, 1000){
                    @Override
                    public void onTick(long millisUntilFinished) {}

                    @Override
                    public void onFinish() {
                        loadRewardedAd();
                    }
                };
            // Only interstitial and rewarded ads are preloaded on completion; banners load only
            // when ShowBanner is called.
            MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    System.out.println("AdLoad initializationStatus");
                    MobileAdsInited=true;
                    loadInterstitialAd();
                    loadRewardedAd();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so billing starts even when the ad config fails to parse.
        initIap();
    }

    /**
     * Builds a new AdView on every call and adds it to the parent of MainActivity.mGameView, which
     * must be a FrameLayout or the cast throws.
     */
    private static void loadBanner() {
        if(MobileAdsInited==false) return;
        // Stays empty only if the index is outside 0..2, which the shown stepping never produces.
        String AD_banner="";
        switch (bannerIndex) {
            case 0:
                AD_banner=adMobConfig.getBanner_high();
                break;
            case 1:
                AD_banner=adMobConfig.getBanner_mid();
                break;
            case 2:
                AD_banner=adMobConfig.getBanner_low();
                break;
            default:
                break;
        }
        FrameLayout parent = (FrameLayout) MainActivity.mGameView.getParent();
        mAdView =new AdView(MainActivity.mGameView.getContext());
        parent.addView(mAdView);
        AdSize adSize=getAdSize();
        mAdView.setAdUnitId(AD_banner);
        mAdView.setAdSize(adSize);
        // Places the banner's bottom edge at the game view's vertical middle; for example, a view
        // height of 1920 and a banner of 150 px give y = 960 - 150 = 810.
        mAdView.setY(MainActivity.mGameView.getHeight() / 2-adSize.getHeightInPixels(mContext));
        mAdView.setAdListener(new AdListener(){
            @Override
            public  void  onAdLoaded(){
                isBannerLoad = true;
                System.out.println("ADEvent BannerAd onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                isBannerLoad=false;
                System.out.print("ADEvent BannerAd LoadAdError: "+bannerIndex+" , "+adError.getCode());
                // Only advances the tier. Banners have no retry timer, so the next tier is tried
                // on the next ShowBanner call.
                bannerIndex= bannerIndex==2 ? 0 :bannerIndex+1;
                MainActivity.sentLog("onBannerAdFailedToLoad", ""+adError.getCode());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size; for example, 1080 px at
     * density 2.625 gives (int) 411.4 = 411 dp.
     */
    private static AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                mContext, adWidth);
    }

    /**
     * Hides the current view only when its last load failed, and leaves a loaded banner as it is.
     */
    public static void CheckBannerState () {
        if(mAdView!=null && isBannerLoad==false)
            mAdView.setVisibility(View.GONE);
    }

    /**
     * Destroys and detaches the previous AdView before loadBanner creates a new one, so at most
     * one banner view stays attached and each call requests a fresh ad.
     */
    public static void ShowBanner() {
        if (mAdView != null) {
            mAdView.destroy();
            ((FrameLayout) mAdView.getParent()).removeView(mAdView);
        }
        isHideBanner = false;
        loadBanner();
    }

    /**
     * Hides and destroys the banner but leaves it attached and mAdView set; the next ShowBanner
     * removes it from its parent.
     */
    public static void HideBanner() {
        if (mAdView != null) {
            System.out.println("Iap HideBanner");
            mAdView.setVisibility(View.GONE);
            mAdView.destroy();
        }
    }

    /**
     * Does not check MobileAdsInited. It is called from the init callback, the retry timer, and
     * after an interstitial is dismissed or fails to show.
     */
    private static void loadInterstitialAd() {
        String AD_InterstitialFull="";
        switch (interstitialIndex) {
            case 0:
                AD_InterstitialFull=adMobConfig.getInterstitial_high();
                break;
            case 1:
                AD_InterstitialFull=adMobConfig.getInterstitial_mid();
                break;
            case 2:
                AD_InterstitialFull=adMobConfig.getInterstitial_low();
                break;
            default:
                break;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mContext, AD_InterstitialFull, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                // Cancelling here stops a retry that is still pending from starting a second,
                // redundant load.
                interstitialTimer.cancel();

                System.out.println("ADEvent InterstitialAd Loaded: ");

                // Both dismissal and show failure start a new load at the current tier. Clearing
                // the field on show makes ShowInterstitialAd return false until that load
                // completes.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Code to be executed when the ad is closed.
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is displayed.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to display.
                        loadInterstitialAd();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd = null;
                System.out.println("ADEvent InterstitialAd onAdFailedToLoad: "+interstitialIndex+" , "+ loadAdError.getMessage());
                // For example, a failure at index 0 moves it to 1, and 10 s later the mid id is
                // tried; a failure at mid moves to low, and a failure at low wraps to high.
                interstitialIndex= interstitialIndex==2 ? 0 :interstitialIndex+1;

                // Cancelling before starting restarts the full 10 s countdown even if a previous
                // one is still running.
                interstitialTimer.cancel();
                interstitialTimer.start();
            }
        });
    }

    /**
     * Returns true as soon as show is called, not when the ad is actually displayed; a display
     * failure shows up only in the content callback.
     */
    public static boolean ShowInterstitialAd() {
        if (mInterstitialAd == null) {
            return false;
        } else {
            mInterstitialAd.show(mActivity);
            return true;
        }
    }

    private static void loadRewardedAd() {
        String AD_Reward= "";
        switch (rewardedIndex) {
            case 0:
                AD_Reward=adMobConfig.getReward_high();
                break;
            case 1:
                AD_Reward=adMobConfig.getReward_mid();
                break;
            case 2:
                AD_Reward=adMobConfig.getReward_low();
                break;
            default:
                break;
        }
        // Rewarded loads use an AdManagerAdRequest, while the banner and interstitial loads use a
        // plain AdRequest.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        RewardedAd.load(mContext, AD_Reward, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                System.out.println("ADEvent RewardedAd onAdFailedToLoad: "+rewardedIndex+" , "+loadAdError.getMessage());
                rewardedIndex = rewardedIndex==2 ? 0 :rewardedIndex+1;
                rewardedTimer.cancel();
                rewardedTimer.start();
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                System.out.println("ADEvent RewardedAd onAdLoaded: ");
                // The full-screen callback is not attached here; ShowRewardeAd attaches it just
                // before showing.
                mRewardedAd = rewardedAd;
                rewardedTimer.cancel();
            }
        });
    }

    /**
     * Returns false and immediately reports 2 when no ad is loaded. Otherwise it clears the ad and
     * reloads on show failure or dismissal, so each loaded ad is shown once.
     */
    public static boolean ShowRewardeAd() {
        if (mRewardedAd == null) {
            JSBridge.videoCallback(2);
            return false;
        } else {
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    mRewardedAd = null;
                    loadRewardedAd();
                    JSBridge.videoCallback(2);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    mRewardedAd = null;
                    loadRewardedAd();
                    // Reports 0 if the reward listener ran during this show, otherwise 1, then
                    // resets to 1 so the next show starts without a reward.
                    JSBridge.videoCallback(isRewarded);
                    System.out.println("ADEvent RewardedAd dismissed: "+isRewarded);
                    isRewarded=1;
                }
            });
            mRewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    isRewarded = 0;
                }
            });
            return true;
        }
    }

    //-------------------------------GoogleIAP start--------------------------------
    private  static  PurchasesUpdatedListener purchasesUpdatedListener;
    private static BillingClient billingClient;

    /**
     * Must run before queryHistory or recharge, since both use billingClient. A disconnect is only
     * logged and no reconnect is attempted, so recharge then sees isReady as false.
     */
    public static void initIap() {
        System.out.println("Iap initIap");
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // The list can be null, and then only the history query runs. Each purchase that
                // is not yet acknowledged goes to handlePurchase, and the history is re-queried
                // whatever the response code.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).isAcknowledged()) {
                            handlePurchase(list.get(i));
                        }
                    }
                }
                queryHistory();
                System.out.println("Iap onPurchasesUpdated" + billingResult.getResponseCode() + " , " + list);
            }
        };
        billingClient = BillingClient
                .newBuilder(mContext)
                .setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    System.out.println("Iap onBillingSetupFinished");
                    // History is queried only when setup returns OK.
                    queryHistory();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("Iap onBillingSetupDisconnected");
            }
        });
    }

    public static void queryHistory() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                System.out.println("Iap onPurchaseHistoryResponse: " + billingResult.getResponseCode() + " , " + list);
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Sends only the first record. The record's toString must contain "Json:", or
                // indexing [1] throws inside the callback; the limit of 2 keeps everything after
                // the first marker, even if the text contains it again.
                JSBridge
                        .queryPurchaseCallBack(list.get(0).toString().split("Json:", 2)[1].trim());
            }
        });
    }

    /**
     * Asks for details of iapData and "gas" in one query, but launches the billing flow only for
     * details whose SKU equals iapData. When the client is not ready it only logs, and the caller
     * gets no callback.
     */
    public static void recharge(String iapData) {
        if (billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add(iapData);
            skuList.add("gas");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            System.out.println("Iap onSkuDetailsResponse:" + billingResult.getResponseCode() + " , " + skuDetailsList);
                            // Process the result.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    // Launch the purchase for the requested product
                                    if (iapData.equals(sku)) {
                                        System.out.println("Iap skuDetails:" + skuDetails.toString());
                                        BillingFlowParams billingFlowParams = BillingFlowParams
                                                .newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .build();
                                        billingClient.launchBillingFlow(mActivity, billingFlowParams);
                                    }
                                }
                            } else {
                                System.out.println("Iap goods search fail");
                            }
                        }
                    });
        } else {
            System.out.println("google_connect_error");
        }
    }

    /**
     * Acknowledges only purchases in the PURCHASED state that are not yet acknowledged, so pending
     * purchases are skipped here. The outcome is only logged; the game learns of purchases through
     * queryHistory.
     */
    public static void handlePurchase(Purchase purchase) {
        if (purchase
                .getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams
                                .newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    System.out.println("Iap onAcknowledgePurchaseResponse OK: " + billingResult.getResponseCode());
                                } else {
                                    System.out.println("Iap onAcknowledgePurchaseResponse Fail: " + billingResult.getResponseCode());
                                }
                            }
                        });
            }
        }
    }
    //-----------------------------------GoogleIAP end-----------------------------------------------
}
