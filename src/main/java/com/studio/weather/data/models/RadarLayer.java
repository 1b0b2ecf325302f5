package com.studio.weather.data.models;

/** One entry of the radar layer panel: label, type name, icons (normal, chosen). */
public class RadarLayer {

    private final String name;
    private final String id;
    private final int iconRes;
    private final int iconRes2;

    public RadarLayer(String name, String id, int iconRes, int iconRes2) {
        this.name = name;
        this.id = id;
        this.iconRes = iconRes;
        this.iconRes2 = iconRes2;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIconRes2() {
        return iconRes2;
    }
}
