package com.galnerex.interactive.netcheck.adapter;

/**
 * One tip of the network help: the situation, what to try, and their icons.
 */
public class NetHelpEntity {

    /**
     * Icon of the situation; positionIcon marks where it applies.
     */
    public int icon;

    public int positionIcon;

    /**
     * The situation; des2 holds what to try.
     */
    public String des1;

    public String des2;

    /**
     * Fills every field from its argument, with no checks.
     */
    public static NetHelpEntity createEntity(int icon, int positionIcon, String des1, String des2) {
        NetHelpEntity entity = new NetHelpEntity();
        entity.icon = icon;
        entity.positionIcon = positionIcon;
        entity.des1 = des1;
        entity.des2 = des2;
        return entity;
    }
}
