package app.data;

import lookup.Table;

import model.Entry;
import model.ItemSource;
import model.Query;
import model.RangeSpec;
import model.SortKey;

import pool.StatementPool;

import tree.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * List-returning queries over tables, sources, tree nodes and a statement pool.
 */
public interface ListQuery {
    ArrayList filterItems(Query query, Table table);

    ArrayList listFromSource(MotionState notifyingSource);

    List listChildren(StatementPool statementPool, Node node, int i);

    List listPage(StatementPool statementPool, Node node, int i);

    /**
     * Takes two int bounds plus a range spec; implementations decide how they combine.
     */
    List listRange(StatementPool statementPool, Node node, int i, int i2, RangeSpec rangeSpec);

    List loadItems(StatementPool statementPool, ItemSource itemSource);

    List readAlbums(StatementPool statementPool, Entry entry);

    List readFolders(StatementPool statementPool, Entry entry);

    ArrayList sortItems(SortKey sortKey, Table table);
}
