package cz.obrirel.ads.request.payload;

/**
 *
 * Abstract payload class. Contains some required method (validate payload data)
 *
 */
public abstract class AbstractPayload<R> {

    protected final R payload;

    /**
     * The payload may be null; equals, hashCode and toString all handle that case.
     */
    protected AbstractPayload(R object) {
        this.payload = object;
    }

    /**
     * Helper to check if sent parameters is correct
     *
     * @return true if payload do have all mandatory parameters
     */
    public abstract boolean check();

    /**
     * Get payload data
     *
     * @return payload of specific type
     */
    public abstract R get();

    /**
     * Flush payload into a string
     *
     * @return String that represents payload
     */
    public abstract String flush();

    /**
     * Equal only to an instance of the exact same class with an equal payload, so two different
     * subclasses holding identical JSON never compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AbstractPayload<?> that = (AbstractPayload<?>) obj;
        return payload != null ? payload.equals(that.payload) : that.payload == null;
    }

    /**
     * The hash comes from the payload's string form, or is 0 when the payload is null.
     */
    @Override
    public int hashCode() {
        return payload != null ? payload.toString().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AbstractPayload{payload=" + payload + "}";
    }

    /**
     * Abstract payload builder
     */
    public static abstract class Builder<T extends AbstractPayload> {

        protected Builder() {
        }

        public abstract T build();
    }
}
