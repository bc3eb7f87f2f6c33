/*
 * Catalogue of ad slots, each pairing an ad unit id with a lookup key and a numeric type as listed
 * in the comment on type. Callers resolve a slot either by id through getEnum or by key through
 * getEnumForKey. Both scan values() in declaration order and return the first match, or null. Enum
 * constants are single shared instances, so the setters change the id or key for every user of
 * that constant, and later lookups match the new value rather than the declared one.
 */
package app.media.ads;

public enum AdPlacement {

    /**
     * Every constant's key is spelled the same as its constant name, so
     * getEnumForKey("NATIVE_MAIN") finds NATIVE_MAIN as valueOf would, but returns null instead of
     * throwing for an unknown name, unless setKey has changed a key.
     */
    NATIVE_MAIN("YOUR_NATIVE_MAIN_AD_UNIT_ID", "NATIVE_MAIN", 1),
    NATIVE_MAIN_EXIT("YOUR_NATIVE_MAIN_EXIT_AD_UNIT_ID", "NATIVE_MAIN_EXIT", 1),
    NATIVE_MAIN_RATING("YOUR_NATIVE_MAIN_RATING_AD_UNIT_ID", "NATIVE_MAIN_RATING", 1),
    NATIVE_SCAN_END("YOUR_NATIVE_SCAN_END_AD_UNIT_ID", "NATIVE_SCAN_END", 1),
    NATIVE_SCAN_EXIT("YOUR_NATIVE_SCAN_EXIT_AD_UNIT_ID", "NATIVE_SCAN_EXIT", 1),
    NATIVE_SCAN_PHOTO("YOUR_NATIVE_SCAN_PHOTO_AD_UNIT_ID", "NATIVE_SCAN_PHOTO", 1),
    NATIVE_SCAN_VIDEO("YOUR_NATIVE_SCAN_VIDEO_AD_UNIT_ID", "NATIVE_SCAN_VIDEO", 1),

    NATIVE_MORE("YOUR_NATIVE_MORE_AD_UNIT_ID", "NATIVE_MORE", 1),
    NATIVE_PEOPLE("YOUR_NATIVE_PEOPLE_AD_UNIT_ID", "NATIVE_PEOPLE", 1),

    /**
     * The _1 and _2 rows repeat six of the native slots above; NATIVE_MAIN_RATING, NATIVE_MORE and
     * NATIVE_PEOPLE have no numbered rows.
     */
    NATIVE_MAIN_1("YOUR_NATIVE_MAIN_1_AD_UNIT_ID", "NATIVE_MAIN_1", 1),
    NATIVE_MAIN_EXIT_1("YOUR_NATIVE_MAIN_EXIT_1_AD_UNIT_ID", "NATIVE_MAIN_EXIT_1", 1),
    NATIVE_SCAN_END_1("YOUR_NATIVE_SCAN_END_1_AD_UNIT_ID", "NATIVE_SCAN_END_1", 1),
    NATIVE_SCAN_EXIT_1("YOUR_NATIVE_SCAN_EXIT_1_AD_UNIT_ID", "NATIVE_SCAN_EXIT_1", 1),
    NATIVE_SCAN_PHOTO_1("YOUR_NATIVE_SCAN_PHOTO_1_AD_UNIT_ID", "NATIVE_SCAN_PHOTO_1", 1),
    NATIVE_SCAN_VIDEO_1("YOUR_NATIVE_SCAN_VIDEO_1_AD_UNIT_ID", "NATIVE_SCAN_VIDEO_1", 1),

    NATIVE_MAIN_2("YOUR_NATIVE_MAIN_2_AD_UNIT_ID", "NATIVE_MAIN_2", 1),
    NATIVE_MAIN_EXIT_2("YOUR_NATIVE_MAIN_EXIT_2_AD_UNIT_ID", "NATIVE_MAIN_EXIT_2", 1),
    NATIVE_SCAN_END_2("YOUR_NATIVE_SCAN_END_2_AD_UNIT_ID", "NATIVE_SCAN_END_2", 1),
    NATIVE_SCAN_EXIT_2("YOUR_NATIVE_SCAN_EXIT_2_AD_UNIT_ID", "NATIVE_SCAN_EXIT_2", 1),
    NATIVE_SCAN_PHOTO_2("YOUR_NATIVE_SCAN_PHOTO_2_AD_UNIT_ID", "NATIVE_SCAN_PHOTO_2", 1),
    NATIVE_SCAN_VIDEO_2("YOUR_NATIVE_SCAN_VIDEO_2_AD_UNIT_ID", "NATIVE_SCAN_VIDEO_2", 1),

