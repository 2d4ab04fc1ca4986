package fenterio.cybercafe.interfacetool;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The title of a tab in the app's top tab strips (MagicIndicator): a text in its normal colour,
 * and in its selected colour while its page is shown.
 */
public class CustomTab extends SimplePagerTitleView {

    public CustomTab(Context context) {
        super(context);
    }
}
