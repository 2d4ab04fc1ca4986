/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), because no registry serves that
 * library. Written from the app's callers: the mark under the selected title. It is given where the
 * titles lie (whole title and its text, in the navigator's coordinates) and follows the pages.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onTitlesLaidOut(List<Rect> titleBounds, List<Rect> contentBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
