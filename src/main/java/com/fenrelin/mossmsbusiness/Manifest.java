package com.fenrelin.mossmsbusiness;

/**
 * Khac bao cac quyen truy cap
 */
public final class Manifest {
    public static final class permission {
        /**
         * Package-prefixed permission name, read as Manifest.permission.C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE = "com.fenrelin.mossmsbusiness.permission.C2D_MESSAGE";
    }
}
