/*
 * Converts Date values to epoch-millisecond longs and back and accepts Date and its subclasses;
 * deserialize needs a Long, so any other numeric type fails the cast.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateLongAdapter implements JsonConverter, TypeConverter
{
    @Override
    public final Object convert(final Object value)
    {
        return ((Date) value).getTime();
    }

    @Override
    public final Object deserialize(final Object value, final Type fieldType)
    {
        return new Date(((Long) value).longValue());
    }

    @Override
    public final boolean accepts(final Class<?> cls) {
        return Date.class.isAssignableFrom(cls);
    }
}
