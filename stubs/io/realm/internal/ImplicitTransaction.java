// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// Here it is the view the generated proxies get of one store's tables.
package io.realm.internal;

import java.util.Map;

public class ImplicitTransaction {
    private final String path;
    private final Map<String, Table> tables;

    public ImplicitTransaction(String path, Map<String, Table> tables) {
        this.path = path;
        this.tables = tables;
    }

    public boolean hasTable(String name) {
        synchronized (tables) {
            return tables.containsKey(name);
        }
    }

    /** Gives the named table, creating an empty one when it is missing. */
    public Table getTable(String name) {
        synchronized (tables) {
            Table table = tables.get(name);
            if (table == null) {
                table = new Table(name);
                tables.put(name, table);
            }
            return table;
        }
    }

    public String getPath() {
        return path;
    }
}
