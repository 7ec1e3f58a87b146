/*
 * Immutable header list kept flat, with each name at an even index and its value at the next odd
 * one. Builder collects pairs, and build and newBuilder each copy the list, so neither side sees
 * the other's later changes. Lookups walk from the end, so the last pair added for a name wins.
 */
package com.alibaba.mbg.maga.android.core.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered HTTP header pairs; names compare case-insensitively.
 */
public final class Headers {
    private final List<String> namesAndValues;

    private Headers(List<String> namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    /** The last value of the header, or null. */
    public String get(String name) {
        // Starts at the last name, size - 2, and steps back by two; on an empty list it starts at
        // -2 and returns null at once.
        for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                return namesAndValues.get(i + 1);
            }
        }
        return null;
    }

    public int size() {
        return namesAndValues.size() / 2;
    }

    public String name(int index) {
        return namesAndValues.get(index * 2);
    }

    public String value(int index) {
        return namesAndValues.get(index * 2 + 1);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.namesAndValues.addAll(namesAndValues);
        return builder;
    }

    public static final class Builder {
        private final List<String> namesAndValues = new ArrayList<>();

        public Builder add(String name, String value) {
            namesAndValues.add(name);
            // A null value is stored as an empty string, so value(i) never returns null.
            namesAndValues.add(value == null ? "" : value);
            return this;
        }

        /** Replaces every value of the header with this one. */
        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            // Walking backwards keeps lower indices valid after a removal, and removing the value
            // first leaves index i on the name. E.g. [a,1,b,2,A,3] with removeAll("a") drops
            // indices 5 and 4, then 1 and 0, leaving [b,2].
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    namesAndValues.remove(i + 1);
                    namesAndValues.remove(i);
                }
            }
            return this;
        }

        public Headers build() {
            return new Headers(new ArrayList<>(namesAndValues));
        }
    }
}
