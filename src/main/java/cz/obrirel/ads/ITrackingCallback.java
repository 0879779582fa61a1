/*
 * Listener for tracking requests, typed to plain text responses through PlainText.
 */
package cz.obrirel.ads;

import cz.obrirel.ads.model.PlainText;
import cz.obrirel.ads.response.Response;

public interface ITrackingCallback extends AdLoader.IAdvertLoader<PlainText> {

    @Override
    void success(Response<PlainText> plainText);
}
