package com.samsung.batteryshutdown;

/**
 * Wrapper class for all of the project resource data. R is a generated file which aids
 * in associating IDs with your project resources.
 */
public final class R {

    private R() {
        // Private constructor to prevent instantiation
    }

    public static final class color {

        private color() {
            // Private constructor to prevent instantiation
        }

        public static final int black = 0x7f050021;
        public static final int purple_200 = 0x7f050242;
        public static final int purple_500 = 0x7f050243;
        public static final int purple_700 = 0x7f050244;
        public static final int teal_200 = 0x7f050252;
        public static final int teal_700 = 0x7f050253;
        public static final int white = 0x7f050259;
    }

    public static final class drawable {

        private drawable() {
            // Private constructor to prevent instantiation
        }

        public static final int ic_launcher_background = 0x7f070067;
        public static final int ic_launcher_foreground = 0x7f070068;
    }

    public static final class id {

        private id() {
            // Private constructor to prevent instantiation
        }

        public static final int button = 0x7f080062;
    }

    public static final class layout {

        private layout() {
            // Private constructor to prevent instantiation
        }

        public static final int activity_main = 0x7f0b001c;
    }

    public static final class mipmap {

        private mipmap() {
            // Private constructor to prevent instantiation
        }

        public static final int ic_launcher = 0x7f0c0000;
        public static final int ic_launcher_round = 0x7f0c0001;
    }

    public static final class string {

        private string() {
            // Private constructor to prevent instantiation
        }

        public static final int activate_admin = 0x7f0e001b;
        public static final int activate_license = 0x7f0e001c;
        public static final int activate_premium_license = 0x7f0e001d;
        public static final int activating_admin = 0x7f0e001e;
        public static final int admin_activated = 0x7f0e001f;
        public static final int admin_cancelled = 0x7f0e0020;
        public static final int api_level_message = 0x7f0e0022;
        public static final int api_level_notice = 0x7f0e0023;
        public static final int app_name = 0x7f0e0024;
        public static final int backwards_compatible_key_activation = 0x7f0e0026;
        public static final int camera_fail = 0x7f0e0029;
        public static final int camera_state = 0x7f0e002a;
        public static final int deactivate_admin = 0x7f0e0030;
        public static final int deactivate_license_progress = 0x7f0e0031;
        public static final int deactivating_admin = 0x7f0e0032;
        public static final int elm_action_successful = 0x7f0e0033;
        public static final int enterprise_device_admin = 0x7f0e0034;
        public static final int enterprise_device_admin_description = 0x7f0e0035;
        public static final int err_elm_code_unknown = 0x7f0e0036;
        public static final int err_elm_internal = 0x7f0e0037;
        public static final int err_elm_internal_server = 0x7f0e0038;
        public static final int err_elm_invalid_package_name = 0x7f0e0039;
        public static final int err_elm_licence_invalid_license = 0x7f0e003a;
        public static final int err_elm_licence_terminated = 0x7f0e003b;
        public static final int err_elm_network_disconnected = 0x7f0e003c;
        public static final int err_elm_network_general = 0x7f0e003d;
        public static final int err_elm_not_current_date = 0x7f0e003e;
        public static final int err_elm_null_params = 0x7f0e003f;
        public static final int err_elm_sig_mismatch = 0x7f0e0040;
        public static final int err_elm_unknown = 0x7f0e0041;
        public static final int err_elm_user_disagrees_license_agreement = 0x7f0e0042;
        public static final int err_elm_ver_code_mismatch = 0x7f0e0043;
        public static final int err_kpe_code_unknown = 0x7f0e0044;
        public static final int err_kpe_internal = 0x7f0e0045;
        public static final int err_kpe_internal_server = 0x7f0e0046;
        public static final int err_kpe_invalid_package_name = 0x7f0e0047;
        public static final int err_kpe_licence_invalid_license = 0x7f0e0048;
        public static final int err_kpe_licence_terminated = 0x7f0e0049;
        public static final int err_kpe_license_activation_not_found = 0x7f0e004a;
        public static final int err_kpe_license_deactivated = 0x7f0e004b;
        public static final int err_kpe_license_expired = 0x7f0e004c;
        public static final int err_kpe_license_quantity_exhausted = 0x7f0e004d;
        public static final int err_kpe_license_quantity_exhausted_on_auto_release = 0x7f0e004e;
        public static final int err_kpe_network_disconnected = 0x7f0e004f;
        public static final int err_kpe_network_general = 0x7f0e0050;
        public static final int err_kpe_not_current_date = 0x7f0e0051;
        public static final int err_kpe_null_params = 0x7f0e0052;
        public static final int err_kpe_sig_mismatch = 0x7f0e0053;
        public static final int err_kpe_unknown = 0x7f0e0054;
        public static final int err_kpe_user_disagrees_license_agreement = 0x7f0e0055;
        public static final int err_kpe_ver_code_mismatch = 0x7f0e0056;
        public static final int grant_permissions = 0x7f0e005b;
        public static final int knox_key = 0x7f0e005f;
        public static final int kpe_activated_succesfully = 0x7f0e0060;
        public static final int license_progress = 0x7f0e0062;
        public static final int no_intent = 0x7f0e00aa;
        public static final int no_intent_action = 0x7f0e00ab;
        public static final int tima_keystore_fail = 0x7f0e00b3;
        public static final int tima_keystore_state = 0x7f0e00b4;
        public static final int toggle_camera = 0x7f0e00b5;
        public static final int toggle_tima_state = 0x7f0e00b6;
    }

    public static final class style {

        private style() {
            // Private constructor to prevent instantiation
        }

        public static final int Theme_BatteryShutdown = 0x7f0f020e;
    }

    public static final class xml {

        private xml() {
            // Private constructor to prevent instantiation
        }

        public static final int backup_rules = 0x7f110000;
        public static final int data_extraction_rules = 0x7f110001;
        public static final int device_admin_receiver = 0x7f110002;
    }
}
