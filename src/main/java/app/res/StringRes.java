/*
 * Holds fixed int identifiers for string resources, again mixing inline compile-time constants
 * with blank finals that the static block fills at class initialization. The values from
 * 2131951639 to 2131951665 form one run in name order, and the last two fields jump to 2131952372
 * and 2131952404.
 */
package app.res;

public final class StringRes {


    /** <p>Values of string.*/
    public static final int abc_action_bar_home_description = 2131951639;
    /**
     * Blank final that takes 2131951640 from the static block, the number right after the inline
     * abc_action_bar_home_description.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131951641;
    public static final int abc_action_mode_done = 2131951642;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131951645;
    public static final int abc_capital_on = 2131951646;
    /**
     * The ten fields from here through abc_prepend_shortcut_label are all blank and take the
     * consecutive numbers 2131951647 to 2131951656 from the static block.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131951657;
    public static final int abc_searchview_description_clear = 2131951658;
    public static final int abc_searchview_description_query = 2131951659;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131951661;
    public static final int abc_searchview_description_voice = 2131951662;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = 2131951665;
    public static final int search_menu_title = 2131952372;
    public static final int status_bar_notification_info_overflow = 2131952404;

    static {
        // Runs once at class initialization and assigns one blank final per line, in declaration
        // order; because these fields are not inlined, a change to a value here reaches callers
        // without recompiling them, unlike a change to an inline one.
        abc_action_bar_up_description = 2131951640;
        abc_activity_chooser_view_see_all = 2131951643;
        abc_activitychooserview_choose_application = 2131951644;
        abc_menu_alt_shortcut_label = 2131951647;
        abc_menu_ctrl_shortcut_label = 2131951648;
        abc_menu_delete_shortcut_label = 2131951649;
        abc_menu_enter_shortcut_label = 2131951650;
        abc_menu_function_shortcut_label = 2131951651;
        abc_menu_meta_shortcut_label = 2131951652;
        abc_menu_shift_shortcut_label = 2131951653;
        abc_menu_space_shortcut_label = 2131951654;
        abc_menu_sym_shortcut_label = 2131951655;
        abc_prepend_shortcut_label = 2131951656;
        abc_searchview_description_search = 2131951660;
        abc_shareactionprovider_share_with = 2131951663;
        abc_shareactionprovider_share_with_application = 2131951664;
    }
}
