/*
 * Contract for views that reload their content, plus a completion callback.
 */
package fenterio.cybercafe.interfacetool;

/**
 * 定义刷新动作
 */
public interface Refreshable {

    void refresh();

    interface OnRefreshFinishedListener {
        void onRefreshFinished();
    }

}
