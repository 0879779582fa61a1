/*
 * Generic successful response whose OK check also removes null entries from its data list.
 */
package cz.obrirel.ads.response;

import java.util.Iterator;
import java.util.List;

public class Success<T> extends Response<T> {

    @Override
    public String toString() {
        return "Success{} " + super.toString();
    }

    protected Success(List<T> data, List<String> cookies) {
        super(data, cookies);
    }

    public static <T> Success<T> create(List<T> data, List<String> cookies) {
        return new Success<>(data, cookies);
    }

    /**
     * Removes nulls from data in place through the iterator, so the list must be mutable. For
     * example, [ad, null] becomes [ad] and the method returns true, while [null] becomes empty and
     * it returns false.
     */
    @Override
    public final boolean isOk() {
        for (Iterator<T> adIterator = data.iterator(); adIterator.hasNext(); ) {
            T ad = adIterator.next();
            if (ad == null) {
                adIterator.remove();
            }
        }
        return !data.isEmpty();
    }
}
