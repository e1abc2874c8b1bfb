// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the indicator of a CommonNavigator,
// told the horizontal bounds of the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onSelectedTitle(int left, int right);
}
