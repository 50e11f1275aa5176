package com.velnevel.android2.model;

/**
 * The enum class for player registration types.
 */
public enum PlayerRegistrationType {

    /**
     * Gson matches these constants by name, so renaming one changes its JSON value.
     */
    MANUAL,
    QR,
    BOTH;

}
