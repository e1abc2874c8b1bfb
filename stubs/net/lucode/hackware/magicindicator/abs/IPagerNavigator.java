// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.abs): a navigator view that follows the selected page.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageSelected(int position);
}
