/*
 * Lazily builds and holds two compiled statements for one table: an INSERT OR REPLACE over columns
 * and an UPDATE of columns keyed by whereColumns. Each getter compiles outside the lock, stores
 * the result under the lock only if nothing was stored first, and closes its own copy when another
 * thread won.
 */
package com.biz.adlibs;

public class StatementCache {
    private final String tableName;
    private final String columns[];
    private final String whereColumns[];
    private final SqlDatabase database;

    public StatementCache(SqlDatabase database, String tableName, String[] columns,
        String[] whereColumns) {
        this.database = database;
        this.tableName = tableName;
        this.columns = columns;
        this.whereColumns = whereColumns;
    }

    private SqlStatement insertStatement;
    private SqlStatement updateStatement;

    public SqlStatement getInsertStatement() {
        if (insertStatement == null) {
            String sql = SqlBuilder.buildInsertSql("INSERT OR REPLACE INTO ", tableName, columns);
            SqlStatement newInsertStatement = database.compileStatement(sql);
            // Only the first thread to reach this block stores its statement; a concurrent caller
            // that also compiled leaves its copy unstored.
            synchronized (this) {
                if (insertStatement == null) {
                    this.insertStatement = newInsertStatement;
                }
            }
            // Closing the unstored copy avoids holding two compiled statements for the same SQL.
            if (insertStatement != newInsertStatement) {
                newInsertStatement.close();
            }
        }
        return insertStatement;
    }

    /**
     * Same compile-then-publish pattern as the insert statement: sets columns on the rows matched
     * by whereColumns.
     */
    public SqlStatement getUpdateStatement() {
        if (updateStatement == null) {
            String sql = SqlBuilder.buildUpdateSql(tableName, columns, whereColumns);
            SqlStatement newUpdateStatement = database.compileStatement(sql);
            synchronized (this) {
                if (updateStatement == null) {
                    this.updateStatement = newUpdateStatement;
                }
            }
            if (updateStatement != newUpdateStatement) {
                newUpdateStatement.close();
            }
        }
        return updateStatement;
    }
}
