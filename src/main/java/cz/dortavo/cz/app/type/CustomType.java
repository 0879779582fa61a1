package cz.dortavo.cz.app.type;

import com.apollographql.apollo.api.ScalarType;

/**
 * Custom scalars of the schema with the Java class each one is read into. ID is read as a String;
 * AgeRestrictionIntScalar has no adapter of its own, so it comes back as the JSON value itself (a
 * BigDecimal for a number).
 */
public enum CustomType implements ScalarType {
  ID {
    @Override
    public String typeName() {
      return "ID";
    }

    @Override
    public String className() {
      return "java.lang.String";
    }
  },

  AGERESTRICTIONINTSCALAR {
    @Override
    public String typeName() {
      return "AgeRestrictionIntScalar";
    }

    @Override
    public String className() {
      return "java.lang.Object";
    }
  }
}
