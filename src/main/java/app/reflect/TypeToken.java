/*
 * Captures a full generic Java type at run time, keeping type arguments that erasure would drop,
 * and pairs it with its raw class. An anonymous subclass such as new TypeToken<List<String>>() {}
 * lets the protected constructor read List<String> from the subclass's generic superclass, while
 * of and fromType wrap a type already in hand. Both paths canonicalize the type through Gson's
 * internal helpers and cache its hash, so equal tokens compare and hash alike.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private final Class<?super T> rawType;
    private final Type type;
    private final int hash;

    protected TypeToken() {
        this.type = this.captureSuperclassType();
        // For List<String> the raw type is List.class.
        this.rawType = (Class) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    private TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static <T> TypeToken<T> of(Class<T> type) {
        return new TypeToken(type);
    }

    public static TypeToken<?> fromType(Type type) {
        return new TypeToken(type);
    }

    private Type captureSuperclassType() {
        Type superclass = this.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Only a direct subclass qualifies; a subclass of a subclass has a superclass other
            // than TypeToken and falls through to the exception below.
            if (parameterized.getRawType() == TypeToken.class) {
                return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
            }
        } else {
            // Reached when the subclass extends the raw TypeToken with no type argument, or when
            // the generic signature is absent at run time.
            if (superclass == TypeToken.class) {
                throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
            }

            throw new IllegalStateException("Must only create direct subclasses of TypeToken");
        }

        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality compares the canonical full type, not rawType, so tokens for List<String> and
        // List<Integer> differ.
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
