package cz.obrirel.ads;

/**
 * Interface for advert click listener.
 */
public interface IAdClickListener {

    /**
     * Click handler method.
     *
     * @param url       URL to open.
     * @param adContext Advert context.
     */
    void onClick(final String url, final boolean adContext);
}
