/*
 * Holds nine mutable static int fields whose values rise in declaration order from 2131820544 to
 * 2131821251, all above the largest StringRes value, 2131755520.
 */
package app.resource;

public abstract class StyleRes {
    public static int ActionBar_Solid_OrageStyle = 2131820544;
    public static int AppTheme = 2131820553;
    public static int AppTheme_shop = 2131820554;
    public static int BottomSheetDialogTheme = 2131820771;
    public static int BottomSheetStyle = 2131820772;
    public static int Theme_AppCompat_Translucent = 2131820960;
    public static int date_picker = 2131821249;
    public static int date_picker2 = 2131821250;
    public static int style_calendar_cell_view = 2131821251;
}
