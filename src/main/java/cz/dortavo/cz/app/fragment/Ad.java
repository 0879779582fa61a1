/*
 * Holds one advert placement, read from or written to a GraphQL response as the Ad fragment on
 * Advert. The nested Mapper reads each value through a ResponseReader, using the descriptors in
 * $responseFields by index, and builds an immutable instance. marshaller() writes the same values
 * back in the same index order. toString and hashCode are computed once and cached, which is valid
 * because every data field is final.
 */
package cz.dortavo.cz.app.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import cz.dortavo.cz.app.type.RollTypes;

import java.util.Collections;

public class Ad implements GraphqlFragment {
  /**
   * GraphQL text of the fragment; its seven selections match the seven entries of $responseFields,
   * in the same order.
   */
  public static final String FRAGMENT_DEFINITION = "fragment Ad on Advert {\n"
      + "  __typename\n"
      + "  zoneName\n"
      + "  zoneId\n"
      + "  section\n"
      + "  collocation\n"
      + "  position\n"
      + "  rollType\n"
      + "}";

  /**
   * Field descriptors shared by the mapper and the marshaller, which address them by position, so
   * reordering this array means changing both. Only __typename is marked non-optional. rollType is
   * described as a string because it travels as its raw text.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("zoneName", "zoneName", null, true, Collections.emptyList()),
      ResponseField.forString("zoneId", "zoneId", null, true, Collections.emptyList()),
      ResponseField.forString("section", "section", null, true, Collections.emptyList()),
      ResponseField.forString("collocation", "collocation", null, true, Collections.emptyList()),
      ResponseField.forInt("position", "position", null, true, Collections.emptyList()),
      ResponseField.forString("rollType", "rollType", null, true, Collections.emptyList())
  };

  final String __typename;

  final String zoneName;

  final String zoneId;

  final String section;

  final String collocation;

  final Integer position;

  /**
   * Enum form of rollType; the mapper converts the raw string into this type.
   */
  final cz.dortavo.cz.app.type.RollTypes rollType;

  /**
   * Lazily built string form; it stays null until the first toString call.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Set only after $hashCode is written, so a thread that reads true through this volatile flag
   * also sees the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  public Ad(String __typename, String zoneName, String zoneId,
      String section, String collocation, Integer position,
      cz.dortavo.cz.app.type.RollTypes rollType) {
    // __typename is the only value that must be present; a null here is rejected at construction,
    // while every other field may be null.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.zoneName = zoneName;
    this.zoneId = zoneId;
    this.section = section;
    this.collocation = collocation;
    this.position = position;
    this.rollType = rollType;
  }

  public String __typename() {
    return this.__typename;
  }

  public String zoneName() {
    return this.zoneName;
  }

  public String zoneId() {
    return this.zoneId;
  }

  public String section() {
    return this.section;
  }

  public String collocation() {
    return this.collocation;
  }

  public Integer position() {
    return this.position;
  }

  public cz.dortavo.cz.app.type.RollTypes rollType() {
    return this.rollType;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Each call returns a new marshaller that reads this instance's final fields, so it writes the
    // same values every time.
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], zoneName);
        writer.writeString($responseFields[2], zoneId);
        writer.writeString($responseFields[3], section);
        writer.writeString($responseFields[4], collocation);
        writer.writeInt($responseFields[5], position);
        // The enum goes out as its raw value, and a missing rollType is written as null.
        writer.writeString($responseFields[6], rollType != null ? rollType.rawValue() : null);
      }
    };
  }

  @Override
  public String toString() {
    // Two threads may both build the string at once; each gets an equal result, so the later write
    // does no harm.
    if ($toString == null) {
      $toString = "Ad{"
        + "__typename=" + __typename + ", "
        + "zoneName=" + zoneName + ", "
        + "zoneId=" + zoneId + ", "
        + "section=" + section + ", "
        + "collocation=" + collocation + ", "
        + "position=" + position + ", "
        + "rollType=" + rollType
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Ad) {
      Ad that = (Ad) o;
      // Nullable fields compare equal when both sides are null; __typename is dereferenced
      // directly because the constructor guarantees it is non-null.
      return this.__typename.equals(that.__typename)
       && ((this.zoneName == null) ? (that.zoneName == null) : this.zoneName.equals(that.zoneName))
       && ((this.zoneId == null) ? (that.zoneId == null) : this.zoneId.equals(that.zoneId))
       && ((this.section == null) ? (that.section == null) : this.section.equals(that.section))
       && ((this.collocation == null) ? (that.collocation == null) : this.collocation.equals(that.collocation))
       && ((this.position == null) ? (that.position == null) : this.position.equals(that.position))
       && ((this.rollType == null) ? (that.rollType == null) : this.rollType.equals(that.rollType));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Multiply by 1000003, then XOR in each field's hash, with 0 for a null field; overflow just
      // wraps, so equal objects always get equal hashes.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (zoneName == null) ? 0 : zoneName.hashCode();
      h *= 1000003;
      h ^= (zoneId == null) ? 0 : zoneId.hashCode();
      h *= 1000003;
      h ^= (section == null) ? 0 : section.hashCode();
      h *= 1000003;
      h ^= (collocation == null) ? 0 : collocation.hashCode();
      h *= 1000003;
      h ^= (position == null) ? 0 : position.hashCode();
      h *= 1000003;
      h ^= (rollType == null) ? 0 : rollType.hashCode();
      $hashCode = h;
      // Setting the flag last keeps another thread from returning the default 0 before the hash is
      // stored.
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<Ad> {
    @Override
    public Ad map(ResponseReader reader) {
      // Values are read in descriptor order, and their positions match the constructor's
      // parameters.
      final String __typename = reader.readString($responseFields[0]);
      final String zoneName = reader.readString($responseFields[1]);
      final String zoneId = reader.readString($responseFields[2]);
      final String section = reader.readString($responseFields[3]);
      final String collocation = reader.readString($responseFields[4]);
      final Integer position = reader.readInt($responseFields[5]);
      final String rollType = reader.readString($responseFields[6]);
      // Only a non-null raw string goes through RollTypes.safeValueOf; a null rollType stays null.
      return new Ad(__typename, zoneName, zoneId, section, collocation, position, rollType != null ? RollTypes.safeValueOf(rollType) : null);
    }
  }
}
