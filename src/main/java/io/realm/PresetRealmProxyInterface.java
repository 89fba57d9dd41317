/*
 * Declares get/set accessor pairs for a preset: a long dbId, a separate short id, data and name
 * strings, and a custom flag.
 */
package io.realm;

public interface PresetRealmProxyInterface {
    long realmGet$dbId();
    void realmSet$dbId(long value);
    short realmGet$id();
    void realmSet$id(short value);
    String realmGet$data();
    void realmSet$data(String value);
    String realmGet$name();
    void realmSet$name(String value);
    boolean realmGet$custom();
    void realmSet$custom(boolean value);
}
