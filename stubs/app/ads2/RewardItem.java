// Stand-in for Google Mobile Ads' RewardItem: what watching a rewarded ad earns.
package app.ads2;

public class RewardItem {
    private final String type;
    private final int amount;

    RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
