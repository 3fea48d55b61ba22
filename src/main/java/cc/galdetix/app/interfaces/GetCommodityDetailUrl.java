/*
 * Callback that passes a commodity's two detail addresses, top then bottom, to a listener in one
 * call.
 */
package cc.galdetix.app.interfaces;

/**
 * Hands the commodity's two detail addresses on: topDetail (drag URI, shown in the info page) and
 * botDetail (detail URI, shown in the details page).
 */
public interface GetCommodityDetailUrl {
    void setDetailUrl(String topDetail, String botDetail);
}
