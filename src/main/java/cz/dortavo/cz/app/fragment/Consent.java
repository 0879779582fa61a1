/*
 * Holds a user's recommending consent flag, read from or written to a GraphQL response as the
 * Consent fragment on UserConsent. Mapper reads the two values by descriptor index and builds an
 * immutable instance. marshaller() writes them back in the same order. The string form and hash
 * are cached on first use.
 */
package cz.dortavo.cz.app.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;

public class Consent implements GraphqlFragment {
  /**
   * GraphQL text whose two selections match the two descriptors below, in order.
   */
  public static final String FRAGMENT_DEFINITION = "fragment Consent on UserConsent {\n"
      + "  __typename\n"
      + "  recommending\n"
      + "}";

  /**
   * Indexed descriptors shared by the mapper and the marshaller; recommending is optional, so it
   * may be absent.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("recommending", "recommending", null, true, Collections.emptyList())
  };

  final String __typename;

  /**
   * Three-state flag: true, false, or null when the response omits it.
   */
  final Boolean recommending;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public Consent(String __typename, Boolean recommending) {
    // A null __typename fails here, so equals and hashCode can dereference it without a check.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.recommending = recommending;
  }

  public String __typename() {
    return this.__typename;
  }

  public Boolean recommending() {
    return this.recommending;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // A null recommending is written as null, so the three-state value is preserved.
        writer.writeBoolean($responseFields[1], recommending);
      }
    };
  }

  @Override
  public String toString() {
    // Built once; it is safe to cache because both fields are final.
    if ($toString == null) {
      $toString = "Consent{"
        + "__typename=" + __typename + ", "
        + "recommending=" + recommending
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Consent) {
      Consent that = (Consent) o;
      // Two instances with a null recommending are equal when their __typename values match.
      return this.__typename.equals(that.__typename)
       && ((this.recommending == null) ? (that.recommending == null) : this.recommending.equals(that.recommending));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // For example, with recommending true: 1 becomes 1000003, is XORed with the __typename hash,
      // is multiplied by 1000003 again, then is XORed with 1231, the hash of Boolean true; a null
      // recommending XORs in 0.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (recommending == null) ? 0 : recommending.hashCode();
      $hashCode = h;
      // The flag is set after $hashCode so a reader that sees it true also sees the stored value.
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<Consent> {
    @Override
    public Consent map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // Reading in descriptor order keeps each value aligned with its constructor parameter.
      final Boolean recommending = reader.readBoolean($responseFields[1]);
      return new Consent(__typename, recommending);
    }
  }
}
