package unnamed;

/**
 * How a FlexibleDividerDecoration draws: a drawable fills the divider's bounds, a paint or a
 * colour draws a line along them.
 */
public enum DividerType {
    DRAWABLE, PAINT, COLOR
}
