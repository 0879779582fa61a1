/*
 * Successful response specialised to Ad items, with a public constructor and its own toString
 * prefix.
 */
package cz.obrirel.ads.response;

import cz.obrirel.ads.model.Ad;

import java.util.List;

public final class SznSuccess extends Success<Ad> {

    @Override
    public String toString() {
        return "SznSuccess{} " + super.toString();
    }

    public SznSuccess(List<Ad> data, List<String> cookies) {
        super(data, cookies);
    }
}
