/*
 * Stand-in for Realm's field attributes (io.realm).
 */
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
