/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), because no registry serves that
 * library. Written from the app's callers: what a MagicIndicator drives: it is told when it is
 * attached and how the pages move.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
