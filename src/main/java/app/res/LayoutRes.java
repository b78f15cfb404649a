/*
 * Holds fixed int identifiers for layout resources, in the same two forms as the drawable table:
 * inline compile-time constants and blank finals that the static block sets at class
 * initialization. The values rise by one from 2131558400 to 2131558427 in name order, then skip
 * ahead.
 */
package app.res;

/**
 * Final, with only static int members, so it is a holder of values rather than something to
 * instantiate.
 */
public final class LayoutRes {

    /** <p>Values of layout.*/
    public static final int abc_action_bar_title_item;
    /**
     * The inline value 2131558401 sits between abc_action_bar_title_item (2131558400) and
     * abc_action_menu_item_layout (2131558402), which are both assigned in the static block, so
     * the two forms interleave without sharing a number.
     */
    public static final int abc_action_bar_up_container = 2131558401;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131558404;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = 2131558408;
    public static final int abc_alert_dialog_material = 2131558409;
    public static final int abc_alert_dialog_title_material = 2131558410;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131558420;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131558426;
    /**
     * Blank; it takes 2131558427 in the static block, which closes the unbroken run, and
     * custom_dialog then jumps to 2131558476.
     */
    public static final int abc_tooltip;
    public static final int custom_dialog = 2131558476;
    public static final int notification_action = 2131558555;
    public static final int notification_action_tombstone = 2131558556;
    public static final int notification_template_custom_big = 2131558563;
    public static final int notification_template_icon_group = 2131558564;
    public static final int notification_template_part_chronometer = 2131558568;
    public static final int notification_template_part_time = 2131558569;
    /**
     * The three select_dialog fields take 2131558629 to 2131558631, and the blank
     * support_simple_spinner_dropdown_item gets the next number, 2131558632.
     */
    public static final int select_dialog_item_material = 2131558629;
    public static final int select_dialog_multichoice_material = 2131558630;
    public static final int select_dialog_singlechoice_material = 2131558631;
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Each blank final is assigned exactly once here, since leaving one out or repeating one
        // is a compile error; these values are read at run time from this class rather than copied
        // into callers.
        abc_action_bar_title_item = 2131558400;
        abc_action_menu_item_layout = 2131558402;
        abc_action_menu_layout = 2131558403;
        abc_action_mode_close_item_material = 2131558405;
        abc_activity_chooser_view = 2131558406;
        abc_activity_chooser_view_list_item = 2131558407;
        abc_cascading_menu_item_layout = 2131558411;
        abc_dialog_title_material = 2131558412;
        abc_expanded_menu_layout = 2131558413;
        abc_list_menu_item_checkbox = 2131558414;
        abc_list_menu_item_icon = 2131558415;
        abc_list_menu_item_layout = 2131558416;
        abc_list_menu_item_radio = 2131558417;
        abc_popup_menu_header_item_layout = 2131558418;
        abc_popup_menu_item_layout = 2131558419;
        abc_screen_simple = 2131558421;
        abc_screen_simple_overlay_action_mode = 2131558422;
        abc_screen_toolbar = 2131558423;
        abc_search_dropdown_item_icons_2line = 2131558424;
        abc_search_view = 2131558425;
        abc_tooltip = 2131558427;
        support_simple_spinner_dropdown_item = 2131558632;
    }
}
