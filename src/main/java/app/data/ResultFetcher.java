package app.data;

import model.Entry;

import pool.StatementPool;

import types.ValueType;

/**
 * Adds single-entry fetch and resolve to the list queries it extends.
 */
public interface ResultFetcher extends ListQuery {
    Object fetch(StatementPool statementPool, Entry entry, ValueType valueType);

    Object resolve(StatementPool statementPool, Entry entry, ValueType valueType);
}
