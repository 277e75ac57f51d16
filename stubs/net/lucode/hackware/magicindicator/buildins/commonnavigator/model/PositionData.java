// Stand-in for PositionData (MagicIndicator 1.7.0, net.lucode.hackware.magicindicator, not served):
// where one title sits along the row: its edges and its text's edges.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;

    public int horizontalCenter() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
