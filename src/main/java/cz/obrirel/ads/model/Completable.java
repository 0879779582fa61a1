package cz.obrirel.ads.model;

/**
 * Common interface for uncompleted request and complete this request via provided callback.
 * Used for example in JSON_URL response type.
 */
public interface Completable<T> {
    /**
     * Check if all of the request data are provided.
     *
     * @return True if data are complete, false otherwise.
     */
    boolean isComplete();

    /**
     * Get url for JSON that is need to be downloaded.
     *
     * @return Url of JSON not containing any ad data or null if isComplete returns true.
     */
    String getUncompleteDataUrl();

    /**
     * Set already downloaded request data for this model.
     */
    void setData(T data);
}
