/*
 * Maps the EpisodeConnector GraphQL fragment, an episode connection holding a list of edges and
 * paging data, into immutable value objects, and writes them back. EpisodeConnector.Mapper reads
 * __typename, then each edge through Edge.Mapper, then pageInfo through PageInfo.Mapper. Each
 * edge's node delegates through Node.Fragments to the EpisodeDetail fragment mapper. The
 * marshallers walk the same tree in the same field order. Every class caches its toString and
 * hashCode after the first call, and each constructor enforces which fields are required.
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
import java.util.List;

public class EpisodeConnector implements GraphqlFragment {
  /**
   * Describes __typename, the edges list and pageInfo, all declared non-optional. The mapper and
   * marshaller index this array by position, so reordering it breaks both.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("edges", "edges", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("pageInfo", "pageInfo", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * Matches the fragment text inside ZpravyLastQuery.QUERY_DOCUMENT. Any query that spreads this
   * fragment must also include the EpisodeDetail fragment it references.
   */
  public static final String FRAGMENT_DEFINITION = "fragment EpisodeConnector on EpisodeConnection {\n"
      + "  __typename\n"
      + "  edges {\n"
      + "    __typename\n"
      + "    cursor\n"
      + "    node {\n"
      + "      __typename\n"
      + "      ...EpisodeDetail\n"
      + "    }\n"
      + "  }\n"
      + "  pageInfo {\n"
      + "    __typename\n"
      + "    endCursor\n"
      + "    hasNextPage\n"
      + "  }\n"
      + "}";

  final String __typename;

  /**
   * Required list that may be empty. The marshaller checks each element for null, so entries are
   * not assumed to be non-null.
   */
  final List<EpisodeConnector.Edge> edges;

  final EpisodeConnector.PageInfo pageInfo;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public EpisodeConnector(String __typename, List<EpisodeConnector.Edge> edges, EpisodeConnector.PageInfo pageInfo) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    // edges and pageInfo are required, so a response missing either fails construction with a
    // NullPointerException naming that field.
    this.edges = Utils.checkNotNull(edges, "edges == null");
    this.pageInfo = Utils.checkNotNull(pageInfo, "pageInfo == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public List<EpisodeConnector.Edge> edges() {
    return this.edges;
  }

  public EpisodeConnector.PageInfo pageInfo() {
    return this.pageInfo;
  }

  @Override public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // The ListWriter casts the raw list back to Edge and writes each element as an object. A
        // null element gets null instead of a call to its marshaller.
        writer.writeList($responseFields[1], edges, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (EpisodeConnector.Edge $item : (List<EpisodeConnector.Edge>) items) {
              listItemWriter.writeObject($item != null ? $item.marshaller() : null);
            }
          }
        });
        writer.writeObject($responseFields[2], pageInfo != null ? pageInfo.marshaller() : null);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "EpisodeConnector{"
        + "__typename=" + __typename + ", "
        + "edges=" + edges + ", "
        + "pageInfo=" + pageInfo
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EpisodeConnector) {
      EpisodeConnector that = (EpisodeConnector) o;
      // All three fields are non-null by construction, so they are compared with equals directly.
      // List equality compares the lists element by element, in order.
      return this.__typename.equals(that.__typename)
       && this.edges.equals(that.edges)
       && this.pageInfo.equals(that.pageInfo);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      // Folds three hashes: h = ((1 * 1000003 ^ typeHash) * 1000003 ^ edgesHash) * 1000003 ^
      // pageInfoHash, in int arithmetic that wraps on overflow. The result is stored before the
      // flag, so a thread that sees the flag also sees the value.
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= edges.hashCode();
      h *= 1000003;
      h ^= pageInfo.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<EpisodeConnector> {
    final EpisodeConnector.Edge.Mapper edgesFieldMapper = new EpisodeConnector.Edge.Mapper();

    final EpisodeConnector.PageInfo.Mapper pageInfoFieldMapper = new EpisodeConnector.PageInfo.Mapper();

    @Override
    public EpisodeConnector map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // readList calls this reader once per array element. Each item is read as an object and
      // handed to the single Edge mapper this Mapper keeps.
      final List<EpisodeConnector.Edge> edges = reader.readList($responseFields[1], new ResponseReader.ListReader<EpisodeConnector.Edge>() {
        @Override
        public EpisodeConnector.Edge read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<EpisodeConnector.Edge>() {
            @Override
            public EpisodeConnector.Edge read(ResponseReader reader) {
              return edgesFieldMapper.map(reader);
            }
          });
        }
      });
      // pageInfo is read after edges, matching the field order. Because the field is not optional,
      // the constructor rejects a null result.
      final EpisodeConnector.PageInfo pageInfo = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<EpisodeConnector.PageInfo>() {
        @Override
        public EpisodeConnector.PageInfo read(ResponseReader reader) {
          return pageInfoFieldMapper.map(reader);
        }
      });
      return new EpisodeConnector(__typename, edges, pageInfo);
    }
  }

  public static class Edge {
    /**
     * __typename and cursor are required strings. node is optional, so an edge can exist without a
     * node.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("cursor", "cursor", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("node", "node", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String cursor;

    /**
     * Null when the response carries no node. equals, hashCode, toString and the marshaller each
     * handle that case.
     */
    final EpisodeConnector.Node node;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Edge(String __typename, String cursor, EpisodeConnector.Node node) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      this.node = node;
    }

    public String __typename() {
      return this.__typename;
    }

    public String cursor() {
      return this.cursor;
    }

    public EpisodeConnector.Node node() {
      return this.node;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], cursor);
          // A null node is passed to the writer as null rather than dereferenced.
          writer.writeObject($responseFields[2], node != null ? node.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Edge{"
          + "__typename=" + __typename + ", "
          + "cursor=" + cursor + ", "
          + "node=" + node
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof EpisodeConnector.Edge) {
        EpisodeConnector.Edge that = (EpisodeConnector.Edge) o;
        // cursor is non-null by construction, while node gets a null-safe comparison. Two edges
        // with equal strings and null nodes are therefore equal.
        return this.__typename.equals(that.__typename)
         && this.cursor.equals(that.cursor)
         && ((this.node == null) ? (that.node == null) : this.node.equals(that.node));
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
        h ^= cursor.hashCode();
        h *= 1000003;
        // A null node contributes 0 to the final xor.
        h ^= (node == null) ? 0 : node.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<EpisodeConnector.Edge> {
      final EpisodeConnector.Node.Mapper nodeFieldMapper = new EpisodeConnector.Node.Mapper();

      @Override
      public EpisodeConnector.Edge map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String cursor = reader.readString($responseFields[1]);
        // An absent or null node comes back from readObject as null, and the node mapper is not
        // called.
        final EpisodeConnector.Node node = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<EpisodeConnector.Node>() {
          @Override
          public EpisodeConnector.Node read(ResponseReader reader) {
            return nodeFieldMapper.map(reader);
          }
        });
        return new EpisodeConnector.Edge(__typename, cursor, node);
      }
    }
  }

  public static class Node {
    /**
     * Index 0 covers this object's __typename. The EpisodeDetail fields come through
     * Fragments.Mapper, which has its own fragment field.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Required. It holds the EpisodeDetail data read from the same JSON object as __typename.
     */
    private final EpisodeConnector.Node.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Node(String __typename, EpisodeConnector.Node.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public EpisodeConnector.Node.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes into this same writer, so its fields land beside __typename in the
          // node's object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node{"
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
      if (o instanceof EpisodeConnector.Node) {
        EpisodeConnector.Node that = (EpisodeConnector.Node) o;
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
      final cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail) {
        // EpisodeDetail is required, so a node whose fragment read yields null fails here.
        this.episodeDetail = Utils.checkNotNull(episodeDetail, "episodeDetail == null");
      }

      public cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail() {
        return this.episodeDetail;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(episodeDetail.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "episodeDetail=" + episodeDetail
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof EpisodeConnector.Node.Fragments) {
          EpisodeConnector.Node.Fragments that = (EpisodeConnector.Node.Fragments) o;
          return this.episodeDetail.equals(that.episodeDetail);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= episodeDetail.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<EpisodeConnector.Node.Fragments> {
        /**
         * Fragment field keyed by __typename with an empty condition list. readFragment uses it to
         * read EpisodeDetail through the nested mapper.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.EpisodeDetail.Mapper episodeDetailFieldMapper = new cz.dortavo.cz.app.fragment.EpisodeDetail.Mapper();

        @Override
        public EpisodeConnector.Node.Fragments map(ResponseReader reader) {
          final cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.EpisodeDetail>() {
            @Override
            public cz.dortavo.cz.app.fragment.EpisodeDetail read(ResponseReader reader) {
              return episodeDetailFieldMapper.map(reader);
            }
          });
          return new EpisodeConnector.Node.Fragments(episodeDetail);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<EpisodeConnector.Node> {
      final EpisodeConnector.Node.Fragments.Mapper fragmentsFieldMapper = new EpisodeConnector.Node.Fragments.Mapper();

      @Override
      public EpisodeConnector.Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Fragments are mapped from this same reader, after __typename, because the spread fields
        // belong to the node object itself.
        final EpisodeConnector.Node.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new EpisodeConnector.Node(__typename, fragments);
      }
    }
  }

  public static class PageInfo {
    /**
     * endCursor is the only optional field; __typename and hasNextPage are required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("endCursor", "endCursor", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * May be null because the field is optional. The constructor leaves it unchecked, and equals
     * and hashCode handle null explicitly.
     */
    final String endCursor;

    /**
     * Primitive boolean, so it has no null state once the object is constructed.
     */
    final boolean hasNextPage;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public PageInfo(String __typename, String endCursor, boolean hasNextPage) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.endCursor = endCursor;
      this.hasNextPage = hasNextPage;
    }

    public String __typename() {
      return this.__typename;
    }

    public String endCursor() {
      return this.endCursor;
    }

    public boolean hasNextPage() {
      return this.hasNextPage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // endCursor is passed to the writer even when it is null, since the field is declared
          // optional.
          writer.writeString($responseFields[1], endCursor);
          writer.writeBoolean($responseFields[2], hasNextPage);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PageInfo{"
          + "__typename=" + __typename + ", "
          + "endCursor=" + endCursor + ", "
          + "hasNextPage=" + hasNextPage
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof EpisodeConnector.PageInfo) {
        EpisodeConnector.PageInfo that = (EpisodeConnector.PageInfo) o;
        return this.__typename.equals(that.__typename)
         && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor))
         && this.hasNextPage == that.hasNextPage;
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
        // Each step multiplies by 1000003 and then xors. A null endCursor adds 0, and hasNextPage
        // adds Boolean's hash: 1231 for true and 1237 for false.
        h ^= (endCursor == null) ? 0 : endCursor.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(hasNextPage).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<EpisodeConnector.PageInfo> {
      @Override
      public EpisodeConnector.PageInfo map(ResponseReader reader) {
        // Fields are read in array order: __typename, then the optional endCursor, then
        // hasNextPage.
        final String __typename = reader.readString($responseFields[0]);
        final String endCursor = reader.readString($responseFields[1]);
        final boolean hasNextPage = reader.readBoolean($responseFields[2]);
        return new EpisodeConnector.PageInfo(__typename, endCursor, hasNextPage);
      }
    }
  }
}
