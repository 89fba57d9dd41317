// Stands in for Realm Java 1.x (io.realm, an outside library not served here): an in-memory stand-in.
package io.realm;

public interface RealmModel {
}
