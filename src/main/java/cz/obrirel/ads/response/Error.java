/*
 * Response that carries string data and cookies and always reports itself as not OK. Instances
 * come from the static create factory.
 */
package cz.obrirel.ads.response;

import java.util.List;

public final class Error extends Response<String> {

    @Override
    public String toString() {
        return "Error{} " + super.toString();
    }

    protected Error(List<String> data, List<String> cookies) {
        super(data, cookies);
    }

    public static Error create(List<String> data, List<String> cookies) {
        return new Error(data, cookies);
    }

    /**
     * Final, so no subclass can make an error count as OK.
     */
    @Override
    public final boolean isOk() {
        return false;
    }
}
