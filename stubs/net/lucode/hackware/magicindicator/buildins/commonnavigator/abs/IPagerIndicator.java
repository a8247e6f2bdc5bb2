// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware:magicindicator), written from the app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    /** Places the indicator under the selected title, whose edges are given in the title row's coordinates. */
    void onTitleBounds(int left, int right);
}
