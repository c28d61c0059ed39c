package com.quavorio.martin.companion;

/** Application-specific resources mapped onto AAPT package-id namespace (0x7f). */
public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int bundled_libs  = 0x7f030000;
        public static int load_local_libs = 0x7f030001;
        public static int qt_libs       = 0x7f030002;
    }

    public static final class drawable {
        private drawable() {}

        public static int icon = 0x7f080072;
    }

    public static final class string {
        private string() {}

        public static int bundle_local_qt_libs = 0x7f0d001c;
        public static int fatal_error_msg      = 0x7f0d0036;
        public static int static_init_classes  = 0x7f0d0038;
        public static int system_libs_prefix   = 0x7f0d003a;
        public static int use_local_qt_libs    = 0x7f0d003b;
    }

    public static final class style {
        private style() {}

        public static int NormalTheme = 0x7f0e00a1;
    }

    public static final class xml {
        private xml() {}

        public static int qtprovider_paths = 0x7f100000;
    }
}
