package com.evtevia.shopassistant.weight.richeditor.bean;

/**
 * One entry of the editor's materials menu: what it inserts and the label it shows.
 */
public class MaterialsMenuBean {

    public enum Type {
        MATERIALS_IMAGE, MATERIALS_VIDEO, MATERIALS_TXT
    }

    private final Type type;
    private final String name;

    public MaterialsMenuBean(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
