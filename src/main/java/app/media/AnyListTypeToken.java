/*
 * Records List<Object> as the H7.a_2 type argument in this subclass's generic superclass
 * signature.
 */
package app.media;

import java.util.List;

public final class AnyListTypeToken extends H7.a_2<List<Object>> {
}
