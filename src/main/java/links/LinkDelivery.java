/*
 * Posted to the main looper by LinkRequest; hands the parsed items and the request's exit flag to
 * its listener on the main thread.
 */
package links;

import java.util.ArrayList;

import model.AdItem;

class LinkDelivery implements Runnable {
    final LinkRequest request;
    final ArrayList<AdItem> adItems;

    LinkDelivery(LinkRequest request, ArrayList<AdItem> adItems) {
        this.request = request;
        this.adItems = adItems;
    }

    public void run() {
        request.listener.onLinksLoaded(adItems, request.exitRequest);
    }
}
