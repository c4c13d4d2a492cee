/*
 * Drives AdmobManager under Robolectric, through the stubbed ad and billing SDKs, and checks what
 * reaches the game: ad readiness, banner visibility, log lines and the JavaScript last run in the
 * game view. Each test starts from startApp's reset, passes a config from config to InitAd, then
 * calls the show or recharge methods. The stubs decide the outcomes. An ad unit loads only when
 * its id has the form ca-app-pub-digits/digits. A billing flow is cancelled unless PaidByTest
 * handed in a purchase for its sku first.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.PaidByTest;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobManagerTest {
    /**
     * HIGH and MID are well formed, so every stub load of them succeeds. BAD fails
     * LoadAdError.forAdUnit with code 1.
     */
    static final String HIGH = "ca-app-pub-1000000000000000/1000000001";
    static final String MID = "ca-app-pub-1000000000000000/1000000002";
    static final String BAD = "not-an-ad-unit";
    /**
     * purchaseState 0 makes the stub Purchase report PURCHASED, and token-1 is the token that
     * acknowledgement matches on.
     */
    static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"gem\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}";

    private Intent launch;
    private MainActivity activity;

    /** The game's ad config: each of the nine keys holds a JSON string with the unit's id. */
    static String config(String high, String mid, String low) throws JSONException {
        JSONObject data = new JSONObject();
        String[] ids = {high, mid, low};
        String[] levels = {"high", "mid", "low"};
        for (int i = 0; i < 3; i++) {
            for (String kind : new String[] {"interstitial", "banner", "reward"}) {
                // Each value is the unit's JSON as a string, not a nested object: config(HIGH,
                // MID, MID) sets banner_high to the string {"id":HIGH}, and the six mid and low
                // keys to MID.
                data.put(kind + "_" + levels[i], new JSONObject().put("id", ids[i]).toString());
            }
        }
        return data.toString();
    }

    /** Each test starts as a new process would: AdmobManager's statics as first loaded, then the launcher intent. */
    @Before
    public void startApp() throws Exception {
        // Static values carry over between tests in the same sandbox, so each one is reset by
        // type: ints to 0 except isRewarded to 1, booleans to false, AdMobConfig to a new
        // instance, anything else to null. AdmobManager must declare no static final fields,
        // because set throws on them. A new static field whose start value is not covered here
        // needs its own case.
        for (Field field : AdmobManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                field.set(null, type == int.class ? (Object) (field.getName().equals("isRewarded") ? 1 : 0)
                        : type == boolean.class ? (Object) false : type == AdMobConfig.class ? new AdMobConfig() : null);
            }
        }
        // Resolves the manifest's launcher activity for package demo.app; the first test checks
        // that it names MainActivity.
        launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("demo.app");
        // setup runs create through resume, so before each test onCreate has made a new mGameView
        // and set AdmobManager's activity and context.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static String gameRan() {
        // Gives null until the game view evaluates something; since startApp builds a new web view
        // for every test, nothing carries over between them.
        return shadowOf(MainActivity.mGameView).getLastEvaluatedJavascript();
    }

    private static View banner() {
        FrameLayout parent = (FrameLayout) MainActivity.mGameView.getParent();
        // The frame layout's last child, which is where the tests expect the banner to sit, after
        // the game view.
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    @Test
    public void launcherStartsMainActivityWithGameViewInFrameLayout() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(MainActivity.mGameView.getParent() instanceof FrameLayout);
        assertEquals(activity.getWindow().getDecorView(), MainActivity.mGameView.getRootView());
        assertTrue(MainActivity.mGameView.getSettings().getJavaScriptEnabled());
        assertEquals(activity, AdmobManager.mActivity);
        assertEquals(activity, AdmobManager.mContext);
    }

    @Test
    public void initAdLoadsInterstitialAndRewarded() throws Exception {
        // Both ids load at once in the stubs, so both ads are ready without idling the looper.
        AdmobManager.InitAd(config(HIGH, MID, MID));
        assertTrue(AdmobManager.ShowInterstitialAd());
        assertTrue(AdmobManager.ShowRewardeAd());
    }

    @Test
    public void bannerShowsBesideGameViewAndHides() throws Exception {
        AdmobManager.InitAd(config(HIGH, MID, MID));
        AdmobManager.ShowBanner();
        AdmobManager.CheckBannerState();
        assertTrue(banner() instanceof AdView);
        assertEquals(View.VISIBLE, banner().getVisibility());
        AdmobManager.HideBanner();
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void bannerThatFailsIsHiddenAndLogged() throws Exception {
        // BAD fails every load with LoadAdError code 1, which is the 1 in the expected log line.
        AdmobManager.InitAd(config(BAD, BAD, BAD));
        AdmobManager.ShowBanner();
        AdmobManager.CheckBannerState();
        assertTrue(banner() instanceof AdView);
        assertEquals(View.GONE, banner().getVisibility());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.contains("onBannerAdFailedToLoad 1")));
    }

    @Test
    public void interstitialIsReadyAgainOnceDismissedAndFalseWhenNoneLoads() throws Exception {
        AdmobManager.InitAd(config(HIGH, MID, MID));
        assertTrue(AdmobManager.ShowInterstitialAd());
        // The stub dismisses straight after showing, so this second show passes only if a new
        // interstitial was loaded on dismissal.
        assertTrue(AdmobManager.ShowInterstitialAd());
        // Re-initialising with only bad ids leaves no interstitial, so ShowInterstitialAd gives
        // false.
        AdmobManager.InitAd(config(BAD, BAD, BAD));
        assertFalse(AdmobManager.ShowInterstitialAd());
    }

    @Test
    public void rewardedHandsTheRewardToTheGameOrTwoWhenNoneLoadsOrShows() throws Exception {
        AdmobManager.InitAd(config(HIGH, MID, MID));
        assertTrue(AdmobManager.ShowRewardeAd());
        // Code 0 is what the game gets after the stub grants the reward and dismisses.
        assertEquals("videoCallback(0)", gameRan());
        // A finishing activity makes the stub's show fail: ShowRewardeAd still returns true, but
        // the game gets code 2.
        activity.finish();
        assertTrue(AdmobManager.ShowRewardeAd());
        assertEquals("videoCallback(2)", gameRan());

        // The fresh web view means the videoCallback(2) below comes from this failed call, not
        // from the earlier one.
        startApp();
        AdmobManager.InitAd(config(BAD, BAD, BAD));
        assertFalse(AdmobManager.ShowRewardeAd());
        assertEquals("videoCallback(2)", gameRan());
    }

    @Test
    public void failedUnitFallsBackToTheNextOne() throws Exception {
        AdmobManager.InitAd(config(BAD, MID, MID));
        // The high unit fails at once, so nothing is ready until the fallback to MID has run.
        assertFalse(AdmobManager.ShowInterstitialAd());
        assertFalse(AdmobManager.ShowRewardeAd());
        // The fallback waits on the main looper, and ten simulated seconds let it load the MID
        // units.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AdmobManager.ShowInterstitialAd());
        assertTrue(AdmobManager.ShowRewardeAd());

        AdmobManager.ShowBanner();
        // A repeated ShowBanner must still leave the last child of the layout visible.
        AdmobManager.ShowBanner();
        AdmobManager.CheckBannerState();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void unpaidRechargeHandsNothingToTheGame() throws Exception {
        AdmobManager.InitAd(config(HIGH, MID, MID));
        // No PaidByTest purchase exists for gem, so the stub cancels the flow and the game view
        // evaluates nothing.
        AdmobManager.recharge("gem");
        assertNull(gameRan());
    }

    @Test
    public void paidRechargeIsAcknowledgedAndHandedToTheGame() throws Exception {
        AdmobManager.InitAd(config(HIGH, MID, MID));
        Purchase purchase = PaidByTest.pay("gem", PURCHASE);
        AdmobManager.recharge("gem");
        assertTrue(purchase.isAcknowledged());
        assertEquals("queryPurchaseCallBack(" + PURCHASE + ")", gameRan());

        // purchaseState 2 reads as UNSPECIFIED_STATE in the stub, so this purchase stays
        // unacknowledged, yet its JSON still reaches the game.
        String pending = PURCHASE.replace("\"purchaseState\":0", "\"purchaseState\":2");
        Purchase unpaid = PaidByTest.pay("gem", pending);
        AdmobManager.recharge("gem");
        assertFalse(unpaid.isAcknowledged());
        assertEquals("queryPurchaseCallBack(" + pending + ")", gameRan());
    }

    @Test
    public void missingKeyLoadsNoAdButBillingStarts() throws Exception {
        JSONObject data = new JSONObject(config(HIGH, MID, MID));
        // Without reward_high, neither ad loads, yet billing still starts, as the acknowledgement
        // below shows.
        data.remove("reward_high");
        AdmobManager.InitAd(data.toString());
        assertFalse(AdmobManager.ShowInterstitialAd());
        assertFalse(AdmobManager.ShowRewardeAd());
        Purchase purchase = PaidByTest.pay("gem", PURCHASE);
        AdmobManager.recharge("gem");
        assertTrue(purchase.isAcknowledged());
    }
}
