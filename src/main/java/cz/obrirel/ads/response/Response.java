package cz.obrirel.ads.response;

import cz.obrirel.ads.model.Completable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping object for responses from ad server.
 *
 * @param <T> type of the {@link Response#data} array.
 */
@SuppressWarnings({"CanBeFinal", "unused"})
public abstract class Response<T> {

    /**
     * Ad response data array.
     */
    public final List<T> data;

    /**
     * Cookies of the request.
     */
    public final List<String> cookies;

    // Both lists are stored as given, not copied, so Success.isOk removing null elements also
    // changes the caller's list.
    protected Response(List<T> data, List<String> cookies) {
        this.data = data;
        this.cookies = cookies;
    }

    /**
     * Returns data that are not completed. The data of type {@link T}
     * needs to implement {@link Completable} interface are ad
     * response data field.
     *
     * @return Uncompleted data.
     */
    public List<Completable<T>> getUncomletedData() {
        // Returns a new list of the elements that implement Completable and report isComplete
        // false. Other elements are skipped, and an empty data list gives an empty result.
        List<Completable<T>> result = new ArrayList<>();
        // data must not be null here, nor in equals and hashCode. Only cookies is treated as
        // optional.
        for (T o : data) {
            if (o instanceof Completable) {
                Completable c = (Completable) o;
                if (!c.isComplete()) {
                    //noinspection unchecked
                    result.add((Completable<T>) o);
                }
            }
        }
        return result;
    }

    /**
     * Checks whether response is correct or not.
     *
     * @return Correct state of the response.
     */
    public abstract boolean isOk();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Response response = (Response) o;

        if (!data.equals(response.data)) return false;
        return cookies != null ? cookies.equals(response.cookies) : response.cookies == null;

    }

    @Override
    public int hashCode() {
        int result = data.hashCode();
        // This matches equals: null cookies hash as 0, so two responses with null cookies and
        // equal data hash alike.
        result = 31 * result + (cookies != null ? cookies.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Response{" +
            "data=" + data +
            ", cookies=" + cookies +
            '}';
    }
}
