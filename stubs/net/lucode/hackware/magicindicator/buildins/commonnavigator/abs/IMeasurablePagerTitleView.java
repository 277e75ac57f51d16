// Stand-in for IMeasurablePagerTitleView (MagicIndicator 1.7.0, net.lucode.hackware.magicindicator,
// not served): a title that knows where its text sits.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library interface also declares content top and bottom.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentRight();
}
