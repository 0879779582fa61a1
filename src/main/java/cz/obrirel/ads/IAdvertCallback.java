/*
 * Narrows the single-advert listener to Ad responses, so success receives Response<Ad>.
 */
package cz.obrirel.ads;

import cz.obrirel.ads.model.Ad;
import cz.obrirel.ads.response.Response;

/**
 * The callback interface
 */
public interface IAdvertCallback extends AdLoader.IAdvertLoader<Ad> {

    @Override
    void success(Response<Ad> wrapper);

}
