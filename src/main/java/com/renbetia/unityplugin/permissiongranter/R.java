package com.renbetia.unityplugin.permissiongranter;

public final class R {

    public static final class string {

        public static final int close_game = 2130968595;

        public static final int permission_msg = 2130968596;

        public static final int permission_title = 2130968597;

        public static final int permission_title_error = 2130968598;

        public static final int retry = 2130968599;

        public static final int setting = 2130968600;
    }
}
