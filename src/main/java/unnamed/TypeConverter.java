/*
 * Contract pairing a class test, accepts, with a value conversion, convert.
 */
package unnamed;

public interface TypeConverter {

    boolean accepts(Class<?> clazz);

    Object convert(Object param);

}
