/*
 * Holds one image from a GraphQL response, made of its type name, URL and usage, as an immutable
 * value that converts both ways. The nested Mapper reads the three fields from a ResponseReader by
 * their positions in $responseFields and builds an instance. marshaller() writes them back through
 * the same positions. toString and hashCode are worked out on first use and cached. Other
 * fragments reuse Img.Mapper to read their image data.
 */
package cz.dortavo.cz.app.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import cz.dortavo.cz.app.type.ImageUsage;

import java.util.Collections;
import java.util.List;

public class Img implements GraphqlFragment {
  /**
   * Mapper and marshaller both address entries by index, so reordering them means changing both
   * places; the fourth argument marks a field optional, so only __typename is required.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("url", "url", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("usage", "usage", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  public static final String FRAGMENT_DEFINITION = "fragment Img on Image {\n"
      + "  __typename\n"
      + "  url\n"
      + "  usage\n"
      + "}";

  final String __typename;

  final String url;

  final ImageUsage usage;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public Img(String __typename, String url, ImageUsage usage) {
    // A null type name throws NullPointerException here, so a response without __typename fails in
    // Mapper.map instead of producing a partial image.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.url = url;
    this.usage = usage;
  }

  public String __typename() {
    return this.__typename;
  }

  public String url() {
    return this.url;
  }

  public ImageUsage usage() {
    return this.usage;
  }

  @Override public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], url);
        // The enum travels as its rawValue() string, the form Mapper turns back through
        // safeValueOf; a null usage is written as null.
        writer.writeString($responseFields[2], usage != null ? usage.rawValue() : null);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "Img{"
        + "__typename=" + __typename + ", "
        + "url=" + url + ", "
        + "usage=" + usage
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Img) {
      Img that = (Img) o;
      return this.__typename.equals(that.__typename)
       && ((this.url == null) ? (that.url == null) : this.url.equals(that.url))
       && ((this.usage == null) ? (that.usage == null) : this.usage.equals(that.usage));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // $hashCode is stored before the volatile flag is set, so a thread that sees the flag true
    // also sees the stored hash; two first calls at once just compute the same number twice.
    if (!$hashCodeMemoized) {
      int h = 1;
      // Each round multiplies by 1000003, letting int overflow wrap, then XORs in one field hash,
      // with a null field adding 0; with url and usage null the result is ((1000003 ^
      // typenameHash) * 1000003) * 1000003.
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (url == null) ? 0 : url.hashCode();
      h *= 1000003;
      h ^= (usage == null) ? 0 : usage.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<Img> {
    @Override
    public Img map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String url = reader.readString($responseFields[1]);
      final String usageStr = reader.readString($responseFields[2]);
      // Only a non-null string goes through safeValueOf; an absent usage stays null.
      final ImageUsage usage = usageStr != null ? ImageUsage.safeValueOf(usageStr) : null;
      return new Img(__typename, url, usage);
    }
  }
}
