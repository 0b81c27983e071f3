/*
 * Describes one styled text segment of a bubble: the text plus its text, background and border
 * colours as strings, with a toString that prints all four.
 */
package com.didi.map.core.element;

public class SCTXBubbleTextDesc {
    public String text;
    public String textColor;
    public String backgroundColor;
    public String borderColor;

    @Override
    public String toString() {
        return "SCTXBubbleTextDesc{" +
                "text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", borderColor='" + borderColor + '\'' +
                '}';
    }
}
