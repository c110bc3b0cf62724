/*
 * A single compile-time constant; changing it requires recompiling every class using it.
 */
package app.ids;

public final class StringIds
{
    public static final int stringId = 2131951910;
}
