/*
 * Immutable pairing of an int with a label string, both set once in the constructor.
 */
package com.miroro.FastTvLitePlus.model;

public class ValueLabel {
    private int number;
    private String label;

    public ValueLabel(int number, String label) {
        this.number = number;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getNumber() {
        return number;
    }
}
