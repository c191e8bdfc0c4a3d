package handlers;

/**
 * The row menu's actions, in the order of their menu ids: kind(items()[id]) is the case that
 * MainActivity.onContextItemSelected runs for the item with that id.
 */
public enum ContextActions {
    BIOGRAPHY, HYMNS, ICONOGRAPHY, CHOICE_LIST, SUPPLICATORY_CANON;

    public static ContextActions[] items() {
        return values();
    }

    public static int kind(ContextActions action) {
        return action.ordinal();
    }
}
