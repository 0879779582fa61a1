/*
 * Defines a GraphQL query without variables that requests a user object with profile fields and a
 * nested consent built from the Consent fragment, and turns the JSON reply into immutable value
 * objects. UserRequestQuery gives the Apollo runtime the query text, name and id, composes request
 * bodies and parses responses. Parsing runs from Data.Mapper through User.Mapper into
 * Consent.Mapper and Consent.Fragments.Mapper, which hands off to the fragment class's own mapper.
 * Each value type pairs a static $responseFields table with a mapper that reads by index and a
 * marshaller that writes the same indexes back. Each value object lazily caches its toString and
 * hashCode results.
 */
package cz.dortavo.cz.app;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import cz.dortavo.cz.app.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserRequestQuery implements Query<UserRequestQuery.Data, UserRequestQuery.Data, Operation.Variables> {
  /**
   * Minified once, when the class initialises. The Consent fragment definition travels with the
   * query so that the spread inside consent can be resolved. The field order under user matches
   * User.$responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query UserRequest {\n"
        + "  user {\n"
        + "    __typename\n"
        + "    username\n"
        + "    avatarUrl\n"
        + "    ageRestriction\n"
        + "    consent {\n"
        + "      __typename\n"
        + "      ...Consent\n"
        + "    }\n"
        + "    rusId\n"
        + "    said\n"
        + "  }\n"
        + "}\n"
        + "fragment Consent on UserConsent {\n"
        + "  __typename\n"
        + "  recommending\n"
        + "}"
  );

  /**
   * Fixed identifier returned by operationId(); every instance reports the same value.
   */
  public static final String OPERATION_ID = "cc7957bf00b5832b99e9149942319a786dab62f3fb82b75f1cc6dbf4e40bf32a";

  /**
   * A single shared anonymous instance, so name() returns the same object on every call.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UserRequest";
    }
  };

  /**
   * The query declares no variables, so it keeps the shared empty-variables object and variables()
   * returns it unchanged.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UserRequestQuery.Data> responseFieldMapper() {
    // Each call builds a new mapper, which in turn eagerly builds the nested User, Consent and
    // Fragments mappers it delegates to.
    return new UserRequestQuery.Data.Mapper();
  }

  /**
   * The builder has no setters because there are no variables; each build() returns a fresh,
   * equivalent query.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public UserRequestQuery.Data wrapData(UserRequestQuery.Data data) {
    return data;
  }

  @Override
  public Response<UserRequestQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here; the parser reads the JSON from source and builds Data
    // through responseFieldMapper(), using scalarTypeAdapters for custom scalars such as
    // ageRestriction.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<UserRequestQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload does the actual
    // parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<UserRequestQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    // Falls back to ScalarTypeAdapters.DEFAULT when the caller supplies no adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<UserRequestQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Going by the parameter names of the three-argument overload, false turns autoPersistQueries
    // off and true includes the query document.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public ByteString composeRequestBody() {
    // Same flags as the overload above, with the default scalar adapters.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // The only overload that lets the caller choose both flags; the other two fix them to false
    // and true.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  public static final class Builder {
    /**
     * Package-private, so outside code obtains a Builder only through builder().
     */
    Builder() {
    }

    public UserRequestQuery build() {
      return new UserRequestQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single entry: "user" as an object field, marked optional by the fourth argument. Both the
     * mapper and the marshaller address it as index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries a null or absent user.
     */
    final UserRequestQuery.User user;

    /**
     * Caches the built string; transient keeps the cache out of serialization, and volatile makes
     * a published value visible to other threads. A race at worst builds the same string twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because a computed hash of 0 could not otherwise be told apart
     * from "not yet computed".
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(UserRequestQuery.User user) {
      this.user = user;
    }

    public UserRequestQuery.User user() {
      return this.user;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null user is written as a null object instead of calling marshaller() on null.
          writer.writeObject($responseFields[0], user != null ? user.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "user=" + user
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserRequestQuery.Data) {
        UserRequestQuery.Data that = (UserRequestQuery.Data) o;
        // Null-safe comparison, so two Data objects that both have a null user are equal.
        return ((this.user == null) ? (that.user == null) : this.user.equals(that.user));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Seed 1 times 1000003, then XOR with the user's hash. With a null user: 1 × 1000003 ^ 0 =
        // 1000003.
        h *= 1000003;
        h ^= (user == null) ? 0 : user.hashCode();
        // The hash is stored before the volatile flag is set, so a thread that sees the flag as
        // true also sees the stored hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UserRequestQuery.Data> {
      /**
       * Created once per Data.Mapper and reused on every map call.
       */
      final UserRequestQuery.User.Mapper userFieldMapper = new UserRequestQuery.User.Mapper();

      @Override
      public UserRequestQuery.Data map(ResponseReader reader) {
        // The anonymous ObjectReader passes the nested reader for the user object to
        // userFieldMapper.
        final UserRequestQuery.User user = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UserRequestQuery.User>() {
          @Override
          public UserRequestQuery.User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        return new UserRequestQuery.Data(user);
      }
    }
  }

  public static class User {
    /**
     * The index order is a contract shared by User.Mapper and marshaller(); reordering entries
     * without updating both sides would read or write the wrong fields. Only __typename is
     * non-optional (false). ageRestriction is a custom scalar, so adapters convert it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("username", "username", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("avatarUrl", "avatarUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("ageRestriction", "ageRestriction", null, true, CustomType.AGERESTRICTIONINTSCALAR, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("consent", "consent", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("rusId", "rusId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("said", "said", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String username;

    final String avatarUrl;

    /**
     * Typed as Object because it holds the custom scalar; its runtime class depends on the scalar
     * adapter used when parsing.
     */
    final Object ageRestriction;

    final UserRequestQuery.Consent consent;

    final Integer rusId;

    final String said;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public User(String __typename, String username, String avatarUrl, Object ageRestriction, UserRequestQuery.Consent consent, Integer rusId, String said) {
      // __typename is the only required field; a null value makes checkNotNull throw, so a user
      // without a type name cannot be built. The other fields accept null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.username = username;
      this.avatarUrl = avatarUrl;
      this.ageRestriction = ageRestriction;
      this.consent = consent;
      this.rusId = rusId;
      this.said = said;
    }

    public String __typename() {
      return this.__typename;
    }

    public String username() {
      return this.username;
    }

    public String avatarUrl() {
      return this.avatarUrl;
    }

    public Object ageRestriction() {
      return this.ageRestriction;
    }

    public UserRequestQuery.Consent consent() {
      return this.consent;
    }

    public Integer rusId() {
      return this.rusId;
    }

    public String said() {
      return this.said;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], username);
          writer.writeString($responseFields[2], avatarUrl);
          // The cast is valid because entry 3 was created with forCustomType; writeCustom needs
          // the CustomTypeField subtype to find the adapter.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], ageRestriction);
          // A null consent is written as null rather than calling marshaller() on null.
          writer.writeObject($responseFields[4], consent != null ? consent.marshaller() : null);
          writer.writeInt($responseFields[5], rusId);
          writer.writeString($responseFields[6], said);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "User{"
          + "__typename=" + __typename + ", "
          + "username=" + username + ", "
          + "avatarUrl=" + avatarUrl + ", "
          + "ageRestriction=" + ageRestriction + ", "
          + "consent=" + consent + ", "
          + "rusId=" + rusId + ", "
          + "said=" + said
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserRequestQuery.User) {
        UserRequestQuery.User that = (UserRequestQuery.User) o;
        // __typename is compared directly because the constructor guarantees it is non-null; every
        // other field uses a null-safe comparison.
        return this.__typename.equals(that.__typename)
         && ((this.username == null) ? (that.username == null) : this.username.equals(that.username))
         && ((this.avatarUrl == null) ? (that.avatarUrl == null) : this.avatarUrl.equals(that.avatarUrl))
         && ((this.ageRestriction == null) ? (that.ageRestriction == null) : this.ageRestriction.equals(that.ageRestriction))
         && ((this.consent == null) ? (that.consent == null) : this.consent.equals(that.consent))
         && ((this.rusId == null) ? (that.rusId == null) : this.rusId.equals(that.rusId))
         && ((this.said == null) ? (that.said == null) : this.said.equals(that.said));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Fields are folded in declaration order, each step multiplying by 1000003 and then
        // XOR-ing the field's hash, with null counting as 0. Swapping the values of two fields
        // therefore usually changes the result.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (username == null) ? 0 : username.hashCode();
        h *= 1000003;
        h ^= (avatarUrl == null) ? 0 : avatarUrl.hashCode();
        h *= 1000003;
        h ^= (ageRestriction == null) ? 0 : ageRestriction.hashCode();
        h *= 1000003;
        h ^= (consent == null) ? 0 : consent.hashCode();
        h *= 1000003;
        h ^= (rusId == null) ? 0 : rusId.hashCode();
        h *= 1000003;
        h ^= (said == null) ? 0 : said.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UserRequestQuery.User> {
      /**
       * Built once per User.Mapper and reused for every consent it reads.
       */
      final UserRequestQuery.Consent.Mapper consentFieldMapper = new UserRequestQuery.Consent.Mapper();

      @Override
      public UserRequestQuery.User map(ResponseReader reader) {
        // Reads go by index into $responseFields and must stay in the same order as the table and
        // the constructor arguments.
        final String __typename = reader.readString($responseFields[0]);
        final String username = reader.readString($responseFields[1]);
        final String avatarUrl = reader.readString($responseFields[2]);
        // Same cast as in the marshaller; readCustomType returns whatever the ageRestriction
        // adapter produced.
        final Object ageRestriction = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final UserRequestQuery.Consent consent = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<UserRequestQuery.Consent>() {
          @Override
          public UserRequestQuery.Consent read(ResponseReader reader) {
            return consentFieldMapper.map(reader);
          }
        });
        // Returns a boxed Integer, which can be null because the field is optional.
        final Integer rusId = reader.readInt($responseFields[5]);
        final String said = reader.readString($responseFields[6]);
        // The User constructor rejects a null __typename, so a reply missing it fails here.
        return new UserRequestQuery.User(__typename, username, avatarUrl, ageRestriction, consent, rusId, said);
      }
    }
  }

  public static class Consent {
    /**
     * Consent.Mapper reads, and marshaller() writes, only entry 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Holds the fields that came from the ...Consent spread; the constructor requires it to be
     * non-null.
     */
    private final UserRequestQuery.Consent.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Consent(String __typename, UserRequestQuery.Consent.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public UserRequestQuery.Consent.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes __typename and then lets the fragment marshaller write into the same writer, so
          // the fragment's fields land in the consent object itself and not under a nested key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Consent{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserRequestQuery.Consent) {
        UserRequestQuery.Consent that = (UserRequestQuery.Consent) o;
        // Both fields are guaranteed non-null by the constructor, so neither comparison needs a
        // null guard.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static class Fragments {
      /**
       * This is the separate fragment class, named by its full path because the enclosing nested
       * class is also called Consent.
       */
      final cz.dortavo.cz.app.fragment.Consent consent;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.Consent consent) {
        // Required: a Fragments object always wraps a fragment instance.
        this.consent = Utils.checkNotNull(consent, "consent == null");
      }

      public cz.dortavo.cz.app.fragment.Consent consent() {
        return this.consent;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment's fields into the current object being written.
            writer.writeFragment(consent.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "consent=" + consent
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof UserRequestQuery.Consent.Fragments) {
          UserRequestQuery.Consent.Fragments that = (UserRequestQuery.Consent.Fragments) o;
          return this.consent.equals(that.consent);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= consent.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<UserRequestQuery.Consent.Fragments> {
        /**
         * A fragment entry keyed on __typename with no type conditions, so readFragment always
         * attempts to build the fragment.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.Consent.Mapper consentFieldMapper = new cz.dortavo.cz.app.fragment.Consent.Mapper();

        @Override
        public UserRequestQuery.Consent.Fragments map(ResponseReader reader) {
          // The fragment is read from the same object level as the enclosing consent, using the
          // fragment class's own mapper.
          final cz.dortavo.cz.app.fragment.Consent consent = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Consent>() {
            @Override
            public cz.dortavo.cz.app.fragment.Consent read(ResponseReader reader) {
              return consentFieldMapper.map(reader);
            }
          });
          return new UserRequestQuery.Consent.Fragments(consent);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<UserRequestQuery.Consent> {
      final UserRequestQuery.Consent.Fragments.Mapper fragmentsFieldMapper = new UserRequestQuery.Consent.Fragments.Mapper();

      @Override
      public UserRequestQuery.Consent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Uses the same reader rather than a nested one, because the fragment's fields sit
        // alongside __typename in the consent JSON.
        final UserRequestQuery.Consent.Fragments fragments = fragmentsFieldMapper.map(reader);
        // The constructor throws if either __typename or the mapped fragments is null.
        return new UserRequestQuery.Consent(__typename, fragments);
      }
    }
  }
}