    /**
     * Every interstitial slot from here down comes in three rows, a base name plus _1 and _2
     * variants, each with type 2.
     */
    INTERSTITIAL_PHOTO("YOUR_INTERSTITIAL_PHOTO_AD_UNIT_ID", "INTERSTITIAL_PHOTO", 2),
    INTERSTITIAL_PHOTO_1("YOUR_INTERSTITIAL_PHOTO_1_AD_UNIT_ID", "INTERSTITIAL_PHOTO_1", 2),
    INTERSTITIAL_PHOTO_2("YOUR_INTERSTITIAL_PHOTO_2_AD_UNIT_ID", "INTERSTITIAL_PHOTO_2", 2),
    INTERSTITIAL_RESTORE("YOUR_INTERSTITIAL_RESTORE_AD_UNIT_ID", "INTERSTITIAL_RESTORE", 2),
    INTERSTITIAL_RESTORE_1("YOUR_INTERSTITIAL_RESTORE_1_AD_UNIT_ID", "INTERSTITIAL_RESTORE_1", 2),
    INTERSTITIAL_RESTORE_2("YOUR_INTERSTITIAL_RESTORE_2_AD_UNIT_ID", "INTERSTITIAL_RESTORE_2", 2),
    INTERSTITIAL_RIGHT("YOUR_INTERSTITIAL_RIGHT_AD_UNIT_ID", "INTERSTITIAL_RIGHT", 2),
    INTERSTITIAL_RIGHT_1("YOUR_INTERSTITIAL_RIGHT_1_AD_UNIT_ID", "INTERSTITIAL_RIGHT_1", 2),
    INTERSTITIAL_RIGHT_2("YOUR_INTERSTITIAL_RIGHT_2_AD_UNIT_ID", "INTERSTITIAL_RIGHT_2", 2),
    INTERSTITIAL_OPEN("YOUR_INTERSTITIAL_OPEN_AD_UNIT_ID", "INTERSTITIAL_OPEN", 2),
    INTERSTITIAL_OPEN_1("YOUR_INTERSTITIAL_OPEN_1_AD_UNIT_ID", "INTERSTITIAL_OPEN_1", 2),
    INTERSTITIAL_OPEN_2("YOUR_INTERSTITIAL_OPEN_2_AD_UNIT_ID", "INTERSTITIAL_OPEN_2", 2),
    INTERSTITIAL_REFUND("YOUR_INTERSTITIAL_REFUND_AD_UNIT_ID", "INTERSTITIAL_REFUND", 2),
    INTERSTITIAL_REFUND_1("YOUR_INTERSTITIAL_REFUND_1_AD_UNIT_ID", "INTERSTITIAL_REFUND_1", 2),
    INTERSTITIAL_REFUND_2("YOUR_INTERSTITIAL_REFUND_2_AD_UNIT_ID", "INTERSTITIAL_REFUND_2", 2),
    INTERSTITIAL_SETTING("YOUR_INTERSTITIAL_SETTING_AD_UNIT_ID", "INTERSTITIAL_SETTING", 2),
    INTERSTITIAL_SETTING_1("YOUR_INTERSTITIAL_SETTING_1_AD_UNIT_ID", "INTERSTITIAL_SETTING_1", 2),
    INTERSTITIAL_SETTING_2("YOUR_INTERSTITIAL_SETTING_2_AD_UNIT_ID", "INTERSTITIAL_SETTING_2", 2),
    INTERSTITIAL_RATING("YOUR_INTERSTITIAL_RATING_AD_UNIT_ID", "INTERSTITIAL_RATING", 2),
    INTERSTITIAL_RATING_1("YOUR_INTERSTITIAL_RATING_1_AD_UNIT_ID", "INTERSTITIAL_RATING_1", 2),
    INTERSTITIAL_RATING_2("YOUR_INTERSTITIAL_RATING_2_AD_UNIT_ID", "INTERSTITIAL_RATING_2", 2),
    INTERSTITIAL_MORE("YOUR_INTERSTITIAL_MORE_AD_UNIT_ID", "INTERSTITIAL_MORE", 2),
    INTERSTITIAL_MORE_1("YOUR_INTERSTITIAL_MORE_1_AD_UNIT_ID", "INTERSTITIAL_MORE_1", 2),
    INTERSTITIAL_MORE_2("YOUR_INTERSTITIAL_MORE_2_AD_UNIT_ID", "INTERSTITIAL_MORE_2", 2),
    INTERSTITIAL_PEOPLE("YOUR_INTERSTITIAL_PEOPLE_AD_UNIT_ID", "INTERSTITIAL_PEOPLE", 2),
    INTERSTITIAL_PEOPLE_1("YOUR_INTERSTITIAL_PEOPLE_1_AD_UNIT_ID", "INTERSTITIAL_PEOPLE_1", 2),
    INTERSTITIAL_PEOPLE_2("YOUR_INTERSTITIAL_PEOPLE_2_AD_UNIT_ID", "INTERSTITIAL_PEOPLE_2", 2),


    /**
     * The only constant of type 3.
     */
    OPEN_INTERSTITIAL("YOUR_OPEN_INTERSTITIAL_AD_UNIT_ID", "OPEN_INTERSTITIAL", 3);


    /**
     * The fields are public and not final, so code can also assign them directly, bypassing the
     * setters, and the change is seen everywhere the constant is used.
     */
    public String adUnitId;
    public String key;
    /**
     * 1 native
     * 2 interstitial
     * 3 open interstitial
     */
    public int type;

    AdPlacement(String adUnitId, String key, int type) {
        this.adUnitId = adUnitId;
        this.key = key;
        this.type = type;
    }

    /**
     * Matches with exact, case-sensitive String.equals on adUnitId, so a null argument matches
     * nothing and gives null. If setAdUnitId has given two constants the same id, the one declared
     * first wins.
     */
    public static AdPlacement getEnum(String adUnitId) {
        for (AdPlacement placement : values()) {
            if (placement.adUnitId.equals(adUnitId)) {
                return placement;
            }
        }
        return null;
    }

    /**
     * Same scan as getEnum but on key: getEnumForKey("OPEN_INTERSTITIAL") returns
     * OPEN_INTERSTITIAL, while getEnumForKey("open_interstitial") returns null because the match
     * is case-sensitive.
     */
    public static AdPlacement getEnumForKey(String key) {
        for (AdPlacement placement : values()) {
            if (placement.key.equals(key)) {
                return placement;
            }
        }
        return null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getKey() {
        return key;
    }

    /**
     * There is no setter for type, unlike adUnitId and key.
     */
    public int getType() {
        return type;
    }

    /**
     * Replaces the id on the shared constant, so afterwards getEnum finds this constant only by
     * the new id.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
