/*
 * Holds nine ad unit id strings, one for each pairing of ad format (interstitial, banner,
 * rewarded) and tier (low, mid, high), behind plain getters and setters that do no validation.
 */
package demo;

class AdMobConfig{

    /**
     * Every field stays null until its setter runs; AdmobManager.InitAd fills all nine at once,
     * and the load methods then read them by tier index, where 0 means high, 1 means mid and 2
     * means low.
     */
    private  String interstitial_low;
    private String banner_low;
    private String reward_low;

    private String interstitial_mid;
    private String banner_mid;
    private String reward_mid;

    private String interstitial_high;
    private String banner_high;
    private String reward_high;

    public void setInterstitial_low(String interstitial_low) {
        this.interstitial_low = interstitial_low;
    }

    public String getInterstitial_low() {
        return interstitial_low;
    }

    public void setBanner_low(String banner_low) {
        this.banner_low = banner_low;
    }

    public String getBanner_low() {
        return banner_low;
    }

    public void setReward_low(String reward_low) {
        this.reward_low = reward_low;
    }

    public String getReward_low() {
        return reward_low;
    }

    public void setInterstitial_mid(String interstitial_mid) {
        this.interstitial_mid = interstitial_mid;
    }

    public String getInterstitial_mid() {
        return interstitial_mid;
    }

    public void setBanner_mid(String banner_mid) {
        this.banner_mid = banner_mid;
    }

    public String getBanner_mid() {
        return banner_mid;
    }

    public void setReward_mid(String reward_mid) {
        this.reward_mid = reward_mid;
    }

    public String getReward_mid() {
        return reward_mid;
    }

    public void setInterstitial_high(String interstitial_high) {
        this.interstitial_high = interstitial_high;
    }

    public String getInterstitial_high() {
        return interstitial_high;
    }

    public void setBanner_high(String banner_high) {
        this.banner_high = banner_high;
    }

    public String getBanner_high() {
        return banner_high;
    }

    public void setReward_high(String reward_high) {
        this.reward_high = reward_high;
    }

    public String getReward_high() {
        return reward_high;
    }
}
