/*
 * Pairs a name with a count. It is Serializable, and its empty constructor leaves name null and
 * count 0.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import java.io.Serializable;

public final class NameCountPair implements Serializable {
    public String name;
    public int count;

    public NameCountPair() {
    }

    public NameCountPair(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
